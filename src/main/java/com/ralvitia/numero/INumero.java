/*
 * Declares an empty public interface that carries no methods or constants.
 */
package com.ralvitia.numero;

public interface INumero {
}

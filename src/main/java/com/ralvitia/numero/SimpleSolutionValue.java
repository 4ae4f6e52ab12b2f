/*
 * Empty marker interface that declares no methods, so implementing it requires nothing.
 */
package com.ralvitia.numero;

public interface SimpleSolutionValue {
}

/*
 * Declares an empty interface, so implementing it adds no methods.
 */
package com.ralvitia.numero;

public abstract interface YesNoListener {

}

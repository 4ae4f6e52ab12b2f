/*
 * Interface that declares no methods.
 */
package com.ralvitia.numero;

public interface FragmentLifecycle
{
}

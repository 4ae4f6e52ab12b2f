package com.ralvitia.numero;

/**
 * Declares no methods. It is only checked by the cast in onAttach.
 */
public abstract interface YesNoDialogFragment$YesNoDialogListener
{
}

package com.ralvitia.numero;

/**
 * Declares no members; only the default constructor is available.
 */
public class InfoDialogActivity_$IntentBuilder_
{
}

package com.ralvitia.numero;

/**
 * Has no members, so it builds no intent.
 */
public class TimedPopup_$IntentBuilder_ {
}

package com.ralvitia.numero;

/**
 * Has no members; callers here build intents with new Intent directly.
 */
public class ActivitySettings_$IntentBuilder_ {

}

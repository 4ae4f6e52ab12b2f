package com.ralvitia.numero;

/**
 * Declares no members, so it holds no state and does nothing.
 */
public class ActivityLevelSettings_$IntentBuilder_ {}

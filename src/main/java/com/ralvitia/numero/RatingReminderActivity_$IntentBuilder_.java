package com.ralvitia.numero;

/**
 * Empty class with no members for building an intent.
 */
public class RatingReminderActivity_$IntentBuilder_ {}

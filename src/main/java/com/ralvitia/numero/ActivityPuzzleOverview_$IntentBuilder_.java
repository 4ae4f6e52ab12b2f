package com.ralvitia.numero;

/**
 * Declares no members and holds no state or behaviour.
 */
public class ActivityPuzzleOverview_$IntentBuilder_
{
}

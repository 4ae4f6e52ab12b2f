/*
 * Turns a game id into its display name by looking up the string resource named after the id's
 * lowercased enum name. For example, MULTTABLE is looked up as the string "multtable" in the app's
 * package.
 */
package com.ralvitia.numero;

import android.content.Context;
import android.content.res.Resources;

import java.util.Locale;

import com.ralvitia.numero.games.GameID;

public class GameNameTranslator
{
	public static String getGameName(Context context, GameID id) 
	{
		String enumName = id.toString();
		Resources resources = context.getResources();
		// Lowercasing with Locale.ENGLISH keeps the resource name the same on any device language;
		// getIdentifier returns 0 when no such string exists, and getString(0) then throws
		// Resources.NotFoundException.
		final int resourceId = resources.getIdentifier(enumName.toLowerCase(Locale.ENGLISH), "string", context.getPackageName());
		return resources.getString(resourceId);
	}
}

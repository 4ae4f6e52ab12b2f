package com.ralvitia.numero.games;

import android.view.View;
import android.widget.TextView;

class ActivitySumHundred$2 implements android.view.View.OnClickListener
{

	ActivitySumHundred$2(ActivitySumHundred activity, TextView tileView)
	{
		mActivitySumHundred = activity;
		this.tileView = tileView;
	}

	public void onClick(View view)
	{
		// Uses the activity's current holder at click time.
		mActivitySumHundred.onTileClick(mActivitySumHundred.currentHolder, tileView);
	}

	private TextView tileView;
	private ActivitySumHundred mActivitySumHundred;
}

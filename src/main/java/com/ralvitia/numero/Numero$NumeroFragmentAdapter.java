package com.ralvitia.numero;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ralvitia.numero.games.GameID;

class Numero$NumeroFragmentAdapter extends FragmentPagerAdapter {

	/**
	 * Array order is page order, and count is fixed at construction, so games are added or
	 * reordered here.
	 */
	private GameID[] games = {GameID.TIMER, GameID.MATRIX, GameID.SORT, GameID.MULTTABLE, GameID.PERCENTAGE, GameID.SUMHUNDRED, GameID.SUMDOWN};
	private int count = games.length;

	public Numero$NumeroFragmentAdapter(Numero activity, FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Fragment getItem(int position) {
		new StringBuilder().append("getItem()").append(position);
		// Position must lie in 0..count-1; FragmentPagerAdapter keeps created pages and calls this
		// only for new ones.
		return SlidingPageFragment.newInstance(games[position]);
	}
}

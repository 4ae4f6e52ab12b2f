/*
 * Runs the main screen: a ViewPager with one page per game in a fixed order, tied to a snapping
 * circle indicator. When a page's game button calls back startGame, the given activity class is
 * launched with an explicit intent.
 */
package com.ralvitia.numero;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.ralvitia.numero.games.GameID;
import com.viewpagerindicator.CirclePageIndicator;

public class Numero extends FragmentActivity implements SlidingPageFragment.OnGameButtonClick {
	
	private NumeroFragmentAdapter pagerAdapter;
	private ViewPager pager;
	
	@Override
    public void startGame(GameID gameID, Class gameClass) {
		startActivity(new Intent(this, gameClass));
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// The support fragment manager is needed because the adapter's pages are support-library
		// fragments.
		pagerAdapter = new NumeroFragmentAdapter(this, getSupportFragmentManager());
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(pagerAdapter);

		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		// Snap makes the indicator move straight to the selected circle instead of following the
		// scroll offset.
		indicator.setSnap(true);
	 }

	@Override
    public void onInvalidGame() {
    }

	static class NumeroFragmentAdapter extends FragmentPagerAdapter {

		/**
		 * Array order fixes page order: position 0 is TIMER and position 6 is SUMDOWN, and the
		 * page count is the array length, 7.
		 */
		private GameID[] games = {GameID.TIMER, GameID.MATRIX, GameID.SORT, GameID.MULTTABLE, GameID.PERCENTAGE, GameID.SUMHUNDRED, GameID.SUMDOWN};
		private int count = games.length;

		public NumeroFragmentAdapter(Numero activity, FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Fragment getItem(int position) {
			return SlidingPageFragment.newInstance(games[position]);
		}
	}
}

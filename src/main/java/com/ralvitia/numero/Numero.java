package com.ralvitia.numero;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.ralvitia.numero.games.GameID;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * Entry screen: a swipeable pager of game pages with a dot indicator below it.
 */
public class Numero extends FragmentActivity implements SlidingPageFragment$OnGameButtonClick {
	
	private Numero$NumeroFragmentAdapter pagerAdapter;
	private ViewPager pager;
	
	@Override
    public void startGame(GameID gameID, Class gameClass) {
		startActivity(new Intent(this, gameClass));
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		pagerAdapter = new Numero$NumeroFragmentAdapter(this, getSupportFragmentManager());
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(pagerAdapter);

		// The pager must already have its adapter, since the indicator reads the page count from
		// it.
		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		indicator.setSnap(true);
	 }

	@Override
    public void onInvalidGame() {
    }
}

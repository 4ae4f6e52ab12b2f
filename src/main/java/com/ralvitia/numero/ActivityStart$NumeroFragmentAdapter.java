package com.ralvitia.numero;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import com.ralvitia.numero.games.GameID;

class ActivityStart$NumeroFragmentAdapter extends FragmentPagerAdapter
{
    private GameID[] gameIds = {GameID.TIMER, GameID.MEMORY, GameID.INORDER, GameID.MATRIX, GameID.SORT, GameID.MULTTABLE, GameID.PERCENTAGE, GameID.SUMHUNDRED, GameID.SUMDOWN};
    /**
     * Page count comes from gameIds; adding an id adds a page in array order.
     */
    private int count = this.gameIds.length;

    public ActivityStart$NumeroFragmentAdapter(ActivityStart context, FragmentManager fm)
    {
      super(fm);
    }

    @Override
    public int getCount()
    {
      return this.count;
    }

    @Override
    public Fragment getItem(int position)
    {
      // The pager only asks for positions 0 to count - 1, one fragment per game id.
      Log.d("ActivityStart", "getItem()" + this.gameIds[position].toString());

      return SlidingPageFragment.newInstance(this.gameIds[position]);
    }
}

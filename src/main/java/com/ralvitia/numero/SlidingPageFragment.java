/*
 * Displays one game's page: its title, description, problem count, icon and how often it has been
 * played, and passes a tap on the icon to the hosting activity. A page is made with newInstance,
 * which sets the game id directly on the field. The id survives recreation only through
 * onSaveInstanceState, and onCreateView restores it from there. Resource names for the text and
 * the problem count are built from the lowercased game id. The activity must implement
 * OnGameButtonClick, because onCreateView and the click handler call it.
 */
package com.ralvitia.numero;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvitia.numero.games.ActivityInOrder;
import com.ralvitia.numero.games.ActivityMemory;
import com.ralvitia.numero.games.ActivityMultiplicationGame;
import com.ralvitia.numero.games.ActivityPercentageGame;
import com.ralvitia.numero.games.ActivitySortNumberProperties;
import com.ralvitia.numero.games.ActivitySumDown;
import com.ralvitia.numero.games.ActivitySumHundred;
import com.ralvitia.numero.games.ActivitySumMatrix;
import com.ralvitia.numero.games.ActivityTimedMath;
import com.ralvitia.numero.games.GameID;

import java.util.Locale;

/**
 * page fragment showing one game
 *
 */
@SuppressLint("DefaultLocale")
public final class SlidingPageFragment extends Fragment implements FragmentLifecycle {
	/**
	 * Set in onAttach only when the activity implements OnGameButtonClick.
	 */
	OnGameButtonClick listener;
	/**
	 * Assigned after the cast, so it stays unset whenever the cast throws.
	 */
	private Context context;
	/**
	 * Comes from newInstance, or from the saved state in onCreateView after recreation.
	 */
	GameID gameId;
	
	/**
	 * The id is not put in the fragment arguments, so a system-recreated fragment starts with it
	 * null.
	 */
	public static SlidingPageFragment newInstance(GameID id) {
		SlidingPageFragment fragment = new SlidingPageFragment();
		fragment.gameId = id;
		return fragment;
	}
	
	@Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // Throws ClassCastException if the activity lacks the interface, which skips the
            // context assignment too.
            listener = (OnGameButtonClick) activity;
            this.context = activity;
        } catch (ClassCastException e) {
            // activity without the callback interface is ignored
        }
    }
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed for onOptionsItemSelected to be called for this fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Runs only when the field is empty and state exists, reading the key written by
		// onSaveInstanceState.
		if(gameId==null && savedInstanceState!=null)
			gameId = GameID.fromString(savedInstanceState.getString("CURRENT_GAME_ID"));
		RelativeLayout rl = null;
		
		// Without an id the activity is told through onInvalidGame, and null is returned as the
		// view.
		if ( gameId == null )
			listener.onInvalidGame();
		else{
			rl = (RelativeLayout) inflater.inflate(
					R.layout.fragment_generic_table, container, false);
			
			// Locale.ENGLISH keeps the lowercasing fixed, so INORDER becomes
			// "max_number_problems_inorder" even under a Turkish locale, where "I" would lowercase
			// to a dotless i.
			String number_problems_string = "max_number_problems_" + gameId.toString().toLowerCase(Locale.ENGLISH);
			// getIdentifier returns 0 for an unknown name, and getInteger then throws
			// Resources.NotFoundException.
			int key = context.getResources().getIdentifier(number_problems_string,
						"integer", context.getPackageName());
			int maxNumberProblems = context.getResources().getInteger(key);
			
			TextView textTitle = (TextView) rl.findViewById(R.id.gtitle);
			if(textTitle!=null){
				// Uses the same naming scheme, giving "mg_title_<id>"; setText receives a string
				// resource id.
				String title = "mg_title_" + gameId.toString().toLowerCase(Locale.ENGLISH);
				textTitle.setText(context.getResources().getIdentifier(title, "string",
						context.getPackageName()));
			}
			// desc
			TextView textDesc = (TextView) rl.findViewById(R.id.gdesc);
			if (textDesc != null) {
				String desc = "desc_" + gameId.toString().toLowerCase(Locale.ENGLISH);
				textDesc.setText(context.getResources().getIdentifier(desc, "string",
						context.getPackageName()));
			}
			
			// number of problems
			TextView number_problems_tv = (TextView)rl.findViewById(R.id.gnumberproblems);
			// Appends "s" only when the count is above 1, so a count of 1 keeps the singular text.
			String problems_string = getResources().getString(R.string.string_problem);
			if(maxNumberProblems>1)
				problems_string += "s";
			if (number_problems_tv != null) {
				number_problems_tv.setText(maxNumberProblems + " "
						+ problems_string);
			}
			
			ImageButton ib = (ImageButton) rl.findViewById(R.id.gimagebutton);
			if(ib!=null){
				// Stays 0 for an id that no case lists.
				int drawable = 0;
				switch(gameId){
				case INORDER:
					drawable = R.drawable.order_active;
					break;
				case MATRIX:
					drawable = R.drawable.sum_matrix_active;
					break;
				case MEMORY:
					drawable = R.drawable.memory_icon_active;
					break;
				case MULTTABLE:
					drawable = R.drawable.mult_table_active;
					break;
				case PERCENTAGE:
					drawable = R.drawable.percentage_active;
					break;
				case SORT:
					drawable = R.drawable.sort_number_menu_active;
					break;
				case SUMDOWN:
					drawable = R.drawable.sum_down_active;
					break;
				case SUMHUNDRED:
					drawable = R.drawable.sum_hundred_active;
					break;		
				case TIMER:
					drawable = R.drawable.bell_active_zap;
					break;
				default:
					break;
				}
				
				ib.setImageResource(drawable);
				
				// Maps the id to its game activity on each tap and hands both to the listener; an
				// unlisted id passes a null class.
				ib.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Class activityClass = null;
						switch(gameId){
						case INORDER:
							activityClass = ActivityInOrder.class;
							break;
						case MATRIX:
							activityClass = ActivitySumMatrix.class;
							break;
						case MEMORY:
							activityClass = ActivityMemory.class;
							break;
						case MULTTABLE:
							activityClass = ActivityMultiplicationGame.class;
							break;
						case PERCENTAGE:
							activityClass = ActivityPercentageGame.class;
							break;
						case SORT:
							activityClass = ActivitySortNumberProperties.class;
							break;
						case SUMDOWN:
							activityClass = ActivitySumDown.class;
							break;
						case SUMHUNDRED:
							activityClass = ActivitySumHundred.class;
							break;		
						case TIMER:
							activityClass = ActivityTimedMath.class;
							break;
						default:
							break;
						}
						listener.startGame(gameId, activityClass);
					}
				});
			}
			
			// Read from ScoreKeeper's per-game counter each time the view is built, so a recreated
			// page shows the latest count.
			int numberOfPlayedGames = ScoreKeeper.getGamesPlayed(context, gameId);
			String games_string = context.getResources().getString(R.string.games_string);
			String done_string = context.getResources().getString(R.string.times_string);
			
			TextView tv_played = (TextView) rl.findViewById(R.id.instructions);
			// Shows "<games_string> <count> <times_string>".
			tv_played.setText(games_string + " " + numberOfPlayedGames + " " + done_string);
		}
		
		return rl;
	}

	// keep the game id when the fragment is recreated
	@Override
	public final void onSaveInstanceState(Bundle savedInstanceState) {
		// Writes the key that onCreateView reads back after recreation.
		super.onSaveInstanceState(savedInstanceState);
		if( gameId != null){
			savedInstanceState.putString("CURRENT_GAME_ID", gameId.toString());
		}
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// Both branches return false, so no item is consumed here and handling continues
		// elsewhere.
		switch (item.getItemId()) {
		case android.R.id.home:
			return false;
		default:
			return false;
		}
	}

	/**
	 * callbacks from a game page to its activity
	 *
	 */
	public interface OnGameButtonClick {
		/**
		 * activityClass is null for an id with no matching case.
		 */
		void startGame(GameID gameid, Class activityClass);
		void onInvalidGame();
	}

	static class GameDataHolder {
	}
}

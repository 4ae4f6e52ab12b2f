/*
 * Shows, full-screen, the stored best times for one game and level, and highlights the result just
 * played. onCreate reads the intent extras (game id, level, last note and time, success flag,
 * LASTENTRYINLIST), builds the title, loads the times through DatabaseHelper and sets a
 * TimeListAdapter. The adapter's rows read the activity's entries, currentEntry, isLastEntryInList
 * and timeFormat, so those fields must be set before the adapter is attached. A touch anywhere
 * closes the screen like back, and onStop trims the stored times once more than ten entries are
 * held.
 */
package com.ralvitia.numero;

import android.app.ListActivity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralvitia.numero.db.DatabaseHelper;
import com.ralvitia.numero.games.GameID;
import com.ralvitia.numero.games.GameLevel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ActivityTimerList extends ListActivity
{
	private Context context;
	private GameID gameId;
	private int gameLevel;
	/**
	 * Holds TimeDate rows; after onCreate it is the list returned by getTimes, possibly with
	 * currentEntry appended.
	 */
	protected ArrayList entries = new ArrayList(); 
	SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss:SSS", Locale.ENGLISH);
	TimeDate currentEntry;
	boolean isLastEntryInList = true;
	private boolean successSoundPlayed = false;
	
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
		setResult(RESULT_CANCELED);
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.popup_timerlist);
		context = this;
		// The times are durations, not dates: formatted in UTC so no zone offset is added.
		timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		
		Bundle extras = getIntent().getExtras();
		
		boolean isPlaySuccess = extras.getBoolean(Constants.EXTRA_PLAY_SUCCESS, false);
		String lastEntryNote = extras.getString(Constants.EXTRA_LAST_ENTRY_DATE);
		// A missing note becomes "", so the note comparison in getView never calls equals on null.
		if (lastEntryNote == null) lastEntryNote = "";
		int lastEntryPoints = extras.getInt(Constants.EXTRA_LAST_ENTRY_TIME, 0);
		gameId = GameID.fromString(extras.getString(Constants.EXTRA_GAME_ID));		
		String gameName = GameNameTranslator.getGameName(getApplicationContext(), gameId);
		
		String levelName = "";
		// The multiplication-table game passes its level as a number string, which is used both as
		// the label and as the level; Integer.valueOf throws NumberFormatException if that string
		// is not numeric.
		if (gameId==GameID.MULTTABLE) 
		{
			Integer i = Integer.valueOf(extras.getString(Constants.EXTRA_GAME_LEVEL));
			levelName = String.valueOf(i.intValue());
			gameLevel = i;
		}
		else
		{
			GameLevel level = GameLevel.fromString(extras.getString(Constants.EXTRA_GAME_LEVEL));
			// A level matching none of the four names leaves the label empty.
			if (level==GameLevel.MIN) levelName = getResources().getString(R.string.level_easy);
			else if (level==GameLevel.MID) levelName = getResources().getString(R.string.level_medium);
			else if (level==GameLevel.MAX) levelName = getResources().getString(R.string.level_hard);
			else if (level==GameLevel.SUPERMAX) levelName = getResources().getString(R.string.level_super_hard);
			gameLevel = level.getValue();
		}
		
	    TextView mainTitle = (TextView) findViewById(R.id.timerlist_title);
	    // Appends to the layout's own title text, giving for example "<layout text>  Game: <game
	    // name> <level label>".
	    mainTitle.setText(mainTitle.getText() + "  " + Constants.GAME_TITLE_PREFIX_TIMERLIST + " " + gameName+ " " + levelName);
		
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		ArrayList entries = dbHelper.getTimes(gameId, gameLevel);
		// The helper is closed right after the single read.
		dbHelper.close();
		this.entries = entries;
		
		currentEntry = new TimeDate(); 
		currentEntry.note = lastEntryNote;
		currentEntry.points = lastEntryPoints;
		
		// When the extra is false, the result just played is not among the stored times, so it is
		// appended at the end of the list to be shown anyway.
		isLastEntryInList = extras.getBoolean("LASTENTRYINLIST", true);
		if(!isLastEntryInList) entries.add(currentEntry);
		
		if (isPlaySuccess)
		{
			if(!successSoundPlayed) 
			{
				SoundPlayer.getInstance().playSuccessSound();
				successSoundPlayed = true;
			}			
		}
		
		// getView builds every row itself, so the id handed to the ArrayAdapter is never used to
		// inflate a row.
		setListAdapter(new TimeListAdapter(this, context, R.id.he_Points, entries)); 
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		SoundPlayer.getInstance().load(getApplicationContext());
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		// The count includes an appended current entry, so ten stored times plus that entry (11)
		// already trigger cleanBestTimes.
		if (entries!=null && entries.size()>10) 
		{
			DatabaseHelper dbHelper = new DatabaseHelper(context);
			dbHelper.cleanBestTimes(gameId, gameLevel);
		}
	}
	
	/**
	 * Any touch that reaches the activity is handled like the back key and consumed.
	 */
	public boolean onTouchEvent(MotionEvent event) 
	{ 
		onBackPressed();
	    return true; 
	}
	
	public class TimeListAdapter extends ArrayAdapter
	{
		private ActivityTimerList activity;
		public TimeListAdapter(ActivityTimerList activity, Context context, int textViewResourceId, List objects) 
		{
			super(context, R.id.he_Points, objects);
			this.activity = activity;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			View v = null;
			
			// Recycled rows are reused, so every field and the background are set again below to
			// clear what the previous row left behind.
			if (convertView != null) v = convertView;
			else  
			{
				LayoutInflater vi = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.timerentry_layout, null);
			}
			
		    View.OnTouchListener onTouchListener = new View.OnTouchListener()
		    {
				@Override 
		        public boolean onTouch(View v, MotionEvent event) 
		        {  
		        	// Returning false leaves the touch unconsumed, so it carries on to the normal
		        	// handling.
		        	return false;  
		        } 
		    };  
		    
			v.setOnTouchListener(onTouchListener);
			
			TimeDate entry = ((TimeDate)entries.get(position));
			
			
			TextView tv;
			tv = (TextView)v.findViewById(R.id.timerEntry_smiley);
			// The smiley is cleared first; only the highlighted row sets it again.
			tv.setText("");
			
			int currentPoints = currentEntry.points; 
			int entryPoints = entry.points;
			
			tv = (TextView)v.findViewById(R.id.be_No);
			
			// Rows are numbered from 1, e.g. position 2 shows "3)".
			tv.setText((position+1) + ")");
			
			tv = (TextView)v.findViewById(R.id.be_Note);
			String entryNote = ((TimeDate)entries.get(position)).note;
			// The last three characters of the note are dropped, e.g. a 10-character note shows
			// its first 7; a note shorter than three characters makes substring throw.
			tv.setText(entryNote.substring(0,entryNote.length()-3));
			
			String timeText = timeFormat.format(new Date(((TimeDate)entries.get(position)).points));
			// "SSS" prints milliseconds as three digits, e.g. 83456 ms gives "01:23:456" and 83045 ms
			// "01:23:045", cut to hundredths: "01:23:45", "01:23:04".
			if (timeText.length()==9) timeText = timeText.substring(0,8);
			tv = (TextView)v.findViewById(R.id.be_Time);
			tv.setText(timeText);		
			
			// A row counts as the current result when both its time and its note match
			// currentEntry: green with ":-)" if the result is among the stored times, red with
			// ":-/" if it was appended.
			if (entryPoints==currentPoints && entry.note.equals(currentEntry.note))
			{
				if (isLastEntryInList)
				{
					tv = (TextView)v.findViewById(R.id.timerEntry_smiley);
					tv.setText(":-)");
					v.setBackgroundColor(Color.argb(128, 111, 176, 46));
				}
				else
				{
					v.setBackgroundColor(Color.argb(128, 238, 68, 59));
				    tv = (TextView)v.findViewById(R.id.timerEntry_smiley);
				    tv.setText(":-/");
				}
			}
			else v.setBackgroundColor(Color.argb(1, 111, 176, 46));//default color green
			
		    return v;
		}
	}
}

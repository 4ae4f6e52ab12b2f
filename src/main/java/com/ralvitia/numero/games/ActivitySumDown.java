/*
 * Runs a subtract-down game on a 5x5 grid of buttons whose values come from a SumDownHolder. Each
 * tap marks a button as selected, disables it and adds its value to selectedValues, and the
 * remaining sum is the holder's total minus the selected values. A remainder of exactly 100 wins
 * the round and records the time, while a remainder below 100 loses it. onCreate must run before
 * startNextRound, because it creates selectedValues and derives from the screen height the square
 * cell size that the grid and the scaled button backgrounds both use.
 */
package com.ralvitia.numero.games;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ralvitia.numero.MathSection;
import com.ralvitia.numero.R;
import com.ralvitia.numero.SoundPlayer;
import com.ralvitia.numero.SumDownHolder;

import java.util.ArrayList;
import java.util.List;

public class ActivitySumDown extends ActivityTimedGameBase 
{

	/**
	 * Grid edge in pixels, recomputed in onCreate from the screen height.
	 */
	private static int gridSizePx = 200;
	private Point cellSize;

	private GridLayout gridLayout;
	
	/**
	 * Values of the buttons tapped this round, cleared when a round starts.
	 */
	List selectedValues;
	
	SumDownHolder holder;
	
	public ActivitySumDown() {
		super(R.layout.activity_sum_down);
	}
	
	private static float dpToPx(Context context, int dp) {
    	
    	return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());

    }
	
	/**
	 * Turns any drawable into a bitmap and scales it to one cell, 2 dp narrower than the cell but
	 * full height. A drawable that is not a BitmapDrawable is first drawn onto a bitmap of its
	 * intrinsic size.
	 */
	private Drawable scaleDrawable(Drawable drawable) {
		
		// scale bitmap
		final int margin = (int)dpToPx(ActivitySumDown.this, 2);
		final int cellSizeX = cellSize.x - margin;
 	    final int cellSizeY = cellSize.y;
 	    
 		Bitmap bm;
 		if (drawable instanceof BitmapDrawable) {
 			bm = ((BitmapDrawable)drawable).getBitmap();       
 	    } else {
 	    	bm = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
 	    	Canvas canvas = new Canvas(bm);
 	    	drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
 	    	drawable.draw(canvas);
 	    }
 		bm = Bitmap.createScaledBitmap(bm, cellSizeX, cellSizeY, true);
 		
 		return new BitmapDrawable(getResources(), bm);
	}
	
	private void showSum(int sum) {
		
		TextView sumTv = (TextView) findViewById(R.id.sumvalue);

		// The remaining sum is shown only at MIN and MID; the other levels leave the label empty.
		if (gameLevel==GameLevel.MIN || gameLevel ==GameLevel.MID) {
			sumTv.setText(sum+"");
		}
		else {
			sumTv.setText("");
		}
		
	}
	
	
	@Override
	@SuppressLint("NewApi")
	public final Point getScreenSize() {
		
		android.graphics.Point sizePoint = new android.graphics.Point();
		// Uses Display.getSize and falls back to the older width and height getters when that
		// method is missing on the running platform.
		android.view.Display display = ((WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		
		// new api is better, but may throw error
		try {
			display.getSize(sizePoint); 
		} catch (NoSuchMethodError e) {
			// use deprecated api, its deprecated,but works
			sizePoint.x = display.getWidth();	
			sizePoint.y = display.getHeight();
		}
		
		return sizePoint;
	}
	
	@Override
	protected final void startNextRound() {	
		holder = MathSection.createSumDownProblem(gameLevel);
		selectedValues.clear();
		
		final int gridColumnCount = 5;
		final int gridRowCount = 5;
		
		
		
		gridLayout.setVisibility(View.VISIBLE);

		gridLayout.removeAllViews();
		gridLayout.setRowCount(gridRowCount);
		gridLayout.setColumnCount(gridColumnCount);
		
		// Items are read at indexes 0 to 24 below, so the holder must supply at least 25 values.
		final List items = holder.getItems();
		final Drawable selectedDrawable = scaleDrawable(getResources().getDrawable(R.drawable.button_orange));
		final Drawable buttonDrawable = scaleDrawable(ActivitySumDown.this.getResources().getDrawable(R.drawable.button_blue));
		
		int value = 1;
		
		for(int i=0; i<gridRowCount; i++) {
			
			GridLayout.Spec rowSpec = GridLayout.spec(i, 1);
			
		
			for(int j=0; j<gridColumnCount; j++) {
		
				GridLayout.Spec columnSpec = GridLayout.spec(j, 1); 
				
				final Button button = new Button(ActivitySumDown.this);
				
				// Buttons get ids 1 to 25 in row-major order, and value-1 indexes the matching
				// item.
				button.setId(value);
				
				// Android version compatibility
				if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
					button.setBackgroundDrawable(buttonDrawable);
				} 
				else {
					button.setBackground(buttonDrawable);
				}
		    	
				GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, columnSpec);
        		
				params.width = cellSize.x;
        		params.height = cellSize.y;
        		params.topMargin = 1;
        		params.leftMargin = 1;
        		params.rightMargin = 1;
        		params.bottomMargin =1;
        		params.setGravity(Gravity.CENTER);
        		
				button.setLayoutParams(params);
				button.setText(""+items.get(value-1));
				button.setTag(items.get(value-1));
				
				button.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(final View view) {
						
						SoundPlayer.getInstance().playBonusSound();
						
						// Android version compatibility
						if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
							button.setBackgroundDrawable(selectedDrawable);
						} 
						else {
							button.setBackground(selectedDrawable);
						}
						button.setTextColor(getResources().getColor(R.color.white));
						
						// Removing the listener makes each button count only once, even if it is
						// tapped again.
						view.setOnClickListener(null);
						
						selectedValues.add((Integer)view.getTag());
						
						
						// Both sums are recomputed on every tap. Example: a total of 160 with taps
						// on 30 and 25 leaves 105; a further tap on 5 leaves exactly 100 and wins,
						// while a tap on 10 instead leaves 95 and loses.
						final int removedSum = MathSection.sumList(selectedValues);
						final int total = MathSection.sumList(holder.getItems());
						int remainder = total-removedSum;
						
						showSum(remainder);
						
						if(remainder == 100) {
							
							stopTimer();
							increaseProblemsPlayed();
							showTimeUp();
							onProblemSolved(15);
							
							recordTime(elapsedTime);
							showTimerList();
						} 
						else if (remainder<100){
							SoundPlayer.getInstance().playWrongSound();
							stopTimer();
							showBlankFeedback();
							resetStreak();
							increaseProblemsPlayed();
							
							
						}
					}
				});
				gridLayout.addView(button, params);
				value++;
			}
		}
		
		final int sumValue = MathSection.sumList(holder.getItems());
		
		showSum(sumValue);
		
		startTimer();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		
		gameId = GameID.SUMDOWN;
		selectedValues = new ArrayList();
		gridLayout = (GridLayout)findViewById(R.id.gridlayout);	
		
		Point displaySize = getScreenSize();
		
		
		// Cells are square and come from the screen height minus 9 dp, split five ways. Example: a
		// 1080 px tall screen at density 2 gives 1080 - 18 = 1062, so each cell is 212 px.
		gridSizePx = (int) (displaySize.y - dpToPx(ActivitySumDown.this, 9));
		
		int x = gridSizePx/5;
		int y = x;
		
		cellSize = new Point(x,y);
		

		showSum(0);
		
		saveCurrentGameId();
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		
		// Recreates the selection list if it is missing, so a tap after resuming does not reach a
		// null list.
		if(selectedValues == null) {
			selectedValues = new ArrayList();
		}
	}
	
	

}

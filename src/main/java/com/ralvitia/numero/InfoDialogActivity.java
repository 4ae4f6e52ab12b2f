/*
 * Shows a full-screen, untitled dialog with a title, an optional description and an optional
 * message, all taken from the launching intent's extras. onCreate reads the extras into fields
 * first, and the @AfterViews setup methods later copy those fields into the bound views, so they
 * depend on onCreate having run. Each resume reloads the sound player and plays the game-over
 * sound; confirming plays the correct sound and closes the activity.
 */
package com.ralvitia.numero;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Fullscreen;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

@Fullscreen
@EActivity(R.layout.info_dialog)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class InfoDialogActivity extends Activity {

	@ViewById(R.id.infoDescriptionText)
	TextView descriptionView;
	
	@ViewById(R.id.infoMessageText)
	FontFitTextView messageView;
	
	@ViewById(R.id.infoTitleText)
	TextView titleView;
	
	/**
	 * These defaults matter only for description: onCreate always reassigns title and message, and
	 * message becomes "" when its extra is missing.
	 */
	private String title = "title", description = "", message = "extraMessage";
	private Float textSizeFactor = null;

	 @AfterViews
	 public final void setupMessage(){
		// message is never null here after onCreate; an empty one is hidden with GONE so it takes
		// no layout space.
		if(message.equals("")){
			messageView.setVisibility(View.GONE);
		} else {
			messageView.setVisibility(View.VISIBLE);
			messageView.setText(message);
		}
		// The scale factor is applied only when set; onCreate leaves it null when the extra is
		// absent.
		if(textSizeFactor != null){
			messageView.setScaleFactor(textSizeFactor);
		}
    }
	 
	 @AfterViews
	 public final void setupDescription(){
		 // A null or empty description hides its view; it stays empty whenever the description
		 // resource ID was 0 or less.
		 if(description != null && ! description.equals("")){
			 descriptionView.setText(description);
		 } else {
			 descriptionView.setVisibility(View.GONE);
		 }
	 }
	 
	 @AfterViews
	 public final void setupTitle(){
	    titleView.setText(title);
    }
	
	/** Buttons **/
	
	@Click(R.id.confirmDialogButton)
	final void onConfirmClicked(){
		SoundPlayer.getInstance().playCorrectSound();
		finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle bundle = getIntent().getExtras();
		textSizeFactor = (Float) bundle.get("TEXTDECREASEFACTORTRANSFER");
		int descriptionID = bundle.getInt("YESNOTRANSFER");
		message = bundle.getString("YESNOEXTRATRANSFER");
		
		if(message == null) {
			message = "";
		}
		// getInt returns 0 for a missing key, so only a positive resource ID replaces the empty
		// description.
		if(descriptionID > 0){
			this.description = getResources().getString(descriptionID);
		}
		try{
			// A missing YESNOTITLE gives 0, and getString(0) throws Resources.NotFoundException,
			// which the catch below maps to the game_over string.
			int rid = bundle.getInt("YESNOTITLE");			
			this.title = getResources().getString(rid);
			if(this.title == null){
				this.title = getResources().getString(R.string.game_over);
			}
		} catch (NullPointerException | Resources.NotFoundException e) {
			// no title id given (0): the default title
			this.title = getResources().getString(R.string.game_over);
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Loading runs on each resume, right before the game-over sound is played.
		SoundPlayer.getInstance().load(getApplicationContext());
		SoundPlayer.getInstance().playGameOverSound();
	}
}

/*
 * Confirmation activity whose message and title are string resource ids passed in extras, with an
 * optional extra message and text scale factor. onCreate stores these, and the view binding in
 * YesNoDialogActivity_ then runs the three @AfterViews methods. Yes returns RESULT_OK and No
 * returns RESULT_CANCELED, and both finish. onResume loads the sounds and plays the game-over
 * sound each time the activity resumes.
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

@EActivity(R.layout.fragment_yes_no_dialog)
@Fullscreen
@WindowFeature(Window.FEATURE_NO_TITLE)
public class YesNoDialogActivity extends Activity {
	/**
	 * onCreate replaces these defaults before the views are bound, because YesNoDialogActivity_
	 * sets the content view only after this onCreate returns.
	 */
	private String title = "title";
	private String message = "message";
	private String extraMessage = "extraMessage";
	@ViewById(R.id.RenameExtraMessage)
	FontFitTextView extraMessageView;
	@ViewById(R.id.RenameMessage)
	TextView messageView;
	private Float textDecreaseFactor = null;
	@ViewById(R.id.dialogtitle)
	TextView titleView;

	@AfterViews
	public final void updateExtraMessage() {
		// onCreate turns a missing extra message into "", so this empty check also covers the null
		// case; an empty message hides its view with GONE.
		if(this.extraMessage.equals("")) {
			this.extraMessageView.setVisibility(View.GONE);
		} else {
			this.extraMessageView.setVisibility(View.VISIBLE);
			this.extraMessageView.setText(this.extraMessage);
		}
		// null after onCreate when the extra is missing; then the fitted size is kept.
		if(this.textDecreaseFactor != null)
			this.extraMessageView.setScaleFactor(this.textDecreaseFactor);
	}
	
	
	@AfterViews
	public final void updateMessage() {
		this.messageView.setText(this.message);		
	}

	@AfterViews
	public final void updateTitle() {
		this.titleView.setText(this.title);		
	}
	
	@Click(R.id.YesButton)
	final void onYesClicked() {
        // Both buttons play the same sound; only the result code tells the caller which was
        // pressed.
        SoundPlayer.getInstance().playCorrectSound();
		setResult(Activity.RESULT_OK);
		finish();
	}
 
	@Click(R.id.NoButton)
	final void onNoClicked() {
        SoundPlayer.getInstance().playCorrectSound();
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//<-- receive values passed from previous screen
		Bundle extras = getIntent().getExtras();		
		// null when the key is absent, so no factor is applied.
		this.textDecreaseFactor = (Float) extras.get("TEXTDECREASEFACTORTRANSFER");
		// Expected to be a string resource id, which is resolved into message below.
		int messageId = extras.getInt("YESNOTRANSFER");
		this.extraMessage = extras.getString("YESNOEXTRATRANSFER");
		// Replacing null with "" keeps the equals call in updateExtraMessage from throwing.
		if(this.extraMessage == null) this.extraMessage = "";
		this.message = this.getResources().getString(messageId);
		try {
			// YESNOTITLE must also be a string resource id; a missing one (0) gives the default title.
			int titleId = extras.getInt("YESNOTITLE");
			this.title = this.getResources().getString(titleId);	
			if(this.title == null) this.title = this.getResources().getString(R.string.default_dialog_title);
		} catch(NullPointerException | Resources.NotFoundException e) {
			this.title = this.getResources().getString(R.string.default_dialog_title);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
        // Loads the sounds before the game-over sound plays, using the application context rather
        // than the activity.
        SoundPlayer.getInstance().load(this.getApplicationContext());
		SoundPlayer.getInstance().playGameOverSound();		
	}
}

/*
 * Help dialog built as an AlertDialog around the he_layout view, whose three text views receive
 * the fragment's window title, help title and help text fields. The dialog title is the
 * window_title string followed by " help".
 */
package com.ralvitia.numero;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class HelpDialogFragment extends DialogFragment {
	
	/**
	 * These defaults are what the dialog shows, since they are copied into the view in
	 * onCreateDialog.
	 */
	private String windowTitle = "Window Title";
	private String helpText = "helptext";
	private String helpTitle = "helptitle";
	
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) 
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.window_title) + " help");
        // Inflate the layout for this fragment
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.he_layout, null);
        builder.setView(view);
        
        TextView fragmentMessageTextView = (TextView) view.findViewById(R.id.he_PointList);
        TextView fragmentTitleTextView = (TextView) view.findViewById(R.id.he_FragmentTitle);
        TextView fragmentWindowTitleTextView = (TextView) view.findViewById(R.id.he_mainTitle);
        
        fragmentMessageTextView.setText(helpText);
        fragmentTitleTextView.setText(helpTitle);
        fragmentWindowTitleTextView.setText(windowTitle);
        
        // The Ok handler does nothing itself; the AlertDialog closes the dialog when the button is
        // clicked.
        builder.setMessage("Message")
               .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                   }
               });
        
        // Create the AlertDialog object and return it
        return builder.create();
    }
}

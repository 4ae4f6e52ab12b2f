/*
 * Dialog fragment that shows the star popup layout over a window filled with the
 * star_text_backdrop color.
 */
package com.ralvitia.numero;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class StarPopupDialogFragment extends DialogFragment {

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_star_popup, container, true);
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.star_text_backdrop)));
    	// Sets the dialog's window type to a base application window, after the background is
    	// replaced.
    	getDialog().getWindow().setType(
    		    WindowManager.LayoutParams.TYPE_BASE_APPLICATION);
        
        return view;
    }

}

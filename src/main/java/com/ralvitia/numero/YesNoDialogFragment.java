package com.ralvitia.numero;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Confirmation dialog whose message is a string resource id passed in the arguments under
 * "YESNOTRANSFER".
 */
public class YesNoDialogFragment extends DialogFragment {
	YesNoDialogListener listener;
	private String message = "message";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		//Verify that container implements the callback interface
		try {
			// The host activity must implement the listener interface, or attaching fails with a
			// ClassCastException that names the activity.
			listener = (YesNoDialogListener) activity;
		} catch (ClassCastException e) {
			// The activity does not implement the interface, so throw exception
			throw new ClassCastException(activity.toString() + " must implement YesNoDialogListener");
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Arguments must be set before the dialog is shown, and the stored int must be a valid
		// string resource id.
		int messageId = getArguments().getInt("YESNOTRANSFER");
		message = getResources().getString(messageId);
		// Get the layout inflater
		LayoutInflater inflater = getActivity().getLayoutInflater();

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Inflate and set the layout for the dialog
		// Pass null as the parent view because its going in the dialog layout
		builder.setView(inflater.inflate(R.layout.dialog_transferequity, null))
		// Add action buttons
		.setPositiveButton(R.string.yahweh, new ConfirmClickListener(this))
		.setNegativeButton(R.string.cancel, new CancelClickListener(this));
		return builder.show();
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		int messageId = getArguments().getInt("YESNOTRANSFER");
		message = getResources().getString(messageId);
		// The view found by the id below must be a TextView in this layout, or the cast
		// fails.
		View view = inflater.inflate(R.layout.dialog_transferequity, null);
		((TextView) view.findViewById(R.id.okdialogmessage)).setText(message);
		return view;
	}

	/**
	 * Handles the negative (cancel) button. It holds the fragment but does nothing on click.
	 */
	static class CancelClickListener
		implements DialogInterface.OnClickListener
	{
		private YesNoDialogFragment fragment;

		CancelClickListener(YesNoDialogFragment fragment)
		{
			this.fragment = fragment;
		}

		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			// The listener interface declares no callbacks, so nothing is delivered.
		}
	}

	/**
	 * Handles the positive button labelled R.string.yahweh. It holds the fragment but does nothing on
	 * click.
	 */
	static class ConfirmClickListener
		implements DialogInterface.OnClickListener
	{
		private YesNoDialogFragment fragment;

		ConfirmClickListener(YesNoDialogFragment fragment)
		{
			this.fragment = fragment;
		}

		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			// The listener interface declares no callbacks, so nothing is delivered.
		}
	}

	/**
	 * Declares no methods. It is only checked by the cast in onAttach.
	 */
	public interface YesNoDialogListener
	{
	}
}

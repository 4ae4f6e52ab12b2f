package com.ralvitia.numero;

import android.content.DialogInterface;

/**
 * Handles the positive button labelled R.string.yahweh. It holds the fragment but does nothing on
 * click.
 */
class YesNoDialogFragment$2
  implements DialogInterface.OnClickListener
{
  private YesNoDialogFragment fragment;

  YesNoDialogFragment$2(YesNoDialogFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // The listener interface declares no callbacks, so nothing is delivered.
  }
}

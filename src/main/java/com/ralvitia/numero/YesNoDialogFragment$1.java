package com.ralvitia.numero;

import android.content.DialogInterface;

/**
 * Handles the negative (cancel) button. It holds the fragment but does nothing on click.
 */
class YesNoDialogFragment$1
  implements DialogInterface.OnClickListener
{
  private YesNoDialogFragment fragment;

  YesNoDialogFragment$1(YesNoDialogFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // The listener interface declares no callbacks, so nothing is delivered.
  }
}

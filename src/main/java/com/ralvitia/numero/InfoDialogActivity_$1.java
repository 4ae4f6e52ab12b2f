package com.ralvitia.numero;

import android.view.View;

/**
 * Forwards clicks on the confirm button to the activity's confirm handler.
 */
class InfoDialogActivity_$1
    implements View.OnClickListener
{

    private InfoDialogActivity_ parent_;

    InfoDialogActivity_$1(InfoDialogActivity_ parent) {
        parent_ = parent;
    }

    @Override
    public void onClick(View view) {
        parent_.onConfirmClicked();
    }

}

package com.ralvitia.numero;

import android.view.View;

/**
 * Forwards clicks on the info image to the same confirm handler.
 */
class InfoDialogActivity_$2
    implements View.OnClickListener
{

    private InfoDialogActivity_ parent_;

    InfoDialogActivity_$2(InfoDialogActivity_ parent) {
        parent_ = parent;
    }

    @Override
    public void onClick(View view) {
        parent_.onConfirmClicked();
    }

}

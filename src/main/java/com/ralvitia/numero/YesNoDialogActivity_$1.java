package com.ralvitia.numero;

import android.view.View;

class YesNoDialogActivity_$1
    implements View.OnClickListener
{

    private YesNoDialogActivity_ yidea;

    YesNoDialogActivity_$1(YesNoDialogActivity_ yidea) {
    	this.yidea = yidea;
    }


	@Override
	public void onClick(View view) {
		// No button: finishes with RESULT_CANCELED through onNoClicked.
		this.yidea.onNoClicked();
	}
}

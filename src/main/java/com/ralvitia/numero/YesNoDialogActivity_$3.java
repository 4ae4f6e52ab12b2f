package com.ralvitia.numero;

import android.view.View;

class YesNoDialogActivity_$3
    implements View.OnClickListener
{

    private YesNoDialogActivity_ yidea;

    YesNoDialogActivity_$3(YesNoDialogActivity_ yidea) {
    	this.yidea = yidea;
    }


	@Override
	public void onClick(View view) {
		// Yes button: finishes with RESULT_OK through onYesClicked.
		this.yidea.onYesClicked();
	}
}

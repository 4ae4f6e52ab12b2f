package com.ralvitia.numero;

import android.view.View;

class YesNoDialogActivity_$2
    implements View.OnClickListener
{

    private YesNoDialogActivity_ yidea;

    YesNoDialogActivity_$2(YesNoDialogActivity_ yidea) {
    	this.yidea = yidea;
    }


	@Override
	public void onClick(View view) {
		// No fallback button: same result as No, RESULT_CANCELED.
		this.yidea.onNoClicked();
	}
}

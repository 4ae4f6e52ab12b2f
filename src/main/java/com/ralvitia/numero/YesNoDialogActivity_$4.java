package com.ralvitia.numero;

import android.view.View;

class YesNoDialogActivity_$4
    implements View.OnClickListener
{

    private YesNoDialogActivity_ yidea;

    YesNoDialogActivity_$4(YesNoDialogActivity_ yidea) {
    	this.yidea = yidea;
    }


	@Override
	public void onClick(View view) {
		// Yes fallback button: same result as Yes, RESULT_OK.
		this.yidea.onYesClicked();
	}
}

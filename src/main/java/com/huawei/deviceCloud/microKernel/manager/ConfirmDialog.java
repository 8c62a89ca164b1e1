/*
 * Activity that shows a confirmation dialog whose title and two button labels are string resource
 * ids passed in the launching intent.
 */
package com.huawei.deviceCloud.microKernel.manager;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

public class ConfirmDialog extends Activity {
	  static DialogHolder dialogHolder;

	public ConfirmDialog() {
	  }

	  protected void onCreate(Bundle bundle) {
	    super.onCreate(bundle);
	    // string resource ids: title, positive button, negative button
	    int [] buttons = getIntent().getIntArrayExtra("ids");
	    ConfirmAlertDialog confirmAlertDialog=new ConfirmAlertDialog(this, this);
	    confirmAlertDialog.setTitle(buttons[0]);
	    confirmAlertDialog.setButton(DialogInterface.BUTTON_POSITIVE,getString(buttons[1]),new ConfirmDialogPositiveListener(this));
	    confirmAlertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,getString(buttons[2]),new ConfirmDialogNegativeListener(this));
	    confirmAlertDialog.show();
	  }
}

/*
 * Yes/no dialog whose answer is read after dismissal through isConfirmed.
 */
package com.jalmelio.launcher.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.jalmelio.home.R;

/**
 * Asks whether to change the bound phone; isConfirmed tells, once dismissed, whether the user confirmed.
 */
public class T_ChangePhoneCerDialog extends Dialog implements View.OnClickListener {

	private boolean confirmed = false;

	public T_ChangePhoneCerDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout and listeners are set in onCreate, so the buttons exist only once the dialog is
		// shown.
		setContentView(R.layout.t_market_change_phone_certification);
		findViewById(R.id.change_phone_cancel).setOnClickListener(this);
		findViewById(R.id.change_phone_confirm).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any other button, such as cancel, records false.
		confirmed = v.getId() == R.id.change_phone_confirm;
		dismiss();
	}

	/**
	 * Dismissing with the back key skips onClick, so the value stays as it was, false for a new
	 * dialog.
	 */
	public boolean isConfirmed() {
		return confirmed;
	}
}

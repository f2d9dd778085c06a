/*
 * Fills the update layout with the formatted version line and the description, then wires its two
 * buttons. Both buttons dismiss the dialog, and only the download button goes on to call the
 * caller's listener.
 */
package com.jalmelio.home.update;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalmelio.home.R;

/**
 * Offers a newer version: its name and what it brings, a button that starts the download and one
 * that closes the dialog.
 */
public class JalmelioUpdateDialog extends MyDialog {

	public JalmelioUpdateDialog(Context context, String versionName, String desc, final View.OnClickListener onUpdate) {
		super(context, R.layout.jalmelio_dialog_tip_download_update);
		((TextView) findViewById(R.id.TextView_newversion)).setText(context.getString(R.string.update_tips, versionName));
		((TextView) findViewById(R.id.dialog_content)).setText(desc);
		findViewById(R.id.dialog_content_down).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The dialog closes before onUpdate runs, so a second tap cannot send the download
				// twice.
				dismiss();
				onUpdate.onClick(v);
			}
		});
		findViewById(R.id.close_dialog).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}

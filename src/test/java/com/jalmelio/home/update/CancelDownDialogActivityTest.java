/*
 * Opens CancelDownDialogActivity with a download notice id, presses one of its dialog buttons, and
 * checks what the activity broadcast. OK on id 100 must ask to stop the update, OK on another id
 * must ask to stop that download, and Cancel must broadcast nothing. Every button must finish the
 * activity.
 */
package com.jalmelio.home.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.jalmelio.home.AppTestRunner;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(AppTestRunner.class)
public class CancelDownDialogActivityTest {

	/** Opens the dialog for a download notice, presses a button, and returns what was broadcast. */
	private List<Intent> press(int noticeId, int button) {
		Intent intent = new Intent().putExtra("down", 11).putExtra("notice_id", noticeId);
		CancelDownDialogActivity activity = Robolectric.buildActivity(CancelDownDialogActivity.class, intent).setup().get();
		// The dialog shown while the activity starts is the latest one.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(button).performClick();
		// Runs work posted by the click, so its broadcast is recorded before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		return shadowOf(activity.getApplication()).getBroadcastIntents();
	}

	@Test
	public void okOnTheUpdateNoticeStopsTheUpdate() {
		Intent sent = press(100, DialogInterface.BUTTON_POSITIVE).get(0);
		assertEquals("com.jalmelio.service.stopupdate", sent.getAction());
		// fromtag tells the two kinds apart: 0 for the update notice, 1 for another download; the
		// notice id is passed on as noticeId.
		assertEquals(0, sent.getIntExtra("fromtag", -1));
		assertEquals(100, sent.getIntExtra("noticeId", -1));
	}

	@Test
	public void okOnAnotherNoticeStopsThatDownload() {
		Intent sent = press(7, DialogInterface.BUTTON_POSITIVE).get(0);
		assertEquals("com.jalmelio.service.stopupdateother", sent.getAction());
		assertEquals(1, sent.getIntExtra("fromtag", -1));
		assertEquals(7, sent.getIntExtra("noticeId", -1));
	}

	@Test
	public void cancelSendsNothing() {
		assertTrue(press(100, DialogInterface.BUTTON_NEGATIVE).isEmpty());
	}
}

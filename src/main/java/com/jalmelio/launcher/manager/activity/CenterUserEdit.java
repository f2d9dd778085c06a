/*
 * Fills the editor from the passed user bean and reads the login token mxauth from the market's
 * preferences. Save builds a query address with the URL-encoded token, nickname and signature and
 * submits it on a new thread. Changing the picture opens the gallery, and onActivityResult then
 * decodes the pick, encodes it as PNG and posts it with the token on another thread. Both threads
 * end in saved, which hands the outcome back to the UI thread through handler.
 */
package com.jalmelio.launcher.manager.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmelio.home.R;
import com.jalmelio.launcher.manager.beans.T_UserElementBean;
import com.jalmelio.launcher.manager.config.T_StaticConfig;
import com.jalmelio.launcher.manager.config.T_StaticMethod;
import com.jalmelio.launcher.manager.network.http.T_PostMobileAgent;
import com.jalmelio.launcher.manager.parsers.T_JsonUtils;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The profile editor, opened from Center with the user bean "userinfo" (may be null): nickname and
 * signature go to User.Set.Profile, a picture picked from the gallery to User.Set.Avatar. Either
 * change answers RESULT_OK, so that Center fetches the profile again.
 */
public class CenterUserEdit extends Activity implements View.OnClickListener {

	/**
	 * Whether the last profile update was accepted (HTTP 200).
	 */
	public static boolean success = false;

	private static final int REQUEST_PICK_AVATAR = 1;

	private EditText nameEdit;
	private EditText signEdit;
	private ImageView headerImage;
	private String mxauth;
	/**
	 * Created while the activity is constructed on the UI thread, so work the worker threads post
	 * through it runs there.
	 */
	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_market_center_user_edit);
		((TextView) findViewById(R.id.center_title)).setText(R.string.t_market_jalmelio_center_title);
		nameEdit = (EditText) findViewById(R.id.nick_name_edit);
		signEdit = (EditText) findViewById(R.id.jalmelio_edit_sign_edittext);
		headerImage = (ImageView) findViewById(R.id.center_header_img);
		findViewById(R.id.center_backbtn).setOnClickListener(this);
		findViewById(R.id.center_edit_save).setOnClickListener(this);
		findViewById(R.id.center_changer_header_layout).setOnClickListener(this);
		mxauth = getSharedPreferences("jalmelio.launcher.manager.preferences", MODE_PRIVATE).getString("jalmelio_user_mxauth", "");
		T_UserElementBean user = getIntent().getParcelableExtra("userinfo");
		if (user != null) {
			nameEdit.setText(user.getUserName());
			signEdit.setText(user.getSlogan());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.center_backbtn:
			finish();
			break;
		case R.id.center_edit_save:
			try {
				// Each value is encoded as UTF-8, so spaces, ampersands and non-Latin text cannot
				// break the query; for example, the nickname "a&b" is sent as "a%26b".
				final String url = T_StaticConfig.JALMELIO_PUSH_USERINFO_URL + "&mxauth=" + URLEncoder.encode(mxauth, "UTF-8")
						+ "&username=" + URLEncoder.encode(nameEdit.getText().toString(), "UTF-8")
						+ "&slogan=" + URLEncoder.encode(signEdit.getText().toString(), "UTF-8");
				new Thread() {
					public void run() {
						// Success needs a result of 1 from the submit and the static success flag;
						// the null bitmap tells saved this was a profile save.
						saved(T_JsonUtils.submitUserInformation(url) == 1 && success, null);
					}
				}.start();
			} catch (java.io.UnsupportedEncodingException e) {
			}
			break;
		case R.id.center_changer_header_layout:
			startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_PICK_AVATAR);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a completed pick for this request that carries data goes on; a cancelled gallery
		// returns here silently.
		if (requestCode != REQUEST_PICK_AVATAR || resultCode != RESULT_OK || data == null) {
			return;
		}
		try {
			final Bitmap photo = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			// PNG is lossless, so the quality argument 100 has no effect on it.
			photo.compress(Bitmap.CompressFormat.PNG, 100, png);
			final List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("mxauth", mxauth));
			// ISO-8859-1 maps each byte 0 to 255 to one char, so the PNG bytes survive unchanged
			// in the string form field.
			params.add(new BasicNameValuePair("avatar", new String(png.toByteArray(), Charset.forName("ISO-8859-1"))));
			new Thread() {
				public void run() {
					saved(T_PostMobileAgent.postSucceeds(T_StaticConfig.JALMELIO_PUSH_USERHEADER_URL, params), photo);
				}
			}.start();
		} catch (Exception e) {
			// Any failure in opening, decoding or compressing the picture ends here, including a
			// null bitmap from an undecodable pick, and is shown as a failed post.
			T_StaticMethod.toast(this, getString(R.string.t_market_jalmelio_center_edit_post_fail));
		}
	}

	/** On the UI thread: tells the outcome; a saved profile answers RESULT_OK, a saved nickname also leaves. */
	private void saved(final boolean ok, final Bitmap avatar) {
		// Worker threads call this method, so all view work is posted to handler.
		handler.post(new Runnable() {
			public void run() {
				T_StaticMethod.toast(CenterUserEdit.this, getString(ok ? R.string.t_market_jalmelio_center_edit_post_surccess
						: R.string.t_market_jalmelio_center_edit_post_fail));
				if (!ok) {
					return;
				}
				// RESULT_OK tells Center to fetch the profile again; it is set after either kind
				// of change.
				setResult(RESULT_OK);
				// After an avatar upload the screen stays open and shows the new picture; after a
				// profile save it closes.
				if (avatar != null) {
					headerImage.setBackgroundDrawable(new BitmapDrawable(getResources(), avatar));
				} else {
					finish();
				}
			}
		});
	}
}

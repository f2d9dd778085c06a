/*
 * Shows and cycles the ringer mode in the main switcher row. Each setImageResource call moves the
 * shared state byte from off to on to vibrate and back to off, sets the icon, mirrors it to the
 * popup's sound image while the popup is open, and then soundLogic applies the mode through
 * AudioManager. init reads the current ringer mode into state and the icon and registers an
 * AudioReceiver that calls init on each ringer-mode broadcast; onDetachedFromWindow unregisters
 * it.
 */
package com.jalmelio.home.widget.switcher;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jalmelio.home.R;

/**
 * sound switcher
 * 
 */
public class SoundSwitcherView extends AbstractSwitcherView {

	/**
	 * Fetched lazily by whichever of init or soundLogic runs first.
	 */
	private AudioManager audioManager;
	private Vibrator vibrator;
	AudioReceiver audioReceiver = null;

	public static final byte sound_off = 0;
	public static final byte sound_on = 1;
	public static final byte sound_vibrate = 2;
	/**
	 * Position in the off, on, vibrate cycle; init replaces it with the system's current mode.
	 */
	byte state = 0;

	public SoundSwitcherView(Context context) {
		super(context);

	}

	public SoundSwitcherView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Steps state first so the icon and ringer match the new position: state 0 (off) becomes 1,
	 * the on icon is set and soundLogic sets RINGER_MODE_NORMAL.
	 */
	@Override
	public void setImageResource() {

		if (state == sound_off) {
			state = sound_on;
			this.setImageViewId(R.drawable.switcher_sound_state_on);
		} else if (state == sound_on) {
			this.setImageViewId(R.drawable.switcher_sound_state_vibrate);
			state = sound_vibrate;
		} else if (state == sound_vibrate) {
			this.setImageViewId(R.drawable.switcher_sound_state_off);
			state = sound_off;
		}

		if (imageView != null) {
			imageView.setImageResource(getImageViewId());
		}
		// While the popup is open (static mode is model_detail) the same icon is copied to
		// img_sound, found through the context, which must then be an Activity whose layout holds
		// that id.
		if (aiJalmeLioSwitcherView.mode == aiJalmeLioSwitcherView.model_detail) {
			ImageView v = (ImageView) ((Activity) context)
					.findViewById(R.id.img_sound);
			v.setImageResource(getImageViewId());
		}

		soundLogic();
	}

	private void soundLogic() {
		if (audioManager == null) {
			audioManager = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
		}
		if (state == sound_on) {
			audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		} else if (state == sound_vibrate) {
			audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
			vibrator = (Vibrator) context
					.getSystemService(Context.VIBRATOR_SERVICE);
			// Waits 400 ms, vibrates 50 ms, and with repeat index -1 plays once, as a cue for
			// vibrate mode.
			long[] pattern = { 400, 50 };
			vibrator.vibrate(pattern, -1);
		} else if (state == sound_off) {
			audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		}
	}

	@Override
	public void init() {
		// init is called again by the receiver, so the null check keeps one registration.
		if (audioReceiver == null) {
			audioReceiver = new AudioReceiver();
			context.registerReceiver(audioReceiver,
					new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION));
		}

		if (audioManager == null) {
			audioManager = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
		}

		// Any other ringer mode leaves state and the icon as they were.
		if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
			state = sound_off;
			this.setImageViewId(R.drawable.switcher_sound_state_off);
		} else if ((audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE)) {
			state = sound_vibrate;
			this.setImageViewId(R.drawable.switcher_sound_state_vibrate);
		} else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
			state = sound_on;
			this.setImageViewId(R.drawable.switcher_sound_state_on);
		}

		if (imageView != null) {
			imageView.setImageResource(getImageViewId());
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		context.unregisterReceiver(audioReceiver);
		audioReceiver = null;
	}

	private class AudioReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Also fires for changes made by soundLogic, so state is re-read from the system after
			// each tap.
			if (AudioManager.RINGER_MODE_CHANGED_ACTION.equals(action)) {
				init();
			}

		}

	}

}

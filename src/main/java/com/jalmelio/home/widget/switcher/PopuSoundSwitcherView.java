/*
 * Shows the phone's ringer mode in a popup switcher and steps it through a cycle. Each
 * setImageResource call moves the shared state byte from off to on to vibrate and back to off,
 * sets the matching icon, and then soundLogic pushes the new mode to AudioManager. init reads the
 * current ringer mode into state, picks the icon, and registers an AudioReceiver whose broadcasts
 * call init again, so the view follows mode changes made anywhere. Registration happens in init
 * and is undone in onDetachedFromWindow.
 */
package com.jalmelio.home.widget.switcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Vibrator;
import android.util.AttributeSet;

import com.jalmelio.home.R;

public class PopuSoundSwitcherView extends AbstractSwitcherView {

	/**
	 * Fetched lazily from the context by whichever of init or soundLogic runs first.
	 */
	private AudioManager audioManager;
	private Vibrator vibrator;
	AudioReceiver audioReceiver = null;

	public static final byte sound_off = 0;
	public static final byte sound_on = 1;
	public static final byte sound_vibrate = 2;
	/**
	 * Current position in the off, on, vibrate cycle, always one of the three constants above;
	 * init overwrites it from the system ringer mode.
	 */
	byte state = 0;

	public PopuSoundSwitcherView(Context context) {
		super(context);

	}

	public PopuSoundSwitcherView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Advances the cycle before acting, so the icon and ringer show the new state: for example
	 * state 1 (on) becomes 2, the vibrate icon is set and soundLogic switches the ringer to
	 * vibrate.
	 */
	@Override
	public void setImageResource() {

		if (state == sound_off) {
			state = sound_on;
			this.setImageViewId(R.drawable.switcher_sound_state_popu_on);
		} else if (state == sound_on) {
			this.setImageViewId(R.drawable.switcher_sound_state_popu_vibrate);
			state = sound_vibrate;
		} else if (state == sound_vibrate) {
			this.setImageViewId(R.drawable.switcher_sound_state_popu_off);
			state = sound_off;
		}

		if (imageView != null) {
			imageView.setImageResource(getImageViewId());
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
			// Pattern for Vibrator.vibrate: wait 400 ms, then vibrate 50 ms; repeat index -1 plays
			// it once as a short cue for vibrate mode.
			long[] pattern = { 400, 50 };
			vibrator.vibrate(pattern, -1);
		} else if (state == sound_off) {
			audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		}
	}

	@Override
	public void init() {
		// The receiver calls init on every broadcast, so this null check keeps it registered only
		// once.
		if (audioReceiver == null) {
			audioReceiver = new AudioReceiver();
			context.registerReceiver(audioReceiver,
					new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION));
		}

		if (audioManager == null) {
			audioManager = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
		}

		// A ringer mode outside these three leaves state and the icon unchanged.
		if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
			state = sound_off;
			this.setImageViewId(R.drawable.switcher_sound_state_popu_off);
		} else if ((audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE)) {
			state = sound_vibrate;
			this.setImageViewId(R.drawable.switcher_sound_state_popu_vibrate);
		} else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
			state = sound_on;
			this.setImageViewId(R.drawable.switcher_sound_state_popu_on);
		}

		if (imageView != null) {
			imageView.setImageResource(getImageViewId());
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Clearing the field lets a later init register a fresh receiver.
		context.unregisterReceiver(audioReceiver);
		audioReceiver = null;
	}

	private class AudioReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Reruns init on each ringer-mode change, including ones soundLogic causes, so state
			// matches the system even when another app changes the mode.
			if (AudioManager.RINGER_MODE_CHANGED_ACTION.equals(action)) {
				init();
			}

		}

	}

}

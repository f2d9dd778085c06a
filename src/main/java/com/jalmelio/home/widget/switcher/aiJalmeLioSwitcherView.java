/*
 * Hosts the row of switchers and a popup with a larger set of them. After inflation it initializes
 * each switcher child of R.id.main in title mode and makes the img_switcher_more button open the
 * popup. The popup is built once from the detail layout through the Launcher's inflater and shown
 * again on later taps, with its switchers reinitialized each time. The static mode field tells the
 * sound and Wi-Fi switchers whether the popup is open, and long presses on title switchers and the
 * button are forwarded to this view.
 */
package com.jalmelio.home.widget.switcher;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.jalmelio.home.Launcher;
import com.jalmelio.home.R;

public class aiJalmeLioSwitcherView extends LinearLayout implements
		View.OnLongClickListener {

	public static final byte model_title = 1;
	public static final byte model_detail = 2;
	/**
	 * Static, so every switcher reads the same mode. It becomes model_detail when the popup opens
	 * and model_title when the popup is dismissed.
	 */
	public static byte mode;
	private ImageView iv_more = null;
	private PopupWindow popupWindow;
	/**
	 * Must be set with setLauncher before the first tap on the more button, because building the
	 * popup uses its layout inflater; onFinishInflate only logs when it is missing.
	 */
	private Launcher mLauncher;

	public aiJalmeLioSwitcherView(Context context) {
		super(context);
	}

	public aiJalmeLioSwitcherView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLauncher(Launcher launcher) {
		this.mLauncher = launcher;
	}

	@Override
	protected void onFinishInflate() {
		if (mLauncher == null) {
			Log.i("aiJalmeLioSwitcherView", "---------mLauncher is null-----------");
		}
		init(model_title);
		iv_more = (ImageView) findViewById(R.id.img_switcher_more);
		iv_more.setOnLongClickListener(this);
		iv_more.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				initPopupWindow();
			}
		});

	}

	/**
	 * Title mode walks the direct children of R.id.main; detail mode walks two levels, rows inside
	 * detail_layout and the cells of each row. The casts require every visited child to be a
	 * LinearLayout and each row a ViewGroup; only AbstractSwitcherView children get initView then
	 * init. Detail mode reads popupWindow, so it may only run once the popup exists.
	 */
	public void init(int m) {
		if (m == model_title) {
			ViewGroup vg = (ViewGroup) findViewById(R.id.main);
			// init every widget
			int count = vg.getChildCount();
			for (int i = 0; i < count; i++) {
				LinearLayout ll = (LinearLayout) vg.getChildAt(i);
				// Title-mode switchers also pass long presses to this view; detail-mode ones do
				// not.
				if (ll instanceof AbstractSwitcherView) {
					((AbstractSwitcherView) ll).initView(ll);
					((AbstractSwitcherView) ll).init();
					((AbstractSwitcherView) ll).setOnLongClickListener(this);
				}
			}
		} else if (m == model_detail) {
			ViewGroup vg = (ViewGroup) popupWindow.getContentView()
					.findViewById(R.id.detail_layout);
			if (vg != null) {
				// init every widget
				int count = vg.getChildCount();
				for (int i = 0; i < count; i++) {
					ViewGroup vg1 = (ViewGroup) vg.getChildAt(i);
					// init every widget
					int count1 = vg1.getChildCount();
					for (int j = 0; j < count1; j++) {
						LinearLayout ll = (LinearLayout) vg1.getChildAt(j);
						if (ll instanceof AbstractSwitcherView) {
							((AbstractSwitcherView) ll).initView(ll);
							((AbstractSwitcherView) ll).init();
						}
					}
				}
			}
		}

	}

	private void initPopupWindow() {
		// Set before any branch, so a tap while the popup is already showing only reasserts detail
		// mode.
		mode = model_detail;
		// Reusing the popup: showing it again and rerunning init refreshes icons that may have
		// changed while it was hidden.
		if (popupWindow != null && !popupWindow.isShowing()) {
			popupWindow.showAtLocation((View) findViewById(R.id.main), Gravity.CENTER,
					0, 0);
			init(model_detail);
		} else if (popupWindow == null) {
			View popupWindowView = mLauncher.getLayoutInflater().inflate(
					R.layout.jalmelio_switcher_detail_widget,
					(ViewGroup) findViewById(R.id.detail_layout));
			Drawable bg = getResources().getDrawable(
					R.drawable.folder_background);
			bg.getIntrinsicWidth();
			bg.getIntrinsicHeight();

			popupWindow = new PopupWindow(popupWindowView,
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			// Focus lets the popup receive key events, which the back-key listener below needs.
			popupWindow.setFocusable(true);
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					// Runs on every dismissal, so mode returns to model_title however the popup
					// closes.
					mode = model_title;
				}
			});
			popupWindowView.setFocusableInTouchMode(true);
			popupWindowView.setOnKeyListener(new OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// Only the back key is consumed; other keys return false and pass on.
					boolean back = false;
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						popupWindow.dismiss();
						mode = model_title;
						back = true;
					}
					return back;
				}
			});
			popupWindow.showAtLocation((View) findViewById(R.id.main), Gravity.CENTER,
					0, 0);
			init(model_detail);
		}

	}

	@Override
	public boolean onLongClick(View v) {

		// A long press on any registered child becomes a long press on this container, so its own
		// long-click handling acts for the whole row.
		return performLongClick();
	}

}

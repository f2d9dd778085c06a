/*
 * A custom Android view that shows the current time and date as digit images instead of text.
 * Setup inflates a layout into this view, looks up one ImageView per digit and fills them once
 * from a fresh Calendar. While the view is attached, a Runnable ticker re-reads the clock, swaps
 * the digit images and reposts itself on the next whole second through a Handler. Attach and
 * detach start and stop the ticker and register and unregister a settings observer that refreshes
 * mFormat. The calendar, the time fields and the three drawable tables are shared by setup and the
 * ticker.
 */
package com.jalmelio.home.widget.time;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalmelio.home.R;

import java.util.Calendar;

public class LightDigitalClock extends LinearLayout {

	Calendar mCalendar;
	private final static String CURDATE = "yyyy/MM/dd";
	private final static String m12 = "h";
	private final static String m24 = "k";
	private final static String hm = "h:mm";
	private final static String mm = "mm";
	private final static String km = "k:mm";
	private Context mContext = null;
	private FormatChangeObserver mFormatChangeObserver;

	/**
	 * The ticker checks mTickerStopped first on every run, so setting the flag ends the
	 * self-reposting chain at its next scheduled run.
	 */
	private Runnable mTicker;
	private Handler mHandler;
	private boolean mTickerStopped = false;
	String mFormat;
	private ImageView iHourHigh = null, iHourLow = null;
	private ImageView iMinuteHigh = null, iMinuteLow = null;
	private ImageView iYearTho = null, iYearHun = null, iYearTen = null,
			iYearOne = null, iMonthTen = null, iMonthOne = null, iDayTen = null,
			iDayOne = null, iWeek = null,iMonthSplit = null;
	private ViewGroup.MarginLayoutParams mTenlp = null, mOnelp = null,mSplitlp = null, dTenlp = null,
			dOnelp = null;
	private int slotIndex = 0, slotCount = 0, slotStep = 0;
	private int amorpm = 0;
	private int hour, month, minute, second, year, day, week;
	private boolean change = false;

	/**
	 * Time digit images indexed by digit value, so did[7] draws a 7.
	 */
	final int[] did = new int[] { R.drawable.jalmelio_time_0,
			R.drawable.jalmelio_time_1, R.drawable.jalmelio_time_2,
			R.drawable.jalmelio_time_3, R.drawable.jalmelio_time_4,
			R.drawable.jalmelio_time_5, R.drawable.jalmelio_time_6,
			R.drawable.jalmelio_time_7, R.drawable.jalmelio_time_8,
			R.drawable.jalmelio_time_9, };
	final int[] yid = new int[] { R.drawable.jalmelio_date_0,
			R.drawable.jalmelio_date_1, R.drawable.jalmelio_date_2,
			R.drawable.jalmelio_date_3, R.drawable.jalmelio_date_4,
			R.drawable.jalmelio_date_5, R.drawable.jalmelio_date_6,
			R.drawable.jalmelio_date_7, R.drawable.jalmelio_date_8,
			R.drawable.jalmelio_date_9, };
	/**
	 * Indexed by DAY_OF_WEEK minus 1, so Sunday (1) maps to index 0, the first entry.
	 */
	final int[] wid = new int[] { R.drawable.jalmelio_week_1,
			R.drawable.jalmelio_week_2, R.drawable.jalmelio_week_3,
			R.drawable.jalmelio_week_4, R.drawable.jalmelio_week_5,
			R.drawable.jalmelio_week_6, R.drawable.jalmelio_week_7, };

	public LightDigitalClock(Context context) {
		super(context);
		initClock(context);
	}

	public LightDigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
		initClock(context);
	}

	/**
	 * addView must come before the findViewById calls, because they search this view's children
	 * and would return null without the inflated layout. The margin casts require the layout to
	 * give those views MarginLayoutParams.
	 */
	private void initClock(Context context) {

		View look = View.inflate(context, R.layout.jalmelio_light_time, null);
		mContext = context;
		int pxForNumsW = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources()
						.getDisplayMetrics());
		addView(look);

		iHourHigh = (ImageView) this.findViewById(R.id.iHourHigh);
		iHourLow = (ImageView) this.findViewById(R.id.iHourLow);
		iMinuteHigh = (ImageView) this.findViewById(R.id.iMinuteHigh);
		iMinuteLow = (ImageView) this.findViewById(R.id.iMinuteLow);
		iYearTho = (ImageView) this.findViewById(R.id.iYearTho);
		iYearHun = (ImageView) this.findViewById(R.id.iYearHun);
		iYearTen = (ImageView) this.findViewById(R.id.iYearTen);
		iYearOne = (ImageView) this.findViewById(R.id.iYearOne);
		iMonthTen = (ImageView) this.findViewById(R.id.iMonthTen);
		iMonthOne = (ImageView) this.findViewById(R.id.iMonthOne);
		iDayTen = (ImageView) this.findViewById(R.id.iDayTen);
		iDayOne = (ImageView) this.findViewById(R.id.iDayOne);
		iWeek = (ImageView) this.findViewById(R.id.iWeek);
		iMonthSplit = (ImageView) this.findViewById(R.id.iMonthSplit);

		mTenlp = (ViewGroup.MarginLayoutParams) iMonthTen.getLayoutParams();
		mOnelp = (ViewGroup.MarginLayoutParams) iMonthOne.getLayoutParams();
		mSplitlp = (ViewGroup.MarginLayoutParams) iMonthSplit.getLayoutParams();
		dTenlp = (ViewGroup.MarginLayoutParams) iDayTen.getLayoutParams();
		dOnelp = (ViewGroup.MarginLayoutParams) iDayOne.getLayoutParams();
		if (mCalendar == null) {
			mCalendar = Calendar.getInstance();
		}

		mCalendar = Calendar.getInstance();
		amorpm = mCalendar.get(Calendar.AM_PM);
		// HOUR runs 0 to 11, and adding 12 for PM gives 0 to 23. For example, 3 PM gives 3 + 12 =
		// 15, so the digits always show a 24-hour value.
		hour = mCalendar.get(Calendar.HOUR);
		if (amorpm == Calendar.PM) {
			hour = hour + 12;
		}
		minute = mCalendar.get(Calendar.MINUTE);
		second = mCalendar.get(Calendar.SECOND);

		year = mCalendar.get(Calendar.YEAR);
		// MONTH is zero-based, so adding 1 gives 1 to 12 for the two-digit split below.
		month = mCalendar.get(Calendar.MONTH) + 1;
		day = mCalendar.get(Calendar.DAY_OF_MONTH);
		// DAY_OF_WEEK runs 1 to 7, so subtracting 1 gives 0 to 6, the valid index range of wid.
		week = mCalendar.get(Calendar.DAY_OF_WEEK) - 1;
		// An hour below 10 hides the tens image, so 7 shows as "7" rather than "07". Minutes
		// always keep both digits.
		if ((hour / 10) == 0)
			iHourHigh.setVisibility(View.GONE);
		else
			iHourHigh.setVisibility(View.VISIBLE);

		iHourHigh.setImageResource(did[hour / 10]);
		iHourLow.setImageResource(did[hour % 10]);
		iMinuteHigh.setImageResource(did[minute / 10]);
		iMinuteLow.setImageResource(did[minute % 10]);
		// Each date digit is picked by division and remainder. A year of 3456 gives 3, 4, 5 and 6.
		// This assumes a four-digit year, since yid has only ten entries.
		iYearTho.setImageResource(yid[year / 1000]);
		iYearHun.setImageResource(yid[year % 1000 / 100]);
		iYearTen.setImageResource(yid[year % 1000 % 100 / 10]);
		iYearOne.setImageResource(yid[year % 1000 % 100 % 10]);
		iMonthTen.setImageResource(yid[month / 10]);
		iMonthOne.setImageResource(yid[month % 10]);
		iDayTen.setImageResource(yid[day / 10]);
		iDayOne.setImageResource(yid[day % 10]);
		iWeek.setImageResource(wid[week]);
		mFormatChangeObserver = new FormatChangeObserver();
		setFormat();

	}

	@Override
	protected void onAttachedToWindow() {
		// The flag is cleared so that re-attaching after a detach starts ticking again.
		mTickerStopped = false;
		super.onAttachedToWindow();
		// Listens to all system settings, including descendants, so that a change to the
		// 12/24-hour setting reaches setFormat(), while the clock is on screen.
		getContext().getContentResolver().registerContentObserver(
				Settings.System.CONTENT_URI, true, mFormatChangeObserver);
		// The Handler binds to the attaching thread's looper, so every tick updates the views on
		// that thread.
		mHandler = new Handler();

		mTicker = new Runnable() {
			@Override
			public void run() {
				if (mTickerStopped)
					return;
				mCalendar.setTimeInMillis(System.currentTimeMillis());
				amorpm = mCalendar.get(Calendar.AM_PM);
				hour = mCalendar.get(Calendar.HOUR);
				if (amorpm == Calendar.PM) {
					hour = hour + 12;
				}
				minute = mCalendar.get(Calendar.MINUTE);
				second = mCalendar.get(Calendar.SECOND);
				if ((hour / 10) == 0)
					iHourHigh.setVisibility(View.GONE);
				else
					iHourHigh.setVisibility(View.VISIBLE);
				iHourHigh.setImageResource(did[hour / 10]);
				iHourLow.setImageResource(did[hour % 10]);
				iMinuteHigh.setImageResource(did[minute / 10]);
				iMinuteLow.setImageResource(did[minute % 10]);

				year = mCalendar.get(Calendar.YEAR);
				month = mCalendar.get(Calendar.MONTH) + 1;
				day = mCalendar.get(Calendar.DAY_OF_MONTH);

				iYearTho.setImageResource(yid[year / 1000]);
				iYearHun.setImageResource(yid[year % 1000 / 100]);
				iYearTen.setImageResource(yid[year % 1000 % 100 / 10]);
				iYearOne.setImageResource(yid[year % 1000 % 100 % 10]);
				iMonthTen.setImageResource(yid[month / 10]);
				iMonthOne.setImageResource(yid[month % 10]);
				iDayTen.setImageResource(yid[day / 10]);
				iDayOne.setImageResource(yid[day % 10]);
				

				week = mCalendar.get(Calendar.DAY_OF_WEEK) - 1;
				 iWeek.setImageResource(wid[week]);	
				 
				invalidate();

				// schedule the next tick on the next whole second
				long now = SystemClock.uptimeMillis();
				// Rounds up to the next whole second of uptime, the time base postAtTime expects.
				// For example, now = 12345 gives 12345 + 655 = 13000.
				long next = now + (1000 - now % 1000);

				mHandler.postAtTime(mTicker, next);
			}
		};

		// Running the first tick directly shows the current time at once and schedules every later
		// tick.
		mTicker.run();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The pending tick is not removed from the Handler. It runs once more, sees the flag and
		// returns without reposting.
		mTickerStopped = true;
		getContext().getContentResolver().unregisterContentObserver(mFormatChangeObserver);
	}

	private boolean get24HourMode() {
		return DateFormat.is24HourFormat(getContext());
	}

	/**
	 * Created with its own Handler, so onChange is delivered on the looper of the thread that
	 * built the view.
	 */
	private class FormatChangeObserver extends ContentObserver {
		public FormatChangeObserver() {
			super(new Handler());
		}

		@Override
		public void onChange(boolean selfChange) {
			setFormat();
		}
	}

	/**
	 * Chooses the pattern from the system 12/24-hour setting: "k:mm" when 24-hour mode is on,
	 * otherwise "h:mm".
	 */
	private void setFormat() {
		if (get24HourMode()) {
			mFormat = km;
		} else {
			mFormat = hm;
		}
	}

	/**
	 * Each date-row view takes the left margin of the view before it: day-one from day-ten,
	 * day-ten from the split, the split from month-one, and month-one from month-ten. The order
	 * matters because each step reads a neighbour's margin before that neighbour is overwritten.
	 * requestLayout makes each change take effect.
	 */
	private void resetMargin() {
		change = true;
		dOnelp.setMargins(dTenlp.leftMargin, dOnelp.topMargin,
				dOnelp.rightMargin, dOnelp.bottomMargin);
		iDayOne.requestLayout();
		dTenlp.setMargins(mSplitlp.leftMargin, dTenlp.topMargin,
				dTenlp.rightMargin, dTenlp.bottomMargin);
		iDayTen.requestLayout();
		mSplitlp.setMargins(mOnelp.leftMargin, mSplitlp.topMargin,
				mSplitlp.rightMargin, mSplitlp.bottomMargin);
		iMonthSplit.requestLayout();
		mOnelp.setMargins(mTenlp.leftMargin, mOnelp.topMargin,
				mOnelp.rightMargin, mOnelp.bottomMargin);
		iMonthOne.requestLayout();
	}

	/**
	 * Uses the calendar passed in, not the field. DAY_OF_WEEK minus 1 indexes the seven labels
	 * starting at Sunday, and a negative index is clamped to 0.
	 */
	public static String getWeekOfDate(Calendar mCalendar) {

		String[] weekDays = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
		int w = mCalendar.get(Calendar.DAY_OF_WEEK) - 1;
		if (w < 0)
			w = 0;
		return weekDays[w];
	}

}

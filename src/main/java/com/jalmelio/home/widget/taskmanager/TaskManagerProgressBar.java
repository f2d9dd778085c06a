/*
 * Draws one gauge bar with its percentage centred as text and a head image at the fill level,
 * picked by progress band. setProgress updates the text before the superclass stores the value.
 * onDraw then measures the text, reloads the head bitmap for the current band and draws both over
 * the bar.
 */
package com.jalmelio.home.widget.taskmanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.jalmelio.home.R;

public class TaskManagerProgressBar extends ProgressBar {
	
	private String text;
	
	private Paint mPaint;
	
	private Bitmap headBitmap = null;
	
	private Context context = null;
	
	private float headY;
	
	private Drawable headDrawable = null;
	
	private Rect rect = null;
	
	public TaskManagerProgressBar(Context context, AttributeSet attrs, int defStyle){
		
		super(context, attrs, defStyle);
		this.context = context;
		headImageInfo();
		initText();
	}
	
	public TaskManagerProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		headImageInfo();
		initText();
		
	}

	public TaskManagerProgressBar(Context context) {
		super(context);
		this.context = context;
		headImageInfo();
		initText();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Text bounds are relative to the baseline origin, so subtracting their centre from the
		// view's centre centres the string both ways.
		rect = new Rect();
		mPaint.getTextBounds(text, 0, text.length(), rect);
		int x = (getWidth() / 2) - rect.centerX();
		int y = (getHeight() / 2) - rect.centerY();
		
		// Decoded again on every draw so that the head follows the band as progress crosses 60 and
		// 80.
		headImageInfo();
		
		// No head is drawn at 8 or below, or at max. With max 100, progress 40 and height 200,
		// headY = 60*200/100 - 3 = 117, computed in ints before the subtraction.
		if(getProgress() > 8){
			if(getProgress() != getMax()){
				headY = ((getMax() - getProgress()) * getHeight()) /getMax() - 3;
				canvas.drawBitmap(headBitmap, 0, headY, null);
			}
		}
		
		canvas.drawText(text, x, y, mPaint);
	}
	
	private void initText() {
		
		mPaint = new Paint();
		mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		// Paint text size is in pixels.
		mPaint.setTextSize(10);
		mPaint.setColor(Color.WHITE);
	}
	
	private int headImage(){
		
	    int pro = getProgress();
		
		// Same thresholds as TaskManager.progressBG, so the head matches the visible bar.
		if(pro > 80){
			return R.drawable.jalmelio_taskmanager_head_full;
		}else if(pro > 60){
			return R.drawable.jalmelio_taskmanager_head_medium;
		}else {
			return R.drawable.jalmelio_taskmanager_head_normal;
		}
	}
	
	private void headImageInfo(){
		
		headBitmap = BitmapFactory.decodeResource(getResources(), headImage());
	}

	@Override
	public synchronized void setProgress(int progress) {
		
		setText(progress);
		super.setProgress(progress);
		
	}

	private void setText(int progress) {
		
		// Integer division: with max 200 and progress 75 the text is 37%.
		int i = (progress * 100) / getMax();
		text = String.valueOf(i) + "%";  
	}
}

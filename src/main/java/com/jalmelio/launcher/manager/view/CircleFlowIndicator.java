/*
 * Draws one dot per item of its ViewFlow and redraws whenever the flow reports a switch; the count
 * is read from the flow at each measure and draw.
 */
package com.jalmelio.launcher.manager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewFlow, one per item, the current one filled white, the others grey.
 */
public class CircleFlowIndicator extends View {

	private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private ViewFlow viewFlow;
	private int current = 0;

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 4 dp in pixels, for example 8 px at density 2; dot centres are 3 radii apart.
		radius = 4 * context.getResources().getDisplayMetrics().density;
		activePaint.setColor(Color.WHITE);
		inactivePaint.setColor(Color.GRAY);
	}

	void setViewFlow(ViewFlow flow) {
		viewFlow = flow;
		invalidate();
	}

	void onSwitched(int position) {
		current = position;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = viewFlow == null ? 0 : viewFlow.getCount();
		// Width is count * 3r + r, so 5 dots at r = 8 give 128 px; height is one diameter plus 2
		// px.
		setMeasuredDimension(resolveSize((int) (count * 3 * radius + radius), widthMeasureSpec),
				resolveSize((int) (2 * radius + 2), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = viewFlow == null ? 0 : viewFlow.getCount();
		// The dots span count * 3r - r from first edge to last, and this centres that span; with 5
		// dots, r = 8 and width 128 the first centre is at 16.
		float left = (getWidth() - (count * 3 * radius - radius)) / 2 + radius;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * 3 * radius, getHeight() / 2f, radius, i == current ? activePaint : inactivePaint);
		}
	}
}

package com.ralnenor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * 配置等待进度环: a ring filled to mProgress / mTotalProgress, with a text in its centre.
 */
public class CircleProgressBar extends View {

	/** Full scale of the ring, in the milliseconds that showSmartDlg counts */
	public int mTotalProgress = 60000;
	/**
	 * Written by the worker thread in setProgress and read by onDraw on the UI thread, so it is
	 * volatile.
	 */
	private volatile int mProgress = 0;
	private int mRadius = 100;
	private int mStroke = 20;
	private String mText = "";
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleProgressBar(Context context) {
		super(context);
	}

	public void setRadiusStroke(int radius, int stroke, String text) {
		mRadius = radius;
		mStroke = stroke;
		mText = text;
		invalidate();
	}

	/**
	 * Called from the worker thread of showSmartDlg, so it redraws with postInvalidate.
	 */
	public void setProgress(int progress) {
		mProgress = progress;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float x = getWidth() / 2f;
		float y = getHeight() / 2f;
		RectF oval = new RectF(x - mRadius, y - mRadius, x + mRadius, y + mRadius);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(mStroke);
		// 底环
		mPaint.setColor(Color.GRAY);
		canvas.drawArc(oval, 0, 360, false, mPaint);
		// 进度
		mPaint.setColor(Color.WHITE);
		// Sweep from the top (-90) in proportion to mTotalProgress, e.g. 30000 of 60000 gives 180
		// degrees. The 360f makes the product float, so it cannot overflow int.
		canvas.drawArc(oval, -90, 360f * mProgress / mTotalProgress, false, mPaint);
		mPaint.setStyle(Paint.Style.FILL);
		// The text size follows the stroke width.
		mPaint.setTextSize(mStroke);
		mPaint.setTextAlign(Paint.Align.CENTER);
		// ascent is negative, so this moves the baseline down by half the text height and centres
		// the text on y.
		canvas.drawText(mText, x, y - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
	}

}

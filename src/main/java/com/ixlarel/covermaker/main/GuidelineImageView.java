/*
 * Draws a dashed guide grid over the image, with vertical and horizontal lines at a quarter, a
 * half and three quarters of the canvas. Each line is drawn in white, with a black copy 2 px
 * further right or down as its shadow. setHighlights turns the shadow of a centre line red for the
 * next draw only, because onDraw clears each flag after using it.
 */
package com.ixlarel.covermaker.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.image.DensityUtils;

public class GuidelineImageView extends AppCompatImageView {
	public GuidelineImageView(Context context,
							  @Nullable AttributeSet attrs) {
		super(context, attrs);

		initPaint(context);
	}

	private Paint guidePaint;
	boolean highlightVertical = false, highlightHorizontal = false;
	private Context viewContext;

	private void drawLine(Canvas canvas, int startX, int startY, int stopX, int stopY,
						   Paint paint) {
		Path path = new Path();
		path.moveTo(startX, startY);
		path.lineTo(stopX, stopY);
		canvas.drawPath(path, paint);
	}

	private void initPaint(Context context) {
		viewContext = context;
		guidePaint = new Paint();
		guidePaint.setColor(Color.WHITE);
		guidePaint.setStrokeWidth(DensityUtils.dpToPx(context, 2));
		// Dashes and gaps are 5 px each with phase 1, on a stroke 2dp wide.
		DashPathEffect dashPathEffect = new DashPathEffect(new float[] {5,5},1);
		guidePaint.setPathEffect(dashPathEffect);
		guidePaint.setStyle(Paint.Style.STROKE);
	}

	/**
	 * Requests a redraw so that the red centre shadow appears at once.
	 */
	public void setHighlights(boolean vertical, boolean horizontal) {
		highlightVertical = vertical;
		highlightHorizontal = horizontal;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int canvasWidth = canvas.getWidth();
		int canvasHeight = canvas.getHeight();
		guidePaint.setColor(Color.WHITE);
		// For a 1000 by 600 canvas the lines fall at x 250, 500, 750 and y 150, 300, 450; integer
		// division truncates odd sizes.
		int x1 = canvasWidth / 4;
		drawLine(canvas, x1, 0, x1, canvasHeight, guidePaint);
		int x2 = (canvasWidth / 2);
		drawLine(canvas, x2, 0, x2, canvasHeight, guidePaint);
		int x3 = canvasWidth * 3 / 4;
		drawLine(canvas, x3, 0, x3, canvasHeight, guidePaint);

		int y1 = canvasHeight / 4;
		drawLine(canvas, 0, y1, canvasWidth, y1, guidePaint);
		int y2 = canvasHeight / 2;
		drawLine(canvas, 0, y2, canvasWidth, y2, guidePaint);
		int y3 = canvasHeight * 3 / 4;
		drawLine(canvas, 0, y3, canvasWidth, y3, guidePaint);
		//shadow
		guidePaint.setColor(Color.BLACK);
		// The shadows are drawn after the white lines, 2 px to the right of the vertical lines and
		// 2 px below the horizontal ones.
		int offset = 2;
		drawLine(canvas, x1 + offset, 0, x1 + offset, canvasHeight, guidePaint);
		int x2O = x2 + offset;
		// Only the centre shadow is tinted, and the flag is cleared here, so a later redraw
		// without setHighlights paints it black again.
		if(highlightVertical)
		{
			guidePaint.setColor(Color.RED);
			highlightVertical = false;
		}
		drawLine(canvas, x2O, 0, x2O, canvasHeight, guidePaint);
		// The colour is reset so the remaining shadows stay black after a red centre line.
		guidePaint.setColor(Color.BLACK);
		drawLine(canvas, x3 + offset, 0, x3 + offset, canvasHeight, guidePaint);

		drawLine(canvas, 0, y1 + offset, canvasWidth, y1 + offset, guidePaint);
		int y2O = y2 + offset;
		if(highlightHorizontal)
		{
			guidePaint.setColor(Color.RED);
			highlightHorizontal = false;
		}
		drawLine(canvas, 0, y2O, canvasWidth, y2O, guidePaint);

		guidePaint.setColor(Color.BLACK);
		drawLine(canvas, 0, y3 + offset, canvasWidth, y3 + offset, guidePaint);
	}
}

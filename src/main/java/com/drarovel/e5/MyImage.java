package com.drarovel.e5;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Sprite and text drawing for the game view.
 */
class MyImage {
	Paint textPaint = new Paint();

	Bitmap loadBitmap(Drawable drawable) {
		return ((BitmapDrawable)drawable).getBitmap();
	}

	/**
	 * Draws the bitmap with its top-left corner at (x, y).
	 */
	void drawImage(Canvas canvas, Bitmap bitmap, int x, int y, Paint paint) {
		canvas.drawBitmap(bitmap, x, y, paint);
	}

	/**
	 * Draws text at the given size in a "#rrggbb" colour, its baseline at y.
	 */
	void drawString(Canvas canvas, String text, int x, int y, int size, String colour) {
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(size);
		textPaint.setColor(Color.parseColor(colour));
		canvas.drawText(text, x, y, textPaint);
	}
}

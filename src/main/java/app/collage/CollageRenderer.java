/*
 * Draws a preview of a collage layout into a new bitmap at the largest size with the layout's
 * width-to-height ratio that fits the given width and height, over a translucent white background,
 * then fills one rectangle per cell, coloured by its content's kind.
 */
package app.collage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public class CollageRenderer {

	public static Bitmap render(final CollageLayout layout, final int width, final int height) {
		int targetWidth = width;
		// scale is width divided by height. Example: width 1000, height 500 and scale 1.5 give a
		// height of 667, which is too tall, so height becomes 500 and width round(500 * 1.5) =
		// 750.
		int targetHeight = (int) Math.round(targetWidth / layout.scale);
		if (targetHeight > height) {
			targetHeight = height;
			targetWidth = (int) Math.round(targetHeight * layout.scale);
		}
		final Bitmap bitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.argb(170, 255, 255, 255));
		final Paint paintGreen = new Paint();
		paintGreen.setColor(Color.argb(170, 0, 255, 0));
		final Paint paintGray = new Paint();
		paintGray.setColor(Color.argb(102, 102, 102, 102));
		for (final GridCell cell : layout.getCells()) {
			// Kind 0 draws green, 1 draws gray, and 2 uses the TextStyle's background colour. Any
			// other kind draws nothing.
			switch (cell.getContent().getKind()) {
			case 0:
				// Cell fractions are multiplied by the bitmap size, and the one-pixel inset on
				// each side leaves a visible gap between neighbouring cells.
				RectF rect = new RectF((float) (cell.getLeft() * targetWidth), (float) (cell.getTop() * targetHeight), (float) (cell.getLeft() * targetWidth + cell.getWidth() * targetWidth),
						(float) (cell.getTop() * targetHeight + cell.getHeight() * targetHeight));
				rect.inset(1, 1);
				canvas.drawRect(rect, paintGreen);
				break;
			case 1:
				rect = new RectF((float) (cell.getLeft() * targetWidth), (float) (cell.getTop() * targetHeight), (float) (cell.getLeft() * targetWidth + cell.getWidth() * targetWidth), (float) (cell
						.getTop() * targetHeight + cell.getHeight() * targetHeight));
				rect.inset(1, 1);
				canvas.drawRect(rect, paintGray);
				break;
			case 2:
				final Paint paintBackground = new Paint();
				// A kind-2 content that is not a TextStyle throws ClassCastException here.
				paintBackground.setColor(((TextStyle) cell.getContent()).getBackgroundColor());
				// Halving the alpha keeps these cells translucent even when the style colour is
				// opaque: 255 becomes 127.
				paintBackground.setAlpha(paintBackground.getAlpha() / 2);
				rect = new RectF((float) (cell.getLeft() * targetWidth), (float) (cell.getTop() * targetHeight), (float) (cell.getLeft() * targetWidth + cell.getWidth() * targetWidth), (float) (cell
						.getTop() * targetHeight + cell.getHeight() * targetHeight));
				rect.inset(1, 1);
				canvas.drawRect(rect, paintBackground);
				break;
			}
		}
		return bitmap;
	}

}

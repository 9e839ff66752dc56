// Stand-in for the J2ME layer (javax.microedition) as adapted for Android: not the real API, only what this game calls.
package javax.microedition.lcdui;

import android.graphics.Paint;
import android.graphics.Rect;

/** Draws on an Android canvas with J2ME's anchors; 0 means TOP|LEFT. */
public class Graphics {
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;

	private final android.graphics.Canvas canvas;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private final int unclipped;

	Graphics(android.graphics.Canvas canvas) {
		this.canvas = canvas;
		unclipped = canvas.save();
	}

	/** Replaces the clip, as in J2ME, instead of narrowing it. */
	public void setClip(int x, int y, int width, int height) {
		canvas.restoreToCount(unclipped);
		canvas.save();
		canvas.clipRect(x, y, x + width, y + height);
	}

	public void setColor(int rgb) {
		paint.setColor(0xFF000000 | rgb);
	}

	public void fillRect(int x, int y, int width, int height) {
		canvas.drawRect(x, y, x + width, y + height, paint);
	}

	public Font getFont() {
		return new Font(paint);
	}

	public void drawImage(Image image, int x, int y, int anchor) {
		canvas.drawBitmap(image.bitmap, left(x, image.getWidth(), anchor), top(y, image.getHeight(), anchor), paint);
	}

	/** Draws the whole image scaled into the rectangle. */
	public void drawImageRect(Image image, int x, int y, int width, int height) {
		canvas.drawBitmap(image.bitmap, null, new Rect(x, y, x + width, y + height), paint);
	}

	public void drawString(String text, int x, int y, int anchor) {
		Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
		int top = top(y, metrics.descent - metrics.ascent, anchor);
		canvas.drawText(text, left(x, Math.round(paint.measureText(text)), anchor), top - metrics.ascent, paint);
	}

	private static int left(int x, int width, int anchor) {
		if ((anchor & HCENTER) != 0) {
			return x - width / 2;
		}
		return (anchor & RIGHT) != 0 ? x - width : x;
	}

	private static int top(int y, int height, int anchor) {
		if ((anchor & VCENTER) != 0) {
			return y - height / 2;
		}
		return (anchor & BOTTOM) != 0 ? y - height : y;
	}
}

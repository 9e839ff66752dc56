// Stand-in for the J2ME layer (javax.microedition) as adapted for Android: not the real API, only what this game calls.
package javax.microedition.lcdui;

import android.graphics.Paint;

public class Font {
	private final Paint paint;

	Font(Paint paint) {
		this.paint = paint;
	}

	public int getHeight() {
		return Math.round(paint.getFontSpacing());
	}
}

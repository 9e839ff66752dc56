// Stand-in for the J2ME layer (javax.microedition) as adapted for Android: not the real API, only what this game calls.
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import javax.microedition.midlet.MIDlet;

/**
 * A view that the game paints. repaint may come from any thread: the paint itself runs on the UI
 * thread, into the view's own bitmap, which onDraw then shows. A canvas that is not shown, or
 * whose midlet is paused, paints nothing, and repaints asked for before a pending one runs are
 * folded into it.
 */
public abstract class Canvas extends View {
	private static final Handler UI = new Handler(Looper.getMainLooper());

	/** The size of the shown canvas, set before each paint. */
	public static int screenWidth;
	public static int screenHeight;

	private Bitmap bitmap;
	private Graphics screen;
	private boolean pending;

	private final Runnable painter = new Runnable() {
		@Override
		public void run() {
			synchronized (Canvas.this) {
				pending = false;
			}
			if (!isShown() || !((MIDlet) getContext()).isInForeground() || getWidth() == 0) {
				return;
			}
			if (bitmap == null || bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()) {
				bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
				screen = new Graphics(new android.graphics.Canvas(bitmap));
			}
			screenWidth = getWidth();
			screenHeight = getHeight();
			paint(screen);
			invalidate();
		}
	};

	protected Canvas() {
		super(MIDlet.current);
	}

	public void setFullScreenMode(boolean mode) {
		if (mode) {
			MIDlet.current.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	public void repaint() {
		synchronized (this) {
			if (pending) {
				return;
			}
			pending = true;
		}
		UI.post(painter);
	}

	protected abstract void paint(Graphics g);

	protected abstract void pointerPressed(int x, int y);

	protected abstract void pointerMove(int x, int y);

	protected abstract void pointerReleased(int x, int y);

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				pointerPressed(x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				pointerMove(x, y);
				break;
			case MotionEvent.ACTION_UP:
				pointerReleased(x, y);
				break;
		}
		return true;
	}

	@Override
	protected void onDraw(android.graphics.Canvas canvas) {
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, 0, 0, null);
		}
	}
}

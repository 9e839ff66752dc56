// Stand-in for the J2ME layer (javax.microedition) as adapted for Android: not the real API, only what this game calls.
package javax.microedition.midlet;

import android.app.Activity;

import java.util.Locale;

/**
 * A MIDlet is the game's activity: the activity's own lifecycle drives startApp (each resume),
 * pauseApp and destroyApp.
 */
public abstract class MIDlet extends Activity {
	/** Art-name suffix for each languageType: 0 English, 1 Chinese. */
	public static String[] StrlanEx = { "_en", "_cn" };
	public static int languageType;
	/** The running midlet, the context of the rest of the layer. */
	public static MIDlet current;

	private boolean destroyed;
	private boolean inForeground;

	protected void initMIDlet(MIDlet midlet, String packageName) {
		current = midlet;
		languageType = "zh".equals(Locale.getDefault().getLanguage()) ? 1 : 0;
	}

	public static String getLanguageEx() {
		return StrlanEx[languageType];
	}

	protected abstract void startApp() throws MIDletStateChangeException;

	protected abstract void pauseApp();

	protected abstract void destroyApp(boolean unconditional) throws MIDletStateChangeException;

	/** The midlet has cleaned up: the activity closes without another destroyApp. */
	public void notifyDestroyed() {
		destroyed = true;
		runOnUiThread(this::finish);
	}

	/** Between the activity's resume and its pause. */
	public boolean isInForeground() {
		return inForeground;
	}

	@Override
	protected void onResume() {
		super.onResume();
		inForeground = true;
		try {
			startApp();
		} catch (MIDletStateChangeException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		inForeground = false;
		pauseApp();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (!destroyed) {
			try {
				destroyApp(true);
			} catch (MIDletStateChangeException e) {
				e.printStackTrace();
			}
		}
	}
}

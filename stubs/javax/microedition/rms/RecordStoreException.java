// Stand-in for the J2ME layer (javax.microedition) as adapted for Android: not the real API, only what this game calls.
package javax.microedition.rms;

public class RecordStoreException extends Exception {
	public RecordStoreException(String message) {
		super(message);
	}
}

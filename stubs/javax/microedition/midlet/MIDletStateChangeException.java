// Stand-in for the J2ME layer (javax.microedition) as adapted for Android: not the real API, only what this game calls.
package javax.microedition.midlet;

public class MIDletStateChangeException extends Exception {
}

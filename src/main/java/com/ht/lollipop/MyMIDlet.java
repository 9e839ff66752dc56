/*
 * Runs as an Android activity hosting a MIDlet: it forwards lifecycle callbacks to HTAd and shows
 * a game canvas. The constructor records the instance in a static field, onCreate initializes ads,
 * startApp creates the canvas once and makes it current, and the back key raises an exit
 * confirmation together with the exit ad.
 */
package com.ht.lollipop;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import com.miratec.game.MyCanvas;
import com.ht.ad.HTAd;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class MyMIDlet extends MIDlet {

	public static MyMIDlet midlet;
	public static MyCanvas myGame;

	public MyMIDlet() {
		midlet = this;

		initMIDlet(this, "com.ht.lollipop");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		HTAd.initAd(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		HTAd.onDestroy(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		HTAd.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		HTAd.onResume(this);
	}

	@Override
	public void destroyApp(boolean unconditional)
			throws MIDletStateChangeException {
		midlet.notifyDestroyed();
		// Clearing the statics makes a later startApp build a fresh canvas.
		midlet = null;
		myGame = null;
	}

	@Override
	protected void pauseApp() {
	}

	// exit
	public static String[] exitStr = { "Are you exit ?", "是否退出游戏 ？" };
	public static String[] OkStr = { "Yes", "是" };
	public static String[] CancelStr = { "No", "否" };

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// languageType picks the message language: 0 selects the English strings, 1 the
			// Chinese ones.
			new AlertDialog.Builder(this).setMessage(exitStr[languageType])
					.setNegativeButton(CancelStr[languageType], new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}).setPositiveButton(OkStr[languageType],
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {
									MyMIDlet.this.finish();
								}
							}).show();

			// Requested right after the dialog is shown, without waiting for the user's answer;
			// returning true consumes the back key so the activity does not close on its own.
			HTAd.showAd(HTAd.AD_INDEX_GAME_EXIT);

			return true;
		}

		return false;
	}

	@Override
	protected void startApp() throws MIDletStateChangeException {
		// Repeated startApp calls keep the same game instead of starting over.
		if (myGame == null) {
			myGame = new MyCanvas();
		}

		Display.getDisplay(this).setCurrent(myGame);

	}

}

/*
 * Abstract callback whose callBack method subclasses implement.
 */
package com.miratec.game;

abstract class MenuCallBack {
	public abstract void callBack();
}

package com.miratec.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A button centred on its position, which takes touches inside its image's bounds. The static
 * calls take arrays that may hold null items.
 */
public class MenuItem {
	private Image image;
	private Image selectedImage; // shown while selected (a toggle)
	private Image pressedImage; // shown while pressed
	private float pressedScale = 1;
	private int x, y;
	private boolean selected;
	private boolean pressed;

	public static MenuItem initWithImg(Image image) {
		MenuItem item = new MenuItem();
		item.image = image;
		return item;
	}

	// drawn at scale while pressed
	public static MenuItem initWithImg(Image image, float scale) {
		MenuItem item = initWithImg(image);
		item.pressedScale = scale;
		return item;
	}

	// a toggle showing selectedImage while selected
	public static MenuItem initWithImg(Image image, Image selectedImage) {
		MenuItem item = initWithImg(image);
		item.selectedImage = selectedImage;
		return item;
	}

	// two images cut from sheets, the second shown while pressed
	public static MenuItem initWithImg(Image sheet, int x, int y, int w, int h, Image pressedSheet, int px, int py, int pw, int ph) {
		MenuItem item = initWithImg(Image.createImage(sheet, x, y, w, h, 0));
		item.pressedImage = Image.createImage(pressedSheet, px, py, pw, ph, 0);
		return item;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}

	private boolean contains(int px, int py) {
		return Math.abs(px - x) * 2 <= image.getWidth() && Math.abs(py - y) * 2 <= image.getHeight();
	}

	private void paint(Graphics g) {
		Image img = selected && selectedImage != null ? selectedImage : image;
		if (pressed && pressedImage != null) {
			img = pressedImage;
		}
		if (pressed && pressedScale != 1) {
			int w = Math.round(img.getWidth() * pressedScale);
			int h = Math.round(img.getHeight() * pressedScale);
			g.drawImageRect(img, x - w / 2, y - h / 2, w, h);
		} else {
			g.drawImage(img, x, y, Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	public static void paint(Graphics g, MenuItem[] items) {
		for (MenuItem item : items) {
			if (item != null) {
				item.paint(g);
			}
		}
	}

	// marks the item under the point as pressed
	public static void pointPressed(MenuItem[] items, int x, int y) {
		for (MenuItem item : items) {
			if (item != null) {
				item.pressed = item.contains(x, y);
			}
		}
	}

	/**
	 * The index of the pressed item when the release is over it, else -1; every press is cleared.
	 */
	public static int pointReleased(MenuItem[] items, int x, int y) {
		int index = -1;
		for (int i = 0; i < items.length; i++) {
			if (items[i] != null) {
				if (items[i].pressed && items[i].contains(x, y)) {
					index = i;
				}
				items[i].pressed = false;
			}
		}
		return index;
	}

	public static void Release(MenuItem[] items) {
		for (int i = 0; i < items.length; i++) {
			items[i] = null;
		}
	}
}

package com.miratec.game;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Tools {
	public static Random randomClass = new Random();

	// 图片: the art "name.png"
	public static Image loadImage(String name) {
		try {
			return Image.createImage("/" + name + ".png");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	// 0 ~ n-1
	public static int getRandomInt(int n) {
		return randomClass.nextInt(n);
	}

	// a ~ b
	public static int getRand(int a, int b) {
		return a + getRandomInt(b - a + 1);
	}

	// true percent times in 100
	public static boolean isHappened(int percent) {
		return getRandomInt(100) < percent;
	}

	/**
	 * Draws text from a strip of 11 equal cells holding 0-9 then '-'. info is {align, x, y, width,
	 * height}: align 1 centres the text on x, 2 starts it at x; y is its vertical centre, height the
	 * glyph height, and width the widest the text may take, the glyphs shrinking to fit.
	 */
	public static void drawImageNumber(Graphics g, Image strip, String text, int[] info) {
		int cellW = strip.getWidth() / 11;
		int cellH = strip.getHeight();
		int h = info[4];
		int w = cellW * h / cellH;
		if (w * text.length() > info[3]) {
			w = info[3] / text.length();
			h = cellH * w / cellW;
		}
		int x = info[0] == 1 ? info[1] - w * text.length() / 2 : info[1];
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			int cell = c == '-' ? 10 : c - '0';
			Image glyph = Image.createImage(strip, cell * cellW, 0, cellW, cellH, 0);
			g.drawImageRect(glyph, x + i * w, info[2] - h / 2, w, h);
		}
	}

	// text with a one-pixel outline
	public static void drawArtFont(Graphics g, String text, int x, int y, int anchor, int color, int outlineColor) {
		g.setColor(outlineColor);
		g.drawString(text, x - 1, y, anchor);
		g.drawString(text, x + 1, y, anchor);
		g.drawString(text, x, y - 1, anchor);
		g.drawString(text, x, y + 1, anchor);
		g.setColor(color);
		g.drawString(text, x, y, anchor);
	}
}

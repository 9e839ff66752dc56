package com.miratec.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image that moves, scales and shows for a number of paints. Each paintEffect advances one
 * step, then draws.
 */
public class CLEffect {
	private Image image;
	private int x1, y1, x2, y2;
	private int moveSteps, moveStep;
	private float zoomFrom = 1, zoomTo = 1;
	private int zoomSteps, zoomStep;
	private int anchor = Graphics.HCENTER | Graphics.VCENTER;
	private int actionCountNum = -1, actionCount;
	public boolean isShowAct = false;

	/** frames: the image's frame count; the game's effects are single images. */
	public CLEffect(Image image, int frames) {
		this.image = image;
	}

	public void setXY(int x, int y) {
		setXY(x, y, x, y, 0);
	}

	// from (x1, y1) to (x2, y2) in steps paints, then stays
	public void setXY(int x1, int y1, int x2, int y2, int steps) {
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
		moveSteps = steps;
		moveStep = 0;
	}

	// from one scale to the other in steps paints and back again (mode 1)
	public void setZoom(float from, float to, int steps, int mode) {
		zoomFrom = from;
		zoomTo = to;
		zoomSteps = steps;
		zoomStep = 0;
	}

	public void setAnchor(int anchor) {
		this.anchor = anchor;
	}

	public void setActStart() {
		moveStep = 0;
		zoomStep = 0;
		actionCount = 0;
		isShowAct = true;
	}

	// hidden after n paints, -1 never
	public void setActionCountNum(int n) {
		actionCountNum = n;
	}

	public int getX() {
		return moveSteps == 0 ? x2 : x1 + (x2 - x1) * moveStep / moveSteps;
	}

	public int getY() {
		return moveSteps == 0 ? y2 : y1 + (y2 - y1) * moveStep / moveSteps;
	}

	public void paintEffect(Graphics g) {
		if (!isShowAct) {
			return;
		}
		if (moveStep < moveSteps) {
			moveStep++;
		}
		float zoom = zoomFrom;
		if (zoomSteps > 0) {
			zoomStep = (zoomStep + 1) % (2 * zoomSteps);
			int t = zoomStep <= zoomSteps ? zoomStep : 2 * zoomSteps - zoomStep;
			zoom += (zoomTo - zoomFrom) * t / zoomSteps;
		}
		int w = Math.round(image.getWidth() * zoom);
		int h = Math.round(image.getHeight() * zoom);
		int x = getX();
		int y = getY();
		x -= (anchor & Graphics.HCENTER) != 0 ? w / 2 : (anchor & Graphics.RIGHT) != 0 ? w : 0;
		y -= (anchor & Graphics.VCENTER) != 0 ? h / 2 : (anchor & Graphics.BOTTOM) != 0 ? h : 0;
		g.drawImageRect(image, x, y, w, h);
		actionCount++;
		if (actionCountNum >= 0 && actionCount >= actionCountNum) {
			isShowAct = false;
		}
	}

	public void destory() {
		image = null;
	}
}

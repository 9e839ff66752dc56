package com.miratec.game;

import java.util.Vector;

/**
 * A list of items in columns, shown inside a block {x, y, w, h} and dragged up and down. The
 * first item is placed at (firstX, firstY) and the others step by (spaceX, spaceY).
 */
public class CLBtList {
	private int columns;
	private short[] block;
	private int count;
	private int dragSlop; // how far a press may move and still be a tap
	private int firstX, firstY;
	private int spaceX, spaceY;
	private int itemW, itemH;
	private int scrollY;
	private boolean pressed, dragged;
	private int pressY, pressScrollY;

	/** lastArg is not needed by the list. */
	public static CLBtList initBtList(int columns, short[] block, int count, int dragSlop, int lastArg) {
		CLBtList list = new CLBtList();
		list.columns = columns;
		list.block = block;
		list.count = count;
		list.dragSlop = dragSlop;
		return list;
	}

	public void setFistItemPosition(int x, int y) {
		firstX = x;
		firstY = y;
	}

	public void setItemSpace(int dx, int dy) {
		spaceX = dx;
		spaceY = dy;
	}

	public void setPointRect(int w, int h) {
		itemW = w;
		itemH = h;
	}

	public short[] getBlockEdg() {
		return block;
	}

	/** {x, y, w, h, index} of each item inside the block at the current scroll. */
	public Vector getPaintItems() {
		Vector items = new Vector();
		for (int i = 0; i < count; i++) {
			int x = firstX + i % columns * spaceX;
			int y = firstY + i / columns * spaceY - scrollY;
			if (y + itemH > block[1] && y < block[1] + block[3] && x + itemW > block[0] && x < block[0] + block[2]) {
				items.addElement(new int[] { x, y, itemW, itemH, i });
			}
		}
		return items;
	}

	private boolean inBlock(int x, int y) {
		return x >= block[0] && x < block[0] + block[2] && y >= block[1] && y < block[1] + block[3];
	}

	public void pointPressed(int x, int y) {
		pressed = inBlock(x, y);
		dragged = false;
		pressY = y;
		pressScrollY = scrollY;
	}

	// the list scrolls until its last row stands where its first began
	public void pointMove(int x, int y) {
		if (!pressed) {
			return;
		}
		if (Math.abs(y - pressY) > dragSlop) {
			dragged = true;
		}
		int maxScroll = (count - 1) / columns * spaceY;
		scrollY = Math.max(0, Math.min(maxScroll, pressScrollY - (y - pressY)));
	}

	/** The index of the item under the point when the press did not drag, else -1. */
	public int pointReleased(int x, int y) {
		boolean tap = pressed && !dragged && inBlock(x, y);
		pressed = false;
		if (tap) {
			Vector items = getPaintItems();
			for (int i = 0; i < items.size(); i++) {
				int[] item = (int[]) items.elementAt(i);
				if (x >= item[0] && x < item[0] + item[2] && y >= item[1] && y < item[1] + item[3]) {
					return item[4];
				}
			}
		}
		return -1;
	}
}

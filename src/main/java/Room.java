/*
 * Places one piece of furniture on the isometric floor: setPosition fixes its covered tiles and
 * the ring of cells beside them, canPlace tests those tiles against a LevelMap, update steps a
 * kitchen's or desk's state with its queue, and draw paints a raised box with its seated people
 * and, while flashing, an icon bubble.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// A placed piece of furniture: 0 kitchen, 1 cashier desk, 5 table, the others decoration.
// A kitchen or desk holds its staff in queue, a table its guests; cells are the tiles beside it.
public class Room extends Sprite {
	static final int[] COLORS = { 0x909090, 0xd0a020, 0x40a040, 0x4060c0, 0xa050b0, 0xa06030 };
	static final String[] ICONS = { "食", "$", "?", "!" };

	public int type;
	public int sizeX;
	public int sizeY;
	public int tileX;
	public int tileY;
	public int orientation = 2;
	public int capacity;
	public Customer[] seats;
	public Vector queue = new Vector();
	public Vector customers;
	public Customer currentCustomer;
	public Vector cells = new Vector();
	public int cursor;
	public int status;
	public int mode;
	public int phase;
	public int hasChef;
	public int hasCashier;
	public boolean flashing;
	public int icon;
	public boolean selected;
	public boolean ghost;

	public Room(int type, int sizeX, int sizeY) {
		this.type = type;
		this.sizeX = sizeX;
		this.sizeY = sizeY;
		// Two seats per covered tile, capped at six: a 1x1 piece gets 2, a 2x2 piece gets 8 and so
		// 6.
		this.capacity = Math.min(6, 2 * sizeX * sizeY);
		this.seats = new Customer[capacity];
		setPosition(0, 0, 2);
	}

	// Tiles it covers: sizeX by sizeY, turned when the orientation is 3.
	int spanX() {
		return orientation == 3 ? sizeY : sizeX;
	}

	int spanY() {
		return orientation == 3 ? sizeX : sizeY;
	}

	public void setPosition(int x, int y, int orientation) {
		this.tileX = x;
		this.tileY = y;
		this.orientation = orientation;
		this.positionX = x;
		this.positionY = y;
		this.sizeW = spanX();
		this.sizeH = spanY();
		// Cells are rebuilt on each move, one beside every edge tile but none at corners, so 2 *
		// (spanX + spanY) of them; at (3,4) with span 2x1 they are
		// (3,3),(3,5),(4,3),(4,5),(2,4),(5,4), and they may lie off the map or on walls.
		cells.removeAllElements();
		for (int i = x; i < x + spanX(); i++) {
			cells.addElement(new Cell(i, y - 1));
			cells.addElement(new Cell(i, y + spanY()));
		}
		for (int j = y; j < y + spanY(); j++) {
			cells.addElement(new Cell(x - 1, j));
			cells.addElement(new Cell(x + spanX(), j));
		}
	}

	public boolean canPlace(LevelMap map) {
		for (int i = tileX; i < tileX + spanX(); i++) {
			for (int j = tileY; j < tileY + spanY(); j++) {
				// Any covered tile off the map, on a wall or under placed furniture blocks the
				// piece.
				if (map.isBlocked(i, j)) {
					return false;
				}
			}
		}
		return true;
	}

	public int getScreenX() {
		return (tileX + tileY) * 16;
	}

	public int getScreenY() {
		// The top of the bounding box: the far corner lies spanX * 8 above the left corner, with
		// the box's height on top.
		return (tileY - tileX - spanX()) * 8 - height();
	}

	public int getWidth() {
		return (spanX() + spanY()) * 16;
	}

	public int getHeight() {
		return (spanX() + spanY()) * 8 + height();
	}

	int height() {
		return type == 5 ? 10 : 20;
	}

	// A kitchen is ready to cook while it has a chef and a desk to charge while it has a cashier.
	public void update() {
		if (type == 0) {
			if (queue.size() == 0) {
				status = 0;
			} else if (status == 0 || status == 3) {
				status = 1;
			}
		} else if (type == 1) {
			if (queue.size() == 0) {
				mode = 0;
			} else if (mode == 0) {
				mode = 1;
			}
		}
	}

	public void draw(Graphics g, int x, int y, int flip) {
		// Shifts the offset so the footprint's left corner lands at x, y.
		draw(g, x - getScreenX(), y - (tileY - tileX) * 8);
	}

	public void draw(Graphics g, int offsetX, int offsetY) {
		int lx = getScreenX() + offsetX;
		int ly = (tileY - tileX) * 8 + offsetY;
		int w = spanX();
		int d = spanY();
		int h = height();
		// Left, top, right and bottom corners of the footprint; the top face is raised by h and
		// the two front faces hang below it.
		int tx = lx + w * 16, ty = ly - w * 8;
		int rx = lx + (w + d) * 16, ry = ly + (d - w) * 8;
		int bx = lx + d * 16, by = ly + d * 8;
		g.setColor(ghost ? 0xc0ffc0 : (selected ? 0xffff80 : COLORS[type]));
		fillQuad(g, lx, ly - h, tx, ty - h, rx, ry - h, bx, by - h);
		g.setColor(0x604020);
		fillQuad(g, lx, ly - h, bx, by - h, bx, by, lx, ly);
		g.setColor(0x402010);
		fillQuad(g, bx, by - h, rx, ry - h, rx, ry, bx, by);
		for (int i = 0; i < seats.length; i++) {
			if (seats[i] != null) {
				// Seats go in rows of spanX: seat i sits in column i % w and row i / w, each row
				// shifted 6 right and 10 up.
				seats[i].draw(g, offsetX + (i % w + d) * 16 + (i / w) * 6, offsetY + (d - i % w) * 8 - (i / w) * 10);
			}
		}
		if (flashing) {
			g.setColor(0xffffff);
			g.fillArc(tx - 10, ty - h - 26, 20, 20, 0, 360);
			g.setColor(0xff0000);
			g.drawString(ICONS[icon], tx, ty - h - 24, Graphics.HCENTER | Graphics.TOP);
		}
	}

	static void fillQuad(Graphics g, int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4) {
		g.fillTriangle(x1, y1, x2, y2, x3, y3);
		g.fillTriangle(x1, y1, x3, y3, x4, y4);
	}
}

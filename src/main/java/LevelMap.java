import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// A restaurant's floor: size by size tiles drawn isometric, each free or blocked by a wall or furniture.
public class LevelMap {
	public int size;
	public int originX;
	public int originY;
	public int marginY;
	byte[][] walls;
	boolean[][] occupied;

	// Reads "/name.bin": size, origin x and y (where staff come in), margin y, then size * size tiles (1 = wall).
	public void load(String name) {
		try {
			InputStream in = "".getClass().getResourceAsStream("/" + name + ".bin");
			DataInputStream data = new DataInputStream(in);
			size = data.readInt();
			originX = data.readInt();
			originY = data.readInt();
			marginY = data.readInt();
			walls = new byte[size][size];
			for (int x = 0; x < size; x++) {
				data.readFully(walls[x]);
			}
			data.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		occupied = new boolean[size][size];
	}

	public int getPixelWidth() {
		return size * 32;
	}

	public int getPixelHeight() {
		return size * 16;
	}

	public boolean isBlocked(int x, int y) {
		return x < 0 || y < 0 || x >= size || y >= size || walls[x][y] != 0 || occupied[x][y];
	}

	// Marks the tiles the placed furniture covers.
	public void setRooms(Vector rooms) {
		occupied = new boolean[size][size];
		for (int i = 0; i < rooms.size(); i++) {
			Room room = (Room) rooms.elementAt(i);
			for (int x = room.tileX; x < room.tileX + room.spanX(); x++) {
				for (int y = room.tileY; y < room.tileY + room.spanY(); y++) {
					if (x >= 0 && y >= 0 && x < size && y < size) {
						occupied[x][y] = true;
					}
				}
			}
		}
	}

	public void drawBase(Graphics g, int cameraX, int cameraY) {
		for (int x = 0; x < size; x++) {
			for (int y = 0; y < size; y++) {
				g.setColor(walls[x][y] != 0 ? 0x806050 : ((x + y) % 2 == 0 ? 0xe8d8b0 : 0xd8c8a0));
				fillTile(g, x, y, cameraX, cameraY);
			}
		}
	}

	// While placing, shows the tiles that are taken.
	public void drawOverlay(Graphics g, int cameraX, int cameraY) {
		g.setColor(0xc04040);
		for (int x = 0; x < size; x++) {
			for (int y = 0; y < size; y++) {
				if (walls[x][y] == 0 && occupied[x][y]) {
					fillTile(g, x, y, cameraX, cameraY);
				}
			}
		}
	}

	static void fillTile(Graphics g, int x, int y, int cameraX, int cameraY) {
		int lx = (x + y) * 16 + cameraX;
		int ly = (y - x) * 8 + cameraY;
		Room.fillQuad(g, lx, ly, lx + 16, ly - 8, lx + 32, ly, lx + 16, ly + 8);
	}
}

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// A person on the map: staff (0 waiter, 1 chef, 2 cashier, 3 receptionist, 4 cleaner) or a guest (7).
// It walks tile by tile to the cell of its task, works there, then stands free again.
public class Customer extends Sprite {
	/**
	 * State 0 is free. These two states are the only ones update acts on.
	 */
	static final int WALKING = 12;
	static final int WORKING = 8;
	static final int[] COLORS = { 0x3080e0, 0xf0f0f0, 0xe0b020, 0xe04080, 0x40b040, 0, 0, 0xa060c0 };
	static Image bubble;

	public int type;
	public int look;
	public int tileX;
	public int tileY;
	public int facing;
	public int state;
	public int actionTicks;
	public Cell target;
	public int catalogId;
	public String name = "";
	public int cost;
	public int multiplier;
	public int skill;
	public int speed;
	public int mood = 100;
	public boolean dismissed;
	public boolean spawnedGroup;
	public boolean autoFollow;
	public boolean selected;
	public Room room;
	public Room kitchen;
	public Image bubbleImage;
	public int decorRoomId;
	public int appearance;
	public int effect;
	public int capacity;
	public int icon;

	public Customer(int type, int look) {
		this.type = type;
		this.look = look;
		this.sizeW = 32;
		this.sizeH = 48;
		if (bubble == null) {
			bubble = GameCanvas.loadImage("/say_player.png");
		}
		this.bubbleImage = bubble;
	}

	public void place(int x, int y, int facing) {
		this.tileX = x;
		this.tileY = y;
		this.facing = facing;
		this.positionX = x;
		this.positionY = y;
		this.state = 0;
		this.actionTicks = 0;
	}

	// Walks to the cell, then works there for the given time.
	public void assignTask(int walkState, Cell cell, int work) {
		this.state = walkState;
		this.target = cell;
		// work 3 gives 16 updates of work. work 0 still gives one.
		this.actionTicks = work * 5 + 1;
	}

	public void update() {
		if (state == WALKING) {
			// One tile every third update. The counter carries over between calls.
			if (++waitTicks < 3) {
				return;
			}
			waitTicks = 0;
			// Walks x first and then y, an L-shaped path. Arriving switches to WORKING on the next
			// step, not the last move.
			if (tileX != target.left) {
				tileX += tileX < target.left ? 1 : -1;
			} else if (tileY != target.top) {
				tileY += tileY < target.top ? 1 : -1;
			} else {
				state = WORKING;
			}
			positionX = tileX;
			positionY = tileY;
		} else if (state == WORKING) {
			if (--actionTicks <= 0) {
				actionTicks = 0;
				state = 0;
				// a table its guests have left is clean again
				if (room != null && room.queue.size() == 0) {
					room.phase = 0;
				}
			}
		}
	}

	public void draw(Graphics g, int offsetX, int offsetY) {
		// Isometric: tile (2,1) with zero offsets draws at x 64, y -8.
		int x = (tileX + tileY) * 16 + offsetX + 16;
		int y = (tileY - tileX) * 8 + offsetY;
		// Indexed by type. Types 5 and 6 draw in black.
		g.setColor(COLORS[type]);
		g.fillRect(x - 5, y - 22, 10, 18);
		g.setColor(0xf0c090);
		g.fillArc(x - 5, y - 32, 10, 10, 0, 360);
		g.setColor(0);
		g.drawRect(x - 5, y - 22, 10, 18);
	}
}

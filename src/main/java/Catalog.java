import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

// The furniture for sale (itemList, by category) and the staff for hire (entries), with the counts per type;
// an instance is one piece of furniture or one candidate.
public class Catalog {
	// furniture types of the shop's categories 桌椅 厨房 收银台 其他
	static final int[] CATEGORIES = { 1, 2, 3, 3, 3, 0 };
	public static String[] staffNames = { "服务员", "厨师", "收银员", "接待员", "保洁员" };
	public static String[] skillLabels = { "速度", "厨艺", "收银", "接待", "清洁" };
	public static int[] maxCounts = { 1, 1, 20, 20, 20, 20 };
	public static int[] staffLimit = { 2, 2, 1, 1, 1 };
	public static int[] placedCounts = new int[6];
	public static int[] staffCount = new int[8];
	public static Image[][] staffImages;
	public static Vector itemList = new Vector();
	public static Vector entries = new Vector();
	public static Catalog selectedItem;
	static Vector furniture;
	static Vector staff;

	public int id;
	public int type;
	public String name;
	public int price;
	public int sizeX;
	public int sizeY;
	public int level;
	public int look;
	public int skill;
	public int mood;
	public int speed;
	public boolean hired;
	public int roomId;
	public int capacity;
	public int icon;
	public int appearance;
	public int effect;
	public Room preview;

	// Reads "/shop.bin" (per piece: id, type, name, price, size x, size y, first restaurant)
	// and "/staff.bin" (per candidate: id, job, look, name, skill, salary, mood, speed, first restaurant).
	public static void init() {
		furniture = new Vector();
		staff = new Vector();
		try {
			DataInputStream data = open("/shop.bin");
			// Each file starts with its record count, so a count of zero or less reads no records.
			for (int n = data.readInt(); n > 0; n--) {
				Catalog c = new Catalog();
				c.id = data.readInt();
				c.type = data.readInt();
				c.name = data.readUTF();
				c.price = data.readInt();
				c.sizeX = data.readInt();
				c.sizeY = data.readInt();
				c.level = data.readInt();
				// The preview is built from the piece's type and size, so it already has the
				// capacity a placed copy would get.
				c.preview = new Room(c.type, c.sizeX, c.sizeY);
				furniture.addElement(c);
			}
			data.close();
			data = open("/staff.bin");
			for (int n = data.readInt(); n > 0; n--) {
				Catalog c = new Catalog();
				c.id = data.readInt();
				c.type = data.readInt();
				c.look = data.readInt();
				c.name = data.readUTF();
				c.skill = data.readInt();
				c.price = data.readInt();
				c.mood = data.readInt();
				c.speed = data.readInt();
				c.level = data.readInt();
				staff.addElement(c);
			}
			data.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		staffImages = new Image[staffNames.length][2];
		for (int i = 0; i < staffNames.length; i++) {
			for (int j = 0; j < 2; j++) {
				// The name joins the job and frame digits: job 2, frame 1 gives "/staff_21.png".
				staffImages[i][j] = GameCanvas.loadImage("/staff_" + i + j + ".png");
			}
		}
	}

	static DataInputStream open(String path) {
		// The path must be absolute. A missing resource yields a null stream, so the first read
		// fails and init catches it.
		InputStream in = "".getClass().getResourceAsStream(path);
		return new DataInputStream(in);
	}

	// The candidates for hire in this restaurant.
	public static void prepareCandidates(int level) {
		entries.removeAllElements();
		for (int i = 0; i < staff.size(); i++) {
			Catalog c = (Catalog) staff.elementAt(i);
			if (c.level <= level) {
				// The same records are listed again on each call, so the hire mark is cleared for
				// every candidate offered.
				c.hired = false;
				entries.addElement(c);
			}
		}
	}

	// The furniture for sale in this restaurant: all of it once all decorations are bought.
	public static void prepareShopItems(int level) {
		itemList.removeAllElements();
		for (int i = 0; i < furniture.size(); i++) {
			Catalog c = (Catalog) furniture.elementAt(i);
			if (c.level <= level || GameCanvas.allDecorBought) {
				itemList.addElement(c);
			}
		}
		// The old selection may no longer be in the list.
		selectedItem = null;
	}

	public static int getItemCount(int category) {
		int count = 0;
		for (int i = 0; i < itemList.size(); i++) {
			// A type outside 0 to 5 throws here.
			if (CATEGORIES[((Catalog) itemList.elementAt(i)).type] == category) {
				count++;
			}
		}
		return count;
	}

	public static Catalog getItem(int category, int index) {
		for (int i = 0; i < itemList.size(); i++) {
			Catalog c = (Catalog) itemList.elementAt(i);
			// The index counts down only on matching items, so index 1 is the category's second
			// item. Past the last match the method returns null.
			if (CATEGORIES[c.type] == category && index-- == 0) {
				return c;
			}
		}
		return null;
	}

	public static void clear() {
		itemList.removeAllElements();
		entries.removeAllElements();
		selectedItem = null;
	}
}

/*
 * Loads a table of dishes from a binary resource, then builds one Dish per table row with its id,
 * name, four ingredient numbers, cost, value, upgrade time and icon. loadData must run before
 * loadItems, since loadItems reads table and indexes the icons that loadIcons fills by each row's
 * icon column. Cost and upgrade time scale with step through GameCanvas.applyPercent, while value
 * adds step directly.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public class Dish {
	public static String[][] table;
	static Vector items;
	static Dish upgradingDish;
	static int upgradeTicksLeft;
	static int mode;
	static int upgradeTotal;
	static int unlockLevel;
	static int currentIndex = -1;
	static Image[] icons;
	int step;
	int itemId;
	String name;
	int[] ingredients;
	int cost;
	int value;
	int upgradeTime;
	Image icon;
	
	public static void loadData() {
		// The resource holds two ints for the row and column counts, then row*col UTF strings in
		// row-major order; a read error leaves table partly filled.
		InputStream inputStream = "".getClass().getResourceAsStream("/cai.bin");
		DataInputStream dataInputStream = new DataInputStream(inputStream);
		try {
			int row = dataInputStream.readInt();
			int col = dataInputStream.readInt();
			table = new String[row][col];
			for (int i = 0; i < row; i++) {
				for (int j = 0; j < col; j++) {
					table[i][j] = dataInputStream.readUTF();
				}
			}
			dataInputStream.close();
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static String toText(String encoded) {
		return encoded;
	}

	/**
	 * Rebuilds items from scratch, one Dish per table row, each starting at step 0.
	 */
	public static void loadItems(int difficulty) {
		loadIcons();
		items = new Vector();
		for (int i = 0; i < table.length; i++) {
			Dish dish = new Dish();
			dish.step = 0;
			fillItem(dish, i);
			// icon column is 1-based
			int iconIndex = Integer.parseInt(table[i][5]) - 1;
			dish.icon = icons[iconIndex];
			items.addElement(dish);
		}
	}

	public static void reloadAll() {
		loadItems(0);
	}

	public static int toInt(String numText) {
		return Integer.parseInt(numText);
	}

	/**
	 * A 4-character string gives one digit per slot ("1203" gives 1,2,0,3); an 8-character string
	 * gives two-digit pairs ("01120003" gives 1,12,0,3); any other length returns four zeros.
	 */
	public static int[] parseFourInts(String data, int boost) {
		int[] result = new int[4];
		String text = toText(data);
		if (text.length() == 4) {
			result[0] = text.charAt(0) - '0';
			result[1] = text.charAt(1) - '0';
			result[2] = text.charAt(2) - '0';
			result[3] = text.charAt(3) - '0';
		} else if (text.length() == 8) {
			result[0] = Integer.parseInt(text.substring(0, 2));
			result[1] = Integer.parseInt(text.substring(2, 4));
			result[2] = Integer.parseInt(text.substring(4, 6));
			result[3] = Integer.parseInt(text.substring(6, 8));
		}
		return result;
	}

	public static void clear() {
		items = null;
		upgradingDish = null;
	}

	public static int getValue(int itemId, int step) {
		int baseValue = Integer.parseInt(toText(table[itemId][4]));
		return baseValue + step;
	}

	public static int getUpgradeTime(int itemId, int step) {
		int baseValue = Integer.parseInt(table[itemId][6]);
		// The percent passed grows by 20 per step, so step 2 passes 40.
		return GameCanvas.applyPercent(baseValue, step * 20);
	}

	public static int getCost(int itemId, int step) {
		int basePrice = Integer.parseInt(table[itemId][3]);
		// The percent passed grows by 10 per step, so step 3 passes 30.
		return GameCanvas.applyPercent(basePrice, step * 10);
	}

	/**
	 * Reads dish.step as already set, so step must be assigned first; cost, value and time are
	 * looked up by the id from column 0, not by the row index.
	 */
	public static void fillItem(Dish dish, int index) {
		dish.itemId = toInt(table[index][0]);
		dish.name = toText(table[index][1]);
		dish.ingredients = parseFourInts(table[index][2], dish.step);
		dish.cost = getCost(dish.itemId, dish.step);
		dish.value = getValue(dish.itemId, dish.step);
		dish.upgradeTime = getUpgradeTime(dish.itemId, dish.step);
	}

	public static void loadIcons() {
		// Loads the 23 icons only once, with file numbers padded to two digits (01 to 23); an
		// error stops the loop and leaves later entries null without a retry, since icons is
		// already non-null.
		if (icons == null) {
			icons = new Image[23];
			String path = "";
			try {
				for (int iter = 0; iter < icons.length; iter++) {
					if (iter < 9) {
						path = "/cai_ico_s_0" + (iter + 1) + ".png";
					} else {
						path = "/cai_ico_s_" + (iter + 1) + ".png";
					}
					icons[iter] = Image.createImage(path);
					GameCanvas.loadProgress++;
				}
			} catch (Exception ee) {
				System.out.println("Cai Image");
			}
		}
	}

	public static void releaseIcons() {
		if (icons != null) {
			for (int iter = 0; iter < icons.length; iter++) {
				icons[iter] = null;
			}
			// Setting icons to null lets the next loadIcons call load them again.
			icons = null;
		}
	}
}

/*
 * Saves a running restaurant to the first slot, spoils money and a dish level, then loads the slot
 * and checks that money, rooms, staff, restaurant index, dish level and summed wages all come
 * back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SaveLoadTest {
	// From the business screen into the system menu's item.
	static void system(GameCanvas c, int item) {
		Emulator.menu(7);
		assertEquals(104, c.currentScreen);
		for (int i = 0; i < item; i++) {
			Emulator.press(-2);
		}
		Emulator.press(-5);
	}

	@Test
	public void runningRestaurantIsSavedAndLoadedBack() throws Throwable {
		if (!Emulator.inGame(this)) {
			return;
		}
		GameCanvas c = Emulator.openForBusiness();
		// saved while 毛豆鸡丁 is upgrading, with 红烧肉 at level 2
		Dish.upgradingDish = (Dish) Dish.items.elementAt(0);
		Dish.upgradeTicksLeft = 100000;
		Dish braised = (Dish) Dish.items.elementAt(2);
		braised.step = 2;
		int wages = wages();
		system(c, 1);
		assertEquals(46, c.currentScreen);
		Emulator.press(-5);
		assertTrue(c.slotUsed[0]);
		int money = GameCanvas.money;
		int rooms = GameCanvas.rooms.size();
		int staff = GameCanvas.staffList.size() + GameCanvas.activeSprites.size();
		Emulator.dismiss();
		// Both values change after saving, so the later checks only pass if loading restores them.
		GameCanvas.money = 1;
		braised.step = 0;
		Emulator.press(-7);
		assertEquals(104, c.currentScreen);
		Emulator.press(-2);
		Emulator.press(-5);
		assertEquals(47, c.currentScreen);
		Emulator.press(-5);
		assertTrue(Emulator.waitFor(3));
		assertEquals(money, GameCanvas.money);
		assertEquals(rooms, GameCanvas.rooms.size());
		assertEquals(staff, GameCanvas.staffList.size() + GameCanvas.activeSprites.size());
		assertEquals(0, GameCanvas.currentRestaurant);
		assertEquals(2, ((Dish) Dish.items.elementAt(2)).step);
		assertEquals(wages, wages());
	}

	/**
	 * Sums cost over staffList and activeSprites together, since staff are counted across both
	 * lists; empty lists give 0.
	 */
	static int wages() {
		int sum = 0;
		for (int i = 0; i < GameCanvas.staffList.size(); i++) {
			sum += ((Customer) GameCanvas.staffList.elementAt(i)).cost;
		}
		for (int i = 0; i < GameCanvas.activeSprites.size(); i++) {
			sum += ((Customer) GameCanvas.activeSprites.elementAt(i)).cost;
		}
		return sum;
	}
}

/*
 * Drives the running game from business into the ingredient and dish screens, checking stock, day
 * totals and a dish's level after a timed and an instant upgrade.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DishesTest {
	@Test
	public void ingredientsAreBoughtAndDishesUpgradedByTimeOrInstantly() throws Throwable {
		if (!Emulator.inGame(this)) {
			return;
		}
		GameCanvas c = Emulator.openForBusiness();
		Emulator.menu(0);
		assertEquals(40, c.currentScreen);
		int bought = c.dayTotals[0];
		int meat = GameCanvas.ingredientStock[0];
		// This key path buys 20 of the first ingredient, which the totals expect at 80 each, 1600
		// in all.
		Emulator.press(-5);
		Emulator.press(-4);
		Emulator.press(-4);
		Emulator.press(-5);
		assertEquals(meat + 20, GameCanvas.ingredientStock[0]);
		assertEquals(bought + 20 * 80, c.dayTotals[0]);
		// upgrade 番茄炒蛋 by time
		Emulator.press(-7);
		Emulator.press(-7);
		Emulator.menu(1);
		assertEquals(41, c.currentScreen);
		Dish dish = (Dish) Dish.items.elementAt(1);
		int price = dish.value;
		int spent = c.dayTotals[1];
		Emulator.press(-2);
		Emulator.press(-5);
		Emulator.press(-5);
		Emulator.press(-6);
		assertEquals(dish, Dish.upgradingDish);
		assertEquals(spent + dish.cost, c.dayTotals[1]);
		// Cut to 2 ticks so the timed upgrade can end within the 30 waits of 100 ms below.
		Dish.upgradeTicksLeft = 2;
		for (int i = 0; i < 30 && Dish.upgradingDish != null; i++) {
			Emulator.sleep(100);
		}
		assertNull(Dish.upgradingDish);
		assertEquals(1, dish.step);
		// One level up, the price is what Dish.getValue gives for dish 1 at step 1, and it must
		// exceed the old price.
		assertEquals(Dish.getValue(1, 1), dish.value);
		assertTrue(dish.value > price);
		Emulator.dismiss();
		// instant upgrade of 红烧肉: 10000, straight to the last level
		GameCanvas.money = 20000;
		spent = c.dayTotals[1];
		Emulator.press(-2);
		Emulator.press(-5);
		Emulator.press(-2);
		Emulator.press(-5);
		Emulator.press(-6);
		for (int i = 0; i < 30 && Dish.upgradingDish != null; i++) {
			Emulator.sleep(100);
		}
		assertEquals(4, ((Dish) Dish.items.elementAt(2)).step);
		assertEquals(spent + 10000, c.dayTotals[1]);
	}
}

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BusinessDayTest {
	// Lets the clock run to 22:00 and waits for the day's end.
	static void endDay(GameCanvas c) {
		// At 21:59 the next minute ends the day. The wait lasts until the clock reads 10 again, at
		// most a minute.
		GameCanvas.dayClock = 21;
		GameCanvas.clockMinute = 59;
		for (int i = 0; i < 600 && GameCanvas.dayClock != 10; i++) {
			Emulator.sleep(100);
		}
		Emulator.sleep(300);
	}

	@Test
	public void guestsPayThenTheDayEndsWithItsSummaryAndTheGoalOpensTheNextRestaurant() throws Throwable {
		if (!Emulator.inGame(this)) {
			return;
		}
		GameCanvas c = Emulator.openForBusiness();
		for (int i = 0; i < 900 && c.dayTotals[2] == 0; i++) {
			Emulator.sleep(100);
		}
		assertTrue(c.dayTotals[2] > 0);
		assertTrue(GameCanvas.popularity > 0);
		int money = GameCanvas.money;
		endDay(c);
		assertTrue(c.dayResultShown);
		assertEquals(39, c.currentScreen);
		// the four staff are paid
		assertEquals(100 + 150 + 100 + 100, c.dayTotals[3]);
		assertTrue(GameCanvas.money < money);
		Emulator.press(-5);
		assertTrue(c.tidyPrompt);
		// no tidying: open again at once; reaching the goal says so, then opens the next restaurant
		Emulator.press(-7);
		assertEquals(3, c.currentScreen);
		// Just above the first restaurant's money and popularity goals.
		GameCanvas.money = c.levelGoals[0][0] + 1;
		GameCanvas.popularity = c.levelGoals[0][1] + 1;
		for (int i = 0; i < 50 && !c.goalReached; i++) {
			Emulator.sleep(100);
		}
		assertEquals("达到目标", c.messageBoxLines.elementAt(0));
		Emulator.dismiss();
		assertTrue(Emulator.waitFor(4));
		assertEquals(1, c.highestRestaurant);
		assertEquals("开启新关卡： 粉红餐厅", c.messageBoxLines.elementAt(0));
	}
}

/*
 * Waits in business for a random event, steps through it with fire until its screen closes, and
 * checks that its money reward was paid.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EventTest {
	@Test
	public void randomEventShowsItsPagesAndOptionsAndPaysItsReward() throws Throwable {
		if (!Emulator.inGame(this)) {
			return;
		}
		GameCanvas c = Emulator.openForBusiness();
		// rich enough for the events of the first row, short of the goal
		for (int i = 0; i < 20 && c.currentScreen != 45; i++) {
			GameCanvas.money = 20000;
			c.eventCountdown = 0;
			Emulator.sleep(500);
		}
		assertEquals(45, c.currentScreen);
		AssetLoader event = c.currentEvent;
		assertEquals(1, AssetLoader.triggerCounts[event.type]);
		assertTrue(event.optionCount > 0);
		int money = GameCanvas.money;
		for (int i = 0; i < 10 && c.eventPhase < 2; i++) {
			Emulator.press(-5);
		}
		// The first reward entry is the money one, read before the screen closes.
		int reward = event.rewards[0];
		for (int i = 0; i < 10 && c.currentScreen == 45; i++) {
			Emulator.press(-5);
		}
		assertEquals(3, c.currentScreen);
		assertNull(c.currentEvent);
		// The game keeps running while keys are pressed, so money need only be within 1000 of the
		// old sum plus the reward.
		assertTrue(Math.abs(GameCanvas.money - (money + reward)) < 1000);
	}
}

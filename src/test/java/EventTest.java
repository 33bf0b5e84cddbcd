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
		for (int i = 0; i < 20 && c.messageY != 45; i++) {
			GameCanvas.money = 20000;
			c.dayLength = 0;
			Emulator.sleep(500);
		}
		assertEquals(45, c.messageY);
		AssetLoader event = c.dishPanel;
		assertEquals(1, AssetLoader.triggerCounts[event.type]);
		assertTrue(event.optionCount > 0);
		int money = GameCanvas.money;
		for (int i = 0; i < 10 && c.dialogHeight < 2; i++) {
			Emulator.press(-5);
		}
		int reward = event.rewards[0];
		for (int i = 0; i < 10 && c.messageY == 45; i++) {
			Emulator.press(-5);
		}
		assertEquals(3, c.messageY);
		assertNull(c.dishPanel);
		assertTrue(Math.abs(GameCanvas.money - (money + reward)) < 1000);
	}
}

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WorldMapTest {
	@Test
	public void openedRestaurantLoadsWithItsMapAndFirstTutorialText() throws Throwable {
		if (!Emulator.inGame(this)) {
			return;
		}
		GameCanvas c = Emulator.mainMenu();
		c.levelIndex = 0;
		c.chefIndex = 0;
		c.messageY = 4;
		// the locked restaurants can't be picked
		Emulator.press(-2);
		assertEquals(0, c.chefIndex);
		// right soft key asks, a second one cancels
		Emulator.press(-7);
		assertTrue(c.confirmingExit);
		Emulator.press(-7);
		assertEquals(4, c.messageY);
		Emulator.press(-5);
		assertTrue(Emulator.waitFor(39));
		assertEquals(14, c.mapView.size);
		assertEquals(c.frameX[0], GameCanvas.money);
		assertEquals(0, c.stage);
		assertTrue(c.dialogActive);
		assertEquals(10, Dish.items.size());
		assertEquals(0, GameCanvas.rooms.size());
	}
}

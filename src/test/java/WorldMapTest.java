/*
 * Starts on the world map with only restaurant 0 open, checks that moving down and a cancelled
 * exit change nothing, then opens it and checks the fresh state: a 14-tile map, starting money,
 * tutorial stage 0, ten dishes and no rooms.
 */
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
		c.highestRestaurant = 0;
		c.selectedRestaurant = 0;
		c.currentScreen = 4;
		// the locked restaurants can't be picked
		Emulator.press(-2);
		assertEquals(0, c.selectedRestaurant);
		// right soft key asks, a second one cancels
		Emulator.press(-7);
		assertTrue(c.confirmingExit);
		Emulator.press(-7);
		assertEquals(4, c.currentScreen);
		Emulator.press(-5);
		assertTrue(Emulator.waitFor(39));
		assertEquals(14, c.mapView.size);
		assertEquals(c.startMoney[0], GameCanvas.money);
		assertEquals(0, c.tutorialStage);
		assertTrue(c.dialogActive);
		assertEquals(10, Dish.items.size());
		assertEquals(0, GameCanvas.rooms.size());
	}
}

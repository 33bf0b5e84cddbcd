/*
 * Drives the first restaurant by key presses through furniture handling: buying a table charges
 * 500 and places it, a second one is refused until moved onto free tiles, removal lowers the
 * counts, and a move must land on a free tile further down. Every step is checked against
 * GameCanvas.rooms and Catalog.placedCounts[5], so the presses only work in this order.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FurnishTest {
	@Test
	public void tablesAreBoughtPlacedWhereFreeRemovedAndMoved() throws Throwable {
		if (!Emulator.inGame(this)) {
			return;
		}
		GameCanvas c = Emulator.openFirstRestaurant();
		c.tutorialStage = 40;
		Emulator.press(-5);
		assertEquals(43, c.currentScreen);
		int money = GameCanvas.money;
		Emulator.buyAndPlace(0);
		assertEquals(1, GameCanvas.rooms.size());
		assertEquals(1, Catalog.placedCounts[5]);
		assertEquals(money - 500, GameCanvas.money);
		// a second table starts on the first one's tiles: refused there, placed once moved
		Emulator.press(-5);
		assertTrue(c.placingFurniture);
		if (!c.ghostRoom.canPlace(c.mapView)) {
			Emulator.press(-5);
			assertEquals("不能摆放区域", c.messageBoxLines.elementAt(0));
			Emulator.dismiss();
			assertTrue(c.placingFurniture);
		}
		// At most 12 presses of -2 shift the ghost table until canPlace accepts it, so a map with
		// no free spot ends the loop instead of hanging.
		for (int i = 0; i < 12 && !c.ghostRoom.canPlace(c.mapView); i++) {
			Emulator.press(-2);
		}
		Emulator.press(-5);
		assertEquals(2, GameCanvas.rooms.size());
		assertEquals(2, Catalog.placedCounts[5]);
		// remove the first one
		Emulator.press(-7);
		Emulator.press(-4);
		Emulator.press(-5);
		assertEquals(44, c.currentScreen);
		// The element at index 1 is taken before the removal, so the surviving table can still be
		// followed once the list shrinks.
		Room kept = (Room) GameCanvas.rooms.elementAt(1);
		Emulator.press(-5);
		Emulator.press(-5);
		assertEquals(1, GameCanvas.rooms.size());
		assertEquals(1, Catalog.placedCounts[5]);
		assertEquals(39, c.currentScreen);
		// move the other one down
		Emulator.press(-5);
		Emulator.press(-5);
		Emulator.press(-2);
		Emulator.press(-5);
		assertTrue(c.placing);
		int y = kept.tileY;
		// The loop also requires tileY to change, so the table ends on a new, free row and not on
		// its start.
		for (int i = 0; i < 12 && (kept.tileY == y || !kept.canPlace(c.mapView)); i++) {
			Emulator.press(-2);
		}
		Emulator.press(-5);
		assertFalse(c.placing);
		assertTrue(kept.tileY > y);
		assertEquals(1, GameCanvas.rooms.size());
		assertEquals(1, Catalog.placedCounts[5]);
	}
}

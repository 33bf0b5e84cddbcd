/*
 * Plays the new-game prologue from the main menu through its tutorial by key presses: an instant
 * dish upgrade, buying meat, placing and moving a table, then opening until the world map appears.
 * tutorialStage must reach 12, 16, 20, 23 and 26 in turn, because each lesson's presses assume the
 * one before has ended.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NewGameTest {
	@Test
	public void prologueRunsItsTutorialAndOpensTheFirstRestaurant() throws Throwable {
		if (!Emulator.inGame(this)) {
			return;
		}
		GameCanvas c = Emulator.mainMenu();
		Emulator.press(-5);
		// the loading thread runs the prologue restaurant of /teach.bin
		assertTrue(Emulator.waitFor(3));
		// The prologue comes with eight rooms already placed, so the table bought later makes
		// nine.
		assertEquals(7, GameCanvas.currentRestaurant);
		assertEquals(8, GameCanvas.rooms.size());
		Emulator.sleep(1000);
		Emulator.dismiss();
		assertEquals(12, c.tutorialStage);
		// upgrade 毛豆鸡丁 instantly
		Emulator.press(-5);
		Emulator.dismiss();
		Emulator.press(-5);
		Emulator.press(-5);
		Emulator.press(-5);
		assertEquals(4, ((Dish) Dish.items.elementAt(0)).step);
		Emulator.dismiss();
		assertEquals(16, c.tutorialStage);
		// buy 20 meat
		int meat = GameCanvas.ingredientStock[0];
		Emulator.press(-5);
		Emulator.dismiss();
		Emulator.press(-5);
		Emulator.press(-4);
		Emulator.press(-4);
		Emulator.press(-5);
		assertEquals(meat + 20, GameCanvas.ingredientStock[0]);
		Emulator.dismiss();
		assertEquals(20, c.tutorialStage);
		// place a table, then move it
		Emulator.press(-5);
		Emulator.dismiss();
		Emulator.buyAndPlace(0);
		assertEquals(9, GameCanvas.rooms.size());
		Emulator.dismiss();
		assertEquals(23, c.tutorialStage);
		Emulator.press(-5);
		Emulator.dismiss();
		Emulator.press(-5);
		Emulator.press(-5);
		for (int i = 0; i < 12 && !c.ghostRoom.canPlace(c.mapView); i++) {
			Emulator.press(-2);
		}
		Emulator.press(-5);
		Emulator.dismiss();
		assertEquals(26, c.tutorialStage);
		// open, then read on through the event to the story and the world map
		Emulator.press(-5);
		// Up to 200 rounds either confirm an open dialog, a pending confirm or screen 45, or wait
		// 300 ms, until screen 4 shows; the cap bounds the wait.
		for (int i = 0; i < 200 && c.currentScreen != 4; i++) {
			if (c.dialogActive || c.confirmPending || c.currentScreen == 45) {
				Emulator.press(-5);
			} else {
				Emulator.sleep(300);
			}
		}
		assertEquals(4, c.currentScreen);
		assertEquals(0, c.highestRestaurant);
		assertEquals("开启新关卡： 社区餐厅", c.messageBoxLines.elementAt(0));
	}
}

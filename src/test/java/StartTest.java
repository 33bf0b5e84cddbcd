/*
 * Covers wrapText and the start-up screens: text splits at bars and at a pixel width, and a key
 * sequence walks from the splash through menu, help, music toggle and exit prompt, ending on the
 * pause screen shown by hideNotify. Each waitFor expects the next screen, so every press depends
 * on the one before.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
	@Test
	public void wrapTextBreaksAtBarsAndWidth() throws Throwable {
		if (!Emulator.inGame(this)) {
			return;
		}
		GameCanvas canvas = GameCanvas.instance;
		assertArrayEquals(new String[] { "操作说明", "屏幕移动操作" }, canvas.wrapText("操作说明|屏幕移动操作", 200));
		// Three CJK character widths plus one pixel forces the seven-character string onto several
		// lines, each no wider than that width.
		int width = GameCanvas.cjkCharWidth * 3 + 1;
		String[] narrow = canvas.wrapText("导航键或数字键", width);
		assertTrue(narrow.length > 1);
		for (int i = 0; i < narrow.length; i++) {
			assertTrue(GameCanvas.font.stringWidth(narrow[i]) <= width);
		}
	}

	@Test
	public void splashPromptMenuHelpMusicExitAndPause() throws Throwable {
		if (!Emulator.inGame(this)) {
			return;
		}
		GameCanvas canvas = GameCanvas.instance;
		assertTrue(Emulator.waitFor(2011));
		Emulator.press(-6);
		assertTrue(Emulator.waitFor(101));
		assertTrue(GameCanvas.musicEnabled);
		// down skips "more games"
		Emulator.press(-2);
		Emulator.press(-2);
		Emulator.press(-2);
		assertEquals(4, canvas.mainMenuIndex);
		Emulator.press(-5);
		assertTrue(Emulator.waitFor(106));
		Emulator.press(-7);
		assertTrue(Emulator.waitFor(101));
		Emulator.press(-1);
		Emulator.press(-5);
		assertTrue(Emulator.waitFor(102));
		Emulator.press(-2);
		Emulator.press(-5);
		assertTrue(Emulator.waitFor(101));
		assertFalse(GameCanvas.musicEnabled);
		Emulator.press(-1);
		Emulator.press(-1);
		Emulator.press(-1);
		Emulator.press(-5);
		assertTrue(Emulator.waitFor(2012));
		Emulator.press(-7);
		assertTrue(Emulator.waitFor(101));
		// the host hides the game: the pause screen shows until a key is pressed
		canvas.hideNotify();
		assertEquals(1510, canvas.currentScreen);
		canvas.showNotify();
		Emulator.press(-5);
		assertTrue(Emulator.waitFor(101));
	}
}

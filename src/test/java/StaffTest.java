import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class StaffTest {
	@Test
	public void staffAreHiredUpToTheJobsLimitAndFiredWhileClosed() throws Throwable {
		// When inGame gives false the test returns before any assertion, so it passes without
		// checking anything.
		if (!Emulator.inGame(this)) {
			return;
		}
		GameCanvas c = Emulator.openFirstRestaurant();
		c.tutorialStage = 40;
		Emulator.press(-3);
		Emulator.press(-5);
		assertEquals(42, c.currentScreen);
		Emulator.hire(2);
		assertEquals(1, Catalog.staffCount[1]);
		// The chef was hired first, so he sits at index 0 of staffList.
		Customer chef = (Customer) GameCanvas.staffList.elementAt(0);
		assertEquals(1, chef.type);
		assertEquals(2, chef.catalogId);
		assertTrue(((Catalog) Catalog.entries.elementAt(2)).hired);
		Emulator.hire(0);
		Emulator.hire(1);
		assertEquals(2, Catalog.staffCount[0]);
		// a third waiter is over the limit
		Emulator.press(-2);
		Emulator.hire(6);
		assertEquals(2, Catalog.staffCount[0]);
		// One chef and two waiters: the refused hire leaves the list at 1 + 2 = 3.
		assertEquals(3, GameCanvas.staffList.size());
		// fire the chef: outside business hours he leaves at once
		Emulator.hire(2);
		assertEquals(0, Catalog.staffCount[1]);
		assertFalse(GameCanvas.staffList.contains(chef));
		assertFalse(((Catalog) Catalog.entries.elementAt(2)).hired);
		// exactly three candidates fit the list: the scroll bar's thumb fills its track
		Catalog.entries.setSize(3);
		c.staffScrollTop = 0;
		Image screen = Image.createImage(240, 320);
		c.paint(screen.getGraphics());
		int[] pixel = new int[1];
		screen.getRGB(pixel, 0, 1, c.staffScrollbarBounds[0] + 1, c.staffScrollbarBounds[1] + 1, 1, 1);
		// getRGB gives ARGB, so the mask drops the alpha byte before comparing with white.
		assertEquals(0xffffff, pixel[0] & 0xffffff);
	}
}

/*
 * Checks that the gift pack is granted only when the billing stub answers paid: unpaid leaves
 * money unchanged with resultCode 0, paid adds 5000 money and 50 popularity with resultCode 2.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PurchaseTest {
	// Buys the gift pack from the purchase menu and comes back from the payment screen.
	static void buyGiftPack(GameCanvas c) {
		c.currentScreen = 50;
		c.buyMenuIndex = 0;
		Emulator.press(-5);
		// Waits up to 50 × 100 ms for LevelScreen.state to return to 0 before screen 1510 is
		// expected.
		for (int i = 0; i < 50 && LevelScreen.state != 0; i++) {
			Emulator.sleep(100);
		}
		assertEquals(1510, c.currentScreen);
		Emulator.press(-5);
		assertTrue(Emulator.waitFor(50));
	}

	@Test
	public void unpaidGrantsNothingAndPaidGrantsTheGiftPack() throws Throwable {
		if (!Emulator.inGame(this)) {
			return;
		}
		GameCanvas c = Emulator.openFirstRestaurant();
		int money = GameCanvas.money;
		int before = GameCanvas.popularity;
		buyGiftPack(c);
		assertEquals(0, LevelScreen.resultCode);
		assertEquals(money, GameCanvas.money);
		assertTrue(PayData.names[3].equals("超值大礼包"));
		SmsPay.setPaid(true);
		buyGiftPack(c);
		assertEquals(2, LevelScreen.resultCode);
		assertEquals(money + 5000, GameCanvas.money);
		assertEquals(before + 50, GameCanvas.popularity);
	}
}

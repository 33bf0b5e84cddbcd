import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

// Starts GameMIDlet once in MicroEmulator's headless device, as org.microemu.app.Headless does,
// runs each test's body in the class loader that MicroEmulator gives the MIDlet (its resources are found
// there, as on a phone), and drives the running game with key presses.
public class Emulator {
	static ClassLoader game;

	static synchronized ClassLoader start() {
		if (game == null) {
			// Set before anything touches AWT.
			System.setProperty("java.awt.headless", "true");
			EmulatorContext context = new EmulatorContext() {
				DisplayComponent component = new NoUiDisplayComponent();
				InputMethod input = new J2SEInputMethod();
				DeviceDisplay display = new J2SEDeviceDisplay(this);
				FontManager fonts = new J2SEFontManager();

				public DisplayComponent getDisplayComponent() {
					return component;
				}

				public InputMethod getDeviceInputMethod() {
					return input;
				}

				public DeviceDisplay getDeviceDisplay() {
					return display;
				}

				public FontManager getDeviceFontManager() {
					return fonts;
				}

				public InputStream getResourceAsStream(String name) {
					return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name);
				}

				public boolean platformRequest(String url) {
					return false;
				}
			};
			// Record stores are kept in memory, so saves last only for this run.
			List params = new ArrayList();
			params.add("--rms");
			params.add("memory");
			params.add("GameMIDlet");
			Common common = new Common(context);
			common.initParams(params, new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
			common.initMIDlet(true);
			// Kept for the whole run. Later calls reuse the one started MIDlet.
			game = MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
		}
		return game;
	}

	// True inside the game's class loader; elsewhere runs the calling test method there and returns false.
	static boolean inGame(Object test) throws Throwable {
		// Inside the MIDlet's loader this class is itself a reloaded copy, so its own loader tells
		// where it runs.
		if (Emulator.class.getClassLoader().getClass().getName().endsWith("MIDletClassLoader")) {
			return true;
		}
		start();
		// Frame 1 is the test method that called inGame. It must be public and take no arguments.
		String method = new Throwable().getStackTrace()[1].getMethodName();
		// The same test class through the game's loader. Its own inGame call then returns true and
		// runs the body.
		Class copy = game.loadClass(test.getClass().getName());
		try {
			copy.getMethod(method).invoke(copy.newInstance());
		} catch (InvocationTargetException e) {
			// Unwrapped so an assertion failure reports as the test's own.
			throw e.getCause();
		}
		return false;
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
		}
	}

	// Presses and releases a key as the emulator does: -1..-4 arrows, -5 fire, -6 left soft key, -7 right soft key.
	static void press(int keyCode) {
		GameCanvas.instance.keyPressed(keyCode);
		// The pauses give the game's loop time to handle each press and release.
		sleep(200);
		GameCanvas.instance.keyReleased(keyCode);
		sleep(200);
	}

	// Waits until the game shows the screen, at most ten seconds.
	static boolean waitFor(int screen) {
		for (int i = 0; i < 100 && GameCanvas.instance.currentScreen != screen; i++) {
			sleep(100);
		}
		return GameCanvas.instance.currentScreen == screen;
	}

	// Presses fire while a message, a tutorial text or a confirmation shows.
	static void dismiss() {
		GameCanvas c = GameCanvas.instance;
		// At most twelve presses, so a dialog that never closes cannot hang the test.
		for (int i = 0; i < 12 && (c.dialogActive || c.confirmPending); i++) {
			press(-5);
		}
	}

	// From the splash, with music off, to the main menu.
	static GameCanvas mainMenu() {
		// Right soft key on the splash, screen 2011, turns music off.
		waitFor(2011);
		press(-7);
		waitFor(101);
		return GameCanvas.instance;
	}

	// From the start to the first restaurant, loaded from the world map, with its first tutorial texts read.
	static GameCanvas openFirstRestaurant() {
		GameCanvas c = mainMenu();
		c.highestRestaurant = 0;
		c.selectedRestaurant = 0;
		// Jumps straight to the world map with restaurant 0 selected. Fire loads it.
		c.currentScreen = 4;
		press(-5);
		waitFor(39);
		dismiss();
		return c;
	}

	// In the furniture shop: picks the category's first item and places it where it fits, moving right then down.
	static void buyAndPlace(int category) {
		GameCanvas c = GameCanvas.instance;
		for (int i = 0; i < 4 && c.currentCategory != category; i++) {
			press(-4);
		}
		press(-5);
		dismiss();
		for (int i = 0; i < 12 && !c.ghostRoom.canPlace(c.mapView); i++) {
			// Six steps right, then six down.
			press(i < 6 ? -4 : -2);
		}
		press(-5);
		dismiss();
	}

	// From the business screen, through the right soft key, into the in-restaurant menu's item.
	static void menu(int item) {
		GameCanvas c = GameCanvas.instance;
		press(-7);
		for (int i = 0; i < 8 && c.restaurantMenuIndex != item; i++) {
			// Left moves up the menu and right moves down. At most eight steps.
			press(c.restaurantMenuIndex > item ? -3 : -4);
		}
		press(-5);
	}

	// In the staff screen: selects the candidate and hires it.
	static void hire(int entry) {
		GameCanvas c = GameCanvas.instance;
		for (int i = 0; i < 8 && c.staffCursor != entry; i++) {
			press(c.staffCursor < entry ? -2 : -1);
		}
		press(-5);
		press(-5);
		dismiss();
	}

	// The first restaurant furnished (table, kitchen, cashier desk) and staffed (chef, waiter, receptionist, cashier)
	// as its tutorial asks, then opened for business.
	static GameCanvas openForBusiness() {
		GameCanvas c = openFirstRestaurant();
		press(-5);
		dismiss();
		buyAndPlace(0);
		buyAndPlace(1);
		buyAndPlace(2);
		dismiss();
		press(-5);
		dismiss();
		hire(2);
		hire(0);
		hire(4);
		hire(3);
		dismiss();
		press(-5);
		dismiss();
		return c;
	}
}

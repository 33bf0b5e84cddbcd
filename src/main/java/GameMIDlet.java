import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

// The MIDlet: creates the game canvas, shows it and starts the game loop.
public class GameMIDlet extends MIDlet {
	public static GameMIDlet instance;
	public static Display display;
	GameCanvas canvas;

	protected void startApp() {
		if (canvas == null) {
			instance = this;
			display = Display.getDisplay(this);
			canvas = new GameCanvas();
			display.setCurrent(canvas);
			canvas.startGame(0, this, 0);
		}
	}

	protected void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}
}

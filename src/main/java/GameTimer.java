import javax.microedition.lcdui.Graphics;

// The splash screen shown at start; it ends by itself after a while.
public class GameTimer {
	static final long DURATION = 2000;
	long startTime = System.currentTimeMillis();

	public boolean isRunning() {
		return System.currentTimeMillis() - startTime < DURATION;
	}

	public void draw(Graphics g) {
		GameCanvas.fillBackground(0xffffff, g);
		g.setColor(0);
		g.drawString("示例工作室", GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, Graphics.HCENTER | Graphics.BASELINE);
	}

	public void release() {
		startTime = 0;
	}
}

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// The frames of a sheet's animations: per frame its region, offset and delay.
public class FrameSet {
	int[][][] frames;

	public int getFrameCount(int anim) {
		return frames[anim].length;
	}

	public int getFrameDelay(int anim, int frame) {
		return frames[anim][frame][6];
	}

	public void drawFrame(Graphics g, Image sheet, int anim, int frame, int x, int y, int flip) {
		int[] f = frames[anim][frame];
		GameCanvas.drawRegionClipped(g, sheet, f[0], f[1], f[2], f[3], flip == 0 ? 0 : 2, x + f[4], y + f[5], 0);
	}
}

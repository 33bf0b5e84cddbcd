/*
 * Plays a frame animation from a frame set and a sprite sheet loaded under the same name,
 * advancing on each update call and counting finished cycles.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ScrollArrow {
	FrameSet frameSet;
	int animId;
	int frameIndex;
	int ticks;
	Image sheet;
	int loops = 0;
	int cycles = 0;

	public ScrollArrow(String name) {
		this.frameSet = ResourceLoader.loadFrameSet(name);
		this.sheet = ResourceLoader.loadImage(name);
		this.cycles = 0;
	}

	void setAnimation(int animId) {
		// Resets frame and ticks only when the id changes, so repeated calls do not restart a
		// running animation.
		if (animId != this.animId) {
			this.animId = animId;
			this.frameIndex = 0;
			this.ticks = 0;
		}
	}

	public void restart() {
		this.frameIndex = this.frameSet.getFrameCount(this.animId) - 1;
		this.ticks = 0;
	}

	void render(Graphics g, int x, int y, int flip) {
		if (this.ticks >= 0) {
			this.frameSet.drawFrame(g, this.sheet, this.animId, this.frameIndex, x, y, flip);
		}
	}

	void update() {
		int delay = this.frameSet.getFrameDelay(this.animId, this.frameIndex);
		// A frame delay of 0 freezes playback on that frame.
		if (delay == 0) {
			return;
		}
		this.ticks++;
		if (this.ticks < delay) {
			return;
		}
		this.ticks = 0;
		this.frameIndex++;
		if (this.frameIndex >= this.frameSet.getFrameCount(this.animId)) {
			this.cycles++;
			if (this.cycles > 200) {
				this.cycles = 0;
			}
			restart();
			// Overrides the frame chosen by restart, so each new cycle begins at frame 0; cycles
			// wraps to 0 after passing 200.
			this.frameIndex = 0;
		}
	}

	public int getCycles() {
		return this.cycles;
	}

	public void reset() {
		this.cycles = 0;
		this.frameIndex = 0;
		this.ticks = 0;
	}
}

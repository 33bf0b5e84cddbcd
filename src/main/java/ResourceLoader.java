import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

// Loads animation sheets and their frame data once and keeps them until released.
public class ResourceLoader {
	static Hashtable frameSets = new Hashtable();
	static Hashtable images = new Hashtable();

	// Reads "/name.ani": animation count, then per animation its frame count and
	// per frame source x, y, width, height, offset x, offset y and delay in ticks.
	public static FrameSet loadFrameSet(String name) {
		FrameSet set = (FrameSet) frameSets.get(name);
		if (set != null) {
			return set;
		}
		set = new FrameSet();
		try {
			InputStream in = "".getClass().getResourceAsStream("/" + name + ".ani");
			DataInputStream data = new DataInputStream(in);
			int count = data.readInt();
			set.frames = new int[count][][];
			for (int a = 0; a < count; a++) {
				set.frames[a] = new int[data.readInt()][7];
				for (int f = 0; f < set.frames[a].length; f++) {
					for (int k = 0; k < 7; k++) {
						set.frames[a][f][k] = data.readInt();
					}
				}
			}
			data.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		frameSets.put(name, set);
		return set;
	}

	public static Image loadImage(String name) {
		Image image = (Image) images.get(name);
		if (image == null) {
			image = GameCanvas.loadImage("/" + name + ".png");
			images.put(name, image);
		}
		return image;
	}

	public static void release(String name) {
		frameSets.remove(name);
		images.remove(name);
	}

	public static void reset() {
		frameSets.clear();
		images.clear();
	}
}

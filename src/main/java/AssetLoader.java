import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

// A random event: intro pages, options, and the outcome of the option taken (or a random one)
// with its pages and rewards (money, -, popularity, ingredients).
public class AssetLoader {
	public static int[] triggerCounts = new int[17];
	static AssetLoader[] events = new AssetLoader[17];

	public int type;
	public String code;
	public Image image;
	public int introPageCount;
	String[] intro;
	public int optionCount;
	public String[] options;
	public int selectedOption;
	public boolean randomOutcome;
	public int outcomeIndex;
	public int[] outcomePageCounts;
	public int resultPageCount;
	String[][] outcomes;
	int[][] outcomeRewards;
	public int[] rewards;

	AssetLoader() {
	}

	public AssetLoader(int id) {
		AssetLoader e = events[id];
		type = id;
		code = e.code;
		image = e.image;
		intro = e.intro;
		introPageCount = intro.length;
		options = e.options;
		optionCount = options.length;
		randomOutcome = e.randomOutcome;
		outcomes = e.outcomes;
		outcomeRewards = e.outcomeRewards;
		outcomePageCounts = new int[outcomes.length];
		for (int i = 0; i < outcomes.length; i++) {
			outcomePageCounts[i] = outcomes[i].length;
		}
		outcome();
	}

	// Reads "/event.bin": count, then per event its id, code, image, intro pages, options,
	// whether the outcome is random, and per outcome (two when random, else one per option) its pages and four rewards.
	public static void init() {
		try {
			InputStream in = "".getClass().getResourceAsStream("/event.bin");
			DataInputStream data = new DataInputStream(in);
			for (int n = data.readInt(); n > 0; n--) {
				AssetLoader e = new AssetLoader();
				int id = data.readInt();
				e.code = data.readUTF();
				e.image = GameCanvas.loadImage(data.readUTF());
				e.intro = readTexts(data);
				e.options = readTexts(data);
				e.randomOutcome = data.readBoolean();
				int count = e.randomOutcome ? 2 : e.options.length;
				e.outcomes = new String[count][];
				e.outcomeRewards = new int[count][4];
				for (int i = 0; i < count; i++) {
					e.outcomes[i] = readTexts(data);
					for (int k = 0; k < 4; k++) {
						e.outcomeRewards[i][k] = data.readInt();
					}
				}
				events[id] = e;
			}
			data.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	static String[] readTexts(DataInputStream data) throws java.io.IOException {
		String[] texts = new String[data.readInt()];
		for (int i = 0; i < texts.length; i++) {
			texts[i] = data.readUTF();
		}
		return texts;
	}

	// Where the event happens (the tired worker's place); the event's pages and rewards do not depend on it.
	public void setup(int x, int y) {
	}

	public boolean hasRandomOutcome() {
		return randomOutcome;
	}

	public String introText(int page) {
		return intro[page];
	}

	public Image introImage(int page) {
		return image;
	}

	// The outcome of the option taken, or the random one.
	int outcome() {
		int o = randomOutcome ? outcomeIndex : selectedOption;
		resultPageCount = outcomes[o].length;
		rewards = outcomeRewards[o];
		return o;
	}

	public String resultText(int page) {
		return outcomes[outcome()][page];
	}

	public Image resultImage(int page) {
		outcome();
		return image;
	}

	public String summary() {
		StringBuffer sb = new StringBuffer("事件结果");
		if (rewards[0] != 0) {
			sb.append("|金币").append(rewards[0] > 0 ? "+" : "").append(rewards[0]);
		}
		if (rewards[2] != 0) {
			sb.append("|人气").append(rewards[2] > 0 ? "+" : "").append(rewards[2]);
		}
		if (rewards[3] != 0) {
			sb.append("|食材").append(rewards[3] > 0 ? "+" : "").append(rewards[3]);
		}
		return sb.toString();
	}
}

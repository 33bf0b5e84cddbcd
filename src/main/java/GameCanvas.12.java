import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordStore;

public class GameCanvas extends Canvas implements Runnable {

	public static GameCanvas instance;
	public static GameMIDlet midlet;
	public boolean paused = false;
	private boolean firstFrame = true;
	public static int screenWidth = 240;
	public static int screenHeight = 320;
	public static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static final int lineHeight = font.getHeight() + 2;
	public static int frameRate = 15;
	public static int frameDelay = 1000 / frameRate;
	private static int heldKeys = 0;
	private static int pressedKeys = 0;
	private static int releasedKeys = 0;
	public static int gameSpeed = 2;
	public int messageY;
	public int defaultScreen = 101;
	public int level = 3;
	public static int mapX = 0;
	public static int coinsD = 0;
	int tickCount = 0;
	long lastTickTime = 0;
	GameTimer currentPanel;
	int scrollPos = 0;
	int chefIndex = 0;
	int animFrame = 0;
	boolean hintShown;
	int[] buttonPositions = new int[] { 90, 0xdc, 0x90, 0x4c };
	int dialogWidth = 0;
	int comboCount;
	int decorIndex;
	int bonusTimer;
	int decorColumns = 2;
	int decorSlot;
	int cursorPos = 0;
	boolean centered = false;
	int dialogType = 0;
	boolean alternateFrame = false;
	static boolean allDecorBought = false;
	boolean canPlace = true;
	boolean fundsOverride = false;
	boolean busy2 = false;
	int dishIndex;
	int[] frameX;
	int eventTimer;
	int cameraX;
	int cameraY;
	public boolean[] keyPressed;
	int confirmAction;
	int bonusAmount;
	int bonusTimer2;
	static boolean gameOverFlag = false;
	boolean dayResultShown;
	boolean confirmingExit;
	int levelIndex;
	LevelMap mapView;
	static Vector rooms;
	static int[] statValues = { 100, 100, 100, 100 };
	static int money = 10000;
	static int customerCount = 0;
	static Vector staffList;
	static Vector activeSprites;
	static Vector activeGroups;
	static Vector chairList;
	static Vector decorList;
	static int dayClock = 10;
	static int bonusCount = 0;
	static int currentLevel2 = 0;
	static int[] customerPatience = { 100, 95, 90, 85, 80, 70, 70, 70 };
	Image arrowImage;
	Image imageTable;
	Image panelImage;
	Image iconSheet;
	Image coinIcon;
	Image barSheet;
	Image buttonSheet;
	Image imageFood;
	Image barImage;
	Image clockFrame;
	Image digitsSheet;
	Image hudSheet;
	Image coinIcon2;
	Image clockIcon;
	Image imageLabel;
	Image coinIcon3;
	static Image chainImage;
	static Image digitSheet;
	Image imageCoin;
	Image backgroundImage2;
	Image menuTitle;
	Image imageArrow;
	Image arrowImage2;
	Image imageCheck;
	Image imageCross;
	Image imageWarn;
	Image imageInfo;
	ScrollArrow dishSprite;
	ScrollArrow rightArrow;
	ScrollArrow upArrow;
	ScrollArrow downArrow;
	static ScrollArrow playerSprite;
	int stage;
	int dialogSubStep;
	int goalValue;
	boolean dialogActive;
	String[] messages2;
	String[] levelNames;
	Player musicPlayer;
	InputStream musicStream;
	int musicTrack;
	int musicLoops;
	int playerLoops;
	int playerDuration;
	int playerPosition;
	int playerIndex;
	boolean playerPlaying;
	boolean[] buttonEnabled;
	int buttonCount;
	public int bonus;
	int battleTimer;
	boolean animating;
	Dialog currentDialog;

	public void processInput() {
		if (this.isJustPressed(2048)) {
			this.chefIndex--;
			if (this.chefIndex < 0)
				this.chefIndex = 7;
			this.chefIndex = this.chefIndex > this.levelIndex ? this.levelIndex : this.chefIndex;
			this.animFrame = 0;
			this.hintShown = false;
		}
		if (this.isJustPressed(4096)) {
			this.chefIndex++;
			if (this.chefIndex > 7)
				this.chefIndex = 0;
			this.chefIndex = this.chefIndex > this.levelIndex ? this.levelIndex : this.chefIndex;
			this.animFrame = 0;
			this.hintShown = false;
		}
		if (this.isJustPressed(524288))
			if (this.confirmingExit) {
				this.confirmingExit = false;
			} else {
				this.confirmingExit = true;
				this.wrapLines("\u662f\u5426\u9000\u56de\u5230\u4e3b\u83dc\u5355\uff1f\u8bb0\u5f55\u8fd8\u6ca1\u6709\u4fdd\u5b58\u3002",
						GameCanvas.screenWidth - 30);
				this.confirmAction = 2;
			}
		if (this.isJustPressed(0x40000) && this.confirmingExit) {
			this.messageY = 101;
			this.releaseMapImages();
			this.loadMenuImages();
			this.confirmingExit = false;
		}
		if (this.isJustPressed(32768)) {
			if (this.keyPressed[0])
				this.bonusTimer2 = 9;
			if (this.levelIndex == this.bonusTimer2 && this.chefIndex == this.levelIndex) {
				this.centered = true;
				this.defaultScreen = this.messageY;
				switch (this.bonusTimer2) {
				case 1:
					this.bonusAmount = 1;
					break;
				}
				this.showDialog(new StringBuffer().append("\u662f\u5426\u5f00\u542f\u65b0\u5173\u5361")
						.append(this.levelNames[this.levelIndex]).toString(), 49, this.messageY, 2, true);
			} else {
				this.levelIndex = this.chefIndex == this.levelIndex ? this.chefIndex : this.levelIndex;
				this.currentLevel2 = this.chefIndex;
				GameCanvas.money = this.frameX[this.currentLevel2];
				this.canPlace = true;
				this.fundsOverride = false;
				this.stage = this.chefIndex == 0 ? 0 : 37;
				this.dialogActive = false;
				this.busy2 = true;
				this.dayResultShown = false;
				this.backgroundImage2 = null;
				this.menuTitle = null;
				this.dialogType = 2;
				this.messageY = 2010;
				this.loadLoadingImages();
				this.buttonCount = 0;
				this.battleTimer = 0;
				this.animating = false;
				this.currentDialog = new Dialog(this);
				this.currentDialog.start();
			}
		}
		this.animFrame = ++this.animFrame > 5 ? 0 : this.animFrame;
		if (this.animFrame == 5 && !this.hintShown)
			this.hintShown = true;
	}

	private void resetLevelState() {
		this.busy2 = false;
		this.alternateFrame = false;
		GameCanvas.gameOverFlag = false;
		this.comboCount = 0;
		this.decorSlot = 0;
		this.eventTimer = 0;
		this.dishIndex = 0;
		GameCanvas.dayClock = 10;
		GameCanvas.bonusCount = 0;
		for (int idx = 0; idx < GameCanvas.statValues.length; idx++)
			GameCanvas.statValues[idx] = GameCanvas.customerPatience[this.currentLevel2];
		for (int idx = 0; idx < Catalog.roomTypeCounts.length; idx++)
			Catalog.roomTypeCounts[idx] = 0;
		for (int idx = 0; idx < Catalog.customerTypeCounts.length; idx++)
			Catalog.customerTypeCounts[idx] = 0;
	}

	public void restartLevel() {
		this.resetLevelState();
		this.loadResources();
		if (this.stage == 0) {
			this.wrapMessage(this.messages2[0], this.buttonPositions[2], this.buttonPositions[3]);
			this.dialogActive = true;
		}
	}

	private void initTutorial() {
		this.currentLevel2 = 7;
		GameCanvas.money = 10000000;
		GameCanvas.customerCount = 3000;
		GameCanvas.dayClock = 10;
		GameCanvas.bonusCount = 0;
		this.canPlace = false;
		GameCanvas.allDecorBought = true;
		this.fundsOverride = true;
		this.backgroundImage2 = null;
		this.menuTitle = null;
		this.dialogType = 2;
		this.stage = 6;
		this.dialogSubStep = 0;
		this.dialogActive = false;
		this.resetLevelState();
		this.loadResources();
		this.loadLevelData("/teach.bin");
		for (int idx = 0; idx < GameCanvas.statValues.length; idx++)
			GameCanvas.statValues[idx] = 500;
		this.goalValue = 2;
	}

	// Reads rooms, placed customers and unplaced customers from a level file,
	// then assigns kind 1 and kind 2 customers to the rooms of kind 0 and 1.
	public void loadLevelData(String path) {
		InputStream stream = "".getClass().getResourceAsStream(path);
		DataInputStream dataStream = new DataInputStream(stream);
		int[][] grid = (int[][]) null;
		try {
			int count = dataStream.readInt();
			for (int idx = 0; idx < count; idx++) {
				int roomType = dataStream.readInt();
				int roomW = dataStream.readInt();
				int roomH = dataStream.readInt();
				int roomA = dataStream.readInt();
				int roomB = dataStream.readInt();
				int roomC = dataStream.readInt();
				Room room = new Room(roomType, roomW, roomH);
				room.setPosition(roomA, roomB, roomC);
				GameCanvas.rooms.addElement(room);
				Catalog.roomTypeCounts[roomType]++;
			}
			this.mapView.setRooms(GameCanvas.rooms);
			int staffCount = dataStream.readInt();
			for (int idx = 0; idx < staffCount; idx++) {
				int staffType = dataStream.readInt();
				int staffX = dataStream.readInt();
				int staffA = dataStream.readInt();
				int staffB = dataStream.readInt();
				int staffC = dataStream.readInt();
				int staffId = dataStream.readInt();
				int staffPrice = dataStream.readInt();
				boolean flag = false;
				Customer customer = new Customer(staffType, staffX);
				customer.setPosition(staffA, staffB, staffC);
				customer.catalogId = staffId;
				customer.price = staffPrice;
				customer.selected = flag;
				int entryIndex = 0;
				while (entryIndex < Catalog.entries.size()) {
					Catalog entry = (Catalog) Catalog.entries.elementAt(entryIndex);
					if (entry.id != customer.catalogId) {
						entryIndex++;
					} else {
						entry.price = staffPrice;
						entry.unlocked = true;
						customer.baseValue = entry.baseValue;
						customer.capacity = entry.capacity;
						customer.icon = entry.icon;
						if (customer.kind == 0)
							customer.unitValue = customer.baseValue / 100;
						break;
					}
				}
				GameCanvas.staffList.addElement(customer);
				Catalog.customerTypeCounts[staffType]++;
			}
			int extraCount = dataStream.readInt();
			for (int idx = 0; idx < extraCount; idx++) {
				int extraType = dataStream.readInt();
				int extraX = dataStream.readInt();
				int extraId = dataStream.readInt();
				int extraPrice = dataStream.readInt();
				boolean flag = false;
				Customer customer = new Customer(extraType, extraX);
				customer.catalogId = extraId;
				customer.price = extraPrice;
				customer.selected = flag;
				GameCanvas.staffList.addElement(customer);
				Catalog.customerTypeCounts[extraType]++;
				int entryIndex = 0;
				while (entryIndex < Catalog.entries.size()) {
					Catalog entry = (Catalog) Catalog.entries.elementAt(entryIndex);
					if (entry.id != customer.catalogId) {
						entryIndex++;
					} else {
						entry.price = extraPrice;
						entry.unlocked = true;
						customer.capacity = entry.capacity;
						customer.baseValue = entry.baseValue;
						customer.icon = entry.icon;
						break;
					}
				}
			}
			Vector kindOne = new Vector();
			Vector kindTwo = new Vector();
			for (int idx = 0; idx < GameCanvas.staffList.size(); idx++) {
				Customer customer = (Customer) GameCanvas.staffList.elementAt(idx);
				if (customer.kind == 1) {
					kindOne.addElement(customer);
				} else if (customer.kind == 2)
					kindTwo.addElement(customer);
			}
			for (int idx = 0; idx < GameCanvas.rooms.size(); idx++) {
				Room room = (Room) GameCanvas.rooms.elementAt(idx);
				if (room.kind == 0) {
					for (int subIdx = 0; subIdx < kindOne.size(); subIdx++) {
						room.members.addElement(kindOne.elementAt(subIdx));
						GameCanvas.activeSprites.addElement(kindOne.elementAt(subIdx));
						GameCanvas.staffList.removeElement(kindOne.elementAt(subIdx));
					}
					if (kindOne.size() > 0)
						room.kindOneFlag = 1;
				} else if (room.kind == 1) {
					for (int subIdx = 0; subIdx < kindTwo.size(); subIdx++) {
						room.members.addElement(kindTwo.elementAt(subIdx));
						GameCanvas.activeSprites.addElement(kindTwo.elementAt(subIdx));
						GameCanvas.staffList.removeElement(kindTwo.elementAt(subIdx));
					}
					if (kindTwo.size() > 0)
						room.kindTwoFlag = 1;
				}
			}
			dataStream.close();
			stream.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	public void sleepFor(long millis) {
		try {
			Thread.sleep(millis);
		} catch (Exception ex) {
		}
	}

	public static final void fillBackground(int color, Graphics graphics) {
		graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		graphics.setColor(color);
		graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
	}

	public final void startGame(int startScreen, GameMIDlet gameMidlet, int mode) {
		this.lastTickTime = System.currentTimeMillis();
		GameCanvas.gameSpeed = 0;
		this.currentPanel = new GameTimer();
		this.messageY = startScreen;
		GameCanvas.midlet = gameMidlet;
		GameCanvas.instance = this;
		this.loadResources2();
		new Thread(this).start();
	}

	private void loadMapImages() {
		this.animFrame = 0;
		this.hintShown = false;
		try {
			if (this.imageArrow == null)
				this.imageArrow = Image.createImage("/worldmap.png");
			if (this.arrowImage2 == null)
				this.arrowImage2 = Image.createImage("/arrow.png");
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	private void releaseMapImages() {
		this.animFrame = 0;
		this.hintShown = false;
		if (this.imageArrow != null)
			this.imageArrow = null;
		if (this.arrowImage2 != null)
			this.arrowImage2 = null;
	}

	private void loadResources2() {
		try {
			this.backgroundImage2 = Image.createImage("/mainmenubeijing.png");
			this.menuTitle = Image.createImage("/mainmenuzi.png");
			this.upArrow = new ScrollArrow("select_lr");
			this.upArrow.setAnimation(0);
			this.downArrow = new ScrollArrow("select_lr");
			this.downArrow.setAnimation(1);
			this.dishSprite = new ScrollArrow("select_lr");
			this.dishSprite.setAnimation(2);
			this.rightArrow = new ScrollArrow("select_lr");
			this.rightArrow.setAnimation(3);
			this.playerSprite = new ScrollArrow("star_act");
			this.playerSprite.setAnimation(0);
			this.arrowImage = Image.createImage("/gamemenu.png");
			this.imageTable = Image.createImage("/menututishikuang.png");
			this.iconSheet = Image.createImage("/shicaibig.png");
			this.coinIcon = Image.createImage("/shicaismall.png");
			this.panelImage = Image.createImage("/uizi.png");
			this.barSheet = Image.createImage("/anniubeijing.png");
			this.buttonSheet = Image.createImage("/allbutton.png");
			this.imageFood = Image.createImage("/yanfatu.png");
			this.barImage = Image.createImage("/yanfatiao.png");
			this.clockFrame = Image.createImage("/timetu.png");
			this.digitsSheet = Image.createImage("/timenum.png");
			this.hudSheet = Image.createImage("/timedi.png");
			this.coinIcon2 = Image.createImage("/renqitu.png");
			this.clockIcon = Image.createImage("/renqitiao.png");
			this.imageLabel = Image.createImage("/qiandi.png");
			this.coinIcon3 = Image.createImage("/qiantu.png");
			GameCanvas.digitSheet = Image.createImage("/qianupnum.png");
			GameCanvas.chainImage = Image.createImage("/lian.png");
			this.imageCoin = Image.createImage("/talkkuangjian.png");
			this.imageCheck = Image.createImage("/star.png");
			this.imageCross = Image.createImage("/lock.png");
			this.imageWarn = Image.createImage("/say_player.png");
			this.imageInfo = null;
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		AssetLoader.init();
		Dish.init();
		Catalog.init();
		GameCanvas.rooms = new Vector();
		GameCanvas.staffList = new Vector();
		GameCanvas.activeSprites = new Vector();
		GameCanvas.activeGroups = new Vector();
		GameCanvas.chairList = new Vector();
		GameCanvas.decorList = new Vector();
		this.messageY = 0;
		this.playMusic(0);
	}

	// Draws and advances the star animation; true once it has reached the target frame.
	public boolean animateStar(Graphics graphics, int x, int y, int frameStep, int target) {
		if (playerSprite.getFrame() >= target)
			return true;
		playerSprite.draw(graphics, x, y, frameStep);
		playerSprite.nextFrame();
		if (playerSprite.getFrame() == target)
			return true;
		return false;
	}

	protected void playMusic(int track) {
		this.musicTrack = track;
		this.musicLoops = this.musicTrack == 3 ? 1 : -1;
		if (this.musicPlayer != null)
			return;
		try {
			this.musicStream = null;
			this.musicStream = this.getClass()
					.getResourceAsStream(new StringBuffer().append("/sound").append(track).append(".mid").toString());
			this.musicPlayer = Manager.createPlayer(this.musicStream, "audio/midi");
			this.musicPlayer.realize();
			this.musicPlayer.prefetch();
			this.musicPlayer.setLoopCount(this.musicLoops);
			this.musicPlayer.setMediaTime(0);
			((VolumeControl) this.musicPlayer.getControl("javax.microedition.media.control.VolumeControl")).setLevel(60);
			this.musicStream.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	protected void pauseMusic() {
		try {
			if (this.musicPlayer != null && this.musicPlayer.getState() == 400)
				this.musicPlayer.stop();
		} catch (MediaException ex) {
			ex.printStackTrace();
		}
	}

	protected void stopMusic() {
		try {
			if (this.musicPlayer != null) {
				this.musicPlayer.stop();
				this.musicPlayer.close();
				this.musicPlayer = null;
			}
		} catch (MediaException ex) {
			ex.printStackTrace();
		}
	}

	protected void resumeMusic() {
		try {
			if (this.musicPlayer == null)
				return;
			switch (this.musicPlayer.getState()) {
			case 100:
				this.musicPlayer.prefetch();
				this.musicPlayer.realize();
				this.musicPlayer.start();
				break;
			case 200:
				this.musicPlayer.prefetch();
				this.musicPlayer.start();
				break;
			case 300:
				this.musicPlayer.start();
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	protected void switchMusic(int track) {
		this.pauseMusic();
		this.stopMusic();
		this.playMusic(track);
		this.pauseMusic();
	}

	protected void pointerReleased(int pointerX, int pointerY) {
		this.playerPosition = pointerX;
		this.playerIndex = pointerY;
		if (this.messageY == 3) {
			this.releaseKeys(2048);
			this.releaseKeys(4096);
			this.releaseKeys(8192);
			this.releaseKeys(16384);
		}
	}

	protected void pointerDragged(int pointerX, int pointerY) {
		this.playerPosition = pointerX;
		this.playerIndex = pointerY;
	}

	protected void pointerPressed(int pointerX, int pointerY) {
		this.playerLoops = pointerX;
		this.playerDuration = pointerY;
		this.playerPosition = pointerX;
		this.playerIndex = pointerY;
		int dx = pointerX - this.cameraX;
		int dy = pointerY - this.cameraY;
		int TILE_W = 32;
		// screen offset to isometric tile coordinates
		int isoX = (dx - (2 * dy)) / TILE_W;
		int isoY = (dx + (2 * dy)) / TILE_W;
	}

	protected void pressKeys(int keyMask) {
		GameCanvas.pressedKeys |= keyMask;
		GameCanvas.heldKeys |= keyMask;
	}

	protected void releaseKeys(int keyMask) {
		GameCanvas.releasedKeys |= keyMask;
		GameCanvas.heldKeys &= ~keyMask;
	}

	private void loadSaveData(boolean reset) {
		try {
			RecordStore store = null;
			byte[] buffer = null;
			if (reset)
				RecordStore.deleteRecordStore("cai30");
			store = RecordStore.openRecordStore("cai30", true);
			ByteArrayInputStream bytesIn = null;
			if (store.getNumRecords() == 0) {
				for (int idx = 0; idx < this.buttonEnabled.length; idx++)
					this.buttonEnabled[idx] = false;
				this.bonusTimer2 = 1;
			} else {
				byte[] data = new byte[store.getRecordSize(1)];
				store.getRecord(1, data, 0);
				bytesIn = new ByteArrayInputStream(data);
				DataInputStream dataIn = new DataInputStream(bytesIn);
				for (int idx = 0; idx < this.buttonEnabled.length; idx++)
					this.buttonEnabled[idx] = dataIn.readBoolean();
				this.bonusTimer2 = dataIn.readInt();
				GameCanvas.allDecorBought = dataIn.readBoolean();
				if (this.bonusTimer2 < 1 || this.bonusTimer2 > 9)
					this.bonusTimer2 = 1;
			}
			store.closeRecordStore();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void saveSaveData() {
		try {
			RecordStore store = RecordStore.openRecordStore("cai30", true);
			ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
			DataOutputStream dataOut = new DataOutputStream(bytesOut);
			for (int idx = 0; idx < this.buttonEnabled.length; idx++)
				dataOut.writeBoolean(this.buttonEnabled[idx]);
			dataOut.writeInt(this.bonusTimer2);
			dataOut.writeBoolean(GameCanvas.allDecorBought);
			byte[] data = bytesOut.toByteArray();
			if (store.getNumRecords() == 0)
				store.addRecord(data, 0, data.length);
			else
				store.setRecord(1, data, 0, data.length);
			dataOut.close();
			bytesOut.close();
			store.closeRecordStore();
			this.playerPlaying = false;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}

/*
 * Runs a restaurant-management game on a MIDP Canvas, driven by one game thread. run() takes a
 * snapshot of the key bits once per frame and calls the update handler picked by the integer
 * screen code in currentScreen. It then repaints, and paint() uses the same code to pick a draw
 * method. Modal message boxes, short corner notices and tutorial dialogs are layered over every
 * screen. While a modal box waits, run() stops calling the screen handlers. The business
 * simulation lives in static vectors of rooms, free staff, stationed staff and CustomerGroup tasks
 * that runTask moves through numbered states. Record stores hold the unlock flags, the slot flags
 * and one save per slot.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordStore;

// The game's main canvas: screen and timing values, input state, menu and dialog layout
// rectangles, text and image resources, and the game-world collections.
public class GameCanvas extends Canvas implements Runnable
{
   /**
    * Set by initGame and startGame so that static code and other screens can reach the running
    * canvas.
    */
   public static GameCanvas instance;
   public static GameMIDlet midlet;
   /**
    * Counts frames handled by run(); it wraps back to 0 once it goes past 120.
    */
   public static long loopTick;
   public static boolean initialized = false;
   public boolean quitRequested = false;
   /**
    * Cleared for the length of paint(); run() only steps game logic and requests a repaint while
    * it is true, so an update never overlaps a paint in progress.
    */
   private boolean paintDone = true;

   public static int screenWidth = 240;
   public static int screenHeight = 320;

   public static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
   /**
    * Line pitch used by every text layout in this class: the font height plus 2 pixels of spacing.
    */
   public static final int lineHeight = font.getHeight() + 2;
   /**
    * Width of one full-width CJK glyph. The wrapping helpers subtract it from the allowed width so
    * a line always has room for one more character.
    */
   public static final int cjkCharWidth = font.stringWidth("田");

   public static int frameRate = 15;
   /**
    * Frame budget in milliseconds; integer division gives 1000 / 15 = 66, and run() sleeps for
    * whatever part of it the frame did not use.
    */
   public static int frameDelay = 1000 / frameRate;

   private static int prevHeldKeys = 0;
   private static int heldKeys = 0;
   private static int pressedKeys = 0;
   /**
    * Collects releases from keyReleased and releaseKeys until updateKeys copies it into
    * frameReleased and clears it.
    */
   private static int releasedKeys = 0;

   private static int moveCount = 0;
   private static int fireCount = 0;
   private static int idleCount = 0;

   /**
    * Picks which table of game-action codes toKeyMask uses (0 and 2 share one table, 1 and 3 have
    * their own); startGame sets it to 0.
    */
   public static int handsetType = 2;

   public int cloudX;

   /**
    * Screen code to go back to when a sub-screen such as help or options is closed; 101 is the
    * main menu.
    */
   public int returnScreen = 101;
   public int level = 3;

   public static int score = 0;

   public static int coinsA = 0;
   public static int mapX = 0;

   public static int mapY = 0;
   public static int coinsD = 0;

   public static int coinsE = 0;

   public static boolean musicEnabled = false;
   public static boolean musicOn = true;
   public Runtime runtime = Runtime.getRuntime();

   static Random random = new Random();

   int tickCount = 0;
   int frame = 0;
   long lastTickTime = 0L;

   GameTimer splashScreen;

   /**
    * Layout shift for wider screens: 240 - 240 = 0 at the default size. drawRestaurantMenu adds
    * these offsets to every icon position.
    */
   int offsetX = screenWidth - 240;
   int offsetY = screenHeight - 320;

   int selectedChar;

   int pixelY;

   int mainMenuIndex = 0;

   boolean busy = false;

   int baseY = 20;

   /**
    * Help content: '|' forces a line break in wrapText, a line holding only "%" is drawn by
    * drawHelp as the next 24x24 menu icon, and a line holding only "@" makes every later text line
    * centred.
    */
   String helpText = "操作说明|屏幕移动操作|导航键或数字键2/8/4/6|对应上下左右移动|左软键调出系统菜单|右软键调出游戏菜单|导航键或者5键为确定键|右软键为返回,取消键|手机#键可以随时查看任务|@|系统菜单说明|%|购买食材|%|菜品升级.出售价格|%|雇佣、解雇员工|%|摆设装饰餐厅|%|拆除、移动摆放的装饰|%|营业按钮|%|本关目标|%|系统帮助";
   String[] helpLines;
   int scrollPos;
   int contentHeight = 0;
   int musicChoice = 0;

   String creditsText = "游戏版本：|V1.0|服务提供商：|示例工作室|客服电话：|000-0000000|客服EMAIL：|support@studio.example|示例工作室是致力于手机AAA质量游戏的开发和运营,在游戏中向用户提供更多情感和吸引力,为手机用户提供全新的娱乐互动生活方式";
   String[] aboutLines;

   int selectedRestaurant = 0;
   int animFrame = 0;

   boolean hintShown;

   int buyMenuIndex = 0;
   String[] musicOptions = { "开启音乐", "关闭音乐" };

   /**
    * Rectangle {x, y, width, height} for the first options button; each following button sits
    * height + 12 pixels lower.
    */
   int[] buttonRect = { 71, 111, 96, 35 };

   int coinIndex = 0;
   boolean messageBoxShown = false;
   int[] panelRect = { 0, 34, 240, 264 };
   boolean showCoinOffers = false;
   int hireCount = 0;

   /**
    * Pairs of {coin price, popularity gained}, drawn as one button each when showCoinOffers is
    * set.
    */
   int[][] coinOffers = { { 10000, 10 }, { 20000, 20 }, { 30000, 30 }, { 40000, 40 }, { 50000, 50 } };

   String[] buyMenuItems = { "超值大礼包", "菜品升级", "购买装饰" };

   int saveSlot;
   int[] slotButtonRect = { 72, 58, 96, 41 };

   boolean overwritePrompt = false;

   /**
    * Text area {x, y, width, height} beside the secretary portrait; width and height are passed to
    * wrapTutorialText to size the lines and pages.
    */
   int[] portraitTextBox = { 90, 220, 144, 76 };

   /**
    * When true, tutorial and event text is drawn in a wide dark box with no portrait; when false,
    * the portrait panel and portraitTextBox are used.
    */
   static boolean tipWithoutPortrait = false;

   Image currentEventImage;
   ScrollArrow eventAnim;

   int eventOption = 0;

   int[] bottomPanelRect = { 0, 213, 240, 90 };
   /**
    * Bottom-centre point where portraits are drawn: each image is placed at x - width/2, y -
    * height.
    */
   int[] portraitAnchor = { 42, 300 };

   int[] eventOptionBox = { 85, 224, 150, 22 };
   /**
    * Speech bubble {x, bottom y, width}; drawEvent draws the bubble upward from the bottom by
    * dialogContentHeight pixels.
    */
   int[] dialogBox = { 10, 211, 220 };

   /**
    * Vertical offset of the page-down triangle; drawScrollArrow cycles it through 0, 1, 2 on each
    * call.
    */
   int arrowBounce = 0;

   AssetLoader currentEvent;
   Customer eventCustomer;

   int dialogWidth = 0;

   /**
    * Stage of the current random event: 0 intro pages, 1 option choice, 2 result pages, 3 apply
    * rewards, 4 tear down.
    */
   int eventPhase = 0;

   int eventPage = 0;

   int selectedRoomIndex = 0;

   boolean removeMoveMenuOpen = false;
   boolean placing = false;

   String[] furnitureButtons = { "拆除", "移动", "返回" };

   int[] furnitureButtonX = { 0, 14, 240, 284 };
   int[] furnitureButtonY = { 18, 56, 204, 128 };
   int[][] hudButtons = { { 8, 280, 0 }, { 186, 278, 2 } };

   int[] pageBar = { 230, 45, 5, 229 };
   int[] decorButton = { 70, 252, 101, 22 };
   int[] buyButton = { 69, 198, 102, 24 };

   int hudHeight = 50;
   int comboCount;
   int guestTimer = 0;

   int categoryIndex = 0;
   int headerY = 112;

   int boxHeight = 143;

   String[] categoryNames = { "桌椅", "厨房", "收银台", "其他" };
   boolean upgradeStarPending = false;

   Room decorPanel1;
   int decorIndex;

   int bonusTimer;

   int decorColumns = 2;

   int decorRow = 0;

   int staffCursor;

   int cursorPos = 0;
   int[] decorX = { 0, 34, 240, 264 };

   int[] decorY = { 7, 41, 104, 77 };
   int[][] decorSlots = { { 8, 280, 0 }, { 186, 278, 2 } };

   int[] decorButtonX = { 230, 45, 5, 229 };

   int decorCardY = 143;
   int decorCardX = 112;

   int[] buttonSize = { 80, 22 };
   int[] hireButton = { 4, 53, 96, 22 };

   int[] cellSize = { 79, 24 };
   String[] hireOptions = { "雇佣", "返回" };

   String[] fireOptions = { "解雇", "返回" };

   int popupSelection = 0;

   boolean hireMenuOpen = false;
   boolean fireMenuOpen = false;

   Catalog selectedEntry;
   boolean centered = false;

   int[] buttonX2 = { 9, 110, 222, 105 };

   int[] listRect = { 0, 205, 86, 30 };
   int[] buttonRect2 = { 40, 295, 24, 24 };

   String[] menuItems = { "购买食材", "菜品升级", "员工管理", "饭店装饰", "拆除", "营业", "目标要求", "系统设置" };

   int restaurantMenuIndex = 0;
   /**
    * Used two ways: on the restaurant menu it chooses the alternate icon for entry 5 while closed,
    * and business start/stop code sets it to show whether trading is on.
    */
   boolean alternateFrame = false;

   static boolean fullScreenMode = false;

   /**
    * True before the first business day of a level; with closedForDay it decides whether the
    * restaurant menu shows building entries or trading entries.
    */
   boolean levelNotStarted = true;
   boolean inPrologue = false;

   /**
    * Set when a business day ends and cleared by startBusinessDay; furniture may only be bought or
    * moved while this or levelNotStarted is set.
    */
   boolean closedForDay = false;
   boolean debtWarned = false;

   /**
    * Set while the end-of-day debt prompt is being handled; updateRestaurantMenu injects a confirm
    * press each frame while it stays set.
    */
   boolean debtPending = false;

   int dishIndex;
   int dishScrollIndex = 0;
   int[] upgradeIconPos = { 175, 18 };

   int upgradeBarPos[] = { 192, 22 };
   int[] dishPanelRect = { 0, 32, 240, 270 };
   int[] dishRowRect = { 7, 45, 104, 75 };

   int[][] iconRects = { { 8, 280, 0 }, { 186, 280, 2 } };

   int[] scrollBarRect = { 230, 69, 5, 208 };

   int[] headerRect = { 4, 45, 96, 22 };
   int priceColumnX = 107;

   int levelColumnX = 143;
   int[] rowCellSize = { 79, 24 };

   int menuState = 0;
   String[] popupLabels = { "升级", "瞬间升级", "返回" };

   boolean awaitingPayment = false;
   Dish selectedDish;
   int eventCount;

   int eventIndex;
   int eventTimer;

   boolean eventActive;
   int eventResult;

   int eventCost;
   int drawX;

   int drawY;
   String[] creditLines;

   int creditsY;
   int systemMenuIndex;

   boolean hidden;
   public boolean[] flags;

   Customer actor;
   boolean actorActive;
   boolean actorDone;
   int actorTimer;

   boolean spawnEnabled;
   boolean spawnPending;
   int spawnTimer;
   int spawnInterval;
   int spawnCount;
   Vector waitingCustomers;
   Vector tables;
   Vector seats;

   int orderTimer;
   int orderCount;
   int servedCount;
   int lostCount;
   Vector orders;

   int incomeToday;
   int expenseToday;
   int dayCount;
   boolean dayOver;
   Vector kitchens;
   Vector cashiers;

   Customer heldActor;
   int heldX;
   int heldY;

   Vector staff;
   boolean staffChanged;

   int targetMoney;
   int targetCustomers;
   int targetRating;
   int targetDays;
   boolean targetReached;
   int[] targetProgress;
   boolean targetShown;
   int targetIndex;

   int[][] tileGrid;
   int[][] tileOwners;

   static boolean soundLoaded = false;
   static int soundIndex = 0;
   static int volume = 10;

   boolean gridVisible;
   int[] gridOrigin;

   Vector effects;
   boolean effectsActive;
   int[] effectRect;
   int effectX;
   int effectY;

   boolean flashOn;
   int flashTimer;

   boolean popupActive;
   Dialog popup;
   Image popupImage;
   Image popupBackImage;

   public static LevelData gameData;
   static Customer defaultCustomer;
   static Vector savedItems;

   static int[] stockLevels = { 100, 100, 100, 100 };
   /**
    * Shared coin balance; it may go negative, which starts the debt countdown in updateClock.
    */
   static int money = 10000;
   static int rating = 0;

   static Vector ownedDishes;
   static Vector ownedTables;
   static Vector ownedKitchens;
   static Vector ownedCashiers;
   static Vector ownedDecor;

   static int currentDay;
   static int currentPayPoint;
   static int maxStaff = 10;
   static int hiredCount = 0;
   static int firedCount = 0;

   static int[] levelDiscounts = { 100, 95, 90, 85, 80, 70, 70, 70 };
   static int[][] levelRequirements = { { 25000, 80 }, { 25000, 520 }, { 35000, 840 }, { 55000, 1200 }, { 85000, 1600 },
         { 125000, 2040 }, { 175000, 2520 }, { 235000, 3040 } };

   Image bgImage;
   Image topBarImage;
   Image bottomBarImage;
   Image panelTitlesImage;
   Image floorImageLR;
   Image buttonPressedImage;
   Image menuIconsImage;
   Image coinImage;
   Image numberImage;
   Image iconImage;
   Image frameImage;
   Image cursorImage;
   Image dialogImage;
   Image starImage;
   Image clockImage;
   Image titleImage;
   static Image logoImage;
   static Image splashImage;
   Image floorImage;
   Image wallImage;
   Image tableImage;
   Image kitchenImage;
   Image cashierImage;
   Image decorImage;
   Image staffImage;
   Image customerImage;
   Image foodImage;

   int[][] imageClips;
   int[][] imageOffsets;

   ScrollArrow arrowUp;
   ScrollArrow arrowDown;
   ScrollArrow arrowLeft;
   ScrollArrow arrowRight;
   static ScrollArrow sharedArrow;

   boolean loadingDone;
   int loadStep;
   int loadTotal;
   int loadTimer;
   boolean loadError;
   Image loadingImage;

   String[] tipLines;
   String[] storyLines;
   boolean storyShown;

   Player player;
   InputStream musicStream;

   int touchX;
   int touchY;
   int dragStartX;
   int dragStartY;
   int dragX;
   int dragY;
   boolean dragging;
   boolean[] keyStates;
   int touchTimer;
   static int touchMode = 0;

   Image[] frames;

   public int[] posX;
   public int[] posY;
   public int posCount;
   public int posIndex;
   public int posStep;

   Dialog hint;
   public boolean hintVisible;
   public boolean hintDone;

   boolean tutorialOn;
   boolean tutorialDone;
   int tutorialStep;
   boolean tutorialPaused;

   Dialog messageBox;
    final int categoryCount = 3;
    String[] shopItemNames = new String[]{"肉类", "蔬菜", "海鲜", "杂类"};
    /**
     * Starting coins for each restaurant index, copied into money when a level is entered from the
     * world map.
     */
    int[] startMoney = new int[]{10000, 12000, 15000, 16000, 17000, 18000, 20000, 22000};
    /**
     * Price per unit of each ingredient, in the same order as shopItemNames and ingredientStock.
     */
    int[] unitPrices = new int[]{80, 50, 90, 40};
    int[] shopPanel = new int[]{9, 52, 222, 250};
    int[] itemRowRect = new int[]{22, 66, 70, 50};
    /**
     * Soft-key buttons {x, y, row in the button sheet} for the ingredient shop list; drawSoftKey
     * turns the row into a 16-pixel strip offset.
     */
    int[][] softKeys = new int[][]{{15, 280, 3}, {179, 280, 2}};
    int[] quantityPanel = new int[]{53, 85, 135, 150};
    int[][] quantitySoftKeys = new int[][]{{58, 216, 3}, {138, 216, 2}};
    int[] buyButtonRect = new int[]{4, 25, 62, 22};
    int[] tagSize = new int[]{66, 24};
    int labelOffsetX = 90;
    int tagOffsetX = 130;
    int panelIndex = 0;
    int storyScrollY = 0;
    int storyTextTop = 160;
    String campaignScript = "\u4e01\u4e01\u4ece\u53a8\u5e08\u5b66\u9662\u6bd5\u4e1a\u540e\u5c31\u53bb\u6295\u5954\u4e86\u4ed6\u7684\u7237\u7237\uff0c\u7237\u7237\u662f\u4e1a\u5185\u8457\u540d\u7684\u5927\u53a8\u5e08\uff0c\u62e5\u6709\u4e00\u5bb6\u8c6a\u534e\u9910\u5385\uff0c\u4e8e\u662f\u4e01\u4e01\u7559\u4e0b\u6765\u5e2e\u7237\u7237\u6253\u7406\u9910\u5385.\u53ef\u662f\u5728\u4e00\u6b21\u610f\u5916\u4e2d\uff0c\u9910\u5385\u53d1\u751f\u4e86\u706b\u707e\uff0c\u718a\u718a\u7684\u5927\u706b\u5c06\u9910\u5385\u70e7\u4e3a\u7070\u70ec\uff0c\u540c\u65f6\u4e5f\u70e7\u6389\u4e86\u4e01\u4e01\u7684\u68a6\u60f3\uff01\u7237\u7237\u4e00\u751f\u7684\u5fc3\u8840\uff0c\u5c31\u8fd9\u6837\u6bc1\u4e86\uff0c\u9eef\u7136\u795e\u4f24\u4e4b\u4e0b\uff0c\u7237\u7237\u51b3\u5b9a\u79bb\u5f00\u8fd9\u4e2a\u57ce\u5e02\uff0c\u56de\u5bb6\u5b89\u4eab\u665a\u5e74\uff0c\u4e34\u8d70\u65f6\u4ea4\u7ed9\u4e01\u4e01\u4e00\u628a\u94a5\u5319\u544a\u8bc9\u4ed6\u5728\u57ce\u90ca\u81ea\u5df1\u8fd8\u6709\u4e00\u5bb6\u666e\u901a\u7684\u5c0f\u9910\u5385,\u867d\u7136\u7834\u65e7,\u4f46\u8bbe\u65bd\u90fd\u662f\u5065\u5168\u7684,\u5b8c\u5168\u53ef\u4ee5\u91cd\u65b0\u5f00\u59cb.\u4e01\u4e01\u91cd\u62fe\u4fe1\u5fc3\uff0c\u5c31\u6b64\u8e0f\u4e0a\u4e86\u672a\u6765\u7684\u8def\u2026\u2026";
    String endingScript = "\u4e01\u4e01\u7ec8\u4e8e\u901a\u8fc7\u81ea\u5df1\u7684\u52aa\u529b,\u6253\u8d25\u4e86\u8bb8\u591a\u540c\u884c\u4e1a\u7684\u7ade\u4e89\u5bf9\u624b,\u5728\u4e8b\u4e1a\u84b8\u84b8\u65e5\u4e0a\u7684\u540c\u65f6\uff0c\u4ed6\u4e5f\u4e0d\u5fd8\u8d44\u52a9\u5168\u56fd\u5404\u5730\u7684\u8d2b\u56f0\u5730\u533a.\u5c0f\u9910\u5385\u89c4\u6a21\u9010\u6b65\u505a\u5927,\u4e00\u95f4\u2026\u4e24\u95f4\u2026\u4e09\u95f4\u2026\u4e01\u4e01\u7684\u4e8b\u8ff9\u4f20\u904d\u4e86\u8857\u5934\u5df7\u5c3e\u3002";
    int creditsEndDelay = 30;
    int[] clockPos = new int[]{0, 1};
    int[] progressPos = new int[]{0, 18};
    int[] moneyPos = new int[]{147, 1};
    /**
     * drawLoading fills 100 - loadingStepsLeft * 10 pixels of its bar, so 10 steps left shows an
     * empty bar and 0 a full one.
     */
    int loadingStepsLeft = 10;
    int eventPriceStep = 10;
    int eventTimeLimit = 10;
    String[] loadingTips = new String[]{
        "使用左软键开启人物菜单", "使用右软键开启系统菜单", "在左软键中查看任务进度", "装备界面点 * 键自动换装", "战斗中可以购买药品", "使用 # 键开启不遇敌功能"
    };
    String[] systemMenuItems = new String[]{
        "返回游戏", "游戏存档", "游戏读档", "游戏帮助", "音乐开关", "返回主菜单"
    };
    int[] fullScreenPanel = new int[]{0, 0, 240, 320};
    int[] buttonSizes = new int[]{72, 18, 96, 35};
    /**
     * Six flags stored in record store "lj1"; index 0 is set once the paid restaurant unlock has
     * been bought.
     */
    public boolean[] unlocks = new boolean[6];
    boolean gameOver = false;
    boolean levelExiting = true;
    boolean confirmPending = false;
    boolean noticesShown = false;
    /**
     * Frames left before the corner notices are cleared; showDialog resets it to 50 for each new
     * notice.
     */
    int noticeTimer = 10;
    /**
     * How the pending message box is closed: 1 means any key dismisses it, 2 means the two soft
     * keys confirm or cancel.
     */
    int confirmAction = 0;
    Vector eventLines = new Vector();
    Vector tutorialLines = new Vector();
    int tutorialPageCount = 0;
    int tutorialPage = 0;
    int tutorialLinesPerPage = 0;
    Vector infoLines = new Vector();
    int infoPageCount = 0;
    int infoPage = 0;
    int infoLinesPerPage = 0;
    boolean paymentDone = false;
    int day = 0;
    Vector actors = new Vector();
    Vector cardQueue = new Vector();
    Vector messages = new Vector();
    int purchaseId = 0;
    /**
     * World-map index of the restaurant that needs a purchase. Once bought it becomes 9, higher
     * than any index 0..7, so the purchase check never matches again.
     */
    int firstPaidRestaurant = 1;
    Vector bonusQueue = new Vector();
    boolean tidyPrompt = false;
    int activeArrow = 0;
    int debtHours = 0;
    /**
     * Frames until the next random event, (2..5) * 360. For example a random value of -3 gives
     * abs(-3 % 4) = 3, so (2 + 3) * 360 = 1800 frames.
     */
    int eventCountdown = (2 + Math.abs(random.nextInt() % 4)) * 60 * 6;
    boolean creditsShowing = false;
    boolean goalReached = false;
    /**
     * Event ids that can be picked at random: row 0 when money passes its threshold, row 1 when
     * popularity passes its threshold; the third row is empty.
     */
    int[][] eventGroups = new int[][]{new int[]{0, 1, 7, 8, 13, 9, 10, 11, 12, 14}, new int[]{2, 3, 4, 5, 6, 15}, new int[0]};
    /**
     * Per-restaurant thresholds for the rows above: row 0 compares against money, row 1 against
     * popularity, indexed by currentRestaurant.
     */
    int[][] eventThresholds = new int[][]{new int[]{15000, 20000, 30000, 40000, 50000, 60000, 80000, 100000}, new int[]{150, 200, 300, 500, 700, 900, 900, 900}, new int[0]};
    boolean dayResultShown = false;
    Vector currentDish = null;
    boolean showingDepartures = false;
    int[] summaryPanel = new int[]{9, 52, 222, 250};
    int customerLimit = 100;
    int hintIndex = 10;
    boolean confirmingExit = false;
    int bossAnimFrame = 0;
    boolean ended = false;
    /**
     * Frames of the world-map marker as {source x, width, height}, chosen by animFrame / 2, which
     * is 0 to 2.
     */
    int[][] frameSizes = new int[][]{new int[]{0, 16, 19}, new int[]{16, 18, 17}, new int[]{34, 20, 16}};
    /**
     * Screen position of each of the eight restaurants on the world map, indexed like levelNames.
     */
    int[][] positions = new int[][]{new int[]{31, 176}, new int[]{55, 251}, new int[]{141, 260}, new int[]{198, 216}, new int[]{202, 144}, new int[]{134, 95}, new int[]{55, 125}, new int[]{120, 178}};
    int tutorialStage = 0;
    int dialogSubStep = 0;
    boolean dialogActive = false;
    /**
     * Dialogue for each tutorialStage index; the empty entries belong to stages that are handled
     * by timers or events instead of text.
     */
    String[] tutorialTexts = new String[]{"\u8001\u677f,\u4e8b\u60c5\u90fd\u5df2\u7ecf\u8fc7\u53bb\u4e86,\u6211\u4eec\u8981\u4e00\u8d77\u91cd\u632f\u65d7\u9f13\u4ece\u5934\u5f00\u59cb\u518d\u9020\u8f89\u714c.\u4f60\u53d4\u53d4\u8ba9\u6211\u6765\u534f\u52a9\u4f60\u6253\u7406\u9910\u5385",
        "\u9996\u5148\u6211\u4eec\u9700\u8981\u5e03\u7f6e\u4e00\u4e0b\u9910\u5385\uff0c\u8bf7\u9009\u62e9\u6c99\u53d1\u56fe\u6807\uff0c5\u952e\u6216\u8005\u786e\u5b9a\u952e\uff0c\u8fdb\u53bb\u88c5\u9970\u754c\u9762\u3002\u6211\u4eec\u5148\u4e70\u4e00\u5f20\u684c\u5b50\uff0c\u7136\u540e\u8d2d\u4e70\u53a8\u623f\u8ddf\u6536\u94f6\u53f0\u3002",
        "\u7f3a\u5c11\u5fc5\u8981\u7684\u5bb6\u5177\uff0c\u8bf7\u786e\u8ba4\u81f3\u5c11\u6709\u4e00\u5f20\u684c\u5b50\u4ee5\u53ca\u53a8\u623f\u548c\u6536\u94f6\u53f0",
        "\u8001\u677f\u5982\u679c\u60a8\u5bf9\u81ea\u5df1\u7684\u6446\u653e\u7684\u4e0d\u6ee1\u610f\uff0c\u8bf7\u9009\u62e9\u5c0f\u94f2\u5b50\u56fe\u6807\uff0c\u91cd\u65b0\u6446\u653e\u60a8\u7684\u88c5\u9970\uff0c\u4e0d\u8fc7\u60a8\u8981\u70b9\u9009\u62e9\u62c6\u9664\uff0c\u4e1c\u897f\u53ef\u662f\u8981\u6d88\u5931\u963f\uff01",
        "\u8001\u677f\u4f60\u771f\u68d2\uff01\u6211\u4eec\u7684\u9910\u5385\u5e03\u7f6e\u7684\u8fd9\u4e48\u6f02\u4eae\uff0c\u4e0d\u8fc7\u6211\u4eec\u8fd8\u6ca1\u6709\u4eba\u624b\uff0c\u9700\u8981\u96c7\u4f63\u4e00\u4e9b\u5458\u5de5\uff0c\u5728\u83dc\u5355\u4e2d\u9009\u62e9\u5458\u5de5\u7ba1\u7406,5\u952e\u6216\u8005\u786e\u5b9a\u952e\u8fdb\u5165\u5458\u5de5\u754c\u9762,\u5148\u96c7\u4f63\u53a8\u5e08",
        "\u7f3a\u5c11\u5fc5\u8981\u7684\u5458\u5de5\uff0c\u8bf7\u786e\u8ba4\u81f3\u5c11\u96c7\u4f63\u4e861\u540d\u53a8\u5e081\u540d\u670d\u52a1\u54581\u540d\u6536\u94f6\u54581\u540d\u63a5\u5f85\u5458",
        "\u4e0d\u9519,\u975e\u5e38\u6709\u4f01\u4e1a\u5bb6\u7684\u624d\u5e72.\u6211\u4ecd\u4f1a\u4e0d\u9057\u4f59\u529b\u7684\u534f\u52a9\u60a8\u7684\u5de5\u4f5c\uff01\u73b0\u5728\u53ef\u4ee5\u968f\u65f6\u70b9\u51fb\u83dc\u5355\u8425\u4e1a.\u5982\u9700\u7ee7\u7eed\u6446\u653e\u88c5\u9970,\u8bf7\u70b9\u51fb\u83dc\u5355-\u88c5\u9970.",
        "\u6b22\u8fce\u5149\u4e34\u661f\u68a6\u7f18\u9910\u5385.\u6211\u662f\u7279\u522b\u52a9\u7406\u5c0f\u96ea,\u8bf7\u95ee\u6709\u4ec0\u4e48\u80fd\u5e2e\u60a8.",
        "\u60a8\u597d\uff0c\u662f\u6211\u53d4\u53d4\u8ba9\u6211\u6765\u5e2e\u5fd9\u7684,\u60a8\u80fd\u6559\u6559\u6211\u9910\u5385\u8be5\u5982\u4f55\u6253\u7406\u5417?",
        "\u80fd\u4e3a\u60a8\u6548\u52b3\u662f\u6211\u7684\u8363\u5e78,\u4e0d\u8981\u5acc\u6211\u592a\u5570\u55e6\u54e6...",
        "\u80fd\u8ddf\u7f8e\u5973\u59d0\u59d0\u5b66\u4e1c\u897f,\u6211\u592a\u4e50\u610f\u4e86.",
        "\u9996\u5148\u8981\u8003\u8651\u7684\u662f\u5982\u4f55\u80fd\u8ba9\u987e\u5ba2\u5403\u5230\u9ad8\u54c1\u8d28\u7684\u98df\u7269.\u8bf7\u5728\u5f39\u51fa\u7684\u754c\u9762\u9009\u62e9\u83dc\u54c1\u5347\u7ea7-\u77ac\u95f4\u7814\u53d1,5\u952e\u6216\u8005\u786e\u5b9a\u952e\u8fdb\u5165\u83dc\u5355\u754c\u9762.\u9009\u62e9\u6bdb\u8c46\u9e21\u4e01\uff0c5\u952e\u6216\u8005\u786e\u5b9a\u952e\uff0c\u8fdb\u884c\u5347\u7ea7",
        "",
        "\u4e0d\u9519,\u77ac\u95f4\u7814\u53d1\u80fd\u76f4\u63a5\u63d0\u5347\u5230\u6ee1\u7ea7,\u5efa\u8bae\u8d44\u91d1\u5145\u88d5\u65f6\u4f7f\u7528.",
        "\u4e86\u89e3,\u6ee1\u7ea7\u540e\u4f1a\u4e3a\u9910\u5385\u5e26\u6765\u66f4\u5927\u7684\u6536\u76ca.",
        "\u505a\u83dc\u9700\u8981\u6d88\u8017\u98df\u6750\uff0c\u98df\u6750\u4e0d\u591f\u6709\u4e9b\u83dc\u662f\u505a\u4e0d\u51fa\u6765\u7684.\u8bf7\u5728\u5f39\u51fa\u7684\u754c\u9762\u9009\u62e9\u8d2d\u4e70\u98df\u6750,\u90a3\u4e48\u8bf7\u5148\u4e7020\u4e2a\u8089\u7c7b\u5427",
        "",
        "\u5f88\u597d,\u5f53\u63d0\u793a\u98df\u6750\u4e0d\u8db3\u65f6\u5c31\u8981\u9002\u5f53\u8d2d\u4e70\u76f8\u540c\u7684\u98df\u6750,\u53ef\u522b\u4e70\u591a\u4e86,\u5f53\u5fc3\u4e8f\u672c!",
        "\u6211\u77e5\u9053\u4e86.",
        "\u665a\u4e0a\u5341\u70b9\u540e\u4f11\u606f,\u8fd9\u6bb5\u65f6\u95f4\u80fd\u5bf9\u9910\u5385\u8fdb\u884c\u6446\u653e\u88c5\u9970.\u8bf7\u5728\u5f39\u51fa\u7684\u754c\u9762\u9009\u62e9\u88c5\u9970,\u90a3\u4e48\u8bf7\u5148\u6446\u653e\u4e00\u5f20\u684c\u5b50\u5427",
        "", "\u592a\u7b80\u5355\u4e86,\u8fd9\u4e2a\u5f88\u5feb\u5c31\u5b66\u4f1a\u4e86.",
        "\u771f\u806a\u660e,\u5c31\u662f\u8fd9\u6837.\u90a3\u4e48\u628a\u6446\u653e\u597d\u7684\u684c\u5b50\u79fb\u5230\u522b\u7684\u4f4d\u7f6e.\u8bf7\u5728\u5f39\u51fa\u7684\u754c\u9762\u9009\u62e9\u62c6\u9664,\u518d\u9009\u79fb\u52a8,\u8bf7\u8bd5\u8bd5\u5427!",
        "", "\u5176\u5b9e\u4e5f\u6ca1\u90a3\u4e48\u96be..\u5475\u5475 ",
        "\u771f\u68d2!....\u57fa\u672c\u7684\u6d41\u7a0b\u5c31\u662f\u8fd9\u6837,\u63a5\u4e0b\u6765\u53ef\u4ee5\u8425\u4e1a\u4e86.\u70b9\u51fb\u83dc\u5355-\u8425\u4e1a",
        "",
        "\u968f\u7740\u9910\u5385\u4e0d\u65ad\u7684\u58ee\u5927,\u76ee\u6807\u4e5f\u4f1a\u8d8a\u6765\u8d8a\u9ad8,\u8bf7\u6309\u53f3\u8f6f\u952e,\u5728\u5f39\u51fa\u7684\u754c\u9762\u91cc\u9009\u62e9\u4efb\u52a1\u53ef\u67e5\u770b\u901a\u5173\u76ee\u6807.",
        "\u6069,\u6bcf\u5173\u5fc5\u987b\u8fbe\u6210\u76ee\u6807\u9700\u6c42\u624d\u80fd\u8fdb\u884c\u5230\u4e0b\u4e00\u5173,\u4e0d\u65ad\u7684\u63d0\u5347,\u9910\u5385\u4f1a\u8d8a\u6765\u8d8a\u6f02\u4eae.",
        "",
        "\u9910\u5385\u7684\u8425\u4e1a\u4f1a\u968f\u65f6\u5e26\u6765\u4e00\u4e9b\u7a81\u53d1\u4e8b\u4ef6,\u91c7\u53d6\u4e0d\u540c\u7684\u63aa\u65bd,\u4f1a\u6709\u4e0d\u540c\u7684\u60ca\u559c\u54e6!\u4eba\u6c14\u548c\u91d1\u94b1\u4f1a\u5927\u5927\u63d0\u5347\u54e6!",
        "\u8fd9\u4e2a\u673a\u4f1a\u4ec0\u4e48\u65f6\u5019\u80fd\u964d\u4e34\u5230\u6211\u7684\u8eab\u4e0a\u5462?",
        "", "",
        "\u563b\u563b\u2026\u2026 \u8fd9\u4e0d,\u5e78\u8fd0\u7684\u4e8b\u4ef6\u9a6c\u4e0a\u964d\u4e34\u4e86.",
        "\u6069\u6069,\u6211\u4f1a\u7ee7\u7eed\u52aa\u529b\u7684.", "",
        "\u5bf9\u4e86,\u522b\u5fd8\u4e86\u83dc\u54c1\u5347\u7ea7,\u8fd9\u4e2a\u53ef\u662f\u4e2a\u91cd\u8981\u7684\u6d3b\u513f.\u83dc\u54c1\u7b49\u7ea7\u4e0a\u6765\u4e86,\u8d5a\u7684\u94b1\u5c31\u66f4\u591a\u4e86.",
        "\u653e\u5fc3,\u6211\u4f1a\u8bb0\u4f4f\u7684."
    };
    String[] levelNames = new String[]{"社区餐厅", "粉红餐厅", "蜀香阁餐厅", "竹雅风", "忆江南", "欧洲城堡", "万寿阁", "梦幻宇宙"};
    boolean nameEntered = false;
    Vector popups = new Vector();
    Player musicPlayer = null;
    InputStream bgmStream = null;
    int musicLoops = -1;
    boolean playerPlaying = true;
    /**
     * Which of the four save slots hold data, stored in record store "cai30" together with
     * firstPaidRestaurant and allDecorBought.
     */
    boolean[] slotUsed = new boolean[4];
    int buttonCount = 0;
    /**
     * Screen that was showing when the app was hidden, restored from pause screen 1510; -1 means
     * nothing is saved.
     */
    int pausedScreen = -1;
    /**
     * Rectangle {x, y, width, height} inset 10 pixels from each screen edge, worked out from the
     * screen size when the object is created.
     */
    int[] frameDelays = new int[]{10, 10, screenWidth - 20, screenHeight - 20};
    public int stageW = 0;
    public int stageH = 0;
    public int bonus = 0;
    Dialog dialog = null;
    public boolean mapLocked = false;
    boolean mapDirty = false;
    boolean exiting = false;
    boolean loadFinished = false;

    public GameCanvas() {
        // The canvas takes the whole display before any state is set, so the fixed 240x320 layouts
        // match what getWidth and getHeight would report.
        setFullScreenMode(true);
        // sets up the remaining game state
        initGame();
    }

    // Sets up what the first screens need: the instance and the unlock flags saved in the record store.
    private void initGame() {
        // instance is set before the flags are read so any code reached from here already finds
        // this canvas.
        instance = this;
        loadUnlockFlags();
    }
  public static int fps = 15;
  public static boolean appFlag = false;
  int highestRestaurant;
  public int selectedItem;
  int loadReturnScreen;
  public int currentScreen;
  public boolean[] unlockFlags;
  public static int heatA = 0;
  public static int heatD = 0;
  public static int extraCount = 0;
  int helpScroll;
  int loadingTask;
  static boolean allDecorBought = false;
  Image menuBackgroundImage;
  Image menuLabelsImage;
  Image worldMapImage;
  Image mapArrowImage;
  Image lockImage;
  Dialog loadingThread;

  static int loadProgress = 0;
  ScrollArrow dishSprite;
  ScrollArrow rightArrow;
  ScrollArrow upArrow;
  ScrollArrow downArrow;

  private void loadUnlockFlags() {
    try
    {
      ByteArrayInputStream is = null;
      DataInputStream dis = null;

      // Opens the unlock store, creating it on first run; a new store has no records and every
      // flag stays false.
      RecordStore rs = RecordStore.openRecordStore("lj1", true);
      if (rs.getNumRecords() == 0) {
        for (int i = 0; i < this.unlocks.length; i++)
          this.unlocks[i] = false;
      }
      else
      {
        // Record id 1 is the one record written by saveUnlockFlags; the booleans are read back in
        // array order.
        byte[] recData = new byte[rs.getRecordSize(1)];
        rs.getRecord(1, recData, 0);
        is = new ByteArrayInputStream(recData);
        dis = new DataInputStream(is);

        for (int i = 0; i < this.unlocks.length; i++)
        {
          this.unlocks[i] = dis.readBoolean();
        }
        dis.close();
        is.close();
      }

      rs.closeRecordStore();
    } catch (Exception e) {
      // Any failure only prints a trace and keeps whatever flags were read so far, with the rest
      // false.
      e.printStackTrace();
    }
  }

  // Key bitmasks: raw state collected from key events, and the snapshot taken once per frame.
  private static int lastHeld = 0;
  /**
   * Bits for keys that are down right now; set by keyPressed and cleared by keyReleased or
   * clearKeys.
   */
  private static int held = 0;
  /**
   * Presses gathered since the last frame snapshot. A press and release inside one frame still
   * shows up in isJustPressed.
   */
  private static int pressed = 0;
  /**
   * Snapshot that updateKeys copies from held at the start of each frame; isHeld reads it.
   */
  private static int frameHeld = 0;
  private static int framePressed = 0;
  private static int frameReleased = 0;

  protected final void keyPressed(int keyCode)
  {
    // Key events arrive on the event thread. They only change the raw masks, and the game thread
    // reads them through updateKeys.
    int keyMask = toKeyMask(keyCode);
    pressed |= keyMask;
    held |= keyMask;
  }

  protected final void keyReleased(int keyCode) {
    // Clears the held bit at once; a press seen earlier in the same frame still stays in pressed
    // for the next snapshot.
    int keyMask = toKeyMask(keyCode);
    releasedKeys |= keyMask;
    held &= ~keyMask;
  }

  public static final boolean isJustPressed(int keyMask)
  {
    // Reads the frame snapshot, so every handler called during one frame sees the same answer.
    return (framePressed & keyMask) != 0;
  }

  public static final boolean isHeld(int keyMask)
  {
    return (frameHeld & keyMask) != 0;
  }

  public static final boolean anyKeyHeld()
  {
    // Reads the live mask, not the snapshot. Message boxes with confirmAction 1 and the pause
    // screen use it to close on any key that is down.
    return held != 0;
  }

  private static final void updateKeys()
  {
    // Called once at the top of each game frame. Clearing pressed and releasedKeys afterwards
    // means a press is reported for exactly one frame.
    framePressed = pressed;
    frameReleased = releasedKeys;
    frameHeld = held;
    pressed = 0;
    releasedKeys = 0;
  }

  public static final void clearKeys()
  {
    // showDialog and the menu code call this so the key that opened a box cannot also close it.
    // With held cleared, a key still down does not count again until it is pressed anew.
    lastHeld = frameHeld;
    held = 0;
    pressed = 0;
    releasedKeys = 0;
    frameHeld = 0;
    framePressed = 0;
    frameReleased = 0;
  }

  // Maps a raw key code to an internal key bitmask; soft-key codes depend on the handset type.
  private static final int toKeyMask(int keyCode)
  {
    // Negative key codes are folded to their absolute value, so a code and its negative map to the
    // same mask.
    if (keyCode < 0) keyCode = -keyCode;

    // Digit and letter codes share masks: for example 53 ('5') and 103 both give 32768, which the
    // staff and event code marks as fire.
    switch (keyCode) {
    case 53:
    case 103:
      return 32768;
    case 50:
    case 116:
      return 2048;
    case 56:
    case 98:
      return 4096;
    case 52:
    case 102:
      return 8192;
    case 54:
    case 104:
      return 16384;
    case 35:
    case 106:
      return 131072;
    case 42:
    case 117:
      return 65536;
    case 114:
      return 4;
    case 121:
      return 16;
    case 118:
      return 256;
    case 110:
      return 1024;
    }

    // Digits that no case above handled become single bits: 49 ('1') gives 1 << 2 = 4 and 57 ('9')
    // gives 1 << 10 = 1024.
    if ((keyCode >= 48) && (keyCode <= 57)) return 1 << keyCode - 47;

    // Remaining small codes are game actions whose numbers differ per handset table; for example
    // with handsetType 0 or 2 a code of -6 becomes 6 and maps to 262144. Unknown codes return 0
    // and are ignored.
    switch (handsetType) {
    case 0:
    case 2:
      switch (keyCode) {
      case 5:
        return 32768;
      case 6:
        return 262144;
      case 7:
        return 524288;
      case 1:
        return 2048;
      case 2:
        return 4096;
      case 3:
        return 8192;
      case 4:
        return 16384;
      }
      break;
    case 3:
      switch (keyCode) {
      case 5:
        return 32768;
      case 21:
        return 262144;
      case 22:
        return 524288;
      case 1:
        return 2048;
      case 2:
        return 4096;
      case 3:
        return 8192;
      case 4:
        return 16384;
      }
      break;
    case 1:
      switch (keyCode) {
      case 20:
        return 32768;
      case 21:
        return 262144;
      case 22:
        return 524288;
      case 1:
        return 2048;
      case 6:
        return 4096;
      case 2:
        return 8192;
      case 5:
        return 16384;
      }
      break;
    }

    return 0;
  }

  public void drawMainMenu(Graphics g) {
    g.drawImage(this.menuBackgroundImage, 0, 0, 0);
    // The label strip holds one 22-pixel row per menu entry, so mainMenuIndex * 22 picks the row
    // of the selected entry, centred 30 pixels above the bottom.
    drawImageClipped(g, this.menuLabelsImage, 0, this.mainMenuIndex * 22, 88, 22, 0, (screenWidth - 88) / 2, screenHeight - 30, 0);

    // The two animated arrows sit on either side of a 98-pixel slot centred under the label.
    this.leftArrow.render(g, (screenWidth - 98) / 2 - 7, screenHeight - 28, 0);
    this.leftArrow.update();

    this.rightArrow.render(g, (screenWidth - 98) / 2 + 98 - 2, screenHeight - 28, 0);
    this.rightArrow.update();
  }

  public void handleMainMenuInput()
  {
    // Moving forward steps past index 3 (2 goes to 4) and wraps from 6 to 0; moving back also
    // steps past 3 and wraps from 0 to 6, so index 3 is never selected by these keys.
    if ((isJustPressed(4096)) || (isJustPressed(16384)))
    {
      this.mainMenuIndex += 1;

      if (this.mainMenuIndex == 3)
        this.mainMenuIndex = 4;

      if (this.mainMenuIndex > 6) {
        this.mainMenuIndex = 0;
      }
    }

    if ((isJustPressed(2048)) || (isJustPressed(8192)))
    {
      this.mainMenuIndex -= 1;

      if (this.mainMenuIndex == 3)
        this.mainMenuIndex = 2;

      if (this.mainMenuIndex < 0)
        this.mainMenuIndex = 6;
    }

    if (isJustPressed(32768))
      switch (this.mainMenuIndex) {
      case 0:
        // Reads the slot flags without deleting them, which also restores firstPaidRestaurant and
        // allDecorBought before the new game starts.
        loadSlotFlags(false);

        // Entry 0 sets loadingTask 1 and starts a Dialog built on this canvas; updateLoading later
        // waits for loadFinished, which is cleared here, and then opens the game screen.
        this.highestRestaurant = 7;
        this.currentScreen = 2010;
        loadLoadingImages();
        loadProgress = 0;
        this.loadFinished = false;
        this.buttonCount = 0;
        this.loadingTask = 1;

        this.loadingThread = new Dialog(this);

        this.loadingThread.start();
        break;
      case 1:
        // The menu images are dropped before the load screen; handleLoadInput loads them again if
        // the player backs out to the main menu.
        this.menuBackgroundImage = null;
        this.menuLabelsImage = null;

        this.levelNotStarted = false;
        loadSlotFlags(false);

        this.currentScreen = 47;
        this.loadReturnScreen = 101;
        break;
      case 2:
        this.currentScreen = 102;
        this.returnScreen = 101;
        break;
      case 3:
        try {
          GameMIDlet.instance.platformRequest("http://ad.3g.cn/JBAD/jbad.aspx?adid=YOUR_AD_ID");
        } catch (ConnectionNotFoundException e) {
          e.printStackTrace();
        }
        midlet.destroyApp(true);
        break;
      case 4:

        // Wraps the help text two line heights narrower than the screen, then adds up its height
        // the same way drawHelp advances y: 25 per icon line and lineHeight + 1 per text line, so
        // both scroll limits agree.
        this.helpLines = wrapText(helpText, screenWidth - lineHeight * 2);

        this.contentHeight = 0;
        for (int i = 0; i < this.helpLines.length; i++)
        {
          if (this.helpLines[i].equals("%"))
            this.contentHeight += 25;
          else {
            this.contentHeight += lineHeight + 1;
          }
        }
        this.helpScroll = 0;
        // Scrolling starts with the text at y = 50, the top of drawHelp's clip region.
        this.scrollPos = 50;
        this.currentScreen = 106;
        this.returnScreen = 101;
        break;
      case 5:

        this.aboutLines = wrapText(creditsText, screenWidth - 10);
        this.currentScreen = 107;
        this.returnScreen = 101;
        break;
      case 6:
        this.currentScreen = 2012;
        this.returnScreen = 101;
      }
  }

  private void handleExitInput()
  {
    // On the exit screen, mask 262144 (drawn on the left as the confirm choice) closes the MIDlet
    // and mask 524288 returns to the main menu.
    if (isJustPressed(262144))
    {
      midlet.destroyApp(true);
    }

    if (isJustPressed(524288))
    {
      this.currentScreen = 101;
    }
  }

  private void drawExitConfirm(Graphics g)
  {
    fillBackground(0, g);
    g.setColor(16777215);

    // Anchors are Graphics constants: 33 is BOTTOM | HCENTER, 36 is BOTTOM | LEFT and 40 is BOTTOM
    // | RIGHT.
    g.drawString("确定要退出吗?", screenWidth / 2, screenHeight / 2, 33);
    g.drawString("是", 2, screenHeight - 2, 36);
    g.drawString("否", screenWidth - 2, screenHeight - 2, 40);
  }

  public void drawEmptyScreen(Graphics g)
  {
  }

  public void updateEmptyScreen()
  {
  }

  public void drawHelp(Graphics g)
  {
    drawFramedBox(g, this.fullScreenPanel);
    // The title strip holds nine titles stacked vertically. The clip shows one title's height, and
    // the image is shifted up by six titles so the seventh shows.
    g.setClip(0, 2, screenWidth, this.panelTitlesImage.getHeight() / 9);
    g.drawImage(this.panelTitlesImage, screenWidth / 2, 2 - 6 * this.panelTitlesImage.getHeight() / 9, 17);

    g.setClip(0, 0, screenWidth, screenHeight);

    g.setColor(16777215);

    int percent = 0;

    int y = this.scrollPos;
    boolean skipNext = false;

    // "%" lines stand for the next icon, "@" centres all following text.
    g.setClip(0, 50, screenWidth, screenHeight - 80);
    for (int i = 0; i < this.helpLines.length; i++) {
      if (this.helpLines[i].equals("%"))
      {
        // Items outside (10, screenHeight) are skipped but still advance y, so positions stay the
        // same whatever the scroll offset.
        if ((y > 10) && (y < screenHeight))
        {
          // Narrows the clip to one 24x24 cell and shifts the icon strip left by percent * 24, so
          // the nth "%" line shows the nth icon.
          g.clipRect(screenWidth / 2 - 12, y, 24, 24);
          g.drawImage(this.menuIconsImage, screenWidth / 2 - 12 - percent * 24, y, 0);
          g.setClip(0, 50, screenWidth, screenHeight - 80);
        }
        percent++;
        y += 25;
      }
      else if (this.helpLines[i].equals("@"))
      {
        // The flag is never cleared, so every text line after the first "@" is centred.
        skipNext = true;
      }
      else
      {
        if ((y > 10) && (y < screenHeight))
        {
          if (skipNext)
            g.drawString(this.helpLines[i], screenWidth / 2, y, 17);
          else
            g.drawString(this.helpLines[i], 20, y, 20);
        }
        y += lineHeight + 1;
      }
    }

    g.setClip(0, 0, screenWidth, screenHeight);

    // The up arrow shows only after scrolling down from the starting offset of 50.
    if (this.scrollPos < 50) {
      this.upArrow.render(g, screenWidth / 2 - 9, this.panelTitlesImage.getHeight() / 9 + 5, 0);
      this.upArrow.update();
    }

    // The down arrow shows while the content's bottom still lies below screenHeight - 30.
    if (this.scrollPos > screenHeight - 30 - this.contentHeight) {
      this.downArrow.render(g, screenWidth / 2 - 9, screenHeight - 20, 0);
      this.downArrow.update();
    }

    g.drawString("返回", screenWidth - 4, screenHeight - 2, 40);
  }

  public void handleHelpInput()
  {
    // Scrolling uses held keys, so it moves 10 pixels every frame the key stays down. Down stops
    // at screenHeight - 30 - contentHeight; up only adds while scrollPos <= 40, so it ends at 50.
    if ((isHeld(4096)) && 
      (this.scrollPos > screenHeight - 30 - this.contentHeight))
    {
      this.scrollPos -= 10;
    }

    if ((isHeld(2048)) && (this.scrollPos <= 40))
      this.scrollPos += 10;

    if ((isJustPressed(524288)) || (isJustPressed(32768)))
    {
      this.currentScreen = this.returnScreen;
      // Freeing the wrapped lines is safe because both ways into the help screen build them again.
      this.helpLines = null;
    }
  }

  public String[] wrapText(String text, int maxWidth)
  {
    // Greedy wrap by pixel width: a character is appended while the line so far is no wider than
    // maxWidth - cjkCharWidth, so a finished line reaches at most about maxWidth.
    Vector lines = new Vector();
    StringBuffer currentLine = new StringBuffer();

    for (int i = 0; i < text.length(); i++)
    {
      // A '|' always ends the current line and is dropped; two '|' in a row produce an empty line.
      if ((font.stringWidth(currentLine.toString()) <= maxWidth - cjkCharWidth) && (text.charAt(i) != '|'))
      {
        currentLine.append(text.charAt(i));
      } else {
        lines.addElement(currentLine.toString());
        currentLine.setLength(0);
        // The character that did not fit starts the next line instead of being lost.
        if (text.charAt(i) != '|') currentLine.append(text.charAt(i));
      }

    }

    // The last line is always added, even when empty, so an empty text gives a one-element array
    // holding "".
    lines.addElement(currentLine.toString());

    String[] result = new String[lines.size()];
    for (int i = 0; i < lines.size(); i++)
    {
      result[i] = lines.elementAt(i).toString();
    }

    return result;
  }

  public void drawAbout(Graphics g) {
    drawFramedBox(g, this.fullScreenPanel);
    g.setColor(16777215);
    g.drawString("关于", screenWidth / 2, 4, 17);

    for (int i = 0; i < this.aboutLines.length; i++) {
      // Lines start one line height below the top edge and are spaced lineHeight + 1 apart.
      g.drawString(this.aboutLines[i], 8, 8 + lineHeight + (lineHeight + 1) * i, 0);
    }

    g.drawString("返回", screenWidth - 4, screenHeight - 2, 40);
  }

  public void handleAboutInput()
  {
    if ((isJustPressed(524288)) || (isJustPressed(32768)))
    {
      this.currentScreen = 101;
      this.aboutLines = null;
    }
  }

  /**
   * paint() is synchronized and marks paintDone false while it runs. The screen is cleared to
   * black and the font set before the per-screen drawing.
   */
  protected final synchronized void paint(Graphics g)
  {
    this.frame += 1;
    this.paintDone = false;

    fillBackground(0, g);
    g.setFont(font);
    // Any exception while drawing is printed and the frame simply ends, so paintDone is still set
    // back to true and the game loop goes on.
    try {
      switch (this.currentScreen) {
      case 0:
        this.splashScreen.draw(g);
        break;
      case 2:
        drawLoading(g);
        break;
      case 39:
        drawRestaurantMenu(g);
        break;
      case 47:
        drawSaveSlots(g);
        break;
      case 102:
        drawOptionsMenu(g);
        break;
      case 101:
        drawMainMenu(g);
        break;
      case 104:
        drawSystemMenu(g);
        break;
      case 22:
      case 222:
        drawBlank(g);
        break;
      case 46:
        drawSaveSlots(g);
        break;
      case 106:
        drawHelp(g);
        break;
      case 107:
        drawAbout(g);
        break;
      case 2010:
        drawLoadingScreen(g);
        break;
      case 2011:
        drawSoundPrompt(g);
        break;
      case 2012:
        drawExitConfirm(g);
        break;
      case 3:
        drawGame(g);
        break;
      case 50:
        drawPurchaseMenu(g);
        break;
      case 44:
        drawRemoveMenu(g);
        break;
      case 2000:
        drawEmptyScreen(g);
        break;
      case 41:
        drawDishUpgrade(g);
        break;
      case 42:
        drawStaffList(g);
        break;
      case 43:
        drawFurnitureShop(g);
        break;
      case 40:
        drawIngredientShop(g);
        break;
      case 4:
        drawWorldMap(g);
        break;
      case 45:
        drawEvent(g);
        break;
      case 1510:
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(16777215);

        // The pause screen is drawn inline; shifting right by 1 halves the size to find the
        // centre.
        g.drawString("暂停中", screenWidth >> 1, screenHeight >> 1, 17);
        g.drawString("按任意键继续游戏", screenWidth / 2, screenHeight / 2 + lineHeight + 5, 17);
      }

      // Overlays come after the screen body in a fixed order: message box, then corner notices on
      // the game screen, then the tutorial dialog on top. The pause screen shows none of them.
      if ((this.confirmPending) && (this.currentScreen != 1510)) {
        drawMessageBox(g);
      }
      if ((this.currentScreen == 3) && (this.noticesShown) && (!this.creditsShowing) && (this.currentScreen != 1510)) {
        drawNotices(g);
      }

      // The tutorial dialog is hidden on the loading screen, the pause screen and the system menu
      // even while dialogActive is set.
      if ((this.dialogActive) && (this.currentScreen != 2010) && (this.currentScreen != 1510) && (this.currentScreen != 104)) {
        drawTutorialDialog(g);
      }
      // Roughly once a second the frames painted since the last check are stored in tickCount and
      // the counter restarts.
      if (System.currentTimeMillis() - this.lastTickTime > 1000L) {
        this.lastTickTime = System.currentTimeMillis();
        this.tickCount = this.frame;
        this.frame = 0;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    this.paintDone = true;
  }

  private void drawWorldMap(Graphics g)
  {
    g.setClip(0, 0, screenWidth, screenHeight);
    g.setColor(0);
    g.fillRect(0, 0, screenWidth, screenHeight);
    g.drawImage(this.worldMapImage, 0, 0, 0);

    // Every restaurant above highestRestaurant gets a lock drawn centred above its bottom edge
    // (anchor 33).
    for (int i = this.highestRestaurant + 1; i <= 7; i++) {
      g.drawImage(this.lockImage, this.positions[i][0], this.positions[i][1], 33);
    }

    int clipX = g.getClipX();
    int clipY = g.getClipY();
    int clipW = g.getClipWidth();
    int clipH = g.getClipHeight();
    // The marker frame comes from frameSizes[animFrame / 2]; the marker is centred on the
    // restaurant and raised 20 pixels.
    int chefX = this.positions[this.selectedRestaurant][0] - this.frameSizes[(this.animFrame / 2)][1] / 2;
    int chefY = this.positions[this.selectedRestaurant][1] - 20;

    // The clip shows one frame width of the marker sheet, and the sheet is shifted left by that
    // frame's source x.
    g.setClip(chefX, chefY, this.frameSizes[(this.animFrame / 2)][1], 24);
    g.drawImage(this.mapArrowImage, chefX - this.frameSizes[(this.animFrame / 2)][0], this.positions[this.selectedRestaurant][1], 36);
    g.setClip(clipX, clipY, clipW, clipH);

    if (this.hintShown) {
      // The name label is sized to the text plus 16 pixels and placed 25 pixels above the marker,
      // then pushed back inside the screen on the left, right and top.
      int labelWidth = font.stringWidth(this.levelNames[this.selectedRestaurant]) + 16;
      int labelHeight = lineHeight + 10;
      int labelX = this.positions[this.selectedRestaurant][0] - labelWidth / 2;
      int labelY = this.positions[this.selectedRestaurant][1] - labelHeight - 25;

      if (labelX < 0) labelX = 0;
      if (labelX + labelWidth > screenWidth) {
        labelX = screenWidth - labelWidth - 1;
      }
      if (labelY < 0) labelY = 0;

      drawRoundedBox(g, labelX, labelY, labelWidth, labelHeight);

      g.setColor(0);
      g.drawString(this.levelNames[this.selectedRestaurant], labelX + labelWidth / 2, labelY + 6, 17);
    }

    if (this.confirmingExit) {
      drawMessageBox(g);
    }
  }

  private void drawOptionsMenu(Graphics g)
  {
    drawFramedBox(g, this.fullScreenPanel);

    for (int i = 0; i < this.musicOptions.length; i++) {
      // Buttons are stacked height + 12 pixels apart; style 0 marks the selected one.
      drawRoundButton(g, this.buttonRect[0], this.buttonRect[1] + (this.buttonRect[3] + 12) * i, this.buttonRect[2], this.buttonRect[3], i == this.musicChoice ? 0 : 1);

      g.setColor(16777215);
      g.drawString(this.musicOptions[i], this.buttonRect[0] + (this.buttonRect[2] - font.stringWidth(this.musicOptions[i])) / 2, this.buttonRect[1] + (this.buttonRect[3] + 12) * i + (this.buttonRect[3] - font.getHeight()) / 2, 0);
    }

    g.setColor(16777215);
    g.drawString("确定", 5, screenHeight - lineHeight, 0);
    g.drawString("返回", screenWidth - cjkCharWidth * 2 - 5, screenHeight - lineHeight, 0);
  }

  private void handleOptionsInput()
  {
    if ((isJustPressed(2048)) || (isJustPressed(4096)))
    {
      // There are only two choices, so both up and down flip musicChoice between 0 and 1 with 1 -
      // x.
      this.musicChoice = (1 - this.musicChoice);
    }

    if (isJustPressed(524288))
    {
      this.currentScreen = this.returnScreen;
    }

    if ((isJustPressed(262144)) || (isJustPressed(32768)))
    {
      // Choice 0 turns music on and starts the player at once; choice 1 turns it off and pauses
      // it; both then go back to returnScreen.
      if (this.musicChoice == 0)
      {
        musicEnabled = true;
        resumeMusic();
      }
      else {
        musicEnabled = false;
        pauseMusic();
      }
      this.currentScreen = this.returnScreen;
    }
  }

  private void drawPurchaseMenu(Graphics g)
  {
    drawMap(g, false);
    drawHud(g);

    drawFramedBox(g, this.panelRect);
    int i;
    if (this.showCoinOffers)
    {
      // Centres the stack of coin offers in the panel: with five 35-pixel buttons and 12-pixel
      // gaps, (264 - 47 * 5) / 2 + 34 = 48.
      int startY = (this.panelRect[3] - (this.buttonSizes[3] + 12) * this.coinOffers.length) / 2 + this.panelRect[1];

      for (i = 0; i < this.coinOffers.length; i++) {
        drawRoundButton(g, 40, startY + (this.buttonSizes[3] + 12) * i, 160, this.buttonSizes[3], i == this.coinIndex ? 0 : 1);
        g.setColor(16777215);

        String offer = this.coinOffers[i][0] + "金币得" + this.coinOffers[i][1] + "人气";
        g.drawString(offer, this.buttonSizes[0] + (this.buttonSizes[2] - font.stringWidth(offer)) / 2, startY + (this.buttonSizes[3] + 12) * i + (this.buttonSizes[3] - font.getHeight()) / 2, 0);
      }

    }
    else
    {
      // Same centring for the three menu items: (264 - 47 * 3) / 2 + 34 = 95.
      int startY = (this.panelRect[3] - (this.buttonSizes[3] + 12) * 3) / 2 + this.panelRect[1];

      for (i = 0; i < this.buyMenuItems.length; i++) {
        drawRoundButton(g, this.buttonSizes[0], startY + (this.buttonSizes[3] + 12) * i, this.buttonSizes[2], this.buttonSizes[3], i == this.buyMenuIndex ? 0 : 1);
        g.setColor(16777215);

        g.drawString(this.buyMenuItems[i], this.buttonSizes[0] + (this.buttonSizes[2] - font.stringWidth(this.buyMenuItems[i])) / 2, startY + (this.buttonSizes[3] + 12) * i + (this.buttonSizes[3] - font.getHeight()) / 2, 0);
      }

    }

    g.setColor(16777215);
    int y = this.panelRect[1] + this.panelRect[3] - lineHeight - 2;
    g.drawString("确定", 5, y, 0);
    g.drawString("返回", screenWidth - cjkCharWidth * 2 - 5, y, 0);

    if (this.messageBoxShown)
      drawMessageBox(g);
  }

  private void handlePurchaseMenuInput()
  {
    if ((isJustPressed(2048)) && (this.buyMenuIndex > 0))
    {
      this.buyMenuIndex -= 1;
    }

    if ((isJustPressed(4096)) && (this.buyMenuIndex < this.buyMenuItems.length - 1))
    {
      this.buyMenuIndex += 1;
    }

    if (isJustPressed(524288))
    {
      this.currentScreen = 3;
    }

    if ((isJustPressed(32768)) || (isJustPressed(262144)))
    {
      // Each item picks a purchase id: 0 gives 4 (gift pack), 1 gives 5 (dish upgrade), 2 gives 3
      // (all decor). startPurchase receives id - 1 as the pay point.
      switch (this.buyMenuIndex) {
      case 0:
        this.purchaseId = 4;
        break;
      case 1:
        if (allDishesMaxed()) {
          // When every dish is already at step 4 a message is shown and the method returns before
          // any purchase starts.
          showDialog("所有菜品已满级 ", this.currentScreen, this.currentScreen, 1, true);
          return;
        }
        this.purchaseId = 5;
        break;
      case 2:
        if (allDecorBought) {
          showDialog("已获得全部装饰 ", this.currentScreen, this.currentScreen, 1, true);
          return;
        }
        this.purchaseId = 3;
        break;
      }
      // returnScreen records this menu, so handlePurchaseResult comes back here once the purchase
      // finishes.
      this.returnScreen = this.currentScreen;
      this.currentScreen = 49;
      startPurchase(this.purchaseId - 1);
    }
  }
   int eventCounter = 0;
   boolean editing = false;
   
   Room decorPanel;
   int dialogContentHeight;
   int screenBeforeEvent;
   /**
    * Daily money totals: [0] ingredients bought, [1] total expense, [2] income, [3] wages, [4]
    * profit; updateClock fills [3] and [4] at closing time.
    */
   int[] dayTotals;

   LevelMap mapView;
   /**
    * Placed furniture, shared by placement, saving, loading and the simulation; kept in draw order
    * through insertSorted.
    */
   static Vector rooms;
   /**
    * Stock of the four ingredient kinds, in shopItemNames order; cooking subtracts from it and
    * events may push it down to 0.
    */
   static int[] ingredientStock = {100,100,100,100};
   static int popularity = 0;
   /**
    * CustomerGroup tasks that runTask advances each frame; updateGroups adds and removes entries.
    */
   static Vector activeGroups;
  
   Image bubbleTailImage;
   Image secretaryImage;

  private boolean allDishesMaxed() {
    // A dish still being upgraded counts as not maxed, even if every step is already 4.
    if (Dish.upgradingDish != null) {
      return false;
    }
    for (int i = 0; i < Dish.items.size(); ++i) {
      // Step 4 is the highest level; a single dish below it means another upgrade is still
      // possible.
      if (((Dish)Dish.items.elementAt(i)).step < 4) {
        return false;
      }
    }

    return true;
  }

  private void drawSaveSlots(Graphics g) {
    drawFramedBox(g, this.fullScreenPanel);
    g.setColor(16777215);
    int titleOffset = 0;
    int slotGap = 12;
    // Screen 47 is the load screen and 46 the save screen; both share this drawing and differ only
    // in the title.
    if (currentScreen == 47) {
      g.drawString("读取进度", screenWidth / 2 - font.stringWidth("读取进度") / 2, 10 + titleOffset, 0);
    } else {
      g.drawString("存储进度", screenWidth / 2 - font.stringWidth("存储进度") / 2, 10 + titleOffset, 0);
    }

    for(int slot = 0; slot < 4; ++slot) {
      // Four slot buttons stacked with 12-pixel gaps; the selected slot gets style 0, and a slot
      // with no data is labelled with the empty marker.
      drawRoundButton(g, this.slotButtonRect[0], this.slotButtonRect[1] + (this.slotButtonRect[3] + slotGap) * slot, this.slotButtonRect[2], this.slotButtonRect[3], slot == this.saveSlot ? 0 : 1);
      g.setColor(16777215);
      String label = "空";
      if (this.slotUsed[slot]) {
        label = "存档" + (slot + 1);
      }

      g.drawString(label, this.slotButtonRect[0] + (this.slotButtonRect[2] - font.stringWidth(label)) / 2, this.slotButtonRect[1] + (this.slotButtonRect[3] + slotGap) * slot + (this.slotButtonRect[3] - font.getHeight()) / 2, 0);
    }

    g.setColor(16777215);
    g.drawString("确定", 5, screenHeight - lineHeight, 0);
    g.drawString("返回", screenWidth - cjkCharWidth * 2 - 5, screenHeight - lineHeight, 0);
    if (this.overwritePrompt) {
      this.drawMessageBox(g);
    }

  }

  private void handleSaveInput() {
    // While the overwrite prompt is up only its two keys are handled; cursor and back keys wait
    // until it closes.
    if (this.overwritePrompt) {
      if (isJustPressed(524288)) {
        this.overwritePrompt = false;
      }

      if (isJustPressed(262144)) {
        this.overwritePrompt = false;
        // Before a level has started there is nothing to save, so a message is shown instead.
        if (!this.levelNotStarted) {
          // Write order: the slot data first, then slotUsed, then the flag record, so the stored
          // flags never claim a slot that has not been written.
          this.saveGame(this.saveSlot);
          this.slotUsed[this.saveSlot] = true;
          this.saveSlotFlags();
          this.centered = true;
          this.showDialog("已保存", this.currentScreen, this.currentScreen, 1, true);
        } else {
          this.showDialog("没有开始无法存", this.currentScreen, this.currentScreen, 1, true);
        }
      }
    } else {
      if (isJustPressed(2048) && this.saveSlot > 0) {
        --this.saveSlot;
      }

      if (isJustPressed(4096) && this.saveSlot < 3) {
        ++this.saveSlot;
      }

      if (isJustPressed(32768) || isJustPressed(262144)) {
        // A slot that already has data asks first with a two-button box (confirmAction 2); an
        // empty slot is saved at once.
        if (this.slotUsed[this.saveSlot]) {
          this.overwritePrompt = true;
          this.wrapMessageBoxText("是否覆盖", screenWidth - 50);
          this.confirmAction = 2;
        } else if (!this.levelNotStarted) {
          this.saveGame(this.saveSlot);
          this.slotUsed[this.saveSlot] = true;
          this.saveSlotFlags();
          this.showDialog("已保存", this.currentScreen, this.currentScreen, 1, true);
        } else {
          this.showDialog("没有开始无法存", this.currentScreen, this.currentScreen, 1, true);
        }
      }

      if (isJustPressed(524288)) {
        // Back from the save screen always goes to the system menu (104).
        this.currentScreen = 104;
      }
    }

  }

  private void handleLoadInput() {
    if (isJustPressed(2048) && this.saveSlot > 0) {
      --this.saveSlot;
    }

    if (isJustPressed(4096) && this.saveSlot < 3) {
      ++this.saveSlot;
    }

    if (isJustPressed(32768) || isJustPressed(262144)) {
      // Only slots with data can be loaded: loadingTask 2 and the Dialog start hand the work on,
      // and updateLoading finishes on the game screen.
      if (this.slotUsed[this.saveSlot]) {
        this.currentScreen = 2010;
        this.loadingTask = 2;
        this.loadFinished = false;
        this.buttonCount = 1;
        this.loadLoadingImages();
        this.loadingThread = new Dialog(this);
        this.loadingThread.start();
      } else {
        this.showDialog("没有存档无法读取", this.currentScreen, this.currentScreen, 1, true);
      }
    }

    if (isJustPressed(524288)) {
      this.currentScreen = this.loadReturnScreen;
      // Coming from the main menu, the menu images nulled when this screen opened are loaded
      // again.
      if (this.loadReturnScreen == 101) {
        this.loadMenuImages();
      }
    }

  }

  private void drawTutorialDialog(Graphics g) {
    if (tipWithoutPortrait) {
      // Lines on the current page: the smaller of the page end and the line count, minus the page
      // start. With 7 lines, 3 per page, page 2 gives min(9, 7) - 6 = 1.
      int lineCount = (this.tutorialPage * this.tutorialLinesPerPage + this.tutorialLinesPerPage > tutorialLines.size() ? tutorialLines.size() : this.tutorialPage * this.tutorialLinesPerPage + this.tutorialLinesPerPage) - this.tutorialPage * this.tutorialLinesPerPage;
      // The box grows with the line count (lineHeight each plus 30 of padding) and sits 18 pixels
      // above the bottom.
      int boxHeight = lineHeight * lineCount + 30;
      int boxY = screenHeight - boxHeight - 18;
      drawShadowBox(g, 4, boxY, bottomPanelRect[2] - 8, boxHeight);
      g.setColor(16777215);

      for(int i = this.tutorialPage * this.tutorialLinesPerPage; i < this.tutorialPage * this.tutorialLinesPerPage + this.tutorialLinesPerPage && i < tutorialLines.size(); ++i) {
        g.drawString((String)tutorialLines.elementAt(i), 4 + cjkCharWidth, boxY + 15 + (i - this.tutorialPage * this.tutorialLinesPerPage) * lineHeight, 0);
      }

    } else {
      drawFramedBox(g, bottomPanelRect);
      // With a portrait, the secretary image stands on portraitAnchor and the page text fills
      // portraitTextBox.
      drawImageClipped(g, secretaryImage, 0, 0, secretaryImage.getWidth(), secretaryImage.getHeight(), 0, this.portraitAnchor[0] - secretaryImage.getWidth() / 2, this.portraitAnchor[1] - secretaryImage.getHeight(), 0);
      g.setColor(16777215);

      for(int i = this.tutorialPage * this.tutorialLinesPerPage; i < this.tutorialPage * this.tutorialLinesPerPage + this.tutorialLinesPerPage && i < tutorialLines.size(); ++i) {
        g.drawString((String)tutorialLines.elementAt(i), this.portraitTextBox[0], this.portraitTextBox[1] + 5 + (i - this.tutorialPage * this.tutorialLinesPerPage) * lineHeight, 0);
      }

    }
  }

  private void drawEvent(Graphics g) {
    this.drawMap(g, this.editing);

    int i;
    // Furniture and free staff come from actors, which refreshDrawList rebuilds in draw order.
    for(i = 0; i < this.actors.size(); ++i) {	
      ((Sprite)this.actors.elementAt(i)).draw(g, this.cameraXOffset, this.cameraYOffset);	
    }

    for(i = 0; i < activeGroups.size(); ++i) {
      CustomerGroup group = (CustomerGroup)activeGroups.elementAt(i);
      // A bubble is drawn over each waiter who has an order task in state 1 and is in the WORKING
      // state.
      if (group.state == 1 && group.type == 1 && group.owner.state == Customer.WORKING) {
        int tileX = (group.owner.tileX + 2) * 16;
        int tileY = (group.owner.tileY + 1) * 16;
        // Isometric projection: tile column and row each become 16-pixel steps, x = col + row and
        // y = -(col - row) / 2. Tile (3, 4) gives col 80 and row 80, so x = 160 and y = 0 before
        // the camera offset.
        int screenX = tileX + tileY + this.cameraXOffset;
        int screenY = -(tileX - tileY) / 2 + this.cameraYOffset;
        drawImageClipped(g, group.owner.bubbleImage, 0, 0, 20, 20, 0, screenX - 25, screenY - 50, 0);
      }
    }

    this.drawHud(g);
    // Event types 8 (option 2) and 13 (option 0) play an extra animation at the map origin during
    // phases 2 to 4.
    if ((this.eventPhase == 2 || this.eventPhase == 3 || this.eventPhase == 4) && this.eventAnim != null && (this.currentEvent.type == 8 && this.currentEvent.selectedOption == 2 || this.currentEvent.type == 13 && this.currentEvent.selectedOption == 0)) {
      int animX = (this.mapView.originX + 2) * 16 + (this.mapView.originY - 1) * 16;
      int animY = -((this.mapView.originX + 2) * 16 - (this.mapView.originY - 1) * 16) / 2;
      this.eventAnim.render(g, animX + this.cameraXOffset, animY + this.cameraYOffset, 0);
      this.eventAnim.update();
    }

    if (this.eventPhase != 4) {
      // Phase 0 shows the intro page: a speech bubble next to the event portrait when there is an
      // image, otherwise a plain dark box.
      if (this.eventPhase == 0) {
        if (this.currentEventImage != null) {
          this.drawFramedBox(g, bottomPanelRect);
          drawImageClipped(g, this.currentEventImage, 0, 0, this.currentEventImage.getWidth(), this.currentEventImage.getHeight(), 0, this.portraitAnchor[0] - this.currentEventImage.getWidth() / 2, this.portraitAnchor[1] - this.currentEventImage.getHeight(), 0);
          this.drawPanel(g, this.dialogBox[0], this.dialogBox[1] - this.dialogContentHeight, this.dialogBox[2], this.dialogContentHeight);
          g.setColor(0);

          for(int line = 0; line < this.eventLines.size(); ++line) {
            g.drawString((String)this.eventLines.elementAt(line), this.dialogBox[0] + 10, this.dialogBox[1] - this.dialogContentHeight + 15 + line * lineHeight, 0);
          }

          // The page-down arrow shows while more intro pages remain.
          if (this.eventPage < this.currentEvent.introPageCount - 1) {
            this.drawScrollArrow(g, this.dialogBox[0] + this.dialogBox[2] - 25, this.dialogBox[1] - 15);
          }

        } else {
          int boxHeight = this.eventLines.size() * lineHeight + 30;
          int boxY = screenHeight - boxHeight - 8;
          drawShadowBox(g, 4, boxY, bottomPanelRect[2] - 8, boxHeight);
          g.setColor(16777215);

          for(int line = 0; line < this.eventLines.size(); ++line) {
            g.drawString((String)this.eventLines.elementAt(line), 14, boxY + 15 + line * lineHeight, 0);
          }

          if (this.eventPage < this.currentEvent.introPageCount - 1) {
            this.drawScrollArrow(g, 4 + bottomPanelRect[2] - 8 - 25, boxY + boxHeight - 15);
          }

        }
      } else if (this.eventPhase == 1) {
        this.drawFramedBox(g, bottomPanelRect);
        drawImageClipped(g, this.currentEvent.image, 0, 0, this.currentEvent.image.getWidth(), this.currentEvent.image.getHeight(), 0, this.portraitAnchor[0] - this.currentEvent.image.getWidth() / 2, this.portraitAnchor[1] - this.currentEvent.image.getHeight(), 0);

        for(i = 0; i < this.currentEvent.optionCount; ++i) {
          // For event B3 with no type-5 room placed, option 2 is drawn in style 2, and
          // updateEventFlow stops the cursor before reaching it.
          if (this.currentEvent.code.equals("B3") && Catalog.placedCounts[5] == 0 && i == 2) {
            this.drawBanner(g, this.eventOptionBox[0], this.eventOptionBox[1] + (this.eventOptionBox[3] + 1) * i, this.eventOptionBox[2], this.eventOptionBox[3], 2);
          } else {
            this.drawBanner(g, this.eventOptionBox[0], this.eventOptionBox[1] + (this.eventOptionBox[3] + 1) * i, this.eventOptionBox[2], this.eventOptionBox[3], this.eventOption == i ? 0 : 1);
          }

          g.setColor(16777215);
          g.drawString(this.currentEvent.options[i], this.eventOptionBox[0] + 10, this.eventOptionBox[1] + (this.eventOptionBox[3] + 1) * i + (this.eventOptionBox[3] - font.getHeight()) / 2 +3, 0);
        }

      } else if (this.currentEventImage != null) {
        this.drawFramedBox(g, bottomPanelRect);
        drawImageClipped(g, this.currentEventImage, 0, 0, this.currentEventImage.getWidth(), this.currentEventImage.getHeight(), 0, this.portraitAnchor[0] - this.currentEventImage.getWidth() / 2, this.portraitAnchor[1] - this.currentEventImage.getHeight(), 0);
        this.drawPanel(g, this.dialogBox[0], this.dialogBox[1] - this.dialogContentHeight, this.dialogBox[2], this.dialogContentHeight);
        g.setColor(0);

        for(int line = 0; line < this.eventLines.size(); ++line) {
          g.drawString((String)this.eventLines.elementAt(line), this.dialogBox[0] + 10, this.dialogBox[1] - this.dialogContentHeight + 15 + line * lineHeight, 0);
        }

        if (this.eventPage < this.currentEvent.resultPageCount - 1) {
          this.drawScrollArrow(g, this.dialogBox[0] + this.dialogBox[2] - 25, this.dialogBox[1] - 15);
        }

      } else {
        int boxHeight = this.eventLines.size() * lineHeight + 30;
        int boxY = screenHeight - boxHeight - 8;
        drawShadowBox(g, 4, boxY, bottomPanelRect[2] - 8, boxHeight);
        g.setColor(16777215);

        for(int line = 0; line < this.eventLines.size(); ++line) {
          g.drawString((String)this.eventLines.elementAt(line), 14, boxY + 15 + line * lineHeight, 0);
        }

        if (this.eventPage < this.currentEvent.resultPageCount - 1) {
          this.drawScrollArrow(g, 4 + bottomPanelRect[2] - 8 - 25, boxY + boxHeight - 15);
        }

      }
    }
  }

  private void drawScrollArrow(Graphics g, int x, int y) {
    g.setColor(12269093);
    // Two nested triangles (outer and inner colour) shifted down by the bounce offset.
    g.fillTriangle(x, y + this.arrowBounce, x + 15, y + this.arrowBounce, x + 7, y + 8 + this.arrowBounce);
    g.setColor(16772812);
    g.fillTriangle(x + 4, y + this.arrowBounce, x + 11, y + this.arrowBounce, x + 7, y + 4 + this.arrowBounce);
    // The bounce steps once per call, so the arrow moves a pixel each frame and loops every three
    // frames.
    ++this.arrowBounce;
    if (this.arrowBounce > 2) {
      this.arrowBounce = 0;
    }

  }

  private void drawPanel(Graphics g, int x, int y, int width, int height) {
    g.setColor(9131522);
    g.fillRoundRect(x, y, width, height, 12, 12);
    g.setColor(16443084);
    g.fillRoundRect(x + 2, y + 2, width - 4, height - 4, 12, 12);
    // The bubble tail is drawn 67 pixels from the left, hanging 5 pixels below the panel's bottom
    // edge.
    drawImageClipped(g, this.bubbleTailImage, 0, 0, 42, 31, 0, x + 67, y + height - 5, 0);
  }

  private void drawRoundedBox(Graphics g, int x, int y, int width, int height) {
    g.setColor(9131522); // Dark brown border
    g.fillRoundRect(x, y, width, height, 12, 12);
    g.setColor(16443084); // Light cream background
    g.fillRoundRect(x + 2, y + 2, width - 4, height - 4, 12, 12);
  }

  private void drawShadowBox(Graphics g, int x, int y, int width, int height) {
    g.setColor(6034432); // Dark brown fill
    g.fillRoundRect(x, y, width, height, 7, 7);
  }

  private void updateEventFlow() {
    // Phase 0: each confirm shows the next intro page; going past the last page moves to option
    // choice with eventPage reset to 0.
    if (this.eventPhase == 0) {
      if (isJustPressed(32768)) {
        ++this.eventPage;
        if (this.eventPage >= this.currentEvent.introPageCount) {
          this.eventPhase = 1;
          this.eventPage = 0;
        } else {
          this.currentEventImage = this.currentEvent.introImage(this.eventPage);
          if (tipWithoutPortrait) {
            // The portrait-less box is wider, so text is wrapped to the bottom panel width minus
            // one line height instead of the bubble width.
            this.wrapEventText(this.currentEvent.introText(this.eventPage), bottomPanelRect[2] - lineHeight);
          } else {
            this.wrapEventText(this.currentEvent.introText(this.eventPage), this.dialogBox[2]);
          }
        }
      }
    } else if (this.eventPhase == 1) {
      if (isJustPressed(2048) && this.eventOption > 0) {
        --this.eventOption;
      }

      if (isJustPressed(4096)) {
        if (this.currentEvent.code.equals("B3") && Catalog.placedCounts[5] == 0) {
          // For event B3 without a table the down key stops one option early, matching the greyed
          // option drawn by drawEvent.
          if (this.eventOption < this.currentEvent.optionCount - 2) {
            ++this.eventOption;
          }
        } else if (this.eventOption < this.currentEvent.optionCount - 1) {
          ++this.eventOption;
        }
      }

      if (isJustPressed(32768)) {
        // The chosen option is stored before any result page is read, and for random events
        // outcomeIndex (0 or 1) is also picked before the first result page is fetched.
        this.currentEvent.selectedOption = this.eventOption;
        if (this.currentEvent.hasRandomOutcome()) {
          this.currentEvent.outcomeIndex = Math.abs(random.nextInt() % 2);
          this.currentEventImage = this.currentEvent.resultImage(this.eventPage);
          if (tipWithoutPortrait) {
            this.wrapEventText(this.currentEvent.resultText(this.eventPage), bottomPanelRect[2] - lineHeight);
          } else {
            this.wrapEventText(this.currentEvent.resultText(this.eventPage), this.dialogBox[2]);
          }
        } else {
          this.currentEventImage = this.currentEvent.resultImage(this.eventPage);
          if (tipWithoutPortrait) {
            this.wrapEventText(this.currentEvent.resultText(this.eventPage), bottomPanelRect[2] - lineHeight);
          } else {
            this.wrapEventText(this.currentEvent.resultText(this.eventPage), this.dialogBox[2]);
          }
        }

        this.eventPhase = 2;
        // For the two animated events the actor list is rebuilt with refreshDrawList(true), which
        // leaves out staff in state 5.
        if (this.currentEvent.type == 8 && this.currentEvent.selectedOption == 2 || this.currentEvent.type == 13 && this.currentEvent.selectedOption == 0) {
          this.refreshDrawList(true);
        }
      }
    } else if (this.eventPhase == 2) {
      if (isJustPressed(32768)) {
        ++this.eventPage;
        // Random events have a page count per outcome; others use resultPageCount. Both move to
        // phase 3 with eventPage reset to 0.
        if (this.currentEvent.randomOutcome) {
          if (this.eventPage >= this.currentEvent.outcomePageCounts[this.currentEvent.outcomeIndex]) {
            this.eventPhase = 3;
            this.eventPage = 0;
          } else {
            this.currentEventImage = this.currentEvent.resultImage(this.eventPage);
            if (tipWithoutPortrait) {
              this.wrapEventText(this.currentEvent.resultText(this.eventPage), bottomPanelRect[2] - lineHeight);
            } else {
              this.wrapEventText(this.currentEvent.resultText(this.eventPage), this.dialogBox[2]);
            }
          }
        } else if (this.eventPage >= this.currentEvent.resultPageCount) {
          this.eventPhase = 3;
          this.eventPage = 0;
        } else {
          this.currentEventImage = this.currentEvent.resultImage(this.eventPage);
          if (tipWithoutPortrait) {
            this.wrapEventText(this.currentEvent.resultText(this.eventPage), bottomPanelRect[2] - lineHeight);
          } else {
            this.wrapEventText(this.currentEvent.resultText(this.eventPage), this.dialogBox[2]);
          }
        }
      }
    } else if (this.eventPhase == 3) {
      // Phase 3 runs on the next frame without a key and applies the rewards once: [0] coins, [2]
      // popularity, [3] added to every ingredient stock.
      System.out.println("nowEvent.jiangliNum[0] = " + this.currentEvent.rewards[0]);
      money += this.currentEvent.rewards[0];
      popularity += this.currentEvent.rewards[2];
      // Positive coin rewards count as income; zero or negative ones add their size to the day's
      // expenses.
      if (this.currentEvent.rewards[0] > 0) {
        this.dayTotals[2] += this.currentEvent.rewards[0];
      } else {
        this.dayTotals[1] += -this.currentEvent.rewards[0];
      }

      for(int i = 0; i < ingredientStock.length; ++i) {
        ingredientStock[i] += this.currentEvent.rewards[3];
        // Stock never goes below zero, so a large negative reward empties it rather than going
        // into debt.
        if (ingredientStock[i] < 0) {
          ingredientStock[i] = 0;
        }
      }

      // The summary box makes run() stop calling this handler; phase 4 runs only after the player
      // dismisses it.
      this.showDialog(this.currentEvent.summary(), this.currentScreen, this.currentScreen, 1, true);
      this.eventPhase = 4;
    } else if (this.eventPhase == 4) {
      // Phase 4 goes back to the screen saved by startEvent, drops the event and frees its
      // animation resource.
      this.currentScreen = this.screenBeforeEvent;
      this.currentEvent = null;
      this.eventCustomer = null;
      this.currentEventImage = null;
      if (this.eventAnim != null) {
        ResourceLoader.release("dajia1");
        this.eventAnim = null;
      }

      // Tutorial stage 33 is the scripted event; when it ends the next tutorial text opens with
      // the portrait.
      if (this.tutorialStage == 33) {
        this.tutorialStage = 34;
        this.wrapTutorialText(this.tutorialTexts[this.tutorialStage], this.portraitTextBox[2], this.portraitTextBox[3]);
        this.dialogActive = true;
        tipWithoutPortrait = false;
      }
    }

  }

  private void startEvent(Customer customer, int eventId) {
    // The screen is saved for phase 4, and each start of an event id is counted in
    // AssetLoader.triggerCounts.
    this.screenBeforeEvent = this.currentScreen;
    AssetLoader.triggerCounts[eventId]++;
    this.currentEvent = new AssetLoader(eventId);
    // Id 16 is the staff mood event from updateMoodAndEvents; it is set up at that staff member's
    // position, and every other event at (0, 0).
    if (eventId == 16) {
      this.eventCustomer = customer;
      this.currentEvent.setup(this.eventCustomer.positionX, this.eventCustomer.positionY);
    } else {
      this.currentEvent.setup(0, 0);
    }

    // The first intro page uses the current eventPage, which the previous event left at 0 when it
    // moved into phase 3.
    this.currentEventImage = this.currentEvent.introImage(this.eventPage);
    if (tipWithoutPortrait) {
      this.wrapEventText(this.currentEvent.introText(this.eventPage), bottomPanelRect[2] - lineHeight);
    } else {
      this.wrapEventText(this.currentEvent.introText(this.eventPage), this.dialogBox[2]);
    }

    this.currentScreen = 45;
    // Corner notices are hidden for the length of the event.
    this.noticesShown = false;
    this.eventPhase = 0;
    this.eventOption = 0;
    if (this.currentEvent.type == 8 || this.currentEvent.type == 13) {
      this.eventAnim = new ScrollArrow("dajia1");
      this.eventAnim.setAnimation(0);
    }

  }

  private void drawRemoveMenu(Graphics g) {
    this.drawMap(g, this.placing);

    int i;
    for(i = 0; i < this.actors.size(); ++i) {
      ((Sprite)this.actors.elementAt(i)).draw(g, this.cameraXOffset, this.cameraYOffset);
    }

    if (this.placing) {
      this.ghostRoom.draw(g, this.cameraXOffset, this.cameraYOffset);
    }

    if (this.removeMoveMenuOpen) {
      // Centres the remove/move/back popup: its width is the button width plus 4 and its height
      // (22 + 2) * 3 + 2, so at 240x320 menuX = 82.
      int menuX = (screenWidth - this.buttonSize[0] + 4) / 2;
      int menuY = (screenHeight - (this.buttonSize[1] + 2) * this.furnitureButtons.length + 2) / 2;
      this.drawRoundButton(g, menuX, menuY, this.buttonSize[0] + 4, (this.buttonSize[1] + 2) * this.furnitureButtons.length + 2, 1);

      for(int item = 0; item < this.furnitureButtons.length; ++item) {
        this.drawBanner(g, menuX + 2, menuY + 2 + (this.buttonSize[1] + 1) * item, this.buttonSize[0], this.buttonSize[1], item == this.popupSelection ? 0 : 1);
        g.setColor(16777215);
        g.drawString(this.furnitureButtons[item], menuX + 2 + (this.buttonSize[0] - font.stringWidth(this.furnitureButtons[item])) / 2, menuY + 3 + (this.buttonSize[1] + 1) * item + (this.buttonSize[1] - font.getHeight()) / 2, 0);
      }
    }

  }

  private void updateRemoveMenu() {
    // In tutorial stage 23 the player is told once to move the table; dialogSubStep keeps the hint
    // from repeating every frame.
    if (this.tutorialStage == 23 && this.dialogSubStep == 0) {
      this.showDialog("请移动这张桌子", this.currentScreen, this.currentScreen, 1, true);
      this.dialogSubStep = 1;
    }

    // Three modes: moving a lifted room, the popup menu, or stepping through placed rooms.
    if (this.placing) {
      this.updateMoveFurniture();
    } else if (this.removeMoveMenuOpen) {
      if (isJustPressed(2048) && this.popupSelection > 0) {
        --this.popupSelection;
      }

      if (isJustPressed(4096) && this.popupSelection < this.furnitureButtons.length - 1) {
        ++this.popupSelection;
      }

      if (isJustPressed(32768)) {
        if (this.popupSelection == 0) {
          if (this.tutorialStage == 23) {
            this.showDialog("请选择移动", this.currentScreen, this.currentScreen, 1, true);
          } else {
            // Removing takes the room out of rooms and lowers its placed count; nothing is
            // refunded.
            rooms.removeElement(this.ghostRoom);
            Catalog.placedCounts[this.ghostRoom.type]--;
            this.currentScreen = 39;
          }
        } else if (this.popupSelection == 1) {
          // Moving saves the room's tile and orientation, then lifts it out of rooms and passes
          // the shorter list to the map, so the room being moved is no longer in the map's room
          // set.
          this.ghostRoomTileX = this.ghostRoom.tileX;
          this.ghostRoomTileY = this.ghostRoom.tileY;
          this.ghostRoomOrientation = this.ghostRoom.orientation;
          this.placing = true;
          this.ghostRoom.selected = true;
          rooms.removeElement(this.ghostRoom);
          Catalog.placedCounts[this.ghostRoom.type]--;
          this.mapView.setRooms(rooms);
        }

        this.removeMoveMenuOpen = false;
      }
    } else {
      // Up and down step through rooms in list order, moving the selection highlight and centring
      // the camera; in tutorial stage 23 the selection stays on the table chosen for the lesson.
      if (isJustPressed(2048) && this.tutorialStage != 23 && this.selectedRoomIndex > 0) {
        --this.selectedRoomIndex;
        this.ghostRoom.selected = false;
        this.ghostRoom = (Room)rooms.elementAt(this.selectedRoomIndex);
        this.ghostRoom.selected = true;
        this.centerCameraOn(this.ghostRoom);
      }

      if (isJustPressed(4096) && this.tutorialStage != 23 && this.selectedRoomIndex < rooms.size() - 1) {
        ++this.selectedRoomIndex;
        this.ghostRoom.selected = false;
        this.ghostRoom = (Room)rooms.elementAt(this.selectedRoomIndex);
        this.ghostRoom.selected = true;
        this.centerCameraOn(this.ghostRoom);
      }

      if (isJustPressed(32768)) {
        if (this.tutorialStage == 23) {
          // During stage 23 only the type-5 table may be picked, and its popup opens with "move"
          // already selected.
          if (this.ghostRoom.type != 5) {
            this.showDialog("请移动这张桌子", this.currentScreen, this.currentScreen, 1, true);
          } else {
            this.removeMoveMenuOpen = true;
            this.popupSelection = 1;
          }
        } else {
          this.removeMoveMenuOpen = true;
          this.popupSelection = 0;
        }
      }

      if (isJustPressed(524288)) {
        if (this.tutorialStage == 23) {
          this.showDialog("请移动这张桌子", this.currentScreen, this.currentScreen, 1, true);
        } else {
          this.ghostRoom.selected = false;
          this.currentScreen = 39;
        }
      }
    }

  }
  // Configuration / UI state
  public boolean test = false;
  public int gameState;
  /**
   * Camera scroll in screen pixels, usually zero or negative, shared by every map screen;
   * cameraXOffset and cameraYOffset are copied from it each frame.
   */
  public static int cameraX = 0;
  public static int cameraY = 0;
  /**
   * Extra width over the 240-pixel layout, 0 at the default size.
   */
  int screenBias = screenWidth - 240;
  int layoutOffsetY = 20;
  int subView = 0;
  int[] dialogueBounds = {90, 220, 144, 76};
  static boolean storyFlag = false;
  int[] actionButtonBounds = {0, 213, 240, 90};
  int hudY = 0;
  boolean interactionToggle = false;
  int[] popupBounds = {0, 14, 240, 284};
  int[] previewBounds = {18, 56, 204, 128};
  int[][] hudButtonBounds = {{8, 280, 0}, {186, 278, 2}};
  int[] menuScrollbarBounds = {230, 45, 5, 229};
  int[] decorButtonBounds = {70, 252, 101, 22};
  int[] itemInfoBounds = {69, 198, 102, 24};
  int tabWidth = 50;
  int currentItem;
  int currentCategory = 0;
  String[] categoryLabels = {"\u684c\u6905", "\u53a8\u623f", "\u6536\u94f6\u53f0", "\u5176\u4ed6"};
  boolean placingFurniture = false;
  /**
   * Room being bought, moved or highlighted; when it is new it is not in rooms until placed.
   */
  Room ghostRoom;
  int ghostRoomTileX;
  int ghostRoomTileY;
  /**
   * Facing of the room being placed; the rotate key flips it between 2 and 3.
   */
  int ghostRoomOrientation = 2;
  int placedIndex = 0;
  int selectedStaff;
  int staffScrollTop = 0;
  int[] staffPanelBounds = {0, 34, 240, 264};
  int[] staffRowBounds = {7, 41, 104, 77};
  int[][] staffHudButtonBounds = {{8, 280, 0}, {186, 278, 2}};
  int[] staffScrollbarBounds = {230, 45, 5, 229};
  int statBoxX = 143;
  int statLabelX = 112;
  int[] smallButtonBounds = {80, 22};
  int[] hireButtonBounds = {4, 53, 96, 22};
  int[] statBoxSize = {79, 24};
  String[] hireButtonLabels = {"\u96c7\u4f63", "\u8fd4\u56de"};
  String[] dismissButtonLabels = {"\u89e3\u96c7", "\u8fd4\u56de"};
  int activeButton = 0;
  boolean hireMenuVisible = false;
  boolean dismissMenuVisible = false;
  static boolean hasBoughtAllItemsBefore = false;
  boolean buyAllItems = false;
  /**
   * Draw offsets passed to every sprite: cameraX as is, and cameraY plus half the map's pixel
   * height so the isometric centre line sits at the top.
   */
  int cameraXOffset;
  int cameraYOffset;
  int dialoguePageCount;
  int dialoguePage;
  LevelMap levelMap;
  static Vector furniture;
  // Sprites/images
  Image roundScreen;
  Image tabButtonImage;
  Image fund;
  static Image prg;
  int storyPhase;
  boolean showingDialogue;
  String[] dialogues;

  private void updateMoveFurniture() {
    // Held keys move the room one tile per frame inside the area tileY > 4, tileX > 1, tileY <
    // size - sizeY - 1 and tileX < size - sizeX - 3.
    if (isHeld(2048) && this.ghostRoomTileY > 4) {
      this.ghostRoomTileY--;
      this.ghostRoom.setPosition(this.ghostRoomTileX, this.ghostRoomTileY, this.ghostRoomOrientation);
      // When the room comes within the outer quarter of the screen, the camera follows in 16-pixel
      // (x) or 8-pixel (y) steps, but only while the camera stays inside its scroll limits.
      if (this.ghostRoom.getScreenX() + this.cameraXOffset < screenWidth / 4 && cameraX <= -80) {
        cameraX += 16;
      }
      if (this.ghostRoom.getScreenY() + this.cameraYOffset < screenHeight / 4 && cameraY <= -8) {
        cameraY += 8;
      }
    }
    if (isHeld(8192) && this.ghostRoomTileX > 1) {
      this.ghostRoomTileX--;
      this.ghostRoom.setPosition(this.ghostRoomTileX, this.ghostRoomTileY, this.ghostRoomOrientation);
      if (this.ghostRoom.getScreenX() + this.cameraXOffset < screenWidth / 4 && cameraX <= -80) {
        cameraX += 16;
      }
      if (this.ghostRoom.getScreenY() + this.cameraYOffset + this.ghostRoom.getHeight() > screenHeight * 3 / 4
        && cameraY >= screenHeight - this.mapView.getPixelHeight() + 8) {
        cameraY -= 8;
      }
    }
    if (isHeld(4096) && this.ghostRoomTileY < this.mapView.size - this.ghostRoom.sizeY - 1) {
      this.ghostRoomTileY++;
      this.ghostRoom.setPosition(this.ghostRoomTileX, this.ghostRoomTileY, this.ghostRoomOrientation);
      if (this.ghostRoom.getScreenX() + this.cameraXOffset + this.ghostRoom.getWidth() > screenWidth * 3 / 4
        && cameraX >= screenWidth - this.mapView.getPixelWidth() + 80) {
        cameraX -= 16;
      }
      if (this.ghostRoom.getScreenY() + this.cameraYOffset + this.ghostRoom.getHeight() > screenHeight * 3 / 4
        && cameraY >= screenHeight - this.mapView.getPixelHeight() + 8) {
        cameraY -= 8;
      }
    }
    if (isHeld(16384) && this.ghostRoomTileX < this.mapView.size - this.ghostRoom.sizeX - 3) {
      this.ghostRoomTileX++;
      this.ghostRoom.setPosition(this.ghostRoomTileX, this.ghostRoomTileY, this.ghostRoomOrientation);
      if (this.ghostRoom.getScreenX() + this.cameraXOffset + this.ghostRoom.getWidth() > screenWidth * 3 / 4
        && cameraX >= screenWidth - this.mapView.getPixelWidth() + 80) {
        cameraX -= 16;
      }
      if (this.ghostRoom.getScreenY() + this.cameraYOffset < screenHeight / 4 && cameraY <= -8) {
        cameraY += 8;
      }
    }
    // Type 5 (the table) cannot be rotated
    if (isJustPressed(65536) && this.ghostRoom.type != 5) {
      if (this.ghostRoomOrientation == 2) {
        this.ghostRoomOrientation = 3;
        this.ghostRoom.setPosition(this.ghostRoomTileX, this.ghostRoomTileY, this.ghostRoomOrientation);
      } else {
        this.ghostRoomOrientation = 2;
        this.ghostRoom.setPosition(this.ghostRoomTileX, this.ghostRoomTileY, this.ghostRoomOrientation);
      }
    }
    this.ghostRoom.update();
    // Offsets are worked out again after any camera change so this frame draws at the new scroll.
    this.cameraXOffset = cameraX;
    this.cameraYOffset = cameraY + this.mapView.getPixelHeight() / 2;
    if (isJustPressed(32768)) {
      // canPlace decides whether the spot is free; if so the room becomes solid again, goes back
      // into rooms in draw order and its count is restored.
      if (this.ghostRoom.canPlace(this.mapView)) {
        this.ghostRoom.ghost = false;
        insertSorted(rooms, this.ghostRoom);
        Catalog.placedCounts[this.ghostRoom.type]++;
        this.placing = false;
        this.currentScreen = 39;
        if (this.tutorialStage == 23) {
          this.tutorialStage++;
          tipWithoutPortrait = true;
          wrapTutorialText(this.tutorialTexts[this.tutorialStage], this.actionButtonBounds[2] - lineHeight, this.dialogueBounds[3]);
          this.dialogActive = true;
        }
      } else {
        showDialog("\u4e0d\u80fd\u6446\u653e\u533a\u57df", this.currentScreen, this.currentScreen, 1, true);
      }
    }
    // The actor list is rebuilt from rooms alone while moving, so staff sprites are not drawn on
    // this screen.
    refreshRoomDrawList();
  }

  private void centerCameraOn(Room room) {
    // Aims the camera at the room, then clamps it: cameraY within [screenHeight - mapHeight, 0]
    // and cameraX within [screenWidth - mapWidth + 64, -64]. With a 600-pixel map and a 240-pixel
    // screen, x stays in [-296, -64].
    cameraY = -room.getScreenY() - screenHeight / 2;
    cameraX = -room.getScreenX() + screenWidth / 2;
    if (cameraY > 0) {
      cameraY = 0;
    }
    if (cameraY < screenHeight - this.mapView.getPixelHeight()) {
      cameraY = screenHeight - this.mapView.getPixelHeight();
    }
    if (cameraX > -64) {
      cameraX = -64;
    }
    if (cameraX < screenWidth - this.mapView.getPixelWidth() + 64) {
      cameraX = screenWidth - this.mapView.getPixelWidth() + 64;
    }
    // The clamped camera is copied into the draw offsets at once so the next paint already uses
    // it.
    this.cameraXOffset = cameraX;
    this.cameraYOffset = cameraY + this.mapView.getPixelHeight() / 2;
  }

  private void drawFurnitureShop(Graphics g2) {
    drawMap(g2, this.placingFurniture);
    drawHud(g2);
    // While placing, only the map, actors and the ghost room are drawn; otherwise the shop panel
    // covers the map.
    if (this.placingFurniture) {
      for (int k = 0; k < this.actors.size(); k++) {
        ((Sprite) this.actors.elementAt(k)).draw(g2, this.cameraXOffset, this.cameraYOffset);
      }
      this.ghostRoom.draw(g2, this.cameraXOffset, this.cameraYOffset);
    } else {
      drawFramedBox(g2, this.popupBounds);
      drawImageClipped(g2, this.panelTitlesImage, 0, 104, 80, 26, 0, this.popupBounds[0] + (this.popupBounds[2] - 80) / 2, this.popupBounds[1] - 13, 0);
      drawRoundButton(g2, this.previewBounds[0], this.previewBounds[1], this.previewBounds[2], this.previewBounds[3], 1);
      int tabY = this.popupBounds[1] + 26;
      int labelY = tabY + (this.barSheet.getHeight() / 3 - lineHeight) / 2;
      for (int cat = 0; cat < this.categoryLabels.length; cat++) {
        // Four tabs, each 50 pixels wide plus 1-pixel gaps, are centred: (240 - 51 * 4) / 2 = 18
        // for the first tab.
        drawBanner(g2, (screenWidth - (this.tabWidth + 1) * 4) / 2 + cat * (this.tabWidth + 1), tabY, this.tabWidth, 30,
          this.currentCategory == cat ? 0 : 1);
        g2.setColor(16777215);
        g2.drawString(this.categoryLabels[cat], (screenWidth - (this.tabWidth + 1) * 4) / 2 + cat * (this.tabWidth + 1) + this.tabWidth / 2, labelY + 1,
          Graphics.TOP | Graphics.HCENTER);
      }
      drawRoundPanel(g2, this.itemInfoBounds[0], this.itemInfoBounds[1], this.itemInfoBounds[2], this.itemInfoBounds[3]);
      drawRoundPanel(g2, this.itemInfoBounds[0], this.itemInfoBounds[1] + this.itemInfoBounds[3] + 3, this.itemInfoBounds[2], this.itemInfoBounds[3]);
      drawBanner(g2, this.decorButtonBounds[0], this.decorButtonBounds[1], this.decorButtonBounds[2], this.decorButtonBounds[3], 0);
      String pageText;
      if (Catalog.selectedItem != null) {
        drawItemPreview(g2, this.previewBounds, Catalog.selectedItem);
        g2.setColor(16777215);
        g2.drawString(Catalog.selectedItem.name, this.itemInfoBounds[0] + (this.itemInfoBounds[2] - font.stringWidth(Catalog.selectedItem.name)) / 2,
          this.itemInfoBounds[1] + (this.itemInfoBounds[3] - font.getHeight()) / 2, 0);
        // The price shows 0 once all decor is bought, except in the prologue, matching the
        // no-charge rule in updateFurnitureShop.
        g2.drawString(allDecorBought && !this.inPrologue ? "0" : String.valueOf(Catalog.selectedItem.price), this.itemInfoBounds[0] + this.itemInfoBounds[2] - 4,
          this.itemInfoBounds[1] + this.itemInfoBounds[3] + 3 + (this.itemInfoBounds[3] - font.getHeight()) / 2, Graphics.TOP | Graphics.RIGHT);
        g2.drawImage(this.moneyIcon, this.itemInfoBounds[0] + 3, this.itemInfoBounds[1] + this.itemInfoBounds[3] + 3 + (this.itemInfoBounds[3] - this.moneyIcon.getHeight()) / 2, 0);
        g2.drawString("\u88c5\u9970", this.decorButtonBounds[0] + (this.decorButtonBounds[2] - font.stringWidth("\u88c5\u9970")) / 2,
          this.decorButtonBounds[1] + (this.decorButtonBounds[3] - lineHeight) / 2 + 1, 0);
        // Page text is "current/total" for the selected category, or "0/0" when no item is
        // selected.
        pageText = (this.currentItem + 1) + "/" + Catalog.getItemCount(this.currentCategory);
      } else {
        pageText = "0/0";
      }
      g2.drawString(pageText, this.popupBounds[0] + (this.popupBounds[2] - font.stringWidth(pageText)) / 2, this.popupBounds[1] + this.popupBounds[3] - lineHeight, 0);
      if (Catalog.getItemCount(this.currentCategory) > 1) {
        drawScrollBar(g2, this.menuScrollbarBounds, Catalog.getItemCount(this.currentCategory), this.currentItem, 1);
      }
      drawSoftKey(g2, this.hudButtonBounds[1][0], this.hudButtonBounds[1][1], this.hudButtonBounds[1][2]);
    }
  }

  // Centres the item's preview inside the given box
  private void drawItemPreview(Graphics g2, int[] bounds, Catalog item) {
    // Works out the item's isometric footprint to centre it. For sizeX >= sizeY, a 2x1 item is
    // 2*32 - 16 = 48 wide and 2*16 - 16 = 16 high; a 1x2 item uses the other branch, 64 - 16 = 48
    // wide and 64 - 8 = 56 high.
    int previewWidth;
    int previewHeight;
    if (item.sizeX >= item.sizeY) {
      previewWidth = item.sizeX * 32 - (item.sizeX - item.sizeY) * 16;
      previewHeight = item.sizeX * 16 - item.sizeY * 16;
    } else {
      previewWidth = item.sizeY * 32 - (item.sizeY - item.sizeX) * 16;
      previewHeight = item.sizeY * 32 - (item.sizeY - item.sizeX) * 8;
    }
    // The preview is centred across the box, and its y is the box bottom + 8 minus half the spare
    // height.
    item.preview.draw(g2, bounds[0] + (bounds[2] - previewWidth) / 2, bounds[1] + bounds[3] + 8 - (bounds[3] - previewHeight) / 2, 0);
  }

  private void updateFurnitureShop() {
    // Tutorial stages 2 and 20 show their first hint once, with dialogSubStep marking that it was
    // shown.
    if (this.tutorialStage == 2) {
      if (this.dialogSubStep == 0) {
        showDialog("\u8bf7\u5148\u8d2d\u4e70\u4e00\u5f20\u684c\u5b50", this.currentScreen, this.currentScreen, 1, true);
        this.dialogSubStep = 1;
      }
    } else if (this.tutorialStage == 20 && this.dialogSubStep == 0) {
      showDialog("\u8bf7\u8d2d\u4e70\u4e00\u5f20\u684c\u5b50", this.currentScreen, this.currentScreen, 1, true);
      this.dialogSubStep = 1;
    }
    if (this.dialogActive) {
      // Each confirm press advances one dialogue page
      if (isJustPressed(32768)) {
        this.tutorialPage++;
        if (this.tutorialPage >= this.tutorialPageCount) {
          this.tutorialPage = 0;
          this.dialogActive = false;
        }
      }
    } else if (this.placingFurniture) {
      // Placement movement and camera follow work exactly as in updateMoveFurniture.
      if (isHeld(2048) && this.ghostRoomTileY > 4) {
        this.ghostRoomTileY--;
        this.ghostRoom.setPosition(this.ghostRoomTileX, this.ghostRoomTileY, this.ghostRoomOrientation);
        if (this.ghostRoom.getScreenX() + this.cameraXOffset < screenWidth / 4 && cameraX <= -80) {
          cameraX += 16;
        }
        if (this.ghostRoom.getScreenY() + this.cameraYOffset < screenHeight / 4 && cameraY <= -8) {
          cameraY += 8;
        }
      }
      if (isHeld(8192) && this.ghostRoomTileX > 1) {
        this.ghostRoomTileX--;
        this.ghostRoom.setPosition(this.ghostRoomTileX, this.ghostRoomTileY, this.ghostRoomOrientation);
        if (this.ghostRoom.getScreenX() + this.cameraXOffset < screenWidth / 4 && cameraX <= -80) {
          cameraX += 16;
        }
        if (this.ghostRoom.getScreenY() + this.cameraYOffset + this.ghostRoom.getHeight() > screenHeight * 3 / 4
          && cameraY >= screenHeight - this.mapView.getPixelHeight() + 8) {
          cameraY -= 8;
        }
      }
      if (isHeld(4096) && this.ghostRoomTileY < this.mapView.size - this.ghostRoom.sizeY - 1) {
        this.ghostRoomTileY++;
        this.ghostRoom.setPosition(this.ghostRoomTileX, this.ghostRoomTileY, this.ghostRoomOrientation);
        if (this.ghostRoom.getScreenX() + this.cameraXOffset + this.ghostRoom.getWidth() > screenWidth * 3 / 4
          && cameraX >= screenWidth - this.mapView.getPixelWidth() + 80) {
          cameraX -= 16;
        }
        if (this.ghostRoom.getScreenY() + this.cameraYOffset + this.ghostRoom.getHeight() > screenHeight * 3 / 4
          && cameraY >= screenHeight - this.mapView.getPixelHeight() + 8) {
          cameraY -= 8;
        }
      }
      if (isHeld(16384) && this.ghostRoomTileX < this.mapView.size - this.ghostRoom.sizeX - 3) {
        this.ghostRoomTileX++;
        this.ghostRoom.setPosition(this.ghostRoomTileX, this.ghostRoomTileY, this.ghostRoomOrientation);
        if (this.ghostRoom.getScreenX() + this.cameraXOffset + this.ghostRoom.getWidth() > screenWidth * 3 / 4
          && cameraX >= screenWidth - this.mapView.getPixelWidth() + 80) {
          cameraX -= 16;
        }
        if (this.ghostRoom.getScreenY() + this.cameraYOffset < screenHeight / 4 && cameraY <= -8) {
          cameraY += 8;
        }
      }
      if (isJustPressed(65536) && this.ghostRoom.type != 5) {
        if (this.ghostRoomOrientation == 2) {
          this.ghostRoomOrientation = 3;
          this.ghostRoom.setPosition(this.ghostRoomTileX, this.ghostRoomTileY, this.ghostRoomOrientation);
        } else {
          this.ghostRoomOrientation = 2;
          this.ghostRoom.setPosition(this.ghostRoomTileX, this.ghostRoomTileY, this.ghostRoomOrientation);
        }
      }
      this.ghostRoom.update();
      this.cameraXOffset = cameraX;
      this.cameraYOffset = cameraY + this.mapView.getPixelHeight() / 2;
      if (isJustPressed(32768)) {
        // A valid spot puts the room into rooms in draw order, keeps the returned index in
        // placedIndex for the tutorial's move lesson, and charges the price unless all decor is
        // owned outside the prologue.
        if (this.ghostRoom.canPlace(this.mapView)) {
          this.ghostRoom.ghost = false;
          this.placedIndex = insertSorted(rooms, this.ghostRoom);
          this.ghostRoom = null;
          this.placingFurniture = false;
          Catalog.placedCounts[Catalog.selectedItem.type]++;
          if (!allDecorBought || this.inPrologue) {
            money -= Catalog.selectedItem.price;
          }
          // Tutorial stage 2 walks through table (type 5), then kitchen (type 0), then cashier
          // desk (type 1); after the third it returns to the restaurant menu and opens stage 3.
          if (this.tutorialStage == 2) {
            if (this.dialogSubStep == 1 && Catalog.placedCounts[5] == 1) {
              showDialog("\u518d\u8d2d\u4e70\u4e00\u4e2a\u53a8\u623f", this.currentScreen, this.currentScreen, 1, true);
              this.dialogSubStep = 2;
            } else if (this.dialogSubStep == 2 && Catalog.placedCounts[0] == 1) {
              showDialog("\u6700\u540e\u8d2d\u4e70\u4e00\u4e2a\u6536\u94f6\u53f0", this.currentScreen, this.currentScreen, 1, true);
              this.dialogSubStep = 3;
            } else if (this.dialogSubStep == 3 && Catalog.placedCounts[1] == 1 && this.tutorialStage == 2) {
              this.currentScreen = 39;
              this.tutorialStage = 3;
              wrapTutorialText(this.tutorialTexts[3], this.dialogueBounds[2], this.dialogueBounds[3]);
              this.dialogActive = true;
            }
          } else if (this.tutorialStage == 20) {
            this.currentScreen = 39;
            this.tutorialStage++;
            tipWithoutPortrait = true;
            wrapTutorialText(this.tutorialTexts[this.tutorialStage], this.actionButtonBounds[2] - lineHeight, this.dialogueBounds[3]);
            this.dialogActive = true;
          }
        } else {
          showDialog("\u4e0d\u80fd\u6446\u653e\u533a\u57df", this.currentScreen, this.currentScreen, 1, true);
        }
      }
      // Cancelling drops the room that was never added to rooms, so nothing has to be undone.
      if (isJustPressed(524288)) {
        this.ghostRoom = null;
        this.placingFurniture = false;
      }
      // The draw list is rebuilt from rooms every frame while placing.
      refreshRoomDrawList();
    } else {
      // Up and down step through the items of the current category; each move updates the shared
      // Catalog.selectedItem.
      if (isJustPressed(2048) && this.currentItem > 0) {
        this.currentItem--;
        Catalog.selectedItem = Catalog.getItem(this.currentCategory, this.currentItem);
      }
      if (isJustPressed(4096) && this.currentItem < Catalog.getItemCount(this.currentCategory) - 1) {
        this.currentItem++;
        Catalog.selectedItem = Catalog.getItem(this.currentCategory, this.currentItem);
      }
      if (isJustPressed(8192)) {
        // Left goes to the previous category and wraps from 0 to the last one; the pre-decrement
        // makes 0 become -1 and then 3.
        this.currentCategory = --this.currentCategory < 0 ? this.categoryLabels.length - 1 : this.currentCategory;
        this.currentItem = 0;
        Catalog.selectedItem = Catalog.getItem(this.currentCategory, this.currentItem);
      }
      if (isJustPressed(16384)) {
        this.currentCategory = (this.currentCategory + 1) % this.categoryLabels.length;
        this.currentItem = 0;
        Catalog.selectedItem = Catalog.getItem(this.currentCategory, this.currentItem);
      }
      if (isJustPressed(32768)) {
        if (Catalog.selectedItem == null) {
          return;
        }
        // Tutorial stages only accept the item type the current sub-step asks for; the first match
        // shows its hint and nothing more happens.
        if (this.tutorialStage == 2 && this.dialogSubStep == 1 && Catalog.selectedItem.type != 5) {
          showDialog("\u8bf7\u5148\u8d2d\u4e70\u4e00\u5f20\u684c\u5b50", this.currentScreen, this.currentScreen, 1, true);
        } else if (this.tutorialStage == 2 && this.dialogSubStep == 2 && Catalog.selectedItem.type != 0) {
          showDialog("\u518d\u8d2d\u4e70\u4e00\u4e2a\u53a8\u623f", this.currentScreen, this.currentScreen, 1, true);
        } else if (this.tutorialStage == 2 && this.dialogSubStep == 3 && Catalog.selectedItem.type != 1) {
          showDialog("\u6700\u540e\u8d2d\u4e70\u4e00\u4e2a\u6536\u94f6\u53f0", this.currentScreen, this.currentScreen, 1, true);
        } else if (this.tutorialStage == 20 && this.dialogSubStep == 1 && Catalog.selectedItem.type != 5) {
          showDialog("\u8bf7\u8d2d\u4e70\u4e00\u5f20\u684c\u5b50", this.currentScreen, this.currentScreen, 1, true);
        } else if (money < Catalog.selectedItem.price && (!allDecorBought || this.inPrologue)) {
          showDialog("\u91d1\u5e01\u4e0d\u591f", this.currentScreen, this.currentScreen, 1, true);
        } else if (Catalog.placedCounts[Catalog.selectedItem.type] < Catalog.maxCounts[Catalog.selectedItem.type]) {
          this.placingFurniture = true;
          this.mapView.setRooms(rooms);
          this.ghostRoom = new Room(Catalog.selectedItem.type, Catalog.selectedItem.sizeX, Catalog.selectedItem.sizeY);
          // The ghost starts at originX - 3 - sizeX, originY + marginY, facing 2, with the camera
          // at the top and centred across.
          this.ghostRoomTileX = this.mapView.originX - 3 - Catalog.selectedItem.sizeX;
          this.ghostRoomTileY = this.mapView.originY + this.mapView.marginY;
          this.ghostRoom.setPosition(this.ghostRoomTileX, this.ghostRoomTileY, 2);
          this.ghostRoom.ghost = true;
          this.ghostRoomOrientation = 2;
          cameraY = 0;
          cameraX = (screenWidth - this.mapView.getPixelWidth()) / 2;
          this.cameraXOffset = cameraX;
          this.cameraYOffset = cameraY + this.mapView.getPixelHeight() / 2;
          // Everything except the table gets a hint about the rotate key.
          if (this.ghostRoom.type != 5) {
            showDialog("\u53cb\u60c5\u63d0\u793a\uff1a*\u952e\u53ef\u4ee5\u65cb\u8f6c\u5bb6\u5177(\u9664\u9910\u684c)",
              this.currentScreen, this.currentScreen, 1, true);
          }
        } else {
          showDialog("\u5355\u4e00\u5bb6\u5177\uff0c\u4e0d\u80fd\u8d2d\u4e70\u4e8c\u4e2a\u4ee5\u4e0a", this.currentScreen, this.currentScreen, 1, true);
        }
      }
      if (isJustPressed(524288)) {
        if (this.tutorialStage == 2) {
          // In tutorial stage 2, leaving is refused until there is exactly one kitchen, exactly
          // one cashier desk and at least one table; until then the stage text is shown again.
          if (Catalog.placedCounts[0] != 1 || Catalog.placedCounts[1] != 1 || Catalog.placedCounts[5] < 1) {
            wrapTutorialText(this.tutorialTexts[2], this.dialogueBounds[2], this.dialogueBounds[3]);
            this.dialogActive = true;
          }
        } else if (this.tutorialStage == 20) {
          showDialog("\u8bf7\u8d2d\u4e70\u4e00\u5f20\u684c\u5b50", this.currentScreen, this.currentScreen, 1, true);
        } else {
          this.currentScreen = 39;
        }
      }
    }
  }

  private void drawStaffList(Graphics g2) {

    drawMap(g2, false);
    for (int k = 0; k < this.actors.size(); k++) {
      ((Sprite) this.actors.elementAt(k)).draw(g2, this.cameraXOffset, this.cameraYOffset);
    }
    drawHud(g2);
    drawFramedBox(g2, this.staffPanelBounds);
    // Three rows are shown, starting at staffScrollTop, and drawn from the catalog entries rather
    // than from hired staff.
    for (int staffIndex = this.staffScrollTop; staffIndex < this.staffScrollTop + 3; staffIndex++) {
      Catalog staffItem = (Catalog) Catalog.entries.elementAt(staffIndex);
      int rowIndex = staffIndex - this.staffScrollTop;
      drawRoundButton(g2, this.staffRowBounds[0], this.staffRowBounds[1] + (this.staffRowBounds[3] + 3) * rowIndex, this.staffRowBounds[2], this.staffRowBounds[3],
        staffIndex == this.staffCursor ? 0 : 1);
      drawBanner(g2, this.staffRowBounds[0] + this.hireButtonBounds[0], this.staffRowBounds[1] + (this.staffRowBounds[3] + 3) * rowIndex + this.hireButtonBounds[1], this.hireButtonBounds[2], this.hireButtonBounds[3],
        staffIndex == this.staffCursor ? 0 : 1);
      drawRoundPanel(g2, this.staffRowBounds[0] + this.statBoxX, this.staffRowBounds[1] + (this.staffRowBounds[3] + 3) * rowIndex, this.statBoxSize[0], this.statBoxSize[1]);
      drawRoundPanel(g2, this.staffRowBounds[0] + this.statBoxX, this.staffRowBounds[1] + (this.staffRowBounds[3] + 3) * rowIndex + this.statBoxSize[1] + 1, this.statBoxSize[0], this.statBoxSize[1]);
      drawRoundPanel(g2, this.staffRowBounds[0] + this.statBoxX, this.staffRowBounds[1] + (this.staffRowBounds[3] + 3) * rowIndex + (this.statBoxSize[1] + 1) * 2, this.statBoxSize[0], this.statBoxSize[1]);
      g2.setColor(16777215);
      // Each row shows name and role, a 96x22 hire/fire button, and three value boxes: skill, wage
      // and mood.
      g2.drawString(staffItem.name, this.staffRowBounds[0] + 40, this.staffRowBounds[1] + (this.staffRowBounds[3] + 3) * rowIndex + 5, 0);
      g2.drawString(Catalog.staffNames[staffItem.type], this.staffRowBounds[0] + 40, this.staffRowBounds[1] + (this.staffRowBounds[3] + 3) * rowIndex + 5 + font.getHeight(), 0);
      drawImageClipped(g2, Catalog.staffImages[staffItem.type][staffItem.look], 0, 0, Catalog.staffImages[staffItem.type][staffItem.look].getWidth(),
        Catalog.staffImages[staffItem.type][staffItem.look].getHeight(), 0, this.staffRowBounds[0] + 8,
        this.staffRowBounds[1] + (this.staffRowBounds[3] + 3) * rowIndex + 3, 0);
      String action;
      if (staffItem.hired) {
        action = "\u89e3\u96c7";
      } else {
        action = "\u96c7\u4f63";
      }
      g2.drawString(action, this.staffRowBounds[0] + this.hireButtonBounds[0] + (this.hireButtonBounds[2] - font.stringWidth(action)) / 2,
        this.staffRowBounds[1] + (this.staffRowBounds[3] + 3) * rowIndex + this.hireButtonBounds[1] + (this.hireButtonBounds[3] - font.getHeight()) / 2, 0);
      g2.drawString(Catalog.skillLabels[staffItem.type], this.staffRowBounds[0] + this.statLabelX - 3, this.staffRowBounds[1] + (this.staffRowBounds[3] + 3) * rowIndex + (this.statBoxSize[1] - font.getHeight()) / 2,
        0);
      g2.drawString("\u85aa\u91d1", this.staffRowBounds[0] + this.statLabelX - 3, this.staffRowBounds[1] + (this.staffRowBounds[3] + 3) * rowIndex + this.statBoxSize[1] + 1 + (this.statBoxSize[1] - font.getHeight()) / 2,
        0);
      g2.drawString("\u5fc3\u60c5", this.staffRowBounds[0] + this.statLabelX - 3, this.staffRowBounds[1] + (this.staffRowBounds[3] + 3) * rowIndex + (this.statBoxSize[1] + 1) * 2 + (this.statBoxSize[1] - font.getHeight()) / 2,
        0);
      g2.drawString(String.valueOf(staffItem.skill), this.staffRowBounds[0] + this.statBoxX + this.statBoxSize[0] - 4,
        this.staffRowBounds[1] + (this.staffRowBounds[3] + 3) * rowIndex + (this.statBoxSize[1] - font.getHeight()) / 2 + 2, Graphics.TOP | Graphics.RIGHT);
      g2.drawString(String.valueOf(staffItem.price), this.staffRowBounds[0] + this.statBoxX + this.statBoxSize[0] - 4,
        this.staffRowBounds[1] + (this.staffRowBounds[3] + 3) * rowIndex + this.statBoxSize[1] + (this.statBoxSize[1] - font.getHeight()) / 2 + 2, Graphics.TOP | Graphics.RIGHT);
      g2.drawImage(this.moneyIcon, this.staffRowBounds[0] + this.statBoxX + 5,
        this.staffRowBounds[1] + (this.staffRowBounds[3] + 3) * rowIndex + this.statBoxSize[1] + (this.statBoxSize[1] - this.moneyIcon.getHeight()) / 2, 0);
      int barX = this.staffRowBounds[0] + this.statBoxX + this.statBoxSize[0] - 2;
      int barY = this.staffRowBounds[1] + (this.staffRowBounds[3] + 3) * rowIndex + this.statBoxSize[1] * 2 + 8;
      // One heart per 20 mood points, at least one
      int heartCount = staffItem.mood > 0 ? staffItem.mood / 20 + 1 : 1;
      for (int hc = 0; hc < heartCount; hc++) {
        drawImageClipped(g2, heartImage, 24, 0, 12, 12, 0, barX - 12 * (hc + 1), barY, 0);
      }

    }
    drawImageClipped(g2, this.panelTitlesImage, 0, 52, 80, 26, 0, this.staffPanelBounds[0] + (this.staffPanelBounds[2] - 80) / 2, this.staffPanelBounds[1] - 18,
      0);
    String stateStr = (this.staffCursor + 1) + "/" + Catalog.entries.size();
    g2.drawString(stateStr, this.staffPanelBounds[0] + (this.staffPanelBounds[2] - font.stringWidth(stateStr)) / 2, this.staffPanelBounds[1] + this.staffPanelBounds[3] - lineHeight, 0);
    // The scroll bar gets the total entry count, the top index and a window of 3.
    drawScrollBar(g2, this.staffScrollbarBounds, Catalog.entries.size(), this.staffScrollTop, 3);
    drawSoftKey(g2, this.staffHudButtonBounds[1][0], this.staffHudButtonBounds[1][1], this.staffHudButtonBounds[1][2]);
    if (this.hireMenuOpen) {
      int index = this.staffCursor - this.staffScrollTop;
      // The hire popup opens 40 pixels and the fire popup 20 pixels below the top of the selected
      // row.
      int x = this.staffRowBounds[0] + (this.staffPanelBounds[2] - this.smallButtonBounds[0]) / 2;
      int y = this.staffRowBounds[1] + (this.staffRowBounds[3] + 3) * index + 40;
      drawRoundButton(g2, x, y, this.smallButtonBounds[0] + 4, (this.smallButtonBounds[1] + 2) * this.hireButtonLabels.length + 2, 1);
      for (int j = 0; j < this.hireButtonLabels.length; j++) {
        drawBanner(g2, x + 2, y + 2 + (this.smallButtonBounds[1] + 1) * j, this.smallButtonBounds[0], this.smallButtonBounds[1],
          j == this.popupSelection ? 0 : 1);
        g2.setColor(16777215);
        g2.drawString(this.hireButtonLabels[j], x + 2 + (this.smallButtonBounds[0] - font.stringWidth(this.hireButtonLabels[j])) / 2,
          y + 3 + (this.smallButtonBounds[1] + 1) * j + (this.smallButtonBounds[1] - font.getHeight()) / 2, 0);
      }
    }
    if (this.fireMenuOpen) {
      int index = this.staffCursor - this.staffScrollTop;
      int x = this.staffRowBounds[0] + (this.staffPanelBounds[2] - this.smallButtonBounds[0]) / 2;
      int y = this.staffRowBounds[1] + (this.staffRowBounds[3] + 3) * index + 20;
      drawRoundButton(g2, x, y, this.smallButtonBounds[0] + 4, (this.smallButtonBounds[1] + 2) * this.dismissButtonLabels.length + 2, 1);
      for (int j = 0; j < this.dismissButtonLabels.length; j++) {
        drawBanner(g2, x + 2, y + 2 + (this.smallButtonBounds[1] + 1) * j, this.smallButtonBounds[0], this.smallButtonBounds[1],
          j == this.popupSelection ? 0 : 1);
        g2.setColor(16777215);
        g2.drawString(this.dismissButtonLabels[j], x + 2 + (this.smallButtonBounds[0] - font.stringWidth(this.dismissButtonLabels[j])) / 2,
          y + 3 + (this.smallButtonBounds[1] + 1) * j + (this.smallButtonBounds[1] - font.getHeight()) / 2, 0);
      }
    }
  }
 
    public int state ;
    int menuSelection = 0;
    int submenuSelection = 0;
    int[] subMenuSize = {
            90,220,144,76
    };

    /**
     * Message box rectangle {x, y, width, height}; text starts 11 pixels down and buttons sit 22
     * pixels above the bottom.
     */
    int [] messageBoxRect={9,110,222,105};
    /**
     * Top-left of the corner notice list; each notice is one font height below the one before.
     */
    int [] noticeTextPos={0,205,86,30};
    //用来设置操作按钮的位置
    int[] restaurantMenuIconRect= {
            40,295,24,24
    };
 
    //文字型消息
    Vector messageBoxLines;
    //列表型消息
    Vector noticeLines;
    /**
     * Hired staff that are not stationed at a room. At business start chefs and cashiers move from
     * here to activeSprites, and resetStaffAndRooms moves them back.
     */
    static Vector staffList;
    /**
     * Staff stationed in kitchen or cashier queues while the restaurant trades.
     */
    static Vector activeSprites;
    
	Image menuTipImage, buttonSheet;

    private void updateStaffList(){
        //教程阶段：先提示雇佣厨师
        if(tutorialStage==5&&dialogSubStep==0) {
            showDialog("请先雇佣一个厨师",currentScreen,currentScreen,1,true);
            dialogSubStep=1;
        }
        if(dialogActive){
            if(isJustPressed(32768)){//fire
                tutorialPage++;
                if(tutorialPage>=tutorialPageCount){
                    tutorialPage=0;
                    dialogActive=false;
                }
            }
        }else if(hireMenuOpen){
            //子菜单打开这种情况

            if(isJustPressed(2048)&&popupSelection>0){//up
                popupSelection--;
            }
            
            if(isJustPressed(4096)){//down
                if(popupSelection<hireOptions.length-1) popupSelection++;
            }

            if(isJustPressed(32768)){//fire
                if(popupSelection==0){
                    // Hiring while open: if the catalog id already has a staff member marked
                    // dismissed in either list, that mark is simply removed, so no second copy is
                    // made.
                    if(!levelNotStarted&&!closedForDay){
                        boolean match=false;
                        for(int i=0;i<staffList.size();i++){
                            Customer customer=(Customer)staffList.elementAt(i);
                            if(customer.catalogId==selectedEntry.id){
                                customer.dismissed=false;
                                selectedEntry.hired=true;
                                match=true;
                                break;
                            }
                        }
                        for(int i=0;i<activeSprites.size();i++){
                            Customer customer=(Customer)activeSprites.elementAt(i);
                            if(customer.catalogId==selectedEntry.id){
                                customer.dismissed=false;
                                selectedEntry.hired=true;
                                match=true;
                                break;
                            }
                        }
                        if(!match){
                            // Only a real new hire is created, and distributeStaff stations it at
                            // once so it can work this same day.
                            hireStaff(selectedEntry);
                            distributeStaff();
                        }
                    }else{
                        // While closed the new staff member waits in staffList; startBusinessDay
                        // stations it when trading begins.
                        hireStaff(selectedEntry);
                    }
                    //教程：依次雇佣厨师、服务员、接待员、收银员
                    if(tutorialStage==5){
                        // The sub-step checks are separate ifs, not else-ifs, so one hire can jump
                        // several steps when the later roles are already hired.
                        if(dialogSubStep==1&&Catalog.staffCount[1]==1){
                            showDialog("再雇佣服务员",currentScreen,currentScreen,1,true);
                            dialogSubStep=2;
                        }
                        if(dialogSubStep==2&&Catalog.staffCount[0]==1){
                            showDialog("然后雇佣接待员",currentScreen,currentScreen,1,true);
                            dialogSubStep=3;
                        }
                        if(dialogSubStep==3&&Catalog.staffCount[3]==1){
                            showDialog("最后雇佣收银员",currentScreen,currentScreen,1,true);
                            dialogSubStep=4;
                        }
                        // Sub-step 4 finishes once every role 0 to 3 has at least one member; the
                        // tutorial goes back to the restaurant menu at stage 6.
                        if(dialogSubStep==4&&Catalog.staffCount[0]>=1&&Catalog.staffCount[1]>=1&&Catalog.staffCount[2]>=1&&Catalog.staffCount[3]>=1){
                            currentScreen=39;
                            tutorialStage=6;
                            wrapTutorialText(tutorialTexts[6],subMenuSize[2],subMenuSize[3]);
                            dialogActive=true;
                        }
                    }
                }
                hireMenuOpen=false;
            }
        }else if(fireMenuOpen){
            //子菜单打开这种情况

            if(isJustPressed(2048)&&popupSelection>0){//up
                popupSelection--;
            }
            if(isJustPressed(4096)){//down
                if(popupSelection<fireOptions.length-1) popupSelection++;
            }

            if(isJustPressed(32768)){//fire
                if(popupSelection==0){
                    // Firing while open only marks the staff member as dismissed; the daily
                    // settlement later removes them and stops their wage.
                    if(!levelNotStarted&&!closedForDay){
                        for(int i=0;i<staffList.size();i++){
                            Customer customer=(Customer)staffList.elementAt(i);
                            if(customer.catalogId==selectedEntry.id){
                                customer.dismissed=true;
                            }
                        }
                        for(int i=0;i<activeSprites.size();i++){
                            Customer customer=(Customer)activeSprites.elementAt(i);
                            if(customer.catalogId==selectedEntry.id){
                                customer.dismissed=true;
                            }
                        }
                    }else{
                        // While closed the staff member is taken out of staffList at once and the
                        // role count lowered.
                        int index;
                        for(index=0;index<staffList.size();index++){
                            if(((Customer)staffList.elementAt(index)).catalogId==selectedEntry.id){
                                break;
                            }
                        }
                        staffList.removeElementAt(index);
                        Catalog.staffCount[selectedEntry.type]--;
                    }
                    selectedEntry.hired=false;
                }
                
                fireMenuOpen=false;
            }
        }else {
            //菜单滚动根据按键上下来进行
            if(isJustPressed(2048)&&staffCursor>0){//up
                staffCursor--;
                // Keeps the cursor inside the three-row window: down scrolls once the cursor
                // reaches 2, up scrolls back while the cursor is below size - 2. With 6 entries
                // the top row moves 0, 1, 2, 3 as the cursor goes 1 to 4, and stays at 3 for
                // cursor 5.
                if(staffCursor<Catalog.entries.size()-2&&staffScrollTop>0) staffScrollTop--;
            }
            if(isJustPressed(4096)&&staffCursor<Catalog.entries.size()-1){//down
                staffCursor++;
                if(staffCursor>=2&&staffScrollTop<Catalog.entries.size()-3) staffScrollTop++;
            }
            
            if(isJustPressed(32768)||isJustPressed(262144)){//fire
                selectedEntry=(Catalog)Catalog.entries.elementAt(staffCursor);
                // The tutorial asks for the roles in the order 1, 0, 3, 2; a different pick shows
                // the hint for the current role.
                if(tutorialStage==5&&dialogSubStep==1&&selectedEntry.type!=1){
                    showDialog("请先雇佣一个厨师",currentScreen,currentScreen,1,true);
                }else if(tutorialStage==5&&dialogSubStep==2&&selectedEntry.type!=0){
                    showDialog("请雇佣一个服务员",currentScreen,currentScreen,1,true);
                }else if(tutorialStage==5&&dialogSubStep==3&&selectedEntry.type!=3){
                    showDialog("请雇佣一个接待员",currentScreen,currentScreen,1,true);
                }else if(tutorialStage==5&&dialogSubStep==4&&selectedEntry.type!=2){
                    showDialog("请雇佣一个收银员",currentScreen,currentScreen,1,true);
                }else if (!selectedEntry.hired) {
                    hireMenuOpen = true;
                    popupSelection = 0;
                } else {
                    fireMenuOpen = true;
                    popupSelection = 0;
                }
            }
            if(isJustPressed(524288)){
                if(tutorialStage==5){
                    if(Catalog.staffCount[0]<1||Catalog.staffCount[1]<1||Catalog.staffCount[2]<1||Catalog.staffCount[3]<1){
                        wrapTutorialText(tutorialTexts[5],subMenuSize[2],subMenuSize[3]);
                        dialogActive=true;
                    }
                }else{
                    currentScreen=39;
                }
            }
        }
    }
 
    private void distributeStaff() {
        // Sorts free staff into chefs (type 1) and cashiers (type 2), then adds each group to the
        // queue of the matching room type: 0 for kitchens, 1 for cashier desks.
        Vector chefs=new Vector();
        Vector cashiers=new Vector();
        for(int i=0;i<staffList.size();i++){
            Customer customer=(Customer)staffList.elementAt(i);
            if(customer.type==1){
                chefs.addElement(customer);
            }else if(customer.type==2){
                cashiers.addElement(customer);
            }
        }
        for(int i=0;i<rooms.size();i++){
            Room room=(Room)rooms.elementAt(i);
            if(room.type==0){
                for(int j=0;j<chefs.size();j++){
                    room.queue.addElement(chefs.elementAt(j));
                    activeSprites.addElement(chefs.elementAt(j));
                    staffList.removeElement(chefs.elementAt(j));
                }
                // hasChef and hasCashier are set only when the role had someone to add.
                if(chefs.size()>0) room.hasChef=1;
            }else if(room.type==1){
                for(int j=0;j<cashiers.size();j++){
                    room.queue.addElement(cashiers.elementAt(j));
                    activeSprites.addElement(cashiers.elementAt(j));
                    staffList.removeElement(cashiers.elementAt(j));
                }
                if(cashiers.size()>0) room.hasCashier=1;
            }
        }
    }
 
    private void hireStaff(Catalog entry) {
        // The per-role limit comes from Catalog.staffLimit; when full, a message says to adjust
        // after closing.
        if(Catalog.staffCount[entry.type]<Catalog.staffLimit[entry.type]){
            Catalog.staffCount[entry.type]++;
            Customer customer=new Customer(entry.type, entry.look);
            // The new staff member starts at the map origin with a random 0-or-1 tile offset on
            // each axis; roles 3 and 5 get fixed tiles, and 5 and 0 face 3 instead of 2.
            int x=mapView.originX+Math.abs(random.nextInt()%2), y=mapView.originY+Math.abs(random.nextInt()%2);
            int facing=2;
            if(entry.type==3){
                x=mapView.originX+1; y=mapView.originY;
            }else if(entry.type==5){
                x=mapView.originX+1; y=mapView.originY+2;facing=3;
            }else if(entry.type==0){
                // Waiters (type 0) get multiplier = price / 100, so a price of 250 gives 2.
                customer.multiplier=entry.price/100;facing=3;
            }
            customer.place(x, y, facing);
            customer.catalogId=entry.id;
            customer.name=entry.name;
            customer.cost=entry.price;
            customer.skill=entry.skill;
            customer.speed=entry.speed;
            if(customer.type==0){
                customer.multiplier=customer.cost/100;
            }
            staffList.addElement(customer);
            entry.hired=true;
        }else{
            showDialog(Catalog.staffNames[entry.type]+"人数已满，请下班后调整",currentScreen,currentScreen,1,true);
        }
    }
 
    private void drawMessageBox(Graphics graphics) {
        drawFramedBox(graphics, messageBoxRect);
        graphics.setColor(0xFFFFFF);
        int alignment=0,x=messageBoxRect[0]+15;
        // Centred mode switches the anchor to HCENTER | TOP at the screen middle; otherwise lines
        // start 15 pixels inside the box.
        if(centered) { x=screenWidth/2; alignment=Graphics.HCENTER|Graphics.TOP; }
        for(int i=0;i<messageBoxLines.size();i++){
            graphics.drawString((String)messageBoxLines.elementAt(i), x, messageBoxRect[1]+11+i*font.getHeight(), alignment);
        }
		
        // confirmAction 1 draws one button under the text; 2 draws the confirm and cancel buttons
        // at the left and right corners.
        if(confirmAction==1){
            drawImageClipped(graphics, buttonSheet, 0, 48, 46, 16, 0, messageBoxRect[0]+messageBoxRect[2]/2-23, messageBoxRect[1]+messageBoxRect[3]-22, 0);
            // The upgrade star plays only while upgradeStarPending is set, and is cleared once
            // animateStar reports it has finished.
            if(upgradeStarPending) upgradeStarPending=!animateStar(graphics, messageBoxRect[0]+messageBoxRect[2]-10, messageBoxRect[1]+10,0,3);
        }else if(confirmAction==2){
            drawImageClipped(graphics, buttonSheet, 0, 48, 46, 16, 0, messageBoxRect[0]+5, messageBoxRect[1]+messageBoxRect[3]-22, 0);
            drawImageClipped(graphics, buttonSheet, 0, 32, 46, 16, 0, messageBoxRect[0]+messageBoxRect[2]-46-5, messageBoxRect[1]+messageBoxRect[3]-22, 0);
        }
    }

    private void drawNotices(Graphics graphics) {
        for(int i=0;i<noticeLines.size();i++){
            String line=(String)noticeLines.elementAt(i);
            //先描边再绘制正文
            graphics.setColor(12660859);
            graphics.drawString(line,noticeTextPos[0]+5-1,noticeTextPos[1]+11+i*font.getHeight(),0);
            graphics.drawString(line,noticeTextPos[0]+5+1,noticeTextPos[1]+11+i*font.getHeight(),0);
            graphics.drawString(line,noticeTextPos[0]+5,noticeTextPos[1]+11+i*font.getHeight()-1,0);
            graphics.drawString(line,noticeTextPos[0]+5,noticeTextPos[1]+11+i*font.getHeight()+1,0);
            graphics.setColor(8596309);
            graphics.drawString(line,noticeTextPos[0]+5,noticeTextPos[1]+11+i*font.getHeight(),0);
        }
    }
 
    
    private void drawRestaurantMenu(Graphics graphics) {
        drawMap(graphics,false);
        for(int i=0;i<actors.size();i++){
            ((Sprite)actors.elementAt(i)).draw(graphics, cameraXOffset, cameraYOffset);
        }
        // The daily summary and the tidy prompt replace the menu bar while they are showing.
        if(dayResultShown){
            drawDailySummary(graphics);
            return;
        }
        if(tidyPrompt){
            drawMessageBox(graphics);
            return;
        }
        for(int i=0;i<menuItems.length;i++){
        	// While trading, entries 3, 4 and 5 are hidden and entries 0 to 2 are pushed 75 pixels
        	// right; while closed, entries 0, 1 and 6 are hidden and most entries move 25 pixels
        	// right.
        	if(!levelNotStarted&&!closedForDay){
            	if(i == 3||i==4||i==5)  continue;

				// Row 0 of the icon strip is the selected look and row 24 the normal look; the
				// column is 24 * index.
				int t=24;
        		if(restaurantMenuIndex==i) t=0;
        		if(i>4){
            		if(i==6){
                    	drawImageClipped(graphics, menuIconsImage, 24*i, t, restaurantMenuIconRect[2], restaurantMenuIconRect[3],0,
                            restaurantMenuIconRect[0]+25*i+offsetX,restaurantMenuIconRect[1]+offsetY, 0);
                	}else drawImageClipped(graphics, menuIconsImage, 24*i, t, restaurantMenuIconRect[2], restaurantMenuIconRect[3],0,
                    	restaurantMenuIconRect[0]+25*i+offsetX,restaurantMenuIconRect[1]+offsetY, 0);
        		}else{
        			drawImageClipped(graphics, menuIconsImage,24*i, t, restaurantMenuIconRect[2], restaurantMenuIconRect[3],0,
                    	restaurantMenuIconRect[0]+(25)*(i)+75+offsetX,restaurantMenuIconRect[1]+offsetY, 0);
        		}
            }else{
				if(i == 0||i==1||i==6)  continue;
				int t=24;
        		if(restaurantMenuIndex==i) t=0;
        		if(i>4){
            		if(i==5){
            			// While closed, entry 5 shows the next icon column when alternateFrame is
            			// set.
            			if(alternateFrame) drawImageClipped(graphics, menuIconsImage, 24*i+24, t, restaurantMenuIconRect[2], restaurantMenuIconRect[3],0,
                			restaurantMenuIconRect[0]+25*i+25+offsetX,restaurantMenuIconRect[1]+offsetY, 0);
            			else drawImageClipped(graphics, menuIconsImage, 24*i, t, restaurantMenuIconRect[2], restaurantMenuIconRect[3],0,
                            restaurantMenuIconRect[0]+25*i+25+offsetX,restaurantMenuIconRect[1]+offsetY, 0);
                	}else drawImageClipped(graphics, menuIconsImage, 24*i, t, restaurantMenuIconRect[2], restaurantMenuIconRect[3],0,
                    	restaurantMenuIconRect[0]+25*i+offsetX,restaurantMenuIconRect[1]+offsetY, 0);
        		}else{
        			drawImageClipped(graphics, menuIconsImage,24*i, t, restaurantMenuIconRect[2], restaurantMenuIconRect[3],0,
                    	restaurantMenuIconRect[0]+(25)*(i)+25+offsetX,restaurantMenuIconRect[1]+offsetY, 0);
        		}
			}
    	}
		int tempX=offsetX;
        int tempY=offsetY;
		int tempOffsetX=offsetX;
		int labelWidth;
		//当前选中按钮上方的标签
		if(!levelNotStarted&&!closedForDay){
        	// The tooltip frame sits 40 pixels above the icon bar and is placed with the same
        	// offsets as the selected icon, so it stays over it.
        	if(restaurantMenuIndex<=4) {
	            drawImageClipped(graphics,menuTipImage, 0,0,menuTipImage.getWidth(), menuTipImage.getHeight(), 0,
	                restaurantMenuIconRect[0]+restaurantMenuIndex*25-26+75+12-60+tempX,restaurantMenuIconRect[1]-40+tempY, 0);
	            graphics.setColor(0);
                labelWidth=82;
	            graphics.drawString(menuItems[restaurantMenuIndex], restaurantMenuIconRect[0]+restaurantMenuIndex*25-26+75+12-60+(labelWidth-font.stringWidth(menuItems[restaurantMenuIndex]))/2+tempOffsetX,restaurantMenuIconRect[1]-40+(30-font.getHeight())/2+tempY, 0);
        	}else{
	            drawImageClipped(graphics,menuTipImage, 0,0,menuTipImage.getWidth(), menuTipImage.getHeight(), 0,
	                restaurantMenuIconRect[0]+restaurantMenuIndex*25-26+12-60+tempX,restaurantMenuIconRect[1]-40+tempY, 0);
	            graphics.setColor(0);
                labelWidth=82;
	            graphics.drawString(menuItems[restaurantMenuIndex], restaurantMenuIconRect[0]+restaurantMenuIndex*25-26+12-60+(labelWidth-font.stringWidth(menuItems[restaurantMenuIndex]))/2+tempOffsetX,restaurantMenuIconRect[1]-40+(30-font.getHeight())/2+tempY, 0);
	      	}
		}else{
			if(restaurantMenuIndex==7)
			{
	        	drawImageClipped(graphics,menuTipImage, 0,0,menuTipImage.getWidth(), menuTipImage.getHeight(), 0,
		            restaurantMenuIconRect[0]+restaurantMenuIndex*25-26+12-60+tempX,restaurantMenuIconRect[1]-40+tempY, 0);
		        graphics.setColor(0);
		        labelWidth=82;
		        graphics.drawString(menuItems[restaurantMenuIndex], restaurantMenuIconRect[0]+restaurantMenuIndex*25-26+12-60+(labelWidth-font.stringWidth(menuItems[restaurantMenuIndex]))/2+tempOffsetX,restaurantMenuIconRect[1]-40+(30-font.getHeight())/2+tempY, 0);
			}else{
	            drawImageClipped(graphics,menuTipImage, 0,0,menuTipImage.getWidth(), menuTipImage.getHeight(), 0,
	                restaurantMenuIconRect[0]+restaurantMenuIndex*25+12-60+tempX,restaurantMenuIconRect[1]-40+tempY, 0);
	            graphics.setColor(0);
                labelWidth=82;
	            graphics.drawString(menuItems[restaurantMenuIndex], restaurantMenuIconRect[0]+restaurantMenuIndex*25+12-60+(labelWidth-font.stringWidth(menuItems[restaurantMenuIndex]))/2+tempOffsetX,restaurantMenuIconRect[1]-40+(30-font.getHeight())/2+tempY, 0);
			}
		}
    }
   public boolean running = false;
   public int dialogSel;
   public static int coins = 0;
   GameTimer gTimer;
   String[] str;
   int curChefIndex = 0;
   int forwardAndBackwardIndex = 0;
   int showDialogFrame = 0;
   int showDialogRandomRow = 0;
   int fx;
   boolean build = false;
   int[][] dishSoftKeys = new int[][]{{8, 280, 0}, {186, 280, 2}};
   int dishLabelX = 107;
   int dishValueX = 143;
   Image floorImageUD;
   public static MapRenderer mapRenderer;
   static Customer arrivingGuest;
   static Vector addedGroups;
   static Vector finishedGroups;
   /**
    * Goal for each restaurant as {coins, popularity}; updateClock needs both to be strictly
    * exceeded.
    */
   static int[][] levelGoals = new int[][]{{25000, 80}, {25000, 520}, {35000, 840}, {55000, 1200}, {85000, 1600}, {125000, 2040}, {175000, 2520}, {235000, 3040}};
   Image smallIngredientIcons;
   Image upgradeIcon;
   Image upgradeBar;
   Image moneyIcon;
   Image starIcon;
   int tutorialDelay;

   private void updateRestaurantMenu() {
      // Once the debt prompt has closed, a confirm press is injected each frame; the cleared
      // debtWarned then lets that press close the summary on the next frame.
      if (this.debtPending) {
         this.pressKeys(32768);
         this.debtWarned = false;
      }

      if (this.dayResultShown) {
         if (isJustPressed(32768)) {
            // Confirm on the summary first shows the staff who left that day (if any), then the
            // debt prompt when money went negative, and finally the tidy prompt with the totals
            // reset.
            if (this.departedStaff != null && !this.departedStaff.isEmpty() && !this.showingDepartures) {
               this.showingDepartures = true;
            } else if (this.debtWarned) {
               this.purchaseId = 2;
               this.debtPending = true;
               // The debt prompt targets screen 49 with purchase id 2, so confirming starts the
               // debt-clearing purchase.
               this.showDialog("出现负债|是否继续经营", 49, this.currentScreen, 2, true);
               this.returnScreen = this.currentScreen;
            } else {
               this.dayResultShown = false;
               this.debtPending = false;
               this.dayTotals = new int[5];
               this.tidyPrompt = true;
               this.wrapMessageBoxText("是否整理餐厅", screenWidth - 50);
               this.confirmAction = 2;
               this.showingDepartures = false;
               this.departedStaff.removeAllElements();
            }
         }
      } else if (this.tidyPrompt) {
         // Mask 262144 keeps the restaurant closed so it can be rearranged; 524288 starts the next
         // business day at once.
         if (isJustPressed(262144)) {
            this.tidyPrompt = false;
            this.alternateFrame = false;
         } else if (isJustPressed(524288)) {
            this.tidyPrompt = false;
            this.alternateFrame = true;
            this.startBusinessDay();
         }
      } else if (this.dialogActive) {
         // tutorial dialog: advance pages and hand control to the next step
         if (isJustPressed(32768)) {
            // Each dialog stage pages its text with confirm; on the last page it either opens the
            // next stage's text or closes the dialog and moves the menu cursor to the entry the
            // next step needs.
            if (this.tutorialStage == 0) {
               ++this.tutorialPage;
               if (this.tutorialPage >= this.tutorialPageCount) {
                  this.tutorialPage = 0;
                  this.tutorialStage = 1;
                  this.wrapTutorialText(this.tutorialTexts[1], this.portraitTextBox[2], this.portraitTextBox[3]);
                  tipWithoutPortrait = false;
               }
            } else if (this.tutorialStage == 1) {
               ++this.tutorialPage;
               if (this.tutorialPage >= this.tutorialPageCount) {
                  this.tutorialPage = 0;
                  this.tutorialStage = 2;
                  this.dialogActive = false;
                  this.restaurantMenuIndex = 3;
                  tipWithoutPortrait = false;
               }
            } else if (this.tutorialStage == 3) {
               ++this.tutorialPage;
               if (this.tutorialPage >= this.tutorialPageCount) {
                  this.tutorialPage = 0;
                  this.tutorialStage = 4;
                  this.wrapTutorialText(this.tutorialTexts[4], this.portraitTextBox[2], this.portraitTextBox[3]);
                  tipWithoutPortrait = false;
               }
            } else if (this.tutorialStage == 4) {
               ++this.tutorialPage;
               if (this.tutorialPage >= this.tutorialPageCount) {
                  this.tutorialPage = 0;
                  this.tutorialStage = 5;
                  this.dialogSubStep = 0;
                  this.dialogActive = false;
                  this.restaurantMenuIndex = 2;
                  tipWithoutPortrait = false;
               }
            } else if (this.tutorialStage == 6) {
               ++this.tutorialPage;
               if (this.tutorialPage >= this.tutorialPageCount) {
                  this.tutorialPage = 0;
                  this.tutorialStage = 7;
                  this.tutorialDelay = 20;
                  this.dialogActive = false;
                  this.restaurantMenuIndex = 5;
                  tipWithoutPortrait = false;
               }
            } else if (this.tutorialStage == 19) {
               ++this.tutorialPage;
               if (this.tutorialPage >= this.tutorialPageCount) {
                  this.tutorialPage = 0;
                  ++this.tutorialStage;
                  this.dialogSubStep = 0;
                  this.dialogActive = false;
                  this.restaurantMenuIndex = 3;
               }
            } else if (this.tutorialStage == 21) {
               ++this.tutorialPage;
               if (this.tutorialPage >= this.tutorialPageCount) {
                  this.tutorialPage = 0;
                  ++this.tutorialStage;
                  this.wrapTutorialText(this.tutorialTexts[this.tutorialStage], this.portraitTextBox[2], this.portraitTextBox[3]);
                  this.dialogActive = true;
                  tipWithoutPortrait = false;
               }
            } else if (this.tutorialStage == 22) {
               ++this.tutorialPage;
               if (this.tutorialPage >= this.tutorialPageCount) {
                  this.tutorialPage = 0;
                  ++this.tutorialStage;
                  this.dialogSubStep = 0;
                  this.dialogActive = false;
                  this.restaurantMenuIndex = 4;
                  tipWithoutPortrait = false;
               }
            } else if (this.tutorialStage == 24) {
               ++this.tutorialPage;
               if (this.tutorialPage >= this.tutorialPageCount) {
                  this.tutorialPage = 0;
                  ++this.tutorialStage;
                  this.wrapTutorialText(this.tutorialTexts[this.tutorialStage], this.portraitTextBox[2], this.portraitTextBox[3]);
                  this.dialogActive = true;
                  tipWithoutPortrait = false;
               }
            } else if (this.tutorialStage == 25) {
               ++this.tutorialPage;
               if (this.tutorialPage >= this.tutorialPageCount) {
                  this.tutorialPage = 0;
                  ++this.tutorialStage;
                  this.dialogSubStep = 0;
                  this.dialogActive = false;
                  this.restaurantMenuIndex = 5;
                  tipWithoutPortrait = false;
               }
            }
         }
      } else {
         if (!this.levelNotStarted && !this.closedForDay) {
            // While trading, moving left from 6 lands on 5 and jumps to 2, and moving right from 2
            // lands on 3 and jumps to 6, so only the trading entries 0, 1, 2, 6 and 7 can be
            // reached.
            if (isJustPressed(8192) && this.restaurantMenuIndex > 0) {
               --this.restaurantMenuIndex;
               if (this.restaurantMenuIndex == 5) {
                  this.restaurantMenuIndex = 2;
               }
            }

            if (isJustPressed(16384) && this.restaurantMenuIndex < this.menuItems.length - 1) {
               ++this.restaurantMenuIndex;
               if (this.restaurantMenuIndex == 3) {
                  this.restaurantMenuIndex = 6;
               }
            }
         } else {
            // While closed, left stops at 2 and moves from 7 through 6 to 5; right moves from 5
            // through 6 to 7, so the entries are 2, 3, 4, 5 and 7.
            if (isJustPressed(8192) && this.restaurantMenuIndex > 2) {
               --this.restaurantMenuIndex;
               if (this.restaurantMenuIndex == 6) {
                  this.restaurantMenuIndex = 5;
               }
            }

            if (isJustPressed(16384) && this.restaurantMenuIndex < this.menuItems.length - 1) {
               ++this.restaurantMenuIndex;
               if (this.restaurantMenuIndex == 6) {
                  this.restaurantMenuIndex = 7;
               }
            }
         }

         if (isJustPressed(32768)) {
            // Confirm resets dialogSubStep so the target screen shows its tutorial hint once.
            this.dialogSubStep = 0;
            // Each tutorial stage that needs a particular menu entry refuses every other one with
            // a hint.
            if (this.tutorialStage == 2 && this.restaurantMenuIndex != 3) {
               this.showDialog("请先购买家具", this.currentScreen, this.currentScreen, 1, true);
            } else if (this.tutorialStage == 5 && this.restaurantMenuIndex != 2) {
               this.showDialog("请雇佣人员", this.currentScreen, this.currentScreen, 1, true);
            } else if (this.tutorialStage == 26 && this.restaurantMenuIndex != 5) {
               this.showDialog("请营业", this.currentScreen, this.currentScreen, 1, true);
            } else if (this.tutorialStage == 12 && this.restaurantMenuIndex != 1) {
               this.showDialog("请升级菜品", this.currentScreen, this.currentScreen, 1, true);
            } else if (this.tutorialStage == 16 && this.restaurantMenuIndex != 0) {
               this.showDialog("请购买食材", this.currentScreen, this.currentScreen, 1, true);
            } else if (this.tutorialStage == 20 && this.restaurantMenuIndex != 3) {
               this.showDialog("请选择装饰", this.currentScreen, this.currentScreen, 1, true);
            } else if (this.tutorialStage == 23 && this.restaurantMenuIndex != 4) {
               this.showDialog("请选择拆除", this.currentScreen, this.currentScreen, 1, true);
            } else {
               switch (this.restaurantMenuIndex) {
                  case 0:
                     this.currentScreen = 40;
                     this.selectedItem = 0;
                     break;
                  case 1:
                     this.currentScreen = 41;
                     this.dishIndex = 0;
                     this.dishScrollIndex = 0;
                     break;
                  case 2:
                     this.currentScreen = 42;
                     this.staffCursor = 0;
                     this.staffScrollTop = 0;
                     break;
                  case 3:
                     if (this.levelNotStarted || this.closedForDay) {
                        this.currentScreen = 43;
                        this.currentCategory = 0;
                        // The decor shop opens on category 0 with its first item selected, if the
                        // catalog has any items.
                        if (!Catalog.itemList.isEmpty()) {
                           Catalog.selectedItem = Catalog.getItem(this.currentCategory, 0);
                           this.currentItem = 0;
                        }
                     }
                     break;
                  case 4:
                     if (this.levelNotStarted || this.closedForDay) {
                        if (rooms.size() > 0) {
                           if (this.tutorialStage == 23) {
                              // In the move lesson the selection starts on the table just placed,
                              // whose index was kept in placedIndex.
                              this.selectedRoomIndex = this.placedIndex;
                           } else {
                              this.selectedRoomIndex = 0;
                           }

                           this.ghostRoom = (Room)rooms.elementAt(this.selectedRoomIndex);
                           this.ghostRoom.selected = true;
                           this.centerCameraOn(this.ghostRoom);
                           this.currentScreen = 44;
                           this.dialogSubStep = 0;
                           break;
                        } else {
                           this.showDialog("没有家具", this.currentScreen, this.currentScreen, 1, true);
                        }
                     }
                     break;
                  case 5:
                     // opening requires kitchen, cashier desk, tables and all four staff roles
                     if (!this.levelNotStarted && !this.closedForDay) {
                        this.alternateFrame = !this.alternateFrame;
                     } else if (Catalog.placedCounts[0] != 0 && Catalog.placedCounts[1] != 0 && Catalog.placedCounts[5] != 0) {
                        if (Catalog.staffCount[0] != 0 && Catalog.staffCount[1] != 0 && Catalog.staffCount[2] != 0 && Catalog.staffCount[3] != 0) {
                           this.startBusinessDay();
                           if (this.tutorialStage == 26) {
                              this.tutorialDelay = 3;
                              this.dialogActive = false;
                           } else if (this.tutorialStage == 7 || this.tutorialStage == 37) {
                              this.tutorialStage = 37;
                              this.tutorialPage = 0;
                              this.wrapTutorialText(this.tutorialTexts[this.tutorialStage], this.portraitTextBox[2], this.portraitTextBox[3]);
                              this.dialogActive = true;
                              tipWithoutPortrait = false;
                           }
                        } else {
                           // Missing roles are listed comma-separated in role order; with no chef
                           // and no cashier the text reads chef,cashier after the prefix.
                           StringBuffer missingStaff = new StringBuffer();
                           if (Catalog.staffCount[0] == 0) {
                              if (missingStaff.length() != 0) {
                                 missingStaff.append(',');
                              }

                              missingStaff.append("服务员");
                           }

                           if (Catalog.staffCount[1] == 0) {
                              if (missingStaff.length() != 0) {
                                 missingStaff.append(',');
                              }

                              missingStaff.append("厨师");
                           }

                           if (Catalog.staffCount[2] == 0) {
                              if (missingStaff.length() != 0) {
                                 missingStaff.append(',');
                              }

                              missingStaff.append("收银员");
                           }

                           if (Catalog.staffCount[3] == 0) {
                              if (missingStaff.length() != 0) {
                                 missingStaff.append(',');
                              }

                              missingStaff.append("接待员");
                           }

                           this.showDialog("缺少" + missingStaff, this.currentScreen, this.currentScreen, 1, true);
                        }
                     } else {
                        StringBuffer missingFurniture = new StringBuffer();
                        if (Catalog.placedCounts[0] == 0) {
                           if (missingFurniture.length() != 0) {
                              missingFurniture.append(',');
                           }

                           missingFurniture.append("厨房");
                        }

                        if (Catalog.placedCounts[1] == 0) {
                           if (missingFurniture.length() != 0) {
                              missingFurniture.append(',');
                           }

                           missingFurniture.append("收银台");
                        }

                        if (Catalog.placedCounts[5] == 0) {
                           if (missingFurniture.length() != 0) {
                              missingFurniture.append(',');
                           }

                           missingFurniture.append("餐桌");
                        }

                        this.showDialog("缺少" + missingFurniture, this.currentScreen, this.currentScreen, 1, true);
                     }
                     break;
                  case 6:
                     this.centered = true;
                     // The goal box shows the current restaurant's coin and popularity targets on
                     // separate lines, centred.
                     this.showDialog("本关目标|金钱：" + levelGoals[currentRestaurant][0] + "|人气：" + levelGoals[currentRestaurant][1], this.currentScreen, this.currentScreen, 1, true);
                     break;
                  case 7:
                     this.currentScreen = 104;
                     this.systemMenuIndex = 0;
                     // Keys are cleared so the confirm that opened the system menu does not also
                     // pick its first entry.
                     clearKeys();
               }
            }
         }

         if (isJustPressed(524288)) {
            if (this.tutorialStage == 9) {
               this.showDialog("请升级菜品", this.currentScreen, this.currentScreen, 1, true);
            } else if (this.tutorialStage == 12) {
               this.showDialog("请购买食材", this.currentScreen, this.currentScreen, 1, true);
            } else if (!this.levelNotStarted && !this.closedForDay) {
               this.currentScreen = 3;
            }
         }

         // Rooms and free staff keep animating behind the menu, and while trading the customers,
         // clock and dish upgrade keep running as well.
         for(int i = 0; i < rooms.size(); ++i) {
            Room rTemp = (Room)rooms.elementAt(i);
            rTemp.update();
         }

         for(int i = 0; i < staffList.size(); ++i) {
            Customer member = (Customer)staffList.elementAt(i);
            member.update();
         }

         this.refreshDrawList(false);
         if (!this.levelNotStarted && !this.closedForDay) {
            this.updateGroups();
            this.spawnGroups();
            this.updateClock();
            this.updateUpgrade();
         }
      }

   }

   private void loadLevelResources() {
      try {
         this.floorImageLR = null;
         this.floorImageUD = null;
         // Restaurants 0 and 1 use one pair of floor images and every later restaurant uses the
         // other pair.
         if (currentRestaurant < 2) {
            this.floorImageLR = Image.createImage("/sdilr.png");
            this.floorImageUD = Image.createImage("/sdiud.png");
         } else {
            this.floorImageLR = Image.createImage("/dilr.png");
            this.floorImageUD = Image.createImage("/diud.png");
         }

         if (this.secretaryImage == null) {
            this.secretaryImage = Image.createImage("/head_mishu.png");
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      this.creditsShowing = false;
      this.mapView = new LevelMap();
      // The wall map is named by the 1-based restaurant number, and the camera starts centred
      // across at the top.
      this.mapView.load("map_wall_0" + (currentRestaurant + 1));
      mapRenderer = new MapRenderer(this.mapView);
      cameraY = 0;
      cameraX = (screenWidth - this.mapView.getPixelWidth()) / 2;
      this.cameraXOffset = cameraX;
      this.cameraYOffset = cameraY + this.mapView.getPixelHeight() / 2;
      sleepFor(100L);
      // Dishes are only loaded when missing, so upgrade steps survive across restaurants within a
      // session.
      if (Dish.items == null) {
         Dish.loadItems(currentRestaurant);
      }

      sleepFor(100L);
      Catalog.prepareCandidates(currentRestaurant);
      sleepFor(100L);
      Catalog.prepareShopItems(currentRestaurant);
      // Each loaded level starts with fresh daily totals.
      this.dayTotals = new int[5];
   }

   private void releaseResources() {
      // Clears every world list and the map. Catalog and resource caches are reset too, so a level
      // has to be loaded again before drawing the map.
      rooms.removeAllElements();
      staffList.removeAllElements();
      activeSprites.removeAllElements();
      activeGroups.removeAllElements();
      addedGroups.removeAllElements();
      finishedGroups.removeAllElements();
      this.actors.removeAllElements();
      this.floorImageLR = null;
      this.floorImageUD = null;
      this.mapView = null;
      mapRenderer = null;
      Catalog.clear();
      ResourceLoader.reset();
      arrivingGuest = null;
   }

   // Assigns waiting staff to their stations and switches the restaurant into business mode.
   private void startBusinessDay() {
      // Free staff are sorted into chefs (type 1) and cashiers (type 2); activeSprites is emptied
      // first so stationing starts from a clean list.
      Vector chefs = new Vector();
      Vector cashiers = new Vector();
      activeSprites.removeAllElements();

      for(int i = 0; i < staffList.size(); ++i) {
         Customer member = (Customer)staffList.elementAt(i);
         if (member.type == 1) {
            chefs.addElement(member);
         } else if (member.type == 2) {
            cashiers.addElement(member);
         }
      }

      for(int i = 0; i < rooms.size(); ++i) {
         Room room = (Room)rooms.elementAt(i);
         if (room.type == 0) {
            for(int j = 0; j < chefs.size(); ++j) {
               room.queue.addElement(chefs.elementAt(j));
               activeSprites.addElement(chefs.elementAt(j));
               staffList.removeElement(chefs.elementAt(j));
            }

            if (chefs.size() > 0) {
               room.hasChef = 1;
            }
         } else if (room.type == 1) {
            for(int j = 0; j < cashiers.size(); ++j) {
               room.queue.addElement(cashiers.elementAt(j));
               activeSprites.addElement(cashiers.elementAt(j));
               staffList.removeElement(cashiers.elementAt(j));
            }

            if (cashiers.size() > 0) {
               room.hasCashier = 1;
            }
         }
      }

      // The map receives the room list after stationing, so its view of the rooms matches the
      // current furniture.
      this.mapView.setRooms(rooms);

      for(int i = 0; i < staffList.size(); ++i) {
         Customer member = (Customer)staffList.elementAt(i);
         // Each idle cleaner (type 4, state 0) gets a cleaning task of type 7 with count 10 and
         // delay 5.
         if (member.type == 4 && member.state == 0) {
            CustomerGroup group = new CustomerGroup(7, member);
            group.count = 10;
            group.delay = 5;
            activeGroups.addElement(group);
         }
      }

      // Trading starts on the game screen and both building flags are cleared.
      this.currentScreen = 3;
      this.levelNotStarted = false;
      this.closedForDay = false;
      this.alternateFrame = true;
   }

   private void drawDishUpgrade(Graphics paramGraphics) {
      this.drawMap(paramGraphics, false);

      for(int i = 0; i < this.actors.size(); ++i) {
         ((Sprite)this.actors.elementAt(i)).draw(paramGraphics, this.cameraXOffset, this.cameraYOffset);
      }

      this.drawHud(paramGraphics);
      this.drawFramedBox(paramGraphics, this.dishPanelRect);
      drawImageClipped(paramGraphics, this.panelTitlesImage, 0, 26, 80, 26, 0, this.dishPanelRect[0] + (this.dishPanelRect[2] - 80) / 2, this.dishPanelRect[1] - 13, 0);

      // Three dish rows from dishScrollIndex; each shows icon, name, an upgrade button, then
      // price, ingredients and level boxes.
      for(int index = this.dishScrollIndex; index < this.dishScrollIndex + 3; ++index) {
         Dish dish = (Dish)Dish.items.elementAt(index);
         int row = index - this.dishScrollIndex;
         this.drawRoundButton(paramGraphics, this.dishRowRect[0], this.dishRowRect[1] + (this.dishRowRect[3] + 3) * row, this.dishRowRect[2], this.dishRowRect[3], index == this.dishIndex ? 0 : 1);
         this.drawBanner(paramGraphics, this.dishRowRect[0] + this.headerRect[0], this.dishRowRect[1] + (this.dishRowRect[3] + 3) * row + this.headerRect[1], this.headerRect[2], this.headerRect[3], index == this.dishIndex ? 0 : 1);
         drawImageClipped(paramGraphics, dish.icon, 0, 0, 20, 20, 0, this.dishRowRect[0] + 6, this.dishRowRect[1] + (this.dishRowRect[3] + 3) * row + 13, 0);
         this.drawRoundPanel(paramGraphics, this.dishRowRect[0] + this.dishValueX, this.dishRowRect[1] + (this.dishRowRect[3] + 3) * row, this.cellSize[0], this.cellSize[1]);
         this.drawRoundPanel(paramGraphics, this.dishRowRect[0] + this.dishValueX, this.dishRowRect[1] + (this.dishRowRect[3] + 3) * row + (this.cellSize[1] + 1), this.cellSize[0], this.cellSize[1]);
         this.drawRoundPanel(paramGraphics, this.dishRowRect[0] + this.dishValueX, this.dishRowRect[1] + (this.dishRowRect[3] + 3) * row + (this.cellSize[1] + 1) * 2, this.cellSize[0], this.cellSize[1]);
         paramGraphics.setColor(16777215);
         paramGraphics.drawString(dish.name, this.dishRowRect[0] + 30, this.dishRowRect[1] + (this.dishRowRect[3] + 3) * row + 15, 0);
         String label;
         // The button reads upgrade, upgrading (for the dish in Dish.upgradingDish) or maxed at
         // step 4.
         if (dish.step < 4) {
            if (Dish.upgradingDish != null && dish.itemId == Dish.upgradingDish.itemId) {
               label = "升级中";
            } else {
               label = "升级";
            }
         } else {
            label = "已满级";
         }

         paramGraphics.drawString(label, this.dishRowRect[0] + this.headerRect[0] + (this.headerRect[2] - font.stringWidth(label)) / 2, this.dishRowRect[1] + (this.dishRowRect[3] + 3) * row + this.headerRect[1] + (this.headerRect[3] - font.getHeight()) / 2, 0);
         paramGraphics.drawString("单价", this.dishRowRect[0] + this.dishLabelX, this.dishRowRect[1] + (this.dishRowRect[3] + 3) * row + (this.cellSize[1] - font.getHeight()) / 2, 0);
         paramGraphics.drawString("材料", this.dishRowRect[0] + this.dishLabelX, this.dishRowRect[1] + (this.dishRowRect[3] + 3) * row + (this.cellSize[1] + 1) + (this.cellSize[1] - font.getHeight()) / 2, 0);
         paramGraphics.drawString("等级", this.dishRowRect[0] + this.dishLabelX, this.dishRowRect[1] + (this.dishRowRect[3] + 3) * row + (this.cellSize[1] + 1) * 2 + (this.cellSize[1] - font.getHeight()) / 2, 0);
         paramGraphics.drawString(String.valueOf(dish.value), this.dishRowRect[0] + this.dishValueX + this.cellSize[0] - 4, this.dishRowRect[1] + (this.dishRowRect[3] + 3) * row + (this.cellSize[1] - font.getHeight()) / 2, 24);
         paramGraphics.drawImage(this.moneyIcon, this.dishRowRect[0] + this.dishValueX + 5, this.dishRowRect[1] + (this.dishRowRect[3] + 3) * row + (this.cellSize[1] - this.moneyIcon.getHeight()) / 2, 0);
         // Step 0 shows one star and step 4 shows five, laid out right to left.
         int stars = dish.step + 1;
         int starX = this.dishRowRect[0] + this.dishValueX + this.cellSize[0] - 4;

         for(int k = 0; k < stars; ++k) {
            paramGraphics.drawImage(this.starIcon, starX - k * (this.starIcon.getWidth() + 1), this.dishRowRect[1] + (this.dishRowRect[3] + 3) * row + (this.cellSize[1] + 1) * 2 + (this.cellSize[1] - this.starIcon.getHeight()) / 2, 24);
         }

         // material amounts are laid out right to left
         int textX = this.dishRowRect[0] + this.dishValueX + this.cellSize[0] - 4;

         // Ingredient amounts run right to left: each non-zero amount is right-aligned, and its
         // 16-pixel icon goes left of the text, where the next entry then ends.
         for(int k = 3; k >= 0; --k) {
            if (dish.ingredients[k] != 0) {
               paramGraphics.drawString(String.valueOf(dish.ingredients[k]), textX, this.dishRowRect[1] + (this.dishRowRect[3] + 3) * row + (this.cellSize[1] + 1) + (this.cellSize[1] - font.getHeight()) / 2, 24);
               int iconX = textX - font.stringWidth(String.valueOf(dish.ingredients[k])) - 16;
               drawImageClipped(paramGraphics, this.smallIngredientIcons, 0, 16 * k, 16, 16, 0, iconX, this.dishRowRect[1] + (this.dishRowRect[3] + 3) * row + (this.cellSize[1] + 1) + 5, 0);
               textX = iconX;
            }
         }
      }

      String pageText = (this.dishIndex + 1) + "/" + Dish.items.size();
      paramGraphics.drawString(pageText, this.dishPanelRect[0] + (this.dishPanelRect[2] - font.stringWidth(pageText)) / 2, this.dishPanelRect[1] + this.dishPanelRect[3] - lineHeight, 0);
      this.drawScrollBar(paramGraphics, this.scrollBarRect, Dish.items.size(), this.dishScrollIndex, 4);
      this.drawSoftKey(paramGraphics, this.dishSoftKeys[0][0], this.dishSoftKeys[0][1], this.dishSoftKeys[0][2]);
      this.drawSoftKey(paramGraphics, this.dishSoftKeys[1][0], this.dishSoftKeys[1][1], this.dishSoftKeys[1][2]);
      this.drawUpgradeProgress(paramGraphics);
      // upgradeState 1 shows the three-option popup under the selected row; the message box shows
      // for instant-upgrade or cost confirmation.
      if (this.upgradeState == 1) {
         int row = this.dishIndex - this.dishScrollIndex;
         int popupX = this.dishRowRect[0] + (this.dishPanelRect[2] - this.buttonSize[0]) / 2;
         int popupY = this.dishRowRect[1] + (this.dishRowRect[3] + 3) * row + 20;
         this.drawRoundButton(paramGraphics, popupX, popupY, this.buttonSize[0] + 4, (this.buttonSize[1] + 2) * this.popupLabels.length + 2, 1);

         for(int k = 0; k < this.popupLabels.length; ++k) {
            this.drawBanner(paramGraphics, popupX + 2, popupY + 2 + (this.buttonSize[1] + 1) * k, this.buttonSize[0], this.buttonSize[1], k == this.upgradeOption ? 0 : 1);
            paramGraphics.setColor(16777215);
            paramGraphics.drawString(this.popupLabels[k], popupX + 2 + (this.buttonSize[0] - font.stringWidth(this.popupLabels[k])) / 2, popupY + 3 + (this.buttonSize[1] + 1) * k + (this.buttonSize[1] - font.getHeight()) / 2, 0);
         }
      }

      if (this.instantUpgradeConfirm || this.upgradeState == 2) {
         this.drawMessageBox(paramGraphics);
      }

   }

   private void drawUpgradeProgress(Graphics paramGraphics) {
      // Filled width is 46 - 46 * ticksLeft / total. With 120 total and 30 left, 46 - 11 = 35
      // pixels; an instant upgrade, with 0 left, shows it full.
      if (Dish.upgradingDish != null) {
         drawImageClipped(paramGraphics, this.upgradeIcon, 0, 0, 16, 14, 0, this.upgradeIconPos[0], this.upgradeIconPos[1], 0);
         drawImageClipped(paramGraphics, this.upgradeBar, 0, 0, 46, 7, 0, this.upgradeBarPos[0], this.upgradeBarPos[1], 0);
         drawImageClipped(paramGraphics, this.upgradeBar, 0, 7, 46 - 46 * Dish.upgradeTicksLeft / Dish.upgradeTotal, 7, 0, this.upgradeBarPos[0], this.upgradeBarPos[1], 0);
      }

   }
   int scrollStep = 0;
   int tick = 0;
   int holdTime;
   int[] dialogRect = {90, 220, 144, 76};
   static boolean doorDrawn = false;
   int blinkTimer = 0;
   int upgradeOption = 0;
   boolean hideLeftKey = false;
   int dishScroll = 0;
   /**
    * Dish screen mode: 0 browsing the list, 1 option popup open, 2 waiting for the cost
    * confirmation.
    */
   int upgradeState = 0;
   String[] upgradeOptions = {"\u5347\u7ea7", "\u77ac\u95f4\u5347\u7ea7", "\u8fd4\u56de"};
   boolean instantUpgradeConfirm = false;
   boolean buyDialogOpen;
   int buyQuantity;
   int buyCost;
   int viewX;
   int viewY;
   int dialogMode;
   int messageScroll;
   boolean panelVisible;
   boolean creditsVisible;
   int[] curtain;
   static boolean incomePopupShown = false;
   /**
    * In-game hour, starting at 10; the day closes once it reaches 22 and no tasks remain.
    */
   static int dayClock = 10;
   static int clockMinute = 0;
   Image shopTitleImage;
   Image itemIconsImage;
   Image bannerImage;
   Image softKeyImage;
   Image digitsImage;
   Image hudFrameImage;
   Image progressIconImage;
   Image progressBarImage;
   Image moneyFrameImage;
   ScrollArrow leftArrow;
   static ScrollArrow starSprite;
   boolean dishUpgraded;
   int tutorialState;
   boolean messageVisible;
   String[] tutorialMessages;

   // Draws a vertical scroll bar in rect; the thumb height reflects visible / total.
   private void drawScrollBar(Graphics graphics, int[] rect, int total, int position, int visible)
   {
      // Outer and inner rectangles make the track; nothing else is drawn when total is 0.
      graphics.setColor(12660859);
      graphics.fillRect(rect[0], rect[1], rect[2], rect[3]);
      graphics.setColor(8596309);
      graphics.fillRect(rect[0] + 1, rect[1] + 1, rect[2] - 2, rect[3] - 2);
      if (total != 0)
      {
         // Thumb height is (h - 2) * visible / total, and its offset is position * ((h - 2) *
         // (total - visible) / total) / (total - visible). With h 229, total 10, visible 3 and
         // position 2: thumb 68, travel 158, offset 45.
         int thumbHeight = (rect[3] - 2) * visible / total;
         graphics.setColor(16777215);
         graphics.fillRect(rect[0] + 1, rect[1] + 1 + position * ((rect[3] - 2) * (total - visible) / total) / (total == visible ? 1 : total - visible), rect[2] - 2, thumbHeight);
      }
   }

   private void updateDishUpgrade()
   {
      // Tutorial stage 12 asks once for the first dish.
      if (this.tutorialStage == 12 && this.dialogSubStep == 0)
      {
         this.showDialog("\u8bf7\u5347\u7ea7\u6bdb\u8c46\u9e21\u4e01", this.currentScreen, this.currentScreen, 1, true);
         this.dialogSubStep = 1;
      }
      if (this.instantUpgradeConfirm)
      {
         if (isJustPressed(262144) || isJustPressed(32768))
         {
            // Instant upgrade costs 10000. It sets step 3 and 0 ticks left, so the updateUpgrade
            // call at the end of this method drops ticks to -1 and finishes at step 4 in the same
            // frame.
            if (money >= 10000)
            {
               money -= 10000;
               this.dayTotals[1] += 10000;
               Dish.upgradingDish = this.selectedDish;
               Dish.upgradingDish.step = 3;
               Dish.upgradeTicksLeft = 0;
               Dish.upgradeTotal = this.selectedDish.upgradeTime * 12;
               // dialogSubStep 2 lets run() move the tutorial on once the completion box is
               // dismissed.
               this.dialogSubStep = 2;
            }
            else
            {
               this.showDialog("\u91d1\u5e01\u4e0d\u591f", this.currentScreen, this.currentScreen, 1, true);
            }
            this.instantUpgradeConfirm = false;
         }
         if (isJustPressed(524288))
         {
            this.instantUpgradeConfirm = false;
         }
      }
      else if (this.upgradeState == 1)
      {
         if (isJustPressed(2048) && this.upgradeOption > 0)
         {
            --this.upgradeOption;
         }
         if (isJustPressed(4096) && this.upgradeOption < this.upgradeOptions.length - 1)
         {
            ++this.upgradeOption;
         }
         if (isJustPressed(32768))
         {
            if (this.upgradeOption == 0)
            {
               // In tutorial stage 12 only the instant option is allowed.
               if (this.tutorialStage == 12)
               {
                  this.showDialog("\u8bf7\u9009\u62e9\u77ac\u95f4\u5347\u7ea7", this.currentScreen, this.currentScreen, 1, true);
               }
               else
               {
                  // A normal upgrade first asks with the dish's cost in a two-button box.
                  this.wrapMessageBoxText("\u5347\u7ea7\u9700\u8981" + this.selectedDish.cost + "\u91d1\u5e01,\u662f\u5426\u5347\u7ea7\uff1f", screenWidth - 30);
                  this.confirmAction = 2;
                  this.upgradeState = 2;
               }
            }
            else if (this.upgradeOption == 1)
            {
               this.instantUpgradeConfirm = true;
               this.wrapMessageBoxText("\u77ac\u95f4\u5347\u7ea7\u9700\u898110000\u91d1\u5e01\uff0c\u76f4\u63a5\u6ee1\u7ea7", screenWidth - 50);
               this.confirmAction = 2;
               this.upgradeState = 0;
            }
            else if (this.upgradeOption == 2)
            {
               this.upgradeState = 0;
               this.upgradeOption = 0;
            }
         }
         if (isJustPressed(524288))
         {
            this.upgradeState = 0;
            this.upgradeOption = 0;
         }
      }
      else if (this.upgradeState == 2)
      {
         if (!isJustPressed(32768) && !isJustPressed(262144))
         {
            if (isJustPressed(524288))
            {
               this.upgradeState = 0;
            }
         }
         else
         {
            // Confirming charges the cost and starts a timer of upgradeTime * 12 frames; a
            // shortfall shows a message and leaves the dish as it was.
            if (money >= this.selectedDish.cost)
            {
               Dish.upgradingDish = this.selectedDish;
               money -= Dish.upgradingDish.cost;
               this.dayTotals[1] += Dish.upgradingDish.cost;
               Dish.upgradeTicksLeft = this.selectedDish.upgradeTime * 12;
               Dish.upgradeTotal = this.selectedDish.upgradeTime * 12;
            }
            else
            {
               this.showDialog("\u91d1\u5e01\u4e0d\u591f", this.currentScreen, this.currentScreen, 1, true);
            }
            this.upgradeState = 0;
         }
      }
      else
      {
         if (isJustPressed(2048) && this.dishIndex > 0)
         {
            --this.dishIndex;
            // The list scrolls like the staff list: down scrolls once the index passes 2, up
            // scrolls back while the index is below size - 3.
            if (this.dishIndex < Dish.items.size() - 3 && this.dishScrollIndex > 0)
            {
               --this.dishScrollIndex;
            }
         }
         if (isJustPressed(4096) && this.dishIndex < Dish.items.size() - 1)
         {
            ++this.dishIndex;
            if (this.dishIndex > 2 && this.dishScrollIndex < Dish.items.size() - 3)
            {
               ++this.dishScrollIndex;
            }
         }
         if (isJustPressed(32768) || isJustPressed(262144))
         {
            this.selectedDish = (Dish)Dish.items.elementAt(this.dishIndex);
            // A maxed dish, or any dish while another one is upgrading, only gets a message.
            if (this.selectedDish.step >= 4 || Dish.upgradingDish != null)
            {
               if (this.selectedDish.step >= 4)
               {
                  this.showDialog("\u5df2\u6ee1\u7ea7", this.currentScreen, this.currentScreen, 1, true);
               }
               else
               {
                  this.showDialog("\u6709\u83dc\u5347\u7ea7\u4e2d", this.currentScreen, this.currentScreen, 1, true);
               }
            }
            else if (this.tutorialStage == 12)
            {
               // In the tutorial only itemId 0 opens the popup, already pointing at the instant
               // option.
               if (this.selectedDish.itemId != 0)
               {
                  this.showDialog("\u8bf7\u5347\u7ea7\u6bdb\u8c46\u9e21\u4e01", this.currentScreen, this.currentScreen, 1, true);
               }
               else
               {
                  this.upgradeState = 1;
                  this.upgradeOption = 1;
               }
            }
            else
            {
               this.upgradeState = 1;
               this.upgradeOption = 0;
            }
         }
         if (isJustPressed(524288))
         {
            // During tutorial stage 12 back is refused until the upgrade is done (sub-step 2).
            if (this.tutorialStage != 12)
            {
               this.currentScreen = 39;
            }
            else if (this.dialogSubStep != 2)
            {
               this.showDialog("\u8bf7\u5347\u7ea7\u6bdb\u8c46\u9e21\u4e01", this.currentScreen, this.currentScreen, 1, true);
            }
         }
      }
      // The upgrade timer keeps running while this screen is open.
      this.updateUpgrade();
   }

   private void updateUpgrade()
   {
      // Counts down one tick per call. With upgradeTime 5, the 60-tick timer reaches -1 on the
      // 61st call, which raises the step by one.
      if (Dish.upgradingDish != null)
      {
         --Dish.upgradeTicksLeft;

         if (Dish.upgradeTicksLeft < 0)
         {
            ++Dish.upgradingDish.step;
            // fillItem loads the new step's values; the star flag and sprite reset make the
            // message box play the star animation.
            Dish.fillItem(Dish.upgradingDish, Dish.upgradingDish.itemId);
            this.upgradeStarPending = true;
            starSprite.reset();
            this.showDialog(Dish.upgradingDish.name + "\u5347\u7ea7\u5b8c\u6210", this.currentScreen, this.currentScreen, 1, true);
            Dish.upgradingDish = null;
         }
      }
   }

   // Draws the food-buy shop screen: map backdrop, sprites, HUD, category
   // buttons with price/stock tags, and the buy quantity panel.
   private void drawIngredientShop(Graphics graphics)
   {
      // Draws the map, actors and HUD first so the shop panel sits over the live restaurant.
      int i;

      // 背景、角色和顶部 HUD
      this.drawMap(graphics, false);
      i = 0;

      while (i < this.actors.size())
      {
         ((Sprite)this.actors.elementAt(i)).draw(graphics, this.cameraXOffset, this.cameraYOffset);
         ++i;
      }

      this.drawHud(graphics);

      // 店名标题和商品列表
      this.drawFramedBox(graphics, this.shopPanel);
      drawImageClipped(graphics, this.panelTitlesImage, 0, 0, 80, 26, 0, this.shopPanel[0] + (this.shopPanel[2] - 80) / 2, this.shopPanel[1] - 13, 0);
      i = 0;

      while (i < this.shopItemNames.length)
      {
         // Each ingredient row holds its big icon, name, buy button, unit price and stock, with
         // the selected row drawn in style 0.
         this.drawRoundButton(graphics, this.itemRowRect[0], this.itemRowRect[1] + (this.itemRowRect[3] + 3) * i, this.itemRowRect[2], this.itemRowRect[3], i == this.selectedItem ? 0 : 1);
         this.drawBanner(graphics, this.itemRowRect[0] + this.buyButtonRect[0], this.itemRowRect[1] + (this.itemRowRect[3] + 3) * i + this.buyButtonRect[1], this.buyButtonRect[2], this.buyButtonRect[3], i == this.selectedItem ? 0 : 1);
         drawImageClipped(graphics, this.iconSheet, 0, 22 * i, 22, 22, 0, this.itemRowRect[0] + 2, this.itemRowRect[1] + (this.itemRowRect[3] + 3) * i + 2, 0);
         this.drawRoundPanel(graphics, this.itemRowRect[0] + this.tagOffsetX, this.itemRowRect[1] + (this.itemRowRect[3] + 3) * i, this.tagSize[0], this.tagSize[1]);
         this.drawRoundPanel(graphics, this.itemRowRect[0] + this.tagOffsetX, this.itemRowRect[1] + (this.itemRowRect[3] + 3) * i + (this.tagSize[1] + 1), this.tagSize[0], this.tagSize[1]);
         graphics.setColor(16777215);
         graphics.drawString(this.shopItemNames[i], this.itemRowRect[0] + 30, this.itemRowRect[1] + (this.itemRowRect[3] + 3) * i + 5, 0);
         graphics.drawString("\u8d2d\u4e70", this.itemRowRect[0] + this.buyButtonRect[0] + (this.buyButtonRect[2] - GameCanvas.font.stringWidth("\u8d2d\u4e70")) / 2, this.itemRowRect[1] + (this.itemRowRect[3] + 3) * i + this.buyButtonRect[1] + (this.buyButtonRect[3] - GameCanvas.font.getHeight()) / 2, 0);
         graphics.drawString("\u5355\u4ef7", this.itemRowRect[0] + this.labelOffsetX, this.itemRowRect[1] + (this.itemRowRect[3] + 3) * i + (this.tagSize[1] - GameCanvas.font.getHeight()) / 2, 0);
         graphics.drawString("\u4f59\u91cf", this.itemRowRect[0] + this.labelOffsetX, this.itemRowRect[1] + (this.itemRowRect[3] + 3) * i + (this.tagSize[1] + 1) + (this.tagSize[1] - GameCanvas.font.getHeight()) / 2, 0);
         graphics.drawString(String.valueOf(this.unitPrices[i]), this.itemRowRect[0] + this.tagOffsetX + this.tagSize[0] - 4, this.itemRowRect[1] + (this.itemRowRect[3] + 3) * i + (this.tagSize[1] - GameCanvas.font.getHeight()) / 2, 24);
         graphics.drawString("X " + ingredientStock[i], this.itemRowRect[0] + this.tagOffsetX + this.tagSize[0] - 4, this.itemRowRect[1] + (this.itemRowRect[3] + 3) * i + (this.tagSize[1] + 1) + (this.tagSize[1] - GameCanvas.font.getHeight()) / 2, 24);
         graphics.drawImage(this.moneyIcon, this.itemRowRect[0] + this.tagOffsetX + 5, this.itemRowRect[1] + (this.itemRowRect[3] + 3) * i + (this.tagSize[1] - this.moneyIcon.getHeight()) / 2, 0);
         ++i;
      }

      // 数量选择浮层：左右箭头、数量、总价和确认按钮
      if (this.buyDialogOpen)
      {
         this.drawFramedBox(graphics, this.quantityPanel);
         graphics.setColor(16777215);
         // i is reused as the 50-pixel offset left of centre for the labels in the quantity panel.
         i = 50;
         graphics.drawString("\u6570\u91cf:", this.quantityPanel[0] + this.quantityPanel[2] / 2 - i, this.quantityPanel[1] + 30, 0);
         // Two triangles frame the quantity: the left one points left from centre - 2, the right
         // one points right from centre + 40, and the number is centred in the 40 pixels between.
         int j = this.quantityPanel[0] + this.quantityPanel[2] / 2 - 2;
         int k = this.quantityPanel[1] + 30 + 2;
         int yPts1 = k + GameCanvas.font.getHeight() - 4;
         graphics.fillTriangle(j, k, j, yPts1, j - 8, (k + yPts1) / 2);
         k = this.quantityPanel[0] + this.quantityPanel[2] / 2 + 40;
         j = this.quantityPanel[1] + 30 + 2;
         yPts1 = j + GameCanvas.font.getHeight() - 4;
         graphics.fillTriangle(k, j, k, yPts1, k + 8, (j + yPts1) / 2);
         graphics.drawString(String.valueOf(this.buyQuantity), this.quantityPanel[0] + this.quantityPanel[2] / 2 + (40 - GameCanvas.font.stringWidth(String.valueOf(this.buyQuantity))) / 2, this.quantityPanel[1] + 30, 0);
         graphics.drawString("\u603b\u4ef7:", this.quantityPanel[0] + this.quantityPanel[2] / 2 - i, this.quantityPanel[1] + 70, 0);
         graphics.drawString(String.valueOf(this.buyCost), this.quantityPanel[0] + this.quantityPanel[2] / 2, this.quantityPanel[1] + 70, 0);
         this.drawSoftKey(graphics, this.quantitySoftKeys[0][0], this.quantitySoftKeys[0][1], this.quantitySoftKeys[0][2]);
         this.drawSoftKey(graphics, this.quantitySoftKeys[1][0], this.quantitySoftKeys[1][1], this.quantitySoftKeys[1][2]);
      }
      else
      {
         this.drawSoftKey(graphics, this.softKeys[0][0], this.softKeys[0][1], this.softKeys[0][2]);
         this.drawSoftKey(graphics, this.softKeys[1][0], this.softKeys[1][1], this.softKeys[1][2]);
      }
   }

   private void updateIngredientShop()
   {
      // Tutorial stage 16 asks once for 20 units of the first ingredient.
      if (this.tutorialStage == 16 && this.dialogSubStep == 0)
      {
         this.showDialog("\u8bf7\u8d2d\u4e7020\u4e2a\u8089\u7c7b\u98df\u6750", this.currentScreen, this.currentScreen, 1, true);
         this.dialogSubStep = 1;
      }
      if (this.buyDialogOpen)
      {
         if (isJustPressed(8192))
         {
            // Quantity moves in steps of 10 between 0 and 990, and the cost is worked out again on
            // each change; for example 30 units of a 90-coin item cost 2700.
            if (this.buyQuantity >= 10)
            {
               this.buyQuantity -= 10;
            }
            this.buyCost = this.buyQuantity * this.unitPrices[this.selectedItem];
         }
         if (isJustPressed(16384))
         {
            if (this.buyQuantity < 990)
            {
               this.buyQuantity += 10;
            }
            this.buyCost = this.buyQuantity * this.unitPrices[this.selectedItem];
         }
         if (isJustPressed(32768) || isJustPressed(262144))
         {
            // Buying needs money >= cost; it counts toward the day's ingredient total and adds the
            // units to stock.
            if (money >= this.buyCost)
            {
               if (this.tutorialStage == 16)
               {
                  // The tutorial accepts only exactly 20, then returns to the game screen and
                  // opens the next stage's text.
                  if (this.buyQuantity == 20)
                  {
                     this.dialogSubStep = 2;
                     money -= this.buyCost;
                     this.dayTotals[0] += this.buyCost;
                     ingredientStock[this.selectedItem] += this.buyQuantity;
                     this.buyDialogOpen = false;
                     this.currentScreen = 3;
                     ++this.tutorialStage;
                     this.tutorialPage = 0;
                     this.wrapTutorialText(this.tutorialTexts[this.tutorialStage], this.dialogRect[2], this.dialogRect[3]);
                     this.dialogActive = true;
                     tipWithoutPortrait = false;
                  }
                  else
                  {
                     this.showDialog("\u8bf7\u4e7020\u4e2a\u8089\u7c7b\u98df\u6750", this.currentScreen, this.currentScreen, 1, true);
                  }
               }
               else
               {
                  money -= this.buyCost;
                  this.dayTotals[0] += this.buyCost;
                  ingredientStock[this.selectedItem] += this.buyQuantity;
                  this.buyDialogOpen = false;
               }
            }
            else
            {
               this.showDialog("\u91d1\u5e01\u4e0d\u591f", this.currentScreen, this.currentScreen, 1, true);
            }
         }
         if (isJustPressed(524288))
         {
            this.buyDialogOpen = false;
         }
      }
      else
      {
         if (isJustPressed(2048) && this.selectedItem > 0)
         {
            --this.selectedItem;
            // Changing the selected item resets the quantity and cost shown in the popup.
            this.buyQuantity = 0;
            this.buyCost = 0;
         }
         if (isJustPressed(4096) && this.selectedItem < 3)
         {
            ++this.selectedItem;
            this.buyQuantity = 0;
            this.buyCost = 0;
         }
         if (isJustPressed(32768) || isJustPressed(262144))
         {
            if (this.tutorialStage == 16)
            {
               if (this.selectedItem == 0)
               {
                  this.buyDialogOpen = true;
                  this.buyQuantity = 0;
                  this.buyCost = 0;
               }
               else
               {
                  this.showDialog("\u8bf7\u8d2d\u4e70\u8089\u7c7b\u98df\u6750", this.currentScreen, this.currentScreen, 1, true);
               }
            }
            else
            {
               this.buyDialogOpen = true;
               this.buyQuantity = 0;
               this.buyCost = 0;
            }
         }
         if (isJustPressed(524288))
         {
            if (this.tutorialStage != 16)
            {
               this.currentScreen = 39;
            }
            else if (this.dialogSubStep != 2)
            {
               this.showDialog("\u8bf7\u8d2d\u4e7020\u4e2a\u8089\u7c7b\u98df\u6750", this.currentScreen, this.currentScreen, 1, true);
            }
         }
      }
   }

   private void drawSoftKey(Graphics graphics, int x, int y, int button)
   {
      // The button sheet holds one 46x16 button per 16-pixel row, picked by button.
      drawImageClipped(graphics, this.buttonSheet, 0, 16 * button, 46, 16, 0, x, y, 0);
   }

   private void drawRoundPanel(Graphics graphics, int x, int y, int width, int height)
   {
      graphics.setColor(12660859);
      graphics.fillRoundRect(x, y, width, height, 10, 10);
      graphics.setColor(8596309);
      graphics.fillRoundRect(x + 1, y + 1, width - 2, height - 2, 10, 10);
   }

   private void drawBanner(Graphics graphics, int x, int y, int length, int l, int row)
   {
      // Three-slice bar 22 pixels high: a left cap 8 pixels wide, repeated 2-pixel middle strips,
      // and the same cap mirrored (transform 2) on the right. row picks the 22-pixel strip, and l
      // is not used.
      int width = 22;
      int idx = row * width;
      // (length - 16) / 2 + 1 strips are drawn from x + 8; a 96-pixel bar gets 41 strips reaching
      // x + 90, under the right cap at x + 88.
      for (int n = 0; n <= (length - 16) / 2; ++n)
      {
         drawImageClipped(graphics, this.barSheet, 8, idx, 2, width, 0, x + 8 + n * 2, y, 0);
      }
      drawImageClipped(graphics, this.barSheet, 0, idx, 8, width, 0, x, y, 0);
      drawRegionClipped(graphics, this.barSheet, 0, idx, 8, width, 2, x + length - 8, y, 0);
   }

   private void drawRoundButton(Graphics graphics, int x, int y, int width, int height, int style)
   {
      graphics.setColor(12660859);
      graphics.fillRoundRect(x, y, width, height, 10, 10);
      // Style 0 fills with the highlight colour for the selected button; any other style uses the
      // normal fill.
      if (style == 0)
      {
         graphics.setColor(10431319);
      }
      else
      {
         graphics.setColor(8596309);
      }
      graphics.fillRoundRect(x + 1, y + 1, width - 2, height - 2, 10, 10);
   }

   private void drawFramedBox(Graphics g, int[] r)
   {
      // Three nested rounded rectangles, inset by 0, 1 and 3 pixels, give the framed panel look.
      g.setColor(15624962);
      g.fillRoundRect(r[0], r[1], r[2], r[3], 12, 12);
      g.setColor(16365896);
      g.fillRoundRect(r[0] + 1, r[1] + 1, r[2] - 2, r[3] - 2, 12, 12);
      g.setColor(14579638);
      g.fillRoundRect(r[0] + 3, r[1] + 3, r[2] - 6, r[3] - 6, 12, 12);
   }

   private void drawGame(Graphics g)
   {
      // Game screen layers, bottom to top: floor and walls, actors, waiter bubbles, HUD, upgrade
      // bar, income popup, soft keys, scroll arrows, tidy prompt, then the credits over
      // everything.
      this.drawMap(g, false);
      int i = 0;

      while (i < this.actors.size())
      {
         ((Sprite)this.actors.elementAt(i)).draw(g, this.cameraXOffset, this.cameraYOffset);
         ++i;
      }

      i = 0;

      while (i < activeGroups.size())
      {
         CustomerGroup group = (CustomerGroup)activeGroups.elementAt(i);
         if (group.state == 1 && group.type == 1 && group.owner.state == Customer.WORKING)
         {
            int colOffset = (group.owner.tileX + 2) * 16;
            int rowOffset = (group.owner.tileY + 1) * 16;
            int x = colOffset + rowOffset + this.cameraXOffset;
            int y = -(colOffset - rowOffset) / 2 + this.cameraYOffset;
            drawImageClipped(g, group.owner.bubbleImage, 0, 0, 20, 20, 0, x - 25, y - 50, 0);
         }
         ++i;
      }

      this.drawHud(g);
      this.drawUpgradeProgress(g);
      if (incomePopupShown)
      {
         this.drawIncomePopup(g);
      }

      if (!this.inPrologue)
      {
         // The left soft key is hidden during the prologue, where the purchase menu is not
         // available.
         this.drawSoftKey(g, 0, screenHeight - 16, 4);
      }
      this.drawSoftKey(g, screenWidth - 46, screenHeight - 16, 1);
      this.drawArrows(g);

      if (this.tidyPrompt)
      {
         this.drawMessageBox(g);
      }

      if (this.creditsShowing)
      {
         this.drawCredits(g);
      }
   }

   private void drawCredits(Graphics g)
   {
      g.setColor(0);
      // Two black bands: one from the top with height creditsRect[1], one starting at
      // creditsRect[0] with the same height. updateGame grows them until the height reaches a
      // third of the screen.
      g.fillRect(0, 0, screenWidth, this.creditsRect[1]);
      g.fillRect(0, this.creditsRect[0], screenWidth, this.creditsRect[1]);
      if (this.creditsRect[1] >= screenHeight / 3)
      {
         // After that, text is clipped to the lower band and scrolls up one pixel per frame while
         // any part of it is still below the band's top.
         g.setClip(0, this.creditsRect[0] + lineHeight / 2, screenWidth, this.creditsRect[1] - lineHeight / 2);
         g.setColor(16777215);
         if (this.creditsY + (lineHeight + 1) * this.creditLines.length > this.creditsRect[0])
         {
            --this.creditsY;
            int i = 0;

            while (i < this.creditLines.length)
            {
               g.drawString(this.creditLines[i], screenWidth / 2, this.creditsY + i * (lineHeight + 1), 17);
               ++i;
            }
         }

         g.setColor(16776960);
         g.drawString("\u8df3\u8fc7", screenWidth - 2, screenHeight, 40);
      }
   }

   private void drawArrows(Graphics g)
   {
      // Each arrow shows only while the camera can still scroll that way, using the same limits as
      // updateGame's camera keys.
      if (cameraX < -80)
      {
         this.leftArrow.render(g, 5, screenHeight / 2 - 9, 0);
      }

      if (cameraX > screenWidth - this.mapView.getPixelWidth() + 80)
      {
         this.rightArrow.render(g, screenWidth - 9 - 5, screenHeight / 2 - 9, 0);
      }

      if (screenHeight + 32 <= this.mapView.getPixelHeight())
      {
         if (cameraY < -16)
         {
            this.upArrow.render(g, screenWidth / 2 - 9, 5, 0);
         }

         if (cameraY > screenHeight - this.mapView.getPixelHeight() + 16)
         {
            this.downArrow.render(g, screenWidth / 2 - 9, screenHeight - 9 - 5, 0);
         }
      }

      // activeArrow names the direction being pressed; that arrow animates and the others are held
      // on frame 0.
      if (this.activeArrow == 0)
      {
         this.upArrow.frameIndex = 0;
         this.downArrow.frameIndex = 0;
         this.leftArrow.frameIndex = 0;
         this.rightArrow.frameIndex = 0;
      }
      else if (this.activeArrow == 1)
      {
         this.leftArrow.frameIndex = 0;
         this.rightArrow.frameIndex = 0;
         this.upArrow.update();
         this.downArrow.frameIndex = 0;
      }
      else if (this.activeArrow == 2)
      {
         this.leftArrow.frameIndex = 0;
         this.rightArrow.frameIndex = 0;
         this.upArrow.frameIndex = 0;
         this.downArrow.update();
      }
      else if (this.activeArrow == 3)
      {
         this.leftArrow.update();
         this.rightArrow.frameIndex = 0;
         this.upArrow.frameIndex = 0;
         this.downArrow.frameIndex = 0;
      }
      else if (this.activeArrow == 4)
      {
         this.leftArrow.frameIndex = 0;
         this.rightArrow.update();
         this.upArrow.frameIndex = 0;
         this.downArrow.frameIndex = 0;
      }
   }

   // Draws the in-game HUD.
   private void drawHud(Graphics graphics)
   {
      // The clock shows HH:MM from the digit sheet, with the colon at column 80; the hour is taken
      // modulo 24.
      graphics.setClip(0, 0, screenWidth, screenHeight);
      graphics.drawImage(this.hudSheet, this.clockPos[0], this.clockPos[1], 0);
      graphics.drawImage(this.clockFrame, this.clockPos[0], this.clockPos[1], 0);
      drawTwoDigits(graphics, dayClock % 24, this.clockPos[0] + 23, this.clockPos[1] + 2);
      drawImageClipped(graphics, this.digitsSheet, 80, 0, 8, 10, 0, this.clockPos[0] + 23 + 16, this.clockPos[1] + 2, 0);
      drawTwoDigits(graphics, clockMinute, this.clockPos[0] + 23 + 24, this.clockPos[1] + 2);
      graphics.drawImage(this.hudSheet, this.progressPos[0], this.progressPos[1], 0);
      graphics.drawImage(this.popularityIcon, this.progressPos[0], this.progressPos[1] + 2, 0);
      drawImageClipped(graphics, this.popularityBar, 0, 0, 46, 7, 0, this.progressPos[0] + 17, this.progressPos[1] + 4, 0);
      // Popularity bar fill is popularity * 46 / goal: 40 out of a goal of 80 fills 23 of 46
      // pixels.
      drawImageClipped(graphics, this.popularityBar, 0, 7, popularity * 46 / levelGoals[currentRestaurant][1], 7, 0, this.progressPos[0] + 17, this.progressPos[1] + 4, 0);
      graphics.drawImage(this.imageLabel, this.moneyPos[0], this.moneyPos[1], 0);
      graphics.drawImage(this.moneyIcon, this.moneyPos[0] + 3, this.moneyPos[1] + 3, 0);
      // Money is drawn right-aligned, ending 91 pixels right of the money box.
      drawNumber(graphics, money, this.moneyPos[0] + 3 + 88, this.moneyPos[1] + 3);
   }

   private void drawNumber(Graphics graphics, int value, int rightX, int y)
   {
      // Digits are right-aligned at rightX, 8 pixels each; a negative value adds the minus sign
      // from column 88. -250 puts the minus at rightX - 32 and the digits from rightX - 24.
      if (value < 0)
      {
         char ac[] = String.valueOf(Math.abs(value)).toCharArray();
         drawImageClipped(graphics, this.digitsSheet, 88, 0, 8, 10, 0, rightX - ac.length * 8 - 8, y, 0);
         for (int k = 0; k < ac.length; k++)
         {
            drawImageClipped(graphics, this.digitsSheet, (ac[k] - 48) * 8, 0, 8, 10, 0, rightX - (ac.length - k) * 8, y, 0);
         }
      }
      else
      {
         char ac[] = String.valueOf(value).toCharArray();
         for (int k = 0; k < ac.length; k++)
         {
            drawImageClipped(graphics, this.digitsSheet, (ac[k] - 48) * 8, 0, 8, 10, 0, rightX - (ac.length - k) * 8, y, 0);
         }
      }
   }

   private void drawTwoDigits(Graphics graphics, int value, int x, int y)
   {
      // Pads or trims to exactly two digits from the right: 7 becomes "07" and 123 becomes "23".
      char ac[] = new char[2];
      char ac1[] = String.valueOf(value).toCharArray();
      int k = ac1.length - 1;
      for (int i1 = ac.length - 1; i1 >= 0; i1--)
      {
         if (k >= 0)
         {
            ac[i1] = ac1[k--];
         }
         else
         {
            ac[i1] = '0';
         }
      }
      for (int i1 = 0; i1 < ac.length; i1++)
      {
         // Each character's sheet column is (char - '0') * 8.
         drawImageClipped(graphics, this.digitsSheet, (ac[i1] - 48) * 8, 0, 8, 10, 0, x + i1 * 8, y, 0);
      }
   }
    int loadingTipIndex;
    
    int itemIndex=0;
    LevelScreen levelScreen;
    int confirmTarget, cancelTarget;
    LevelScreen nextScreen;
    int returnState;
    public int status;
    
	// 绘制游戏地图
	private void drawMap(Graphics g, boolean showTaken)
	{
		// The floor is four quadrant images, each clipped to its quarter of the map and drawn only
		// if it touches the screen; the rooms and walls come from mapView afterwards.
		int offset = 0;
		drawX = cameraX + mapView.getPixelWidth() / 2 - floorImageUD.getWidth();
		drawY = cameraY - offset;
		// inScreen tests a fixed 0x242 by 0x120 box at the image's position against the screen.
		if(inScreen(drawX, drawY, 0x242, 0x120))
		{
			g.setClip(cameraX, cameraY - offset, mapView.getPixelWidth() / 2, mapView.getPixelHeight() / 2 + offset);
			g.drawImage(floorImageUD, drawX, drawY, 0);
		}
		drawX = cameraX + mapView.getPixelWidth() / 2;
		drawY = (cameraY + mapView.getPixelHeight()) - floorImageUD.getHeight() + offset;
		if(inScreen(drawX, drawY, 0x242, 0x120))
		{
			g.setClip(cameraX + mapView.getPixelWidth() / 2, cameraY + mapView.getPixelHeight() / 2, mapView.getPixelWidth() / 2, mapView.getPixelHeight() / 2 + offset * 2);
			g.drawImage(floorImageUD, drawX, drawY, 0);
		}
		drawX = cameraX + mapView.getPixelWidth() / 2 - floorImageLR.getWidth();
		drawY = (cameraY + mapView.getPixelHeight()) - floorImageLR.getHeight() + offset;
		if(inScreen(drawX, drawY, 0x242, 0x120))
		{
			g.setClip(cameraX, cameraY + mapView.getPixelHeight() / 2, mapView.getPixelWidth() / 2, mapView.getPixelHeight() / 2 + offset * 2);
			g.drawImage(floorImageLR, drawX, drawY, 0);
		}
		drawX = cameraX + mapView.getPixelWidth() / 2;
		drawY = cameraY - offset;
		if(inScreen(drawX, drawY, 0x242, 0x120))
		{
			g.setClip(cameraX + mapView.getPixelWidth() / 2, cameraY - 20, mapView.getPixelWidth() / 2, mapView.getPixelHeight() / 2 + offset);
			g.drawImage(floorImageLR, drawX, drawY, 0);
		}
		g.setClip(0, 0, screenWidth, screenHeight);
		mapView.drawBase(g, cameraXOffset, cameraYOffset);
		// showTaken adds the map overlay, which placement screens use while a ghost room is being
		// moved.
		if(showTaken)
			mapView.drawOverlay(g, cameraXOffset, cameraYOffset);
	}

	private boolean inScreen(int x, int y, int width, int height)
	{
		// Overlap by centre distance; see collides.
		return collides(x, y, width, height, 0, 0, screenWidth, screenHeight);
	}

	//加载过程
	private void drawLoading(Graphics g)
	{
		g.setColor(0);
		g.fillRect(0, 0, screenWidth, screenHeight);
		g.setColor(0xffffff);
		g.drawRect(screenWidth/2 - 50, screenHeight - 8 - 32, 100, 6);
		// With loadingStepsLeft at 4, the bar fills 100 - 40 = 60 of its 100 pixels.
		g.fillRect(screenWidth/2 - 50, screenHeight - 8 - 32, 100 - loadingStepsLeft * 10, 6);
		g.drawString(loadingTips[loadingTipIndex], screenWidth/2, screenHeight - 80, 16 | Graphics.HCENTER);
	}

	private void drawBlank(Graphics g)
	{
	}

	private void handleSystemMenuInput()
	{
		if(isJustPressed(2048) && systemMenuIndex > 0)
			systemMenuIndex--;
		if(isJustPressed(4096) && systemMenuIndex < systemMenuItems.length - 1)
			systemMenuIndex++;
		// Entries: 0 back to the game, 1 save, 2 load (returning here), 3 help, 4 music, 5 main
		// menu.
		if(isJustPressed(32768) || isJustPressed(262144))
			switch(systemMenuIndex)
			{
			default:
				break;

			case 0:
				currentScreen = 3;
				break;

			case 1:
				currentScreen = 46;
				saveSlot = 0;
				break;

			case 2:
			{
				loadSlotFlags(false);
				currentScreen = 47;
				loadReturnScreen = 104;
				saveSlot = 0;
				break;
			}

			case 3: // 相关介绍
				// Help is built the same way as from the main menu, but returns to the system
				// menu.
				helpLines = wrapText(helpText, screenWidth - lineHeight * 2);
				contentHeight = 0;
				for(int i = 0; i < helpLines.length; i++)
					if(helpLines[i].equals("%"))
						contentHeight += 25;
					else
						contentHeight += lineHeight + 1;
				helpScroll = 0;
				scrollPos = 50;
				currentScreen = 106;
				returnScreen = 104;
				break;

			case 4:
				currentScreen = 102;
				returnScreen = 104;
				break;

			case 5: // 回到主界面
				// Main menu needs two presses: the first opens a two-button box and sets
				// confirmingExit, and a second confirm while it shows clears dishes, resources and
				// the world before going to the menu.
				if(confirmingExit)
				{
					Dish.clear();
					Dish.releaseIcons();
					releaseResources();
					currentScreen = 101;
					loadMenuImages();
					mainMenuIndex = 0;
					confirmingExit = false;
					break;
				}
				confirmingExit = true;
				wrapMessageBoxText("是否退回到主菜单？", screenWidth - 30);
				confirmAction = 2;
				break;
			}
		// Back closes the exit box first; only without it does back return to the game.
		if(isJustPressed(524288))
			if(confirmingExit)
				confirmingExit = false;
			else
				currentScreen = 3;
	}

	private void loadMenuImages()
	{
		try
		{
			// Only missing images are created, so calling this twice costs nothing.
			if(menuBackgroundImage == null)
				menuBackgroundImage = Image.createImage("/mainmenubeijing.png");
			if(menuLabelsImage == null)
				menuLabelsImage = Image.createImage("/mainmenuzi.png");
		}
		catch(IOException e_1)
		{
			e_1.printStackTrace();
		}
	}

	private void drawSystemMenu(Graphics g)
	{
		int gap = 12;
		drawFramedBox(g, fullScreenPanel);
		for(int index = 0; index < systemMenuItems.length; index++)
		{
			// Six buttons stacked with 12-pixel gaps; the selected index is drawn in style 0.
			drawRoundButton(g, buttonSizes[0], buttonSizes[1] + (buttonSizes[3] + gap) * index, buttonSizes[2], buttonSizes[3], index != systemMenuIndex ? 1 : 0);
			g.setColor(0xffffff);
			g.drawString(systemMenuItems[index], buttonSizes[0] + (buttonSizes[2] - font.stringWidth(systemMenuItems[index])) / 2, buttonSizes[1] + (buttonSizes[3] + gap) * index + (buttonSizes[3] - font.getHeight()) / 2, 0);
		}
		g.setColor(0xffffff);
		g.drawString("确定", 5, screenHeight - lineHeight, 0);
		g.drawString("返回", screenWidth - cjkCharWidth * 2 - 5, screenHeight - lineHeight, 0);
		if(confirmingExit)
			drawMessageBox(g);
	}

    public static void drawImageClipped(Graphics g, Image i, int x, int y, int width, int height, int transform, int xDest, int yDest, int anchor)
    {        
        // The clip is saved first and restored at the end, so callers keep their own clip.
        int[] clip = {g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight()};
            
        // Clips to the destination cell and draws the whole image shifted by (x, y), so only that
        // part of the source shows; transform is ignored. Source (24, 0), size 24, at (100, 50)
        // draws the image at (76, 50) with only 100 to 124 visible.
        g.setClip(xDest, yDest, width, height);
        g.drawImage(i, xDest - x, yDest - y, anchor);

        g.setClip(clip[0], clip[1], clip[2], clip[3]);
    }

	public static void drawRegionClipped(
		Graphics g, Image source, int sourceX, int sourceY,	int width, int height, int transform, int x_dest, int y_dest, int anchor)
	{
		int oldClip[] = {g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight()};
		// Transforms above 7 are treated as none; transforms 4 to 7 swap the clip's width and
		// height because they turn the region sideways.
		if(transform > 0x7)
			transform = 0;
		if(transform < 0x4)
			g.setClip(x_dest, y_dest, width, height);
		else
			g.setClip(x_dest, y_dest, height, width);
		g.drawRegion(source, sourceX, sourceY, width, height, transform, x_dest, y_dest, anchor);
		g.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
	}

    
	private void saveUnlockFlags()
	{
		try
		{
			// Opens without creating. If the store is missing the exception is caught, but
			// loadUnlockFlags creates it at startup.
			RecordStore recordstore = RecordStore.openRecordStore("lj1", false);
			ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
			DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
			for(int i = 0; i < unlocks.length; i++)
				dataoutputstream.writeBoolean(unlocks[i]);
			byte b[] = bytearrayoutputstream.toByteArray();
			// The first save adds record 1; later saves overwrite it, which keeps the
			// single-record layout loadUnlockFlags reads.
			if(recordstore.getNumRecords() == 0)
				recordstore.addRecord(b, 0, b.length);
			else
				recordstore.setRecord(1, b, 0, b.length);
			dataoutputstream.close();
			bytearrayoutputstream.close();
			recordstore.closeRecordStore();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	
	public void startPurchase(int payPoint)
	{
		// Hands the display to a LevelScreen for this pay point; handlePurchaseResult reads
		// LevelScreen.resultCode once the screen comes back.
		currentPayPoint = payPoint;
		levelScreen = new LevelScreen(midlet, GameMIDlet.display, instance, payPoint, LevelData.modes[payPoint], LevelData.labels[payPoint], 1, 0);
		GameMIDlet.display.setCurrent(levelScreen);
		levelScreen.startPayment();
		// The two flags mark that the canvas has given up the display for a purchase.
		gameOver = true;
		levelExiting = false;
	}
    
	public final void run()
	{
		while(!quitRequested)
		{
			// Frame start time, used after painting to sleep out the rest of the 66 ms budget.
			long frameStart = System.currentTimeMillis();
			//是否暂停
			if(hidden)
			{
    			try 
    			{
    				Thread.sleep(100);
    			}
    			catch(Exception _e)
    			{
    			}
    			continue;
			}
			// If a paint is still running this pass does nothing and the loop checks again.
			if(paintDone)
			{
				loopTick++;
				if(loopTick > 120L)
					loopTick = 0L;
				updateKeys();
				try
				{
					// Notices fade after their countdown; all of them are cleared together when it
					// runs out.
					if(noticesShown)
					{

						noticeTimer--;
						if(noticeTimer < 0)
						{
							noticesShown = false;
							noticeLines.removeAllElements();
						}
					}
					// While a modal box is pending no screen handler runs, so the world stops
					// until the box is closed.
					if(confirmPending)
					{
						// confirmAction 1 closes on any held key and moves to confirmTarget.
						if(confirmAction == 1)
						{
							if(anyKeyHeld())
							{
								confirmPending = false;
								currentScreen = confirmTarget;
								centered = false;
								upgradeStarPending = false;
								// Closing the instant-upgrade result in tutorial stage 12 moves to
								// the game screen and opens the next stage.
								if(tutorialStage == 12 && dialogSubStep == 2)
                                {
									currentScreen = 3;
									tutorialStage++;
									tutorialPage = 0;
									dialogActive = true;
									dialogSubStep = 0;
									tipWithoutPortrait = false;
									wrapTutorialText(tutorialTexts[tutorialStage], portraitTextBox[2], portraitTextBox[3]);
                                }
							}

						}
						else if(confirmAction == 2)
						{

							if(isJustPressed(262144))
							{
								confirmPending = false;
								currentScreen = confirmTarget;
								centered = false;
								upgradeStarPending = false;
								// Confirming a box that targets screen 49 starts the purchase; id
								// 1 (level unlock) is skipped when it was already bought.
								if(confirmTarget == 49)
								{
									if(purchaseId == 1)
									{
										if(!unlocks[0])
											startPurchase(purchaseId - 1);
									} else
									{
										startPurchase(purchaseId - 1);
									}
								}
							}
							// Cancel goes to cancelTarget, and cancelling a purchase prompt clears
							// purchaseId.
							if(isJustPressed(524288))
							{
								confirmPending = false;
								currentScreen = cancelTarget;
								centered = false;
								upgradeStarPending = false;
								if(confirmTarget == 49)
									purchaseId = 0;
							}
						}
					} else
						switch(currentScreen) {
							case 0:
								// The splash ends by moving to the music prompt (2011) and freeing
								// the timer.
								if(!splashScreen.isRunning())
								{
									currentScreen = 2011;
									splashScreen.release();
									splashScreen = null;
								}
								break;
							case 39:
								updateRestaurantMenu();
								break;
							case 40:
								updateIngredientShop();
								break;
							case 41:
								updateDishUpgrade();
								break;
							case 42:
								updateStaffList();
								break;
							case 43:
								updateFurnitureShop();
								break;
							case 44:
								updateRemoveMenu();
								break;
							case 45:
								updateEventFlow();
								break;
							case 2000:
								updateEmptyScreen();
								break;
							case 46:
								handleSaveInput();
								break;
							case 47:
								handleLoadInput();
								break;
							case 3:
								updateGame();
								break;
							case 49:
								handlePurchaseResult();
								break;
							case 50:
								handlePurchaseMenuInput();
								break;
							case 1510:
								// The pause screen keeps music paused and returns to the saved
								// screen on any held key.
								if(musicEnabled)
									pauseMusic();
								if(anyKeyHeld())
								{
									if(pausedScreen != -1 && currentScreen == 1510) {
										currentScreen = pausedScreen;
										pausedScreen = -1;
									}
									if(musicEnabled)
										resumeMusic();
								}
								break;
							case 4:
								updateWorldMap();
								break;
							case 2010:
								updateLoading();
								break;
							case 101:
								handleMainMenuInput();
								break;
							case 104:
								handleSystemMenuInput();
								break;
							case 106:
								handleHelpInput();
								break;
							case 102:
								handleOptionsInput();
								break;
							case 2011:
								handleSoundInput();
								break;
							case 107:
								handleAboutInput();
								break;
							case 2012:
								handleExitInput();
								break;
						}
				}
				catch(Exception exception)
				{
					System.out.println("GameSystem.run");
					exception.printStackTrace();
				}
				// repaint plus serviceRepaints blocks until this frame is painted, so the sleep
				// that follows only covers time left in the frame.
				repaint();
				serviceRepaints();
				long elapsed = System.currentTimeMillis() - frameStart;
				if(elapsed < frameDelay)
					sleepFor(frameDelay - elapsed);
			}
		}
		// Leaving the loop, when quitRequested is set, notifies the MIDlet that it is destroyed.
		midlet.notifyDestroyed();
	}
    
	//显示对话框,onlyConfirm是否是确认操作
	private void showDialog(String s, int target, int cancelTarget, int action, boolean onlyConfirm)
	{
		// onlyConfirm true opens the modal box: target and cancel screens are stored, keys cleared
		// and the text wrapped 50 pixels narrower than the screen.
		if(onlyConfirm)
		{
			confirmPending = true;
			confirmTarget = target;
			this.cancelTarget = cancelTarget;
			clearKeys();
			confirmAction = action;
			wrapMessageBoxText(s, screenWidth - 50);
		} else
		{
			// Otherwise the text becomes a corner notice for 50 frames; at most three are kept,
			// and the oldest goes first.
			noticesShown = true;
			noticeTimer = 50;
			if(noticeLines == null)
				noticeLines = new Vector();
			if(noticeLines.size() >= 3)
				noticeLines.removeElementAt(0);
			noticeLines.addElement(s);
		}
	}

	private void wrapInfo(String string, int wrapWidth, int screenHeight2)
	{
		StringBuffer stringbuffer = new StringBuffer();
		infoLines = null;
		// Same greedy wrap as wrapText; the lines go to infoLines.
		int i = wrapWidth - cjkCharWidth;
		infoLines = new Vector();
		for(int j = 0; j < string.length(); j++)
			if(font.stringWidth(stringbuffer.toString()) <= i && string.charAt(j) != '|')
				stringbuffer.append(string.charAt(j));
			else
			{
				infoLines.addElement(stringbuffer.toString());
				stringbuffer.setLength(0);
				if(string.charAt(j) != '|')
					stringbuffer.append(string.charAt(j));
			}
		infoLines.addElement(stringbuffer.toString());
		// Pages hold height / lineHeight lines, and pageCount rounds up: 7 lines at 3 per page
		// gives 7 / 3 + 1 = 3; 6 lines gives 3, then 6 % 3 == 0 drops it to 2. A height below
		// lineHeight makes perPage 0 and the division throws ArithmeticException.
		infoLinesPerPage = screenHeight2 / lineHeight;
		infoPageCount = infoLines.size() / infoLinesPerPage + 1;
		if(infoLines.size() % infoLinesPerPage == 0)
			infoPageCount--;
		infoPage = 0;
	}

	//单词自动分行
	private void wrapTutorialText(String string, int width, int height)
	{
		StringBuffer stringbuffer = new StringBuffer();
		tutorialLines = null;
		// The allowed width keeps a 10-pixel margin plus one glyph width.
		int i = width - 10 - cjkCharWidth;
		tutorialLinesPerPage = 0;
		tutorialLines = new Vector();
		for(int j = 0; j < string.length(); j++)
			if(font.stringWidth(stringbuffer.toString()) <= i && string.charAt(j) != '|')
			{
				stringbuffer.append(string.charAt(j));
			} else
			{
				tutorialLines.addElement(stringbuffer.toString());
				stringbuffer.setLength(0);
				if(string.charAt(j) != '|')
					stringbuffer.append(string.charAt(j));
			}
		tutorialLines.addElement(stringbuffer.toString());
		// Page size and count are worked out as in wrapInfo; the page resets to 0, so a new text
		// always starts at its first page.
		tutorialLinesPerPage = height / lineHeight;
		tutorialPageCount = tutorialLines.size() / tutorialLinesPerPage + 1;
		if(tutorialLines.size() % tutorialLinesPerPage == 0)
			tutorialPageCount--;
		tutorialPage = 0;
	}

    //单词自动分行
	private void wrapEventText(String text, int maxWidth)
	{
		StringBuffer stringbuffer = new StringBuffer();
		eventLines = null;
		// Event text keeps a 20-pixel margin plus one glyph width, and this also sets
		// tutorialLinesPerPage to 0.
		int w = maxWidth - 20 - cjkCharWidth;
		tutorialLinesPerPage = 0;
		eventLines = new Vector();
		for(int index = 0; index < text.length(); index++)
			if(font.stringWidth(stringbuffer.toString()) <= w && text.charAt(index) != '|')
			{
				stringbuffer.append(text.charAt(index));
			} else
			{
				eventLines.addElement(stringbuffer.toString());
				stringbuffer.setLength(0);
				if(text.charAt(index) != '|')
					stringbuffer.append(text.charAt(index));
			}
		eventLines.addElement(stringbuffer.toString());
		// Bubble height follows the line count: 3 lines give 3 * lineHeight + 30.
		dialogContentHeight = eventLines.size() * lineHeight + 30;
	}
    
	private void wrapMessageBoxText(String string, int wrapWidth)
	{
		StringBuffer stringbuffer = new StringBuffer();
		messageBoxLines = null;
		// Message box text wraps with one glyph width of margin and has no paging; every line is
		// drawn.
		int i = wrapWidth - cjkCharWidth;
		messageBoxLines = new Vector();
		for(int j = 0; j < string.length(); j++)
			if(font.stringWidth(stringbuffer.toString()) <= i && string.charAt(j) != '|')
			{
				stringbuffer.append(string.charAt(j));
			} else
			{
				messageBoxLines.addElement(stringbuffer.toString());
				stringbuffer.setLength(0);
				if(string.charAt(j) != '|')
					stringbuffer.append(string.charAt(j));
			}
		messageBoxLines.addElement(stringbuffer.toString());
	}
    
	private void refreshDrawList(boolean flag)
	{
		// Rebuilds the draw list from scratch: rooms, then free staff, each inserted in draw
		// order. Stationed staff in activeSprites are not added. With flag set, staff in state 5
		// are left out.
		actors.removeAllElements();
		for(int i = 0; i < rooms.size(); i++)
		{
			Room room = (Room)rooms.elementAt(i);
			insertSorted(actors, room);
		}

		for(int j = 0; j < staffList.size(); j++)
		{
			Customer customer = (Customer)staffList.elementAt(j);
			if(!flag || customer.state != 5)
				insertSorted(actors, customer);
		}
	}
    
	private void refreshRoomDrawList()
	{
		actors.removeAllElements();
		for(int i = 0; i < rooms.size(); i++)
		{
			Room room = (Room)rooms.elementAt(i);
			insertSorted(actors, room);
		}
	}
    
	//按层级与坐标把精灵插入绘制顺序,返回插入位置
	private int insertSorted(Vector vector, Sprite sprite)
	{
		// Scans from the front and stops at the first sprite that has to be drawn after the new
		// one; the new sprite goes there. The returned index lets callers remember where it went.
		int j;
		for(j = 0; j < vector.size(); j++)
		{
			Sprite other = (Sprite)vector.elementAt(j);
			// A higher layer always draws later.
			if(other.layer > sprite.layer)
				break;
			if(other.layer == sprite.layer)
				if(other.positionY > sprite.positionY)
				{
					// On the same layer, an item further down the screen goes after the new sprite
					// only if the new sprite reaches into its horizontal span.
					if(sprite.positionX + sprite.sizeW > other.positionX)
						break;
				}
				else if(other.positionY == sprite.positionY)
				{
					// On the same row, the new sprite goes before items to its left, or before an
					// item in the same spot with higher priority.
					if(other.positionX < sprite.positionX || other.positionX == sprite.positionX && other.priority > sprite.priority)
						break;
				}
				else
				{
					// An item higher up still goes after the new sprite when the new sprite lies
					// wholly to its right and starts above its bottom edge.
					if(sprite.positionX >= other.positionX + other.sizeW && sprite.positionY < other.positionY + other.sizeH)
						break;
				}
		}

		vector.insertElementAt(sprite, j);
		return j;
	}

	public void handlePurchaseResult()
	{
		// resultCode -1 means the purchase has no result yet, so this screen waits and checks
		// again next frame. Codes 2 and 5 grant the reward for purchaseId; any other code just
		// returns to returnScreen.
		switch(LevelScreen.resultCode)
		{
		default:
			break;

		case -1:
			return;

		case 2:
		case 5:
			switch(purchaseId)
			{
			default:
				break;

			case 4:
				// Gift pack: 5000 coins, 50 popularity and 150 of every ingredient.
				money += 5000;
				popularity += 50;
				for(int i = 0; i < ingredientStock.length; i++)
					ingredientStock[i] += 150;

				showDialog("\u83B7\u5F97\u98DF\u6750150\u4EFD\uFF0C5000\u91D1\u5E01\uFF0C50\u4EBA\u6C14 ", returnScreen, returnScreen, 1, true);
				break;

			case 2:
				// Debt purchase sets money to exactly 20000 and clears the debt-hour counter,
				// which stops updateClock from closing the restaurant.
				money = 20000;
				debtHours = 0;
				showDialog("\u503A\u52A1\u6E05\u96F6\u5E76\u83B7\u5F9720000\u91D1\u5E01", returnScreen, returnScreen, 1, true);
				break;

			case 1:
				// Unlock purchase: firstPaidRestaurant becomes 9 and unlocks[0] true, both written
				// to their stores so the prompt never shows again.
				firstPaidRestaurant = 9;
				saveSlotFlags();
				unlocks[0] = true;
				saveUnlockFlags();
				showDialog("\u5F00\u542F\u65B0\u5173\u5361\uFF1A " + levelNames[highestRestaurant], returnScreen, returnScreen, 1, true);
				break;

			case 5:
				// Every dish gains one step, capped at 4; the dish being upgraded finishes its
				// upgrade instead, and the upgrade timer is cleared.
				for(int j = 0; j < Dish.items.size(); j++)
				{
					Dish dish = (Dish)Dish.items.elementAt(j);
					if(Dish.upgradingDish == dish)
					{
						Dish.currentIndex = -1;
						Dish.upgradingDish.step = Dish.upgradingDish.step < 4 ? Dish.upgradingDish.step + 1 : 4;
						Dish.fillItem(Dish.upgradingDish, Dish.upgradingDish.itemId);
						Dish.upgradingDish = null;
						continue;
					}
					dish.step = dish.step < 4 ? dish.step + 1 : 4;
					Dish.fillItem(dish, j);
				}

				showDialog("\u6240\u6709\u83DC\u54C1\u63D0\u53471\u7EA7", returnScreen, returnScreen, 1, true);
				break;

			case 3:
				// All-decor purchase is saved, then a loading pass (task 3) runs; updateLoading
				// returns to returnScreen, so this method returns early.
				allDecorBought = true;
				saveSlotFlags();
				purchaseId = 0;
				nextScreen = null;
				currentScreen = 2010;
				loadLoadingImages();
				loadStep = 0;
				loadingTask = 3;
				loadFinished = false;
				loadingThread = new Dialog(this);
				loadingThread.start();
				return;
			}
			break;
		}
		currentScreen = returnScreen;
		purchaseId = 0;
		nextScreen = null;
	}
  public static int scrollIndex = 0;
  int menuHeight=0;
  static boolean moveY = false;
  int buttonHeight;
  int selectedRow = 0;
  int selectedColumn = 0;
  int boxWidth = 112;
  boolean dayRunning = false;
  int spawnCooldown;
  /**
   * Credits bands: [0] is the y of the lower band's top and [1] the band height.
   */
  int[] creditsRect;
  /**
   * Staff removed at the last settlement, listed on the summary's second page.
   */
  Vector departedStaff;
  static int clockTick;
  static int minuteCount;
  /**
   * Index 0 to 7 of the restaurant being played; it picks goals, thresholds, start values and the
   * map file.
   */
  static int currentRestaurant=0 ;

  private void settleRound() {
    // Closes the day at once for the tutorial: tasks cleared and clock reset to 10:00, with the
    // same popularity, wage and dismissal steps as updateClock's closing, but without filling
    // dayTotals or showing the summary.
    activeGroups.removeAllElements();
    clockTick = 0;
    minuteCount = 0;
    dayClock = 10;
    clockMinute = 0;
    for (int i = 0; i < rooms.size(); i++) {
      Room r = (Room)rooms.elementAt(i);
      if ((r.type == 2) || (r.type == 3)) {
        // Each room of type 2 or 3 adds sizeX * 2 + 1 popularity; a size-2 room adds 5.
        popularity += r.sizeX * 2 + 1;
      }
    }
    Vector dismissedStaff = new Vector();
    for (int i = 0; i < staffList.size(); i++) {
      Customer r = (Customer)staffList.elementAt(i);
      if (r.dismissed) {
        dismissedStaff.addElement(r);
      } else {
        // Every staff member not dismissed costs their wage and loses 2 mood while mood is above
        // 2.
        money -= r.cost;
        if (r.mood > 2) r.mood -= 2;
      }
    }
    for (int i = 0; i < dismissedStaff.size(); i++) {
      Customer s = (Customer)dismissedStaff.elementAt(i);
      // Dismissed free staff leave staffList, their role count drops and they go into
      // departedStaff.
      for (int j = 0; j < staffList.size(); j++) {
        Customer m = (Customer)staffList.elementAt(j);
        if (s.equals(m)) {
           this.departedStaff.addElement(m);
          Catalog.staffCount[m.type] -= 1;
          staffList.removeElement(m);

          break;

        }
      }

    }

    dismissedStaff.removeAllElements();

    for (int i = 0; i < activeSprites.size(); i++) {
      Customer r = (Customer)activeSprites.elementAt(i);
      if (r.dismissed) {
        dismissedStaff.addElement(r);

      } else {
        money -= r.cost;
        if (r.mood > 2) { r.mood -= 2;}
      }
    }
    for (int i = 0; i < dismissedStaff.size(); i++) {
      Customer s = (Customer)dismissedStaff.elementAt(i);
      for (int j = 0; j < activeSprites.size(); j++) {
        Customer m = (Customer)activeSprites.elementAt(j);
        if (s.equals(m)) {
          Catalog.staffCount[m.type] -= 1;

          for (int k = 0; k < rooms.size(); k++) {
            Room n = (Room)rooms.elementAt(k);
            // Stationed staff are taken from the first room whose type is their type minus 1
            // (chefs from kitchens, cashiers from desks); an emptied room loses its hasChef or
            // hasCashier flag.
            if (n.type == m.type - 1)
            {

              this.departedStaff.addElement(m);

              n.queue.removeElement(m);

              if (n.queue.size() == 0) {
                if (n.type == 0) {
                  n.hasChef = 0;
                } else if (n.type == 1) n.hasCashier = 0;
              }

              break;
            }
          }
          activeSprites.removeElement(m);

          break;
        }
      }
    }
    dismissedStaff.removeAllElements();
    this.alternateFrame = false;
    // resetStaffAndRooms sends the stationed staff back to the free list and clears tables and
    // counters before the menu opens in closed mode.
    resetStaffAndRooms();

    closedForDay = true;
    currentScreen = 39;
  }

  private void updateGame()
  {
    int tipWidth;
    // During credits the restaurant keeps simulating behind the bands, but input, camera and clock
    // are not handled.
    if (this.creditsShowing) {
      for (int i = 0; i < rooms.size(); i++) {
        ((Room)rooms.elementAt(i)).update();
      }
      for (int i = 0; i < staffList.size(); i++) {
        Customer s = (Customer)staffList.elementAt(i);
        s.update();
      }
      refreshDrawList(false);

      updateGroups();

      spawnGroups();

      // The bands grow 4 pixels per frame until a third of the screen; the lower band's top moves
      // up by the same amount.
      if (this.creditsRect[1] < screenHeight / 3) {
        this.creditsRect[0] -= 4;
        this.creditsRect[1] += 4;
      }
      else if (this.creditsY < screenHeight - lineHeight) {
        if ((!isJustPressed(524288)) && (!isJustPressed(32768)))
        {
          // the text has scrolled past: wait out the countdown, then leave
          if (this.creditsY + (lineHeight + 1) * this.creditLines.length <= this.creditsRect[0])
          {
            this.creditsEndDelay -= 1;
            if (this.creditsEndDelay <= 0) {
              this.creditsShowing = false;
              // After the prologue the world is cleared, the map opens on restaurant 0, and dish
              // steps reset to 0.
              if (this.inPrologue) {
                releaseResources();
                loadMapImages();

                highestRestaurant = 0;
                currentRestaurant = 0;
                popularity = 0;
                allDecorBought = false;

                Dish.upgradingDish = null;

                this.inPrologue = false;
                currentScreen = 4;
                this.goalReached = false;
                centered = true;


                for (int i = 0; i < Dish.items.size(); i++) {
                  Dish d = (Dish)Dish.items.elementAt(i);
                  d.step = 0;

                  Dish.fillItem(d, i);
                }
                showDialog("开启新关卡： " + levelNames[highestRestaurant], currentScreen, currentScreen, 1, true);

                selectedRestaurant = highestRestaurant;
              } else if (currentRestaurant == 7)
              {


                highestRestaurant = 0;
                currentRestaurant = 0;
                popularity = 0;
                allDecorBought = false;

                Dish.upgradingDish = null;


                this.goalReached = false;

                Dish.clear();
                Dish.reloadAll();


                releaseResources();

                this.currentScreen = 101;
                loadMenuImages();
              }
            }
          }
        }
        else
        {
          // The skip keys end the credits at once with the same two outcomes.
          this.creditsShowing = false;
          if (this.inPrologue) {
            releaseResources();

            loadMapImages();
           
            highestRestaurant = 0;
            currentRestaurant = 0;
            popularity = 0;
            allDecorBought = false;

            this.inPrologue = false;
            currentScreen = 4;
            this.goalReached = false;
            centered = true;

            Dish.upgradingDish = null;


            for (int i = 0; i < Dish.items.size(); i++) {
              Dish d = (Dish)Dish.items.elementAt(i);
              d.step = 0;

              Dish.fillItem(d, i);
            }
            showDialog("开启新关卡： " + levelNames[highestRestaurant], currentScreen, currentScreen, 1, true);

            selectedRestaurant = highestRestaurant;
          } else if (currentRestaurant == 7)
          {


            highestRestaurant = 0;
            currentRestaurant = 0;
            popularity = 0;
            allDecorBought = false;


            this.goalReached = false;

            Dish.upgradingDish = null;

            Dish.clear();
            Dish.reloadAll();


            releaseResources();

            this.currentScreen = 101;
            loadMenuImages();
          }
        }
      }

      return;
    }
    if (this.dialogActive) {
      if (isJustPressed(32768)) {
        switch (this.tutorialStage) {
        case 7:
        case 8:
        case 9:
        case 10:
          // Stages 7 to 10 chain straight into the next text; even stages use the wide
          // portrait-less box, so stage 8 gets it and 9 does not.
          this.tutorialPage += 1;
          if (this.tutorialPage >= this.tutorialPageCount) {
            this.tutorialPage = 0;
            this.dialogActive = true;
            this.tutorialStage += 1;
            tipWithoutPortrait = (this.tutorialStage % 2 == 0);

            tipWidth = tipWithoutPortrait ? this.bottomPanelRect[2] - lineHeight : this.portraitTextBox[2];


            wrapTutorialText(this.tutorialTexts[this.tutorialStage], tipWidth, this.portraitTextBox[3]);
          }
          break;
        // Stage 11 closes the dialog and sends the player to the restaurant menu with the dish
        // entry selected.
        case 11:
          this.tutorialPage += 1;
          if (this.tutorialPage >= this.tutorialPageCount) {
            this.tutorialPage = 0;
            this.tutorialStage = 12;
            this.dialogActive = false;
            currentScreen = 39;
            this.restaurantMenuIndex = 1;
            tipWithoutPortrait = false;
          }
          break;
        case 13:
        case 14:
          this.tutorialPage += 1;
          if (this.tutorialPage >= this.tutorialPageCount) {
            this.tutorialPage = 0;
            this.dialogActive = true;
            this.tutorialStage += 1;
            tipWithoutPortrait = (this.tutorialStage % 2 == 0);

            tipWidth = tipWithoutPortrait ? this.bottomPanelRect[2] - lineHeight : this.portraitTextBox[2];


            wrapTutorialText(this.tutorialTexts[this.tutorialStage], tipWidth, this.portraitTextBox[3]);
          }
          break;
        case 15:
          this.tutorialPage += 1;
          if (this.tutorialPage >= this.tutorialPageCount) {
            this.tutorialPage = 0;
            this.tutorialStage = 16;
            this.dialogActive = false;
            currentScreen = 39;
            this.restaurantMenuIndex = 0;
            tipWithoutPortrait = false;
          }
          break;
        case 17:
          this.tutorialPage += 1;
          if (this.tutorialPage >= this.tutorialPageCount) {
            this.tutorialPage = 0;
            this.dialogActive = true;
            this.tutorialStage += 1;
            tipWithoutPortrait = true;

            tipWidth = this.bottomPanelRect[2] - lineHeight;

            wrapTutorialText(this.tutorialTexts[this.tutorialStage], tipWidth, this.portraitTextBox[3]);
          }
          break;
        case 18:
          this.tutorialPage += 1;
          if (this.tutorialPage >= this.tutorialPageCount) {
            this.tutorialPage = 0;
            this.dialogActive = true;
            tipWithoutPortrait = false;
            this.tutorialStage += 1;
            wrapTutorialText(this.tutorialTexts[this.tutorialStage], this.portraitTextBox[2], this.portraitTextBox[3]);


            // Stage 18 ends the tutorial's business day at once through settleRound.
            settleRound();

            this.restaurantMenuIndex = 3;
            this.dayResultShown = false;
          }
          break;
        case 27:
          this.tutorialPage += 1;
          if (this.tutorialPage >= this.tutorialPageCount) {
            this.tutorialPage = 0;
            this.dialogActive = true;
            this.tutorialStage += 1;
            tipWithoutPortrait = true;

            tipWidth = this.bottomPanelRect[2] - lineHeight;

            wrapTutorialText(this.tutorialTexts[this.tutorialStage], tipWidth, this.portraitTextBox[3]);
          }
          break;
        case 28:
          this.tutorialPage += 1;
          if (this.tutorialPage >= this.tutorialPageCount) {
            // Stages 28, 31 and 35 close their dialog and start a frame delay (24, 48, 180) that
            // the timed-stage block below counts down.
            this.tutorialDelay = 24;
            this.tutorialPage = 0;
            this.dialogActive = false;
            this.tutorialStage += 1;
            tipWithoutPortrait = false;
          }
          break;
        case 30:
          this.tutorialPage += 1;
          if (this.tutorialPage >= this.tutorialPageCount) {
            this.tutorialPage = 0;
            this.dialogActive = true;
            this.tutorialStage += 1;
            tipWithoutPortrait = true;

            tipWidth = this.bottomPanelRect[2] - lineHeight;

            wrapTutorialText(this.tutorialTexts[this.tutorialStage], tipWidth, this.portraitTextBox[3]);
          }
          break;
        case 31:
          this.tutorialPage += 1;
          if (this.tutorialPage >= this.tutorialPageCount) {
            this.tutorialDelay = 48;
            this.tutorialPage = 0;
            this.dialogActive = false;
            this.tutorialStage += 1;
            tipWithoutPortrait = false;
          }
          break;
        case 34:
          this.tutorialPage += 1;
          if (this.tutorialPage >= this.tutorialPageCount) {
            this.tutorialPage = 0;
            this.dialogActive = true;
            this.tutorialStage += 1;
            tipWithoutPortrait = true;

            tipWidth = this.bottomPanelRect[2] - lineHeight;

            wrapTutorialText(this.tutorialTexts[this.tutorialStage], tipWidth, this.portraitTextBox[3]);
          }
          break;
        case 35:
          this.tutorialPage += 1;
          if (this.tutorialPage >= this.tutorialPageCount) {
            this.tutorialDelay = 180;
            this.tutorialPage = 0;
            this.dialogActive = false;
            this.tutorialStage += 1;
            tipWithoutPortrait = false;
          }
          break;
        case 37:
          this.tutorialPage += 1;
          if (this.tutorialPage >= this.tutorialPageCount) {
            this.tutorialPage = 0;
            this.dialogActive = true;
            this.tutorialStage += 1;
            tipWithoutPortrait = true;

            tipWidth = this.bottomPanelRect[2] - lineHeight;

            wrapTutorialText(this.tutorialTexts[this.tutorialStage], tipWidth, this.portraitTextBox[3]);
          }
          break;
        case 38:
          this.tutorialPage += 1;
          if (this.tutorialPage >= this.tutorialPageCount) {
            this.tutorialPage = 0;
            this.dialogActive = false;
            // Stage 38 ends the tutorial by jumping to 40 and freeing the secretary portrait.
            this.tutorialStage = 40;
            tipWithoutPortrait = false;

            this.secretaryImage = null;
          }
          break;
        default:
          break;
        }
      }
    } else {
      this.activeArrow = 0;
      // Held direction keys pan 16 pixels per frame within the map limits, and activeArrow records
      // which arrow to animate.
      if (isHeld(4096))
      {
        if (cameraY >= screenHeight - this.mapView.getPixelHeight() + 16)
            cameraY -= 16;
        this.activeArrow = 2;
      }
      if (isHeld(2048))
      {
        if (cameraY <= -16)
            cameraY += 16;
        this.activeArrow = 1;
      }
      if (isHeld(16384))
      {
        if (cameraX >= screenWidth - this.mapView.getPixelWidth() + 80)
            cameraX -= 16;
        this.activeArrow = 4;
      }
      if (isHeld(8192))
      {
        if (cameraX <=-80)
            cameraX += 16;
        this.activeArrow = 3;
      }
      // Back opens the restaurant menu on the staff entry, except in stage 26, which waits for the
      // player to open for business.
      if ((isJustPressed(524288)) && (this.tutorialStage != 26)) {
        this.restaurantMenuIndex = 2;
        currentScreen = 39;
      }
      // Mask 262144 opens the purchase menu outside the prologue; keys are cleared so the press
      // does not carry over.
      if ((isJustPressed(262144)) && (!this.inPrologue)) {
        this.currentScreen = 50;
        this.buyMenuIndex = 0;
        clearKeys();
      }

      // Mask 131072 (key codes 35 and 106) shows the level goal.
      if (isJustPressed(131072))
      {


        this.centered = true;
        showDialog("本关目标|金钱："+levelGoals[currentRestaurant][0]+"|人气："+levelGoals[currentRestaurant][1], currentScreen, currentScreen, 1, true);
      }

    }

    this.cameraXOffset = cameraX;
    this.cameraYOffset = cameraY + this.mapView.getPixelHeight() / 2;


    // An open tutorial dialog stops the simulation while the camera still moves.
    if (this.dialogActive)
      return;
    for (int i = 0; i < rooms.size(); i++) {
      ((Room)rooms.elementAt(i)).update();
    }
    for (int i = 0; i < staffList.size(); i++) {
      Customer s = (Customer)staffList.elementAt(i);
      s.update();
    }
    refreshDrawList(false);

    updateGroups();

    spawnGroups();
    if ((!this.levelNotStarted) && (!this.closedForDay))
    {
      // The clock only runs while trading; the dish upgrade timer runs either way.
      updateClock();
    }

    updateUpgrade();

    // Timed stages count tutorialDelay down once per frame: stage 32 starts event 4, stage 36
    // starts the prologue credits, and the rest open the next text.
    if ((this.tutorialStage == 6) || (this.tutorialStage == 26) || (this.tutorialStage == 29) || (this.tutorialStage == 32) ||
      (this.tutorialStage == 33) || (this.tutorialStage == 36)) {
      this.tutorialDelay -= 1;
      if (this.tutorialDelay < 0)
      {
        if (this.tutorialStage == 32) {
          this.tutorialPage = 0;
          this.tutorialStage += 1;
          startEvent(null, 4);
          this.dialogActive = false;
        } else if (this.tutorialStage == 36) {
          this.tutorialDelay = 20;
          this.tutorialPage = 0;
          this.tutorialStage = 40;
          this.creditLines = wrapText(this.campaignScript, screenWidth / 3 * 2);
          this.creditsShowing = true;
          this.creditsRect = new int[2];
          this.creditsRect[0] = screenHeight;
          this.creditsY = screenHeight;
          this.dialogActive = false;
        }
        else {
          this.tutorialDelay = 20;
          this.tutorialPage = 0;
          this.tutorialStage += 1;

          wrapTutorialText(this.tutorialTexts[this.tutorialStage], this.portraitTextBox[2], this.portraitTextBox[3]);


          this.dialogActive = true;
          tipWithoutPortrait = false;
        }
      }
    }
  }

  private void spawnGroups() {
    // No new guests after 22:00, and none while a group is still walking in (arrivingGuest).
    if (dayClock >= 22) {
      return;
    }

    if (arrivingGuest != null) {
      return;
    }
    spawnCooldown -= 1;
    if (spawnCooldown < 0) {
      // After each try the cooldown is set to a random 10 to 49 frames.
      spawnCooldown = (10 + Math.abs(random.nextInt() % 40));

      for (int i = 0; i < staffList.size(); i++) {
        Customer sp = (Customer)staffList.elementAt(i);
        // Each receptionist (type 3) without a group spawns one; spawnedGroup stays set until
        // runTask seats or drops that group.
        if ((sp.type == 3) && (!sp.spawnedGroup))
        {
          sp.spawnedGroup = true;


          // 2 + abs(n % 7) gives 2 to 8; 7 and 8 fold back to 2, so pairs come up more often than
          // other sizes.
          int groupSize = 2 + Math.abs(random.nextInt() % 7);

          if (groupSize > 6) {
            groupSize = 2;
          }

          Vector members = new Vector();
          for (int i1 = 0; i1 < groupSize; i1++) {
            Customer s = new Customer(7, Math.abs(random.nextInt() % 8));
            members.addElement(s);

            if (i1 == 0)
            {

              // The first guest marks the group as still arriving, which blocks new spawns.
              arrivingGuest = s;
            }
          }

          CustomerGroup g = new CustomerGroup(0, sp, members, 50);
          // The group waits sizeW / 2 frames for a free table, trying every eighth frame.
          g.count = (sp.sizeW / 2);
          g.delay = 5;

          activeGroups.addElement(g);
        }
      }
    }
  }

  private void updateGroups() {
    for (int i = 0; i < activeGroups.size(); i++) {
      CustomerGroup g = (CustomerGroup)activeGroups.elementAt(i);

      // Each task is advanced once; finished ones are only collected here and removed after the
      // loop so indexes stay valid.
      runTask(g);

      if (g.state == 2)
      {
        finishedGroups.addElement(g);
      }
    }

    for (int i = 0; i < finishedGroups.size(); i++) {
      CustomerGroup g = (CustomerGroup)finishedGroups.elementAt(i);
      for (int j = 0; j < activeGroups.size(); j++) {
        CustomerGroup t = (CustomerGroup)activeGroups.elementAt(j);
        if (g.equals(t)) {

          activeGroups.removeElement(t);

          break;
        }
      }
    }
    finishedGroups.removeAllElements();


    // Tasks made by runTask in addedGroups join after the pass and start next frame. Type 7 tasks
    // add to activeGroups directly, and because the loop reads size() again those new tasks run in
    // this same pass.
    for (int i = 0; i < addedGroups.size(); i++) {
      activeGroups.addElement(addedGroups.elementAt(i));
    }
    addedGroups.removeAllElements();
  }

  private void updateClock()
  {
    clockTick += 1;

    // One game minute every 7 frames; at 66 ms a frame the day from 10:00 to 22:00 takes 720 * 7 =
    // 5040 frames, about 5.5 minutes.
    if (clockTick > 6)
    {
      clockTick = 0;

      minuteCount += 1;
      clockMinute += 1;

      if (clockMinute > 59)
      {
        clockMinute = 0;

        dayClock += 1;
      }
    }

    // At exactly 12:00 a notice appears when no cleaner (type 4) is hired, whether free or
    // stationed.
    if ((dayClock == 12) && (clockMinute == 0) && (clockTick == 0))
    {
      boolean hasCleaner = false;
      for (int i = 0; i < staffList.size(); i++) {
        if (((Customer)staffList.elementAt(i)).type == 4) {
          hasCleaner = true;
          break;
        }
      }
      for (int i = 0; i < activeSprites.size(); i++) {
        if (((Customer)activeSprites.elementAt(i)).type == 4) {
          hasCleaner = true;
          break;
        }
      }

      if (!hasCleaner) {
        showDialog("餐厅太脏需要保洁员", currentScreen, currentScreen, 0, false);
      }
    }

    // Negative money shows a debt notice on the hour at 12, 15, 18 and 21.
    if ((dayClock % 3 == 0) && (clockMinute == 0) && (clockTick == 0) && (money < 0)) {
      showDialog("出现负债", currentScreen, currentScreen, 0, false);
    }

    // During even hours before 22, every frame gives each idle cleaner a new type 7 task.
    if ((dayClock < 22) && (dayClock % 2 == 0)) {
      for (int i = 0; i < staffList.size(); i++) {
        Customer c = ((Customer)staffList.elementAt(i));
        if ((c.type == 4) && (c.state == 0)) {

          CustomerGroup group = new CustomerGroup(7, c);

          group.count = 10;
          group.delay = 5;

          activeGroups.addElement(group);
        }
      }
    }

    if (!this.inPrologue) {
      updateMoodAndEvents();
    }

    // The day closes at 22:00 or later once no tasks remain: the clock resets, then popularity,
    // wages and dismissals are settled as in settleRound.
    if ((dayClock >= 22) &&  (activeGroups.size() == 0)) {
      clockTick = 0;
      minuteCount = 0;
      dayClock = 10;
      clockMinute = 0;
      if (departedStaff == null) {
        departedStaff = new Vector();
      } else if (!this.departedStaff.isEmpty()) {
        this.departedStaff.removeAllElements();
      }

      for (int i = 0; i < rooms.size(); i++) {
        Room r = (Room)rooms.elementAt(i);
        if ((r.type == 2) || (r.type == 3)) {
          popularity += r.sizeX * 2 + 1;
        }
      }
      int wagesPaid = 0;
      Vector dismissedStaff = new Vector();
      for (int i = 0; i < staffList.size(); i++) {
        Customer r = (Customer)staffList.elementAt(i);
        if (r.dismissed) {
          dismissedStaff.addElement(r);
        } else {
          wagesPaid += r.cost;
          money -= r.cost;
          if (r.mood > 2) r.mood -= 2;
        }
      }
      for (int i = 0; i < dismissedStaff.size(); i++) {
        Customer s = (Customer)dismissedStaff.elementAt(i);
        for (int j = 0; j < staffList.size(); j++) {
          Customer m = (Customer)staffList.elementAt(j);
          if (s.equals(m)) {
            this.departedStaff.addElement(m);
            Catalog.staffCount[m.type] -= 1;
            staffList.removeElement(m);

            break;

          }
        }

      }

      dismissedStaff.removeAllElements();

      for (int i = 0; i < activeSprites.size(); i++) {
        Customer r = (Customer)activeSprites.elementAt(i);
        if (r.dismissed) {
          dismissedStaff.addElement(r);

        } else {
          wagesPaid += r.cost;
          money -= r.cost;
          if (r.mood > 2) { r.mood -= 2;}
        }
      }
      for (int i = 0; i < dismissedStaff.size(); i++) {
        Customer s = (Customer)dismissedStaff.elementAt(i);
        for (int j = 0; j < activeSprites.size(); j++) {
          Customer m = (Customer)activeSprites.elementAt(j);
          if (s.equals(m)) {
            Catalog.staffCount[m.type] -= 1;

            for (int k = 0; k < rooms.size(); k++) {
              Room n = (Room)rooms.elementAt(k);
              if (n.type == m.type - 1)
              {

                this.departedStaff.addElement(m);

                n.queue.removeElement(m);

                if (n.queue.size() == 0) {
                  if (n.type == 0) {
                    n.hasChef = 0;
                  } else if (n.type == 1) n.hasCashier = 0;
                }

                break;
              }
            }
            activeSprites.removeElement(m);

            break;
          }
        }
      }
      dismissedStaff.removeAllElements();
      // Totals: expense = earlier expenses + ingredients + wages, and profit = income - expense.
      // Income 3000, ingredients 800 and wages 1200 give expense 2000 and profit 1000.
      dayTotals[3] = wagesPaid;
      dayTotals[1] = dayTotals[1] + dayTotals[0] + dayTotals[3];
      if (dayTotals[2] < 0) dayTotals[2] = 0;
      dayTotals[4] = (dayTotals[2] - dayTotals[1]);

      this.alternateFrame = false;
      resetStaffAndRooms();

      closedForDay = true;
      currentScreen = 39;
      this.restaurantMenuIndex = 2;


      // The restaurant menu opens in closed mode with the daily summary showing; negative money
      // also sets debtWarned for the summary's debt prompt.
      this.dayResultShown = true;

      if (money < 0) { debtWarned = true;
      }
    }

    // Debt hours count only on the hour while money is negative. After more than 3 a box offers
    // the debt purchase and debtHours becomes 50, so declining or failing the purchase makes the
    // next frame's > 40 check close the level and open the world map.
    if (money >= 0) {
      debtHours = 0;
    } else {
      if (debtHours > 40) {
        releaseResources();
        loadMapImages();
        this.currentScreen = 4;
        this.debtHours = 0;
      }
      if ((clockMinute == 0) && (clockTick == 0)) {
        this.debtHours += 1;

        if (this.debtHours > 3)
        {
          this.centered = true;
          this.debtHours = 50;

          showDialog("经营不善,|餐厅即将倒闭|是否继续经营",  49,currentScreen, 2, true);
          this.returnScreen = currentScreen;

          this.purchaseId = 2;
        }
      }
    }

    // Both goals must be strictly passed. The first time only a message shows; on a later frame
    // the prologue or final restaurant plays credits, and any other restaurant returns to the map.
    if ((money > levelGoals[currentRestaurant][0]) && (popularity > levelGoals[currentRestaurant][1]))
    {
      if (!goalReached)
      {
        this.centered = true;
        showDialog("达到目标", currentScreen, currentScreen, 1, true);

        this.goalReached = true;
      }
      else if ((this.inPrologue) || (currentRestaurant == 7)) {
        if (this.inPrologue) {
          this.creditLines = wrapText(this.campaignScript, screenWidth / 3 * 2);
        } else {
          this.creditLines = wrapText(this.endingScript, screenWidth / 3 * 2);
        }
        this.creditsShowing = true;
        this.creditsRect = new int[2];
        this.creditsRect[0] = screenHeight;
        this.creditsY = screenHeight;
      } else {
        releaseResources();

        loadMapImages();
        this.currentScreen = 4;
        this.goalReached = false;
        // A new restaurant is unlocked only when the one just finished was the highest unlocked
        // one, and the map selection moves to it.
        if ((currentRestaurant == highestRestaurant) && (highestRestaurant < this.levelNames.length - 1)) {
          highestRestaurant += 1;


          centered = true;
          showDialog("开启新关卡： " + levelNames[highestRestaurant], currentScreen, currentScreen, 1, true);

          selectedRestaurant = highestRestaurant;

        }
      }
    }
  }
	int[] seekBarMimic;

	/* ticks until the next random event */
	int dayLength2;
	int[][] dishRanges;

	/**
	 * Coins shown by the income popup while a table pays; incomeOffset shifts the popup down by
	 * that many pixels.
	 */
	static int incomeAmount = 0;
	static int incomeOffset = 10;
	static Vector weaveRooms;
	Image popularityIcon;
	Image popularityBar;

	static Image incomeDigits;

	private void resetStaffAndRooms() {
		// Free staff go back near the map origin (receptionists and type 5 at fixed tiles, type 5
		// facing 3) with their action and wait timers cleared.
		for (int i = 0; i < staffList.size(); i++) {
			Customer c = (Customer) staffList.elementAt(i);
			int gx = mapView.originX + Math.abs(random.nextInt() % 2);
			int gy = mapView.originY + Math.abs(random.nextInt() % 2);
			if (c.type == 3) {
				gx = mapView.originX + 1;
				gy = mapView.originY;
			} else if (c.type == 5) {
				gx = mapView.originX + 1;
				gy = mapView.originY + 2;
			}
			boolean inDesk = c.type != 5;
			c.place(gx, gy, inDesk ? 2 : 3);
			c.actionTicks = 0;
			c.waitTicks = 0;
		}
		// Stationed staff rejoin the free list so every hired person is in staffList while closed.
		for (int i = 0; i < activeSprites.size(); i++) {
			staffList.addElement(activeSprites.elementAt(i));
		}
		activeSprites.removeAllElements();
		for (int i = 0; i < rooms.size(); i++) {
			Room room = (Room) rooms.elementAt(i);
			// Tables lose their seated guests; kitchens go back to status 0 and desks to mode 0
			// until staff are stationed again.
			if (room.type == 5) {
				for (int d = 0; d < room.seats.length; d++) {
					room.seats[d] = null;
				}
			} else if (room.type == 0 || room.type == 1) {
				room.queue.removeAllElements();
				if (room.type == 0) {
					room.status = 0;
				} else {
					room.mode = 0;
				}
			}
		}
	}

	private void updateMoodAndEvents() {
		boolean eventStarted = false;
		// Every even hour on the minute each staff member loses one mood point, copied back to its
		// catalog entry. The first one not dismissed whose mood drops below 0 starts event 16, and
		// only one such event starts per check.
		if (clockMinute == 0 && dayClock % 2 == 0 && clockTick == 0) {
			for (int i = 0; i < staffList.size(); i++) {
				Customer c = (Customer) staffList.elementAt(i);
				c.mood--;
				syncStaffState(c);
				System.out.print(c.mood + "|");
				if (!c.dismissed && c.mood < 0) {
					startEvent(c, 0x10);
					eventStarted = true;
					break;
				}
			}
			for (int i = 0; i < activeSprites.size(); i++) {
				Customer c = (Customer) activeSprites.elementAt(i);
				c.mood--;
				syncStaffState(c);
				System.out.print(c.mood + "|");
				if (!c.dismissed && c.mood < 0 && !eventStarted) {
					startEvent(c, 0x10);
					eventStarted = true;
					break;
				}
			}
		}
		// Random events count down only on frames when no mood event started and before 22:00.
		if (!eventStarted && dayClock < 22) {
			eventCountdown--;
			if (eventCountdown < 0) {
				eventCountdown = (2 + Math.abs(random.nextInt() % 4)) * 60 * 6;
				// advances the generator; the value is not used
				random.nextInt();
				// A coin flip picks the money-based or popularity-based list; if the current
				// restaurant's threshold is not passed, nothing happens until the next countdown.
				int row = Math.abs(random.nextInt() % 2);
				if (row == 0 && money > eventThresholds[0][currentRestaurant]) {
					int pick = Math.abs(random.nextInt() % (eventGroups[0].length));
					int type = eventGroups[0][pick];
					AssetLoader event = new AssetLoader(type);
					// Event code BAS needs a placed type-5 room and BJS a placed type-4 room;
					// otherwise the picked event is dropped.
					if ((!event.code.equals("BAS") || Catalog.placedCounts[5] != 0)
							&& (!event.code.equals("BJS") || Catalog.placedCounts[4] != 0)) {
						startEvent(null, type);
					}
				} else if (row == 1 && popularity > eventThresholds[1][currentRestaurant]) {
					int pick = Math.abs(random.nextInt() % (eventGroups[1].length));
					int type = eventGroups[1][pick];
					AssetLoader event = new AssetLoader(type);
					if ((!event.code.equals("BAS") || Catalog.placedCounts[5] != 0)
							&& (!event.code.equals("BJS") || Catalog.placedCounts[4] != 0)) {
						startEvent(null, type);
					}
				}
			}
		}
	}

	private void syncStaffState(Customer c) {
		// Mood is copied to the catalog entry with the same id so the staff screen shows the new
		// value.
		for (int e = 0; e < Catalog.entries.size(); e++) {
			Catalog m = (Catalog) Catalog.entries.elementAt(e);
			if (m.id == c.catalogId) {
				m.mood = c.mood;
				break;
			}
		}
	}

	private void runTask(CustomerGroup task) {
		// Finished tasks do nothing. Each type is one step of a table's service: 0 seat guests, 1
		// take order, 2 cook, 3 carry food, 4 eat, 5 clear table, 6 pay, 7 and 8 cleaner rounds.
		if (task.state == 2) {
			return;
		}
		switch (task.type) {
		case 0:
			if (task.state == 0) {
				for (int i = 0; i < rooms.size(); i++) {
					Room room = (Room) rooms.elementAt(i);
					// Seating is only tried every eighth frame, at a table (type 5) that is in
					// phase 0 and empty and has enough capacity.
					if ((task.count % 8) != 0 || room.type != 5 || room.phase != 0
							|| room.queue.size() != 0 || room.capacity < task.guests.size()) {
						continue;
					}
					task.target = room;
					task.target.queue = task.guests;
					for (int s = 0; s < task.guests.size(); s++) {
						Customer cu = (Customer) task.guests.elementAt(s);
						cu.place(room.positionX, room.positionY, 0);
						task.target.seats[s] = cu;
					}
					// Seated guests get an order task (type 1) that waits up to 100 frames for a
					// waiter.
					CustomerGroup next = new CustomerGroup(1, task.target);
					next.count = 100;
					addedGroups.addElement(next);
					task.state = 2;
					task.owner.spawnedGroup = false;
					arrivingGuest = null;
					break;
				}
				task.count--;
				// When no table is found in time the group is dropped and its receptionist may
				// spawn again.
				if (task.count < 0) {
					task.state = 2;
					task.owner.spawnedGroup = false;
					arrivingGuest = null;
				}
			}
			break;
		case 1:
			if (task.state == 0) {
				task.count--;
				// After the wait runs out, the countdown in duration runs with a warning at 15; at
				// below 0 the guests leave and the seats are cleared.
				if (task.count < 0) {
					if (task.duration == 15) {
						showDialog("服务生太少", currentScreen, currentScreen, 0, false);
						task.target.flashing = true;
						task.target.icon = 3;
					}
					task.duration--;
					if (task.duration < 0) {
						task.target.flashing = false;
						task.state = 2;
						task.target.queue.removeAllElements();
						for (int i = 0; i < task.target.seats.length; i++) {
							task.target.seats[i] = null;
						}
					}
					break;
				}
				for (int i = 0; i < staffList.size(); i++) {
					Customer c = (Customer) staffList.elementAt(i);
					// The first idle waiter (type 0, no action ticks) takes the order: a random
					// dish is chosen, and the waiter walks to a table cell, or the next cell if
					// that one is blocked.
					if (c.type == 0 && c.actionTicks == 0) {
						task.owner = c;
						task.orderedDish = (Dish) Dish.items.elementAt(Math.abs(random.nextInt() % Dish.items.size()));
						int idx = Math.abs(random.nextInt() % task.target.cells.size());
						Cell cell = (Cell) task.target.cells.elementAt(idx);
						if (mapView.isBlocked(cell.left, cell.top)) {
							cell = (Cell) task.target.cells.elementAt((idx + 1) % task.target.cells.size());
						}
						c.assignTask(Customer.WALKING, cell, 1);
						task.state = 1;
						break;
					}
				}
			} else if (task.state == 1) {
				if (task.owner.actionTicks == 0) {
					// A waiter who reached the cell hands a cooking task (type 2) to the first
					// kitchen; a waiter who stopped elsewhere ends the order and empties the
					// table.
					if (task.owner.positionX == task.owner.target.left && task.owner.positionY == task.owner.target.top) {
						task.state = 2;
						for (int i = 0; i < rooms.size(); i++) {
							Room room = (Room) rooms.elementAt(i);
							if (room.type == 0) {
								CustomerGroup next = new CustomerGroup(2, task.target, task.orderedDish, room);
								addedGroups.addElement(next);
								break;
							}
						}
					} else {
						task.target.queue.removeAllElements();
						for (int i = 0; i < task.target.seats.length; i++) {
							task.target.seats[i] = null;
						}
						task.state = 2;
					}
				}
			}
			break;
		case 2:
			if (task.state == 0) {
				// Kitchen status 1 means ready: the dish's ingredients times the number of guests
				// are checked and taken from stock, and cooking lasts 12 frames.
				if (task.kitchen.status == 1) {
					String missing = findMissingStock(task.orderedDish, task.target.queue.size());
					if (missing.equals("ok")) {
						for (int i = 0; i < ingredientStock.length; i++) {
							ingredientStock[i] -= task.orderedDish.ingredients[i] * task.target.queue.size();
						}
						task.count = 12;
						task.kitchen.status = 2;
						task.state = 1;
						// The kitchen cursor moves to the next chef in its queue, wrapping to 0.
						task.kitchen.cursor++;
						if (task.kitchen.cursor >= task.kitchen.queue.size()) {
							task.kitchen.cursor = 0;
						}
						break;
					}
					// Missing stock flashes the table and names what is short once, when duration
					// reaches 15; at below 0 the guests leave.
					if (task.duration == 15) {
						task.target.flashing = true;
						task.target.icon = 3;
						if (!missing.equals("ok")) {
							showDialog(missing + "食材不足", currentScreen, currentScreen, 0, false);
						}
					}
					task.duration--;
					if (task.duration < 0) {
						task.target.flashing = false;
						task.state = 2;
						task.target.queue.removeAllElements();
						for (int i = 0; i < task.target.seats.length; i++) {
							task.target.seats[i] = null;
						}
					}
				} else if (task.kitchen.status == 0) {
					if (task.duration == 15) {
						task.target.flashing = true;
						task.target.icon = 3;
						showDialog("缺少厨师", currentScreen, currentScreen, 0, false);
					}
					task.duration--;
					if (task.duration < 0) {
						task.target.flashing = false;
						task.state = 2;
						task.target.queue.removeAllElements();
						for (int i = 0; i < task.target.seats.length; i++) {
							task.target.seats[i] = null;
						}
					}
				}
			} else if (task.state == 1) {
				task.count--;
				if (task.count < 0) {
					// Finished cooking sets the kitchen to status 3 and queues a serving task
					// (type 3).
					task.kitchen.status = 3;
					task.state = 2;
					CustomerGroup next = new CustomerGroup(3, task.target, task.orderedDish, task.kitchen);
					addedGroups.addElement(next);
				}
			}
			break;
		case 3:
			if (task.state == 0) {
				for (int i = 0; i < staffList.size(); i++) {
					Customer c = (Customer) staffList.elementAt(i);
					if (c.type == 0 && c.actionTicks == 0) {
						task.owner = c;
						task.owner.room = task.target;
						task.owner.kitchen = task.kitchen;
						// An idle waiter walks to a random kitchen cell with action 7, carrying
						// the table and kitchen refs.
						c.assignTask(Customer.WALKING,
								(Cell) task.kitchen.cells.elementAt(Math.abs(random.nextInt() % task.kitchen.cells.size())),
								7);
						task.state = 1;
						break;
					}
				}
			} else if (task.state == 1) {
				if (task.owner.actionTicks == 0) {
					task.state = 2;
					task.target.phase = 1;
					task.target.flashing = true;
					task.target.icon = 0;
					// Food arrives: the table goes to phase 1 and an eating task runs for
					// frameRate * 3 = 45 frames, with delay 65 for the payment timeout.
					CustomerGroup next = new CustomerGroup(4, task.target, task.orderedDish);
					next.count = frameRate * 3;
					next.delay = next.count + 20;
					addedGroups.addElement(next);
				}
			}
			break;
		case 4:
			if (task.state == 0) {
				task.count--;
				if (task.count < 0) {
					task.target.flashing = false;
					task.target.phase = 2;
					for (int i = 0; i < rooms.size(); i++) {
						Room room = (Room) rooms.elementAt(i);
						if (room.type != 1) {
							continue;
						}
						// After eating, a staffed desk in mode 1 takes a payment task (type 6) and
						// a clearing task (type 5) runs for 75 frames.
						if (room.queue.size() > 0 && room.mode == 1) {
							CustomerGroup next = new CustomerGroup(6, task.target.queue, task.orderedDish, room);
							addedGroups.addElement(next);
							next = new CustomerGroup(5, task.target);
							next.count = frameRate * 5;
							addedGroups.addElement(next);
							task.target.queue.removeAllElements();
							for (int s = 0; s < task.target.seats.length; s++) {
								task.target.seats[s] = null;
							}
							task.state = 2;
							break;
						} else if (room.queue.size() == 0) {
							if (task.duration == 15) {
								showDialog("缺少收银员", currentScreen, currentScreen, 0, false);
								task.target.flashing = true;
								task.target.icon = 3;
							}
							task.duration--;
							if (task.duration < 0) {
								task.target.flashing = false;
								CustomerGroup next = new CustomerGroup(5, task.target);
								next.count = frameRate * 5;
								addedGroups.addElement(next);
								task.target.queue.removeAllElements();
								for (int s = 0; s < task.target.seats.length; s++) {
									task.target.seats[s] = null;
								}
								task.state = 2;
							}
						}
					}

					// delay counts down the frames left for payment; when it runs out the cashier
					// is slow, and the guests leave without paying after a warning.
					task.delay--;
					if (task.delay < 0) {
						if (task.duration == 15) {
							showDialog("收银员收费太慢", currentScreen, currentScreen, 0, false);
							task.target.flashing = true;
							task.target.icon = 3;
						}
						task.duration--;
						if (task.duration < 0) {
							task.target.flashing = false;
							task.state = 2;
							task.target.queue.removeAllElements();
							for (int i = 0; i < task.target.seats.length; i++) {
								task.target.seats[i] = null;
							}
							CustomerGroup next = new CustomerGroup(5, task.target);
							next.count = frameRate * 5;
							addedGroups.addElement(next);
						}
					}
				}
			}
			break;

		case 5:
			if (task.state == 0) {
				for (int i = 0; i < staffList.size(); i++) {
					Customer c = (Customer) staffList.elementAt(i);
					if (c.type == 0 && c.actionTicks == 0) {
						task.owner = c;
						task.owner.room = task.target;
						int idx = Math.abs(random.nextInt() % task.target.cells.size());
						Cell cell = (Cell) task.target.cells.elementAt(idx);
						if (mapView.isBlocked(cell.left, cell.top)) {
							cell = (Cell) task.target.cells.elementAt((idx + 1) % task.target.cells.size());
						}
						// Clearing sends an idle waiter to a table cell with action 10.
						c.assignTask(Customer.WALKING, cell, 10);
						task.state = 1;
						break;
					}
				}
			} else if (task.state == 1) {
				if (task.owner.actionTicks == 0) {
					task.state = 2;
				}
			}
			break;

		case 6:
			if (task.state == 0) {
				// Payment takes cashier sizeW / 2 frames, picks a random guest to show at the desk
				// and moves the desk cursor.
				task.count = ((Customer) task.desk.queue.elementAt(task.desk.cursor)).sizeW / 2;
				task.desk.mode = 2;
				task.desk.customers = task.guests;
				int idx = Math.abs(random.nextInt() % task.desk.customers.size());
				Customer customer = (Customer) task.desk.customers.elementAt(idx);
				task.desk.currentCustomer = customer;
				task.desk.flashing = true;
				task.desk.icon = 1;
				task.state = 1;
				task.desk.cursor++;
				if (task.desk.cursor >= task.desk.queue.size()) {
					task.desk.cursor = 0;
				}
			} else if (task.state == 1) {
				// At 15 frames left the income popup appears; at the end money and income rise by
				// dish value times guests and popularity by 1.
				if (task.count == 15) {
					incomePopupShown = true;
					incomeAmount = task.orderedDish.value * task.guests.size();
					incomeOffset = 10;
				}
				task.count--;
				if (task.count < 0) {
					money += task.orderedDish.value * task.guests.size();
					dayTotals[2] += task.orderedDish.value * task.guests.size();
					incomePopupShown = false;
					incomeAmount = 0;
					popularity += 1;
					task.desk.customers = null;
					task.desk.mode = 1;
					task.desk.flashing = false;
					task.state = 2;
				}
			}
			break;

		case 7:
			if (task.state == 0) {
				// Each time the cleaner is idle a wander task (type 8) is added, until delay runs
				// out, giving delay + 1 wanders.
				if (task.owner.actionTicks == 0) {
					CustomerGroup next = new CustomerGroup(8, task.owner);
					next.count = task.count;
					activeGroups.addElement(next);

					task.delay--;
					if (task.delay < 0) {
						task.state = 2;
					}
				}
			}
			break;

		case 8:
			if (task.state == 0) {
				// Random tile with x in 0 to size-4 and y in 3 to size-1; a blocked tile ends the
				// task with no move.
				int a = Math.abs(random.nextInt() % (mapView.size - 3));
				int b = 3 + Math.abs(random.nextInt() % (mapView.size - 3));
				if (!mapView.isBlocked(a, b)) {
					Cell n = new Cell(a, b);
					n.count = 1;
					task.owner.assignTask(Customer.WALKING, n, 10);
					task.state = 1;
				} else {
					task.state = 2;
				}
			} else if (task.state == 1) {
				if (task.owner.actionTicks == 0)
					task.state = 2;
			}
			break;
		}
	}

	public void drawIncomePopup(Graphics g) {
		int x = moneyPos[0] + 3 + 88;
		int y = moneyPos[1] + 30;
		char[] digits = String.valueOf(incomeAmount).toCharArray();
		// Coin popup: a plus sign (column 80) then digits right-aligned at the money display,
		// shifted down by incomeOffset.
		drawImageClipped(g, incomeDigits, 80, 0, 8, 10, 0, x - ((digits.length + 1) * 8 + 1), y - 10 + incomeOffset, 0);
		for (int i = 0; i < digits.length; ++i) {
			drawImageClipped(g, incomeDigits, (digits[i] - '0') * 8, 0, 8, 10, 0, x - (digits.length - i) * 8,
					y - 10 + incomeOffset, 0);
		}
		x = progressPos[0] + 17;
		y = progressPos[1] + popularityBar.getHeight() + 2;
		g.drawImage(popularityIcon, x, y + incomeOffset, 0);
		// The popularity popup always shows plus one (column 8 is the digit 1), matching the +1
		// payment gives.
		drawImageClipped(g, incomeDigits, 80, 0, 8, 10, 0, x + popularityIcon.getWidth() + 1, y + incomeOffset, 0);
		drawImageClipped(g, incomeDigits, 8, 0, 8, 10, 0, x + popularityIcon.getWidth() + 10, y + incomeOffset, 0);
	}

	public void drawDailySummary(Graphics g) {
		drawFramedBox(g, summaryPanel);
		// The summary has two pages: departed staff by role and name, or the day's totals; a
		// single confirm button is drawn under either page.
		if (showingDepartures) {
			g.setColor(0xffffff);
			g.drawString("本日离职员工", screenWidth / 2, summaryPanel[1] + 20, 17);
			int k = summaryPanel[1] + 20 + lineHeight + 15;
			for (int j = 0; j < departedStaff.size(); ++j) {
				Customer gr = (Customer) departedStaff.elementAt(j);
				g.drawString(Catalog.staffNames[gr.type] + "  " + gr.name, screenWidth / 2, k + j * (lineHeight + 1), 17);
			}
		} else {
			g.setColor(0xffffff);
			g.drawString("本日结算", screenWidth / 2, summaryPanel[1] + 20, 17);
			g.drawString("当前人气", summaryPanel[0] + 20, summaryPanel[1] + 50, 0);
			g.drawString("" + popularity, summaryPanel[0] + 140, summaryPanel[1] + 50, 0);
			g.drawString("员工支出", summaryPanel[0] + 20, summaryPanel[1] + 50 + lineHeight + 2, 0);
			g.drawString("" + dayTotals[3], summaryPanel[0] + 140, summaryPanel[1] + 50 + lineHeight + 2, 0);
			g.drawString("食材支出", summaryPanel[0] + 20, summaryPanel[1] + 50 + 2 * (lineHeight + 2), 0);
			g.drawString("" + dayTotals[0], summaryPanel[0] + 140, summaryPanel[1] + 50 + 2 * (lineHeight + 2), 0);
			g.drawString("总支出", summaryPanel[0] + 20, summaryPanel[1] + 50 + 3 * (lineHeight + 2), 0);
			g.drawString("" + dayTotals[1], summaryPanel[0] + 140, summaryPanel[1] + 50 + 3 * (lineHeight + 2), 0);
			g.drawString("总收入", summaryPanel[0] + 20, summaryPanel[1] + 50 + 4 * (lineHeight + 2), 0);
			g.drawString("" + dayTotals[2], summaryPanel[0] + 140, summaryPanel[1] + 50 + 4 * (lineHeight + 2), 0);
			g.drawString("盈利", summaryPanel[0] + 20, summaryPanel[1] + 50 + 5 * (lineHeight + 2), 0);
			g.drawString("" + dayTotals[4], summaryPanel[0] + 140, summaryPanel[1] + 50 + 5 * (lineHeight + 2), 0);
		}
		drawImageClipped(g, buttonSheet, 0, 48, 46, 16, 0, buttonX2[0] + buttonX2[2] / 2 - 23, summaryPanel[1]
				+ summaryPanel[3] - 26, 0);
	}

	private String findMissingStock(Dish dish, int guestCount) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < ingredientStock.length; i++) {
			// An ingredient is short when per-guest need times guests is above stock: 2 per guest
			// for 3 guests needs 6, more than 5 in stock.
			if (dish.ingredients[i] * guestCount > ingredientStock[i]) {
				sb.append("," + shopItemNames[i]);
			}
		}
		// Names are joined as ",A,B" and the leading comma removed; "ok" means nothing is short.
		if (sb.length() > 0) {
			sb.deleteCharAt(0);
		} else {
			sb.append("ok");
		}
		return sb.toString();
	}
	/**
	 * Starting stock of every ingredient for each restaurant index, set by resetLevelState.
	 */
	static int[] startStock = { 100, 95, 90, 85, 80, 70, 70, 70 };
	Image iconSheet;
	Image barSheet;
	Image clockFrame;
	Image digitsSheet;
	Image hudSheet;
	Image imageLabel;
	static Image heartImage;
	Image imageWarn;
	Image imageInfo;
	int musicTrack;
	int pressX;
	int pressY;
	int lastPointerX;
	int lastPointerY;

	public void updateWorldMap() {
		if (isJustPressed(2048)) {
			// Selection wraps over 0 to 7 and is then capped at highestRestaurant. With highest 2,
			// moving up from 0 wraps to 7 and lands on 2.
			this.selectedRestaurant--;
			if (this.selectedRestaurant < 0)
				this.selectedRestaurant = 7;
			this.selectedRestaurant = this.selectedRestaurant > this.highestRestaurant ? this.highestRestaurant : this.selectedRestaurant;
			this.animFrame = 0;
			this.hintShown = false;
		}
		if (isJustPressed(4096)) {
			this.selectedRestaurant++;
			if (this.selectedRestaurant > 7)
				this.selectedRestaurant = 0;
			this.selectedRestaurant = this.selectedRestaurant > this.highestRestaurant ? this.highestRestaurant : this.selectedRestaurant;
			this.animFrame = 0;
			this.hintShown = false;
		}
		// Back opens or closes the leave-to-menu box; mask 0x40000 (262144) confirms it while it
		// is shown.
		if (isJustPressed(524288))
			if (this.confirmingExit) {
				this.confirmingExit = false;
			} else {
				this.confirmingExit = true;
				this.wrapMessageBoxText("\u662f\u5426\u9000\u56de\u5230\u4e3b\u83dc\u5355\uff1f\u8bb0\u5f55\u8fd8\u6ca1\u6709\u4fdd\u5b58\u3002",
						GameCanvas.screenWidth - 30);
				this.confirmAction = 2;
			}
		if (isJustPressed(0x40000) && this.confirmingExit) {
			this.currentScreen = 101;
			this.releaseMapImages();
			this.loadMenuImages();
			this.confirmingExit = false;
		}
		if (isJustPressed(32768)) {
			if (this.unlocks[0])
				this.firstPaidRestaurant = 9;
			// Selecting the highest restaurant when it is the paid one asks to buy it (purchase id
			// 1) instead of loading it.
			if (this.highestRestaurant == this.firstPaidRestaurant && this.selectedRestaurant == this.highestRestaurant) {
				this.centered = true;
				this.returnScreen = this.currentScreen;
				switch (this.firstPaidRestaurant) {
				case 1:
					this.purchaseId = 1;
					break;
				}
				this.showDialog("\u662f\u5426\u5f00\u542f\u65b0\u5173\u5361"
						+ this.levelNames[this.highestRestaurant], 49, this.currentScreen, 2, true);
			} else {
				// Other selections load the level: money from startMoney, tutorial from stage 0
				// for restaurant 0 or 37 elsewhere, closed for building, loading task 0.
				currentRestaurant = this.selectedRestaurant;
				GameCanvas.money = this.startMoney[currentRestaurant];
				this.levelNotStarted = true;
				this.inPrologue = false;
				this.tutorialStage = this.selectedRestaurant == 0 ? 0 : 37;
				this.dialogActive = false;
				this.closedForDay = true;
				this.dayResultShown = false;
				this.menuBackgroundImage = null;
				this.menuLabelsImage = null;
				this.restaurantMenuIndex = 2;
				this.currentScreen = 2010;
				this.loadLoadingImages();
				this.buttonCount = 0;
				this.loadingTask = 0;
				this.loadFinished = false;
				this.loadingThread = new Dialog(this);
				this.loadingThread.start();
			}
		}
		// animFrame cycles 0 to 5, and the name label appears once it first reaches 5, about five
		// frames after the selection changes.
		this.animFrame = ++this.animFrame > 5 ? 0 : this.animFrame;
		if (this.animFrame == 5 && !this.hintShown)
			this.hintShown = true;
	}

	private void resetLevelState() {
		// Per-level reset: clock at 10:00, cursors at 0, stock at the restaurant's starting value,
		// and placed counts and staff counts cleared.
		this.closedForDay = false;
		this.alternateFrame = false;
		GameCanvas.incomePopupShown = false;
		this.currentItem = 0;
		this.staffCursor = 0;
		this.selectedItem = 0;
		this.dishIndex = 0;
		GameCanvas.dayClock = 10;
		GameCanvas.clockMinute = 0;
		for (int idx = 0; idx < GameCanvas.ingredientStock.length; idx++)
			GameCanvas.ingredientStock[idx] = GameCanvas.startStock[currentRestaurant];
		for (int idx = 0; idx < Catalog.placedCounts.length; idx++)
			Catalog.placedCounts[idx] = 0;
		for (int idx = 0; idx < Catalog.staffCount.length; idx++)
			Catalog.staffCount[idx] = 0;
	}

	public void restartLevel() {
		this.resetLevelState();
		this.loadLevelResources();
		// Restaurant 0 starts with tutorial stage 0 open.
		if (this.tutorialStage == 0) {
			this.wrapTutorialText(this.tutorialTexts[0], this.portraitTextBox[2], this.portraitTextBox[3]);
			this.dialogActive = true;
		}
	}

	private void initTutorial() {
		// The prologue plays in the last restaurant with 10000000 coins, 3000 popularity and free
		// decor, loads the fixed teach.bin layout, and starts at timed tutorial stage 6.
		currentRestaurant = 7;
		GameCanvas.money = 10000000;
		GameCanvas.popularity = 3000;
		GameCanvas.dayClock = 10;
		GameCanvas.clockMinute = 0;
		this.levelNotStarted = false;
		GameCanvas.allDecorBought = true;
		this.inPrologue = true;
		this.menuBackgroundImage = null;
		this.menuLabelsImage = null;
		this.restaurantMenuIndex = 2;
		this.tutorialStage = 6;
		this.dialogSubStep = 0;
		this.dialogActive = false;
		this.resetLevelState();
		this.loadLevelResources();
		this.loadLevelData("/teach.bin");
		for (int idx = 0; idx < GameCanvas.ingredientStock.length; idx++)
			GameCanvas.ingredientStock[idx] = 500;
		this.tutorialDelay = 2;
	}

	// Reads rooms, placed staff and unplaced staff from a level file,
	// then puts the chefs in the kitchens and the cashiers at the cashier desks.
	public void loadLevelData(String path) {
		// Layout, all big-endian ints from DataInputStream: a room count then 6 ints per room; a
		// placed-staff count then 7 ints each; an unplaced-staff count then 4 ints each.
		InputStream stream = "".getClass().getResourceAsStream(path);
		DataInputStream dataStream = new DataInputStream(stream);
		try {
			int count = dataStream.readInt();
			for (int idx = 0; idx < count; idx++) {
				int roomType = dataStream.readInt();
				int roomW = dataStream.readInt();
				int roomH = dataStream.readInt();
				int roomX = dataStream.readInt();
				int roomY = dataStream.readInt();
				int roomFacing = dataStream.readInt();
				Room room = new Room(roomType, roomW, roomH);
				room.setPosition(roomX, roomY, roomFacing);
				GameCanvas.rooms.addElement(room);
				Catalog.placedCounts[roomType]++;
			}
			this.mapView.setRooms(GameCanvas.rooms);
			int staffCount = dataStream.readInt();
			for (int idx = 0; idx < staffCount; idx++) {
				int staffType = dataStream.readInt();
				int staffLook = dataStream.readInt();
				int staffX = dataStream.readInt();
				int staffY = dataStream.readInt();
				int staffFacing = dataStream.readInt();
				int staffId = dataStream.readInt();
				int staffPrice = dataStream.readInt();
				Customer customer = new Customer(staffType, staffLook);
				customer.place(staffX, staffY, staffFacing);
				customer.catalogId = staffId;
				customer.cost = staffPrice;
				customer.selected = false;
				int entryIndex = 0;
				while (entryIndex < Catalog.entries.size()) {
					Catalog entry = (Catalog) Catalog.entries.elementAt(entryIndex);
					if (entry.id != customer.catalogId) {
						entryIndex++;
					} else {
						// A matching catalog entry is marked hired and takes the price from the
						// file; waiters get multiplier = price / 100.
						entry.price = staffPrice;
						entry.hired = true;
						customer.cost = entry.price;
						customer.capacity = entry.capacity;
						customer.icon = entry.icon;
						if (customer.type == 0)
							customer.multiplier = customer.cost / 100;
						break;
					}
				}
				GameCanvas.staffList.addElement(customer);
				Catalog.staffCount[staffType]++;
			}
			int extraCount = dataStream.readInt();
			for (int idx = 0; idx < extraCount; idx++) {
				int extraType = dataStream.readInt();
				int extraLook = dataStream.readInt();
				int extraId = dataStream.readInt();
				int extraPrice = dataStream.readInt();
				Customer customer = new Customer(extraType, extraLook);
				customer.catalogId = extraId;
				customer.cost = extraPrice;
				customer.selected = false;
				GameCanvas.staffList.addElement(customer);
				Catalog.staffCount[extraType]++;
				int entryIndex = 0;
				while (entryIndex < Catalog.entries.size()) {
					Catalog entry = (Catalog) Catalog.entries.elementAt(entryIndex);
					if (entry.id != customer.catalogId) {
						entryIndex++;
					} else {
						entry.price = extraPrice;
						entry.hired = true;
						customer.capacity = entry.capacity;
						customer.cost = entry.price;
						customer.icon = entry.icon;
						break;
					}
				}
			}
			// As at business start, chefs and cashiers are then moved from the free list into
			// kitchen and desk queues.
			Vector chefs = new Vector();
			Vector cashiers = new Vector();
			for (int idx = 0; idx < GameCanvas.staffList.size(); idx++) {
				Customer customer = (Customer) GameCanvas.staffList.elementAt(idx);
				if (customer.type == 1) {
					chefs.addElement(customer);
				} else if (customer.type == 2)
					cashiers.addElement(customer);
			}
			for (int idx = 0; idx < GameCanvas.rooms.size(); idx++) {
				Room room = (Room) GameCanvas.rooms.elementAt(idx);
				if (room.type == 0) {
					for (int subIdx = 0; subIdx < chefs.size(); subIdx++) {
						room.queue.addElement(chefs.elementAt(subIdx));
						GameCanvas.activeSprites.addElement(chefs.elementAt(subIdx));
						GameCanvas.staffList.removeElement(chefs.elementAt(subIdx));
					}
					if (chefs.size() > 0)
						room.hasChef = 1;
				} else if (room.type == 1) {
					for (int subIdx = 0; subIdx < cashiers.size(); subIdx++) {
						room.queue.addElement(cashiers.elementAt(subIdx));
						GameCanvas.activeSprites.addElement(cashiers.elementAt(subIdx));
						GameCanvas.staffList.removeElement(cashiers.elementAt(subIdx));
					}
					if (cashiers.size() > 0)
						room.hasCashier = 1;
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
			// Interruption of the sleep is ignored and the method simply returns.
			Thread.sleep(millis);
		} catch (Exception ex) {
		}
	}

	public static final void fillBackground(int color, Graphics graphics) {
		// Resets the clip first so the fill always covers the whole screen.
		graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		graphics.setColor(color);
		graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
	}

	public final void startGame(int startScreen, GameMIDlet gameMidlet, int mode) {
		this.lastTickTime = System.currentTimeMillis();
		GameCanvas.handsetType = 0;
		this.splashScreen = new GameTimer();
		this.currentScreen = startScreen;
		GameCanvas.midlet = gameMidlet;
		GameCanvas.instance = this;
		// Resources and shared vectors are created before the game thread starts, so the first
		// frame finds them.
		this.loadStartupResources();
		new Thread(this).start();
	}

	private void loadMapImages() {
		this.animFrame = 0;
		this.hintShown = false;
		try {
			if (this.worldMapImage == null)
				this.worldMapImage = Image.createImage("/worldmap.png");
			if (this.mapArrowImage == null)
				this.mapArrowImage = Image.createImage("/arrow.png");
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	private void releaseMapImages() {
		this.animFrame = 0;
		this.hintShown = false;
		this.worldMapImage = null;
		this.mapArrowImage = null;
	}

	private void loadStartupResources() {
		try {
			this.menuBackgroundImage = Image.createImage("/mainmenubeijing.png");
			this.menuLabelsImage = Image.createImage("/mainmenuzi.png");
			// The four arrows share the "select_lr" sheet, each on its own animation index 0 to 3.
			this.upArrow = new ScrollArrow("select_lr");
			this.upArrow.setAnimation(0);
			this.downArrow = new ScrollArrow("select_lr");
			this.downArrow.setAnimation(1);
			this.leftArrow = new ScrollArrow("select_lr");
			this.leftArrow.setAnimation(2);
			this.rightArrow = new ScrollArrow("select_lr");
			this.rightArrow.setAnimation(3);
			starSprite = new ScrollArrow("star_act");
			starSprite.setAnimation(0);
			this.menuIconsImage = Image.createImage("/gamemenu.png");
			this.menuTipImage = Image.createImage("/menututishikuang.png");
			this.iconSheet = Image.createImage("/shicaibig.png");
			this.smallIngredientIcons = Image.createImage("/shicaismall.png");
			this.panelTitlesImage = Image.createImage("/uizi.png");
			this.barSheet = Image.createImage("/anniubeijing.png");
			this.buttonSheet = Image.createImage("/allbutton.png");
			this.upgradeIcon = Image.createImage("/yanfatu.png");
			this.upgradeBar = Image.createImage("/yanfatiao.png");
			this.clockFrame = Image.createImage("/timetu.png");
			this.digitsSheet = Image.createImage("/timenum.png");
			this.hudSheet = Image.createImage("/timedi.png");
			this.popularityIcon = Image.createImage("/renqitu.png");
			this.popularityBar = Image.createImage("/renqitiao.png");
			this.imageLabel = Image.createImage("/qiandi.png");
			this.moneyIcon = Image.createImage("/qiantu.png");
			GameCanvas.incomeDigits = Image.createImage("/qianupnum.png");
			GameCanvas.heartImage = Image.createImage("/lian.png");
			this.bubbleTailImage = Image.createImage("/talkkuangjian.png");
			this.starIcon = Image.createImage("/star.png");
			this.lockImage = Image.createImage("/lock.png");
			this.imageWarn = Image.createImage("/say_player.png");
			this.imageInfo = null;
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		// Game data and the shared world vectors are created here; every later screen needs them.
		AssetLoader.init();
		Dish.loadData();
		Catalog.init();
		GameCanvas.rooms = new Vector();
		GameCanvas.staffList = new Vector();
		GameCanvas.activeSprites = new Vector();
		GameCanvas.activeGroups = new Vector();
		GameCanvas.addedGroups = new Vector();
		GameCanvas.finishedGroups = new Vector();
		this.currentScreen = 0;
		// The title track is only prepared here; resumeMusic starts it once the player turns music
		// on.
		this.playMusic(0);
	}

	// Draws and advances the star animation; true once it has reached the target frame.
	public boolean animateStar(Graphics graphics, int x, int y, int frameStep, int target) {
		// Returns true at once when the star has already played target cycles; otherwise it draws
		// and steps one frame and returns true on the step that completes the last cycle.
		if (starSprite.getCycles() >= target)
			return true;
		starSprite.render(graphics, x, y, frameStep);
		starSprite.update();
		return starSprite.getCycles() == target;
	}

	protected void playMusic(int track) {
		this.musicTrack = track;
		// Track 3 plays once and every other track loops forever (-1).
		this.musicLoops = this.musicTrack == 3 ? 1 : -1;
		// An existing player is kept, so changing track needs stopMusic first, as switchMusic
		// does.
		if (this.musicPlayer != null)
			return;
		try {
			this.musicStream = this.getClass()
					.getResourceAsStream("/sound" + track + ".mid");
			// The player is realized and prefetched with volume 60 but not started; the stream is
			// closed after prefetch.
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
			// Only a started player is stopped, so calling this twice does nothing more.
			if (this.musicPlayer != null && this.musicPlayer.getState() == Player.STARTED)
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
			// The player is brought up to PREFETCHED from whatever state it is in, then started; a
			// started or closed player is left as it is.
			switch (this.musicPlayer.getState()) {
			case Player.UNREALIZED:
				this.musicPlayer.prefetch();
				this.musicPlayer.realize();
				this.musicPlayer.start();
				break;
			case Player.REALIZED:
				this.musicPlayer.prefetch();
				this.musicPlayer.start();
				break;
			case Player.PREFETCHED:
				this.musicPlayer.start();
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	protected void switchMusic(int track) {
		// The new track is left paused; callers call resumeMusic when music is on.
		this.pauseMusic();
		this.stopMusic();
		this.playMusic(track);
		this.pauseMusic();
	}

	protected void pointerReleased(int pointerX, int pointerY) {
		this.lastPointerX = pointerX;
		this.lastPointerY = pointerY;
		// Lifting the pointer on the game screen releases all four direction keys.
		if (this.currentScreen == 3) {
			this.releaseKeys(2048);
			this.releaseKeys(4096);
			this.releaseKeys(8192);
			this.releaseKeys(16384);
		}
	}

	protected void pointerDragged(int pointerX, int pointerY) {
		this.lastPointerX = pointerX;
		this.lastPointerY = pointerY;
	}

	protected void pointerPressed(int pointerX, int pointerY) {
		this.pressX = pointerX;
		this.pressY = pointerY;
		this.lastPointerX = pointerX;
		this.lastPointerY = pointerY;
	}

	protected void pressKeys(int keyMask) {
		// Injects a press: it reaches isJustPressed at the next updateKeys snapshot.
		GameCanvas.pressed |= keyMask;
		GameCanvas.heldKeys |= keyMask;
	}

	protected void releaseKeys(int keyMask) {
		GameCanvas.releasedKeys |= keyMask;
		GameCanvas.held &= ~keyMask;
	}

	private void loadSlotFlags(boolean reset) {
		try {
			// reset deletes the whole store first, giving defaults on the next open.
			if (reset)
				RecordStore.deleteRecordStore("cai30");
			RecordStore store = RecordStore.openRecordStore("cai30", true);
			ByteArrayInputStream bytesIn = null;
			// Layout: 4 slot booleans, firstPaidRestaurant as an int, allDecorBought as a boolean;
			// values outside 1 to 9 fall back to 1.
			if (store.getNumRecords() == 0) {
				for (int idx = 0; idx < this.slotUsed.length; idx++)
					this.slotUsed[idx] = false;
				this.firstPaidRestaurant = 1;
			} else {
				byte[] data = new byte[store.getRecordSize(1)];
				store.getRecord(1, data, 0);
				bytesIn = new ByteArrayInputStream(data);
				DataInputStream dataIn = new DataInputStream(bytesIn);
				for (int idx = 0; idx < this.slotUsed.length; idx++)
					this.slotUsed[idx] = dataIn.readBoolean();
				this.firstPaidRestaurant = dataIn.readInt();
				GameCanvas.allDecorBought = dataIn.readBoolean();
				if (this.firstPaidRestaurant < 1 || this.firstPaidRestaurant > 9)
					this.firstPaidRestaurant = 1;
			}
			store.closeRecordStore();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void saveSlotFlags() {
		try {
			RecordStore store = RecordStore.openRecordStore("cai30", true);
			ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
			DataOutputStream dataOut = new DataOutputStream(bytesOut);
			// Written in the same order loadSlotFlags reads.
			for (int idx = 0; idx < this.slotUsed.length; idx++)
				dataOut.writeBoolean(this.slotUsed[idx]);
			dataOut.writeInt(this.firstPaidRestaurant);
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

    int buttonCooldown = 0;
    int iconFade = 0;
    int iconFadeDir = 0;
    int draggingState = 0;
    int shootCountdown;
    int dialogButton = 0;

    boolean placeRoomMode = false;
    boolean draggingLock = true;
    boolean roomBtnLock = false;
    Image[] frameImages;

    public void loadGame(int slot, boolean clearFirst) {
        try {

            // clearFirst deletes the slot's store, so the open below creates an empty one and
            // nothing is loaded.
            if(clearFirst) {
                RecordStore.deleteRecordStore("guo" + slot);
            }

            RecordStore store = RecordStore.openRecordStore("guo" + slot, true);

            if(store.getNumRecords() != 0) {
                for(int i = 0; i < Catalog.staffCount.length; ++i) {
                    Catalog.staffCount[i] = 0;
                }

                byte[] data = new byte[store.getRecordSize(1)];
                store.getRecord(1, data, 0);
                ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
                DataInputStream dataIn = new DataInputStream(byteStream);
                draggingLock = false;
                // Read order has to match saveGame field by field. The level is loaded right after
                // the restaurant index so the map exists before rooms are added; the saved
                // allDecorBought is read and dropped.
                currentRestaurant = dataIn.readInt();
                dataIn.readBoolean();
                loadLevelResources();
                dayClock = dataIn.readInt();
                clockMinute = dataIn.readInt();
                popularity = dataIn.readInt();
                money = dataIn.readInt();

                for(int i = 0; i < 4; ++i) {
                    ingredientStock[i] = dataIn.readInt();
                }

                // Upgrading dish id (-1 for none) and Dish.unlockLevel.
                int dishId = dataIn.readInt();
                Dish.unlockLevel = dataIn.readInt();
                int roomCount = dataIn.readInt();

                for(int i = 0; i < roomCount; ++i) {
                    int roomType = dataIn.readInt();
                    int roomSizeX = dataIn.readInt();
                    int roomSizeY = dataIn.readInt();
                    int roomX = dataIn.readInt();
                    int roomY = dataIn.readInt();
                    int roomFacing = dataIn.readInt();
                    Room newRoom = new Room(roomType, roomSizeX, roomSizeY);
                    newRoom.setPosition(roomX, roomY, roomFacing);
                    rooms.addElement(newRoom);
                    ++Catalog.placedCounts[roomType];
                }

                mapView.setRooms(rooms);
                int staffCount = dataIn.readInt();

                // Free staff carry position and facing; their catalog entries are marked hired and
                // give back skill, looks, wage and name.
                for(int i = 0; i < staffCount; ++i) {
                    int staffType = dataIn.readInt();
                    int staffLook = dataIn.readInt();
                    int staffX = dataIn.readInt();
                    int staffY = dataIn.readInt();
                    int staffFacing = dataIn.readInt();
                    int staffCatalogId = dataIn.readInt();
                    int decorRoomId = dataIn.readInt();
                    boolean isAutoFollow = dataIn.readBoolean();
                    Customer newCustomer = new Customer(staffType, staffLook);
                    newCustomer.place(staffX, staffY, staffFacing);
                    newCustomer.catalogId = staffCatalogId;
                    newCustomer.decorRoomId = decorRoomId;
                    newCustomer.autoFollow = isAutoFollow;

                    for(int j = 0; j < Catalog.entries.size(); ++j) {
                        Catalog item = (Catalog) Catalog.entries.elementAt(j);
                        if(item.id == newCustomer.catalogId) {
                            item.roomId = decorRoomId;
                            item.hired = true;
                            newCustomer.skill = item.skill;
                            newCustomer.appearance = item.appearance;
                            newCustomer.effect = item.effect;
                            newCustomer.cost = item.price;
                            newCustomer.name = item.name;
                            if(newCustomer.type == 0) {
                                newCustomer.multiplier = newCustomer.cost / 100;
                            }
                            break;
                        }
                    }

                    staffList.addElement(newCustomer);
                    ++Catalog.staffCount[staffType];
                }

                staffCount = dataIn.readInt();

                // Stationed staff were saved without positions and are restored into the free
                // list; the stationing step below moves chefs and cashiers back.
                for(int i = 0; i < staffCount; ++i) {
                    int staffType = dataIn.readInt();
                    int staffLook = dataIn.readInt();
                    int staffCatalogId = dataIn.readInt();
                    int decorRoomId = dataIn.readInt();
                    boolean isAutoFollow = dataIn.readBoolean();
                    Customer newCustomer = new Customer(staffType, staffLook);
                    newCustomer.catalogId = staffCatalogId;
                    newCustomer.decorRoomId = decorRoomId;
                    newCustomer.autoFollow = isAutoFollow;
                    staffList.addElement(newCustomer);
                    ++Catalog.staffCount[staffType];

                    for(int j = 0; j < Catalog.entries.size(); ++j) {
                        Catalog item = (Catalog) Catalog.entries.elementAt(j);
                        if(item.id == newCustomer.catalogId) {
                            item.roomId = decorRoomId;
                            item.hired = true;
                            newCustomer.effect = item.effect;
                            newCustomer.skill = item.skill;
                            newCustomer.appearance = item.appearance;
                            newCustomer.cost = item.price;
                            newCustomer.name = item.name;
                            break;
                        }
                    }
                }

                highestRestaurant = dataIn.readInt();
                debtHours = dataIn.readInt();
                tutorialStage = dataIn.readInt();
                inPrologue = dataIn.readBoolean();
                // Outside the prologue any unfinished tutorial stage is treated as done (40).
                if(!inPrologue && tutorialStage != 40) {
                    tutorialStage = 40;
                    secretaryImage = null;
                }

                for(int i = 0; i < Dish.items.size(); ++i) {
                    Dish dish = (Dish) Dish.items.elementAt(i);
                    dish.step = dataIn.readInt();
                    Dish.fillItem(dish, i);
                    // A dish that was upgrading restarts its full upgrade time.
                    if(dishId != -1 && dish.itemId == dishId) {
                        Dish.upgradingDish = dish;
                        Dish.upgradeTicksLeft = Dish.upgradingDish.upgradeTime * 12;
                    }
                }

                Vector chefs = new Vector();
                Vector cashiers = new Vector();

                for(int i = 0; i < staffList.size(); ++i) {
                    Customer sprite = (Customer) staffList.elementAt(i);
                    if(sprite.type == 1) {
                        chefs.addElement(sprite);
                    } else if(sprite.type == 2) {
                        cashiers.addElement(sprite);
                    }
                }

                // staff of kind 1 and 2 are moved from the free list into the matching rooms
                for(int i = 0; i < rooms.size(); ++i) {
                    Room room = (Room) rooms.elementAt(i);
                    if(room.type == 0) {
                        for(int j = 0; j < chefs.size(); ++j) {
                            room.queue.addElement(chefs.elementAt(j));
                            activeSprites.addElement(chefs.elementAt(j));
                            staffList.removeElement(chefs.elementAt(j));
                        }

                        if(chefs.size() > 0) {
                            room.hasChef = 1;
                        }
                    } else if(room.type == 1) {
                        for(int j = 0; j < cashiers.size(); ++j) {
                            room.queue.addElement(cashiers.elementAt(j));
                            activeSprites.addElement(cashiers.elementAt(j));
                            staffList.removeElement(cashiers.elementAt(j));
                        }

                        if(cashiers.size() > 0) {
                            room.hasCashier = 1;
                        }
                    }
                }
            }

            store.closeRecordStore();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void saveGame(int slot) {
        try {
            RecordStore store = RecordStore.openRecordStore("guo" + slot, true);
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            DataOutputStream dataOut = new DataOutputStream(byteOut);

            int i;
            Room room;
            Customer sprite;
            // Layout read by loadGame: restaurant, decor flag, clock, popularity, money, 4 stocks,
            // upgrading dish id, unlock level, rooms, free staff, stationed staff, progress ints,
            // prologue flag, then every dish step.
            dataOut.writeInt(currentRestaurant);
            dataOut.writeBoolean(allDecorBought);
            dataOut.writeInt(dayClock);
            dataOut.writeInt(clockMinute);
            dataOut.writeInt(popularity);
            dataOut.writeInt(money);

            for(i = 0; i < 4; ++i) {
                dataOut.writeInt(ingredientStock[i]);
            }

            if(Dish.upgradingDish != null) {
                dataOut.writeInt(Dish.upgradingDish.itemId);
            } else {
                dataOut.writeInt(-1);
            }

            dataOut.writeInt(Dish.unlockLevel);
            dataOut.writeInt(rooms.size());

            for(i = 0; i < rooms.size(); ++i) {
                room = (Room) rooms.elementAt(i);
                dataOut.writeInt(room.type);
                dataOut.writeInt(room.sizeX);
                dataOut.writeInt(room.sizeY);
                dataOut.writeInt(room.tileX);
                dataOut.writeInt(room.tileY);
                dataOut.writeInt(room.orientation);
            }

            dataOut.writeInt(staffList.size());

            for(i = 0; i < staffList.size(); ++i) {
                sprite = (Customer) staffList.elementAt(i);
                dataOut.writeInt(sprite.type);
                dataOut.writeInt(sprite.look);
                dataOut.writeInt(sprite.tileX);
                dataOut.writeInt(sprite.tileY);
                dataOut.writeInt(sprite.facing);
                dataOut.writeInt(sprite.catalogId);
                dataOut.writeInt(sprite.decorRoomId);
                dataOut.writeBoolean(sprite.autoFollow);
            }

            dataOut.writeInt(activeSprites.size());

            for(i = 0; i < activeSprites.size(); ++i) {
                sprite = (Customer) activeSprites.elementAt(i);
                dataOut.writeInt(sprite.type);
                dataOut.writeInt(sprite.look);
                dataOut.writeInt(sprite.catalogId);
                dataOut.writeInt(sprite.decorRoomId);
                dataOut.writeBoolean(sprite.autoFollow);
            }

            dataOut.writeInt(highestRestaurant);
            dataOut.writeInt(debtHours);
            dataOut.writeInt(tutorialStage);
            dataOut.writeBoolean(inPrologue);

            for(i = 0; i < Dish.items.size(); ++i) {
                dataOut.writeInt(((Dish) Dish.items.elementAt(i)).step);
            }

            byte[] data = byteOut.toByteArray();
            if(store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }

            dataOut.close();
            byteOut.close();
            store.closeRecordStore();
            playerPlaying = false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public void updateLoading() {
        // Waits for loadFinished, then moves the bar to 120 in steps of 5 (24 frames) before
        // switching screen.
        if(this.loadFinished) {
            if(loadProgress < 120) {
                loadProgress += 5;
            } else {
                // Task 0 opens the restaurant menu, 1 the game screen with new music, 2 the game
                // after loading a save, 3 returnScreen with the all-decor message.
                switch(this.loadingTask) {
                case 0:
                    this.loadingThread = null;
                    this.currentScreen = 39;
                    if(musicEnabled) {
                        this.switchMusic(1 + Math.abs(random.nextInt() % 2));
                        this.resumeMusic();
                    }

                    this.releaseMapImages();
                    this.frameImages = null;
                    break;
                case 1:
                    this.loadingThread = null;
                    this.currentScreen = 3;
                    if(musicEnabled) {
                        this.switchMusic(1 + Math.abs(random.nextInt() % 2));
                        this.resumeMusic();
                    }

                    this.releaseMapImages();
                    this.frameImages = null;
                    break;
                case 2:
                    this.loadingThread = null;
                    this.draggingLock = false;
                    this.roomBtnLock = false;
                    this.placeRoomMode = true;
                    this.currentScreen = 3;
                    this.dialogButton = 2;
                    this.frameImages = null;
                    break;
                case 3:
                    this.loadingThread = null;
                    this.currentScreen = this.returnScreen;
                    this.frameImages = null;
                    showDialog("获得所有装饰。请下班后到装饰界面查看。", this.currentScreen, this.currentScreen, 1, true);
                }

                this.loadFinished = false;
                loadProgress = 0;
            }

        }
    }

    public void drawLoadingScreen(Graphics g) {
        fillBackground(0, g);
        g.setClip(0, 0, screenWidth, screenHeight);
        g.drawImage(this.frameImages[0], screenWidth / 2 - this.frameImages[0].getWidth() / 2, screenHeight / 3 * 2 + 20 - this.frameImages[0].getHeight() - 5, 0);
        // The bar overlay is clipped to loadProgress percent of its width, and the text caps at
        // 100% while progress runs on to 120.
        drawImageClipped(g, this.frameImages[1], 0, 0, this.frameImages[1].getWidth() * loadProgress / 100, this.frameImages[1].getHeight(), 0, screenWidth / 2 - this.frameImages[0].getWidth() / 2, screenHeight / 3 * 2 + 20 - this.frameImages[0].getHeight() - 5, 0);
        g.setColor(16777215);
        g.drawString((loadProgress < 100 ? loadProgress : 100) + "%", screenWidth / 2, screenHeight / 3 * 2 + 20, 17);
    }

    public void loadLoadingImages() {
        // Both loading frames are loaded again on each call; a missing file becomes a 1x1 image
        // through loadImage.
        if(this.frameImages != null) {
            this.frameImages = null;
        }

        this.frameImages = new Image[2];

        for(int i = 0; i < 2; ++i) {
            this.frameImages[i] = loadImage("/loading_0" + (i + 1) + ".png");
        }

    }

    public void drawSoundPrompt(Graphics g) {
        fillBackground(0, g);
        g.setColor(16777215);
        g.drawString("是否开启音乐", screenWidth / 2, screenHeight / 2, 33);
        g.drawString("是", 2, screenHeight - 2, 36);
        g.drawString("否", screenWidth - 2, screenHeight - 2, 40);

    }

    public void handleSoundInput() {
        // Mask 262144 turns music on and starts the prepared player; 524288 leaves it off. Both
        // open the main menu.
        if(isJustPressed(262144)) {
            musicEnabled = true;
            this.resumeMusic();

            this.currentScreen = 101;
        }

        if(isJustPressed(524288)) {
            musicEnabled = false;
            this.currentScreen = 101;
        }

    }

    public static int applyPercent(int value, int percent) {
        // Adds a percentage with integer truncation: (200, 15) gives 230 and (99, 5) gives 103.
        return value + value * percent / 100;
    }

    public static boolean collides(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        // Boxes overlap when centre distances are within half the summed sizes on both axes, so
        // touching edges count as overlapping.
        int dx = Math.abs(x1 + w1 / 2 - (x2 + w2 / 2));
        int dy = Math.abs(y1 + h1 / 2 - (y2 + h2 / 2));
        return (dx <= (w1 + w2) / 2) && (dy <= (h1 + h2) / 2);
    }

    protected void hideNotify() {
        // When the app is hidden, keys are cleared and music paused; the current screen is saved
        // once and the pause screen shown, while run() idles until showNotify.
        this.hidden = true;
        clearKeys();
        if(musicEnabled) {
            this.pauseMusic();
        }

        // remember the current screen and switch to the pause screen
        if(this.currentScreen != 1510 && this.pausedScreen == -1) {
            this.pausedScreen = this.currentScreen;
            this.currentScreen = 1510;
        }

    }

    protected void showNotify() {
        this.hidden = false;
    }

    public static Image loadImage(String filename) {
        Image result = null;

        try {
            // A missing or unreadable image becomes a 1x1 black image, so drawing code never gets
            // null.
            result = Image.createImage(filename);
        } catch (IOException ex) {
            // fall back to a 1x1 black image
            result = Image.createImage(1, 1);
            Graphics g=result.getGraphics();
            g.setColor(0x00000);
            g.setClip(0, 0, 1, 1);
            g.fillRect(0, 0, 1, 1);

        }

        return result; 
    }

    static void displayText(GameCanvas canvas, String string, int x, int y) {
        // These static helpers let other classes reach private methods of a given canvas.
        canvas.wrapInfo(string, x, y);
    }

    static void callReleaseResources(GameCanvas canvas) {
        canvas.releaseResources();
    }

    static void callInitTutorial(GameCanvas canvas) {
        canvas.initTutorial();
    }
}

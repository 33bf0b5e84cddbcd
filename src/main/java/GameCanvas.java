import java.io.InputStream;
import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

// The game's main canvas: screen and timing values, input state, menu and dialog layout
// rectangles, text and image resources, and the game-world collections.
public class GameCanvas extends Canvas implements Runnable
{
   public static GameCanvas instance;
   public static GameMIDlet midlet;
   public static long startTime;
   public static boolean initialized = false;
   public boolean paused = false;
   private boolean firstFrame = true;

   public static int screenWidth = 240;
   public static int screenHeight = 320;

   public static final Font font = Font.getFont(0, 0, 8);
   public static final int lineHeight = instance.font.getHeight() + 2;
   public static final int cjkCharWidth = instance.font.stringWidth("田");

   public static int frameRate = 15;
   public static int frameDelay = 1000 / instance.frameRate;

   private static int prevHeldKeys = 0;
   private static int heldKeys = 0;
   private static int pressedKeys = 0;
   private static int releasedKeys = 0;

   private static int moveCount = 0;
   private static int fireCount = 0;
   private static int idleCount = 0;

   public static int gameSpeed = 2;

   public int cloudX;

   public int defaultScreen = 101;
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

   GameTimer currentPanel;

   int offsetX = instance.screenWidth - 240;
   int offsetY = instance.screenHeight - 320;

   int selectedChar;

   int pixelY;

   int pageIndex = 0;

   boolean busy = false;

   int baseY = 20;

   String helpText = "操作说明|屏幕移动操作|导航键或数字键2/8/4/6|对应上下左右移动|左软键调出系统菜单|右软键调出游戏菜单|导航键或者5键为确定键|右软键为返回,取消键|手机#键可以随时查看任务|@|系统菜单说明|%|购买食材|%|菜品升级.出售价格|%|雇佣、解雇员工|%|摆设装饰餐厅|%|拆除、移动摆放的装饰|%|营业按钮|%|本关目标|%|系统帮助";
   String[] helpLines;
   int scrollPos;
   int contentHeight = 0;
   int cursorY = 0;

   String creditsText = "游戏版本：|V1.0|服务提供商：|示例工作室|客服电话：|000-0000000|客服EMAIL：|support@studio.example|示例工作室是致力于手机AAA质量游戏的开发和运营,在游戏中向用户提供更多情感和吸引力,为手机用户提供全新的娱乐互动生活方式";
   String[] aboutLines;

   int chefIndex = 0;
   int animFrame = 0;

   boolean hintShown;

   int delayCounter = 0;
   String[] musicOptions = { "开启音乐", "关闭音乐" };

   int[] buttonRect = { 71, 111, 96, 35 };

   int coinIndex = 0;
   boolean showDialog = false;
   int[] panelRect = { 0, 34, 240, 264 };
   boolean hireMode = false;
   int hireCount = 0;

   int[][] coinOffers = { { 10000, 10 }, { 20000, 20 }, { 30000, 30 }, { 40000, 40 }, { 50000, 50 } };

   String[] buyMenuItems = { "超值大礼包", "菜品升级", "购买装饰" };

   int furnitureIndex;
   int[] furnitureX = { 72, 58, 96, 41 };

   boolean furnitureSelected = false;

   int[] buttonPositions = { 90, 220, 144, 76 };

   static boolean debugMode = false;

   Image currentEventImage;
   ScrollArrow scenePanel;

   int dialogLeft = 0;

   int[] buttonX = { 0, 213, 240, 90 };
   int[] mapTextX = { 42, 300 };

   int[] eventOptionBox = { 85, 224, 150, 22 };
   int[] dialogBox = { 10, 211, 220 };

   int dialogTop = 0;

   AssetLoader dishPanel;
   Customer workerPanel;

   int dialogWidth = 0;

   int dialogHeight = 0;

   int hudTop = 0;

   int pauseTimer = 0;

   boolean upgradeDone = false;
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
   boolean actionPending = false;

   Room decorPanel1;
   int decorIndex;

   int bonusTimer;

   int decorColumns = 2;

   int decorRow = 0;

   int decorSlot;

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

   boolean confirmOpen = false;
   boolean exitPrompt = false;

   Catalog selectedEntry;
   boolean centered = false;

   int[] buttonX2 = { 9, 110, 222, 105 };

   int[] listRect = { 0, 205, 86, 30 };
   int[] buttonRect2 = { 40, 295, 24, 24 };

   String[] menuItems = { "购买食材", "菜品升级", "员工管理", "饭店装饰", "拆除", "营业", "目标要求", "系统设置" };

   int dialogType = 0;
   boolean alternateFrame = false;

   static boolean fullScreenMode = false;

   boolean canPlace = true;
   boolean fundsOverride = false;

   boolean busy2 = false;
   boolean debtWarned = false;

   boolean debtPending = false;

   int dishIndex;
   int dishScrollIndex = 0;
   int[] moneyPosition = { 175, 18 };

   int peoplePosition[] = { 192, 22 };
   int[] panelRect2 = { 0, 32, 240, 270 };
   int[] listRect2 = { 7, 45, 104, 75 };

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

   final int categoryCount;
   String[] foodCategories;

   int[] frameX;

   int[] frameY;
   int[] frameW;

   int[] frameH;
   int[][] buyPanelRects;

   int[] frameIndex;

   int[][] frameLayout;
   int[] buyButtonRect;

   int[] frameOffsetY;
   int eventCount;

   int eventIndex;
   int eventTimer;

   boolean eventActive;
   int eventResult;

   int eventCost;
   int cameraX;

   int cameraY;
   int drawX;

   int drawY;
   String campaignScript;

   String endlessScript;
   String[] creditLines;

   int creditsY;
   int eventPageCount;

   int[] eventIconX;
   int[] bottomHudRect;

   int[] clockPosition;
   int eventPriceIndex;

   int eventPriceStep;
   int eventTimeLimit;

   String[] eventLabels;
   int eventLabelIndex;

   String[] eventDetails;
   int[] clipBounds;

   int[] buttonSizes;

   boolean paused2;
   public boolean[] flags;

   Actor actor;
   boolean actorActive;
   boolean actorDone;
   int actorTimer;

   boolean spawnEnabled;
   boolean spawnPending;
   int spawnTimer;
   int spawnInterval;
   int spawnCount;

   Vector customers;
   Vector waitingCustomers;
   int customerCount;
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
   int dayLength;

   Vector decorations;
   Vector kitchens;
   Vector cashiers;

   Actor heldActor;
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
   Popup popup;
   Image popupImage;
   Image popupBackImage;

   public static GameData gameData;
   static Customer defaultCustomer;
   static Vector savedItems;

   static int[] stockLevels = { 100, 100, 100, 100 };
   static int money = 10000;
   static int rating = 0;

   static Vector ownedDishes;
   static Vector ownedTables;
   static Vector ownedKitchens;
   static Vector ownedCashiers;
   static Vector ownedDecor;

   static int currentDay;
   static int currentLevel;
   static int maxStaff = 10;
   static int hiredCount = 0;
   static int firedCount = 0;

   static int[] levelDiscounts = { 100, 95, 90, 85, 80, 70, 70, 70 };
   static int[][] levelRequirements = { { 25000, 80 }, { 25000, 520 }, { 35000, 840 }, { 55000, 1200 }, { 85000, 1600 },
         { 125000, 2040 }, { 175000, 2520 }, { 235000, 3040 } };

   Image bgImage;
   Image topBarImage;
   Image bottomBarImage;
   Image panelImage;
   Image buttonImage;
   Image buttonPressedImage;
   Image arrowImage;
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
   Vector messages;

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
   int frameCount;
   int[] frameDelays;

   public int[] posX;
   public int[] posY;
   public int posCount;
   public int posIndex;
   public int posStep;

   Hint hint;
   public boolean hintVisible;
   public boolean hintDone;

   boolean tutorialOn;
   boolean tutorialDone;
   int tutorialStep;
   boolean tutorialPaused;

   MessageBox messageBox;
}

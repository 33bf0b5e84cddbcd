import java.io.InputStream;
import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

public class GameCanvas extends Canvas implements Runnable {

    public static int screenWidth = 240;
    public static int screenHeight = 320;
    public int defaultScreen = 101;
    public static int coinsD = 0;
    static Random random = new Random();
    final int categoryCount = 3;
    String[] foodCategories = new String[]{"肉类", "蔬菜", "海鲜", "杂类"};
    int[] frameX = new int[]{10000, 12000, 15000, 16000, 17000, 18000, 20000, 22000};
    int[] frameY = new int[]{80, 50, 90, 40};
    int[] frameW = new int[]{9, 52, 222, 250};
    int[] frameH = new int[]{22, 66, 70, 50};
    int[][] buyPanelRects = new int[][]{{15, 280, 3}, {179, 280, 2}};
    int[] frameIndex = new int[]{53, 85, 135, 150};
    int[][] frameLayout = new int[][]{{58, 216, 3}, {138, 216, 2}};
    int[] buyButtonRect = new int[]{4, 25, 62, 22};
    int[] frameOffsetY = new int[]{66, 24};
    int panelX = 90;
    int panelY = 130;
    int panelIndex = 0;
    boolean storyShown = false;
    int storyScrollY = 0;
    int storyTextTop = 160;
    String campaignScript = "\u4e01\u4e01\u4ece\u53a8\u5e08\u5b66\u9662\u6bd5\u4e1a\u540e\u5c31\u53bb\u6295\u5954\u4e86\u4ed6\u7684\u7237\u7237\uff0c\u7237\u7237\u662f\u4e1a\u5185\u8457\u540d\u7684\u5927\u53a8\u5e08\uff0c\u62e5\u6709\u4e00\u5bb6\u8c6a\u534e\u9910\u5385\uff0c\u4e8e\u662f\u4e01\u4e01\u7559\u4e0b\u6765\u5e2e\u7237\u7237\u6253\u7406\u9910\u5385.\u53ef\u662f\u5728\u4e00\u6b21\u610f\u5916\u4e2d\uff0c\u9910\u5385\u53d1\u751f\u4e86\u706b\u707e\uff0c\u718a\u718a\u7684\u5927\u706b\u5c06\u9910\u5385\u70e7\u4e3a\u7070\u70ec\uff0c\u540c\u65f6\u4e5f\u70e7\u6389\u4e86\u4e01\u4e01\u7684\u68a6\u60f3\uff01\u7237\u7237\u4e00\u751f\u7684\u5fc3\u8840\uff0c\u5c31\u8fd9\u6837\u6bc1\u4e86\uff0c\u9eef\u7136\u795e\u4f24\u4e4b\u4e0b\uff0c\u7237\u7237\u51b3\u5b9a\u79bb\u5f00\u8fd9\u4e2a\u57ce\u5e02\uff0c\u56de\u5bb6\u5b89\u4eab\u665a\u5e74\uff0c\u4e34\u8d70\u65f6\u4ea4\u7ed9\u4e01\u4e01\u4e00\u628a\u94a5\u5319\u544a\u8bc9\u4ed6\u5728\u57ce\u90ca\u81ea\u5df1\u8fd8\u6709\u4e00\u5bb6\u666e\u901a\u7684\u5c0f\u9910\u5385,\u867d\u7136\u7834\u65e7,\u4f46\u8bbe\u65bd\u90fd\u662f\u5065\u5168\u7684,\u5b8c\u5168\u53ef\u4ee5\u91cd\u65b0\u5f00\u59cb.\u4e01\u4e01\u91cd\u62fe\u4fe1\u5fc3\uff0c\u5c31\u6b64\u8e0f\u4e0a\u4e86\u672a\u6765\u7684\u8def\u2026\u2026";
    String endlessScript = "\u4e01\u4e01\u7ec8\u4e8e\u901a\u8fc7\u81ea\u5df1\u7684\u52aa\u529b,\u6253\u8d25\u4e86\u8bb8\u591a\u540c\u884c\u4e1a\u7684\u7ade\u4e89\u5bf9\u624b,\u5728\u4e8b\u4e1a\u84b8\u84b8\u65e5\u4e0a\u7684\u540c\u65f6\uff0c\u4ed6\u4e5f\u4e0d\u5fd8\u8d44\u52a9\u5168\u56fd\u5404\u5730\u7684\u8d2b\u56f0\u5730\u533a.\u5c0f\u9910\u5385\u89c4\u6a21\u9010\u6b65\u505a\u5927,\u4e00\u95f4\u2026\u4e24\u95f4\u2026\u4e09\u95f4\u2026\u4e01\u4e01\u7684\u4e8b\u8ff9\u4f20\u904d\u4e86\u8857\u5934\u5df7\u5c3e\u3002";
    int creditsY = 0;
    int eventPageCount = 30;
    int[] eventIconX = new int[]{0, 1};
    int[] bottomHudRect = new int[]{0, 18};
    int[] clockPosition = new int[]{147, 1};
    int eventPriceIndex = 10;
    int eventPriceStep = 10;
    int eventTimeLimit = 10;
    String[] eventLabels = new String[]{
        "使用左软键开启人物菜单", "使用右软键开启系统菜单", "在左软键中查看任务进度", "装备界面点 * 键自动换装", "战斗中可以购买药品", "使用 # 键开启不遇敌功能"
    };
    int eventLabelIndex = 0;
    String[] eventDetails = new String[]{
        "返回游戏", "游戏存档", "游戏读档", "游戏帮助", "音乐开关", "返回主菜单"
    };
    int[] clipBounds = new int[]{0, 0, 240, 320};
    int[] buttonSizes = new int[]{72, 18, 96, 35};
    boolean paused2 = false;
    public boolean[] keyPressed = new boolean[6];
    boolean gameOver = false;
    boolean levelExiting = true;
    boolean confirmPending = false;
    boolean dialogOpen = false;
    int lives = 10;
    int confirmAction = 0;
    Vector dialogLines = new Vector();
    Vector customers = new Vector();
    int animLength = 0;
    int animFrame2 = 0;
    int combo = 0;
    Vector billQueue = new Vector();
    int billAmount = 0;
    int decorations = 0;
    int changeAmount = 0;
    boolean paymentDone = false;
    int day = 0;
    Vector actors = new Vector();
    Vector cardQueue = new Vector();
    Vector messages = new Vector();
    int bonusAmount = 0;
    int bonusTimer2 = 1;
    Vector bonusQueue = new Vector();
    boolean bonusActive = false;
    int activeArrow = 0;
    int debt = 0;
    int dayLength = (2 + Math.abs(random.nextInt() % 4)) * 60 * 6;
    boolean bgmPlaying = false;
    boolean goalReached = false;
    int[][] dishIndexGroups = new int[][]{new int[]{0, 1, 7, 8, 13, 9, 10, 11, 12, 14}, new int[]{2, 3, 4, 5, 6, 15}, new int[0]};
    int[][] dishCosts = new int[][]{new int[]{15000, 20000, 30000, 40000, 50000, 60000, 80000, 100000}, new int[]{150, 200, 300, 500, 700, 900, 900, 900}, new int[0]};
    boolean dayResultShown = false;
    Vector currentDish = null;
    boolean bossActive = false;
    int[] baseXs = new int[]{9, 52, 222, 250};
    int customerLimit = 100;
    int hintIndex = 10;
    boolean confirmingExit = false;
    int bossAnimFrame = 0;
    boolean ended = false;
    int[][] frameSizes = new int[][]{new int[]{0, 16, 19}, new int[]{16, 18, 17}, new int[]{34, 20, 16}};
    int[][] positions = new int[][]{new int[]{31, 176}, new int[]{55, 251}, new int[]{141, 260}, new int[]{198, 216}, new int[]{202, 144}, new int[]{134, 95}, new int[]{55, 125}, new int[]{120, 178}};
    boolean actionPending = false;
    int stage = 0;
    int dialogSubStep = 0;
    boolean dialogActive = false;
    String[] messages2 = new String[]{"\u8001\u677f,\u4e8b\u60c5\u90fd\u5df2\u7ecf\u8fc7\u53bb\u4e86,\u6211\u4eec\u8981\u4e00\u8d77\u91cd\u632f\u65d7\u9f13\u4ece\u5934\u5f00\u59cb\u518d\u9020\u8f89\u714c.\u4f60\u53d4\u53d4\u8ba9\u6211\u6765\u534f\u52a9\u4f60\u6253\u7406\u9910\u5385",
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
    boolean[] buttonEnabled = new boolean[4];
    int buttonCount = 0;
    int frameCount = -1;
    int[] frameDelays = new int[]{10, 10, screenWidth - 20, screenHeight - 20};
    public int stageW = 0;
    public int stageH = 0;
    public int bonus = 0;
    MenuDialog dialog = null;
    public boolean fullScreenMode = false;
    public boolean mapLocked = false;
    boolean mapDirty = false;
    boolean exiting = false;
    boolean animating = false;
    PopupDialog currentDialog = null;

    public GameCanvas() {
        setFullScreenMode(true);
        // sets up the remaining game state
        initGame();
    }

}

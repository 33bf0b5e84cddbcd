import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class GameCanvas extends Canvas implements Runnable
{
  public static final Font font = Font.getFont(0, 0, 8);
  public static final int lineHeight = font.getHeight() + 2;
  public static final int cjkCharWidth = font.stringWidth("\u7530");
  public static int screenWidth = 240;
  public static int screenHeight = 320;
  public static int fps = 15;
  public static int frameDelay = 1000 / fps;
  public static boolean appFlag = false;
  public int defaultScreen = 101;
  int levelIndex;
  public int selectedItem;
  public static GameMIDlet midlet;
  int cursorY2;
  int bonusAmount;
  public int messageY;
  boolean bgmPlaying;
  boolean confirmingExit;
  public static long startTime;
  boolean dialogOpen;
  boolean dialogActive;
  boolean confirmPending;
  public boolean[] unlockFlags;

  public int currentLevel = 3;
  public static int coinsA = 0;
  public static int heatA = 0;
  public static int coinsD = 0;
  public static int heatD = 0;
  public static int extraCount = 0;
  public static boolean musicEnabled = false;

  int tickCount = 0;
  int frame = 0;
  long lastTickTime = 0L;
  GameTimer currentPanel;
  int offsetX = screenWidth - 240;
  int offsetY = screenHeight - 320;
  int[] clipBounds;
  int pageIndex = 0;
  int baseY = 20;
  String[] helpLines;
  int helpScroll;
  int scrollPos = 0;
  int contentHeight = 0;
  String[] aboutLines;
  int chefIndex = 0;
  int animFrame = 0;
  boolean hintShown;
  int[] buttonSizes;
  int battleTimer;
  boolean animating;
  int cursorY = 0;
  int delayCounter = 0;
  boolean showDialog = false;
  String[] musicOptions = { "开启音乐", "关闭音乐" };
  int[] buttonRect = { 71, 111, 96, 35 };
  int[] panelRect = { 0, 34, 240, 264 };
  boolean hireMode = false;
  int coinIndex = 0;
  int[][] coinOffers = { { 10000, 10 }, { 20000, 20 }, { 30000, 30 }, { 40000, 40 }, { 50000, 50 } };
  String[] buyMenuItems = { "超值大礼包", "菜品升级", "购买装饰" };
  static boolean allDecorBought = false;
  boolean canPlace = true;
  Image arrowImage;
  Image panelImage;
  Image backgroundImage2;
  Image menuTitle;
  Image imageArrow;
  Image arrowImage2;
  Image imageCross;
  int[][] frameSizes;
  int[][] positions;
  String[] levelNames;
  Dialog currentDialog;

  static int loadProgress = 0;
  int buttonCount;
  ScrollArrow dishSprite;
  ScrollArrow rightArrow;
  ScrollArrow upArrow;
  ScrollArrow downArrow;

  private void loadUnlockFlags() {
    try
    {
      ByteArrayInputStream is = null;
      DataInputStream dis = null;

      RecordStore rs = RecordStore.openRecordStore("lj1", true);
      if (rs.getNumRecords() == 0) {
        for (int i = 0; i < this.unlockFlags.length; i++)
          this.unlockFlags[i] = false;
      }
      else
      {
        byte[] recData = new byte[rs.getRecordSize(1)];
        rs.getRecord(1, recData, 0);
        is = new ByteArrayInputStream(recData);
        dis = new DataInputStream(is);

        for (int i = 0; i < this.unlockFlags.length; i++)
        {
          this.unlockFlags[i] = dis.readBoolean();
        }
        dis.close();
        is.close();
      }

      rs.closeRecordStore();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  // Key bitmasks: raw state collected from key events, and the snapshot taken once per frame.
  private static int lastHeld = 0;
  private static int held = 0;
  private static int pressed = 0;
  private static int releasedKeys = 0;
  private static int initialHeld = 0;
  private static int joystickMask = 0;
  private static int initialPressed = 0;

  protected final void keyPressed(int keyCode)
  {
    int keyCode2 = toKeyMask(keyCode);
    pressed |= keyCode2;
    held |= keyCode2;
  }

  protected final void keyReleased(int keyCode) {
    int keyCode2 = toKeyMask(keyCode);
    releasedKeys |= keyCode2;
    held &= ~keyCode2;
  }

  public static final boolean isJustPressed(int keyMask)
  {
    return (joystickMask & keyMask) != 0;
  }

  public static final boolean isHeld(int keyMask)
  {
    return (initialHeld & keyMask) != 0;
  }

  public static final boolean anyKeyHeld()
  {
    return held != 0;
  }

  private static final void updateKeys()
  {
    joystickMask = pressed;
    initialPressed = releasedKeys;
    initialHeld = held;
    pressed = 0;
    releasedKeys = 0;
  }

  public static final void clearKeys()
  {
    lastHeld = initialHeld;
    held = 0;
    pressed = 0;
    releasedKeys = 0;
    initialHeld = 0;
    joystickMask = 0;
    initialPressed = 0;
  }

  // Maps a raw key code to an internal key bitmask; soft-key codes depend on the handset type.
  private static final int toKeyMask(int keyCode)
  {
    if (keyCode < 0) keyCode = -keyCode;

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

    if ((keyCode >= 48) && (keyCode <= 57)) return 1 << keyCode - 47;

    switch (gameSpeed) {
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
  public static int gameSpeed = 2;

  public void drawMainMenu(Graphics g) {
    g.drawImage(this.backgroundImage2, 0, 0, 0);
    drawImageClipped(g, this.menuTitle, 0, this.pageIndex * 22, 88, 22, 0, (screenWidth - 88) / 2, screenHeight - 30, 0);

    this.dishSprite.draw(g, (screenWidth - 98) / 2 - 7, screenHeight - 28, 0);
    this.dishSprite.nextFrame();

    this.rightArrow.draw(g, (screenWidth - 98) / 2 + 98 - 2, screenHeight - 28, 0);
    this.rightArrow.nextFrame();
  }

  public void handleInput()
  {
    if ((isJustPressed(4096)) || (isJustPressed(16384)))
    {
      this.pageIndex += 1;

      if (this.pageIndex == 3)
        this.pageIndex = 4;

      if (this.pageIndex > 6) {
        this.pageIndex = 0;
      }
    }

    if ((isJustPressed(2048)) || (isJustPressed(8192)))
    {
      this.pageIndex -= 1;

      if (this.pageIndex == 3)
        this.pageIndex = 2;

      if (this.pageIndex < 0)
        this.pageIndex = 6;
    }

    if (isJustPressed(32768))
      switch (this.pageIndex) {
      case 0:
        loadSaveData(false);

        this.levelIndex = 7;
        this.messageY = 2010;
        loadLoadingImages();
        loadProgress = 0;
        this.animating = false;
        this.buttonCount = 0;
        this.battleTimer = 1;

        this.currentDialog = new Dialog(this);

        this.currentDialog.start();
        break;
      case 1:
        this.backgroundImage2 = null;
        this.menuTitle = null;

        this.canPlace = false;
        loadSaveData(false);

        this.messageY = 47;
        this.cursorY2 = 101;
        break;
      case 2:
        this.messageY = 102;
        this.defaultScreen = 101;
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
        if (this.helpLines != null) this.helpLines = null;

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
        this.scrollPos = 50;
        this.messageY = 106;
        this.defaultScreen = 101;
        break;
      case 5:
        if (this.aboutLines != null) this.aboutLines = null;

        this.aboutLines = wrapText(creditsText, screenWidth - 10);
        this.messageY = 107;
        this.defaultScreen = 101;
        break;
      case 6:
        this.messageY = 2012;
        this.defaultScreen = 101;
      }
  }

  private void handleExitInput()
  {
    if (isJustPressed(262144))
    {
      midlet.destroyApp(true);
    }

    if (isJustPressed(524288))
    {
      this.messageY = 101;
    }
  }

  private void drawExitConfirm(Graphics g)
  {
    fillBackground(0, g);
    g.setColor(16777215);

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
    drawFramedBox(g, this.clipBounds);
    g.setClip(0, 2, screenWidth, this.panelImage.getHeight() / 9);
    g.drawImage(this.panelImage, screenWidth / 2, 2 - 6 * this.panelImage.getHeight() / 9, 17);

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
        if ((y > 10) && (y < screenHeight))
        {
          g.clipRect(screenWidth / 2 - 12, y, 24, 24);
          g.drawImage(this.arrowImage, screenWidth / 2 - 12 - percent * 24, y, 0);
          g.setClip(0, 50, screenWidth, screenHeight - 80);
        }
        percent++;
        y += 25;
      }
      else if (this.helpLines[i].equals("@"))
      {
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

    if (this.scrollPos < 50) {
      this.upArrow.draw(g, screenWidth / 2 - 9, this.panelImage.getHeight() / 9 + 5, 0);
      this.upArrow.nextFrame();
    }

    if (this.scrollPos > screenHeight - 30 - this.contentHeight) {
      this.downArrow.draw(g, screenWidth / 2 - 9, screenHeight - 20, 0);
      this.downArrow.nextFrame();
    }

    g.drawString("返回", screenWidth - 4, screenHeight - 2, 40);
  }

  public void handleHelpInput()
  {
    if ((isHeld(4096)) && 
      (this.scrollPos > screenHeight - 30 - this.contentHeight))
    {
      this.scrollPos -= 10;
    }

    if ((isHeld(2048)) && (this.scrollPos <= 40))
      this.scrollPos += 10;

    if ((isJustPressed(524288)) || (isJustPressed(32768)))
    {
      this.messageY = this.defaultScreen;
      this.helpLines = null;
    }
  }

  public String[] wrapText(String text, int maxWidth)
  {
    Vector lines = new Vector();
    StringBuffer currentLine = new StringBuffer();

    for (int i = 0; i < text.length(); i++)
    {
      if ((font.stringWidth(currentLine.toString()) <= maxWidth - cjkCharWidth) && (text.charAt(i) != '|'))
      {
        currentLine.append(text.charAt(i));
      } else {
        lines.addElement(currentLine.toString());
        currentLine.delete(0, currentLine.toString().length());
        if (text.charAt(i) != '|') currentLine.append(text.charAt(i));
      }

    }

    lines.addElement(currentLine.toString());

    String[] result = new String[lines.size()];
    for (int i = 0; i < lines.size(); i++)
    {
      result[i] = lines.elementAt(i).toString();
    }

    return result;
  }

  public void drawAbout(Graphics g) {
    drawFramedBox(g, this.clipBounds);
    g.setColor(16777215);
    g.drawString("关于", screenWidth / 2, 4, 17);

    for (int i = 0; i < this.aboutLines.length; i++) {
      g.drawString(this.aboutLines[i], 8, 8 + lineHeight + (lineHeight + 1) * i, 0);
    }

    g.drawString("返回", screenWidth - 4, screenHeight - 2, 40);
  }

  public void handleAboutInput()
  {
    if ((isJustPressed(524288)) || (isJustPressed(32768)))
    {
      this.messageY = 101;
      this.aboutLines = null;
    }
  }

  private boolean firstFrame = true;
  public boolean paused = false;

  protected final synchronized void paint(Graphics g)
  {
    this.frame += 1;
    this.firstFrame = false;

    fillBackground(0, g);
    g.setFont(font);
    try {
      switch (this.messageY) {
      case 0:
        this.currentPanel.draw(g);
        break;
      case 2:
        drawLoading(g);
        break;
      case 39:
        drawMenu3(g);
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
        drawMenu(g);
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
        drawLoading2(g);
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
        drawShopMenu(g);
        break;
      case 44:
        drawMenu2(g);
        break;
      case 2000:
        drawEmptyScreen(g);
        break;
      case 41:
        paintScreen(g);
        break;
      case 42:
        paintStaffList(g);
        break;
      case 43:
        paintScene(g);
        break;
      case 40:
        drawShop(g);
        break;
      case 4:
        drawGameScene(g);
        break;
      case 45:
        drawWorld(g);
        break;
      case 1510:
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(16777215);

        g.drawString("暂停中", screenWidth >> 1, screenHeight >> 1, 17);
        g.drawString("按任意键继续游戏", screenWidth / 2, screenHeight / 2 + lineHeight + 5, 17);
      }

      if ((this.confirmPending) && (this.messageY != 1510)) {
        drawPanel(g);
      }
      if ((this.messageY == 3) && (this.dialogOpen) && (!this.bgmPlaying) && (this.messageY != 1510)) {
        drawListText(g);
      }

      if ((this.dialogActive) && (this.messageY != 2010) && (this.messageY != 1510) && (this.messageY != 104)) {
        drawEventList(g);
      }
      if (System.currentTimeMillis() - this.lastTickTime > 1000L) {
        this.lastTickTime = System.currentTimeMillis();
        this.tickCount = this.frame;
        this.frame = 0;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    this.firstFrame = true;
  }

  private void drawGameScene(Graphics g)
  {
    g.setClip(0, 0, screenWidth, screenHeight);
    g.setColor(0);
    g.fillRect(0, 0, screenWidth, screenHeight);
    g.drawImage(this.imageArrow, 0, 0, 0);

    for (int i = this.levelIndex + 1; i <= 7; i++) {
      g.drawImage(this.imageCross, this.positions[i][0], this.positions[i][1], 33);
    }

    int clipX = g.getClipX();
    int clipY = g.getClipY();
    int clipW = g.getClipWidth();
    int clipH = g.getClipHeight();
    int chefX = this.positions[this.chefIndex][0] - this.frameSizes[(this.animFrame / 2)][1] / 2;
    int chefY = this.positions[this.chefIndex][1] - 20;

    g.setClip(chefX, chefY, this.frameSizes[(this.animFrame / 2)][1], 24);
    g.drawImage(this.arrowImage2, chefX - this.frameSizes[(this.animFrame / 2)][0], this.positions[this.chefIndex][1], 36);
    g.setClip(clipX, clipY, clipW, clipH);

    if (this.hintShown) {
      int labelWidth = font.stringWidth(this.levelNames[this.chefIndex]) + 16;
      int labelHeight = lineHeight + 10;
      int labelX = this.positions[this.chefIndex][0] - labelWidth / 2;
      int labelY = this.positions[this.chefIndex][1] - labelHeight - 25;

      if (labelX < 0) labelX = 0;
      if (labelX + labelWidth > screenWidth) {
        labelX = screenWidth - labelWidth - 1;
      }
      if (labelY < 0) labelY = 0;

      drawRoundedBox(g, labelX, labelY, labelWidth, labelHeight);

      g.setColor(0);
      g.drawString(this.levelNames[this.chefIndex], labelX + labelWidth / 2, labelY + 6, 17);
    }

    if (this.confirmingExit) {
      drawPanel(g);
    }
  }

  private void drawOptionsMenu(Graphics g)
  {
    drawFramedBox(g, this.clipBounds);

    for (int i = 0; i < this.musicOptions.length; i++) {
      drawRoundButton(g, this.buttonRect[0], this.buttonRect[1] + (this.buttonRect[3] + 12) * i, this.buttonRect[2], this.buttonRect[3], i == this.cursorY ? 0 : 1);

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
      this.cursorY = (1 - this.cursorY);
    }

    if (isJustPressed(524288))
    {
      this.messageY = this.defaultScreen;
    }

    if ((isJustPressed(262144)) || (isJustPressed(32768)))
    {
      if (this.cursorY == 0)
      {
        musicEnabled = true;
        resumeMusic();
      }
      else {
        musicEnabled = false;
        pauseMusic();
      }
      this.messageY = this.defaultScreen;
    }
  }

  private void drawShopMenu(Graphics g)
  {
    drawMap(g, false);
    drawHud(g);

    drawFramedBox(g, this.panelRect);
    int i;
    if (this.hireMode)
    {
      int startY = (this.panelRect[3] - (this.buttonSizes[3] + 12) * this.coinOffers.length) / 2 + this.panelRect[1];

      for (i = 0; i < this.coinOffers.length; i++) {
        drawRoundButton(g, 40, startY + (this.buttonSizes[3] + 12) * i, 160, this.buttonSizes[3], i == this.coinIndex ? 0 : 1);
        g.setColor(16777215);

        String offer = new StringBuffer().append(this.coinOffers[i][0]).append("金币得").append(this.coinOffers[i][1]).append("人气").toString();
        g.drawString(offer, this.buttonSizes[0] + (this.buttonSizes[2] - font.stringWidth(offer)) / 2, startY + (this.buttonSizes[3] + 12) * i + (this.buttonSizes[3] - font.getHeight()) / 2, 0);
      }

    }
    else
    {
      int startY = (this.panelRect[3] - (this.buttonSizes[3] + 12) * 3) / 2 + this.panelRect[1];

      for (i = 0; i < this.buyMenuItems.length; i++) {
        drawRoundButton(g, this.buttonSizes[0], startY + (this.buttonSizes[3] + 12) * i, this.buttonSizes[2], this.buttonSizes[3], i == this.delayCounter ? 0 : 1);
        g.setColor(16777215);

        g.drawString(this.buyMenuItems[i], this.buttonSizes[0] + (this.buttonSizes[2] - font.stringWidth(this.buyMenuItems[i])) / 2, startY + (this.buttonSizes[3] + 12) * i + (this.buttonSizes[3] - font.getHeight()) / 2, 0);
      }

    }

    g.setColor(16777215);
    int y = this.panelRect[1] + this.panelRect[3] - lineHeight - 2;
    g.drawString("确定", 5, y, 0);
    g.drawString("返回", screenWidth - cjkCharWidth * 2 - 5, y, 0);

    if (this.showDialog)
      drawPanel(g);
  }

  private void handleShopInput()
  {
    if ((isJustPressed(2048)) && (this.delayCounter > 0))
    {
      this.delayCounter -= 1;
    }

    if ((isJustPressed(4096)) && (this.delayCounter < this.buyMenuItems.length - 1))
    {
      this.delayCounter += 1;
    }

    if (isJustPressed(524288))
    {
      this.messageY = 3;
    }

    if ((isJustPressed(32768)) || (isJustPressed(262144)))
    {
      switch (this.delayCounter) {
      case 0:
        this.bonusAmount = 4;
        break;
      case 1:
        if (checkAllSlotsReady()) {
          showMessage("所有菜品已满级 ", this.messageY, this.messageY, 1, true);
          return;
        }
        this.bonusAmount = 5;
        break;
      case 2:
        if (allDecorBought) {
          showMessage("已获得全部装饰 ", this.messageY, this.messageY, 1, true);
          return;
        }
        this.bonusAmount = 3;
        break;
      }
      this.defaultScreen = this.messageY;
      this.messageY = 49;
      startLevel(this.bonusAmount - 1);
    }
  }
}

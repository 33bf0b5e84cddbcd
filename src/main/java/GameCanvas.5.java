import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas implements Runnable {
  // Configuration / UI state
  public boolean test = false;
  public static int screenWidth = 240;
  public static int screenHeight = 320;
  public static final Font font = Font.getFont(0, 0, 8);
  public static final int lineHeight = font.getHeight() + 2;
  public int gameState;
  public int defaultScreen = 101;
  public static int cameraX = 0;
  public static int cameraY = 0;
  int tickCount = 0;
  int frame = 0;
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
  Room ghostRoom;
  int ghostRoomTileX;
  int ghostRoomTileY;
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
  int cameraXOffset;
  int cameraYOffset;
  int dialoguePageCount;
  int dialoguePage;
  // Game entities
  Vector staff;
  LevelMap levelMap;
  static Vector furniture;
  static int money = 10000;
  // Sprites/images
  Image roundScreen;
  Image tabButtonImage;
  Image fund;
  static Image prg;
  int storyPhase;
  int tutorialStep;
  boolean showingDialogue;
  String[] dialogues;

  private void updateMoveFurniture() {
    if (isKeyHeld(2048) && this.ghostRoomTileY > 4) {
      this.ghostRoomTileY--;
      this.ghostRoom.setPosition(this.ghostRoomTileX, this.ghostRoomTileY, this.ghostRoomOrientation);
      if (this.ghostRoom.getScreenX() + this.cameraXOffset < screenWidth * 1 / 4 && cameraX <= -80) {
        cameraX += 16;
      }
      if (this.ghostRoom.getScreenY() + this.cameraYOffset < screenHeight * 1 / 4 && cameraY <= -8) {
        cameraY += 8;
      }
    }
    if (isKeyHeld(8192) && this.ghostRoomTileX > 1) {
      this.ghostRoomTileX--;
      this.ghostRoom.setPosition(this.ghostRoomTileX, this.ghostRoomTileY, this.ghostRoomOrientation);
      if (this.ghostRoom.getScreenX() + this.cameraXOffset < screenWidth * 1 / 4 && cameraX <= -80) {
        cameraX += 16;
      }
      if (this.ghostRoom.getScreenY() + this.cameraYOffset + this.ghostRoom.getHeight() > screenHeight * 3 / 4
        && cameraY >= screenHeight - this.levelMap.getPixelHeight() + 8) {
        cameraY -= 8;
      }
    }
    if (isKeyHeld(4096) && this.ghostRoomTileY < this.levelMap.size - this.ghostRoom.sizeY - 1) {
      this.ghostRoomTileY++;
      this.ghostRoom.setPosition(this.ghostRoomTileX, this.ghostRoomTileY, this.ghostRoomOrientation);
      if (this.ghostRoom.getScreenX() + this.cameraXOffset + this.ghostRoom.getWidth() > screenWidth * 3 / 4
        && cameraX >= screenWidth - this.levelMap.getPixelWidth() + 80) {
        cameraX -= 16;
      }
      if (this.ghostRoom.getScreenY() + this.cameraYOffset + this.ghostRoom.getHeight() > screenHeight * 3 / 4
        && cameraY >= screenHeight - this.levelMap.getPixelHeight() + 8) {
        cameraY -= 8;
      }
    }
    if (isKeyHeld(16384) && this.ghostRoomTileX < this.levelMap.size - this.ghostRoom.sizeX - 3) {
      this.ghostRoomTileX++;
      this.ghostRoom.setPosition(this.ghostRoomTileX, this.ghostRoomTileY, this.ghostRoomOrientation);
      if (this.ghostRoom.getScreenX() + this.cameraXOffset + this.ghostRoom.getWidth() > screenWidth * 3 / 4
        && cameraX >= screenWidth - this.levelMap.getPixelWidth() + 80) {
        cameraX -= 16;
      }
      if (this.ghostRoom.getScreenY() + this.cameraYOffset < screenHeight * 1 / 4 && cameraY <= -8) {
        cameraY += 8;
      }
    }
    // Type 5 (the table) cannot be rotated
    if (isKeyPressed(65536) && this.ghostRoom.type != 5) {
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
    this.cameraYOffset = cameraY + this.levelMap.getPixelHeight() / 2;
    if (isKeyPressed(32768)) {
      if (this.ghostRoom.canPlace(this.levelMap)) {
        this.ghostRoom.ghost = false;
        addFurniture(furniture, this.ghostRoom);
        Catalog.placedCounts[this.ghostRoom.type]++;
        this.interactionToggle = false;
        this.gameState = 39;
        if (this.storyPhase == 23) {
          this.storyPhase++;
          storyFlag = true;
          int dialogueX = this.actionButtonBounds[2] - lineHeight;
          showDialogue(this.dialogues[this.storyPhase], dialogueX, this.dialogueBounds[3]);
          this.showingDialogue = true;
        }
      } else {
        showMessage("\u4e0d\u80fd\u6446\u653e\u533a\u57df", this.gameState, this.gameState, 1, true);
      }
    }
    updateView();
  }

  private void centerCameraOn(Room room) {
    cameraY = -room.getScreenY() - screenHeight / 2;
    cameraX = -room.getScreenX() + screenWidth / 2;
    if (cameraY > 0) {
      cameraY = 0;
    }
    if (cameraY < screenHeight - this.levelMap.getPixelHeight()) {
      cameraY = screenHeight - this.levelMap.getPixelHeight();
    }
    if (cameraX > -64) {
      cameraX = -64;
    }
    if (cameraX < screenWidth - this.levelMap.getPixelWidth() + 64) {
      cameraX = screenWidth - this.levelMap.getPixelWidth() + 64;
    }
    this.cameraXOffset = cameraX;
    this.cameraYOffset = cameraY + this.levelMap.getPixelHeight() / 2;
  }

  private void drawShop(Graphics g2) {
    drawMap(g2, this.placingFurniture);
    drawHud(g2);
    if (this.placingFurniture) {
      for (int k = 0; k < this.staff.size(); k++) {
        ((Sprite) this.staff.elementAt(k)).draw(g2, this.cameraXOffset, this.cameraYOffset);
      }
      this.ghostRoom.draw(g2, this.cameraXOffset, this.cameraYOffset);
    } else {
      drawFramedBox(g2, this.popupBounds);
      drawImageClipped(g2, this.roundScreen, 0, 104, 80, 26, 0, this.popupBounds[0] + (this.popupBounds[2] - 80) / 2, this.popupBounds[1] - 13, 0);
      drawRoundedBox(g2, this.previewBounds[0], this.previewBounds[1], this.previewBounds[2], this.previewBounds[3], 1);
      int tabY = this.popupBounds[1] + 26;
      int labelY = tabY + (this.tabButtonImage.getHeight() / 3 - lineHeight) / 2;
      for (int cat = 0; cat < this.categoryLabels.length; cat++) {
        drawPanel(g2, (screenWidth - (this.tabWidth + 1) * 4) / 2 + cat * (this.tabWidth + 1), tabY, this.tabWidth, 30,
          this.currentCategory == cat ? 0 : 1);
        g2.setColor(16777215);
        g2.drawString(this.categoryLabels[cat], (screenWidth - (this.tabWidth + 1) * 4) / 2 + cat * (this.tabWidth + 1) + this.tabWidth / 2, labelY + 1,
          Graphics.TOP | Graphics.HCENTER);
      }
      drawRoundPanel(g2, this.itemInfoBounds[0], this.itemInfoBounds[1], this.itemInfoBounds[2], this.itemInfoBounds[3]);
      drawRoundPanel(g2, this.itemInfoBounds[0], this.itemInfoBounds[1] + this.itemInfoBounds[3] + 3, this.itemInfoBounds[2], this.itemInfoBounds[3]);
      drawPanel(g2, this.decorButtonBounds[0], this.decorButtonBounds[1], this.decorButtonBounds[2], this.decorButtonBounds[3], 0);
      String pageText;
      if (Catalog.selectedItem != null) {
        drawItemPreview(g2, this.previewBounds, Catalog.selectedItem);
        g2.setColor(16777215);
        g2.drawString(Catalog.selectedItem.itemName, this.itemInfoBounds[0] + (this.itemInfoBounds[2] - font.stringWidth(Catalog.selectedItem.itemName)) / 2,
          this.itemInfoBounds[1] + (this.itemInfoBounds[3] - font.getHeight()) / 2, 0);
        g2.drawString(hasBoughtAllItemsBefore && !this.buyAllItems ? "0" : String.valueOf(Catalog.selectedItem.price), this.itemInfoBounds[0] + this.itemInfoBounds[2] - 4,
          this.itemInfoBounds[1] + this.itemInfoBounds[3] + 3 + (this.itemInfoBounds[3] - font.getHeight()) / 2, Graphics.TOP | Graphics.RIGHT);
        g2.drawImage(this.fund, this.itemInfoBounds[0] + 3, this.itemInfoBounds[1] + this.itemInfoBounds[3] + 3 + (this.itemInfoBounds[3] - this.fund.getHeight()) / 2, 0);
        g2.drawString("\u88c5\u9970", this.decorButtonBounds[0] + (this.decorButtonBounds[2] - font.stringWidth("\u88c5\u9970")) / 2,
          this.decorButtonBounds[1] + (this.decorButtonBounds[3] - lineHeight) / 2 + 1, 0);
        pageText = new StringBuffer().append(String.valueOf(this.currentItem + 1)).append("/").append(Catalog.getItemCount(this.currentCategory)).toString();
      } else {
        pageText = "0/0";
      }
      g2.drawString(pageText, this.popupBounds[0] + (this.popupBounds[2] - font.stringWidth(pageText)) / 2, this.popupBounds[1] + this.popupBounds[3] - lineHeight, 0);
      if (Catalog.getItemCount(this.currentCategory) > 1) {
        drawProgressBar(g2, this.menuScrollbarBounds, Catalog.getItemCount(this.currentCategory), this.currentItem, 1);
      }
      drawIcon(g2, this.hudButtonBounds[1][0], this.hudButtonBounds[1][1], this.hudButtonBounds[1][2]);
    }
  }

  // Centres the item's preview inside the given box
  private void drawItemPreview(Graphics g2, int[] bounds, Catalog item) {
    int previewWidth;
    int previewHeight;
    if (item.tilesX >= item.tilesY) {
      previewWidth = item.tilesX * 32 - (item.tilesX - item.tilesY) * 16;
      previewHeight = item.tilesX * 16 - item.tilesY * 16;
    } else {
      previewWidth = item.tilesY * 32 - (item.tilesY - item.tilesX) * 16;
      previewHeight = item.tilesY * 32 - (item.tilesY - item.tilesX) * 8;
    }
    item.preview.draw(g2, bounds[0] + (bounds[2] - previewWidth) / 2, bounds[1] + bounds[3] + 8 - (bounds[3] - previewHeight) / 2, 0);
  }

  private void updateShop() {
    if (this.storyPhase == 2) {
      if (this.tutorialStep == 0) {
        showMessage("\u8bf7\u5148\u8d2d\u4e70\u4e00\u5f20\u684c\u5b50", this.gameState, this.gameState, 1, true);
        this.tutorialStep = 1;
      }
    } else if (this.storyPhase == 20 && this.tutorialStep == 0) {
      showMessage("\u8bf7\u8d2d\u4e70\u4e00\u5f20\u684c\u5b50", this.gameState, this.gameState, 1, true);
      this.tutorialStep = 1;
    }
    if (this.showingDialogue) {
      // Each confirm press advances one dialogue page
      if (isKeyPressed(32768)) {
        this.dialoguePage++;
        if (this.dialoguePage >= this.dialoguePageCount) {
          this.dialoguePage = 0;
          this.showingDialogue = false;
        }
      }
    } else if (this.placingFurniture) {
      if (isKeyHeld(2048) && this.ghostRoomTileY > 4) {
        this.ghostRoomTileY--;
        this.ghostRoom.setPosition(this.ghostRoomTileX, this.ghostRoomTileY, this.ghostRoomOrientation);
        if (this.ghostRoom.getScreenX() + this.cameraXOffset < screenWidth * 1 / 4 && cameraX <= -80) {
          cameraX += 16;
        }
        if (this.ghostRoom.getScreenY() + this.cameraYOffset < screenHeight * 1 / 4 && cameraY <= -8) {
          cameraY += 8;
        }
      }
      if (isKeyHeld(8192) && this.ghostRoomTileX > 1) {
        this.ghostRoomTileX--;
        this.ghostRoom.setPosition(this.ghostRoomTileX, this.ghostRoomTileY, this.ghostRoomOrientation);
        if (this.ghostRoom.getScreenX() + this.cameraXOffset < screenWidth * 1 / 4 && cameraX <= -80) {
          cameraX += 16;
        }
        if (this.ghostRoom.getScreenY() + this.cameraYOffset + this.ghostRoom.getHeight() > screenHeight * 3 / 4
          && cameraY >= screenHeight - this.levelMap.getPixelHeight() + 8) {
          cameraY -= 8;
        }
      }
      if (isKeyHeld(4096) && this.ghostRoomTileY < this.levelMap.size - this.ghostRoom.sizeY - 1) {
        this.ghostRoomTileY++;
        this.ghostRoom.setPosition(this.ghostRoomTileX, this.ghostRoomTileY, this.ghostRoomOrientation);
        if (this.ghostRoom.getScreenX() + this.cameraXOffset + this.ghostRoom.getWidth() > screenWidth * 3 / 4
          && cameraX >= screenWidth - this.levelMap.getPixelWidth() + 80) {
          cameraX -= 16;
        }
        if (this.ghostRoom.getScreenY() + this.cameraYOffset + this.ghostRoom.getHeight() > screenHeight * 3 / 4
          && cameraY >= screenHeight - this.levelMap.getPixelHeight() + 8) {
          cameraY -= 8;
        }
      }
      if (isKeyHeld(16384) && this.ghostRoomTileX < this.levelMap.size - this.ghostRoom.sizeX - 3) {
        this.ghostRoomTileX++;
        this.ghostRoom.setPosition(this.ghostRoomTileX, this.ghostRoomTileY, this.ghostRoomOrientation);
        if (this.ghostRoom.getScreenX() + this.cameraXOffset + this.ghostRoom.getWidth() > screenWidth * 3 / 4
          && cameraX >= screenWidth - this.levelMap.getPixelWidth() + 80) {
          cameraX -= 16;
        }
        if (this.ghostRoom.getScreenY() + this.cameraYOffset < screenHeight * 1 / 4 && cameraY <= -8) {
          cameraY += 8;
        }
      }
      if (isKeyPressed(65536) && this.ghostRoom.type != 5) {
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
      this.cameraYOffset = cameraY + this.levelMap.getPixelHeight() / 2;
      if (isKeyPressed(32768)) {
        if (this.ghostRoom.canPlace(this.levelMap)) {
          this.ghostRoom.ghost = false;
          this.placedIndex = addFurniture(furniture, this.ghostRoom);
          this.ghostRoom = null;
          this.placingFurniture = false;
          Catalog.placedCounts[Catalog.selectedItem.type]++;
          if (!hasBoughtAllItemsBefore || this.buyAllItems) {
            money -= Catalog.selectedItem.price;
          }
          if (this.storyPhase == 2) {
            if (this.tutorialStep == 1 && Catalog.placedCounts[5] == 1) {
              showMessage("\u518d\u8d2d\u4e70\u4e00\u4e2a\u53a8\u623f", this.gameState, this.gameState, 1, true);
              this.tutorialStep = 2;
            } else if (this.tutorialStep == 2 && Catalog.placedCounts[0] == 1) {
              showMessage("\u6700\u540e\u8d2d\u4e70\u4e00\u4e2a\u6536\u94f6\u53f0", this.gameState, this.gameState, 1, true);
              this.tutorialStep = 3;
            } else if (this.tutorialStep == 3 && Catalog.placedCounts[1] == 1 && this.storyPhase == 2) {
              this.gameState = 39;
              this.storyPhase = 3;
              showDialogue(this.dialogues[3], this.dialogueBounds[2], this.dialogueBounds[3]);
              this.showingDialogue = true;
            }
          } else if (this.storyPhase == 20) {
            this.gameState = 39;
            this.storyPhase++;
            storyFlag = true;
            int dialogueX = this.actionButtonBounds[2] - lineHeight;
            showDialogue(this.dialogues[this.storyPhase], dialogueX, this.dialogueBounds[3]);
            this.showingDialogue = true;
          }
        } else {
          showMessage("\u4e0d\u80fd\u6446\u653e\u533a\u57df", this.gameState, this.gameState, 1, true);
        }
      }
      if (isKeyPressed(524288)) {
        this.ghostRoom = null;
        this.placingFurniture = false;
      }
      updateView();
    } else {
      if (isKeyPressed(2048) && this.currentItem > 0) {
        this.currentItem--;
        Catalog.selectedItem = Catalog.getItem(this.currentCategory, this.currentItem);
      }
      if (isKeyPressed(4096) && this.currentItem < Catalog.getItemCount(this.currentCategory) - 1) {
        this.currentItem++;
        Catalog.selectedItem = Catalog.getItem(this.currentCategory, this.currentItem);
      }
      if (isKeyPressed(8192)) {
        this.currentCategory = --this.currentCategory < 0 ? this.categoryLabels.length - 1 : this.currentCategory;
        this.currentItem = 0;
        Catalog.selectedItem = Catalog.getItem(this.currentCategory, this.currentItem);
      }
      if (isKeyPressed(16384)) {
        this.currentCategory = (this.currentCategory + 1) % this.categoryLabels.length;
        this.currentItem = 0;
        Catalog.selectedItem = Catalog.getItem(this.currentCategory, this.currentItem);
      }
      if (isKeyPressed(32768)) {
        if (Catalog.selectedItem == null) {
          return;
        }
        if (this.storyPhase == 2 && this.tutorialStep == 1 && Catalog.selectedItem.type != 5) {
          showMessage("\u8bf7\u5148\u8d2d\u4e70\u4e00\u5f20\u684c\u5b50", this.gameState, this.gameState, 1, true);
        } else if (this.storyPhase == 2 && this.tutorialStep == 2 && Catalog.selectedItem.type != 0) {
          showMessage("\u518d\u8d2d\u4e70\u4e00\u4e2a\u53a8\u623f", this.gameState, this.gameState, 1, true);
        } else if (this.storyPhase == 2 && this.tutorialStep == 3 && Catalog.selectedItem.type != 1) {
          showMessage("\u6700\u540e\u8d2d\u4e70\u4e00\u4e2a\u6536\u94f6\u53f0", this.gameState, this.gameState, 1, true);
        } else if (this.storyPhase == 20 && this.tutorialStep == 1 && Catalog.selectedItem.type != 5) {
          showMessage("\u8bf7\u8d2d\u4e70\u4e00\u5f20\u684c\u5b50", this.gameState, this.gameState, 1, true);
        } else if (money < Catalog.selectedItem.price && (!hasBoughtAllItemsBefore || this.buyAllItems)) {
          showMessage("\u91d1\u5e01\u4e0d\u591f", this.gameState, this.gameState, 1, true);
        } else if (Catalog.placedCounts[Catalog.selectedItem.type] < Catalog.maxCounts[Catalog.selectedItem.type]) {
          this.placingFurniture = true;
          this.levelMap.markOccupied(furniture);
          this.ghostRoom = new Room(Catalog.selectedItem.type, Catalog.selectedItem.sizeX, Catalog.selectedItem.sizeY);
          this.ghostRoomTileX = this.levelMap.originX - 3 - Catalog.selectedItem.tilesX;
          this.ghostRoomTileY = this.levelMap.originY + this.levelMap.marginY;
          this.ghostRoom.setPosition(this.ghostRoomTileX, this.ghostRoomTileY, 2);
          this.ghostRoom.ghost = true;
          this.ghostRoomOrientation = 2;
          cameraY = 0;
          cameraX = (screenWidth - this.levelMap.getPixelWidth()) / 2;
          this.cameraXOffset = cameraX;
          this.cameraYOffset = cameraY + this.levelMap.getPixelHeight() / 2;
          if (this.ghostRoom.type != 5) {
            showMessage("\u53cb\u60c5\u63d0\u793a\uff1a*\u952e\u53ef\u4ee5\u65cb\u8f6c\u5bb6\u5177(\u9664\u9910\u684c)",
              this.gameState, this.gameState, 1, true);
          }
        } else {
          showMessage("\u5355\u4e00\u5bb6\u5177\uff0c\u4e0d\u80fd\u8d2d\u4e70\u4e8c\u4e2a\u4ee5\u4e0a", this.gameState, this.gameState, 1, true);
        }
      }
      if (isKeyPressed(524288)) {
        if (this.storyPhase == 2) {
          if (Catalog.placedCounts[0] != 1 || Catalog.placedCounts[1] != 1 || Catalog.placedCounts[5] < 1) {
            showDialogue(this.dialogues[2], this.dialogueBounds[2], this.dialogueBounds[3]);
            this.showingDialogue = true;
          }
        } else if (this.storyPhase == 20) {
          showMessage("\u8bf7\u8d2d\u4e70\u4e00\u5f20\u684c\u5b50", this.gameState, this.gameState, 1, true);
        } else {
          this.gameState = 39;
        }
      }
    }
  }

  private void jobDraw(Graphics g2) {

    drawMap(g2, false);
    for (int k = 0; k < this.staff.size(); k++) {
      ((Sprite) this.staff.elementAt(k)).draw(g2, this.cameraXOffset, this.cameraYOffset);
    }
    drawHud(g2);
    drawFramedBox(g2, this.staffPanelBounds);
    for (int staffIndex = this.staffScrollTop; staffIndex < this.staffScrollTop + 3; staffIndex++) {
      Catalog staffItem = (Catalog) Catalog.staffList.elementAt(staffIndex);
      int rowIndex = staffIndex - this.staffScrollTop;
      drawRoundedBox(g2, this.staffRowBounds[0], this.staffRowBounds[1] + (this.staffRowBounds[3] + 3) * rowIndex, this.staffRowBounds[2], this.staffRowBounds[3],
        staffIndex == this.selectedStaff ? 0 : 1);
      drawPanel(g2, this.staffRowBounds[0] + this.hireButtonBounds[0], this.staffRowBounds[1] + (this.staffRowBounds[3] + 3) * rowIndex + this.hireButtonBounds[1], this.hireButtonBounds[2], this.hireButtonBounds[3],
        staffIndex == this.selectedStaff ? 0 : 1);
      drawRoundPanel(g2, this.staffRowBounds[0] + this.statBoxX, this.staffRowBounds[1] + (this.staffRowBounds[3] + 3) * rowIndex, this.statBoxSize[0], this.statBoxSize[1]);
      drawRoundPanel(g2, this.staffRowBounds[0] + this.statBoxX, this.staffRowBounds[1] + (this.staffRowBounds[3] + 3) * rowIndex + this.statBoxSize[1] + 1, this.statBoxSize[0], this.statBoxSize[1]);
      drawRoundPanel(g2, this.staffRowBounds[0] + this.statBoxX, this.staffRowBounds[1] + (this.staffRowBounds[3] + 3) * rowIndex + (this.statBoxSize[1] + 1) * 2, this.statBoxSize[0], this.statBoxSize[1]);
      g2.setColor(16777215);
      g2.drawString(staffItem.name, this.staffRowBounds[0] + 40, this.staffRowBounds[1] + (this.staffRowBounds[3] + 3) * rowIndex + 5, 0);
      g2.drawString(Catalog.jobTitles[staffItem.jobIndex], this.staffRowBounds[0] + 40, this.staffRowBounds[1] + (this.staffRowBounds[3] + 3) * rowIndex + 5 + font.getHeight(), 0);
      drawImageClipped(g2, Catalog.staffImages[staffItem.jobIndex][staffItem.variant], 0, 0, Catalog.staffImages[staffItem.jobIndex][staffItem.variant].getWidth(),
        Catalog.staffImages[staffItem.jobIndex][staffItem.variant].getHeight(), 0, this.staffRowBounds[0] + 8,
        this.staffRowBounds[1] + (this.staffRowBounds[3] + 3) * rowIndex + 3, 0);
      String action;
      if (staffItem.hired) {
        action = "\u89e3\u96c7";
      } else {
        action = "\u96c7\u4f63";
      }
      g2.drawString(action, this.staffRowBounds[0] + this.hireButtonBounds[0] + (this.hireButtonBounds[2] - font.stringWidth(action)) / 2,
        this.staffRowBounds[1] + (this.staffRowBounds[3] + 3) * rowIndex + this.hireButtonBounds[1] + (this.hireButtonBounds[3] - font.getHeight()) / 2, 0);
      g2.drawString(Catalog.skillLabels[staffItem.jobIndex], this.staffRowBounds[0] + this.statLabelX - 3, this.staffRowBounds[1] + (this.staffRowBounds[3] + 3) * rowIndex + (this.statBoxSize[1] - font.getHeight()) / 2,
        0);
      g2.drawString("\u85aa\u91d1", this.staffRowBounds[0] + this.statLabelX - 3, this.staffRowBounds[1] + (this.staffRowBounds[3] + 3) * rowIndex + this.statBoxSize[1] + 1 + (this.statBoxSize[1] - font.getHeight()) / 2,
        0);
      g2.drawString("\u5fc3\u60c5", this.staffRowBounds[0] + this.statLabelX - 3, this.staffRowBounds[1] + (this.staffRowBounds[3] + 3) * rowIndex + (this.statBoxSize[1] + 1) * 2 + (this.statBoxSize[1] - font.getHeight()) / 2,
        0);
      g2.drawString(String.valueOf(staffItem.skill), this.staffRowBounds[0] + this.statBoxX + this.statBoxSize[0] - 4,
        this.staffRowBounds[1] + (this.staffRowBounds[3] + 3) * rowIndex + (this.statBoxSize[1] - font.getHeight()) / 2 + 2, Graphics.TOP | Graphics.RIGHT);
      g2.drawString(String.valueOf(staffItem.salary), this.staffRowBounds[0] + this.statBoxX + this.statBoxSize[0] - 4,
        this.staffRowBounds[1] + (this.staffRowBounds[3] + 3) * rowIndex + this.statBoxSize[1] + (this.statBoxSize[1] - font.getHeight()) / 2 + 2, Graphics.TOP | Graphics.RIGHT);
      g2.drawImage(this.fund, this.staffRowBounds[0] + this.statBoxX + 5,
        this.staffRowBounds[1] + (this.staffRowBounds[3] + 3) * rowIndex + this.statBoxSize[1] + (this.statBoxSize[1] - this.fund.getHeight()) / 2, 0);
      int barX = this.staffRowBounds[0] + this.statBoxX + this.statBoxSize[0] - 2;
      int barY = this.staffRowBounds[1] + (this.staffRowBounds[3] + 3) * rowIndex + this.statBoxSize[1] * 2 + 8;
      // One heart per 20 mood points, at least one
      int heartCount = staffItem.mood > 0 ? staffItem.mood / 20 + 1 : 1;
      for (int hc = 0; hc < heartCount; hc++) {
        drawImageClipped(g2, prg, 24, 0, 12, 12, 0, barX - 12 * (hc + 1), barY, 0);
      }

    }
    drawImageClipped(g2, this.roundScreen, 0, 52, 80, 26, 0, this.staffPanelBounds[0] + (this.staffPanelBounds[2] - 80) / 2, this.staffPanelBounds[1] - 18,
      0);
    String stateStr = new StringBuffer().append(String.valueOf(this.selectedStaff + 1)).append("/").append(Catalog.staffList.size()).toString();
    g2.drawString(stateStr, this.staffPanelBounds[0] + (this.staffPanelBounds[2] - font.stringWidth(stateStr)) / 2, this.staffPanelBounds[1] + this.staffPanelBounds[3] - lineHeight, 0);
    drawProgressBar(g2, this.staffScrollbarBounds, Catalog.staffList.size(), this.staffScrollTop, 3);
    drawIcon(g2, this.staffHudButtonBounds[1][0], this.staffHudButtonBounds[1][1], this.staffHudButtonBounds[1][2]);
    if (this.hireMenuVisible) {
      int index = this.selectedStaff - this.staffScrollTop;
      int x = this.staffRowBounds[0] + (this.staffPanelBounds[2] - this.smallButtonBounds[0]) / 2;
      int y = this.staffRowBounds[1] + (this.staffRowBounds[3] + 3) * index + 40;
      drawRoundedBox(g2, x, y, this.smallButtonBounds[0] + 4, (this.smallButtonBounds[1] + 2) * this.hireButtonLabels.length + 2, 1);
      for (int j = 0; j < this.hireButtonLabels.length; j++) {
        drawPanel(g2, x + 2, y + 2 + (this.smallButtonBounds[1] + 1) * j, this.smallButtonBounds[0], this.smallButtonBounds[1],
          j == this.activeButton ? 0 : 1);
        g2.setColor(16777215);
        g2.drawString(this.hireButtonLabels[j], x + 2 + (this.smallButtonBounds[0] - font.stringWidth(this.hireButtonLabels[j])) / 2,
          y + 3 + (this.smallButtonBounds[1] + 1) * j + (this.smallButtonBounds[1] - font.getHeight()) / 2, 0);
      }
    }
    if (this.dismissMenuVisible) {
      int index = this.selectedStaff - this.staffScrollTop;
      int x = this.staffRowBounds[0] + (this.staffPanelBounds[2] - this.smallButtonBounds[0]) / 2;
      int y = this.staffRowBounds[1] + (this.staffRowBounds[3] + 3) * index + 20;
      drawRoundedBox(g2, x, y, this.smallButtonBounds[0] + 4, (this.smallButtonBounds[1] + 2) * this.dismissButtonLabels.length + 2, 1);
      for (int j = 0; j < this.dismissButtonLabels.length; j++) {
        drawPanel(g2, x + 2, y + 2 + (this.smallButtonBounds[1] + 1) * j, this.smallButtonBounds[0], this.smallButtonBounds[1],
          j == this.activeButton ? 0 : 1);
        g2.setColor(16777215);
        g2.drawString(this.dismissButtonLabels[j], x + 2 + (this.smallButtonBounds[0] - font.stringWidth(this.dismissButtonLabels[j])) / 2,
          y + 3 + (this.smallButtonBounds[1] + 1) * j + (this.smallButtonBounds[1] - font.getHeight()) / 2, 0);
      }
    }
  }
}

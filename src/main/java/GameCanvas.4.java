import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas implements Runnable {
   public boolean paused = false;
   public static int screenWidth = 240;
   public static int screenHeight = 320;
   
  public static final Font font = Font.getFont(0, 0, 8);
   
   public int messageY;
   public int defaultScreen = 101;

   public static final int lineHeight = font.getHeight() + 2;
   public static final int cjkCharWidth = font.stringWidth("田");
  public static int frameDelay = 1000 / GameCanvas.frameRate;
   public static int coinsA = 0, mapX = 0, mapY = 0, coinsD = 0, coinsE = 0;
   static Random random = new Random();

   int tickCount = 0;
   int offsetX = screenWidth - 240;
   int offsetY = screenHeight - 320;
   
   int cursorY2;
   int pageIndex = 0;
   int baseY = 20;
   int scrollPos = 0;
   int chefIndex = 0;
   
   int furnitureIndex;
   int[] furnitureX = {72,58, 96,41};
   boolean furnitureSelected = false;
   
   int[] buttonPositions = {90,220,144,76};
   
  static boolean debugMode = false;
    
   Image currentEventImage;
   ScrollArrow scenePanel;
   int dialogLeft = 0;
   int[] panelRect = {0, 213, 240, 90};
   int[] mapTextX = {42, 300};
   int[] eventOptionBox = {85, 224, 150, 22};
   int dialogTop = 0;
   int[] dialogBox = {10, 211, 220};
   AssetLoader dishPanel;
   Customer workerPanel;
   int eventCounter = 0;
   // event flow step: 0 intro, 1 choice, 2 result, 3 reward, 4 finished
   int dialogHeight = 0;
   int hudTop = 0;

   int pauseTimer = 0;
   boolean upgradeDone = false, placing = false;
   String[] furnitureButtons = {"拆除", "移动", "返回"};
   boolean editing = false;
   
   Room decorPanel;
   int decorIndex, bonusTimer;
   int decorColumns = 2, cursorPos = 0;
   int[] buttonSize = {80, 22};

   int popupSelection = 0;
   boolean centered = false;
   boolean canPlace = true;
   
   int cameraX, cameraY;

   int[] clipBounds;
   boolean dialogOpen;
   int confirmAction;
   Vector dialogLines;
   Vector customers;
   int animFrame2;
   int combo;
   int dialogContentHeight;
   
   Vector actors;
   int dayTimer;
   int[] cleanupCounts;

   LevelMap mapView;
   static Vector rooms;
   static int[] statValues = {100,100,100,100};
   static int money = 10000;
   static int customerCount = 0;
   static Vector activeGroups;
  
   Image imageCoin;

   int stage;
   int dialogSubStep;
   
   boolean dialogActive;
   Image backgroundImage;
   
   String[] messages2;
   boolean[] buttonEnabled;
   int buttonCount;	  
   int battleTimer;
   boolean animating;
   Dialog currentDialog;

  private boolean checkAllSlotsReady() {
    if (Dish.current != null) {
      return false;
    }
    for (int i = 0; i < Dish.dishes.size(); ++i) {
      if (((Dish)Dish.dishes.elementAt(i)).state < 4) {
        return false;
      }
    }

    return true;
  }

  private void drawSaveSlots(Graphics g) {
    drawFramedBox(g, this.clipBounds);
    g.setColor(16777215);
    int titleOffset = 0;
    int slotGap = 12;
    if (messageY == 47) {
      g.drawString("读取进度", screenWidth / 2 - font.stringWidth("读取进度") / 2, 10 + titleOffset, 0);
    } else {
      g.drawString("存储进度", screenWidth / 2 - font.stringWidth("存储进度") / 2, 10 + titleOffset, 0);
    }

    for(int slot = 0; slot < 4; ++slot) {
      drawRoundButton(g, this.furnitureX[0], this.furnitureX[1] + (this.furnitureX[3] + slotGap) * slot, this.furnitureX[2], this.furnitureX[3], slot == this.furnitureIndex ? 0 : 1);
      g.setColor(16777215);
      String label = "空";
      if (this.buttonEnabled[slot]) {
        label = "存档" + (slot + 1);
      }

      g.drawString(label, this.furnitureX[0] + (this.furnitureX[2] - font.stringWidth(label)) / 2, this.furnitureX[1] + (this.furnitureX[3] + slotGap) * slot + (this.furnitureX[3] - font.getHeight()) / 2, 0);
    }

    g.setColor(16777215);
    g.drawString("确定", 5, screenHeight - lineHeight, 0);
    g.drawString("返回", screenWidth - cjkCharWidth * 2 - 5, screenHeight - lineHeight, 0);
    if (this.furnitureSelected) {
      this.drawConfirmDialog(g);
    }

  }

  private void handleSaveInput() {
    if (this.furnitureSelected) {
      if (this.isJustPressed(524288)) {
        this.furnitureSelected = false;
      }

      if (this.isJustPressed(262144)) {
        this.furnitureSelected = false;
        if (!this.canPlace) {
          this.saveGame(this.furnitureIndex);
          this.buttonEnabled[this.furnitureIndex] = true;
          this.saveSaveData();
          this.centered = true;
          this.showDialog("已保存", this.messageY, this.messageY, 1, true);
        } else {
          this.showDialog("没有开始无法存", this.messageY, this.messageY, 1, true);
        }
      }
    } else {
      if (this.isJustPressed(2048) && this.furnitureIndex > 0) {
        --this.furnitureIndex;
      }

      if (this.isJustPressed(4096) && this.furnitureIndex < 3) {
        ++this.furnitureIndex;
      }

      if (this.isJustPressed(32768) || this.isJustPressed(262144)) {
        if (this.buttonEnabled[this.furnitureIndex]) {
          this.furnitureSelected = true;
          this.wrapLines("是否覆盖", screenWidth - 50);
          this.confirmAction = 2;
        } else if (!this.canPlace) {
          this.saveGame(this.furnitureIndex);
          this.buttonEnabled[this.furnitureIndex] = true;
          this.saveSaveData();
          this.showDialog("已保存", this.messageY, this.messageY, 1, true);
        } else {
          this.showDialog("没有开始无法存", this.messageY, this.messageY, 1, true);
        }
      }

      if (this.isJustPressed(524288)) {
        this.messageY = 104;
      }
    }

  }

  private void handleLoadInput() {
    if (this.isJustPressed(2048) && this.furnitureIndex > 0) {
      --this.furnitureIndex;
    }

    if (this.isJustPressed(4096) && this.furnitureIndex < 3) {
      ++this.furnitureIndex;
    }

    if (this.isJustPressed(32768) || this.isJustPressed(262144)) {
      if (this.buttonEnabled[this.furnitureIndex]) {
        this.messageY = '\u07da';
        this.battleTimer = 2;
        this.animating = false;
        this.buttonCount = 1;
        this.loadLoadingImages();
        this.currentDialog = new Dialog(this);
        this.currentDialog.start();
      } else {
        this.showDialog("没有存档无法读取", this.messageY, this.messageY, 1, true);
      }
    }

    if (this.isJustPressed(524288)) {
      this.messageY = this.cursorY2;
      if (this.cursorY2 == 101) {
        this.loadMenuImages();
      }
    }

  }

  private void drawEventList(Graphics g) {
    if (debugMode) {
      int lineCount = (this.animFrame2 * this.combo + this.combo > customers.size() ? customers.size() : this.animFrame2 * this.combo + this.combo) - this.animFrame2 * this.combo;
      int boxHeight = lineHeight * lineCount + 30;
      int boxY = screenHeight - boxHeight - 18;
      drawShadowBox(g, 4, boxY, panelRect[2] - 8, boxHeight);
      g.setColor(16777215);

      for(int i = this.animFrame2 * this.combo; i < this.animFrame2 * this.combo + this.combo && i < customers.size(); ++i) {
        g.drawString((String)customers.elementAt(i), 4 + cjkCharWidth, boxY + 15 + (i - this.animFrame2 * this.combo) * lineHeight, 0);
      }

    } else {
      drawFramedBox(g, panelRect);
      this.drawImageClipped(g, backgroundImage, 0, 0, backgroundImage.getWidth(), backgroundImage.getHeight(), 0, this.mapTextX[0] - backgroundImage.getWidth() / 2, this.mapTextX[1] - backgroundImage.getHeight(), 0);
      g.setColor(16777215);

      for(int i = this.animFrame2 * this.combo; i < this.animFrame2 * this.combo + this.combo && i < customers.size(); ++i) {
        g.drawString((String)customers.elementAt(i), this.buttonPositions[0], this.buttonPositions[1] + 5 + (i - this.animFrame2 * this.combo) * lineHeight, 0);
      }

    }
  }

  private void drawWorld(Graphics g) {
    this.drawMap(g, this.editing);

    int i;
    for(i = 0; i < this.actors.size(); ++i) {	
      ((Sprite)this.actors.elementAt(i)).draw(g, this.cameraX, this.cameraY);	
    }

    for(i = 0; i < activeGroups.size(); ++i) {
      CustomerGroup group = (CustomerGroup)activeGroups.elementAt(i);
      if (group.state == 1 && group.phase == 1 && group.table.orientation == 8) {
        int tileX = (group.seat.tileX + 2) * 16;
        int tileY = (group.seat.tileY + 1) * 16;
        int screenX = tileX + tileY + this.cameraX;
        int screenY = -(tileX - tileY) / 2 + this.cameraY;
        this.drawImageClipped(g, group.event.image, 0, 0, 20, 20, 0, screenX - 25, screenY - 50, 0);
      }
    }

    this.drawHud(g);
    if ((this.dialogHeight == 2 || this.dialogHeight == 3 || this.dialogHeight == 4) && this.scenePanel != null && (this.dishPanel.type == 8 && this.dishPanel.selectedOption == 2 || this.dishPanel.type == 13 && this.dishPanel.selectedOption == 0)) {
      int animX = (this.mapView.anchorX + 2) * 16 + (this.mapView.anchorY - 1) * 16;
      int animY = -((this.mapView.anchorX + 2) * 16 - (this.mapView.anchorY - 1) * 16) / 2;
      this.scenePanel.draw(g, animX + this.cameraX, animY + this.cameraY, 0);
      this.scenePanel.nextFrame();
    }

    if (this.dialogHeight != 4) {
      if (this.dialogHeight == 0) {
        if (this.currentEventImage != null) {
          this.drawFramedBox(g, panelRect);
          this.drawImageClipped(g, this.currentEventImage, 0, 0, this.currentEventImage.getWidth(), this.currentEventImage.getHeight(), 0, this.mapTextX[0] - this.currentEventImage.getWidth() / 2, this.mapTextX[1] - this.currentEventImage.getHeight(), 0);
          this.drawPanel(g, this.dialogBox[0], this.dialogBox[1] - this.dialogContentHeight, this.dialogBox[2], this.dialogContentHeight);
          g.setColor(0);

          for(int line = 0; line < this.dialogLines.size(); ++line) {
            g.drawString((String)this.dialogLines.elementAt(line), this.dialogBox[0] + 10, this.dialogBox[1] - this.dialogContentHeight + 15 + line * lineHeight, 0);
          }

          if (this.hudTop < this.dishPanel.introPageCount - 1) {
            this.drawScrollArrow(g, this.dialogBox[0] + this.dialogBox[2] - 25, this.dialogBox[1] - 15);
          }

        } else {
          int boxHeight = this.dialogLines.size() * lineHeight + 30;
          int boxY = screenHeight - boxHeight - 8;
          drawShadowBox(g, 4, boxY, panelRect[2] - 8, boxHeight);
          g.setColor(16777215);

          for(int line = 0; line < this.dialogLines.size(); ++line) {
            g.drawString((String)this.dialogLines.elementAt(line), 14, boxY + 15 + line * lineHeight, 0);
          }

          if (this.hudTop < this.dishPanel.introPageCount - 1) {
            this.drawScrollArrow(g, 4 + panelRect[2] - 8 - 25, boxY + boxHeight - 15);
          }

        }
      } else if (this.dialogHeight == 1) {
        this.drawFramedBox(g, panelRect);
        this.drawImageClipped(g, this.dishPanel.image, 0, 0, this.dishPanel.image.getWidth(), this.dishPanel.image.getHeight(), 0, this.mapTextX[0] - this.dishPanel.image.getWidth() / 2, this.mapTextX[1] - this.dishPanel.image.getHeight(), 0);

        for(i = 0; i < this.dishPanel.optionCount; ++i) {
          if (this.dishPanel.code.equals("B3") && Catalog.flags[5] == 0 && i == 2) {
            this.drawBanner(g, this.eventOptionBox[0], this.eventOptionBox[1] + (this.eventOptionBox[3] + 1) * i, this.eventOptionBox[2], this.eventOptionBox[3], 2);
          } else {
            this.drawBanner(g, this.eventOptionBox[0], this.eventOptionBox[1] + (this.eventOptionBox[3] + 1) * i, this.eventOptionBox[2], this.eventOptionBox[3], this.dialogLeft == i ? 0 : 1);
          }

          g.setColor(16777215);
          g.drawString(this.dishPanel.options[i], this.eventOptionBox[0] + 10, this.eventOptionBox[1] + (this.eventOptionBox[3] + 1) * i + (this.eventOptionBox[3] - font.getHeight()) / 2 +3, 0);
        }

      } else if (this.currentEventImage != null) {
        this.drawFramedBox(g, panelRect);
        this.drawImageClipped(g, this.currentEventImage, 0, 0, this.currentEventImage.getWidth(), this.currentEventImage.getHeight(), 0, this.mapTextX[0] - this.currentEventImage.getWidth() / 2, this.mapTextX[1] - this.currentEventImage.getHeight(), 0);
        this.drawPanel(g, this.dialogBox[0], this.dialogBox[1] - this.dialogContentHeight, this.dialogBox[2], this.dialogContentHeight);
        g.setColor(0);

        for(int line = 0; line < this.dialogLines.size(); ++line) {
          g.drawString((String)this.dialogLines.elementAt(line), this.dialogBox[0] + 10, this.dialogBox[1] - this.dialogContentHeight + 15 + line * lineHeight, 0);
        }

        if (this.hudTop < this.dishPanel.resultPageCount - 1) {
          this.drawScrollArrow(g, this.dialogBox[0] + this.dialogBox[2] - 25, this.dialogBox[1] - 15);
        }

      } else {
        int boxHeight = this.dialogLines.size() * lineHeight + 30;
        int boxY = screenHeight - boxHeight - 8;
        drawShadowBox(g, 4, boxY, panelRect[2] - 8, boxHeight);
        g.setColor(16777215);

        for(int line = 0; line < this.dialogLines.size(); ++line) {
          g.drawString((String)this.dialogLines.elementAt(line), 14, boxY + 15 + line * lineHeight, 0);
        }

        if (this.hudTop < this.dishPanel.introPageCount - 1) {
          this.drawScrollArrow(g, 4 + panelRect[2] - 8 - 25, boxY + boxHeight - 15);
        }

      }
    }
  }

  private void drawScrollArrow(Graphics g, int x, int y) {
    g.setColor(12269093);
    g.fillTriangle(x, y + this.dialogTop, x + 15, y + this.dialogTop, x + 7, y + 8 + this.dialogTop);
    g.setColor(16772812);
    g.fillTriangle(x + 4, y + this.dialogTop, x + 11, y + this.dialogTop, x + 7, y + 4 + this.dialogTop);
    ++this.dialogTop;
    if (this.dialogTop > 2) {
      this.dialogTop = 0;
    }

  }

  private void drawPanel(Graphics g, int x, int y, int width, int height) {
    g.setColor(9131522);
    g.fillRoundRect(x, y, width, height, 12, 12);
    g.setColor(16443084);
    g.fillRoundRect(x + 2, y + 2, width - 4, height - 4, 12, 12);
    this.drawImageClipped(g, this.imageCoin, 0, 0, 42, 31, 0, x + 67, y + height - 5, 0);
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
    if (this.dialogHeight == 0) {
      if (this.isJustPressed(32768)) {
        ++this.hudTop;
        if (this.hudTop >= this.dishPanel.introPageCount) {
          this.dialogHeight = 1;
          this.hudTop = 0;
        } else {
          this.currentEventImage = this.dishPanel.introImage(this.hudTop);
          if (debugMode) {
            this.wrapDialog(this.dishPanel.introText(this.hudTop), panelRect[2] - lineHeight);
          } else {
            this.wrapDialog(this.dishPanel.introText(this.hudTop), this.dialogBox[2]);
          }
        }
      }
    } else if (this.dialogHeight == 1) {
      if (this.isJustPressed(2048) && this.dialogLeft > 0) {
        --this.dialogLeft;
      }

      if (this.isJustPressed(4096)) {
        if (this.dishPanel.code.equals("B3") && Catalog.flags[5] == 0) {
          if (this.dialogLeft < this.dishPanel.optionCount - 2) {
            ++this.dialogLeft;
          }
        } else if (this.dialogLeft < this.dishPanel.optionCount - 1) {
          ++this.dialogLeft;
        }
      }

      if (this.isJustPressed(32768)) {
        this.dishPanel.selectedOption = this.dialogLeft;
        if (this.dishPanel.hasRandomOutcome()) {
          this.dishPanel.outcomeIndex = Math.abs(this.random.nextInt() % 2);
          this.currentEventImage = this.dishPanel.resultImage(this.hudTop);
          if (debugMode) {
            this.wrapDialog(this.dishPanel.resultText(this.hudTop), panelRect[2] - lineHeight);
          } else {
            this.wrapDialog(this.dishPanel.resultText(this.hudTop), this.dialogBox[2]);
          }
        } else {
          this.currentEventImage = this.dishPanel.resultImage(this.hudTop);
          if (debugMode) {
            this.wrapDialog(this.dishPanel.resultText(this.hudTop), panelRect[2] - lineHeight);
          } else {
            this.wrapDialog(this.dishPanel.resultText(this.hudTop), this.dialogBox[2]);
          }
        }

        this.dialogHeight = 2;
        if (this.dishPanel.type == 8 && this.dishPanel.selectedOption == 2 || this.dishPanel.type == 13 && this.dishPanel.selectedOption == 0) {
          this.refreshDrawList(true);
        }
      }
    } else if (this.dialogHeight == 2) {
      if (this.isJustPressed(32768)) {
        ++this.hudTop;
        if (this.dishPanel.randomOutcome) {
          if (this.hudTop >= this.dishPanel.outcomePageCounts[this.dishPanel.outcomeIndex]) {
            this.dialogHeight = 3;
            this.hudTop = 0;
          } else {
            this.currentEventImage = this.dishPanel.resultImage(this.hudTop);
            if (debugMode) {
              this.wrapDialog(this.dishPanel.resultText(this.hudTop), panelRect[2] - lineHeight);
            } else {
              this.wrapDialog(this.dishPanel.resultText(this.hudTop), this.dialogBox[2]);
            }
          }
        } else if (this.hudTop >= this.dishPanel.resultPageCount) {
          this.dialogHeight = 3;
          this.hudTop = 0;
        } else {
          this.currentEventImage = this.dishPanel.resultImage(this.hudTop);
          if (debugMode) {
            this.wrapDialog(this.dishPanel.resultText(this.hudTop), panelRect[2] - lineHeight);
          } else {
            this.wrapDialog(this.dishPanel.resultText(this.hudTop), this.dialogBox[2]);
          }
        }
      }
    } else if (this.dialogHeight == 3) {
      System.out.println("nowEvent.jiangliNum[0] = " + this.dishPanel.rewards[0]);
      money += this.dishPanel.rewards[0];
      customerCount += this.dishPanel.rewards[2];
      if (this.dishPanel.rewards[0] > 0) {
        this.cleanupCounts[2] += this.dishPanel.rewards[0];
      } else {
        this.cleanupCounts[1] += -this.dishPanel.rewards[0];
      }

      for(int i = 0; i < statValues.length; ++i) {
        statValues[i] += this.dishPanel.rewards[3];
        if (statValues[i] < 0) {
          statValues[i] = 0;
        }
      }

      this.showDialog(this.dishPanel.summary(), this.messageY, this.messageY, 1, true);
      this.dialogHeight = 4;
    } else if (this.dialogHeight == 4) {
      this.messageY = this.dayTimer;
      this.dishPanel = null;
      this.workerPanel = null;
      this.currentEventImage = null;
      if (this.scenePanel != null) {
        GameUtil.release("dajia1");
        this.scenePanel = null;
      }

      if (this.stage == 33) {
        this.stage = 34;
        this.wrapMessage(this.messages2[this.stage], this.buttonPositions[2], this.buttonPositions[3]);
        this.dialogActive = true;
        debugMode = false;
      }
    }

  }

  private void startEvent(Customer customer, int eventId) {
    this.dayTimer = this.messageY;
    AssetLoader.triggerCounts[eventId]++;
    this.dishPanel = new AssetLoader(eventId);
    if (eventId == 16) {
      this.workerPanel = customer;
      this.dishPanel.setup(this.workerPanel.posX, this.workerPanel.posY);
    } else {
      this.dishPanel.setup(0, 0);
    }

    this.currentEventImage = this.dishPanel.introImage(this.hudTop);
    if (debugMode) {
      this.wrapDialog(this.dishPanel.introText(this.hudTop), panelRect[2] - lineHeight);
    } else {
      this.wrapDialog(this.dishPanel.introText(this.hudTop), this.dialogBox[2]);
    }

    this.messageY = 45;
    this.dialogOpen = false;
    this.dialogHeight = 0;
    this.dialogLeft = 0;
    if (this.dishPanel.type == 8 || this.dishPanel.type == 13) {
      this.scenePanel = new ScrollArrow("dajia1");
      this.scenePanel.setAnimation(0);
    }

  }

  private void drawMenu2(Graphics g) {
    this.drawMap(g, this.placing);

    int i;
    for(i = 0; i < this.actors.size(); ++i) {
      ((Sprite)this.actors.elementAt(i)).draw(g, this.cameraX, this.cameraY);
    }

    if (this.placing) {
      this.decorPanel.draw(g, this.cameraX, this.cameraY);
    }

    if (this.upgradeDone) {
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

  private void updateMainInput() {
    if (this.stage == 23 && this.dialogSubStep == 0) {
      this.showDialog("请移动这张桌子", this.messageY, this.messageY, 1, true);
      this.dialogSubStep = 1;
    }

    if (this.placing) {
      this.handlePlacementInput();
    } else if (this.upgradeDone) {
      if (this.isJustPressed(2048) && this.popupSelection > 0) {
        --this.popupSelection;
      }

      if (this.isJustPressed(4096) && this.popupSelection < this.furnitureButtons.length - 1) {
        ++this.popupSelection;
      }

      if (this.isJustPressed(32768)) {
        if (this.popupSelection == 0) {
          if (this.stage == 23) {
            this.showDialog("请选择移动", this.messageY, this.messageY, 1, true);
          } else {
            rooms.removeElement(this.decorPanel);
            Catalog.furnitureCounts[this.decorPanel.kind]--;
            this.messageY = 39;
          }
        } else if (this.popupSelection == 1) {
          this.decorIndex = this.decorPanel.tileX;
          this.bonusTimer = this.decorPanel.tileY;
          this.decorColumns = this.decorPanel.orientation;
          this.placing = true;
          this.decorPanel.selected = true;
          rooms.removeElement(this.decorPanel);
          Catalog.furnitureCounts[this.decorPanel.kind]--;
          this.mapView.updateRooms(rooms);
        }

        this.upgradeDone = false;
      }
    } else {
      if (this.isJustPressed(2048) && this.stage != 23 && this.pauseTimer > 0) {
        --this.pauseTimer;
        this.decorPanel.selected = false;
        this.decorPanel = (Room)rooms.elementAt(this.pauseTimer);
        this.decorPanel.selected = true;
        this.centerCameraOn(this.decorPanel);
      }

      if (this.isJustPressed(4096) && this.stage != 23 && this.pauseTimer < rooms.size() - 1) {
        ++this.pauseTimer;
        this.decorPanel.selected = false;
        this.decorPanel = (Room)rooms.elementAt(this.pauseTimer);
        this.decorPanel.selected = true;
        this.centerCameraOn(this.decorPanel);
      }

      if (this.isJustPressed(32768)) {
        if (this.stage == 23) {
          if (this.decorPanel.kind != 5) {
            this.showDialog("请移动这张桌子", this.messageY, this.messageY, 1, true);
          } else {
            this.upgradeDone = true;
            this.popupSelection = 1;
          }
        } else {
          this.upgradeDone = true;
          this.popupSelection = 0;
        }
      }

      if (this.isJustPressed(524288)) {
        if (this.stage == 23) {
          this.showDialog("请移动这张桌子", this.messageY, this.messageY, 1, true);
        } else {
          this.decorPanel.selected = false;
          this.messageY = 39;
        }
      }
    }

  }

}

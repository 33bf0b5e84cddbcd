import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas
   implements Runnable
{
   public boolean paused = false;
   public static int screenWidth = 240;
   public static int screenHeight = 320;
   public static final Font font = Font.getFont(0, 0, 8);
   public static final int lineHeight = font.getHeight() + 2;
   public static int frameRate = 15;
   public int messageY;
   public int defaultScreen = 101;
   public static int coinsA = 0;
   public static int mapX = 0;
   public static int mapY = 0;
   int offsetX = screenWidth - 240;
   int pageIndex = 0;
   int baseY = 20;
   int scrollPos = 0;
   int contentHeight = 0;
   int scrollStep = 0;
   int tick = 0;
   int holdTime;
   int[] dialogRect = {90, 220, 144, 76};
   static boolean doorDrawn = false;
   int blinkTimer = 0;
   int upgradeOption = 0;
   boolean hideLeftKey = false;
   int dishIndex;
   int dishScroll = 0;
   int upgradeState = 0;
   String[] upgradeOptions = {"\u5347\u7ea7", "\u77ac\u95f4\u5347\u7ea7", "\u8fd4\u56de"};
   boolean instantUpgradeConfirm = false;
   Dish selectedDish;
   String[] shopItemNames;
   int[] unitPrices;
   int[] shopPanel;
   int[] itemRowRect;
   int[][] softKeys;
   int[] quantityPanel;
   int[][] quantitySoftKeys;
   int[] buyButtonRect;
   int[] tagSize;
   int labelOffsetX;
   int tagOffsetX;
   int selectedItem;
   boolean buyDialogOpen;
   int cursor;
   int costA;
   int viewX;
   int viewY;
   String[] creditLines;
   int creditsY;
   int[] clockPos;
   int[] progressPos;
   int[] moneyPos;
   int dialogMode;
   int messageScroll;
   Vector actors;
   boolean panelVisible;
   int activeArrow;
   boolean creditsVisible;
   int[] curtain;
   static boolean gameOverFlag = false;
   int[] cleanupCounts;
   LevelMap mapView;
   static int[] statValues = {100, 100, 100, 100};
   static int money = 10000;
   static int customerCount = 0;
   static Vector activeGroups;
   static int dayClock = 10;
   static int bonusCount = 0;
   static int currentLevel = 0;
   static int[][] levelGoals = {{25000, 80}, {25000, 520}, {35000, 840}, {55000, 1200}, {85000, 1600}, {125000, 2040}, {175000, 2520}, {235000, 3040}};
   Image shopTitleImage;
   Image itemIconsImage;
   Image bannerImage;
   Image softKeyImage;
   Image clockImage;
   Image digitsImage;
   Image hudFrameImage;
   Image progressIconImage;
   Image progressBarImage;
   Image moneyFrameImage;
   Image coinImage;
   ScrollArrow leftArrow;
   ScrollArrow rightArrow;
   ScrollArrow upArrow;
   ScrollArrow downArrow;
   static ScrollArrow playerSprite;
   boolean dishUpgraded;
   int tutorialStep;
   int tutorialState;
   boolean messageVisible;
   String[] tutorialMessages;

   // Draws a vertical scroll bar in rect; the thumb height reflects visible / total.
   private void drawScrollBar(Graphics graphics, int[] rect, int total, int position, int visible)
   {
      graphics.setColor(12660859);
      graphics.fillRect(rect[0], rect[1], rect[2], rect[3]);
      graphics.setColor(8596309);
      graphics.fillRect(rect[0] + 1, rect[1] + 1, rect[2] - 2, rect[3] - 2);
      if (total != 0)
      {
         int thumbHeight = (rect[3] - 2) * visible / total;
         graphics.setColor(16777215);
         graphics.fillRect(rect[0] + 1, rect[1] + 1 + position * ((rect[3] - 2) * (total - visible) / total) / (total - visible), rect[2] - 2, thumbHeight);
      }
   }

   private void updateUpgradeMenu()
   {
      String msg;
      if (this.tutorialStep == 12 && this.tutorialState == 0)
      {
         msg = "\u8bf7\u5347\u7ea7\u6bdb\u8c46\u9e21\u4e01";
         this.showDialog(msg, this.messageY, this.messageY, 1, true);
         this.tutorialState = 1;
      }
      if (this.instantUpgradeConfirm)
      {
         if (isJustPressed(262144) || isJustPressed(32768))
         {
            if (money >= 10000)
            {
               money -= 10000;
               this.cleanupCounts[1] += 10000;
               Dish.upgrading = this.selectedDish;
               Dish.upgrading.level = 3;
               Dish.upgradeTimer = 0;
               Dish.upgradeTotal = this.selectedDish.upgradeTime * 12;
               this.tutorialState = 2;
            }
            else
            {
               msg = "\u91d1\u5e01\u4e0d\u591f";
               this.showDialog(msg, this.messageY, this.messageY, 1, true);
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
               if (this.tutorialStep == 12)
               {
                  msg = "\u8bf7\u9009\u62e9\u77ac\u95f4\u5347\u7ea7";
                  this.showDialog(msg, this.messageY, this.messageY, 1, true);
               }
               else
               {
                  msg = "\u5347\u7ea7\u9700\u8981" + this.selectedDish.upgradeCost + "\u91d1\u5e01,\u662f\u5426\u5347\u7ea7\uff1f";
                  this.showConfirm(msg, screenWidth - 30);
                  this.dialogMode = 2;
                  this.upgradeState = 2;
               }
            }
            else if (this.upgradeOption == 1)
            {
               this.instantUpgradeConfirm = true;
               msg = "\u77ac\u95f4\u5347\u7ea7\u9700\u898110000\u91d1\u5e01\uff0c\u76f4\u63a5\u6ee1\u7ea7";
               this.showConfirm(msg, screenWidth - 50);
               this.dialogMode = 2;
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
            if (money >= this.selectedDish.upgradeCost)
            {
               Dish.upgrading = this.selectedDish;
               money -= Dish.upgrading.upgradeCost;
               this.cleanupCounts[1] += Dish.upgrading.upgradeCost;
               Dish.upgradeTimer = this.selectedDish.upgradeTime * 12;
               Dish.upgradeTotal = this.selectedDish.upgradeTime * 12;
            }
            else
            {
               msg = "\u91d1\u5e01\u4e0d\u591f";
               this.showDialog(msg, this.messageY, this.messageY, 1, true);
            }
            this.upgradeState = 0;
         }
      }
      else
      {
         if (isJustPressed(2048) && this.dishIndex > 0)
         {
            --this.dishIndex;
            if (this.dishIndex < Dish.all.size() - 3 && this.dishScroll > 0)
            {
               --this.dishScroll;
            }
         }
         if (isJustPressed(4096) && this.dishIndex < Dish.all.size() - 1)
         {
            ++this.dishIndex;
            if (this.dishIndex > 2 && this.dishScroll < Dish.all.size() - 3)
            {
               ++this.dishScroll;
            }
         }
         if (isJustPressed(32768) || isJustPressed(262144))
         {
            this.selectedDish = (Dish)Dish.all.elementAt(this.dishIndex);
            if (this.selectedDish.level >= 4 || Dish.upgrading != null)
            {
               if (this.selectedDish.level >= 4)
               {
                  msg = "\u5df2\u6ee1\u7ea7";
                  this.showDialog(msg, this.messageY, this.messageY, 1, true);
               }
               else
               {
                  msg = "\u6709\u83dc\u5347\u7ea7\u4e2d";
                  this.showDialog(msg, this.messageY, this.messageY, 1, true);
               }
            }
            else if (this.tutorialStep == 12)
            {
               if (this.selectedDish.id != 0)
               {
                  msg = "\u8bf7\u5347\u7ea7\u6bdb\u8c46\u9e21\u4e01";
                  this.showDialog(msg, this.messageY, this.messageY, 1, true);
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
            if (this.tutorialStep != 12)
            {
               this.messageY = 39;
            }
            else if (this.tutorialState != 2)
            {
               msg = "\u8bf7\u5347\u7ea7\u6bdb\u8c46\u9e21\u4e01";
               this.showDialog(msg, this.messageY, this.messageY, 1, true);
            }
         }
      }
      this.updateUpgrade();
   }

   private void updateUpgrade()
   {
      if (Dish.upgrading != null)
      {
         --Dish.upgradeTimer;

         if (Dish.upgradeTimer < 0)
         {
            ++Dish.upgrading.level;
            Dish.applyLevel(Dish.upgrading, Dish.upgrading.id);
            this.dishUpgraded = true;
            playerSprite.start();
            String msg = Dish.upgrading.name + "\u5347\u7ea7\u5b8c\u6210";
            this.showDialog(msg, this.messageY, this.messageY, 1, true);
            Dish.upgrading = null;
         }
      }
   }

   // Draws the food-buy shop screen: map backdrop, sprites, HUD, category
   // buttons with price/stock tags, and the buy quantity panel.
   private void drawShop(Graphics graphics)
   {
      int i;

      //? 1. 背景、角色和顶部 HUD。
      this.drawMap(graphics, false);
      i = 0;

      while (i < this.actors.size())
      {
         ((Sprite)this.actors.elementAt(i)).draw(graphics, this.viewX, this.viewY);
         ++i;
      }

      this.drawHud(graphics);

      //? 2. 店名标题和商品列表。
      this.drawFramedBox(graphics, this.shopPanel);
      this.drawImageClipped(graphics, this.shopTitleImage, 0, 0, 80, 26, 0, this.shopPanel[0] + (this.shopPanel[2] - 80) / 2, this.shopPanel[1] - 13, 0);
      i = 0;

      while (i < this.shopItemNames.length)
      {
         this.drawRoundButton(graphics, this.itemRowRect[0], this.itemRowRect[1] + (this.itemRowRect[3] + 3) * i, this.itemRowRect[2], this.itemRowRect[3], i == this.selectedItem ? 0 : 1);
         this.drawBanner(graphics, this.itemRowRect[0] + this.buyButtonRect[0], this.itemRowRect[1] + (this.itemRowRect[3] + 3) * i + this.buyButtonRect[1], this.buyButtonRect[2], this.buyButtonRect[3], i == this.selectedItem ? 0 : 1);
         this.drawImageClipped(graphics, this.itemIconsImage, 0, 22 * i, 22, 22, 0, this.itemRowRect[0] + 2, this.itemRowRect[1] + (this.itemRowRect[3] + 3) * i + 2, 0);
         this.drawRoundPanel(graphics, this.itemRowRect[0] + this.tagOffsetX, this.itemRowRect[1] + (this.itemRowRect[3] + 3) * i, this.tagSize[0], this.tagSize[1]);
         this.drawRoundPanel(graphics, this.itemRowRect[0] + this.tagOffsetX, this.itemRowRect[1] + (this.itemRowRect[3] + 3) * i + (this.tagSize[1] + 1), this.tagSize[0], this.tagSize[1]);
         graphics.setColor(16777215);
         graphics.drawString(this.shopItemNames[i], this.itemRowRect[0] + 30, this.itemRowRect[1] + (this.itemRowRect[3] + 3) * i + 5, 0);
         graphics.drawString("\u8d2d\u4e70", this.itemRowRect[0] + this.buyButtonRect[0] + (this.buyButtonRect[2] - GameCanvas.font.stringWidth("\u8d2d\u4e70")) / 2, this.itemRowRect[1] + (this.itemRowRect[3] + 3) * i + this.buyButtonRect[1] + (this.buyButtonRect[3] - GameCanvas.font.getHeight()) / 2, 0);
         graphics.drawString("\u5355\u4ef7", this.itemRowRect[0] + this.labelOffsetX, this.itemRowRect[1] + (this.itemRowRect[3] + 3) * i + (this.tagSize[1] - GameCanvas.font.getHeight()) / 2, 0);
         graphics.drawString("\u4f59\u91cf", this.itemRowRect[0] + this.labelOffsetX, this.itemRowRect[1] + (this.itemRowRect[3] + 3) * i + (this.tagSize[1] + 1) + (this.tagSize[1] - GameCanvas.font.getHeight()) / 2, 0);
         graphics.drawString(String.valueOf(this.unitPrices[i]), this.itemRowRect[0] + this.tagOffsetX + this.tagSize[0] - 4, this.itemRowRect[1] + (this.itemRowRect[3] + 3) * i + (this.tagSize[1] - GameCanvas.font.getHeight()) / 2, 24);
         graphics.drawString(String.valueOf(new StringBuffer().append("X ").append(statValues[i]).toString()), this.itemRowRect[0] + this.tagOffsetX + this.tagSize[0] - 4, this.itemRowRect[1] + (this.itemRowRect[3] + 3) * i + (this.tagSize[1] + 1) + (this.tagSize[1] - GameCanvas.font.getHeight()) / 2, 24);
         graphics.drawImage(this.coinImage, this.itemRowRect[0] + this.tagOffsetX + 5, this.itemRowRect[1] + (this.itemRowRect[3] + 3) * i + (this.tagSize[1] - this.coinImage.getHeight()) / 2, 0);
         ++i;
      }

      //? 3. 数量选择浮层：左右箭头、数量、总价和确认按钮。
      if (this.buyDialogOpen)
      {
         this.drawFramedBox(graphics, this.quantityPanel);
         graphics.setColor(16777215);
         i = 50;
         graphics.drawString("\u6570\u91cf:", this.quantityPanel[0] + this.quantityPanel[2] / 2 - i, this.quantityPanel[1] + 30, 0);
         int j = this.quantityPanel[0] + this.quantityPanel[2] / 2 - 2;
         int k = this.quantityPanel[1] + 30 + 2;
         int xPts1 = j;
         int yPts1 = k + GameCanvas.font.getHeight() - 4;
         graphics.fillTriangle(j, k, xPts1, yPts1, j - 8, (k + yPts1) / 2);
         k = this.quantityPanel[0] + this.quantityPanel[2] / 2 + 40;
         j = this.quantityPanel[1] + 30 + 2;
         int xPts2 = k;
         yPts1 = j + GameCanvas.font.getHeight() - 4;
         graphics.fillTriangle(k, j, xPts2, yPts1, k + 8, (j + yPts1) / 2);
         graphics.drawString(String.valueOf(this.cursor), this.quantityPanel[0] + this.quantityPanel[2] / 2 + (40 - GameCanvas.font.stringWidth(String.valueOf(this.cursor))) / 2, this.quantityPanel[1] + 30, 0);
         graphics.drawString("\u603b\u4ef7:", this.quantityPanel[0] + this.quantityPanel[2] / 2 - i, this.quantityPanel[1] + 70, 0);
         graphics.drawString(String.valueOf(this.costA), this.quantityPanel[0] + this.quantityPanel[2] / 2, this.quantityPanel[1] + 70, 0);
         this.drawIcon(graphics, this.quantitySoftKeys[0][0], this.quantitySoftKeys[0][1], this.quantitySoftKeys[0][2]);
         this.drawIcon(graphics, this.quantitySoftKeys[1][0], this.quantitySoftKeys[1][1], this.quantitySoftKeys[1][2]);
      }
      else
      {
         this.drawIcon(graphics, this.softKeys[0][0], this.softKeys[0][1], this.softKeys[0][2]);
         this.drawIcon(graphics, this.softKeys[1][0], this.softKeys[1][1], this.softKeys[1][2]);
      }
   }

   private void updateBuyMenu()
   {
      if (this.tutorialStep == 16 && this.tutorialState == 0)
      {
         this.showDialog("\u8bf7\u8d2d\u4e7020\u4e2a\u8089\u7c7b\u98df\u6750", this.messageY, this.messageY, 1, true);
         this.tutorialState = 1;
      }
      if (this.buyDialogOpen)
      {
         if (isJustPressed(8192))
         {
            if (this.cursor >= 10)
            {
               this.cursor -= 10;
            }
            this.costA = this.cursor * this.unitPrices[this.selectedItem];
         }
         if (isJustPressed(16384))
         {
            if (this.cursor < 990)
            {
               this.cursor += 10;
            }
            this.costA = this.cursor * this.unitPrices[this.selectedItem];
         }
         if (isJustPressed(32768) || isJustPressed(262144))
         {
            if (money >= this.costA)
            {
               if (this.tutorialStep == 16)
               {
                  if (this.cursor == 20)
                  {
                     this.tutorialState = 2;
                     money -= this.costA;
                     this.cleanupCounts[0] += this.costA;
                     statValues[this.selectedItem] += this.cursor;
                     this.buyDialogOpen = false;
                     this.messageY = 3;
                     ++this.tutorialStep;
                     this.messageScroll = 0;
                     this.wrapMessage(this.tutorialMessages[this.tutorialStep], this.dialogRect[2], this.dialogRect[3]);
                     this.messageVisible = true;
                     doorDrawn = false;
                  }
                  else
                  {
                     this.showDialog("\u8bf7\u4e7020\u4e2a\u8089\u7c7b\u98df\u6750", this.messageY, this.messageY, 1, true);
                  }
               }
               else
               {
                  money -= this.costA;
                  this.cleanupCounts[0] += this.costA;
                  statValues[this.selectedItem] += this.cursor;
                  this.buyDialogOpen = false;
               }
            }
            else
            {
               this.showDialog("\u91d1\u5e01\u4e0d\u591f", this.messageY, this.messageY, 1, true);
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
            this.cursor = 0;
            this.costA = 0;
         }
         if (isJustPressed(4096) && this.selectedItem < 3)
         {
            ++this.selectedItem;
            this.cursor = 0;
            this.costA = 0;
         }
         if (isJustPressed(32768) || isJustPressed(262144))
         {
            if (this.tutorialStep == 16)
            {
               if (this.selectedItem == 0)
               {
                  this.buyDialogOpen = true;
                  this.cursor = 0;
                  this.costA = 0;
               }
               else
               {
                  this.showDialog("\u8bf7\u8d2d\u4e70\u8089\u7c7b\u98df\u6750", this.messageY, this.messageY, 1, true);
               }
            }
            else
            {
               this.buyDialogOpen = true;
               this.cursor = 0;
               this.costA = 0;
            }
         }
         if (isJustPressed(524288))
         {
            if (this.tutorialStep != 16)
            {
               this.messageY = 39;
            }
            else if (this.tutorialState != 2)
            {
               this.showDialog("\u8bf7\u8d2d\u4e7020\u4e2a\u8089\u7c7b\u98df\u6750", this.messageY, this.messageY, 1, true);
            }
         }
      }
   }

   private void drawIcon(Graphics graphics, int i, int j, int k)
   {
      this.drawImageClipped(graphics, this.softKeyImage, 0, 16 * k, 46, 16, 0, i, j, 0);
   }

   private void drawRoundPanel(Graphics graphics, int i, int j, int k, int l)
   {
      graphics.setColor(12660859);
      graphics.fillRoundRect(i, j, k, l, 10, 10);
      graphics.setColor(8596309);
      graphics.fillRoundRect(i + 1, j + 1, k - 2, l - 2, 10, 10);
   }

   private void drawBanner(Graphics graphics, int i, int j, int k, int l, int m)
   {
      int width = 22;
      int idx = m * width;
      for (int n = 0; n <= (k - 16) / 2; ++n)
      {
         this.drawImageClipped(graphics, this.bannerImage, 8, idx, 2, width, 0, i + 8 + n * 2, j, 0);
      }
      this.drawImageClipped(graphics, this.bannerImage, 0, idx, 8, width, 0, i, j, 0);
      drawRegionClipped(graphics, this.bannerImage, 0, idx, 8, width, 2, i + k - 8, j, 0);
   }

   private void drawRoundButton(Graphics graphics, int i, int j, int k, int l, int m)
   {
      graphics.setColor(12660859);
      graphics.fillRoundRect(i, j, k, l, 10, 10);
      if (m == 0)
      {
         graphics.setColor(10431319);
      }
      else
      {
         graphics.setColor(8596309);
      }
      graphics.fillRoundRect(i + 1, j + 1, k - 2, l - 2, 10, 10);
   }

   private void drawFramedBox(Graphics g, int[] r)
   {
      g.setColor(15624962);
      g.fillRoundRect(r[0], r[1], r[2], r[3], 12, 12);
      g.setColor(16365896);
      g.fillRoundRect(r[0] + 1, r[1] + 1, r[2] - 2, r[3] - 2, 12, 12);
      g.setColor(14579638);
      g.fillRoundRect(r[0] + 3, r[1] + 3, r[2] - 6, r[3] - 6, 12, 12);
   }

   private void drawGame(Graphics g)
   {
      this.drawMap(g, false);
      int i = 0;

      while (i < this.actors.size())
      {
         ((Sprite)this.actors.elementAt(i)).draw(g, this.viewX, this.viewY);
         ++i;
      }

      i = 0;

      while (i < activeGroups.size())
      {
         CustomerGroup group = (CustomerGroup)activeGroups.elementAt(i);
         if (group.state == 1 && group.phase == 1 && group.order.step == 8)
         {
            int colOffset = (group.seat.col + 2) * 16;
            int rowOffset = (group.seat.row + 1) * 16;
            int x = colOffset + rowOffset + this.viewX;
            int y = -(colOffset - rowOffset) / 2 + this.viewY;
            this.drawImageClipped(g, group.customer.bubbleImage, 0, 0, 20, 20, 0, x - 25, y - 50, 0);
         }
         ++i;
      }

      this.drawHud(g);
      this.paintMoneyBar(g);
      if (gameOverFlag)
      {
         this.drawCoins(g);
      }

      if (!this.hideLeftKey)
      {
         this.drawIcon(g, 0, screenHeight - 16, 4);
      }
      this.drawIcon(g, screenWidth - 46, screenHeight - 16, 1);
      this.drawArrows(g);

      if (this.panelVisible)
      {
         this.drawPanel(g);
      }

      if (this.creditsVisible)
      {
         this.drawCredits(g);
      }
   }

   private void drawCredits(Graphics g)
   {
      g.setColor(0);
      g.fillRect(0, 0, screenWidth, this.curtain[1]);
      g.fillRect(0, this.curtain[0], screenWidth, this.curtain[1]);
      if (this.curtain[1] >= screenHeight / 3)
      {
         g.setClip(0, this.curtain[0] + lineHeight / 2, screenWidth, this.curtain[1] - lineHeight / 2);
         g.setColor(16777215);
         if (this.creditsY + (lineHeight + 1) * this.creditLines.length > this.curtain[0])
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
      if (mapX < -80)
      {
         this.leftArrow.draw(g, 5, screenHeight / 2 - 9, 0);
      }

      if (mapX > screenWidth - this.mapView.getWidth() + 80)
      {
         this.rightArrow.draw(g, screenWidth - 9 - 5, screenHeight / 2 - 9, 0);
      }

      if (screenHeight + 32 <= this.mapView.getHeight())
      {
         if (mapY < -16)
         {
            this.upArrow.draw(g, screenWidth / 2 - 9, 5, 0);
         }

         if (mapY > screenHeight - this.mapView.getHeight() + 16)
         {
            this.downArrow.draw(g, screenWidth / 2 - 9, screenHeight - 9 - 5, 0);
         }
      }

      if (this.activeArrow == 0)
      {
         this.upArrow.frame = 0;
         this.downArrow.frame = 0;
         this.leftArrow.frame = 0;
         this.rightArrow.frame = 0;
      }
      else if (this.activeArrow == 1)
      {
         this.leftArrow.frame = 0;
         this.rightArrow.frame = 0;
         this.upArrow.animate();
         this.downArrow.frame = 0;
      }
      else if (this.activeArrow == 2)
      {
         this.leftArrow.frame = 0;
         this.rightArrow.frame = 0;
         this.upArrow.frame = 0;
         this.downArrow.animate();
      }
      else if (this.activeArrow == 3)
      {
         this.leftArrow.animate();
         this.rightArrow.frame = 0;
         this.upArrow.frame = 0;
         this.downArrow.frame = 0;
      }
      else if (this.activeArrow == 4)
      {
         this.leftArrow.frame = 0;
         this.rightArrow.animate();
         this.upArrow.frame = 0;
         this.downArrow.frame = 0;
      }
   }

   // Draws the in-game HUD.
   private void drawHud(Graphics graphics)
   {
      graphics.setClip(0, 0, screenWidth, screenHeight);
      graphics.drawImage(this.hudFrameImage, this.clockPos[0], this.clockPos[1], 0);
      graphics.drawImage(this.clockImage, this.clockPos[0], this.clockPos[1], 0);
      drawTwoDigits(graphics, dayClock % 24, this.clockPos[0] + 23, this.clockPos[1] + 2);
      this.drawImageClipped(graphics, this.digitsImage, 80, 0, 8, 10, 0, this.clockPos[0] + 23 + 16, this.clockPos[1] + 2, 0);
      drawTwoDigits(graphics, bonusCount, this.clockPos[0] + 23 + 24, this.clockPos[1] + 2);
      graphics.drawImage(this.hudFrameImage, this.progressPos[0], this.progressPos[1], 0);
      graphics.drawImage(this.progressIconImage, this.progressPos[0], this.progressPos[1] + 2, 0);
      this.drawImageClipped(graphics, this.progressBarImage, 0, 0, 46, 7, 0, this.progressPos[0] + 17, this.progressPos[1] + 4, 0);
      this.drawImageClipped(graphics, this.progressBarImage, 0, 7, customerCount * 46 / levelGoals[currentLevel][1], 7, 0, this.progressPos[0] + 17, this.progressPos[1] + 4, 0);
      graphics.drawImage(this.moneyFrameImage, this.moneyPos[0], this.moneyPos[1], 0);
      graphics.drawImage(this.coinImage, this.moneyPos[0] + 3, this.moneyPos[1] + 3, 0);
      drawNumber(graphics, money, this.moneyPos[0] + 3 + 88, this.moneyPos[1] + 3);
   }

   private void drawNumber(Graphics graphics, int i, int j, int l)
   {
      if (i < 0)
      {
         char ac[] = String.valueOf(Math.abs(i)).toCharArray();
         this.drawImageClipped(graphics, this.digitsImage, 88, 0, 8, 10, 0, j - ac.length * 8 - 8, l, 0);
         for (int k = 0; k < ac.length; k++)
         {
            this.drawImageClipped(graphics, this.digitsImage, (ac[k] - 48) * 8, 0, 8, 10, 0, j - (ac.length - k) * 8, l, 0);
         }
      }
      else
      {
         char ac[] = String.valueOf(i).toCharArray();
         for (int k = 0; k < ac.length; k++)
         {
            this.drawImageClipped(graphics, this.digitsImage, (ac[k] - 48) * 8, 0, 8, 10, 0, j - (ac.length - k) * 8, l, 0);
         }
      }
   }

   private void drawTwoDigits(Graphics graphics, int i, int j, int l)
   {
      char ac[] = new char[2];
      char ac1[] = String.valueOf(i).toCharArray();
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
         this.drawImageClipped(graphics, this.digitsImage, (ac[i1] - 48) * 8, 0, 8, 10, 0, j + i1 * 8, l, 0);
      }
   }
}

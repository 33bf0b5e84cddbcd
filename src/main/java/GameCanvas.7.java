import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas implements Runnable {
   public static GameMIDlet midlet;
   public static long startTime;
   public boolean running = false;
   public static int screenWidth = 240;
   public static final Font font = Font.getFont(0, 0, 8);
   public static final int lineHeight = font.getHeight() + 2;
   public int dialogSel;
   public int defaultScreen = 101;
   public static int coins = 0;
   public static int mapX = 0;
   public static int mapY = 0;
   public static boolean musicEnabled = false;
   int frameCount = 0;
   GameTimer gTimer;
   int offsetX = screenWidth - 240;
   int offsetY;
   int pageIndex = 0;
   int baseY = 20;
   int scrollPos = 0;
   String[] str;
   int curChefIndex = 0;
   int forwardAndBackwardIndex = 0;
   int showDialogFrame = 0;
   int showDialogRandomRow = 0;
   int fx;
   int[] buttonPositions = new int[]{90, 220, 144, 76};
   static boolean debugMode = false;
   int pauseTimer = 0;
   int comboCount;
   int guestTimer = 0;
   int categoryIndex = 0;
   Room decorPanel;
   int decorRow = 0;
   int decorSlot;
   int cursorPos = 0;
   int decorCardX = 112;
   int[] buttonSize = new int[]{80, 22};
   int popupSelection = 0;
   boolean centered = false;
   int dialogType = 0;
   boolean alternateFrame = false;
   boolean canPlace = true;
   boolean build = false;
   boolean debtWarned = false;
   boolean debtPending = false;
   int dishIndex;
   int dishScrollIndex = 0;
   int[] moneyPosition = new int[]{175, 18};
   int[] peoplePosition = new int[]{192, 22};
   int[] panelRect2 = new int[]{0, 32, 240, 270};
   int[] listRect2 = new int[]{7, 45, 104, 75};
   int[][] value2 = new int[][]{{8, 280, 0}, {186, 280, 2}};
   int[] scrollBarRect = new int[]{230, 69, 5, 208};
   int[] headerRect = new int[]{4, 45, 96, 22};
   int xArray = 107;
   int levelarray = 143;
   int[] cellSize = new int[]{79, 24};
   int menuState = 0;
   String[] popupLabels = new String[]{"升级", "瞬间升级", "返回"};
   boolean awaitingPayment = false;
   int eventTimer;
   int cameraX;
   int cameraY;
   int eventLabelIndex;
   int confirmAction;
   int animLength;
   int animFrame2;
   Vector actors;
   int bonusAmount;
   boolean bonusActive;
   boolean bgmPlaying;
   boolean dayResultShown;
   int[] cleanupCounts;
   Vector currentDish;
   boolean bossActive;
   LevelMap mapView;
   Image buttonImage;
   Image buttonImageSelected;
   public static MapRenderer audioManager;
   static Customer gameWorld;
   static Vector rooms;
   static Vector staffList;
   static Vector activeSprites;
   static Vector activeGroups;
   static Vector chairList;
   static Vector decorList;
   static int currentLevel = 0;
   static int[][] levelGoals = new int[][]{{25000, 80}, {25000, 520}, {35000, 840}, {55000, 1200}, {85000, 1600}, {125000, 2040}, {175000, 2520}, {235000, 3040}};
   Image panelImage;
   Image coinIcon;
   Image imageFood;
   Image barImage;
   Image coinIcon3;
   Image imageCheck;
   int stage;
   int dialogSubStep;
   int goalValue;
   boolean dialogActive;
   Image backgroundImage;
   String[] messages2;

   private void handleInput() {
      if (this.debtPending) {
         this.pressKeys(32768);
         this.debtWarned = false;
      }

      if (this.dayResultShown) {
         if (isJustPressed(32768)) {
            if (this.currentDish != null && !this.currentDish.isEmpty() && !this.bossActive) {
               this.bossActive = true;
            } else if (this.debtWarned) {
               this.bonusAmount = 2;
               this.debtPending = true;
               this.showDialog("出现负债|是否继续经营", 49, this.dialogSel, 2, true);
               this.defaultScreen = this.dialogSel;
            } else {
               this.dayResultShown = false;
               this.debtPending = false;
               this.cleanupCounts = null;
               this.cleanupCounts = new int[5];
               this.bonusActive = true;
               this.prepareConfirmText("是否整理餐厅", screenWidth - 50);
               this.confirmAction = 2;
               this.bossActive = false;
               this.currentDish.removeAllElements();
            }
         }
      } else if (this.bonusActive) {
         if (isJustPressed(262144)) {
            this.bonusActive = false;
            this.alternateFrame = false;
         } else if (isJustPressed(524288)) {
            this.bonusActive = false;
            this.alternateFrame = true;
            this.enterReviewMode();
         }
      } else if (this.dialogActive) {
         // tutorial dialog: advance pages and hand control to the next step
         if (isJustPressed(32768)) {
            if (this.stage == 0) {
               ++this.animFrame2;
               if (this.animFrame2 >= this.animLength) {
                  this.animFrame2 = 0;
                  this.stage = 1;
                  this.wrapLines(this.messages2[1], this.buttonPositions[2], this.buttonPositions[3]);
                  debugMode = false;
               }
            } else if (this.stage == 1) {
               ++this.animFrame2;
               if (this.animFrame2 >= this.animLength) {
                  this.animFrame2 = 0;
                  this.stage = 2;
                  this.dialogActive = false;
                  this.dialogType = 3;
                  debugMode = false;
               }
            } else if (this.stage == 3) {
               ++this.animFrame2;
               if (this.animFrame2 >= this.animLength) {
                  this.animFrame2 = 0;
                  this.stage = 4;
                  this.wrapLines(this.messages2[4], this.buttonPositions[2], this.buttonPositions[3]);
                  debugMode = false;
               }
            } else if (this.stage == 4) {
               ++this.animFrame2;
               if (this.animFrame2 >= this.animLength) {
                  this.animFrame2 = 0;
                  this.stage = 5;
                  this.dialogSubStep = 0;
                  this.dialogActive = false;
                  this.dialogType = 2;
                  debugMode = false;
               }
            } else if (this.stage == 6) {
               ++this.animFrame2;
               if (this.animFrame2 >= this.animLength) {
                  this.animFrame2 = 0;
                  this.stage = 7;
                  this.goalValue = 20;
                  this.dialogActive = false;
                  this.dialogType = 5;
                  debugMode = false;
               }
            } else if (this.stage == 19) {
               ++this.animFrame2;
               if (this.animFrame2 >= this.animLength) {
                  this.animFrame2 = 0;
                  ++this.stage;
                  this.dialogSubStep = 0;
                  this.dialogActive = false;
                  this.dialogType = 3;
               }
            } else if (this.stage == 21) {
               ++this.animFrame2;
               if (this.animFrame2 >= this.animLength) {
                  this.animFrame2 = 0;
                  ++this.stage;
                  this.wrapLines(this.messages2[this.stage], this.buttonPositions[2], this.buttonPositions[3]);
                  this.dialogActive = true;
                  debugMode = false;
               }
            } else if (this.stage == 22) {
               ++this.animFrame2;
               if (this.animFrame2 >= this.animLength) {
                  this.animFrame2 = 0;
                  ++this.stage;
                  this.dialogSubStep = 0;
                  this.dialogActive = false;
                  this.dialogType = 4;
                  debugMode = false;
               }
            } else if (this.stage == 24) {
               ++this.animFrame2;
               if (this.animFrame2 >= this.animLength) {
                  this.animFrame2 = 0;
                  ++this.stage;
                  this.wrapLines(this.messages2[this.stage], this.buttonPositions[2], this.buttonPositions[3]);
                  this.dialogActive = true;
                  debugMode = false;
               }
            } else if (this.stage == 25) {
               ++this.animFrame2;
               if (this.animFrame2 >= this.animLength) {
                  this.animFrame2 = 0;
                  ++this.stage;
                  this.dialogSubStep = 0;
                  this.dialogActive = false;
                  this.dialogType = 5;
                  debugMode = false;
               }
            }
         }
      } else {
         if (!this.canPlace && !this.build) {
            if (isJustPressed(8192) && this.dialogType > 0) {
               --this.dialogType;
               if (this.dialogType == 5) {
                  this.dialogType = 2;
               }
            }

            if (isJustPressed(16384) && this.dialogType < this.menuItems.length - 1) {
               ++this.dialogType;
               if (this.dialogType == 3) {
                  this.dialogType = 6;
               }
            }
         } else {
            if (isJustPressed(8192) && this.dialogType > 2) {
               --this.dialogType;
               if (this.dialogType == 6) {
                  this.dialogType = 5;
               }
            }

            if (isJustPressed(16384) && this.dialogType < this.menuItems.length - 1) {
               ++this.dialogType;
               if (this.dialogType == 6) {
                  this.dialogType = 7;
               }
            }
         }

         if (isJustPressed(32768)) {
            this.dialogSubStep = 0;
            if (this.stage == 2 && this.dialogType != 3) {
               this.showDialog("请先购买家具", this.dialogSel, this.dialogSel, 1, true);
            } else if (this.stage == 5 && this.dialogType != 2) {
               this.showDialog("请雇佣人员", this.dialogSel, this.dialogSel, 1, true);
            } else if (this.stage == 26 && this.dialogType != 5) {
               this.showDialog("请营业", this.dialogSel, this.dialogSel, 1, true);
            } else if (this.stage == 12 && this.dialogType != 1) {
               this.showDialog("请升级菜品", this.dialogSel, this.dialogSel, 1, true);
            } else if (this.stage == 16 && this.dialogType != 0) {
               this.showDialog("请购买食材", this.dialogSel, this.dialogSel, 1, true);
            } else if (this.stage == 20 && this.dialogType != 3) {
               this.showDialog("请选择装饰", this.dialogSel, this.dialogSel, 1, true);
            } else if (this.stage == 23 && this.dialogType != 4) {
               this.showDialog("请选择拆除", this.dialogSel, this.dialogSel, 1, true);
            } else {
               String temp;
               switch (this.dialogType) {
                  case 0:
                     this.dialogSel = 40;
                     this.eventTimer = 0;
                     break;
                  case 1:
                     this.dialogSel = 41;
                     this.dishIndex = 0;
                     this.dishScrollIndex = 0;
                     break;
                  case 2:
                     this.dialogSel = 42;
                     this.decorSlot = 0;
                     this.cursorPos = 0;
                     break;
                  case 3:
                     if (this.canPlace || this.build) {
                        this.dialogSel = 43;
                        this.categoryIndex = 0;
                        if (!Catalog.itemList.isEmpty()) {
                           Catalog.selectedItem = Catalog.findItem(this.categoryIndex, 0);
                           this.comboCount = 0;
                        }
                     }
                     break;
                  case 4:
                     if (this.canPlace || this.build) {
                        if (rooms.size() > 0) {
                           if (this.stage == 23) {
                              this.pauseTimer = this.decorRow;
                           } else {
                              this.pauseTimer = 0;
                           }

                           this.decorPanel = (Room)rooms.elementAt(this.pauseTimer);
                           this.decorPanel.selected = true;
                           this.centerCameraOn(this.decorPanel);
                           this.dialogSel = 44;
                           this.dialogSubStep = 0;
                           break;
                        }
                     } else {
                        this.showDialog("没有家具", this.dialogSel, this.dialogSel, 1, true);
                     }
                     break;
                  case 5:
                     // opening requires kitchen, cashier desk, tables and all four staff roles
                     if (!this.canPlace && !this.build) {
                        this.alternateFrame = !this.alternateFrame;
                     } else if (Catalog.furnitureCounts[0] != 0 && Catalog.furnitureCounts[1] != 0 && Catalog.furnitureCounts[5] != 0) {
                        if (Catalog.staffCounts[0] != 0 && Catalog.staffCounts[1] != 0 && Catalog.staffCounts[2] != 0 && Catalog.staffCounts[3] != 0) {
                           this.enterReviewMode();
                           if (this.stage == 26) {
                              this.goalValue = 3;
                              this.dialogActive = false;
                           } else if (this.stage == 7 || this.stage == 37) {
                              this.stage = 37;
                              this.animFrame2 = 0;
                              this.wrapLines(this.messages2[this.stage], this.buttonPositions[2], this.buttonPositions[3]);
                              this.dialogActive = true;
                              debugMode = false;
                           }
                        } else {
                           StringBuffer temp1 = new StringBuffer();
                           if (Catalog.staffCounts[0] == 0) {
                              if (temp1.length() != 0) {
                                 temp1.append(',');
                              }

                              temp1.append("服务员");
                           }

                           if (Catalog.staffCounts[1] == 0) {
                              if (temp1.length() != 0) {
                                 temp1.append(',');
                              }

                              temp1.append("厨师");
                           }

                           if (Catalog.staffCounts[2] == 0) {
                              if (temp1.length() != 0) {
                                 temp1.append(',');
                              }

                              temp1.append("收银员");
                           }

                           if (Catalog.staffCounts[3] == 0) {
                              if (temp1.length() != 0) {
                                 temp1.append(',');
                              }

                              temp1.append("接待员");
                           }

                           this.showDialog("缺少必要员工", this.dialogSel, this.dialogSel, 1, true);
                        }
                     } else {
                        StringBuffer temp2 = new StringBuffer();
                        if (Catalog.furnitureCounts[0] == 0) {
                           if (temp2.length() != 0) {
                              temp2.append(',');
                           }

                           temp2.append("厨房");
                        }

                        if (Catalog.furnitureCounts[1] == 0) {
                           if (temp2.length() != 0) {
                              temp2.append(',');
                           }

                           temp2.append("收银台");
                        }

                        if (Catalog.furnitureCounts[5] == 0) {
                           if (temp2.length() != 0) {
                              temp2.append(',');
                           }

                           temp2.append("餐桌");
                        }

                        this.showDialog("缺少" + temp2.toString(), this.dialogSel, this.dialogSel, 1, true);
                     }
                     break;
                  case 6:
                     temp = "本关目标|金钱：" + levelGoals[currentLevel][0] + "|人气：" + levelGoals[currentLevel][1];
                     this.centered = true;
                     this.showDialog(temp, this.dialogSel, this.dialogSel, 1, true);
                     break;
                  case 7:
                     this.dialogSel = 104;
                     this.eventLabelIndex = 0;
                     clearKeys();
               }
            }
         }

         if (isJustPressed(524288)) {
            if (this.stage == 9) {
               this.showDialog("请升级菜品", this.dialogSel, this.dialogSel, 1, true);
            } else if (this.stage == 12) {
               this.showDialog("请购买食材", this.dialogSel, this.dialogSel, 1, true);
            } else if (!this.canPlace && !this.build) {
               this.dialogSel = 3;
            }
         }

         for(int i = 0; i < rooms.size(); ++i) {
            Room rTemp = (Room)rooms.elementAt(i);
            rTemp.update();
         }

         for(int i = 0; i < staffList.size(); ++i) {
            Customer member = (Customer)staffList.elementAt(i);
            member.update();
         }

         this.refreshDrawList(false);
         if (!this.canPlace && !this.build) {
            this.updateGroups();
            this.spawnGroups();
            this.updateClock();
            this.updateUpgrade();
         }
      }

   }

   private void loadResources() {
      try {
         this.buttonImage = null;
         this.buttonImageSelected = null;
         if (currentLevel < 2) {
            this.buttonImage = Image.createImage("/sdilr.png");
            this.buttonImageSelected = Image.createImage("/sdiud.png");
         } else {
            this.buttonImage = Image.createImage("/dilr.png");
            this.buttonImageSelected = Image.createImage("/diud.png");
         }

         if (this.backgroundImage == null) {
            this.backgroundImage = Image.createImage("/head_mishu.png");
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      this.bgmPlaying = false;
      this.mapView = new LevelMap();
      this.mapView.load("map_wall_0" + String.valueOf(currentLevel + 1));
      audioManager = new MapRenderer(this.mapView);
      mapY = 0;
      mapX = (screenWidth - this.mapView.getWidth()) / 2;
      this.cameraX = mapX;
      this.cameraY = mapY + this.mapView.getHeight() / 2;
      sleepFor(100L);
      if (Dish.dishes == null) {
         Dish.load(currentLevel);
      }

      sleepFor(100L);
      Catalog.loadLevelData(currentLevel);
      sleepFor(100L);
      Catalog.prepareLevel(currentLevel);
      this.cleanupCounts = new int[5];
   }

   private void releaseResources() {
      rooms.removeAllElements();
      staffList.removeAllElements();
      activeSprites.removeAllElements();
      activeGroups.removeAllElements();
      chairList.removeAllElements();
      decorList.removeAllElements();
      this.actors.removeAllElements();
      this.buttonImage = null;
      this.buttonImageSelected = null;
      this.mapView = null;
      audioManager = null;
      Catalog.clear();
      GameUtil.reset();
      gameWorld = null;
   }

   // Assigns waiting staff to their stations and switches the restaurant into business mode.
   private void enterReviewMode() {
      Vector staff = new Vector();
      Vector customers = new Vector();
      activeSprites.removeAllElements();

      for(int i = 0; i < staffList.size(); ++i) {
         Customer member = (Customer)staffList.elementAt(i);
         if (member.type == 1) {
            staff.addElement(member);
         } else if (member.type == 2) {
            customers.addElement(member);
         }
      }

      for(int i = 0; i < rooms.size(); ++i) {
         Room kRoom = (Room)rooms.elementAt(i);
         if (kRoom.type == 0) {
            for(int j = 0; j < staff.size(); ++j) {
               kRoom.occupants.addElement(staff.elementAt(j));
               activeSprites.addElement(staff.elementAt(j));
               staffList.removeElement(staff.elementAt(j));
            }

            if (staff.size() > 0) {
               kRoom.staffState = 1;
            }
         } else if (kRoom.type == 1) {
            for(int j = 0; j < customers.size(); ++j) {
               kRoom.occupants.addElement(customers.elementAt(j));
               activeSprites.addElement(customers.elementAt(j));
               staffList.removeElement(customers.elementAt(j));
            }

            if (customers.size() > 0) {
               kRoom.cashierState = 1;
            }
         }
      }

      this.mapView.placeRooms(rooms);

      for(int i = 0; i < staffList.size(); ++i) {
         Customer member = (Customer)staffList.elementAt(i);
         if (member.type == 4 && member.state == 0) {
            CustomerGroup group = new CustomerGroup(7, member);
            group.timer = 10;
            group.stepCount = 5;
            activeGroups.addElement(group);
         }
      }

      this.dialogSel = 3;
      this.canPlace = false;
      this.build = false;
      this.alternateFrame = true;
   }

   private void paintScreen(Graphics paramGraphics) {
      this.drawMap(paramGraphics, false);

      for(int i = 0; i < this.actors.size(); ++i) {
         ((Sprite)this.actors.elementAt(i)).draw(paramGraphics, this.cameraX, this.cameraY);
      }

      this.drawHud(paramGraphics);
      this.drawFramedBox(paramGraphics, this.panelRect2);
      this.drawImageClipped(paramGraphics, this.panelImage, 0, 26, 80, 26, 0, this.panelRect2[0] + (this.panelRect2[2] - 80) / 2, this.panelRect2[1] - 13, 0);

      for(int index = this.dishScrollIndex; index < this.dishScrollIndex + 3; ++index) {
         Dish dish = (Dish)Dish.dishes.elementAt(index);
         int row = index - this.dishScrollIndex;
         this.drawRoundButton(paramGraphics, this.listRect2[0], this.listRect2[1] + (this.listRect2[3] + 3) * row, this.listRect2[2], this.listRect2[3], index == this.dishIndex ? 0 : 1);
         this.drawBanner(paramGraphics, this.listRect2[0] + this.headerRect[0], this.listRect2[1] + (this.listRect2[3] + 3) * row + this.headerRect[1], this.headerRect[2], this.headerRect[3], index == this.dishIndex ? 0 : 1);
         this.drawImageClipped(paramGraphics, dish.icon, 0, 0, 20, 20, 0, this.listRect2[0] + 6, this.listRect2[1] + (this.listRect2[3] + 3) * row + 13, 0);
         this.drawRoundPanel(paramGraphics, this.listRect2[0] + this.levelarray, this.listRect2[1] + (this.listRect2[3] + 3) * row, this.cellSize[0], this.cellSize[1]);
         this.drawRoundPanel(paramGraphics, this.listRect2[0] + this.levelarray, this.listRect2[1] + (this.listRect2[3] + 3) * row + (this.cellSize[1] + 1), this.cellSize[0], this.cellSize[1]);
         this.drawRoundPanel(paramGraphics, this.listRect2[0] + this.levelarray, this.listRect2[1] + (this.listRect2[3] + 3) * row + (this.cellSize[1] + 1) * 2, this.cellSize[0], this.cellSize[1]);
         paramGraphics.setColor(16777215);
         paramGraphics.drawString(dish.name, this.listRect2[0] + 30, this.listRect2[1] + (this.listRect2[3] + 3) * row + 15, 0);
         Object empty = null;
         String label;
         if (dish.level < 4) {
            if (Dish.upgrading != null && dish.id == Dish.upgrading.id) {
               label = "升级中";
            } else {
               label = "升级";
            }
         } else {
            label = "已满级";
         }

         paramGraphics.drawString(label, this.listRect2[0] + this.headerRect[0] + (this.headerRect[2] - font.stringWidth(label)) / 2, this.listRect2[1] + (this.listRect2[3] + 3) * row + this.headerRect[1] + (this.headerRect[3] - font.getHeight()) / 2, 0);
         paramGraphics.drawString("单价", this.listRect2[0] + this.xArray, this.listRect2[1] + (this.listRect2[3] + 3) * row + (this.cellSize[1] - font.getHeight()) / 2, 0);
         paramGraphics.drawString("材料", this.listRect2[0] + this.xArray, this.listRect2[1] + (this.listRect2[3] + 3) * row + (this.cellSize[1] + 1) + (this.cellSize[1] - font.getHeight()) / 2, 0);
         paramGraphics.drawString("等级", this.listRect2[0] + this.xArray, this.listRect2[1] + (this.listRect2[3] + 3) * row + (this.cellSize[1] + 1) * 2 + (this.cellSize[1] - font.getHeight()) / 2, 0);
         paramGraphics.drawString(String.valueOf(dish.price), this.listRect2[0] + this.levelarray + this.cellSize[0] - 4, this.listRect2[1] + (this.listRect2[3] + 3) * row + (this.cellSize[1] - font.getHeight()) / 2, 24);
         paramGraphics.drawImage(this.coinIcon3, this.listRect2[0] + this.levelarray + 5, this.listRect2[1] + (this.listRect2[3] + 3) * row + (this.cellSize[1] - this.coinIcon3.getHeight()) / 2, 0);
         int stars = dish.level + 1;
         int starX = this.listRect2[0] + this.levelarray + this.cellSize[0] - 4;

         for(int k = 0; k < stars; ++k) {
            paramGraphics.drawImage(this.imageCheck, starX - k * (this.imageCheck.getWidth() + 1), this.listRect2[1] + (this.listRect2[3] + 3) * row + (this.cellSize[1] + 1) * 2 + (this.cellSize[1] - this.imageCheck.getHeight()) / 2, 24);
         }

         // material amounts are laid out right to left
         int textX = this.listRect2[0] + this.levelarray + this.cellSize[0] - 4;

         for(int k = 3; k >= 0; --k) {
            if (dish.materials[k] != 0) {
               paramGraphics.drawString(String.valueOf(dish.materials[k]), textX, this.listRect2[1] + (this.listRect2[3] + 3) * row + (this.cellSize[1] + 1) + (this.cellSize[1] - font.getHeight()) / 2, 24);
               int iconX = textX - font.stringWidth(String.valueOf(dish.materials[k])) - 16;
               this.drawImageClipped(paramGraphics, this.coinIcon, 0, 16 * k, 16, 16, 0, iconX, this.listRect2[1] + (this.listRect2[3] + 3) * row + (this.cellSize[1] + 1) + 5, 0);
               textX = iconX;
            }
         }
      }

      String pageText = String.valueOf(this.dishIndex + 1) + "/" + Dish.dishes.size();
      paramGraphics.drawString(pageText, this.panelRect2[0] + (this.panelRect2[2] - font.stringWidth(pageText)) / 2, this.panelRect2[1] + this.panelRect2[3] - lineHeight, 0);
      this.drawProgressBar(paramGraphics, this.scrollBarRect, Dish.dishes.size(), this.dishScrollIndex, 4);
      this.drawIcon(paramGraphics, this.value2[0][0], this.value2[0][1], this.value2[0][2]);
      this.drawIcon(paramGraphics, this.value2[1][0], this.value2[1][1], this.value2[1][2]);
      this.paintMoneyBar(paramGraphics);
      if (this.menuState == 1) {
         int row = this.dishIndex - this.dishScrollIndex;
         int popupX = this.listRect2[0] + (this.panelRect2[2] - this.buttonSize[0]) / 2;
         int popupY = this.listRect2[1] + (this.listRect2[3] + 3) * row + 20;
         this.drawRoundButton(paramGraphics, popupX, popupY, this.buttonSize[0] + 4, (this.buttonSize[1] + 2) * this.popupLabels.length + 2, 1);

         for(int k = 0; k < this.popupLabels.length; ++k) {
            this.drawBanner(paramGraphics, popupX + 2, popupY + 2 + (this.buttonSize[1] + 1) * k, this.buttonSize[0], this.buttonSize[1], k == this.popupSelection ? 0 : 1);
            paramGraphics.setColor(16777215);
            paramGraphics.drawString(this.popupLabels[k], popupX + 2 + (this.buttonSize[0] - font.stringWidth(this.popupLabels[k])) / 2, popupY + 3 + (this.buttonSize[1] + 1) * k + (this.buttonSize[1] - font.getHeight()) / 2, 0);
         }
      }

      if (this.awaitingPayment || this.menuState == 2) {
         this.drawPanel(paramGraphics);
      }

   }

   private void paintMoneyBar(Graphics paramGraphics) {
      if (Dish.upgrading != null) {
         this.drawImageClipped(paramGraphics, this.imageFood, 0, 0, 16, 14, 0, this.moneyPosition[0], this.moneyPosition[1], 0);
         this.drawImageClipped(paramGraphics, this.barImage, 0, 0, 46, 7, 0, this.peoplePosition[0], this.peoplePosition[1], 0);
         this.drawImageClipped(paramGraphics, this.barImage, 0, 7, 46 - 46 * Dish.upgradeRemaining / Dish.upgradeTotal, 7, 0, this.peoplePosition[0], this.peoplePosition[1], 0);
      }

   }
}

import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas
  implements Runnable
{
  public static GameMIDlet midlet;
  public boolean paused = false;
  public static int screenWidth=240;
  public static int screenHeight=320;
  public static final int lineHeight = font.getHeight() + 2;
  public int messageY;
  public int defaultScreen = 101;
  public static int scrollIndex = 0;
  public static int mapX = 0;
  public static int mapY = 0;
  static Random random=new Random();
  int tickCount = 0;
  int offsetX = screenWidth - 240;
  int dialogWidth = 0;
  int chefIndex = 0;
  int menuHeight=0;
  int delayCounter = 0;
  int furnitureIndex;
  int[] buttonPositions = {90, 220, 144, 76};
  static boolean moveY = false;
  int[] buttonX = {0, 213, 240, 90};
  int scrollPos = 0;
  int cursorY = 0;
  int hudHeight = 50;
  int buttonHeight;
  int selectedRow = 0;
  int selectedColumn = 0;
  int boxWidth = 112;

  int boxHeight = 143;
  int decorColumns=2;
  boolean centered = false;


  int dialogType = 0;
  boolean dayRunning = false;
  static boolean allDecorBought = false;
  boolean canPlace = true;
  boolean fundsOverride = false;
  boolean busy2 = false;
  boolean debtWarned = false;
  int cameraX;
  int cameraY;
  String campaignScript;
  String endlessScript;
  String[] creditLines;
  int creditsY;
  int eventPageCount;
  int animLength;
  int animFrame2;
  int bonusAmount;
  int activeArrow;
  int spawnCooldown;
  int debt;
  boolean bgmPlaying;
  int[] creditsRect;
  boolean goalReached;
  boolean alternateFrame;
  int[] cleanupCounts;
  Vector departedStaff;
  int levelIndex;
  MapView mapView;
  static Customer gameWorld;
  static Vector rooms;
  static int money = 10000;
  static int customerCount = 0;
  static Vector staffList;
  static Vector activeSprites;
  static Vector activeGroups;
  static Vector chairList;
  static Vector decorList;
  static int bestScore;
  static int bestDay;
  static int dayClock = 10;
  static int bonusCount = 0;
  static int currentLevel2=0 ;
static int[][] levelGoals= {
	{25000,80},
	{25000,520},
	{35000,840},
	{55000,1200},
	{85000,1600},
	{125000,2040},
	{175000,2520},
	{235000,3040},

  };
  int stage;
  int goalValue;
  boolean dialogActive;
  Image backgroundImage;
  public String[] messages2;
  public String[] levelNames;

  private void settleRound() {
    this.activeGroups.removeAllElements();
    bestScore = 0;
    bestDay = 0;
    dayClock = 10;
    bonusCount = 0;
    for (int i = 0; i < this.rooms.size(); i++) {
      Room r = (Room)this.rooms.elementAt(i);
      if ((r.kind == 2) || (r.kind == 3)) {
        customerCount += r.size * 2 + 1;
      }
    }
    int localAward = 0;
    Vector escaped = new Vector();
    for (int i = 0; i < this.staffList.size(); i++) {
      Customer r = (Customer)this.staffList.elementAt(i);
      if (r.locked) {
        escaped.addElement(r);
      } else {
        localAward += r.cost;
        money -= r.cost;
        if (r.mood > 2) r.mood -= 2;
      }
    }
    for (int i = 0; i < escaped.size(); i++) {
      Customer s = (Customer)escaped.elementAt(i);
      for (int j = 0; j < this.staffList.size(); j++) {
        Customer m = (Customer)this.staffList.elementAt(j);
        if (s.equals(m)) {
           this.departedStaff.addElement(m);
          Catalog.counts[m.kind] -= 1;
          this.staffList.removeElement(m);

          break;

        }
      }

    }

    escaped.removeAllElements();

    for (int i = 0; i < this.activeSprites.size(); i++) {
      Customer r = (Customer)this.activeSprites.elementAt(i);
      if (r.locked) {
        escaped.addElement(r);

      } else {
        localAward += r.cost;
        money -= r.cost;
        if (r.mood > 2) { r.mood -= 2;}
      }
    }
    for (int i = 0; i < escaped.size(); i++) {
      Customer s = (Customer)escaped.elementAt(i);
      for (int j = 0; j < this.activeSprites.size(); j++) {
        Customer m = (Customer)this.activeSprites.elementAt(j);
        if (s.equals(m)) {
          Catalog.counts[m.kind] -= 1;

          for (int k = 0; k < this.rooms.size(); k++) {
            Room n = (Room)this.rooms.elementAt(k);
            if (n.kind == m.kind - 1)
            {

              this.departedStaff.addElement(m);

              n.occupants.removeElement(m);

              if (n.occupants.size() == 0) {
                if (n.kind == 0) {
                  n.seatA = 0;
                } else if (n.kind == 1) n.seatB = 0;
              }

              break;
            }
          }
          this.activeSprites.removeElement(m);

          break;
        }
      }
    }
    escaped.removeAllElements();
    this.dayRunning = false;
    refreshTotals();

    busy2 = true;
    messageY = 39;
  }

  private void updateGame()
  {
    int tipX;
    if (this.bgmPlaying) {
      for (int i = 0; i < this.rooms.size(); i++) {
        ((Room)this.rooms.elementAt(i)).update();
      }
      for (int i = 0; i < this.staffList.size(); i++) {
        Customer s = (Customer)this.staffList.elementAt(i);
        s.update();
      }
      refreshDrawList(false);

      updateGroups();

      spawnGroups();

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
            this.eventPageCount -= 1;
            if (this.eventPageCount <= 0) {
              this.bgmPlaying = false;
              if (this.fundsOverride) {
                releaseResources();
                loadMapImages();

                levelIndex = 0;
                currentLevel2 = 0;
                customerCount = 0;
                allDecorBought = false;

                Dish.currentDish = null;

                this.fundsOverride = false;
                messageY = 4;
                this.goalReached = false;
                centered = true;


                for (int i = 0; i < Dish.dishes.size(); i++) {
                  Dish d = (Dish)Dish.dishes.elementAt(i);
                  d.progress = 0;

                  Dish.resetDish(d, i);
                }
                showDialog("开启新关卡： " + levelNames[levelIndex], messageY, messageY, 1, true);

                chefIndex = levelIndex;
              } else if (currentLevel2 == 7)
              {


                levelIndex = 0;
                currentLevel2 = 0;
                customerCount = 0;
                allDecorBought = false;

                Dish.currentDish = null;


                this.goalReached = false;

                Dish.clearAll();
                Dish.reloadAll();


                releaseResources();

                this.messageY = 101;
                loadMenuImages();
              }
            }
          }
        }
        else
        {
          this.bgmPlaying = false;
          if (this.fundsOverride) {
            releaseResources();

            loadMapImages();
           
            levelIndex = 0;
            currentLevel2 = 0;
            customerCount = 0;
            allDecorBought = false;

            this.fundsOverride = false;
            messageY = 4;
            this.goalReached = false;
            centered = true;

            Dish.currentDish = null;


            for (int i = 0; i < Dish.dishes.size(); i++) {
              Dish d = (Dish)Dish.dishes.elementAt(i);
              d.progress = 0;

              Dish.resetDish(d, i);
            }
            showDialog("开启新关卡： " + levelNames[levelIndex], messageY, messageY, 1, true);

            chefIndex = levelIndex;
          } else if (currentLevel2 == 7)
          {


            levelIndex = 0;
            currentLevel2 = 0;
            customerCount = 0;
            allDecorBought = false;


            this.goalReached = false;

            Dish.currentDish = null;

            Dish.clearAll();
            Dish.reloadAll();


            releaseResources();

            this.messageY = 101;
            loadMenuImages();
          }
        }
      }

      return;
    }
    if (this.dialogActive) {
      if (isJustPressed(32768)) {
        switch (this.stage) {
        case 7:
        case 8:
        case 9:
        case 10:
          this.animFrame2 += 1;
          if (this.animFrame2 >= this.animLength) {
            this.animFrame2 = 0;
            this.dialogActive = true;
            this.stage += 1;
            moveY = (this.stage % 2 == 0);

            tipX = moveY ? this.buttonX[2] - lineHeight : this.buttonPositions[2];


            wrapMessage(this.messages2[this.stage], tipX, this.buttonPositions[3]);
          }
          break;
        case 11:
          this.animFrame2 += 1;
          if (this.animFrame2 >= this.animLength) {
            this.animFrame2 = 0;
            this.stage = 12;
            this.dialogActive = false;
            messageY = 39;
            this.dialogType = 1;
            moveY = false;
          }
          break;
        case 13:
        case 14:
          this.animFrame2 += 1;
          if (this.animFrame2 >= this.animLength) {
            this.animFrame2 = 0;
            this.dialogActive = true;
            this.stage += 1;
            moveY = (this.stage % 2 == 0);

            tipX = moveY ? this.buttonX[2] - lineHeight : this.buttonPositions[2];


            wrapMessage(this.messages2[this.stage], tipX, this.buttonPositions[3]);
          }
          break;
        case 15:
          this.animFrame2 += 1;
          if (this.animFrame2 >= this.animLength) {
            this.animFrame2 = 0;
            this.stage = 16;
            this.dialogActive = false;
            messageY = 39;
            this.dialogType = 0;
            moveY = false;
          }
          break;
        case 17:
          this.animFrame2 += 1;
          if (this.animFrame2 >= this.animLength) {
            this.animFrame2 = 0;
            this.dialogActive = true;
            this.stage += 1;
            moveY = true;

            tipX = this.buttonX[2] - lineHeight;

            wrapMessage(this.messages2[this.stage], tipX, this.buttonPositions[3]);
          }
          break;
        case 18:
          this.animFrame2 += 1;
          if (this.animFrame2 >= this.animLength) {
            this.animFrame2 = 0;
            this.dialogActive = true;
            moveY = false;
            this.stage += 1;
            wrapMessage(this.messages2[this.stage], this.buttonPositions[2], this.buttonPositions[3]);


            settleRound();

            this.dialogType = 3;
            this.alternateFrame = false;
          }
          break;
        case 27:
          this.animFrame2 += 1;
          if (this.animFrame2 >= this.animLength) {
            this.animFrame2 = 0;
            this.dialogActive = true;
            this.stage += 1;
            moveY = true;

            tipX = this.buttonX[2] - lineHeight;

            wrapMessage(this.messages2[this.stage], tipX, this.buttonPositions[3]);
          }
          break;
        case 28:
          this.animFrame2 += 1;
          if (this.animFrame2 >= this.animLength) {
            this.goalValue = 24;
            this.animFrame2 = 0;
            this.dialogActive = false;
            this.stage += 1;
            moveY = false;
          }
          break;
        case 30:
          this.animFrame2 += 1;
          if (this.animFrame2 >= this.animLength) {
            this.animFrame2 = 0;
            this.dialogActive = true;
            this.stage += 1;
            moveY = true;

            tipX = this.buttonX[2] - lineHeight;

            wrapMessage(this.messages2[this.stage], tipX, this.buttonPositions[3]);
          }
          break;
        case 31:
          this.animFrame2 += 1;
          if (this.animFrame2 >= this.animLength) {
            this.goalValue = 48;
            this.animFrame2 = 0;
            this.dialogActive = false;
            this.stage += 1;
            moveY = false;
          }
          break;
        case 34:
          this.animFrame2 += 1;
          if (this.animFrame2 >= this.animLength) {
            this.animFrame2 = 0;
            this.dialogActive = true;
            this.stage += 1;
            moveY = true;

            tipX = this.buttonX[2] - lineHeight;

            wrapMessage(this.messages2[this.stage], tipX, this.buttonPositions[3]);
          }
          break;
        case 35:
          this.animFrame2 += 1;
          if (this.animFrame2 >= this.animLength) {
            this.goalValue = 180;
            this.animFrame2 = 0;
            this.dialogActive = false;
            this.stage += 1;
            moveY = false;
          }
          break;
        case 37:
          this.animFrame2 += 1;
          if (this.animFrame2 >= this.animLength) {
            this.animFrame2 = 0;
            this.dialogActive = true;
            this.stage += 1;
            moveY = true;

            tipX = this.buttonX[2] - lineHeight;

            wrapMessage(this.messages2[this.stage], tipX, this.buttonPositions[3]);
          }
          break;
        case 38:
          this.animFrame2 += 1;
          if (this.animFrame2 >= this.animLength) {
            this.animFrame2 = 0;
            this.dialogActive = false;
            this.stage = 40;
            moveY = false;

            this.backgroundImage = null;
          }
          break;
        default:
          break;
        }
      }
    } else {
      this.activeArrow = 0;
      if (isHeld(4096))
      {
        if (mapY >= screenHeight - this.mapView.getMapHeight() + 16)
            mapY -= 16;
        this.activeArrow = 2;
      }
      if (isHeld(2048))
      {
        if (mapY <= -16)
            mapY += 16;
        this.activeArrow = 1;
      }
      if (isHeld(16384))
      {
        if (mapX >= screenWidth - this.mapView.getMapWidth() + 80)
            mapX -= 16;
        this.activeArrow = 4;
      }
      if (isHeld(8192))
      {
        if (mapX <=-80)
            mapX += 16;
        this.activeArrow = 3;
      }
      if (isJustPressed(32768)) {} if ((isJustPressed(524288)) && (this.stage != 26)) {
        this.dialogType = 2;
        messageY = 39;
      }
      if ((isJustPressed(262144)) && (!this.fundsOverride)) {
        this.messageY = 50;
        this.delayCounter = 0;
        clearKeys();
      }

      if (isJustPressed(131072))
      {

        String s="本关目标|金钱："+this.levelGoals[currentLevel2][0]+"|人气："+this.levelGoals[currentLevel2][1];

        this.centered = true;
        showDialog(s, messageY, messageY, 1, true);
      }

    }

    this.cameraX = mapX;
    this.cameraY = mapY + this.mapView.getMapHeight() / 2;


    if (this.dialogActive)
      return;
    for (int i = 0; i < this.rooms.size(); i++) {
      ((Room)this.rooms.elementAt(i)).update();
    }
    for (int i = 0; i < this.staffList.size(); i++) {
      Customer s = (Customer)this.staffList.elementAt(i);
      s.update();
    }
    refreshDrawList(false);

    updateGroups();

    spawnGroups();
    if ((!this.canPlace) && (!this.busy2))
    {
      updateClock();
    }

    updateSpawns();

    if ((this.stage == 6) || (this.stage == 26) || (this.stage == 29) || (this.stage == 32) ||
      (this.stage == 33) || (this.stage == 36)) {
      this.goalValue -= 1;
      if (this.goalValue < 0)
      {
        if (this.stage == 32) {
          this.animFrame2 = 0;
          this.stage += 1;
          startEvent(null, 4);
          this.dialogActive = false;
        } else if (this.stage == 36) {
          this.goalValue = 20;
          this.animFrame2 = 0;
          this.stage = 40;
          this.creditLines = wrapText(this.campaignScript, screenWidth / 3 * 2);
          this.bgmPlaying = true;
          this.creditsRect = new int[2];
          this.creditsRect[0] = screenHeight;
          this.creditsY = screenHeight;
          this.dialogActive = false;
        }
        else {
          this.goalValue = 20;
          this.animFrame2 = 0;
          this.stage += 1;

          wrapMessage(this.messages2[this.stage], this.buttonPositions[2], this.buttonPositions[3]);


          this.dialogActive = true;
          moveY = false;
        }
      }
    }
  }

  private void spawnGroups() {
    if (dayClock >= 22) {
      return;
    }

    if (gameWorld != null) {
      return;
    }
    spawnCooldown -= 1;
    if (spawnCooldown < 0) {
      spawnCooldown = (10 + Math.abs(random.nextInt() % 40));

      for (int i = 0; i < staffList.size(); i++) {
        Customer sp = (Customer)staffList.elementAt(i);
        if ((sp.kind == 3) && (!sp.spawnedGroup))
        {
          sp.spawnedGroup = true;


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

              gameWorld = s;
            }
          }

          CustomerGroup g = new CustomerGroup(0, sp, members, 50);
          g.halfWidth = (sp.width / 2);
          g.stepDelay = 5;

          activeGroups.addElement(g);
        }
      }
    }
  }

  private void updateGroups() {
    for (int i = 0; i < activeGroups.size(); i++) {
      CustomerGroup g = (CustomerGroup)activeGroups.elementAt(i);

      runTask(g);

      if (g.state == 2)
      {
        decorList.addElement(g);
      }
    }

    for (int i = 0; i < decorList.size(); i++) {
      CustomerGroup g = (CustomerGroup)decorList.elementAt(i);
      for (int j = 0; j < activeGroups.size(); j++) {
        CustomerGroup t = (CustomerGroup)activeGroups.elementAt(j);
        if (g.equals(t)) {

          activeGroups.removeElement(t);

          break;
        }
      }
    }
    decorList.removeAllElements();


    for (int i = 0; i < chairList.size(); i++) {
      activeGroups.addElement(chairList.elementAt(i));
    }
    chairList.removeAllElements();
  }

  private void updateClock()
  {
    this.bestScore += 1;

    if (this.bestScore > 6)
    {
      this.bestScore = 0;

      this.bestDay += 1;
      bonusCount += 1;

      if (bonusCount > 59)
      {
        bonusCount = 0;

        dayClock += 1;
      }
    }

    if ((dayClock == 12) && (bonusCount == 0) && (this.bestScore == 0))
    {
      boolean hasOwner = false;
      for (int i = 0; i < staffList.size(); i++) {
        if (((Customer)staffList.elementAt(i)).kind == 4) {
          hasOwner = true;
          break;
        }
      }
      for (int i = 0; i < this.activeSprites.size(); i++) {
        if (((Customer)this.activeSprites.elementAt(i)).kind == 4) {
          hasOwner = true;
          break;
        }
      }

      if (!hasOwner) {
        showDialog("餐厅太脏需要保洁员", messageY, messageY, 0, false);
      }
    }

    if ((dayClock % 3 == 0) && (bonusCount == 0) && (this.bestScore == 0) && (money < 0)) {
      showDialog("出现负债", messageY, messageY, 0, false);
    }

    if ((dayClock < 22) && (dayClock % 2 == 0)) {
      for (int i = 0; i < staffList.size(); i++) {
        Customer c = ((Customer)staffList.elementAt(i));
        if ((c.kind == 4) && (c.state == 0)) {

          CustomerGroup group = new CustomerGroup(7, c);

          group.halfWidth = 10;
          group.stepDelay = 5;

          activeGroups.addElement(group);
        }
      }
    }

    if (!this.fundsOverride) {
      checkEvents();
    }

    if ((dayClock >= 22) &&  (activeGroups.size() == 0)) {
      bestScore = 0;
      bestDay = 0;
      dayClock = 10;
      bonusCount = 0;
      if (departedStaff == null) {
        departedStaff = new Vector();
      } else if (!this.departedStaff.isEmpty()) {
        this.departedStaff.removeAllElements();
      }

      for (int i = 0; i < this.rooms.size(); i++) {
        Room r = (Room)this.rooms.elementAt(i);
        if ((r.kind == 2) || (r.kind == 3)) {
          customerCount += r.size * 2 + 1;
        }
      }
      int localAward = 0;
      Vector escaped = new Vector();
      for (int i = 0; i < staffList.size(); i++) {
        Customer r = (Customer)staffList.elementAt(i);
        if (r.locked) {
          escaped.addElement(r);
        } else {
          localAward += r.cost;
          money -= r.cost;
          if (r.mood > 2) r.mood -= 2;
        }
      }
      for (int i = 0; i < escaped.size(); i++) {
        Customer s = (Customer)escaped.elementAt(i);
        for (int j = 0; j < staffList.size(); j++) {
          Customer m = (Customer)staffList.elementAt(j);
          if (s.equals(m)) {
            this.departedStaff.addElement(m);
            Catalog.counts[m.kind] -= 1;
            staffList.removeElement(m);

            break;

          }
        }

      }

      escaped.removeAllElements();

      for (int i = 0; i < activeSprites.size(); i++) {
        Customer r = (Customer)activeSprites.elementAt(i);
        if (r.locked) {
          escaped.addElement(r);

        } else {
          localAward += r.cost;
          money -= r.cost;
          if (r.mood > 2) { r.mood -= 2;}
        }
      }
      for (int i = 0; i < escaped.size(); i++) {
        Customer s = (Customer)escaped.elementAt(i);
        for (int j = 0; j < activeSprites.size(); j++) {
          Customer m = (Customer)activeSprites.elementAt(j);
          if (s.equals(m)) {
            Catalog.counts[m.kind] -= 1;

            for (int k = 0; k < this.rooms.size(); k++) {
              Room n = (Room)this.rooms.elementAt(k);
              if (n.kind == m.kind - 1)
              {

                this.departedStaff.addElement(m);

                n.occupants.removeElement(m);

                if (n.occupants.size() == 0) {
                  if (n.kind == 0) {
                    n.seatA = 0;
                  } else if (n.kind == 1) n.seatB = 0;
                }

                break;
              }
            }
            activeSprites.removeElement(m);

            break;
          }
        }
      }
      escaped.removeAllElements();
      cleanupCounts[3] = localAward;
      cleanupCounts[1] = cleanupCounts[1] + cleanupCounts[0] + cleanupCounts[3];
      if (cleanupCounts[2] < 0) cleanupCounts[2] = 0;
      cleanupCounts[4] = (cleanupCounts[2] - cleanupCounts[1]);

      this.dayRunning = false;
      refreshTotals();

      busy2 = true;
      messageY = 39;
      this.dialogType = 2;


      this.alternateFrame = true;

      if (money < 0) { debtWarned = true;
      }
    }

    if (money >= 0) {
      debt = 0;
    } else {
      if (debt > 40) {
        releaseResources();
        loadMapImages();
        this.messageY = 4;
        this.debt = 0;
      }
      if ((bonusCount == 0) && (this.bestScore == 0)) {
        this.debt += 1;

        if (this.debt > 3)
        {
          this.centered = true;
          this.debt = 50;

          showDialog("经营不善,|餐厅即将倒闭|是否继续经营",  49,messageY, 2, true);

          this.bonusAmount = 2;
        }
      }
    }

    if ((money > this.levelGoals[currentLevel2][0]) && (customerCount > this.levelGoals[currentLevel2][1]))
    {
      if (!goalReached)
      {
        this.centered = true;
        showDialog("达到目标", messageY, messageY, 1, true);

        this.goalReached = true;
      }
      else if ((this.fundsOverride) || (currentLevel2 == 7)) {
        if (this.fundsOverride) {
          this.creditLines = wrapText(this.campaignScript, screenWidth / 3 * 2);
        } else {
          this.creditLines = wrapText(this.endlessScript, screenWidth / 3 * 2);
        }
        this.bgmPlaying = true;
        this.creditsRect = new int[2];
        this.creditsRect[0] = screenHeight;
        this.creditsY = screenHeight;
      } else {
        releaseResources();

        loadMapImages();
        this.messageY = 4;
        this.goalReached = false;
        if ((currentLevel2 == levelIndex) && (levelIndex < this.levelNames.length - 1)) {
          levelIndex += 1;


          centered = true;
          showDialog("开启新关卡： " + levelNames[levelIndex], messageY, messageY, 1, true);

          chefIndex = levelIndex;

        }
      }
    }
  }
}

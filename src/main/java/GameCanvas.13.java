import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class GameCanvas extends Canvas implements Runnable {
    public static GameMIDlet midlet;
    public boolean paused = false;
    private boolean firstFrame = true;

    public static int screenWidth = 240;
    public static int screenHeight = 320;
    public static final int lineHeight = font.getHeight() + 2;
    public static int frameDelay = 1000 / frameRate;
    public int messageY;
    public int defaultScreen = 101;

    public static int coinsA = 0;
    public static int mapX = 0;
    public static int mapY = 0;
    public static boolean musicEnabled = false;

    public Runtime runtime = Runtime.getRuntime();
    static Random random = new Random();

    int buttonCooldown = 0;
    int iconFade = 0;
    int iconFadeDir = 0;
    int draggingState = 0;
    int shootCountdown;
    int dialogButton = 0;

    boolean placeRoomMode = false;
    static boolean allDecorBought = false;
    boolean draggingLock = true;
    boolean fundsOverride = false;
    boolean roomBtnLock = false;
    boolean paused2;

    int debt;
    int levelIndex;
    LevelMap mapView;
    static Vector rooms;
    static int[] statValues = new int[] { 100, 100, 100, 100 };
    static int money = 10000;
    static int customerCount = 0;
    static Vector staffList;
    static Vector activeSprites;
    static int dayClock = 10;
    static int bonusCount = 0;
    static int currentLevel2 = 0;
    int stage;
    Image backgroundImage;
    boolean playerPlaying;
    static int loadProgress = 0;
    Image[] frameImages;
    int frameCount;
    public int bonus;
    int battleTimer;
    boolean animating;
    Dialog currentDialog;

    public void loadGame(int slot, boolean clearFirst) {
        try {
            RecordStore store = null;

            if(clearFirst) {
                RecordStore.deleteRecordStore("guo" + slot);
            }

            store = RecordStore.openRecordStore("guo" + slot, true);

            if(store.getNumRecords() != 0) {
                for(int i = 0; i < Catalog.hiredCount.length; ++i) {
                    Catalog.hiredCount[i] = 0;
                }

                byte[] data = new byte[store.getRecordSize(1)];
                store.getRecord(1, data, 0);
                ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
                DataInputStream dataIn = new DataInputStream(byteStream);
                draggingLock = false;
                currentLevel2 = dataIn.readInt();
                dataIn.readBoolean();
                loadResources();
                dayClock = dataIn.readInt();
                bonusCount = dataIn.readInt();
                customerCount = dataIn.readInt();
                money = dataIn.readInt();

                for(int i = 0; i < 4; ++i) {
                    statValues[i] = dataIn.readInt();
                }

                int dishId = dataIn.readInt();
                Dish.unlockLevel = dataIn.readInt();
                int roomCount = dataIn.readInt();

                for(int i = 0; i < roomCount; ++i) {
                    int roomType = dataIn.readInt();
                    int roomLevel = dataIn.readInt();
                    int roomStyle = dataIn.readInt();
                    int roomX = dataIn.readInt();
                    int roomY = dataIn.readInt();
                    int roomFacing = dataIn.readInt();
                    Room newRoom = new Room(roomType, roomLevel, roomStyle);
                    newRoom.setPlacement(roomX, roomY, roomFacing);
                    rooms.addElement(newRoom);
                    ++Catalog.builtCount[roomType];
                }

                mapView.setRooms(rooms);
                int staffCount = dataIn.readInt();

                for(int i = 0; i < staffCount; ++i) {
                    int staffType = dataIn.readInt();
                    int staffLevel = dataIn.readInt();
                    int staffX = dataIn.readInt();
                    int staffY = dataIn.readInt();
                    int staffFacing = dataIn.readInt();
                    int decorId = dataIn.readInt();
                    int decorRoomId = dataIn.readInt();
                    boolean isAutoFollow = dataIn.readBoolean();
                    Customer newCustomer = new Customer(staffType, staffLevel);
                    newCustomer.setPlacement(staffX, staffY, staffFacing);
                    newCustomer.decorId = decorId;
                    newCustomer.decorRoomId = decorRoomId;
                    newCustomer.autoFollow = isAutoFollow;

                    for(int j = 0; j < Catalog.items.size(); ++j) {
                        Catalog item = (Catalog) Catalog.items.elementAt(j);
                        if(item.id == newCustomer.decorId) {
                            item.roomId = decorRoomId;
                            item.assigned = true;
                            newCustomer.strength = item.strength;
                            newCustomer.appearance = item.appearance;
                            newCustomer.effect = item.effect;
                            if(newCustomer.type == 0) {
                                newCustomer.rate = newCustomer.strength / 100;
                            }
                            break;
                        }
                    }

                    staffList.addElement(newCustomer);
                    ++Catalog.hiredCount[staffType];
                }

                staffCount = dataIn.readInt();

                for(int i = 0; i < staffCount; ++i) {
                    int staffType = dataIn.readInt();
                    int staffLevel = dataIn.readInt();
                    int decorId = dataIn.readInt();
                    int decorRoomId = dataIn.readInt();
                    boolean isAutoFollow = dataIn.readBoolean();
                    Customer newCustomer = new Customer(staffType, staffLevel);
                    newCustomer.decorId = decorId;
                    newCustomer.decorRoomId = decorRoomId;
                    newCustomer.autoFollow = isAutoFollow;
                    staffList.addElement(newCustomer);
                    ++Catalog.hiredCount[staffType];

                    for(int j = 0; j < Catalog.items.size(); ++j) {
                        Catalog item = (Catalog) Catalog.items.elementAt(j);
                        if(item.id == newCustomer.decorId) {
                            item.roomId = decorRoomId;
                            item.assigned = true;
                            newCustomer.effect = item.effect;
                            newCustomer.strength = item.strength;
                            newCustomer.appearance = item.appearance;
                            break;
                        }
                    }
                }

                levelIndex = dataIn.readInt();
                debt = dataIn.readInt();
                stage = dataIn.readInt();
                fundsOverride = dataIn.readBoolean();
                if(!fundsOverride && stage != 40) {
                    stage = 40;
                    backgroundImage = null;
                }

                for(int i = 0; i < Dish.all.size(); ++i) {
                    Dish dish = (Dish) Dish.all.elementAt(i);
                    dish.amount = dataIn.readInt();
                    Dish.refresh(dish, i);
                    if(dishId != -1 && dish.id == dishId) {
                        Dish.current = dish;
                        Dish.cookTimer = Dish.current.cookTime * 12;
                        break;
                    }
                }

                Vector kindOneStaff = new Vector();
                Vector kindTwoStaff = new Vector();

                for(int i = 0; i < staffList.size(); ++i) {
                    Customer sprite = (Customer) staffList.elementAt(i);
                    if(sprite.type == 1) {
                        kindOneStaff.addElement(sprite);
                    } else if(sprite.type == 2) {
                        kindTwoStaff.addElement(sprite);
                    }
                }

                // staff of kind 1 and 2 are moved from the free list into the matching rooms
                for(int i = 0; i < rooms.size(); ++i) {
                    Room room = (Room) rooms.elementAt(i);
                    if(room.type == 0) {
                        for(int j = 0; j < kindOneStaff.size(); ++j) {
                            room.staff.addElement(kindOneStaff.elementAt(j));
                            activeSprites.addElement(kindOneStaff.elementAt(j));
                            staffList.removeElement(kindOneStaff.elementAt(j));
                        }

                        if(kindOneStaff.size() > 0) {
                            room.kindOneFlag = 1;
                        }
                    } else if(room.type == 1) {
                        for(int j = 0; j < kindTwoStaff.size(); ++j) {
                            room.staff.addElement(kindTwoStaff.elementAt(j));
                            activeSprites.addElement(kindTwoStaff.elementAt(j));
                            staffList.removeElement(kindTwoStaff.elementAt(j));
                        }

                        if(kindTwoStaff.size() > 0) {
                            room.kindTwoFlag = 1;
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
            dataOut.writeInt(currentLevel2);
            dataOut.writeBoolean(allDecorBought);
            dataOut.writeInt(dayClock);
            dataOut.writeInt(bonusCount);
            dataOut.writeInt(customerCount);
            dataOut.writeInt(money);

            for(i = 0; i < 4; ++i) {
                dataOut.writeInt(statValues[i]);
            }

            if(Dish.current != null) {
                dataOut.writeInt(Dish.current.id);
            } else {
                dataOut.writeInt(-1);
            }

            dataOut.writeInt(Dish.unlockLevel);
            dataOut.writeInt(rooms.size());

            for(i = 0; i < rooms.size(); ++i) {
                room = (Room) rooms.elementAt(i);
                dataOut.writeInt(room.type);
                dataOut.writeInt(room.level);
                dataOut.writeInt(room.style);
                dataOut.writeInt(room.tileX);
                dataOut.writeInt(room.tileY);
                dataOut.writeInt(room.facing);
            }

            dataOut.writeInt(staffList.size());

            for(i = 0; i < staffList.size(); ++i) {
                sprite = (Customer) staffList.elementAt(i);
                dataOut.writeInt(sprite.type);
                dataOut.writeInt(sprite.level);
                dataOut.writeInt(sprite.tileX);
                dataOut.writeInt(sprite.tileY);
                dataOut.writeInt(sprite.facing);
                dataOut.writeInt(sprite.decorId);
                dataOut.writeInt(sprite.decorRoomId);
                dataOut.writeBoolean(sprite.autoFollow);
            }

            dataOut.writeInt(activeSprites.size());

            for(i = 0; i < activeSprites.size(); ++i) {
                sprite = (Customer) activeSprites.elementAt(i);
                dataOut.writeInt(sprite.type);
                dataOut.writeInt(sprite.level);
                dataOut.writeInt(sprite.decorId);
                dataOut.writeInt(sprite.decorRoomId);
                dataOut.writeBoolean(sprite.autoFollow);
            }

            dataOut.writeInt(levelIndex);
            dataOut.writeInt(debt);
            dataOut.writeInt(stage);
            dataOut.writeBoolean(fundsOverride);

            for(i = 0; i < Dish.all.size(); ++i) {
                dataOut.writeInt(((Dish) Dish.all.elementAt(i)).amount);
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
        if(this.animating) {
            if(loadProgress < 120) {
                loadProgress += 5;
            } else {
                switch(this.battleTimer) {
                case 0:
                    this.currentDialog = null;
                    this.messageY = 39;
                    if(musicEnabled) {
                        this.switchMusic(1 + Math.abs(random.nextInt() % 2));
                        this.resumeMusic();
                    }

                    this.releaseMapImages();
                    this.frameImages = null;
                    break;
                case 1:
                    this.currentDialog = null;
                    this.messageY = 3;
                    if(musicEnabled) {
                        this.switchMusic(1 + Math.abs(random.nextInt() % 2));
                        this.resumeMusic();
                    }

                    this.releaseMapImages();
                    this.frameImages = null;
                    break;
                case 2:
                    this.currentDialog = null;
                    this.draggingLock = false;
                    this.roomBtnLock = false;
                    this.placeRoomMode = true;
                    this.messageY = 3;
                    this.dialogButton = 2;
                    this.frameImages = null;
                    break;
                case 3:
                    this.currentDialog = null;
                    this.messageY = this.defaultScreen;
                    this.frameImages = null;
                    showDialog("获得所有装饰。请下班后到装饰界面查看。", this.messageY, this.messageY, 1, true);
                }

                this.animating = false;
                loadProgress = 0;
            }

        }
    }

    public void drawLoading2(Graphics g) {
        fillBackground(0, g);
        g.setClip(0, 0, screenWidth, screenHeight);
        g.drawImage(this.frameImages[0], screenWidth / 2 - this.frameImages[0].getWidth() / 2, screenHeight / 3 * 2 + 20 - this.frameImages[0].getHeight() - 5, 0);
        drawImageClipped(g, this.frameImages[1], 0, 0, this.frameImages[1].getWidth() * loadProgress / 100, this.frameImages[1].getHeight(), 0, screenWidth / 2 - this.frameImages[0].getWidth() / 2, screenHeight / 3 * 2 + 20 - this.frameImages[0].getHeight() - 5, 0);
        g.setColor(16777215);
        g.drawString(String.valueOf(new StringBuffer().append(loadProgress < 100 ? loadProgress : 100).append("%")), screenWidth / 2, screenHeight / 3 * 2 + 20, 17);
    }

    public void loadLoadingImages() {
        if(this.frameImages != null) {
            this.frameImages = null;
        }

        this.frameImages = new Image[2];

        for(int i = 0; i < 2; ++i) {
            this.frameImages[i] = loadImage(new StringBuffer().append("/loading_0").append(String.valueOf(i + 1)).append(".png").toString());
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
        if(isJustPressed(262144)) {
            musicEnabled = true;
            if(musicEnabled) {
                this.resumeMusic();
            }

            this.messageY = 101;
        }

        if(isJustPressed(524288)) {
            musicEnabled = false;
            this.messageY = 101;
        }

    }

    public static int applyPercent(int value, int percent) {
        return value + value * percent / 100;
    }

    public static boolean collides(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        int dx = Math.abs(x1 + w1 / 2 - (x2 + w2 / 2));
        int dy = Math.abs(y1 + h1 / 2 - (y2 + h2 / 2));
        return (dx <= (w1 + w2) / 2) && (dy <= (h1 + h2) / 2);
    }

    protected void hideNotify() {
        this.paused2 = true;
        clearKeys();
        if(musicEnabled) {
            this.pauseMusic();
        }

        // remember the current screen and switch to the pause screen
        if(this.messageY != 1510 && this.frameCount == -1) {
            this.frameCount = this.messageY;
            this.messageY = 1510;
        }

    }

    protected void showNotify() {
        this.paused2 = false;
    }

    public static Image loadImage(String filename) {
        Image result = null;

        try {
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
        canvas.wrapInfo(string, x, y);
    }

    static void callReleaseResources(GameCanvas canvas) {
        canvas.releaseResources();
    }

    static void callInitTutorial(GameCanvas canvas) {
        canvas.initTutorial();
    }

}

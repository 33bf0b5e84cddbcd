import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class GameCanvas extends Canvas implements Runnable {

	// 必备参数设定*****************************************************************/
	public static GameCanvas instance=null;//当前game实例
	public static GameMIDlet midlet=null;//MIDlet标识
	public static long startTime;//循环计数,超过120归零
	public static boolean initialized = false;//初始化
	public boolean paused=false;//为true时退出主循环
	private boolean firstFrame = true;//为false时主循环不做更新
	// 界面大小
	public static int screenWidth = 240;
	public static int screenHeight = 320;
	// 设计使用的字体
	public static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static final int lineHeight = font.getHeight() + 2;
	public static final int cjkCharWidth=font.stringWidth("田");
	// 帧率
	public static int frameRate = 15;
	public static int frameDelay = 1000 / frameRate;
	// 当前操作项目
	public int messageY;
	public int defaultScreen = 0x65;

	/**游戏相关参数配置*************************************************************/
	public static int coinsA=0;
	//地图绘制的起点坐标
	public static int mapX=0;
	public static int mapY=0;
	public static int coinsE=0;
	//设置是否开启音效
	public static boolean musicEnabled=false;
	//计数
	int tickCount=0;
	int frame=0;
	//当前活动的计时器
	GameTimer currentPanel;
	//相对240x320的屏幕偏移
    int offsetX = GameCanvas.screenWidth - 240;
    int offsetY = GameCanvas.screenHeight - 320;
    int cursorX,cursorY2;
    //页数
    int pageIndex=0;
    boolean busy=false;
    //帮助相关
    String helpLines[];
    int helpScroll;
    int scrollPos=0;
    int contentHeight=0;
    
    int chefIndex=0,animFrame=0,delayCounter=0,coinIndex=0,itemIndex=0;
    int furnitureIndex;
    int buttonPositions[] = {90,220,144,76};
    static boolean debugMode=false;
    int dialogLeft=0,dialogTop=0,dialogWidth=0,dialogHeight=0,hudTop=0,hudHeight=50,cursorPos=0;
    boolean centered=false;
    static boolean allDecorBought=false;
    int cameraX;
    int cameraY;
    int drawX;
    int drawY;
    int eventPriceIndex;
	String eventLabels[];
	int eventLabelIndex;
	String eventDetails[];
	int clipBounds[];
	int buttonSizes[];
	boolean paused2;
	public boolean keyPressed[];
    LevelScreen levelScreen;
    boolean gameOver,levelExiting;
    int currentLevel;
    
    boolean confirmPending,dialogOpen;
    int lives,confirmTarget,cancelTarget;
    Vector customerQueue,listLines;
    int confirmAction;
    Vector dialogLines,customers;
    int animLength,animFrame2,combo,dialogContentHeight;
    Vector billQueue;
    int billAmount,decorations,changeAmount;
    Vector actors;
    LevelScreen nextScreen;
    int bonusAmount,bonusTimer2,debt;
    boolean confirmingExit;
    int levelIndex;
    LevelMap mapView;
    Image buttonImage,buttonImageSelected;
    static Vector rooms;
    static int statValues[]={100,100,100,100};
    static int money=10000,customerCount=0;
    static Vector staffList;
    Image backgroundImage2,menuTitle;
    boolean actionPending;
    int stage,dialogSubStep;
    boolean dialogActive;
    String messages2[],levelNames[];
    int loadStep,returnState;
    public int status;
    int battleTimer;
    boolean animating;
    Dialog currentDialog;
    
	// 绘制游戏地图
	private void drawMap(Graphics g, boolean flag)
	{
		int offset = 0;
		drawX = mapX + mapView.getWidth() / 2 - buttonImageSelected.getWidth();
		drawY = mapY - offset;
		if(inScreen(drawX, drawY, 0x242, 0x120))
		{
			g.setClip(mapX, mapY - offset, mapView.getWidth() / 2, mapView.getHeight() / 2 + offset);
			g.drawImage(buttonImageSelected, drawX, drawY, 0);
		}
		drawX = mapX + mapView.getWidth() / 2;
		drawY = (mapY + mapView.getHeight()) - buttonImageSelected.getHeight() + offset;
		if(inScreen(drawX, drawY, 0x242, 0x120))
		{
			g.setClip(mapX + mapView.getWidth() / 2, mapY + mapView.getHeight() / 2, mapView.getWidth() / 2, mapView.getHeight() / 2 + offset * 2);
			g.drawImage(buttonImageSelected, drawX, drawY, 0);
		}
		drawX = mapX + mapView.getWidth() / 2 - buttonImage.getWidth();
		drawY = (mapY + mapView.getHeight()) - buttonImage.getHeight() + offset;
		if(inScreen(drawX, drawY, 0x242, 0x120))
		{
			g.setClip(mapX, mapY + mapView.getHeight() / 2, mapView.getWidth() / 2, mapView.getHeight() / 2 + offset * 2);
			g.drawImage(buttonImage, drawX, drawY, 0);
		}
		drawX = mapX + mapView.getWidth() / 2;
		drawY = mapY - offset;
		if(inScreen(drawX, drawY, 0x242, 0x120))
		{
			g.setClip(mapX + mapView.getWidth() / 2, mapY - 20, mapView.getWidth() / 2, mapView.getHeight() / 2 + offset);
			g.drawImage(buttonImage, drawX, drawY, 0);
		}
		g.setClip(0, 0, screenWidth, screenHeight);
		mapView.drawBase(g, cameraX, cameraY);
		if(flag)
			mapView.drawOverlay(g, cameraX, cameraY);
	}

	private boolean inScreen(int i, int j, int k, int l)
	{
		if(collides(i, j, k, l, 0, 0, screenWidth, screenHeight))
			return true;
		else
			return false;
	}

	//加载过程
	private void drawLoading(Graphics g)
	{
		g.setColor(0);
		g.fillRect(0, 0, screenWidth, screenHeight);
		g.setColor(0xffffff);
		g.drawRect(screenWidth/2 - 50, screenHeight - 8 - 32, 100, 6);
		g.fillRect(screenWidth/2 - 50, screenHeight - 8 - 32, 100 - eventPriceIndex * 10, 6);
		g.drawString(eventLabels[cursorX], screenWidth/2, screenHeight - 80, 16 | Graphics.HCENTER);
	}

	private void drawBlank(Graphics g)
	{
	}

	private void handleMenuInput()
	{
		if(isKeyDown(2048) && eventLabelIndex > 0)
			eventLabelIndex--;
		if(isKeyDown(4096) && eventLabelIndex < eventDetails.length - 1)
			eventLabelIndex++;
		if(isKeyDown(32768) || isKeyDown(262144))
			switch(eventLabelIndex)
			{
			default:
				break;

			case 0:
				messageY = 3;
				break;

			case 1:
				messageY = 46;
				furnitureIndex = 0;
				break;

			case 2:
			{
				loadSaveData(false);
				messageY = 47;
				cursorY2 = 104;
				furnitureIndex = 0;
				break;
			}

			case 3: // 相关介绍
				if(helpLines != null)
					helpLines = null;
				helpLines = wrapText(helpText, screenWidth - lineHeight * 2);
				contentHeight = 0;
				for(int i = 0; i < helpLines.length; i++)
					if(helpLines[i].equals("%"))
						contentHeight += 25;
					else
						contentHeight += lineHeight + 1;
				helpScroll = 0;
				scrollPos = 50;
				messageY = 106;
				defaultScreen = 104;
				break;

			case 4:
				messageY = 102;
				defaultScreen = 104;
				break;

			case 5: // 回到主界面
				if(confirmingExit)
				{
					Dish.clear();
					Dish.freeResources();
					releaseResources();
					messageY = 101;
					loadMenuImages();
					pageIndex = 0;
					confirmingExit = false;
					break;
				}
				confirmingExit = true;
				wrapLines("是否退回到主菜单？", screenWidth - 30);
				confirmAction = 2;
				break;
			}
		if(isKeyDown(524288))
			if(confirmingExit)
				confirmingExit = false;
			else
				messageY = 3;
	}

	private void loadMenuImages()
	{
		try
		{
			if(backgroundImage2 == null)
				backgroundImage2 = Image.createImage("/mainmenubeijing.png");
			if(menuTitle == null)
				menuTitle = Image.createImage("/mainmenuzi.png");
		}
		catch(IOException e_1)
		{
			e_1.printStackTrace();
		}
	}

	private void drawMenu(Graphics g)
	{
		int gap = 12;
		drawFramedBox(g, clipBounds);
		for(int index = 0; index < eventDetails.length; index++)
		{
			drawRoundButton(g, buttonSizes[0], buttonSizes[1] + (buttonSizes[3] + gap) * index, buttonSizes[2], buttonSizes[3], index != eventLabelIndex ? 1 : 0);
			g.setColor(0xffffff);
			g.drawString(eventDetails[index], buttonSizes[0] + (buttonSizes[2] - font.stringWidth(eventDetails[index])) / 2, buttonSizes[1] + (buttonSizes[3] + gap) * index + (buttonSizes[3] - font.getHeight()) / 2, 0);
		}
		g.setColor(0xffffff);
		g.drawString("确定", 5, screenHeight - lineHeight, 0);
		g.drawString("返回", screenWidth - cjkCharWidth * 2 - 5, screenHeight - lineHeight, 0);
		if(confirmingExit)
			drawPanel(g);
	}

    public static void drawImageClipped(Graphics g, Image i, int x, int y, int width, int height, int transform, int xDest, int yDest, int anchor)
    {        
        int[] clip = {g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight()};
            
        g.setClip(xDest, yDest, width, height);
        g.drawImage(i, xDest - x, yDest - y, anchor);

        g.setClip(clip[0], clip[1], clip[2], clip[3]);
    }

	public static void drawRegionClipped(
		Graphics g, Image source, int sourceX, int sourceY,	int width, int height, int transform, int x_dest, int y_dest, int anchor)
	{
		int oldClip[] = {g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight()};
		if(transform > 0x7)
			transform = 0;
		if(transform < 0x4)
			g.setClip(x_dest, y_dest, width, height);
		else
			g.setClip(x_dest, y_dest, height, width);
		g.drawRegion(source, sourceX, sourceY, width, height, transform, x_dest, y_dest, anchor);
		g.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
	}

    
	private void saveUnlocks()
	{
		try
		{
			RecordStore recordstore = RecordStore.openRecordStore("lj1", false);
			ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
			DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
			for(int i = 0; i < keyPressed.length; i++)
				dataoutputstream.writeBoolean(keyPressed[i]);
			byte b[] = bytearrayoutputstream.toByteArray();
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

	
	public void startLevel(int level)
	{
		currentLevel = level;
		levelScreen = new LevelScreen(midlet, GameMIDlet.display, instance, level, LevelData.primaryData[level], LevelData.secondaryData[level], 1, 0);
		GameMIDlet.display.setCurrent(levelScreen);
		levelScreen.init();
		gameOver = true;
		levelExiting = false;
	}
    
	public final void run()
	{
		while(!paused)
		{
			long l1 = 0L;
			l1 = System.currentTimeMillis();
			//是否暂停
			if(paused2 == true)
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
			if(firstFrame)
			{
				startTime++;
				if(startTime > 120L)
					startTime = 0L;
				updateKeys();
				try
				{
					if(dialogOpen)
					{

						lives--;
						if(lives < 0)
						{
							dialogOpen = false;
							listLines.removeAllElements();
						}
					}
					if(confirmPending)
					{
						if(confirmAction == 1)
						{
							if(anyKeyHeld())
							{
								confirmPending = false;
								messageY = confirmTarget;
								centered = false;
								actionPending = false;
								if(stage == 12 && dialogSubStep == 2)
                                {
									messageY = 3;
									stage++;
									animFrame2 = 0;
									dialogActive = true;
									dialogSubStep = 0;
									debugMode = false;
									wrapMessage(messages2[stage], buttonPositions[2], buttonPositions[3]);
                                }
							}

						}
						else if(confirmAction == 2)
						{

							if(isKeyDown(262144))
							{
								confirmPending = false;
								messageY = confirmTarget;
								centered = false;
								actionPending = false;
								if(confirmTarget == 49)
								{
									if(bonusAmount == 1)
									{
										if(!keyPressed[0])
											startLevel(bonusAmount - 1);
									} else
									{
										startLevel(bonusAmount - 1);
									}
								}
							}
							if(isKeyDown(524288))
							{
								confirmPending = false;
								messageY = cancelTarget;
								centered = false;
								actionPending = false;
								if(confirmTarget == 49)
									bonusAmount = 0;
							}
						}
					} else
						switch(messageY) {
							case 0:
								if(!currentPanel.isRunning())
								{
									messageY = 2011;
									currentPanel.release();
									currentPanel = null;
								}
								break;
							case 39:
								handleInput();
								break;
							case 40:
								updateBuyMenu();
								break;
							case 41:
								updateUpgradeMenu();
								break;
							case 42:
								updateInput();
								break;
							case 43:
								handleShopInput2();
								break;
							case 44:
								updateMainInput();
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
								handleChoice();
								break;
							case 50:
								handleShopInput();
								break;
							case 1510:
								if(musicEnabled)
									pauseMusic();
								if(anyKeyHeld())
								{
									if(returnState != -1 && messageY == 1510) {
										messageY = returnState;
										returnState = -1;
									}
									if(musicEnabled)
										resumeMusic();
								}
								break;
							case 4:
								processInput();
								break;
							case 2010:
								updateLoading();
								break;
							case 101:
								handleMenuInput2();
								break;
							case 104:
								handleMenuInput();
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
				repaint();
				serviceRepaints();
				long l2 = System.currentTimeMillis() - l1;
				if(l2 < frameDelay)
					sleepFor(frameDelay - l2);
			}
		}
		midlet.notifyDestroyed();
	}
    
	//显示对话框,onlyConfirm是否是确认操作
	private void showDialog(String s, int target, int cancelTarget, int action, boolean onlyConfirm)
	{
		if(onlyConfirm)
		{
			confirmPending = true;
			confirmTarget = target;
			this.cancelTarget = cancelTarget;
			clearKeys();
			confirmAction = action;
			wrapLines(s, screenWidth - 50);
		} else
		{
			dialogOpen = true;
			lives = 50;
			if(listLines == null)
				listLines = new Vector();
			if(listLines.size() >= 3)
				listLines.removeElementAt(0);
			listLines.addElement(s);
		}
	}

	private void wrapInfo(String string, int deltaX, int screenHeight2)
	{
		StringBuffer stringbuffer = new StringBuffer();
		billQueue = null;
		int i = deltaX - cjkCharWidth;
		billQueue = new Vector();
		billQueue.removeAllElements();
		for(int j = 0; j < string.length(); j++)
			if(font.stringWidth(stringbuffer.toString()) <= i && string.charAt(j) != '|')
				stringbuffer.append(string.charAt(j));
			else
			{
				billQueue.addElement(stringbuffer.toString());
				stringbuffer.delete(0, stringbuffer.toString().length());
				if(string.charAt(j) != '|')
					stringbuffer.append(string.charAt(j));
			}
		billQueue.addElement(stringbuffer.toString());
		changeAmount = screenHeight2 / lineHeight;
		billAmount = billQueue.size() / changeAmount + 1;
		if(billQueue.size() % changeAmount == 0)
			billAmount--;
		decorations = 0;
	}

	//单词自动分行
	private void wrapMessage(String string, int width, int height)
	{
		StringBuffer stringbuffer = new StringBuffer();
		customers = null;
		int i = width - 10 - cjkCharWidth;
		combo = 0;
		customers = new Vector();
		customers.removeAllElements();
		for(int j = 0; j < string.length(); j++)
			if(font.stringWidth(stringbuffer.toString()) <= i && string.charAt(j) != '|')
			{
				stringbuffer.append(string.charAt(j));
			} else
			{
				customers.addElement(stringbuffer.toString());
				stringbuffer.delete(0, stringbuffer.toString().length());
				if(string.charAt(j) != '|')
					stringbuffer.append(string.charAt(j));
			}
		customers.addElement(stringbuffer.toString());
		combo = height / lineHeight;
		animLength = customers.size() / combo + 1;
		if(customers.size() % combo == 0)
			animLength--;
		animFrame2 = 0;
	}

    //单词自动分行
	private void wrapDialog(String dsc, int maxWidth)
	{
		StringBuffer stringbuffer = new StringBuffer();
		dialogLines = null;
		int w = maxWidth - 20 - cjkCharWidth;
		combo = 0;
		dialogLines = new Vector();
		dialogLines.removeAllElements();
		for(int index = 0; index < dsc.length(); index++)
			if(font.stringWidth(stringbuffer.toString()) <= w && dsc.charAt(index) != '|')
			{
				stringbuffer.append(dsc.charAt(index));
			} else
			{
				dialogLines.addElement(stringbuffer.toString());
				stringbuffer.delete(0, stringbuffer.toString().length());
				if(dsc.charAt(index) != '|')
					stringbuffer.append(dsc.charAt(index));
			}
		dialogLines.addElement(stringbuffer.toString());
		dialogContentHeight = dialogLines.size() * lineHeight + 30;
	}
    
	private void wrapLines(String string, int deltaX)
	{
		StringBuffer stringbuffer = new StringBuffer();
		customerQueue = null;
		int i = deltaX - cjkCharWidth;
		customerQueue = new Vector();
		customerQueue.removeAllElements();
		for(int j = 0; j < string.length(); j++)
			if(font.stringWidth(stringbuffer.toString()) <= i && string.charAt(j) != '|')
			{
				stringbuffer.append(string.charAt(j));
			} else
			{
				customerQueue.addElement(stringbuffer.toString());
				stringbuffer.delete(0, stringbuffer.toString().length());
				if(string.charAt(j) != '|')
					stringbuffer.append(string.charAt(j));
			}
		customerQueue.addElement(stringbuffer.toString());
	}
    
	private void refreshDrawList(boolean flag)
	{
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
    
	private void refreshKitchenList()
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
		int i = 0;
		int j;
		for(j = 0; j < vector.size(); j++)
		{
			Sprite sprite1 = (Sprite)vector.elementAt(j);
			if(sprite1.layer > sprite.layer)
				break;
			if(sprite1.layer == sprite.layer)
				if(sprite1.y > sprite.y)
				{
					if(sprite.x + sprite.width > sprite1.x)
						break;
				}
				else if(sprite1.y == sprite.y)
				{
					if(sprite1.x < sprite.x || sprite1.x == sprite.x && sprite1.order > sprite.order)
						break;
				}
				else
				{
					int k = sprite1.y + sprite1.height;
					int l = sprite.y;
					int i1 = sprite1.x + sprite1.width;
					if(sprite.x >= i1 && l < k)
						break;
				}
		}

		vector.insertElementAt(sprite, j);
		return j;
	}

	public void handleChoice()
	{
		switch(LevelScreen.result)
		{
		default:
			break;

		case -1:
			return;

		case 2:
		case 5:
			switch(bonusAmount)
			{
			default:
				break;

			case 4:
				money += 5000;
				customerCount += 50;
				for(int i = 0; i < statValues.length; i++)
					statValues[i] += 150;

				showDialog("\u83B7\u5F97\u98DF\u6750150\u4EFD\uFF0C5000\u91D1\u5E01\uFF0C50\u4EBA\u6C14 ", defaultScreen, defaultScreen, 1, true);
				break;

			case 2:
				money = 20000;
				debt = 0;
				showDialog("\u503A\u52A1\u6E05\u96F6\u5E76\u83B7\u5F9720000\u91D1\u5E01", defaultScreen, defaultScreen, 1, true);
				break;

			case 1:
				bonusTimer2 = 9;
				saveSaveData();
				keyPressed[0] = true;
				saveUnlocks();
				showDialog((new StringBuffer()).append("\u5F00\u542F\u65B0\u5173\u5361\uFF1A ").append(levelNames[levelIndex]).toString(), defaultScreen, defaultScreen, 1, true);
				break;

			case 5:
				for(int j = 0; j < Dish.dishList.size(); j++)
				{
					Dish dish = (Dish)Dish.dishList.elementAt(j);
					if(Dish.current == dish)
					{
						Dish.currentIndex = -1;
						Dish.current.level = Dish.current.level < 4 ? Dish.current.level + 1 : 4;
						Dish.refresh(Dish.current, Dish.current.index);
						Dish.current = null;
						continue;
					}
					dish.level = dish.level < 4 ? dish.level + 1 : 4;
					Dish.refresh(dish, j);
				}

				showDialog("\u6240\u6709\u83DC\u54C1\u63D0\u53471\u7EA7", defaultScreen, defaultScreen, 1, true);
				break;

			case 3:
				allDecorBought = true;
				saveSaveData();
				bonusAmount = 0;
				nextScreen = null;
				messageY = 2010;
				loadLoadingImages();
				loadStep = 0;
				battleTimer = 3;
				animating = false;
				currentDialog = new Dialog(this);
				currentDialog.start();
				return;
			}
			break;
		}
		messageY = defaultScreen;
		bonusAmount = 0;
		nextScreen = null;
	}
}

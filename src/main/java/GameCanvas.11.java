import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas implements Runnable {
	public static int screenWidth = 240;
	public static final int lineHeight = font.getHeight() + 2;

	public static int frameRate = 15;
	public static int frameDelay = 1000 / frameRate;

	public int messageY;
	public int defaultScreen = 101;
	public int level = 3;
	public static int coinsA;

	static Random random = new Random();

	int tickCount = 0;
	int offsetX = screenWidth - 240;
	int scrollPos = 0;

	int boxWidth = 112;
	int boxHeight = 143;

	int[] buttonX2 = { 9, 110, 222, 105 };

	String foodCategories[];

	int[] bottomHudRect;
	int[] seekBarMimic;

	/* ticks until the next random event */
	int dayLength2;

	int[][] dishIndexGroups;
	int[][] dishRanges;

	static boolean gameOverFlag = false;

	static int rushBonus = 0;
	static int rushOffset = 10;

	int[] cleanupCounts;
	Vector currentDish;
	boolean bossActive;

	int[] baseXs;
	LevelMap mapView;

	static Customer gameWorld;
	static Vector weaveRooms;

	static int[] statValues = { 100, 100, 100, 100 };
	static int money = 10000;

	static int customerCount = 0;
	static Vector staffList;

	static Vector activeSprites;
	static Vector activeGroups;
	static Vector chairList;

	static int bestScore;

	static int dayClock = 10;
	static int bonusCount = 0;
	static int currentLevel2 = 0;

	Image buttonSheet;
	Image coinIcon2;
	Image clockIcon;

	static Image digitSheet;

	private void resetLevelState() {
		for (int i = 0; i < staffList.size(); i++) {
			Customer c = (Customer) staffList.elementAt(i);
			int gx = mapView.spawnX + Math.abs(random.nextInt() % 2);
			int gy = mapView.spawnY + Math.abs(random.nextInt() % 2);
			if (c.type == 3) {
				gx = mapView.spawnX + 1;
				gy = mapView.spawnY;
			} else if (c.type == 5) {
				gx = mapView.spawnX + 1;
				gy = mapView.spawnY + 2;
			}
			boolean inDesk = c.type != 5;
			c.place(gx, gy, inDesk ? 2 : 3);
			c.actionTicks = 0;
			c.waitTicks = 0;
		}
		for (int i = 0; i < activeSprites.size(); i++) {
			staffList.addElement(activeSprites.elementAt(i));
		}
		activeSprites.removeAllElements();
		for (int i = 0; i < weaveRooms.size(); i++) {
			Room room = (Room) weaveRooms.elementAt(i);
			if (room.type == 5) {
				for (int d = 0; d < room.seats.length; d++) {
					room.seats[d] = null;
				}
			} else if (room.type == 0 || room.type == 1) {
				room.queue.removeAllElements();
				if (room.type == 0) {
					room.status = 0;
				} else {
					room.mode = 0;
				}
			}
		}
	}

	private void stats_walkman() {
		boolean walkmanTired = false;
		if (bonusCount == 0 && dayClock % 2 == 0 && bestScore == 0) {
			for (int i = 0; i < staffList.size(); i++) {
				Customer c = (Customer) staffList.elementAt(i);
				c.patience--;
				syncStaffState(c);
				System.out.print(c.patience + "|");
				if (!c.escaped && c.patience < 0) {
					startEvent(c, 0x10);
					walkmanTired = true;
					break;
				}
			}
			for (int i = 0; i < activeSprites.size(); i++) {
				Customer c = (Customer) activeSprites.elementAt(i);
				c.patience--;
				syncStaffState(c);
				System.out.print(c.patience + "|");
				if (!c.escaped && c.patience < 0 && !walkmanTired) {
					startEvent(c, 0x10);
					walkmanTired = true;
					break;
				}
			}
		}
		if (!walkmanTired && dayClock < 22) {
			dayLength2--;
			if (dayLength2 < 0) {
				dayLength2 = (2 + Math.abs(random.nextInt() % 4)) * 60 * 6;
				// advances the generator; the value is not used
				Math.abs(random.nextInt() % 16);
				int row = Math.abs(random.nextInt() % 2);
				if (row == 0 && money > dishRanges[0][currentLevel2]) {
					int pick = Math.abs(random.nextInt() % (dishIndexGroups[0].length));
					int type = dishIndexGroups[0][pick];
					AssetLoader ins = new AssetLoader(type);
					if ((!ins.code.equals("BAS") || Catalog.stock[5] != 0)
							&& (!ins.code.equals("BJS") || Catalog.stock[4] != 0)) {
						startEvent(null, type);
					}
				} else if (row == 1 && customerCount > dishRanges[1][currentLevel2]) {
					int pick = Math.abs(random.nextInt() % (dishIndexGroups[1].length));
					int type = dishIndexGroups[1][pick];
					AssetLoader ins = new AssetLoader(type);
					if ((!ins.code.equals("BAS") || Catalog.stock[5] != 0)
							&& (!ins.code.equals("BJS") || Catalog.stock[4] != 0)) {
						startEvent(null, type);
					}
				}
			}
		}
	}

	private void syncStaffState(Customer c) {
		for (int e = 0; e < Catalog.entries.size(); e++) {
			Catalog m = (Catalog) Catalog.entries.elementAt(e);
			if (m.customerId == c.id) {
				m.remaining = c.patience;
				break;
			}
		}
	}

	private void runTask(CustomerGroup note) {
		if (note.state == 2) {
			return;
		}
		switch (note.type) {
		case 0:
			if (note.state == 0) {
				for (int i = 0; i < weaveRooms.size(); i++) {
					Room store = (Room) weaveRooms.elementAt(i);
					if ((note.timer % 8) != 0 || store.type != 5 || store.phase != 0
							|| store.queue.size() != 0 || store.capacity < note.customers.size()) {
						continue;
					}
					note.room = store;
					note.room.queue = note.customers;
					for (int s = 0; s < note.customers.size(); s++) {
						Customer cu = (Customer) note.customers.elementAt(s);
						cu.place(store.x, store.y, 0);
						note.room.seats[s] = cu;
					}
					CustomerGroup next = new CustomerGroup(1, note.room);
					next.timer = 100;
					chairList.addElement(next);
					note.state = 2;
					note.customer.inQueue = false;
					gameWorld = null;
					break;
				}
				note.timer--;
				if (note.timer < 0) {
					note.state = 2;
					note.customer.inQueue = false;
					gameWorld = null;
				}
			}
			break;
		case 1:
			if (note.state == 0) {
				note.timer--;
				if (note.timer < 0) {
					if (note.retries == 15) {
						showDialog("服务生太少", messageY, messageY, 0, false);
						note.room.flashing = true;
						note.room.icon = 3;
					}
					note.retries--;
					if (note.retries < 0) {
						note.room.flashing = false;
						note.state = 2;
						note.room.queue.removeAllElements();
						for (int i = 0; i < note.room.seats.length; i++) {
							note.room.seats[i] = null;
						}
					}
					break;
				}
				for (int i = 0; i < staffList.size(); i++) {
					Customer c = (Customer) staffList.elementAt(i);
					if (c.type == 0 && c.actionTicks == 0) {
						note.customer = c;
						note.dish = (Dish) Dish.allDishes.elementAt(Math.abs(random.nextInt() % Dish.allDishes.size()));
						Object store = null;
						int idx = Math.abs(random.nextInt() % note.room.cells.size());
						Cell cell = (Cell) note.room.cells.elementAt(idx);
						if (mapView.isBlocked(cell.x, cell.y)) {
							cell = (Cell) note.room.cells.elementAt((idx + 1) % note.room.cells.size());
						}
						c.assignTask(12, cell, 1);
						note.state = 1;
						break;
					}
				}
			} else if (note.state == 1) {
				if (note.customer.actionTicks == 0) {
					if (note.customer.x == note.customer.target.x && note.customer.y == note.customer.target.y) {
						note.state = 2;
						for (int i = 0; i < weaveRooms.size(); i++) {
							Room store = (Room) weaveRooms.elementAt(i);
							if (store.type == 0) {
								CustomerGroup next = new CustomerGroup(2, note.room, note.dish, store);
								chairList.addElement(next);
								break;
							}
						}
					} else {
						note.room.queue.removeAllElements();
						for (int i = 0; i < note.room.seats.length; i++) {
							note.room.seats[i] = null;
						}
						note.state = 2;
					}
				}
			}
			break;
		case 2:
			if (note.state == 0) {
				if (note.targetRoom.status == 1) {
					String missing = findMissingStock(note.dish, note.room.queue.size());
					if (missing.equals("ok")) {
						for (int i = 0; i < statValues.length; i++) {
							statValues[i] -= note.dish.ingredients[i] * note.room.queue.size();
						}
						note.timer = 12;
						note.targetRoom.status = 2;
						note.state = 1;
						note.targetRoom.cursor++;
						if (note.targetRoom.cursor >= note.targetRoom.queue.size()) {
							note.targetRoom.cursor = 0;
						}
						break;
					}
					if (note.retries == 15) {
						note.room.flashing = true;
						note.room.icon = 3;
						if (!missing.equals("ok")) {
							showDialog(missing + "食材不足", messageY, messageY, 0, false);
						}
					}
					note.retries--;
					if (note.retries < 0) {
						note.room.flashing = false;
						note.state = 2;
						note.room.queue.removeAllElements();
						for (int i = 0; i < note.room.seats.length; i++) {
							note.room.seats[i] = null;
						}
					}
				} else if (note.targetRoom.status == 0) {
					if (note.retries == 15) {
						note.room.flashing = true;
						note.room.icon = 3;
						showDialog("缺少厨师", messageY, messageY, 0, false);
					}
					note.retries--;
					if (note.retries < 0) {
						note.room.flashing = false;
						note.state = 2;
						note.room.queue.removeAllElements();
						for (int i = 0; i < note.room.seats.length; i++) {
							note.room.seats[i] = null;
						}
					}
				}
			} else if (note.state == 1) {
				note.timer--;
				if (note.timer < 0) {
					note.targetRoom.status = 3;
					note.state = 2;
					CustomerGroup i = new CustomerGroup(3, note.room, note.dish, note.targetRoom);
					chairList.addElement(i);
				}
			}
			break;
		case 3:
			if (note.state == 0) {
				for (int i = 0; i < staffList.size(); i++) {
					Customer c = (Customer) staffList.elementAt(i);
					if (c.type == 0 && c.actionTicks == 0) {
						note.customer = c;
						note.customer.room = note.room;
						note.customer.group = note.targetRoom;
						Object store = null;
						c.assignTask(12,
								(Cell) note.targetRoom.cells.elementAt(Math.abs(random.nextInt() % note.targetRoom.cells.size())),
								7);
						note.state = 1;
						break;
					}
				}
			} else if (note.state == 1) {
				if (note.customer.actionTicks == 0) {
					note.state = 2;
					note.room.phase = 1;
					note.room.flashing = true;
					note.room.icon = 0;
					CustomerGroup i = new CustomerGroup(4, note.room, note.dish);
					i.timer = frameRate * 3;
					i.leaveTimer = i.timer + 20;
					chairList.addElement(i);
				}
			}
			break;
		case 4:
			if (note.state == 0) {
				note.timer--;
				if (note.timer < 0) {
					note.room.flashing = false;
					note.room.phase = 2;
					for (int i = 0; i < weaveRooms.size(); i++) {
						Room store = (Room) weaveRooms.elementAt(i);
						if (store.type != 1) {
							continue;
						}
						if (store.queue.size() > 0 && store.mode == 1) {
							CustomerGroup next = new CustomerGroup(6, note.room.queue, note.dish, store);
							chairList.addElement(next);
							next = new CustomerGroup(5, note.room);
							next.timer = frameRate * 5;
							chairList.addElement(next);
							note.room.queue.removeAllElements();
							for (int s = 0; s < note.room.seats.length; s++) {
								note.room.seats[s] = null;
							}
							note.state = 2;
							break;
						} else if (store.queue.size() == 0) {
							if (note.retries == 15) {
								showDialog("缺少收银员", messageY, messageY, 0, false);
								note.room.flashing = true;
								note.room.icon = 3;
							}
							note.retries--;
							if (note.retries < 0) {
								note.room.flashing = false;
								CustomerGroup next = new CustomerGroup(5, note.room);
								next.timer = frameRate * 5;
								chairList.addElement(next);
								note.room.queue.removeAllElements();
								for (int s = 0; s < note.room.seats.length; s++) {
									note.room.seats[s] = null;
								}
								note.state = 2;
							}
						}
					}

					note.leaveTimer--;
					if (note.leaveTimer < 0) {
						if (note.retries == 15) {
							showDialog("收银员收费太慢", messageY, messageY, 0, false);
							note.room.flashing = true;
							note.room.icon = 3;
						}
						note.retries--;
						if (note.retries < 0) {
							note.room.flashing = false;
							note.state = 2;
							note.room.queue.removeAllElements();
							for (int i = 0; i < note.room.seats.length; i++) {
								note.room.seats[i] = null;
							}
							CustomerGroup i = new CustomerGroup(5, note.room);
							i.timer = frameRate * 5;
							chairList.addElement(i);
						}
					}
				}
			}
			break;

		case 5:
			if (note.state == 0) {
				for (int i = 0; i < staffList.size(); i++) {
					Customer c = (Customer) staffList.elementAt(i);
					if (c.type == 0 && c.actionTicks == 0) {
						note.customer = c;
						note.customer.room = note.room;
						Object store = null;
						int idx = Math.abs(random.nextInt() % note.room.cells.size());
						Cell cell = (Cell) note.room.cells.elementAt(idx);
						if (mapView.isBlocked(cell.x, cell.y)) {
							cell = (Cell) note.room.cells.elementAt((idx + 1) % note.room.cells.size());
						}
						c.assignTask(12, cell, 10);
						note.state = 1;
						break;
					}
				}
			} else if (note.state == 1) {
				if (note.customer.actionTicks == 0) {
					note.state = 2;
				}
			}
			break;

		case 6:
			if (note.state == 0) {
				note.timer = ((Customer) note.serveRoom.queue.elementAt(note.serveRoom.cursor)).width / 2;
				note.serveRoom.mode = 2;
				note.serveRoom.customers = note.customers;
				int idx = Math.abs(random.nextInt() % note.serveRoom.customers.size());
				Customer customer = (Customer) note.serveRoom.customers.elementAt(idx);
				note.serveRoom.currentCustomer = customer;
				note.serveRoom.flashing = true;
				note.serveRoom.icon = 1;
				note.state = 1;
				note.serveRoom.cursor++;
				if (note.serveRoom.cursor >= note.serveRoom.queue.size()) {
					note.serveRoom.cursor = 0;
				}
			} else if (note.state == 1) {
				if (note.timer == 15) {
					gameOverFlag = true;
					rushBonus = note.dish.price * note.customers.size();
					rushOffset = 10;
				}
				note.timer--;
				if (note.timer < 0) {
					money += note.dish.price * note.customers.size();
					cleanupCounts[2] += note.dish.price * note.customers.size();
					gameOverFlag = false;
					rushBonus = 0;
					customerCount += 1;
					note.serveRoom.customers = null;
					note.serveRoom.mode = 1;
					note.serveRoom.flashing = false;
					note.state = 2;
				}
			}
			break;

		case 7:
			if (note.state == 0) {
				if (note.customer.actionTicks == 0) {
					CustomerGroup i = new CustomerGroup(8, note.customer);
					i.timer = note.timer;
					activeGroups.addElement(i);

					(note.leaveTimer)--;
					if (note.leaveTimer < 0) {
						note.state = 2;
					}
				}
			}
			break;

		case 8:
			if (note.state == 0) {
				int a = Math.abs(random.nextInt() % (mapView.width - 3));
				int b = 3 + Math.abs(random.nextInt() % (mapView.height - 3));
				if (!mapView.isBlocked(a, b)) {
					Cell n = new Cell(a, b);
					n.kind = 1;
					note.customer.assignTask(12, n, 10);
					note.state = 1;
				} else {
					note.state = 2;
				}
			} else if (note.state == 1) {
				if (note.customer.actionTicks == 0)
					note.state = 2;
			}
			break;
		}
	}

	public void drawCoins(Graphics g) {
		int a = seekBarMimic[0] + 3 + 88;
		int b = seekBarMimic[1] + 30;
		char[] Coins2 = String.valueOf(rushBonus).toCharArray();
		drawImageClipped(g, digitSheet, 80, 0, 8, 10, 0, a - ((Coins2.length + 1) * 8 + 1), b - 10 + rushOffset, 0);
		for (int i = 0; i < Coins2.length; ++i) {
			drawImageClipped(g, digitSheet, (Coins2[i] - '0') * 8, 0, 8, 10, 0, a - (Coins2.length - i) * 8,
					b - 10 + rushOffset, 0);
		}
		a = bottomHudRect[0] + 17;
		b = bottomHudRect[1] + clockIcon.getHeight() + 2;
		g.drawImage(coinIcon2, a, b + rushOffset, 0);
		drawImageClipped(g, digitSheet, 80, 0, 8, 10, 0, a + coinIcon2.getWidth() + 1, b + rushOffset, 0);
		drawImageClipped(g, digitSheet, 8, 0, 8, 10, 0, a + coinIcon2.getWidth() + 10, b + rushOffset, 0);
	}

	public void drawDailySummary(Graphics g) {
		drawFramedBox(g, baseXs);
		if (bossActive) {
			g.setColor(0xffffff);
			g.drawString("本日离职员工", screenWidth / 2, baseXs[1] + 20, 17);
			int k = baseXs[1] + 20 + lineHeight + 15;
			for (int j = 0; j < currentDish.size(); ++j) {
				Customer gr = (Customer) currentDish.elementAt(j);
				g.drawString(Catalog.categoryNames[gr.type] + "  " + gr.name, screenWidth / 2, k + j * (lineHeight + 1), 17);
			}
		} else {
			g.setColor(0xffffff);
			g.drawString("本日结算", screenWidth / 2, baseXs[1] + 20, 17);
			g.drawString("当前人气", baseXs[0] + 20, baseXs[1] + 50, 0);
			g.drawString("" + customerCount, baseXs[0] + 140, baseXs[1] + 50, 0);
			g.drawString("员工支出", baseXs[0] + 20, baseXs[1] + 50 + lineHeight + 2, 0);
			g.drawString("" + cleanupCounts[3], baseXs[0] + 140, baseXs[1] + 50 + lineHeight + 2, 0);
			g.drawString("食材支出", baseXs[0] + 20, baseXs[1] + 50 + 2 * (lineHeight + 2), 0);
			g.drawString("" + cleanupCounts[0], baseXs[0] + 140, baseXs[1] + 50 + 2 * (lineHeight + 2), 0);
			g.drawString("总支出", baseXs[0] + 20, baseXs[1] + 50 + 3 * (lineHeight + 2), 0);
			g.drawString("" + cleanupCounts[1], baseXs[0] + 140, baseXs[1] + 50 + 3 * (lineHeight + 2), 0);
			g.drawString("总收入", baseXs[0] + 20, baseXs[1] + 50 + 4 * (lineHeight + 2), 0);
			g.drawString("" + cleanupCounts[2], baseXs[0] + 140, baseXs[1] + 50 + 4 * (lineHeight + 2), 0);
			g.drawString("盈利", baseXs[0] + 20, baseXs[1] + 50 + 5 * (lineHeight + 2), 0);
			g.drawString("" + cleanupCounts[4], baseXs[0] + 140, baseXs[1] + 50 + 5 * (lineHeight + 2), 0);
		}
		drawImageClipped(g, buttonSheet, 0, 48, 46, 16, 0, buttonX2[0] + buttonX2[2] / 2 - 23, baseXs[1]
				+ baseXs[3] - 26, 0);
	}

	private String findMissingStock(Dish ins, int number) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < statValues.length; i++) {
			if (ins.ingredients[i] * number > statValues[i]) {
				sb.append("," + foodCategories[i]);
			}
		}
		if (sb.length() > 0) {
			sb.deleteCharAt(0);
		} else {
			sb.append("ok");
		}
		return sb.toString();
	}
}

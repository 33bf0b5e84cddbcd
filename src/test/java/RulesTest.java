/*
 * Checks game rules on directly built objects and static tables: map blocking, dish stats per
 * level, shop item lists per category and event outcomes. GameCanvas.allDecorBought is reset right
 * after use so later tests see it false.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class RulesTest {
	@Test
	public void mapBlocksWallsEdgesAndPlacedFurnitureTurnedOrNot() throws Throwable {
		if (!Emulator.inGame(this)) {
			return;
		}
		LevelMap map = new LevelMap();
		map.load("map_wall_01");
		assertEquals(14, map.size);
		assertTrue(map.isBlocked(3, 0));
		// A negative x counts as blocked, so the map's edge acts like a wall.
		assertTrue(map.isBlocked(-1, 5));
		assertFalse(map.isBlocked(3, 5));
		Room table = new Room(5, 2, 1);
		table.setPosition(3, 5, 2);
		assertTrue(table.canPlace(map));
		Vector rooms = new Vector();
		rooms.addElement(table);
		map.setRooms(rooms);
		// After setRooms the table takes (4, 5) but not (3, 6) with the third setPosition argument
		// 2; with 3, the other table fits at (2, 6) and clashes at (4, 4).
		assertTrue(map.isBlocked(4, 5));
		assertFalse(map.isBlocked(3, 6));
		Room other = new Room(5, 2, 1);
		other.setPosition(2, 6, 3);
		assertTrue(other.canPlace(map));
		other.setPosition(4, 4, 3);
		assertFalse(other.canPlace(map));
	}

	@Test
	public void dishLevelRaisesPriceCostAndTimeAsTheTableSays() throws Throwable {
		if (!Emulator.inGame(this)) {
			return;
		}
		Dish dish = new Dish();
		dish.step = 2;
		Dish.fillItem(dish, 1);
		assertEquals("番茄炒蛋", dish.name);
		// Level 2 adds 2 to the base value 15; cost and upgradeTime are applyPercent of 200 by 20
		// and of 15 by 40.
		assertEquals(15 + 2, dish.value);
		assertEquals(GameCanvas.applyPercent(200, 20), dish.cost);
		assertEquals(GameCanvas.applyPercent(15, 40), dish.upgradeTime);
		assertArrayEquals(new int[] { 0, 2, 0, 0 }, dish.ingredients);
	}

	@Test
	public void shopOffersEachCategorysFurnitureOfTheRestaurantOrAllOnceBought() throws Throwable {
		if (!Emulator.inGame(this)) {
			return;
		}
		Catalog.prepareShopItems(0);
		assertEquals(2, Catalog.getItemCount(0));
		assertEquals(5, Catalog.getItem(0, 1).type);
		assertNull(Catalog.getItem(0, 2));
		assertEquals(0, Catalog.getItem(1, 0).type);
		assertEquals(1, Catalog.getItem(2, 0).type);
		assertEquals(1, Catalog.getItemCount(3));
		GameCanvas.allDecorBought = true;
		Catalog.prepareShopItems(0);
		GameCanvas.allDecorBought = false;
		// With allDecorBought set, category 0 grows from 2 to 3 items and category 3 from 1 to 5.
		assertEquals(3, Catalog.getItemCount(0));
		assertEquals(5, Catalog.getItemCount(3));
	}

	@Test
	public void eventOutcomeFollowsTheOptionOrTheDraw() throws Throwable {
		if (!Emulator.inGame(this)) {
			return;
		}
		AssetLoader tour = new AssetLoader(7);
		assertEquals("B3", tour.code);
		assertFalse(tour.hasRandomOutcome());
		tour.selectedOption = 2;
		assertEquals("旅游团去了别家", tour.resultText(0));
		assertArrayEquals(new int[] { 0, 0, -10, 0 }, tour.rewards);
		assertEquals("事件结果|人气-10", tour.summary());
		AssetLoader contest = new AssetLoader(4);
		assertTrue(contest.hasRandomOutcome());
		// Setting outcomeIndex to 1 fixes which drawn outcome applies, so resultImage gives one
		// page and 500 as the first reward.
		contest.outcomeIndex = 1;
		contest.resultImage(0);
		assertEquals(1, contest.resultPageCount);
		assertEquals(500, contest.rewards[0]);
	}
}

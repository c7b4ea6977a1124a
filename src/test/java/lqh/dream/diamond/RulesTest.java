/*
 * Checks GameStateManager's rules and storage directly, without a game scene. set() builds small
 * boards from digit strings. The tests cover groups and their scores, runs of three, falling
 * cells, columns packing to the right, game-over detection, targets with save and load, PubToolDo
 * counts and PubFun3 best scores. Each test gets a fresh activity and manager from setUp.
 */
package lqh.dream.diamond;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.SystemClock;

import com.wiyun.engine.opengl.WYGLSurfaceView;
import com.wiyun.engine.types.WYRect;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The board rules, scores, saves, tool counts and best scores that the game rests on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	Activity a;
	GameStateManager g;

	@Before
	public void setUp() {
		// Moving the clock to real time makes the day number used for today's best match today.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		a = Robolectric.buildActivity(Activity.class).setup().get();
		g = new GameStateManager(a);
	}

	/** A small board, one string a row, one digit a cell, no attributes. */
	void set(String... rows) {
		// Replaces the sizes and both arrays, so a board of any shape works, and all attributes
		// start at 0.
		g.rowcount = rows.length;
		g.columncount = rows[0].length();
		g.screen = new int[g.rowcount][g.columncount];
		g.screen_attribute = new int[g.rowcount][g.columncount];
		for (int i = 0; i < g.rowcount; i++) {
			for (int j = 0; j < g.columncount; j++) {
				g.screen[i][j] = rows[i].charAt(j) - '0';
			}
		}
	}

	@Test
	public void groupsAndTheirScores() {
		set("110",
			"231",
			"333");
		// The 3 at (2,0) connects to (2,1), (2,2) and, through (2,1), to (1,1), making four cells.
		assertEquals(4, g.of_find_same(2, 0));
		// Scores go as 5 times the square of the count: 2 cells give 20, 3 give 45 and 4 give 80.
		assertEquals(80, g.of_get_same_score());
		assertEquals(0, g.of_find_same(1, 0)); // lone
		assertEquals(0, g.of_get_same_score());
		assertEquals(0, g.of_find_same(0, 2)); // empty
		assertEquals(2, g.of_find_same(0, 0));
		assertEquals(20, g.of_get_same_score());
		// With white at (0,0), the pair of 1s also takes in the unconnected 1 at (1,2).
		g.screen_attribute[0][0] = 20; // white: the lone 1 at (1,2) joins
		assertEquals(3, g.of_find_same(0, 1));
		assertTrue(g.of_is_in_samed(1, 2));
		assertEquals(45, g.of_get_same_score());
	}

	@Test
	public void runsOfThreeAtTheEdges() {
		set("2111",
			"2323",
			"2131",
			"1313");
		// The 1s in row 0, columns 1 to 3, and the 2s in column 0, rows 0 to 2, form two runs of
		// six cells in all; the 1 at (3,0) is not part of either.
		assertEquals(6, g.of_do_cleaning_cal_1_2());
		for (int j = 0; j < 4; j++) {
			assertTrue(g.of_is_in_samed(0, j));
		}
		assertTrue(g.of_is_in_samed(1, 0));
		assertTrue(g.of_is_in_samed(2, 0));
		assertFalse(g.of_is_in_samed(3, 0));
		set("1212",
			"2121",
			"1221");
		// No three equal cells line up in a row or a column, so the result is 0.
		assertEquals(0, g.of_do_cleaning_cal_1_2());
	}

	@Test
	public void fallingClosingColumnsAndGameOver() {
		set("12",
			"34",
			"56");
		g.screen_attribute[0][0] = 21;
		// A 2 in same marks a cell to clear, here (1,0) and (2,0), which hold the 3 and the 5.
		g.same = new int[][] { { 0, 0 }, { 2, 0 }, { 2, 0 } };
		g.of_clear_choose_down();
		// The 1 falls to the bottom of column 0 and carries its attribute 21 down with it, and the
		// top places become 0.
		assertArrayEquals(new int[][] { { 0, 2 }, { 0, 4 }, { 1, 6 } }, g.screen);
		assertEquals(21, g.screen_attribute[2][0]);

		set("01020",
			"01020");
		g.screen_attribute[0][1] = 21;
		// Empty columns 2 and 4 are listed; column 0, the leftmost, is not.
		assertEquals(Arrays.asList(2, 4), g.of_find_column_space());
		g.of_clear_choose_moveright();
		// The filled columns slide right and keep their order, and attribute 21 moves with its
		// cell from (0,1) to (0,3).
		assertArrayEquals(new int[][] { { 0, 0, 0, 1, 2 }, { 0, 0, 0, 1, 2 } }, g.screen);
		assertArrayEquals(new int[][] { { 0, 0, 0, 21, 0 }, { 0, 0, 0, 0, 0 } }, g.screen_attribute);

		set("121", "212", "121");
		assertTrue(g.of_isOver());
		set("001", "212", "121");
		// Zeros side by side do not count as a move.
		assertTrue(g.of_isOver());
		set("121", "212", "133");
		assertFalse(g.of_isOver());
		set("121", "212", "122");
		assertFalse(g.of_isOver());
		set("121", "112", "121");
		// The 1s at (1,0) and (1,1) are neighbours, so the game is not over.
		assertFalse(g.of_isOver());
	}

	@Test
	public void targetsAndSaves() {
		assertEquals(8000, g.of_get_targer_score(1, 1));
		assertEquals(26400, g.of_get_targer_score(1, 3));
		g.gameactiontype = 1;
		// Swap mode halves the target: level 3 drops from 26400 to 13200.
		assertEquals(13200, g.of_get_targer_score(1, 3));

		set("12312", "23123", "31231", "12312", "23123");
		g.screen_attribute[1][1] = 10;
		g.gamestate = 1;
		g.gamelevel = 3;
		g.score_current = 30000;
		g.diamond_list_colors = new ArrayList<Integer>(Arrays.asList(3, 5));
		g.time_all = 60;
		g.time_left = 12.5f;
		g.of_save_game();
		GameStateManager h = new GameStateManager(a);
		assertTrue(h.of_load_game());
		assertArrayEquals(g.screen, h.screen);
		assertEquals(10, h.screen_attribute[1][1]);
		assertEquals(3, h.gamelevel);
		assertEquals(h.of_get_targer_score(1, 3), h.score_target);
		assertEquals(30000, h.score_current);
		// The loaded score of 30000 is at least level 3's target of 26400, so the aim counts as
		// passed.
		assertTrue(h.ibPassCurrentAim);
		assertEquals(Arrays.asList(3, 5), h.diamond_list_colors);
		assertEquals(12.5f, h.time_left, 0);
		// A gamestate of 4 makes the saved game unloadable, while 1 allowed it.
		g.gamestate = 4;
		g.of_save_game();
		assertFalse(new GameStateManager(a).of_load_game());
	}

	@Test
	public void toolCountsStartKeptAndNeverBelowZero() {
		new WYGLSurfaceView(a);
		PubToolDo t = new PubToolDo(a, new PubLayer(), WYRect.make(0, 0, 320, 50), 2);
		// A first run starts with 6 snow and 3 clock.
		assertEquals(6, t.count_snow);
		assertEquals(3, t.count_clock);
		assertNull(t.tex1[0].getColorFilter());
		// Four uses from 3 stop at 0, and the clock's texture at index 7 gets a colour filter.
		for (int i = 0; i < 4; i++) {
			t.of_tool_use_clock();
		}
		assertEquals(0, t.count_clock);
		assertNotNull(t.tex1[7].getColorFilter());
		t.of_tool_use_snow();
		// A new PubToolDo reads back the stored counts: 5 snow after one use and 0 clock.
		PubToolDo u = new PubToolDo(a, new PubLayer(), WYRect.make(0, 0, 320, 50), 2);
		assertEquals(5, u.count_snow);
		assertEquals(0, u.count_clock);
	}

	@Test
	public void todaysBestIsForToday() {
		PubFun3.of_save_maxscore(a, 1, 500);
		PubFun3.of_save_maxscore_today(a, 1, 300);
		assertEquals(300, PubFun3.of_read_maxscore_today(a, 1));
		// Model 2 never saved a today's best, so it reads 0.
		assertEquals(0, PubFun3.of_read_maxscore_today(a, 2));
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + 24 * 3600 * 1000L);
		// A day later, today's best reads 0 while the all-time best stays at 500.
		assertEquals(0, PubFun3.of_read_maxscore_today(a, 1));
		assertEquals(500, PubFun3.of_read_maxscore(a, 1));
	}
}

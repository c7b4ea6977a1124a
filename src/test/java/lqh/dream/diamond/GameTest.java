package lqh.dream.diamond;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.wiyun.engine.nodes.Director;

import java.time.Duration;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts the game as the launcher does and plays it through the engine view. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

	ActivityController<MainActivity> c;
	MainActivity a;

	MainActivity start() {
		// Robolectric's clock starts in 1970; a device's shows today.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		c = Robolectric.buildActivity(MainActivity.class).setup();
		a = c.get();
		idle(0.1);
		return a;
	}

	static void idle(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	LayerGame layer() {
		return (LayerGame) Director.getInstance().getRunningScene().getChildren().get(0);
	}

	GameStateManager g() {
		return layer().g;
	}

	/** A touch, down then up, at a point of the engine's space (y upward). */
	void touch(float x, float y) {
		float sy = Director.getInstance().getWindowSize().height - y;
		View v = ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, sy, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, sy, 0));
	}

	void tap(int r, int c) {
		LayerGame l = layer();
		touch(l.rMain.minX() + (c + 0.5f) * l.boxlength, l.rMain.maxY() - (r + 0.5f) * l.boxlength);
	}

	/** A checkerboard of colours 1 and 2 without pairs, then cells {row, col, colour[, attribute]}. */
	void board(int[]... cells) {
		GameStateManager g = g();
		for (int i = 0; i < g.rowcount; i++) {
			for (int j = 0; j < g.columncount; j++) {
				g.screen[i][j] = (i + j) % 2 + 1;
				g.screen_attribute[i][j] = 0;
			}
		}
		for (int[] c : cells) {
			g.screen[c[0]][c[1]] = c[2];
			g.screen_attribute[c[0]][c[1]] = c.length > 3 ? c[3] : 0;
		}
		layer().of_reset_sprites();
	}

	static int[] cell(int... v) {
		return v;
	}

	static int[][] copy(int[][] b) {
		int[][] c = new int[b.length][];
		for (int i = 0; i < b.length; i++) {
			c[i] = b[i].clone();
		}
		return c;
	}
}

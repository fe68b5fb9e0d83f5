package com.vellavel.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vellavel.game.activityshuiguo.GameActivityshuiguo;
import com.vellavel.game.layer.base.CCGameLayer;
import com.vellavel.game.util.UiHelper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Starts the game in Robolectric, its host here: the activity goes through create, start and resume
 * as Android would, then the main looper runs the director for some seconds (-Dstart.seconds, 30 by
 * default) while the layer on screen is printed each time it changes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GameLauncher {

	@Test
	public void start() {
		Robolectric.buildActivity(GameActivityshuiguo.class).setup();
		String shown = null;
		int seconds = Integer.getInteger("start.seconds", 30);
		// One sample every 100 ms, both ends included. With the default 30 s, that is 301 samples.
		for (int ms = 0; ms <= seconds * 1000; ms += 100) {
			CCGameLayer layer = UiHelper.getInstance().findGameLayer();
			String name = layer == null ? "(changing scene)" : layer.getClass().getSimpleName();
			// A line is printed only on a change, so a long stay on one layer gives a single line,
			// for example "  2.5 s  CCMenuCoverLayer".
			if (!name.equals(shown)) {
				System.out.printf("%5.1f s  %s%n", ms / 1000f, name);
				shown = name;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}
}

package com.vellavel.game;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.vellavel.game.activityshuiguo.GameActivityshuiguo;
import com.vellavel.game.layer.CCMenuCoverLayer;
import com.vellavel.game.layer.base.CCGameLayer;
import com.vellavel.game.util.UiHelper;

import java.time.Duration;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Starts GameActivityshuiguo as Android does, on an 800x480 landscape screen (the design size, so
 * design points are screen points), and gives the tests the looper's clock and touches through the
 * game's GL view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public abstract class GameTestBase {

	protected ActivityController<GameActivityshuiguo> controller;
	protected GameActivityshuiguo activity;

	@Before
	public void startGame() {
		controller = Robolectric.buildActivity(GameActivityshuiguo.class).setup();
		activity = controller.get();
	}

	@After
	public void endGame() {
		// Each test tears down its activity so the next one builds a fresh one. GamePrefs still
		// keeps its preferences across tests.
		controller.pause().stop().destroy();
	}

	/** Lets the game run for the given seconds of the main looper's clock. */
	protected void run(double seconds) {
		// The cast truncates to whole milliseconds: 0.017 s gives 17 ms and 0.05 s gives 50 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** The game layer on screen, or null while a scene is changing. */
	protected CCGameLayer screen() {
		return UiHelper.getInstance().findGameLayer();
	}

	/** Runs until the given layer is on screen; fails after maxSeconds. */
	protected <T extends CCGameLayer> T runUntil(Class<T> type, double maxSeconds) {
		// Checks every 0.1 s, about maxSeconds × 10 + 1 times; summing doubles may drop or add one
		// step.
		for (double t = 0; t <= maxSeconds; t += 0.1) {
			CCGameLayer layer = screen();
			if (type.isInstance(layer)) {
				// A layer that is found still gets one more 0.1 s run before it is returned.
				run(0.1);
				return type.cast(layer);
			}
			run(0.1);
		}
		fail(type.getSimpleName() + " not on screen, but " + screen());
		// fail throws, so this null is never returned.
		return null;
	}

	/** Runs the story through to the menu cover. */
	protected CCMenuCoverLayer toMenuCover() {
		return runUntil(CCMenuCoverLayer.class, 40);
	}

	/** Touches down and up at the centre of the node, through the GL view, then runs a moment. */
	protected void tap(CCNode node) {
		CGPoint p = worldCenter(node);
		tapAt(p.x, p.y);
	}

	/** Taps a GL point (for buttons known by their place on screen). */
	protected void tapAt(float x, float y) {
		CGPoint p = CGPoint.ccp(x, y);
		touch(MotionEvent.ACTION_DOWN, p);
		run(0.05);
		touch(MotionEvent.ACTION_UP, p);
		run(0.5);
	}

	/** Sends one touch at a GL point (y from the bottom) to the game's view. */
	protected void touch(int action, CGPoint gl) {
		long now = SystemClock.uptimeMillis();
		// Android's y runs down from the top. With the 480 high window, GL y 100 becomes view y
		// 380.
		float y = CCDirector.sharedDirector().winSize().height - gl.y;
		MotionEvent e = MotionEvent.obtain(now, now, action, gl.x, y, 0);
		CCDirector.sharedDirector().getOpenGLView().onTouchEvent(e);
		// The view handles the event within onTouchEvent, so the event can be recycled straight
		// after.
		e.recycle();
	}

	/** The centre of a node's content in GL coordinates, found by inverting convertToNodeSpace. */
	protected static CGPoint worldCenter(CCNode node) {
		CGPoint o = node.convertToNodeSpace(CGPoint.ccp(0, 0));
		CGPoint ex = node.convertToNodeSpace(CGPoint.ccp(1, 0));
		CGPoint ey = node.convertToNodeSpace(CGPoint.ccp(0, 1));
		// convertToNodeSpace is affine: n = o + w.x·(ax, ay) + w.y·(bx, by). Cramer's rule solves
		// it for the content centre. A node scaled to zero makes det 0.
		float ax = ex.x - o.x, ay = ex.y - o.y, bx = ey.x - o.x, by = ey.y - o.y;
		float cx = node.getContentSize().width / 2 - o.x, cy = node.getContentSize().height / 2 - o.y;
		float det = ax * by - bx * ay;
		return CGPoint.ccp((cx * by - bx * cy) / det, (ax * cy - cx * ay) / det);
	}
}

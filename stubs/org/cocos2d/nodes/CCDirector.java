// Stands in for the cocos2d-android engine (org.cocos2d), written from the project's calls.
package org.cocos2d.nodes;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.layers.CCScene;
import org.cocos2d.opengl.GLSurfaceView;
import org.cocos2d.transitions.CCTransitionScene;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * The director: the scene stack and the frame tick. The tick is a Runnable posted on the main
 * Looper every animation interval (1/60 s); each tick calls the update callbacks and steps the
 * actions of every node between its onEnter and onExit (the running scene, and a transition's in
 * and out scenes) with the seconds since the previous tick. Nothing is drawn.
 */
public class CCDirector {
	public static Activity theApp;
	/** No GL context exists here; stays null. */
	public static GL10 gl;

	private static CCDirector instance;

	private GLSurfaceView view;
	private final CGSize winSize = CGSize.zero();
	private final ArrayList<CCScene> scenes = new ArrayList<CCScene>();
	private final LinkedHashSet<CCNode> runningNodes = new LinkedHashSet<CCNode>();
	private double animationInterval = 1.0 / 60.0;
	private Handler handler;
	private boolean ticking;
	private boolean paused;
	private long lastTick;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			long now = SystemClock.uptimeMillis();
			float dt = (now - lastTick) / 1000f;
			lastTick = now;
			handler.postDelayed(this, intervalMillis());
			for (CCNode n : runningNodes.toArray(new CCNode[0])) {
				n.tick(dt);
			}
		}
	};

	public static CCDirector sharedDirector() {
		if (instance == null) {
			instance = new CCDirector();
		}
		return instance;
	}

	private long intervalMillis() {
		return Math.max(1L, (long) (animationInterval * 1000));
	}

	private void startTicking() {
		if (ticking || paused) {
			return;
		}
		ticking = true;
		handler = new Handler(Looper.getMainLooper());
		lastTick = SystemClock.uptimeMillis();
		handler.postDelayed(tick, intervalMillis());
	}

	private void stopTicking() {
		if (ticking) {
			handler.removeCallbacks(tick);
			ticking = false;
		}
	}

	void nodeEntered(CCNode node) {
		runningNodes.add(node);
	}

	void nodeExited(CCNode node) {
		runningNodes.remove(node);
	}

	// ---- view and window ----

	/** Binds the director to the view; winSize becomes the display's size. */
	public void attachInView(View v) {
		view = (GLSurfaceView) v;
		DisplayMetrics dm = v.getContext().getResources().getDisplayMetrics();
		winSize.width = dm.widthPixels;
		winSize.height = dm.heightPixels;
	}

	public GLSurfaceView getOpenGLView() {
		return view;
	}

	/** The size of the view, updated in place by onSurfaceChanged. */
	public CGSize winSize() {
		return winSize;
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		winSize.width = width;
		winSize.height = height;
	}

	/** View coordinates (y down from the top) to GL coordinates (y up from the bottom). */
	public CGPoint convertToGL(CGPoint p) {
		return CGPoint.ccp(p.x, winSize.height - p.y);
	}

	public float getContentScaleFactor() {
		return 1f;
	}

	public void setAnimationInterval(double interval) {
		animationInterval = interval;
	}

	/**
	 * An empty body here, so no frame rate is ever shown; in the engine this turns the FPS display
	 * on.
	 */
	public void setDisplayFPS(boolean display) {
	}

	public void resetDisplayFPS(boolean display) {
	}

	/**
	 * The orientation is ignored here; the engine sets the device orientation from it.
	 */
	public void setDeviceOrientation(int orientation) {
	}

	// ---- scenes ----

	public CCScene getRunningScene() {
		return scenes.isEmpty() ? null : scenes.get(scenes.size() - 1);
	}

	private void enter(CCScene scene) {
		if (!scene.isRunning()) {
			scene.onEnter();
		}
		if (!(scene instanceof CCTransitionScene)) {
			scene.onEnterTransitionDidFinish();
		}
		startTicking();
	}

	/** Starts the first scene, and the tick afresh. */
	public void runWithScene(CCScene scene) {
		stopTicking();
		scenes.add(scene);
		enter(scene);
	}

	/**
	 * Replaces the running scene. A transition scene takes over the exit of the scene it replaces;
	 * when it finishes it replaces itself with its in-scene, which is already running.
	 */
	public void replaceScene(CCScene scene) {
		CCScene old = getRunningScene();
		if (old == null) {
			runWithScene(scene);
			return;
		}
		scenes.set(scenes.size() - 1, scene);
		if (!(scene instanceof CCTransitionScene)) {
			old.onExit();
			old.cleanup();
		}
		enter(scene);
	}

	public void pushScene(CCScene scene) {
		CCScene old = getRunningScene();
		if (old != null) {
			old.onExit();
		}
		scenes.add(scene);
		enter(scene);
	}

	public void popScene() {
		CCScene old = getRunningScene();
		if (old == null) {
			return;
		}
		scenes.remove(scenes.size() - 1);
		old.onExit();
		old.cleanup();
		CCScene top = getRunningScene();
		if (top == null) {
			end();
		} else {
			enter(top);
		}
	}

	// ---- life cycle ----

	public void onPause() {
		paused = true;
		stopTicking();
	}

	public void onResume() {
		paused = false;
		if (getRunningScene() != null) {
			startTicking();
		}
	}

	/** Stops the tick, takes the running scene off and empties the caches. */
	public void end() {
		stopTicking();
		CCScene running = getRunningScene();
		scenes.clear();
		if (running != null) {
			running.onExit();
			running.cleanup();
		}
		runningNodes.clear();
		view = null;
		purgeCachedData();
	}

	public void purgeCachedData() {
		CCSpriteFrameCache.sharedSpriteFrameCache().removeAllSpriteFrames();
		CCTextureCache.sharedTextureCache().removeAllTextures();
	}
}

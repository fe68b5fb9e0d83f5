// Stands in for the cocos2d-android engine (org.cocos2d), written from the project's calls.
package org.cocos2d.events;

import android.view.MotionEvent;

import java.util.ArrayList;

import org.cocos2d.layers.CCLayer;

/**
 * Hands each MotionEvent of the view to the touch-enabled layers as ccTouchesBegan (down),
 * ccTouchesMoved (move) and ccTouchesEnded (up): first the targeted delegates, then the standard
 * ones, each by priority (lower first; of equal ones the last added first). A swallowing targeted
 * delegate whose ccTouchesBegan returns true takes the gesture: the delegates after it get nothing
 * until the last finger is up.
 */
public class CCTouchDispatcher {
	private static CCTouchDispatcher instance;

	private static class Handler {
		final CCLayer layer;
		final int priority;
		final boolean swallows;

		Handler(CCLayer layer, int priority, boolean swallows) {
			this.layer = layer;
			this.priority = priority;
			this.swallows = swallows;
		}
	}

	private final ArrayList<Handler> targeted = new ArrayList<Handler>();
	private final ArrayList<Handler> standard = new ArrayList<Handler>();
	private CCLayer swallower;

	public static CCTouchDispatcher sharedDispatcher() {
		if (instance == null) {
			instance = new CCTouchDispatcher();
		}
		return instance;
	}

	private static void insert(ArrayList<Handler> list, Handler h) {
		int i = list.size();
		while (i > 0 && list.get(i - 1).priority >= h.priority) {
			i--;
		}
		list.add(i, h);
	}

	private static Handler find(ArrayList<Handler> list, CCLayer layer) {
		for (Handler h : list) {
			if (h.layer == layer) {
				return h;
			}
		}
		return null;
	}

	public void addTargetedDelegate(CCLayer layer, int priority, boolean swallowsTouches) {
		if (find(targeted, layer) == null) {
			insert(targeted, new Handler(layer, priority, swallowsTouches));
		}
	}

	/** A standard delegate (CCLayer's default registration). */
	public void addDelegate(CCLayer layer, int priority) {
		if (find(standard, layer) == null) {
			insert(standard, new Handler(layer, priority, false));
		}
	}

	public void removeDelegate(CCLayer layer) {
		targeted.remove(find(targeted, layer));
		standard.remove(find(standard, layer));
		if (swallower == layer) {
			swallower = null;
		}
	}

	private static boolean deliver(CCLayer layer, int phase, MotionEvent event) {
		switch (phase) {
		case 0:
			return layer.ccTouchesBegan(event);
		case 1:
			return layer.ccTouchesMoved(event);
		default:
			return layer.ccTouchesEnded(event);
		}
	}

	/** Dispatches one event of the view; returns true. */
	public boolean onTouchEvent(MotionEvent event) {
		int phase;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			phase = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			phase = 1;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			phase = 2;
			break;
		// Cancel and other actions reach no layer here; the engine hands a cancel on as
		// ccTouchesCancelled.
		default:
			swallower = null;
			return true;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			swallower = null;
		}
		boolean swallowed = false;
		for (Handler h : new ArrayList<Handler>(targeted)) {
			if (!targeted.contains(h)) {
				continue;
			}
			if (swallower != null && phase != 0) {
				// During a taken gesture only the delegates up to the taker get it.
				deliver(h.layer, phase, event);
				if (h.layer == swallower) {
					swallowed = true;
					break;
				}
				continue;
			}
			boolean taken = deliver(h.layer, phase, event);
			if (phase == 0 && taken && h.swallows) {
				swallower = h.layer;
				swallowed = true;
				break;
			}
		}
		if (!swallowed) {
			for (Handler h : new ArrayList<Handler>(standard)) {
				if (standard.contains(h)) {
					deliver(h.layer, phase, event);
				}
			}
		}
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			swallower = null;
		}
		return true;
	}
}

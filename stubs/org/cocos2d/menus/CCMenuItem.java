// Stands in for the cocos2d-android engine (org.cocos2d), written from the project's calls.
package org.cocos2d.menus;

import android.os.SystemClock;
import android.view.MotionEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/**
 * A button node. Layers hand it their touches through the static ccTouchesBegan/Moved/Ended: a
 * touch that begins inside a visible, enabled item selects it; moving out unselects it and back in
 * selects it again; ending inside activates it, which calls the public one-argument method named
 * selector on targetCallback with the item as the argument. In safe-press mode a press that begins
 * within the safe response time (seconds) of the previous activation is ignored.
 */
public class CCMenuItem extends CCNode {
	protected Object targetCallback;
	protected String selector;
	private boolean enabled = true;
	private boolean isSelected;
	private boolean tracking;
	private boolean safePressMode;
	private float safeResponseTime;
	private long lastActivation = Long.MIN_VALUE / 2;
	private int soundEffect;

	protected CCMenuItem(Object rec, String cb) {
		targetCallback = rec;
		selector = cb;
		setAnchorPoint(0.5f, 0.5f);
	}

	public void setIsEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void selected() {
		isSelected = true;
	}

	public void unselected() {
		isSelected = false;
	}

	public void setSafePressMode(boolean on) {
		safePressMode = on;
	}

	public void setSafeResponseTime(float seconds) {
		safeResponseTime = seconds;
	}

	/**
	 * The sound key to play on activation. The keys are the game's event keys, which only the
	 * game's SoundManager resolves, so activate hands the key to its playEventSound.
	 */
	public void setPlaySoundEffect(int sound) {
		soundEffect = sound;
	}

	/** Plays the press sound, then calls the selector on the target with this item. */
	private void activate() {
		if (!enabled) {
			return;
		}
		lastActivation = SystemClock.uptimeMillis();
		try {
			if (soundEffect != 0) {
				Class.forName("com.vellavel.game.util.SoundManager").getMethod("playEventSound", int.class)
						.invoke(null, soundEffect);
			}
			for (Method m : targetCallback.getClass().getMethods()) {
				if (m.getName().equals(selector) && m.getParameterTypes().length == 1) {
					m.invoke(targetCallback, this);
					return;
				}
			}
			throw new NoSuchMethodException(targetCallback.getClass().getName() + "." + selector + "(Object)");
		} catch (InvocationTargetException e) {
			Throwable c = e.getCause();
			throw c instanceof RuntimeException ? (RuntimeException) c : new RuntimeException(c);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	private boolean shown() {
		for (CCNode n = this; n != null; n = n.getParent()) {
			if (!n.getVisible()) {
				return false;
			}
		}
		return true;
	}

	private boolean contains(MotionEvent event) {
		CGPoint p = convertTouchToNodeSpace(event);
		return p.x >= 0 && p.y >= 0 && p.x <= getContentSizeRef().width && p.y <= getContentSizeRef().height;
	}

	public static boolean ccTouchesBegan(CCMenuItem item, MotionEvent event) {
		if (item == null) {
			return false;
		}
		item.tracking = false;
		if (!item.enabled || !item.isRunning() || !item.shown() || !item.contains(event)) {
			return false;
		}
		if (item.safePressMode
				&& SystemClock.uptimeMillis() - item.lastActivation < (long) (item.safeResponseTime * 1000)) {
			return false;
		}
		item.tracking = true;
		item.selected();
		return true;
	}

	public static boolean ccTouchesMoved(CCMenuItem item, MotionEvent event) {
		if (item == null || !item.tracking) {
			return false;
		}
		boolean inside = item.contains(event);
		if (inside && !item.isSelected) {
			item.selected();
		} else if (!inside && item.isSelected) {
			item.unselected();
		}
		return true;
	}

	public static boolean ccTouchesEnded(CCMenuItem item, MotionEvent event) {
		if (item == null || !item.tracking) {
			return false;
		}
		item.tracking = false;
		item.unselected();
		if (item.contains(event)) {
			item.activate();
		}
		return true;
	}
}

// Stands in for the cocos2d-android engine (org.cocos2d), written from the project's calls.
package org.cocos2d.actions.interval;

import java.util.List;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

/** Runs its actions together; it lasts as long as the longest of them. */
public class CCSpawn extends CCIntervalAction {
	private final CCFiniteTimeAction[] actions;
	private final boolean[] done;

	/**
	 * This stub overrides neither copy nor reverse, so both throw UnsupportedOperationException
	 * from CCIntervalAction, unlike cocos2d-android, whose CCSpawn returns a spawn of its actions'
	 * copies or reverses.
	 */
	protected CCSpawn(CCFiniteTimeAction[] list) {
		super(longest(list));
		actions = list;
		done = new boolean[list.length];
	}

	private static float longest(CCFiniteTimeAction[] list) {
		float d = 0;
		for (CCFiniteTimeAction a : list) {
			d = Math.max(d, a.getDuration());
		}
		return d;
	}

	public static CCSpawn actions(CCFiniteTimeAction action1, CCFiniteTimeAction... actions) {
		CCFiniteTimeAction[] list = new CCFiniteTimeAction[actions.length + 1];
		list[0] = action1;
		System.arraycopy(actions, 0, list, 1, actions.length);
		return new CCSpawn(list);
	}

	public static CCSpawn spawn(CCFiniteTimeAction... actions) {
		return new CCSpawn(actions.clone());
	}

	public static CCSpawn spawn(List<? extends CCFiniteTimeAction> actions) {
		return new CCSpawn(actions.toArray(new CCFiniteTimeAction[0]));
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		for (int i = 0; i < actions.length; i++) {
			done[i] = false;
			actions[i].start(aTarget);
		}
	}

	@Override
	public void stop() {
		for (int i = 0; i < actions.length; i++) {
			if (!done[i]) {
				done[i] = true;
				actions[i].stop();
			}
		}
		super.stop();
	}

	@Override
	public void update(float t) {
		float now = t * duration;
		for (int i = 0; i < actions.length && target != null; i++) {
			if (done[i]) {
				continue;
			}
			float d = actions[i].getDuration();
			if (now >= d || t >= 1f) {
				done[i] = true;
				actions[i].update(1f);
				actions[i].stop();
			} else {
				actions[i].update(now / d);
			}
		}
	}
}

// Stands in for the cocos2d-android engine (org.cocos2d), written from the project's calls.
package org.cocos2d.actions.interval;

import java.util.List;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

/** Runs its actions one after another; each starts when the one before it has finished. */
public class CCSequence extends CCIntervalAction {
	private final CCFiniteTimeAction[] actions;
	private int started;
	private int finished;

	/**
	 * This stub overrides neither copy nor reverse, so both throw UnsupportedOperationException
	 * from CCIntervalAction, unlike cocos2d-android, whose CCSequence returns a sequence of its
	 * actions' copies or reverses.
	 */
	protected CCSequence(CCFiniteTimeAction[] list) {
		super(total(list));
		actions = list;
	}

	private static float total(CCFiniteTimeAction[] list) {
		float d = 0;
		for (CCFiniteTimeAction a : list) {
			d += a.getDuration();
		}
		return d;
	}

	public static CCSequence actions(CCFiniteTimeAction action1, CCFiniteTimeAction... actions) {
		CCFiniteTimeAction[] list = new CCFiniteTimeAction[actions.length + 1];
		list[0] = action1;
		System.arraycopy(actions, 0, list, 1, actions.length);
		return new CCSequence(list);
	}

	public static CCSequence sequence(CCFiniteTimeAction... actions) {
		return new CCSequence(actions.clone());
	}

	public static CCSequence sequence(List<? extends CCFiniteTimeAction> actions) {
		return new CCSequence(actions.toArray(new CCFiniteTimeAction[0]));
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		started = 0;
		finished = 0;
	}

	@Override
	public void stop() {
		if (started > finished) {
			actions[finished].stop();
		}
		started = 0;
		finished = 0;
		super.stop();
	}

	@Override
	public void update(float t) {
		float now = t * duration;
		float begin = 0;
		for (int i = 0; i < actions.length && target != null; i++) {
			CCFiniteTimeAction a = actions[i];
			float d = a.getDuration();
			if (i < finished) {
				begin += d;
				continue;
			}
			if (now < begin && t < 1f) {
				return;
			}
			if (i >= started) {
				a.start(target);
				started = i + 1;
			}
			if (now >= begin + d || t >= 1f) {
				a.update(1f);
				a.stop();
				finished = i + 1;
				begin += d;
			} else {
				a.update(d <= 0 ? 1f : (now - begin) / d);
				return;
			}
		}
	}
}

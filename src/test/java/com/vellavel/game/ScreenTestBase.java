package com.vellavel.game;

import static org.junit.Assert.fail;

import com.vellavel.game.activityshuiguo.GameActivityshuiguo;
import com.vellavel.game.layer.CCMenuCoverLayer;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.robolectric.Robolectric;

/**
 * For the screen tests: a restart as Android makes one, the menu cover ready for touches, and the
 * nodes on screen found by type and place.
 */
public abstract class ScreenTestBase extends GameTestBase {

	/** Closes the game as Android does (pause, stop, destroy) and starts it again in the same process. */
	protected void restart() {
		// The old activity is torn down in full before the new one is built, so two game
		// activities are never live at once. Robolectric's setup() then creates, starts and
		// resumes the new one.
		controller.pause().stop().destroy();
		controller = Robolectric.buildActivity(GameActivityshuiguo.class).setup();
		// The activity field must follow the new controller, or later steps would act on the
		// destroyed instance.
		activity = controller.get();
	}

	/** Runs to the menu cover and through its entrance, which ends with touch turned on. */
	protected CCMenuCoverLayer coverReady() {
		CCMenuCoverLayer cover = toMenuCover();
		run(9);
		return cover;
	}

	/** The node of the given type on screen whose centre is at the GL point (x, y). */
	protected <T extends CCNode> T at(Class<T> type, float x, float y) {
		for (T node : all(screen(), type)) {
			CGPoint c = worldCenter(node);
			// A node counts as at the point when its world centre is within one unit on each axis,
			// which allows for float rounding. The first match in depth-first order wins.
			if (Math.abs(c.x - x) < 1 && Math.abs(c.y - y) < 1) {
				return node;
			}
		}
		fail("no " + type.getSimpleName() + " at (" + x + ", " + y + ") on " + screen());
		// fail always throws, so this return is never reached; the method still needs one to
		// compile.
		return null;
	}

	/** Every node of the given type under root, root included, depth first. */
	protected static <T> List<T> all(CCNode root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		// A parent comes before its children, and each subtree is listed in full before the next
		// sibling.
		for (CCNode child : root.getChildren()) {
			found.addAll(all(child, type));
		}
		return found;
	}
}

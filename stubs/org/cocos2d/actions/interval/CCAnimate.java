// Stands in for the cocos2d-android engine (org.cocos2d), written from the project's calls.
package org.cocos2d.actions.interval;

import java.util.List;

import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;

/**
 * Shows the frames of an animation on the target sprite, each for the animation's delay; with
 * restoreOriginalFrame the sprite gets back the frame it showed at start when the action stops.
 */
public class CCAnimate extends CCIntervalAction {
	private final CCAnimation animation;
	private final boolean restoreOriginalFrame;
	private CCSpriteFrame originalFrame;

	protected CCAnimate(CCAnimation anim, boolean restore) {
		super(anim.getDelay() * anim.frames().size());
		animation = anim;
		restoreOriginalFrame = restore;
	}

	public static CCAnimate action(CCAnimation anim, boolean restoreOriginalFrame) {
		return new CCAnimate(anim, restoreOriginalFrame);
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		originalFrame = ((CCSprite) aTarget).displayedFrame();
	}

	@Override
	public void stop() {
		if (restoreOriginalFrame && target != null) {
			((CCSprite) target).setDisplayFrame(originalFrame);
		}
		super.stop();
	}

	@Override
	public void update(float t) {
		List<CCSpriteFrame> frames = animation.frames();
		if (frames.isEmpty()) {
			return;
		}
		int i = Math.min(frames.size() - 1, (int) (t * frames.size()));
		CCSprite sprite = (CCSprite) target;
		if (sprite.displayedFrame() != frames.get(i)) {
			sprite.setDisplayFrame(frames.get(i));
		}
	}
}

// Stands in for the cocos2d-android engine (org.cocos2d), written from the project's calls.
package org.cocos2d.extensions.scroll;

import android.view.MotionEvent;

import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * A view of viewSize onto a larger container node: the content offset is the container's position.
 * A touch that begins inside the view drags the container along the scroll direction (1 horizontal,
 * 2 vertical, 3 both), kept within the content.
 */
public class CCScrollView extends CCLayer {
	public CGSize viewSize;
	public int direction = 3;
	private final CCNode container = new CCNode();
	private boolean tracking;
	private CGPoint lastPoint;
	protected boolean touchMoved;

	protected CCScrollView(CGSize size) {
		viewSize = CGSize.make(size.width, size.height);
		setContentSize(size);
		addChild(container);
		setIsTouchEnabled(true);
	}

	public CCNode getContainer() {
		return container;
	}

	public CGPoint contentOffset() {
		return container.getPosition();
	}

	public CGSize contentSize() {
		return container.getContentSize();
	}

	/** Moves the container to the offset, over dt seconds if dt > 0. */
	public void setContentOffset(CGPoint offset, float dt) {
		container.stopAllActions();
		if (dt > 0) {
			container.runAction(CCMoveTo.action(dt, offset));
		} else {
			container.setPosition(offset);
		}
	}

	private static float clamp(float v, float view, float content) {
		float lo = Math.min(0, view - content);
		float hi = Math.max(0, view - content);
		return Math.max(lo, Math.min(hi, v));
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		CGPoint p = convertTouchToNodeSpace(event);
		tracking = getVisible() && p.x >= 0 && p.y >= 0 && p.x <= viewSize.width && p.y <= viewSize.height;
		lastPoint = p;
		touchMoved = false;
		return tracking;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		if (!tracking) {
			return false;
		}
		CGPoint p = convertTouchToNodeSpace(event);
		CGPoint pos = container.getPosition();
		CGSize content = container.getContentSizeRef();
		if (direction != 2) {
			pos.x = clamp(pos.x + p.x - lastPoint.x, viewSize.width, content.width);
		}
		if (direction != 1) {
			pos.y = clamp(pos.y + p.y - lastPoint.y, viewSize.height, content.height);
		}
		if (!CGPoint.equalToPoint(p, lastPoint)) {
			touchMoved = true;
		}
		lastPoint = p;
		container.stopAllActions();
		container.setPosition(pos);
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		boolean was = tracking;
		tracking = false;
		return was;
	}
}

/*
 * Scrolls a row of nodes sideways by one item width per drag, and scales the items leaving and
 * entering the center slot. A touch on an item that the listener accepts goes to the listener. Any
 * other touch starts a drag inside the view rectangle. ccTouchesMoved keeps the sign of the latest
 * horizontal step in scrollDirection, and ccTouchesEnded calls autoScroll. A scroll starts only
 * when no action is running on the layer, and its final callback clears locked.
 */
package com.vellavel.game.layer;

import android.view.MotionEvent;

import com.vellavel.game.action.CallbackAction;
import com.vellavel.game.action.RunActionsAction;
import com.vellavel.game.util.AppLog;
import com.vellavel.game.util.LogicalHandleCallBack;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.cocos2d.actions.ease.CCEaseExponentialOut;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCItemScrollView extends CCLayer {

	/**
	 * Wraps setLocked in an action, so the flag changes at that point of an action sequence and
	 * not when the sequence is built.
	 */
	private CallbackAction createCallbackAction(final boolean flag) {
		return CallbackAction.create(new LogicalHandleCallBack() {

			@Override
			public void onCallback() {
				setLocked(flag);
			}
		});
	}

	public void setLocked(boolean flag) {
		locked = flag;
	}

	/**
	 * Compares the item position with itemPositions[slotIndex] by exact point equality. Any
	 * exception, such as slotIndex outside the array, is logged and counts as not at the slot.
	 */
	private boolean isItemAtSlot(CCNode item, int slotIndex) {
		CGPoint itemPos;
		try {
			itemPos = item.getPosition();
			CGPoint targetPos = itemPositions[slotIndex];
			return CGPoint.equalToPoint(itemPos, targetPos);
		} catch (Exception e) {
			AppLog.logException(e);
		}
		return false;

	}

	/**
	 * Returns the first item, in list order, whose bounding box holds the touch in this layer's
	 * space. Returns null when items is null or nothing is hit.
	 */
	private CCNode findItemAt(MotionEvent event) {
		if (items != null) {
			CGPoint nodePoint = convertTouchToNodeSpace(event);
			Iterator itr = items.iterator();
			while (itr.hasNext()) {
				CCNode item = (CCNode) itr.next();
				if (CGRect.containsPoint(item.getBoundingBox(), nodePoint)) {
					return item;
				}
			}
		}
		return null;
	}

	private boolean hitTestItem(CCNode item, MotionEvent event) {
		CGPoint nodePoint = convertTouchToNodeSpace(event);
		return CGRect.containsPoint(item.getBoundingBox(), nodePoint);
	}

	/**
	 * Scrolling to the next item is refused once the last item already sits on the center slot.
	 */
	private boolean canScrollNext() {
		int lastIndex = itemCount - 1;
		CCNode item = (CCNode) items.get(lastIndex);
		if (CGPoint.equalToPoint(item.getPosition(),
				itemPositions[centerIndex])) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Mirror of canScrollNext: refused once the first item sits on the center slot.
	 */
	private boolean canScrollPrevious() {
		CCNode item = (CCNode) items.get(0);
		if (CGPoint.equalToPoint(item.getPosition(),
				itemPositions[centerIndex])) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Skipped while any action runs on the layer, so a drag that ends during a scroll starts no
	 * second one. Direction 1 shifts items left by one width and direction 2 shifts them right; 0,
	 * meaning no horizontal step was seen, does nothing.
	 */
	private void autoScroll() {
		if (numberOfRunningActions() == 0)
			switch (scrollDirection) {
			case 0:
			default:
				break;

			case 2:
				if (canScrollPrevious())
					scrollItems(itemSize.width);
				break;

			case 1:
				if (canScrollNext())
					scrollItems(-itemSize.width);
				break;
			}
	}

	/**
	 * A negative distance moves every item left; with an item width of 200, each item moves by
	 * (-200, 0) over 0.5 s.
	 */
	private void scrollItems(float distance) {
		List moveActions = new ArrayList();
		for (CCNode item : (ArrayList<CCNode>) items) {
			CCScaleTo scaleAction = null;
			CCMoveBy moveAction = CCMoveBy.action(0.5F,
					CGPoint.ccp(distance, 0.0F));
			int centerIndex = this.centerIndex;
			// When moving left, the item coming to the center is the one on slot centerIndex + 1;
			// when moving right, it is the one on centerIndex - 1.
			int itemIndex = distance < 0.0F ? this.centerIndex + 1
					: this.centerIndex - 1;
			// the item leaving the center shrinks, the one arriving grows back
			if (isItemAtSlot(item, centerIndex))
				scaleAction = CCScaleTo.action(0.525F, 0.8F);
			if (isItemAtSlot(item, itemIndex))
				scaleAction = CCScaleTo.action(0.525F, 1.0F);
			// Only the two center items get the scale and then the listener's item action after
			// the move; the others just move, each with exponential-out easing.
			moveActions.add(RunActionsAction.create(item,
					scaleAction == null ? CCEaseExponentialOut.action(moveAction)
							: CCEaseExponentialOut.action(CCSequence.actions(
									CCSpawn.actions(moveAction, scaleAction),
									listener.createItemAction(this, item)))));
		}

		// All items move together, and 0.5 s after the spawn the final callback sets locked to
		// false.
		CCSpawn spawnAction = CCSpawn.spawn(moveActions);
		CCSequence sequenceAction = CCSequence.actions(spawnAction,
				CCDelayTime.action(0.5F), createCallbackAction(false));
		runAction(sequenceAction);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Returning false declines the touch while the view is hidden.
		if (!getVisible())
			return false;
		// An item the listener accepts takes over the whole touch; otherwise the touch is handled
		// as a scroll drag.
		selectedItem = findItemAt(event);
		if (selectedItem != null
				&& listener.onItemTouchBegan(selectedItem, event)) {
			itemSelected = true;
			return true;
		}
		CGRect touchRect = CGRect.make(0.0F, 0.0F, viewSize.width,
				viewSize.height);
		CGPoint touchPoint = convertTouchToNodeSpace(event);
		// Outside the view rectangle, lastPoint becomes (-1, -1) and touchedInRect false, so later
		// moves of this touch do not scroll.
		if (!CGRect.containsPoint(touchRect, touchPoint)) {
			lastPoint = CGPoint.ccp(-1.0F, -1.0F);
			touchedInRect = false;
			return false;
		}
		// Resets drag state so a tap with no movement does not scroll on release.
		lastPoint = touchPoint;
		hasMoved = false;
		scrollDirection = 0;
		touchedInRect = true;
		startPoint = CGPoint.ccp(0.0F, 0.0F);
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if (!getVisible())
			return false;
		// Item touches end at the listener and never trigger a scroll.
		if (selectedItem != null && itemSelected) {
			itemSelected = false;
			return listener.onItemTouchEnded(selectedItem, event);
		}
		if (hasMoved)
			autoScroll();
		touchedInRect = false;
		hasMoved = false;
		return super.ccTouchesEnded(event);
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		if (!getVisible())
			return false;
		// Drags are ignored while locked.
		if (locked)
			return false;
		// While the finger stays inside the selected item, nothing goes to the listener and the
		// move is tracked as a drag.
		if (selectedItem != null && itemSelected) {
			boolean didHit = hitTestItem(selectedItem, event);
			if (!didHit)
				return listener.onItemTouchMoved(selectedItem, event);
		}
		CGRect touchRect = null;
		hasMoved = true;
		if (touchedInRect) {
			touchRect = CGRect.make(0.0F, 0.0F, viewSize.width,
					viewSize.height);
			CGPoint touchPoint = convertTouchToNodeSpace(event);
			// Only the step since the last move counts, so the direction is that of the final
			// step. From x 300 to 280 gives -20 and direction 1; a zero step keeps the old
			// direction.
			CGPoint moveDelta = CGPoint.ccpSub(touchPoint, lastPoint);
			lastPoint = touchPoint;
			if (CGRect.containsPoint(touchRect, touchPoint)) {
				moveDelta = CGPoint.ccp(moveDelta.x, 0.0F);
				if (moveDelta.x < 0.0F)
					scrollDirection = 1;
				if (moveDelta.x > 0.0F)
					scrollDirection = 2;
			}
		} else {
			// A touch that began outside the rectangle only marks hasMoved and does not change the
			// direction.
			return true;
		}
		return false;
	}

	@Override
	public void registerWithTouchDispatcher() {
		CCTouchDispatcher dispatcher = CCTouchDispatcher.sharedDispatcher();
		// Priority 0 and no swallowing, so other targeted delegates still receive the same
		// touches.
		int priority = 0;
		boolean swallowsTouches = false;
		dispatcher.addTargetedDelegate(this, priority, swallowsTouches);
	}

	/**
	 * Cleared by the callback at the end of each scroll.
	 */
	boolean locked;
	boolean hasMoved;
	boolean touchedInRect;
	CGPoint startPoint;
	CGPoint lastPoint;
	// 1: dragged to the left, 2: dragged to the right
	int scrollDirection;
	public ItemScrollListener listener;
	private CCNode selectedItem;
	private boolean itemSelected;
	private CGSize viewSize;
	private CGSize itemSize;
	private int itemCount;
	/**
	 * itemPositions holds the slot points that items are compared with by exact equality;
	 * centerIndex selects the center slot among them.
	 */
	private int centerIndex;
	private CGPoint itemPositions[];
	private ArrayList items;
}

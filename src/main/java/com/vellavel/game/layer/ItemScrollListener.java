/*
 * Receives the touches that CCItemScrollView hands over for a hit item. Also supplies the action
 * run after an item scales into or out of the center.
 */
package com.vellavel.game.layer;

import android.view.MotionEvent;

import com.vellavel.game.action.CallbackAction;

import org.cocos2d.nodes.CCNode;

public interface ItemScrollListener {

	public abstract boolean onItemTouchBegan(CCNode node, MotionEvent motionevent);

	public abstract boolean onItemTouchMoved(CCNode node, MotionEvent motionevent);

	public abstract boolean onItemTouchEnded(CCNode node, MotionEvent motionevent);

	public abstract CallbackAction createItemAction(CCItemScrollView scrollView, CCNode node);
}

/*
 * Interval action that, on each update, calls runAction on a stored node for every stored action.
 * This lets a sequence on one node start actions on another.
 */
package com.vellavel.game.action;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;

import com.vellavel.game.util.AppLog;

public class RunActionsAction extends CCIntervalAction {

	CCNode node;
	CCAction[] actions;

	protected RunActionsAction(float duration,CCNode node, CCAction ... actions) {
		super(duration);
		this.node = node;
		this.actions = actions;
	}
	
	/**
	 * The duration is 0, so a sequence holding this action moves past it almost at once and does
	 * not wait for the started actions.
	 */
	public static RunActionsAction create(CCNode node,CCAction ... actions){
		return new RunActionsAction(0,node,actions);
	}

	/**
	 * The copy shares the same node and the same action instances.
	 */
	@Override
	public CCIntervalAction copy() {
		return new RunActionsAction(duration,node, actions);
	}
	
	@Override
	public void start(CCNode arg0) {
		super.start(arg0);
	}

	@Override
	public void update(float arg0) {
		try
		{
			for(CCAction action : actions){
				node.runAction(action);
			}
			
		} catch (Exception e)
		{
			AppLog.logException(e);
		}
		
	}

}

/*
 * Interval action that raises the opacity of its target and of every descendant implementing
 * CCRGBAProtocol from 0 to 255 as it progresses. Its reverse is a FadeOutAction with the same
 * duration.
 */
package com.vellavel.game.action;

import java.util.List;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.protocols.CCRGBAProtocol;

import com.vellavel.game.util.AppLog;

public class FadeInAction extends CCIntervalAction {
	
	protected FadeInAction(float duration) {
		super(duration);
	}
	
	public static FadeInAction create(float duration){
		return new FadeInAction(duration);
	}
	
	private void setNodeOpacity(CCNode n,float percentDone){
		if(n instanceof CCRGBAProtocol){
			((CCRGBAProtocol)n).setOpacity((int) (percentDone * 255));
		}
	}
	
	/**
	 * Walks the tree depth first. A direct child with its own children gets its opacity set in the
	 * loop and again, with the same value, at the start of the recursive call.
	 */
	private void setOpacityRecursive(CCNode n,float percentDone){
		
		if(n == null) return;
		
		if(n instanceof CCRGBAProtocol){
			((CCRGBAProtocol)n).setOpacity((int) (percentDone * 255));
		}
		
		List<CCNode> childrens = n.getChildren();
		if(childrens == null) return;
		for(CCNode children : childrens){
			if(children instanceof CCRGBAProtocol){
				((CCRGBAProtocol)children).setOpacity((int) (percentDone * 255));	
			}
			if(children.getChildren() != null && !children.getChildren().isEmpty()){
				setOpacityRecursive(children, percentDone);
			}
		}
	}
	
	@Override
	public FadeInAction copy() {
		return new FadeInAction(duration);
	}
	
	public FadeOutAction toFadeOut(){
		return new FadeOutAction(duration);
	}

	@Override
	public CCIntervalAction reverse() {
		return toFadeOut();
	}

	/**
	 * The value is the done fraction times 255: percentDone 0.5 gives (int)(0.5 * 255) = 127.
	 * Exceptions are logged, so a failing frame does not end the action.
	 */
	@Override
	public void update(float percentDone) {
		try
		{
			setOpacityRecursive(target, percentDone);
			setNodeOpacity(target, percentDone);
		} catch (Exception ex)
		{
			AppLog.logException(ex);
		}
	}

}

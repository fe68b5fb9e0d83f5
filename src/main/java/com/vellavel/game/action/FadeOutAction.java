/*
 * Interval action that lowers the opacity of its target and of all CCRGBAProtocol descendants from
 * 255 to 0 over its duration. It mirrors FadeInAction, which its reverse returns with the same
 * duration.
 */
package com.vellavel.game.action;

import java.util.List;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.protocols.CCRGBAProtocol;

import com.vellavel.game.util.AppLog;

public class FadeOutAction extends CCIntervalAction {
	
	protected FadeOutAction(float duration) {
		super(duration);
	}
	
	public static FadeOutAction create(float duration){
		return new FadeOutAction(duration);
	}
	
	/**
	 * Opacity is 255 times the remaining fraction: percent 0.25 gives (int)(0.75 * 255) = 191, and
	 * percent 1 gives 0.
	 */
	private void setNodeOpacity(CCNode n,float percent){
		if(n instanceof CCRGBAProtocol){
			((CCRGBAProtocol)n).setOpacity((int) ((1f-percent) * 255));
		}
	}
	
	private void setOpacityRecursive(CCNode n,float percentDone){
		
		if(n == null) return;
		
		if(n instanceof CCRGBAProtocol){
			((CCRGBAProtocol) n).setOpacity((int) (255 * (1f-percentDone)));
		}
		
		List<CCNode> childrens = n.getChildren();
		// A node with no children list ends the walk here, after its own opacity is set.
		if(childrens == null) return;
		for(CCNode children : childrens){
			if(children instanceof CCRGBAProtocol){
				((CCRGBAProtocol)children).setOpacity((int) (255 * (1f-percentDone)));	
			}
			if(children.getChildren() != null && !children.getChildren().isEmpty()){
				setOpacityRecursive(children, percentDone);
			}
		}
	}
	
	@Override
	public FadeOutAction copy() {
		return new FadeOutAction(duration);
	}
	
	public FadeInAction toFadeIn(){
		return new FadeInAction(duration);
	}

	@Override
	public CCIntervalAction reverse() {
		return toFadeIn();
	}

	@Override
	public void update(float percent) {
		try
		{
			setOpacityRecursive(target, percent);
			setNodeOpacity(target, percent);
		} catch (Exception ex)
		{
			AppLog.logException(ex);
		}
	}

}

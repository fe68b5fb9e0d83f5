/*
 * Callback that, when fired, detaches the left, middle and right effect sprites captured at
 * construction from their parents.
 */
package com.vellavel.game.ccobjects;

import com.vellavel.game.util.LogicalHandleCallBack;

import org.cocos2d.nodes.CCSprite;

class EffectSpritesRemover extends LogicalHandleCallBack {

	final ItemUseEffects owner;
	
	private final CCSprite spriteLeft; 
    private final CCSprite spriteMiddle; 
    private final CCSprite spriteRight;
	
	EffectSpritesRemover(ItemUseEffects owner, CCSprite spriteLeft, CCSprite spriteMiddle, CCSprite spriteRight) {
	    super();
	    this.owner = owner;
	    this.spriteLeft = spriteLeft;
	    this.spriteMiddle = spriteMiddle;
	    this.spriteRight = spriteRight;
	}
	
	/**
	 * There are no null checks, so all three sprites must be non-null when this fires or removal
	 * throws.
	 */
	@Override
	public void onCallback() {
        spriteLeft.removeSelf();
        spriteMiddle.removeSelf();
        spriteRight.removeSelf();
	}
	
}

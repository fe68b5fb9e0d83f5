/*
 * Callback that clears a wave's visuals: it detaches each sprite it was given, then the owner's
 * shared effect sprites, and empties that shared list so they are not removed twice.
 */
package com.vellavel.game.ccobjects;

import com.vellavel.game.util.LogicalHandleCallBack;

import org.cocos2d.nodes.CCSprite;

class WaveClearCallback extends LogicalHandleCallBack {

	final CCClcModeFruitCreator owner;
	
	private final CCSprite[] sprites;

	WaveClearCallback(CCClcModeFruitCreator owner, CCSprite[] sprites) {
	    super();
	    this.owner = owner;
	    this.sprites = sprites;
	}
	
	@Override
	public void onCallback() {
    	for (CCSprite sprite : sprites) {
    		sprite.removeSelf();
    	}
        // Null entries are skipped in the owner's list, but the given array must hold no nulls.
        for (CCSprite sprite : owner.effectSprites) {
        	if (sprite != null) {
                sprite.removeSelf();
        	}
        }
        owner.effectSprites.clear();
	}
	
}

/*
 * Deferred callback that, when fired, asks the owning ItemUseEffects to spawn an item using the
 * creator, sprite and index captured at construction.
 */
package com.vellavel.game.ccobjects;

import com.vellavel.game.util.LogicalHandleCallBack;

import org.cocos2d.nodes.CCSprite;

class CannonFruitSpawner extends LogicalHandleCallBack {

	final ItemUseEffects owner;
	
	private final CCFruitCreator creator;
	private final CCSprite sprite;
	private final int index;
	
	CannonFruitSpawner(ItemUseEffects owner,CCFruitCreator creator,CCSprite sprite,int index) {
	    super();
	    this.owner = owner;
	    this.creator = creator;
	    this.sprite = sprite;
	    this.index = index;
	}
	
	@Override
	public void onCallback() {
		owner.spawnItem(creator, sprite, index);
	}
	
}

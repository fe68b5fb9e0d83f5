package com.vellavel.game.ccobjects;

import com.vellavel.game.util.LogicalHandleCallBack;

/**
 * Starts the wave the game layer reports as current.
 */
class CCClcModeFruitCreator$2 extends LogicalHandleCallBack {

	final CCClcModeFruitCreator owner;
	
	CCClcModeFruitCreator$2(CCClcModeFruitCreator owner) {
	    super();
	    this.owner = owner;
	}
	
	@Override
	public void onCallback() {
		owner.createWave(owner.gameLayer.getCurrentWave());
	}
	
}

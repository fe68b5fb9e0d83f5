/*
 * Callback that asks the owning creator to build the wave the game layer reports as current.
 */
package com.vellavel.game.ccobjects;

import com.vellavel.game.util.LogicalHandleCallBack;

class NextWaveCallback extends LogicalHandleCallBack {

	final CCClcModeFruitCreator owner;
	
	NextWaveCallback(CCClcModeFruitCreator owner) {
	    super();
	    this.owner = owner;
	}
	
	@Override
	public void onCallback() {
		owner.createWave(owner.gameLayer.getCurrentWave());
	}
	
}

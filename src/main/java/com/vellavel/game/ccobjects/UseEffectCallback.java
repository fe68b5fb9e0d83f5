/*
 * Deferred callback that plays the owner's use effect for an item on a layer, passing along a
 * follow-up callback and its args. An exception from the effect is logged through AppLog and not
 * rethrown, so whatever fires this callback keeps running.
 */
package com.vellavel.game.ccobjects;

import com.vellavel.game.model.ItemState;
import com.vellavel.game.layer.base.CCGameLayer;
import com.vellavel.game.util.AppLog;
import com.vellavel.game.util.LogicalHandleCallBack;

class UseEffectCallback extends LogicalHandleCallBack {

	final ItemUseEffects owner;
	
	private final CCGameLayer layer;
	private final ItemState item; 
    private final LogicalHandleCallBack back;
    private final Object[] args;
	
	UseEffectCallback(ItemUseEffects owner, CCGameLayer layer,ItemState item,LogicalHandleCallBack back,Object[] args) {
	    super();
	    this.owner = owner;
	    this.layer = layer;
	    this.item = item;
	    this.back = back;
	    this.args = args;
	}
	
	@Override
	public void onCallback() {
        try {
        	owner.playUseEffect(layer, item, back, args);
        } catch (Exception e) {
            AppLog.logException(e);
        }
	}
	
}

/*
 * Deferred callback that plays the owner's collect animation for one item on the given layer and
 * creator. Any exception from the animation is logged through AppLog and not rethrown, so a
 * failing animation does not reach whatever fires the callback.
 */
package com.vellavel.game.ccobjects;

import com.vellavel.game.model.ItemState;
import com.vellavel.game.layer.base.CCGameLayer;
import com.vellavel.game.util.AppLog;
import com.vellavel.game.util.LogicalHandleCallBack;

class CollectAnimationCallback extends LogicalHandleCallBack {

	final ItemUseEffects owner;
	
	private final ItemState item;
	private final CCGameLayer layer;
	private final CCFruitCreator creator;
	
	CollectAnimationCallback(ItemUseEffects owner,ItemState item,CCGameLayer layer,CCFruitCreator creator) {
	    super();
	    this.owner = owner;
	    this.item = item;
	    this.layer = layer;
	    this.creator = creator;
	}
	
	@Override
	public void onCallback() {
        try {
        	owner.playCollectAnimation(item, layer, creator);
        } catch (Exception e) {
            AppLog.logException(e);
        }
	}
	
}

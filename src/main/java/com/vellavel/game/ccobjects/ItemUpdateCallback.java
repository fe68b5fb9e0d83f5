/*
 * Callback that records an item update through the owner, then forwards the stored args to an
 * optional follow-up callback. Exceptions from either step are logged and swallowed; if recording
 * throws, the follow-up is skipped.
 */
package com.vellavel.game.ccobjects;

import com.vellavel.game.model.ItemState;
import com.vellavel.game.util.AppLog;
import com.vellavel.game.util.LogicalHandleCallBack;

class ItemUpdateCallback extends LogicalHandleCallBack {

	final ItemUseEffects owner;
	
	private final ItemState item;
	private final LogicalHandleCallBack back;
	private final Object[] args;
	
	ItemUpdateCallback(ItemUseEffects owner, ItemState item,LogicalHandleCallBack back,Object[] args) {
	    super();
	    this.owner = owner;
	    this.item = item;
	    this.back = back;
	    this.args = args;
	}
	
	@Override
	public void onCallback() {
        try {
        	owner.logItemUpdate(item);
            if (back != null) {
                // The follow-up always receives a null sender.
                back.onCallbackWithArgs(null, args);
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
	}
	
}

/*
 * Closes the pay-tips dialog from its close button: only while it is running, it stops the pulse,
 * cancels the dialog and enables touch on the game layer if one is found.
 */
package com.vellavel.game.dialog;

import android.view.View;

import com.vellavel.game.layer.base.CCGameLayer;
import com.vellavel.game.util.UiHelper;

class CloseClickListener implements View.OnClickListener{
	final PayTipsDialog owner;

	CloseClickListener(PayTipsDialog owner) {
		super();
		this.owner = owner;
	}
	

	@Override
	public void onClick(final View v) {
		if(owner.isRunning()){
				owner.setRunning(false);
				owner.cancel();
				CCGameLayer gameLayer=UiHelper.getInstance().findGameLayer();
				if(gameLayer!=null){
					gameLayer.setIsTouchEnabled(true);
				}
		}
	}

}

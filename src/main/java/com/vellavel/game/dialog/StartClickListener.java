/*
 * While the dialog runs and its 1.5 s click gate allows it, stops the pulse, cancels the dialog
 * and then fires its dismiss callback.
 */
package com.vellavel.game.dialog;

import android.view.View;

class StartClickListener implements View.OnClickListener{
	
	final PayTipsDialog owner;
	
	StartClickListener(PayTipsDialog payTipsDialog) {
		super();
		owner = payTipsDialog;
	}


	@Override
	public void onClick(final View v) {
		if(owner.isRunning()){
			if(owner.tryAcquireClick()){
				
				owner.setRunning(false);
				owner.cancel();
				owner.notifyDismiss();
				
			}
		}
	}

}

/*
 * Changes the start button's size: message 0 places it at 365x122.5 and sets state 1, and message
 * 1 restores 292x98 and sets state 0.
 */
package com.vellavel.game.dialog;

import android.os.Handler;
import android.os.Message;

class PayTipsPulseHandler extends Handler{
	final PayTipsDialog owner;
	
	PayTipsPulseHandler(PayTipsDialog owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		int value=msg.what;
		switch (value) {
		case 0:
			owner.placeView(owner.startButton, 384, 336.5f, 365, 122.5f);
			owner.pulseState=1;
			break;
		case 1:
			owner.placeView(owner.startButton, 457, 361, 292, 98);
			owner.pulseState=0;
			break;
		}
	}
	
}

/*
 * Runs on its own thread, sending the dialog's current pulseState to pulseHandler every 300 ms
 * until running turns false; an interrupt only prints its trace.
 */
package com.vellavel.game.dialog;

class PayTipsPulseRunnable implements Runnable{
	final PayTipsDialog owner;
	
	PayTipsPulseRunnable(PayTipsDialog owner) {
		super();
		this.owner = owner;
	}


	@Override
	public void run() {
		// 心跳间隔
		long interval = 300;
        	while (owner.isRunning()) {
        		owner.pulseHandler.sendEmptyMessage(owner.pulseState);
        		try {
					Thread.sleep(interval);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
        	}
        }
	
}

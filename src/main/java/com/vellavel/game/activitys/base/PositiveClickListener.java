package com.vellavel.game.activitys.base;

import android.content.DialogInterface;

import com.vellavel.game.util.LogicalHandleCallBack;

/**
 * Click listener for the positive dialog button; runs the given callback.
 */
class PositiveClickListener implements DialogInterface.OnClickListener{
	
	/** The activity. */
	final CCBaseActivity activity;
	
	/** The callback. */
	private final LogicalHandleCallBack callback; 
	
	/**
	 * Instantiates a new positive click listener.
	 *
	 * @param activity the activity the dialog belongs to
	 * @param callback the callback
	 */
	PositiveClickListener(CCBaseActivity activity,LogicalHandleCallBack callback){
		this.activity = activity;
		this.callback = callback;
	}
	
	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(callback != null){
			callback.onCallback();
		}
	}

}

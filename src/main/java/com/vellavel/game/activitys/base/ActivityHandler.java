package com.vellavel.game.activitys.base;

import android.os.Handler;
import android.os.Message;

import com.vellavel.game.util.AppLog;

/**
 * Handler that forwards messages to its activity.
 */
class ActivityHandler extends Handler{
	
	/**
	 * Constructor
	 * @param activity
	 */
	ActivityHandler(CCBaseActivity activity){
		this.activity = activity;
	}
	
	/** The activity. */
	final CCBaseActivity activity;
	
	

	/* (non-Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
    public void handleMessage(Message msg) {
		try{
			 // Exceptions from the activity are logged, so one bad message does not stop later
			 // ones.
			 activity.handleMessage(msg);
		 }catch(Exception ex){
			 AppLog.logException(ex);
		 }     
   }
}

/*
 * Callback base whose two hooks do nothing until overridden; its Parcelable methods write no state
 * into a parcel.
 */
package com.vellavel.game.util;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class LogicalHandleCallBack implements Parcelable{
	
	public void onCallback(){

	}
	
	public void onCallbackWithArgs(Object sender, Object... args) {
		
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		
	}
	
}

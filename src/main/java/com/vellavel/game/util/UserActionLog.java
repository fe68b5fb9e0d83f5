/*
 * Builds text messages for path and banner changes and passes them to AppLog under the UserAction
 * tag, where logTagged discards them. The int fields are shared values for unset, zero and
 * default.
 */
package com.vellavel.game.util;

public class UserActionLog {

	public static final String TAG = UserActionLog.class.getSimpleName();
	
	public static int unsetId = -1;
	public static int unsetValue = -1;
	public static int zeroValue = 0;
	public static int defaultValue = 1;

	public static void logPathUpdate(String oldPath, String newPath) {
	
		String message = "UpdatePath: " + oldPath + "→→→" + newPath;
		
		AppLog.logTagged("UserAction", message);
	}

	public static void logBannerUpdate(String pathName, String fromSrc, String toSrc) {
		String message = "UpdateBanner: " + pathName + "_" + fromSrc;
		
		AppLog.logTagged("UserAction", message);
	}
}

// Stands in for the cocos2d-android engine (org.cocos2d), written from the project's calls.
package org.cocos2d.config;

public class ccMacros {
	public static float CC_DEGREES_TO_RADIANS(float degrees) {
		return degrees * (float) Math.PI / 180f;
	}
}

// Stands in for the cocos2d-android engine (org.cocos2d), written from the project's calls.
package org.cocos2d.protocols;

/** A node whose opacity can be set (0..255). */
public interface CCRGBAProtocol {
	/**
	 * Only opacity; the engine's protocol also declares colour methods.
	 */
	void setOpacity(int opacity);
}

// Stands in for the cocos2d-android engine (org.cocos2d), written from the project's calls.
package org.cocos2d.layers;

import org.cocos2d.types.ccColor4B;

/** A layer of one colour; nothing is drawn, so the colour is not kept. */
public class CCColorLayer extends CCLayer {
	public static CCColorLayer node(ccColor4B color) {
		return new CCColorLayer();
	}
}

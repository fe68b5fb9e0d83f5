/*
 * Holds a start point, end point, origin and size for a CCCheckPointsLayer, set directly through
 * public fields.
 */
package com.vellavel.game.layer;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

class CheckPointLayout {

	CheckPointLayout(CCCheckPointsLayer layer) {
		this.layer = layer;
	}

	final CCCheckPointsLayer layer;
	public CGPoint endPoint;
	public CGPoint startPoint;
	public CGPoint origin;
	public CGSize size;
}

// Stands in for the cocos2d-android engine (org.cocos2d), written from the project's calls.
package org.cocos2d.nodes;

import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

/** A named rectangle of a sprite sheet's texture, with the size of the untrimmed image. */
public class CCSpriteFrame {
	final String textureFile;
	final CGRect rect;
	final CGSize originalSize;

	CCSpriteFrame(String textureFile, CGRect rect, CGSize originalSize) {
		this.textureFile = textureFile;
		this.rect = rect;
		this.originalSize = originalSize;
	}
}

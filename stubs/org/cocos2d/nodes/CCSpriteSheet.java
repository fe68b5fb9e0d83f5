// Stands in for the cocos2d-android engine (org.cocos2d), written from the project's calls.
package org.cocos2d.nodes;

/** A node whose children are sprites of one texture (batch drawing is not rebuilt). */
public class CCSpriteSheet extends CCNode {
	public static CCSpriteSheet spriteSheet(String imagePath) {
		CCTextureCache.sharedTextureCache().addImage(imagePath);
		// The texture is cached but not kept by this sheet.
		return new CCSpriteSheet();
	}
}

// Stands in for the cocos2d-android engine (org.cocos2d), written from the project's calls.
package org.cocos2d.opengl;

import org.cocos2d.types.CGSize;

/** An image's size; no GL texture is made, so name() is 0. */
public class CCTexture2D {
	private final CGSize size;

	public CCTexture2D(float width, float height) {
		size = CGSize.make(width, height);
	}

	/**
	 * Always 0; the engine returns its GL texture name.
	 */
	public int name() {
		return 0;
	}

	public CGSize getContentSize() {
		return CGSize.make(size.width, size.height);
	}
}

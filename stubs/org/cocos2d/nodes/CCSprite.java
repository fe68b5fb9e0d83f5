// Stands in for the cocos2d-android engine (org.cocos2d), written from the project's calls.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * A node showing an image: a whole texture (sprite(path)) or a sprite frame. Its content size is
 * the image's size; anchor in the middle. Colour, opacity, flip and the frame shown are kept.
 */
public class CCSprite extends CCNode implements CCRGBAProtocol {
	private CCSpriteFrame displayFrame;
	private int opacity = 255;
	private ccColor3B color = new ccColor3B(255, 255, 255);
	private boolean flipX;

	protected CCSprite() {
		setAnchorPoint(0.5f, 0.5f);
	}

	/** A sprite of the frame (a null frame is an error, as there is nothing to show). */
	public static CCSprite sprite(CCSpriteFrame frame) {
		if (frame == null) {
			throw new NullPointerException("CCSprite.sprite: no sprite frame");
		}
		CCSprite s = new CCSprite();
		s.setDisplayFrame(frame);
		return s;
	}

	/** A sprite of a whole image asset (size 0 if the asset cannot be opened). */
	public static CCSprite sprite(String path) {
		CCSprite s = new CCSprite();
		CCTexture2D tex = CCTextureCache.sharedTextureCache().addImage(path);
		if (tex != null) {
			s.setContentSize(tex.getContentSize());
		}
		return s;
	}

	public void setDisplayFrame(CCSpriteFrame frame) {
		displayFrame = frame;
		if (frame != null) {
			// Only the frame's size is taken here; the engine also sets the sprite's texture and
			// texture rect from the frame.
			setContentSize(frame.originalSize);
		}
	}

	public CCSpriteFrame displayedFrame() {
		return displayFrame;
	}

	public int getOpacity() {
		return opacity;
	}

	@Override
	public void setOpacity(int o) {
		opacity = o;
	}

	public void setColor(ccColor3B c) {
		color = c;
	}

	public void setFlipX(boolean f) {
		flipX = f;
	}
}

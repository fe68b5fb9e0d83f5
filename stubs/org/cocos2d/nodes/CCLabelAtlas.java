// Stands in for the cocos2d-android engine (org.cocos2d), written from the project's calls.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGSize;

/**
 * A label of fixed-size glyphs from a character map image: it keeps its string and glyph size;
 * its content size is (length * glyph width, glyph height).
 */
public class CCLabelAtlas extends CCNode {
	private String string;
	private final int itemWidth;
	private final int itemHeight;
	private CCTexture2D texture;

	/**
	 * startChar is ignored here; the engine maps glyphs from it.
	 */
	protected CCLabelAtlas(String text, String charMapFile, int itemWidth, int itemHeight, char startChar) {
		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;
		texture = CCTextureCache.sharedTextureCache().addImage(charMapFile);
		setString(text);
	}

	public static CCLabelAtlas label(String text, String charMapFile, int itemWidth, int itemHeight, char startChar) {
		return new CCLabelAtlas(text, charMapFile, itemWidth, itemHeight, startChar);
	}

	public String getString() {
		return string;
	}

	public void setString(String text) {
		string = text;
		setContentSize(CGSize.make(text.length() * itemWidth, itemHeight));
	}

	public void setTexture(CCTexture2D tex) {
		texture = tex;
	}
}

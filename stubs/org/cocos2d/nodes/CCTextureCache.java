// Stands in for the cocos2d-android engine (org.cocos2d), written from the project's calls.
package org.cocos2d.nodes;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.cocos2d.opengl.CCTexture2D;

/**
 * Textures by asset path. A texture only knows its image's size, read from the asset file
 * (CCDirector.theApp's assets) with BitmapFactory's inJustDecodeBounds; an image that cannot be
 * opened gives null.
 */
public class CCTextureCache {
	private static CCTextureCache instance;

	private final HashMap<String, CCTexture2D> textures = new HashMap<String, CCTexture2D>();

	public static CCTextureCache sharedTextureCache() {
		if (instance == null) {
			instance = new CCTextureCache();
		}
		return instance;
	}

	public CCTexture2D addImage(String path) {
		CCTexture2D tex = textures.get(path);
		if (tex != null) {
			return tex;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Only the bounds are decoded: no bitmap or GL texture is made, unlike the engine's cache.
		opts.inJustDecodeBounds = true;
		try (InputStream in = CCDirector.theApp.getAssets().open(path)) {
			BitmapFactory.decodeStream(in, null, opts);
		} catch (IOException e) {
			return null;
		}
		tex = new CCTexture2D(Math.max(0, opts.outWidth), Math.max(0, opts.outHeight));
		textures.put(path, tex);
		return tex;
	}

	void removeAllTextures() {
		textures.clear();
	}
}

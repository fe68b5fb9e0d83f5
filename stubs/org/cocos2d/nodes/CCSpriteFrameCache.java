// Stands in for the cocos2d-android engine (org.cocos2d), written from the project's calls.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.utils.PlistParser;

/**
 * Sprite frames by name, read from sprite sheets' .plist files in the app's assets: the "frames"
 * dictionary (formats 0 to 3: x/y/width/height keys, or frame/textureRect "{{x,y},{w,h}}" strings
 * with sourceSize/spriteSourceSize). A name that was not loaded gives null.
 */
public class CCSpriteFrameCache {
	private static CCSpriteFrameCache instance;

	private final HashMap<String, CCSpriteFrame> frames = new HashMap<String, CCSpriteFrame>();

	public static CCSpriteFrameCache sharedSpriteFrameCache() {
		if (instance == null) {
			instance = new CCSpriteFrameCache();
		}
		return instance;
	}

	/** Loads the sheet's frames; the texture is the one the plist's metadata names. Returns the names. */
	public Set<String> addSpriteFrames(String plist) {
		return addSpriteFrames(plist, null);
	}

	/** Loads the sheet's frames, its texture being the plist's path with the given extension. */
	public Set<String> addSpriteFrames(String plist, String textureExtension) {
		HashMap<String, Object> dict = PlistParser.parse(plist);
		Set<String> names = new LinkedHashSet<String>();
		if (dict == null) {
			return names;
		}
		String base = plist.contains(".") ? plist.substring(0, plist.lastIndexOf('.')) : plist;
		String texture = base + (textureExtension != null ? textureExtension : ".png");
		Map<?, ?> meta = (Map<?, ?>) dict.get("metadata");
		int format = 0;
		if (meta != null) {
			if (meta.get("format") instanceof Number) {
				format = ((Number) meta.get("format")).intValue();
			}
			Object file = meta.get("textureFileName");
			if (textureExtension == null && file instanceof String) {
				String dir = plist.contains("/") ? plist.substring(0, plist.lastIndexOf('/') + 1) : "";
				texture = dir + file;
			}
		}
		Map<?, ?> frameDict = (Map<?, ?>) dict.get("frames");
		if (frameDict == null) {
			return names;
		}
		for (Map.Entry<?, ?> e : frameDict.entrySet()) {
			String name = (String) e.getKey();
			Map<?, ?> f = (Map<?, ?>) e.getValue();
			CGRect rect;
			CGSize original;
			// Offsets (offsetX/offsetY, offset, spriteOffset) and format 3's textureRotated are
			// not read, so frames here carry no offset or rotation; the engine keeps both in the
			// frame.
			if (format == 0) {
				rect = CGRect.make(num(f, "x"), num(f, "y"), num(f, "width"), num(f, "height"));
				original = f.containsKey("originalWidth")
						? CGSize.make(Math.abs(num(f, "originalWidth")), Math.abs(num(f, "originalHeight")))
						: CGSize.make(rect.size.width, rect.size.height);
			} else if (format == 3) {
				float[] r = floats((String) f.get("textureRect"));
				rect = CGRect.make(r[0], r[1], r[2], r[3]);
				float[] s = floats((String) f.get("spriteSourceSize"));
				original = CGSize.make(s[0], s[1]);
			} else {
				float[] r = floats((String) f.get("frame"));
				rect = CGRect.make(r[0], r[1], r[2], r[3]);
				float[] s = floats((String) f.get("sourceSize"));
				original = CGSize.make(s[0], s[1]);
			}
			frames.put(name, new CCSpriteFrame(texture, rect, original));
			names.add(name);
		}
		return names;
	}

	private static float num(Map<?, ?> f, String key) {
		Object v = f.get(key);
		return v instanceof Number ? ((Number) v).floatValue() : Float.parseFloat(String.valueOf(v));
	}

	/** The numbers of a "{{x,y},{w,h}}" or "{w,h}" string, in order. */
	private static float[] floats(String s) {
		String[] parts = s.replaceAll("[{}\\s]", " ").trim().split("[ ,]+");
		float[] out = new float[parts.length];
		for (int i = 0; i < parts.length; i++) {
			out[i] = Float.parseFloat(parts[i]);
		}
		return out;
	}

	public CCSpriteFrame getSpriteFrame(String name) {
		return frames.get(name);
	}

	/** Frames prefix + i + ext for i from min to max (null where one was not loaded). */
	public ArrayList<CCSpriteFrame> getSpriteFrames(String prefix, String ext, int min, int max) {
		ArrayList<CCSpriteFrame> list = new ArrayList<CCSpriteFrame>();
		for (int i = min; i <= max; i++) {
			list.add(getSpriteFrame(prefix + i + ext));
		}
		return list;
	}

	/** Frames by name, in order (null where one was not loaded). */
	public ArrayList<CCSpriteFrame> getSpriteFrames(String[] names) {
		ArrayList<CCSpriteFrame> list = new ArrayList<CCSpriteFrame>();
		for (String n : names) {
			list.add(getSpriteFrame(n));
		}
		return list;
	}

	void removeAllSpriteFrames() {
		frames.clear();
	}
}

// Stands in for the cocos2d-android engine (org.cocos2d), written from the project's calls.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Sprite frames shown one after another, each for the delay in seconds. */
public class CCAnimation {
	private final float delay;
	private final ArrayList<CCSpriteFrame> frames;

	protected CCAnimation(float delay, List<CCSpriteFrame> frames) {
		this.delay = delay;
		this.frames = new ArrayList<CCSpriteFrame>(frames);
	}

	public static CCAnimation animation(String name, float delay, ArrayList<CCSpriteFrame> frames) {
		// The name is dropped here; the engine keeps it.
		return new CCAnimation(delay, frames);
	}

	public static CCAnimation animation(String name, float delay, CCSpriteFrame... frames) {
		return new CCAnimation(delay, Arrays.asList(frames));
	}

	public float getDelay() {
		return delay;
	}

	public List<CCSpriteFrame> frames() {
		return frames;
	}
}

// Stands in for the cocos2d-android engine (org.cocos2d), written from the project's calls.
package org.cocos2d.particlesystem;

import java.util.HashMap;

/** A particle system configured from a particle plist's dictionary (maxParticles, duration). */
public class CCQuadParticleSystem extends CCParticleSystem {
	protected CCQuadParticleSystem(int numberOfParticles) {
		super(numberOfParticles);
	}

	public CCQuadParticleSystem(HashMap<String, Object> dictionary) {
		super(((Number) dictionary.get("maxParticles")).intValue());
		duration = ((Number) dictionary.get("duration")).floatValue();
	}
}

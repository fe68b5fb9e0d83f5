// Stands in for the cocos2d-android engine (org.cocos2d), written from the project's calls.
package org.cocos2d.particlesystem;

import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.nodes.CCNode;

/**
 * A particle emitter node (no particles are simulated or drawn): it is active from its creation or
 * resetSystem until stopSystem, or until its duration has passed (a duration of -1 emits until
 * stopped).
 */
public class CCParticleSystem extends CCNode {
	protected final int totalParticles;
	protected float duration;
	private boolean active = true;
	private float elapsed;

	protected CCParticleSystem(int numberOfParticles) {
		totalParticles = numberOfParticles;
		duration = -1;
		schedule(new UpdateCallback() {
			@Override
			public void update(float d) {
				if (active && duration != -1) {
					elapsed += d;
					if (elapsed >= duration) {
						stopSystem();
					}
				}
			}
		});
	}

	public boolean getActive() {
		return active;
	}

	public void resetSystem() {
		active = true;
		elapsed = 0;
	}

	public void stopSystem() {
		active = false;
	}
}

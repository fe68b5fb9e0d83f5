// Stands in for the cocos2d-android engine (org.cocos2d), written from the project's calls.
package org.cocos2d.particlesystem;

/** A sun-like emitter that emits until stopped. */
public class CCParticleSun extends CCQuadParticleSystem {
	protected CCParticleSun(int numberOfParticles) {
		super(numberOfParticles);
	}

	public static CCParticleSystem node(int numberOfParticles) {
		return new CCParticleSun(numberOfParticles);
	}
}

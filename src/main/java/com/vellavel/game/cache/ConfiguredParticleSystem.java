/*
 * Quad particle system built from a parsed plist dictionary, which is passed unchanged to the
 * cocos2d base constructor.
 */
package com.vellavel.game.cache;

import java.util.HashMap;

import org.cocos2d.particlesystem.CCQuadParticleSystem;

public class ConfiguredParticleSystem extends CCQuadParticleSystem {

    public ConfiguredParticleSystem(HashMap dictionary) {
        super(dictionary);
    }

}

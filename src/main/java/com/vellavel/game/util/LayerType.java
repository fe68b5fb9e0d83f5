/*
 * Screen identifiers; SoundManager keys its per-screen music lists by these values.
 */
package com.vellavel.game.util;

public enum LayerType {
	CCGameStoryLayer,
	CCMenuCoverLayer,
	CCAchievementLayer,
	CCWorldLayer,
	CCCheckPointsLayer,
	CCGameStoreLayer,
	CCNewGameLayer,
	CCClcModeGameLayer
}

/*
 * Clears the intro-skip preference and restarts so the story plays with its skip node hidden, runs
 * it through to the menu cover to set the flag, then restarts again and checks the now-visible
 * skip node leads to the menu cover.
 */
package com.vellavel.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vellavel.game.data.GamePrefs;
import com.vellavel.game.layer.CCGameStoryLayer;
import com.vellavel.game.layer.CCMenuCoverLayer;

import org.cocos2d.nodes.CCNode;
import org.junit.Test;

public class StartTest extends ScreenTestBase {

	@Test
	public void storyPlaysThroughAndSetsTheSkipFlagThenItsSkipButtonLeadsToTheMenuCover() {
		GamePrefs.getInstance().setBeginAnimSkip(false);
		// The preference is cleared before this restart so that the fresh start reads it as unset.
		restart();
		assertTrue(screen() instanceof CCGameStoryLayer);
		CCNode skip = screen().getChildByTag(273);
		assertFalse(skip.getVisible());
		run(3);
		assertTrue("the intro pieces fly in", screen().getChildren().size() > 1);
		toMenuCover();
		assertTrue(GamePrefs.getInstance().isBeginAnimSkipped());

		restart();
		run(1);
		skip = screen().getChildByTag(273);
		assertTrue(skip.getVisible());
		tap(skip);
		runUntil(CCMenuCoverLayer.class, 2);
	}
}

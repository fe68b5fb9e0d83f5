package com.vellavel.game;

import static org.junit.Assert.assertTrue;

import com.vellavel.game.data.GamePrefs;
import com.vellavel.game.layer.CCGameStoryLayer;

import org.junit.Test;

public class StartTest extends GameTestBase {

	@Test
	public void storyPlaysThroughToTheMenuCoverAndSetsTheSkipFlag() {
		assertTrue(screen() instanceof CCGameStoryLayer);
		toMenuCover();
		assertTrue(GamePrefs.getInstance().isBeginAnimSkipped());
	}
}

/*
 * Starts level 1-2 through LevelTestBase.startLevel and checks what the pause dialog does: it
 * freezes the clock and the fruit until continue, exit returns to the level grid, and menu returns
 * to the cover. The helper choose picks a dialog button by the choice code in its user data and
 * then runs a second of frames.
 */
package com.vellavel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.vellavel.game.dialog.CCGamePauseDialog;
import com.vellavel.game.layer.CCCheckPointsLayer;
import com.vellavel.game.layer.CCMenuCoverLayer;
import com.vellavel.game.layer.CCNewGameLayer;
import com.vellavel.game.layer.object.CheckPointMenuItem;
import com.vellavel.game.util.UserActionLog;

import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.junit.Test;

/** The pause dialog of a level (CCGamePauseDialog): opened by its button or the app going away. */
public class PauseTest extends LevelTestBase {

	/** Taps the pause dialog's button that carries the choice (65537 continue, 131074 menu, 196611 exit). */
	private void choose(int choice) {
		// Comparing through Integer.equals means that buttons whose user data is null or not an
		// Integer simply do not match.
		tap(find(CCMenuItemSprite.class, b -> Integer.valueOf(choice).equals(b.getUserData())));
		run(1);
	}

	@Test
	public void thePauseButtonHoldsThePlayAndContinueGoesOn() {
		CCNewGameLayer level = startLevel(2);
		CCNode fruit = nextFruit(level, 3);
		// The pause button sits at 60,58; while the dialog is open, neither the clock text nor the
		// fruit's height may change.
		tapAt(60, 58);
		assertEquals(1, all(CCGamePauseDialog.class).size());
		String clock = clock();
		CGPoint at = fruit.getPosition();
		run(3);
		assertEquals(clock, clock());
		assertEquals(at.y, fruit.getPosition().y, 0.01);

		choose(65537);
		assertTrue(all(CCGamePauseDialog.class).isEmpty());
		run(1);
		assertNotEquals(clock, clock());
		assertNotEquals(at.y, fruit.getPosition().y, 0.01);
	}

	@Test
	public void goingToTheBackgroundPausesThenExitLeadsToTheLevelsAndMenuToTheCover() {
		startLevel(2);
		// A pause followed by a resume stands in for the app going to the background; the dialog
		// is checked half a second later.
		controller.pause();
		controller.resume();
		run(0.5);
		assertEquals(1, all(CCGamePauseDialog.class).size());
		choose(196611);
		runUntil(CCCheckPointsLayer.class, 5);
		// Choosing exit leaves 1 in UserActionLog.defaultValue.
		assertEquals(1, UserActionLog.defaultValue);

		// Ten seconds on the grid pass before level 2 is opened again through its direct button.
		run(10);
		tap(all(CheckPointMenuItem.class).get(1));
		run(1);
		tapItemDialog(268435204);
		runUntil(CCNewGameLayer.class, 10);
		run(1);
		tapAt(60, 58);
		choose(131074);
		runUntil(CCMenuCoverLayer.class, 5);
	}
}

package com.vellavel.game;

import android.app.Activity;
import android.view.MotionEvent;

import com.vellavel.game.data.CheckpointCache;
import com.vellavel.game.dialog.CCGameResultDialog;
import com.vellavel.game.dialog.CCGameTeachingDialog;
import com.vellavel.game.dialog.CCItemUseDialog;
import com.vellavel.game.layer.CCNewGameLayer;
import com.vellavel.game.layer.object.CheckPointMenuItem;
import com.vellavel.game.model.PlayerStats;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.types.CGPoint;

/**
 * For the tests that play: the way from the start into a level of scene 1, the dialogs of a level,
 * the fruits in the air and a finger that slices them.
 */
abstract class LevelTestBase extends PurchaseTestBase {

	/**
	 * From the start into level 1-n through the level grid and the item dialog's "direct" button.
	 * A level after 1-1 is opened first as a pass of the one before it opens it (LevelResultSaver).
	 */
	protected CCNewGameLayer startLevel(int n) {
		// 268435204 is the tag of the item dialog's "direct" button, as in LevelSelectTest.
		return startLevel(1, n, 268435204);
	}

	/** From the start into level scene-n, through the item dialog's button with the tag (268435203 the item level). */
	protected CCNewGameLayer startLevel(int scene, int n, int button) {
		// Unlocked before the grid is reached, so the grid is built with level n open.
		CheckpointCache.initCache().setUnlocked(1, scene, n);
		toLevelGrid(scene);
		// The grid lists levels in order, level n at index n - 1; LevelSelectTest checks the
		// numbers.
		tap(all(CheckPointMenuItem.class).get(n - 1));
		run(1);
		tapItemDialog(button);
		CCNewGameLayer level = runUntil(CCNewGameLayer.class, 10);
		run(1);
		return level;
	}

	/** Taps the button with the tag on the item dialog on screen (CCItemUseDialog). */
	protected void tapItemDialog(int tag) {
		// The buttons sit in the dialog's first child, not in the dialog itself.
		tap(find(CCItemUseDialog.class, d -> true).getChildren().get(0).getChildByTag(tag));
	}

	/** Takes the item that the item dialog offers by buying it: its confirm, the notice, the SMS sent. */
	protected void buyOfferedItem() throws Exception {
		tapItemDialog(268435201);
		confirmPurchase();
		reportSms(Activity.RESULT_OK);
	}

	/** Skips the rule panels that open 1-1 (two, from the first) or 1-3 (the third). */
	protected void skipRulePanels(int first, int last) {
		CCGameTeachingDialog rules = find(CCGameTeachingDialog.class, d -> true);
		for (int i = first; i <= last; i++) {
			// Panel i holds its button under tag i, so the panel index and the tag must agree.
			tap(rules.getChildren().get(i).getChildByTag(i));
			run(0.5);
		}
	}

	/** The text of the level's countdown label (the one that reads "00:ss"). */
	protected String clock() {
		return find(CCLabelAtlas.class, l -> l.getString().startsWith("00:")).getString();
	}

	/** The fruits in the air: the shown children of the sheet that a play layer holds at z 5. */
	protected static List<CCNode> fruits(CCNode layer) {
		List<CCNode> out = new ArrayList<CCNode>();
		for (CCNode child : layer.getChildren()) {
			// Only sheets at z 5 hold fruits; a sheet at any other z is ignored.
			if (child instanceof CCSpriteSheet && child.getZOrder() == 5) {
				for (CCNode fruit : child.getChildren()) {
					if (fruit.getVisible()) {
						out.add(fruit);
					}
				}
			}
		}
		return out;
	}

	/** Runs until a fruit is in the air (at most the given seconds) and gives it. */
	protected CCNode nextFruit(CCNode layer, double maxSeconds) {
		for (double t = 0; t < maxSeconds && fruits(layer).isEmpty(); t += 0.05) {
			run(0.05);
		}
		// If no fruit appears in time, the list is empty and get(0) throws
		// IndexOutOfBoundsException.
		return fruits(layer).get(0);
	}

	/** A short stroke through the node from left to right, a frame per move. */
	protected void slice(CCNode node) {
		CGPoint c = worldCenter(node);
		// The stroke is 120 points wide and centred on the fruit.
		stroke(c.x - 60, c.x + 60, c.y);
	}

	/** A stroke along the line y from x1 to x2 in three moves, a frame apart. */
	protected void stroke(float x1, float x2, float y) {
		touch(MotionEvent.ACTION_DOWN, CGPoint.ccp(x1, y));
		for (int i = 1; i <= 3; i++) {
			run(0.017);
			// Moves land at thirds of the way. For x1 = 100 and x2 = 220, they fall at 140, 180
			// and 220. Each comes 17 ms (about one 60 fps frame) after the last.
			touch(MotionEvent.ACTION_MOVE, CGPoint.ccp(x1 + (x2 - x1) * i / 3, y));
		}
		run(0.017);
		touch(MotionEvent.ACTION_UP, CGPoint.ccp(x2, y));
		run(0.017);
	}

	/** Whether the fruit is a lychee (10015, frame Fruit_Lz_1.png). */
	protected static boolean isLychee(CCNode fruit) {
		// The frames are compared by identity with the cached frame, so only the cache's own frame
		// object matches.
		return ((CCSprite) fruit).displayedFrame() == CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame("Fruit_Lz_1.png");
	}

	/** The fruits in flight (not the halves of cut ones) above the buttons, lychees aside. */
	protected static List<CCNode> flying(CCNode layer) {
		List<CCNode> out = new ArrayList<CCNode>();
		for (CCNode fruit : fruits(layer)) {
			// Cut halves have no user data and are left out, as are fruits at or below y 150.
			if (fruit.getUserData() != null && fruit.getPosition().y > 150 && !isLychee(fruit)) {
				out.add(fruit);
			}
		}
		return out;
	}

	/** A lychee in the air, or null. */
	protected static CCNode lychee(CCNode layer) {
		for (CCNode fruit : fruits(layer)) {
			if (isLychee(fruit)) {
				return fruit;
			}
		}
		return null;
	}

	/**
	 * One stroke through each fruit of flying(layer), a frame at each, held through the fruits as
	 * they rise while hold says so and the level is not rated. Gives whether a lychee was out while
	 * the finger was down.
	 */
	protected boolean sweep(CCNode layer, BooleanSupplier hold) {
		boolean lychee = false;
		CGPoint at = null;
		int frames = 0;
		do {
			for (CCNode fruit : flying(layer)) {
				// A fruit cut earlier in this pass may already be off the sheet, and it is
				// skipped.
				if (fruit.getParent() != null) {
					lychee |= lychee(layer) != null;
					// The first touch goes down and the rest move, so the finger stays down across
					// fruits and frames. at keeps the last point for the lift.
					touch(at == null ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, at = worldCenter(fruit));
					run(0.017);
					lychee |= lychee(layer) != null;
				}
			}
			run(0.017);
			lychee |= at != null && lychee(layer) != null;
		} while (hold.getAsBoolean() && ++frames < 3000 && all(CCGameResultDialog.class).isEmpty() && all(CCItemUseDialog.class).isEmpty());
		// The finger is lifted only if it went down.
		if (at != null) {
			touch(MotionEvent.ACTION_UP, at);
			run(0.017);
		}
		return lychee;
	}

	/** Plays for the given seconds, slicing each fruit in the air once it is above the buttons. */
	protected void sliceEverything(CCNode layer, double seconds) {
		for (double t = 0; t < seconds; t += 0.1) {
			for (CCNode fruit : fruits(layer)) {
				// A fruit cut by an earlier stroke in this pass may already be off the sheet.
				if (fruit.getParent() != null && fruit.getPosition().y > 150) {
					slice(fruit);
				}
			}
			run(0.1);
		}
	}

	/** All the fruits cut so far, over the ids of the fruit table. */
	protected static int hits(PlayerStats stats) {
		int sum = 0;
		// Ids 10001 to 10017 are 17 fruits. Negative counts add nothing.
		for (int id = 10001; id <= 10017; id++) {
			sum += Math.max(0, stats.getHitCount(id));
		}
		return sum;
	}
}

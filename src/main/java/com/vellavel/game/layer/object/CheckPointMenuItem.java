/*
 * Draws one level checkpoint as a cocos2d menu item. The constructor builds everything at once
 * from an AnimationFrame: a point sprite that sets the item's size, with a level number, an
 * optional lock and up to three stars as its children. selected and unselected run short scale
 * actions under one shared tag, so each cancels the other before starting. removeSelf detaches all
 * sprites and drops the checkpoint reference.
 */
package com.vellavel.game.layer.object;

import com.vellavel.game.model.AnimationFrame;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;

public class CheckPointMenuItem extends CCMenuItem {

	private AnimationFrame checkPoint;

	private CCSprite pointSprite;

	private CCSprite lockSprite;
	private CCLabelAtlas levelLabel;
	private CCSprite[] starSprites;
	/**
	 * This stays 0 until setScaleFactor is called, and with 0 scaleUp would shrink the item to
	 * nothing.
	 */
	private float scaleFactor;

	public static CheckPointMenuItem create(Object rec, String selector,
			AnimationFrame checkPoint) {
		return new CheckPointMenuItem(rec, selector, checkPoint);
	}

	private CCSprite loadSprite(String name) {
		return CCSprite.sprite(loadFrame(name));
	}

	/**
	 * The view is built inside the constructor, so checkPoint must be non-null here.
	 */
	private CheckPointMenuItem(Object rec, String selector,
			AnimationFrame checkPoint) {
		super(rec, selector);

		setCheckPoint(checkPoint);

		buildView();
	}

	private void setCheckPoint(AnimationFrame checkPoint) {
		this.checkPoint = checkPoint;
	}

	/**
	 * The label shows getDuration as text, anchored bottom-centre at (73, 82) inside the point
	 * sprite and drawn above it at z 1.
	 */
	private void addLevelLabel(CCNode target) {
		levelLabel = CCLabelAtlas.label("", "number/New_Num_x_41x56.png", 41,
				56, '0');
		levelLabel.setAnchorPoint(0.5f, 0f);
		levelLabel.setPosition(73, 82);
		levelLabel.setString(String.valueOf(checkPoint.getDuration()));
		target.addChild(levelLabel, 1);
	}

	private CCSpriteFrame loadFrame(String name) {
		return CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(name);
	}

	private void addLockIcon(CCNode target) {
		// An unlock of 0 marks the level as locked, and the lock overlays everything at
		// Integer.MAX_VALUE.
		if (checkPoint.getUnlock() == 0) {
			lockSprite = loadSprite("CheckPoints_UI_Icon_Sp_Lock.png");
			lockSprite.setAnchorPoint(0.5f, 0.5f);
			lockSprite.setPosition(73, 82);
			target.addChild(lockSprite, Integer.MAX_VALUE);
		}

	}

	/**
	 * For example, a rating of 5 is capped to 3 stars, and a rating of 2 uses only (36, 43) and
	 * (78, 39). Stars draw at z 2, above the level label.
	 */
	private void addStars(CCNode target) {
		float[][] starPos = new float[][] { { 36, 43 }, { 78, 39 },
				{ 119, 34 } };
		// getStarRating gives the number of stars, capped at the three slots in starPos. A value of
		// zero or below leaves starSprites null.
		int count = checkPoint.getStarRating();
		count = count > 3 ? 3 : count;
		if (count > 0) {
			starSprites = new CCSprite[count];
			for (int i = 0; i < count; ++i) {
				starSprites[i] = loadSprite("CheckPoints_UI_Icon_Sp_Star.png");
				starSprites[i].setAnchorPoint(0.5f, 0.5f);
				starSprites[i].setPosition(starPos[i][0], starPos[i][1]);
				target.addChild(starSprites[i], 2);
			}
		}
	}

	/**
	 * checkPoint is cleared too, so getCheckPoint returns null once the item is removed.
	 */
	private void clearSprites() {
		if (lockSprite != null)
			lockSprite.removeSelf();

		if (levelLabel != null)
			levelLabel.removeSelf();

		if (pointSprite != null)
			pointSprite.removeSelf();

		if (starSprites != null) {
			for (CCSprite sprite : starSprites)
				if (sprite != null)
					sprite.removeSelf();
		}

		checkPoint = null;
		lockSprite = null;
		levelLabel = null;
		starSprites = null;
		pointSprite = null;
	}

	/**
	 * The point sprite is added and its size copied first, because the label, lock and stars are
	 * placed in its coordinates.
	 */
	private void buildView() {
		pointSprite = loadSprite("CheckPoints_UI_Btn_MuIm_Point.png");
		pointSprite.setAnchorPoint(0f, 0f);
		pointSprite.setVisible(true);
		this.addChild(pointSprite);
		setContentSize(pointSprite.getContentSize());
		addLevelLabel(pointSprite);
		addLockIcon(pointSprite);
		addStars(pointSprite);
	}

	/**
	 * The target is the current scale times scaleFactor. With factor 1.2, a scaleUp from scale 1
	 * aims at 1.2, and a second scaleUp without a scaleDown in between aims at 1.44.
	 */
	protected void scaleUp() {
		final int tag = -1061138430;
		stopAction(tag);
		CCAction action = CCScaleTo
				.action(0.05f, getScale() * scaleFactor);
		action.setTag(tag);
		runAction(action);
	}

	public void setScaleFactor(float scaleFactor) {
		this.scaleFactor = scaleFactor;
	}
	
	/**
	 * This always returns to scale 1 over 0.05 s, whatever scale scaleUp reached.
	 */
	protected void scaleDown() {
		final int tag = -1061138430;
		stopAction(tag);
		CCAction action = CCScaleTo.action(0.05f, 1);
		action.setTag(tag);
		runAction(action);
	}

	public AnimationFrame getCheckPoint() {
		return checkPoint;
	}

	@Override
	public void removeSelf() {
		super.removeSelf();
		clearSprites();

	}

	/**
	 * A hidden point sprite is shown again before the item grows.
	 */
	@Override
	public void selected() {
		super.selected();
		if (pointSprite != null && !pointSprite.getVisible()) {
			pointSprite.setVisible(true);
		}
		
		scaleUp();
		
	}

	@Override
	public void unselected() {
		super.unselected();
		if (pointSprite != null && !pointSprite.getVisible()) {
			pointSprite.setVisible(true);
		}
		
		scaleDown();
	}
}

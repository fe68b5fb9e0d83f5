/*
 * Shows a tutorial dialog in one of two modes, chosen by the step passed at construction. With
 * step -1 it builds three background panels that slide between off-screen and centre positions
 * taken from stepTable. Each panel has a skip button that moves its panel out and the next one in,
 * or closes the dialog after the last panel. Any other step shows one description image that pops
 * in with a scale bounce, then a looping hand animation; at step 3 these wait for an equip button
 * press. setProgress and setCallback supply the entering panel, the last panel and the external
 * listener that these paths read.
 */
package com.vellavel.game.dialog;

import android.view.MotionEvent;

import com.vellavel.game.action.CallbackAction;
import com.vellavel.game.layer.base.CCGameDialog;
import com.vellavel.game.util.AppLog;
import com.vellavel.game.util.LogicalHandleCallBack;
import com.vellavel.game.util.ScreenConfig;
import com.vellavel.game.util.UiHelper;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.ease.CCEaseExponentialOut;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCGameTeachingDialog extends CCGameDialog {
	// Position strategy per step for each background sprite; the sprite's user data holds its current step
	private static int[][] stepTable = new int[][] { new int[] { 2, 0, 3 },
			new int[] { 4, 0, 3 }, new int[] { 2, 0, 3 } };

	/**
	 * External listener run by fireCallback; it may stay null, in which case firing does nothing.
	 */
	private LogicalHandleCallBack callback;
	/**
	 * Filled only in step -1 mode and in panel order, so a skip button's tag is also its panel's
	 * index here and its row in stepTable.
	 */
	private ArrayList bgSprites = new ArrayList();
	private CCSprite descSprite;
	private CCSprite handSprite;
	/**
	 * index is the panel that slides in when the dialog is shown; count is the index of the last
	 * panel, so skipping from panel count closes the dialog.
	 */
	private int index;
	private int count;
	/**
	 * -1 selects panel mode; any other value picks the description image, and 3 also adds the
	 * equip button.
	 */
	int step;

	/**
	 * Maps a strategy to a point on an 800 by 480 area: 0 is the centre, 1 is just below the
	 * bottom edge, 2 just above the top, 3 just left of the left edge and 4 just right of the
	 * right edge. The anchor-scaled size puts the sprite's nearest edge on the screen edge; for
	 * height 300, anchor 0.5 and strategy 2, y = 150 + 480 = 630, so the bottom edge sits at 480.
	 * Any other strategy gives null.
	 */
	private CGPoint positionFor(CCSprite node, int strategy) {
		CGSize s = node.getContentSize();
		CGPoint anchor = node.getAnchorPoint();
		CGPoint loc;
		switch (strategy) {
		case 0:
			loc = CGPoint.ccp(400.0F, 240.0F);
			break;
		case 1:
			loc = CGPoint.ccp(400.0F, 0.0F - s.height * anchor.y);
			break;
		case 2:
			loc = CGPoint.ccp(400.0F, s.height * anchor.y + 480.0F);
			break;
		case 3:
			loc = CGPoint.ccp(0.0F - s.width * anchor.x, 240.0F);
			break;
		case 4:
			loc = CGPoint.ccp(s.width * anchor.x + 800.0F, 240.0F);
			break;
		default:
			loc = null;
		}
		return loc;
	}

	/**
	 * Slides the sprite over 0.5 s, with exponential-out easing over the whole sequence; a
	 * non-null callback is appended, so it runs only after the move ends.
	 */
	private void moveToStep(CCSprite sprite, int strategy, LogicalHandleCallBack callback) {
		CCMoveTo moveTo = CCMoveTo.action(0.5F, positionFor(sprite, strategy));
		sprite.runAction(CCEaseExponentialOut.action(callback == null ? CCSequence.actions(moveTo)
				: CCSequence.actions(moveTo, CallbackAction.create(callback))));
	}

	private void advanceStep(CCSprite bgSprite, int panelIndex,
			LogicalHandleCallBack callback) {
		// User data holds the panel's current column in stepTable, so each call moves it one
		// column on; panel 1 goes from strategy 4 (off right) to 0 (centre) to 3 (off left).
		int step = ((Integer) bgSprite.getUserData()).intValue() + 1;
		bgSprite.setUserData(step);
		moveToStep(bgSprite, stepTable[panelIndex][step], callback);
	}

	private void addBgSprites() {
		for (int i = 0; i < 3; i++) {
			CCSprite bgSprite = createSprite("GameTeah_Dialog_UI_Bg_"+ (i + 1) + ".png");

			// Every panel starts at column 0, the off-screen entry position in its stepTable row.
			bgSprite.setUserData(Integer.valueOf(0));
			bgSprite.setAnchorPoint(0.5F, 0.5F);
			bgSprite.setPosition(positionFor(bgSprite, stepTable[i][0]));

			bgSprites.add(bgSprite);

			CCMenuItemSprite btnSkip = CCMenuItemSprite.item(
					createSprite("GameTeah_Dialog_UI_Btn_Skip.png"),
					this,"btnSkip_CallBack");
			// The tag records the panel index so btnSkip_CallBack knows which panel and stepTable
			// row to advance.
			btnSkip.setTag(i);
			btnSkip.setAnchorPoint(0.5F, 0.5F);
			// This position is relative to the panel the button is added to.
			btnSkip.setPosition(253.0F, 30.0F);
			btnSkip.setSafePressMode(true);
			btnSkip.setSafeResponseTime(0.75F);
			btnSkip.setAnimPressMode(true, 0.75F);
			btnSkip.setPlaySoundEffect(262145);

			bgSprite.addChild(btnSkip);
		}
	}

	private void addDescSprite() {
		descSprite = createSprite("GameTeah_Dialog_UI_BgDesc_" + step + ".png");
		// Scale 0 keeps the image invisible until playDescAnimation bounces it in.
		descSprite.setScale(0.0F);
		descSprite.setAnchorPoint(0.5F, 0.5F);
		descSprite.setPosition(UiHelper.fractionOfSize(getContentSize(), 0.5F));

		// Only step 3 gets an equip button; at that step the press, not the end of the pop, fires
		// the callback and starts the hand.
		if (this.step == 3) {
			CCMenuItemSprite btnEquip = CCMenuItemSprite.item(
					createSprite("GameTeah_Dialog_UI_Btn_Equip.png"), this,
					"btnEquip_CallBack");

			btnEquip.setAnchorPoint(0.5F, 0.5F);
			btnEquip.setPosition(212.0F, 0.0F);
			btnEquip.setSafePressMode(true);
			btnEquip.setSafeResponseTime(0.75F);
			btnEquip.setAnimPressMode(true, 0.75F);
			btnEquip.setPlaySoundEffect(262145);

			descSprite.addChild(btnEquip);
		}
	}

	private void playDescAnimation() {
		if (descSprite != null) {
			// Scales from 0 to 0.5 and 1, overshoots to 1.25 and 1.075 with returns to 1, about
			// 0.42 s in all; touch is enabled only after the pop, then the advance callback runs.
			CCSequence animAction = CCSequence.actions(
							CCScaleTo.action(0.075F, 0.5F),
							CCScaleTo.action(0.075F, 1.0F),

							CCScaleTo.action(0.05F, 1.25F),
							CCScaleTo.action(0.075F, 1.0F),
							CCScaleTo.action(0.07F, 1.075F),
							CCScaleTo.action(0.075F, 1.0F),
							CallbackAction.create(createTouchToggleCallBack(true)),
							CallbackAction.create(createAdvanceCallback()));

			descSprite.runAction(animAction);
		}
	}

	private void addHandSprite() {
		handSprite = createSprite("GameTeah_Dialog_UI_AnimFrame_Hand_1.png");
		// Hidden until the hand loop fades it in; it is anchored at its top-left corner.
		handSprite.setOpacity(0);
		handSprite.setAnchorPoint(0.0F, 1.0F);
		handSprite.setPosition(188.0F, 397.0F);
	}

	/**
	 * Returns a callback that sets the sprite to a given frame; used to rewind the hand at the end
	 * of each loop.
	 */
	private LogicalHandleCallBack createFrameCallback(
			final CCSprite frameSprite, final CCSpriteFrame frame) {
		return new LogicalHandleCallBack() {
			@Override
			public void onCallback() {
				frameSprite.setDisplayFrame(frame);
			}
		};
	}

	final void playHandAnimation() {
		// Frames numbered 1 to 3, each shown for 0.25 s.
		ArrayList frames = getSpriteFrames("GameTeah_Dialog_UI_AnimFrame_Hand_", ".png", 1, 3);

		CCFadeIn fadeIn = CCFadeIn.action(0.25F);
		CCFadeOut fadeOut = CCFadeOut.action(0.25F);

		CCAnimate anim = CCAnimate.action(CCAnimation.animation("",0.25F, frames), true);

		// Each cycle fades in, plays the frames with easing, fades out and then resets to the
		// first frame, so the next cycle starts from it.
		CCRepeatForever animAction = CCRepeatForever.action(CCSequence
				.actions(fadeIn, CCEaseExponentialOut.action(anim), fadeOut,
						CallbackAction.create(createFrameCallback(handSprite,
								(CCSpriteFrame) frames.get(0)))));

		handSprite.runAction(animAction);
	}

	private LogicalHandleCallBack createAdvanceCallback() {
		return new LogicalHandleCallBack() {
			@Override
			public void onCallback() {
				// Step 3 is left out because btnEquip_CallBack fires the callback and starts the
				// hand after the equip press.
				if (step != 3) {
					fireCallback();
					playHandAnimation();
				}
			}
		};
	}

	public static CCGameTeachingDialog create(CCLayer layer, int step) {
		return new CCGameTeachingDialog(layer, step);
	}

	/**
	 * The step is set before initFrameCache and attachChildren because both branch on it to build
	 * either the panels or the description and hand.
	 */
	protected CCGameTeachingDialog(CCLayer layer, int step) {
		super(layer);
		setContentSize(ScreenConfig.designSize);
		setStep(step);
		initFrameCache();
		attachChildren();
	}

	public void setStep(int step) {
		this.step = step;
	}

	public void setProgress(int index, int count) {
		this.index = index;
		this.count = count;
	}

	public void setCallback(LogicalHandleCallBack callback) {
		this.callback = callback;
	}

	@Override
	protected void playShowAnimation() {
		fireStartCallBack();
		// Panel mode moves panel index from column 0 to its centre position and enables touch once
		// it arrives; every other step pops the description.
		switch (step) {
		case -1: {
			advanceStep((CCSprite) bgSprites.get(index), index, createTouchToggleCallBack(true));
			break;
		}
		default:
			playDescAnimation();
		}
	}

	public void btnEquip_CallBack(Object sender) {
		try {
			((CCMenuItemSprite) sender).setVisible(false);
			fireCallback();
			playHandAnimation();
		} catch (Exception ex) {
			AppLog.logException(ex);
		}
	}

	public void btnSkip_CallBack(Object sender) {
		try {
			CCMenuItemSprite btn = (CCMenuItemSprite) sender;
			int current = btn.getTag();
			int next = current + 1;
			CCSprite currentSprite = (CCSprite) btn.getParent();
			// With count 2, skip on panel 1 gives next 2, so panel 1 leaves while panel 2 enters.
			// Skip on panel 2 gives next 3 >= 3, so touch is disabled and panel 2 moves out before
			// the dialog cancels.
			if (next >= this.count + 1) {
				setIsTouchEnabled(false);
				advanceStep(currentSprite, current, createCancelCallBack());
			} else {
				CCSprite nextSprite = (CCSprite) bgSprites.get(next);
				// The pressed panel itself moves to its exit step while the following panel moves
				// in.
				advanceStep(currentSprite, current, null);
				advanceStep(nextSprite, next, null);
			}
		} catch (Exception ex) {
			AppLog.logException(ex);
		}
	}

	@Override
	public void cancel() {
		super.cancel();
	}

	@Override
	public void callback_selector_showCancelAnimation() {
		super.callback_selector_showCancelAnimation();
		fireEndCallBack();
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		try {
			// Touches go to the panels and, when the description has children such as the equip
			// button, to it as well; exceptions are logged so the superclass handler still runs.
			dispatchTouchToCollection(bgSprites, event);

			if ((descSprite != null) && (descSprite.getChildren() != null)) {
				dispatchTouchToNodes(event, new CCNode[] { descSprite });
			}
		} catch (Exception ex) {
			AppLog.logException(ex);
		}
		return super.ccTouchesBegan(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		try {
			dispatchTouchToCollection(bgSprites, event);
			if ((descSprite != null) && (descSprite.getChildren() != null)) {
				dispatchTouchToNodes(event, new CCNode[] { descSprite });
			}
		} catch (Exception e) {
			AppLog.logException(e);
		}
		return super.ccTouchesEnded(event);
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		try {
			dispatchTouchToCollection(bgSprites, event);
			if ((descSprite != null) && (descSprite.getChildren() != null)) {
				dispatchTouchToNodes(event, new CCNode[] { descSprite });
			}
		} catch (Exception e) {
			AppLog.logException(e);
		}
		return super.ccTouchesMoved(event);
	}

	@Override
	protected void playCancelAnimation() {
		// Goes straight to the finishing selector, so the dialog closes without a closing
		// animation of its own and still fires the end callback.
		callback_selector_showCancelAnimation();
	}

	@Override
	protected void releaseResources() {
	}

	@Override
	protected void initLayout() {
		addSpriteFrames("UI/GameTeah_Dialog.plist");
	}

	protected void initFrameCache() {
		switch (step) {
		case -1:
			addBgSprites();
			break;
		default:
			addDescSprite();
			addHandSprite();
		}
	}

	protected void attachChildren() {
		switch (step) {
		case -1:
			// Panels are added at the highest z-order so they draw above the dialog's other
			// children.
			addChildren(bgSprites, Integer.MAX_VALUE);
			break;
		default:
			addChild(descSprite, 1);
			// The hand draws above the description image.
			addChild(handSprite, 2);
		}
	}

	public void fireCallback() {
		if (callback != null)
			callback.onCallback();
	}
}

/*
 * Shows a help box whose whole face is one button: a tap anywhere on it disables that button and
 * the layer's touch, then cancel() starts the closing animation, and when that animation's
 * callback runs, the end callback is fired to listeners. The button receives touches only because
 * each touch handler forwards the event to frameSprite's children before passing it to the base
 * dialog.
 */
package com.vellavel.game.dialog;

import android.view.MotionEvent;

import com.vellavel.game.layer.base.CCGameDialog;
import com.vellavel.game.util.AppLog;
import com.vellavel.game.util.UiHelper;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.types.CGSize;

public class CCGameHelpDialog extends CCGameDialog {
	/**
	 * addBackground runs before initFrameCache, which is empty in this class, so the box and its
	 * button exist as soon as create returns.
	 */
	protected CCGameHelpDialog(CCLayer parent) {
		super(parent);
		addBackground();
		initFrameCache();
	}
	
	public static CCGameHelpDialog create(CCLayer parent) {
		return new CCGameHelpDialog(parent);
	}
	
	/**
	 * Turning off both the button and the layer's touch before cancel() keeps a second tap from
	 * starting another close while the animation plays.
	 */
	public void btnBg_CallBack(Object sender) {
		try {
			((CCMenuItemSprite)sender).setIsEnabled(false);
			setIsTouchEnabled(false);
			cancel();
		} catch(Exception ex) {
			AppLog.logException(ex);
		}
	}
	
	@Override
	public void callback_selector_showCancelAnimation() {
		// The base handling finishes first, and only then are listeners told that the dialog has
		// ended.
		super.callback_selector_showCancelAnimation();
		fireEndCallBack();
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent e) {
		try {
			// btnBg sits on frameSprite rather than in a menu, so this forwarding is how it sees
			// the touch; a failure is only logged, so the base handler still runs.
			dispatchTouchToChildren(frameSprite, e);
		} catch(Exception ex) {
			AppLog.logException(ex);
		}
		return super.ccTouchesBegan(e);
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent e) {
		try {
			dispatchTouchToChildren(frameSprite, e);
		} catch(Exception ex) {
			AppLog.logException(ex);
		}
		return super.ccTouchesEnded(e);
	}
	
	@Override
	public boolean ccTouchesMoved(MotionEvent e) {
		try {
			dispatchTouchToChildren(frameSprite, e);
		} catch(Exception ex) {
			AppLog.logException(ex);
		}
		return super.ccTouchesMoved(e);
	}

	@Override
	protected void initLayout() {
		addSpriteFrames("UI/GameHelp_Dialog_UI.plist");
	}
	
	@Override
	protected void releaseResources() {
		
	}
	
	protected void initFrameCache() {
		
	}
	
	protected void addBackground() {
		initSprite("GameHelp_Dialog_UI_Box.png");
		CGSize s = getContentSizeRef();
		// the whole box acts as a button that closes the dialog
		CCMenuItemSprite btnBg = CCMenuItemSprite.item(
				createSprite("GameHelp_Dialog_UI_Box.png"), this, "btnBg_CallBack");
		// Centred at half the box's content size, a button made from the same frame covers the box
		// exactly; for a 400x300 box it sits at (200, 150), and z -1 keeps it under frameSprite's
		// other children.
		btnBg.setAnchorPoint(0.5f, 0.5f);
		btnBg.setPosition(UiHelper.fractionOfSize(s, 0.5f));
		btnBg.setSafePressMode(true);
		btnBg.setSafeResponseTime(0.75f);
		btnBg.setPlaySoundEffect(262145);
		frameSprite.addChild(btnBg, -1);
	}
}

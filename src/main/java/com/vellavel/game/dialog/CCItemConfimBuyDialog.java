/*
 * Asks the player to confirm a purchase with yes and no buttons placed on the dialog frame. A
 * press disables the pressed button and the dialog's touch, stores the button's tag as the result
 * and cancels the dialog. When the cancel finishes, callback_selector_showCancelAnimation disables
 * touch on the parent layer and runs the yes or no callback that matches the stored tag. Touch
 * events are passed to the two buttons by hand.
 */
package com.vellavel.game.dialog;

import android.view.MotionEvent;

import com.vellavel.game.layer.base.CCGameDialog;
import com.vellavel.game.util.AppLog;
import com.vellavel.game.util.LogicalHandleCallBack;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemSprite;

public class CCItemConfimBuyDialog extends CCGameDialog {

	private LogicalHandleCallBack yesCallback;
	private CCMenuItemSprite yesButton;
	private LogicalHandleCallBack noCallback;
	private CCMenuItemSprite noButton;
	/**
	 * Holds the tag of the pressed button; it stays 0 if the dialog closes without a press, and
	 * then neither callback runs.
	 */
	private int result;

	private void setResult(int result) {
		this.result = result;
	}

	private void createYesButton() {
		yesButton = CCMenuItemSprite.item(
				createSprite("ItemUse_Dialog_UI_Btn_Yes.png"), this,
				"inDialogMenuBtns_CallBack");
		yesButton.setAnchorPoint(0.5F, 0.5F);
		yesButton.setPosition(90.0F, 45.0F);
		yesButton.setSafePressMode(true);
		yesButton.setSafeResponseTime(0.75F);
		yesButton.setAnimPressMode(true, 0.75F);
		// The same constant is matched in callback_selector_showCancelAnimation to choose fireYes;
		// the no button's tag selects fireNo the same way.
		yesButton.setTag(265080001);
		yesButton.setPlaySoundEffect(262145);
	}

	private void createNoButton() {
		noButton = CCMenuItemSprite.item(
				createSprite("ItemUse_Dialog_UI_Btn_No.png"), this,
				"inDialogMenuBtns_CallBack");
		noButton.setAnchorPoint(0.5F, 0.5F);
		noButton.setPosition(340.0F, 45.0F);
		noButton.setSafePressMode(true);
		noButton.setSafeResponseTime(0.75F);
		noButton.setAnimPressMode(true, 0.75F);
		noButton.setTag(265080002);

		noButton.setPlaySoundEffect(262145);
	}

	public static CCItemConfimBuyDialog create(CCLayer parentLayer) {
		return new CCItemConfimBuyDialog(parentLayer);
	}

	/**
	 * The buttons are created in initFrameCache before attachButtons adds them to frameSprite, so
	 * these calls must keep this order.
	 */
	protected CCItemConfimBuyDialog(CCLayer parentLayer) {
		super(parentLayer);

		initFrameCache();
		attachButtons();
	}

	public void setYesCallback(LogicalHandleCallBack callback) {
		this.yesCallback = callback;
	}

	public void setNoCallback(LogicalHandleCallBack callback) {
		this.noCallback = callback;
	}

	@Override
	public void callback_selector_showCancelAnimation() {
		CCLayer parentLayer = this.parentLayer;

		super.callback_selector_showCancelAnimation();

		parentLayer.setIsTouchEnabled(false);
		// The chosen callback runs only after the superclass cancel step, not at the moment of the
		// press.
		switch (this.result) {
		case 265080001:
			fireYes();
			break;
		case 265080002:
			fireNo();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		try {
			// Buttons receive touches directly; exceptions are logged so the superclass handler
			// still runs.
			dispatchTouchToItems(event, new CCMenuItem[] { yesButton,
					noButton });
		} catch (Exception e) {
			AppLog.logException(e);
		}
		return super.ccTouchesBegan(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		try {
			dispatchTouchToItems(event, new CCMenuItem[] { yesButton,
					noButton });
		} catch (Exception e) {
			AppLog.logException(e);
		}
		return super.ccTouchesEnded(event);
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		try {
			dispatchTouchToItems(event, new CCMenuItem[] { yesButton,
					noButton });
		} catch (Exception e) {
			AppLog.logException(e);
		}
		return super.ccTouchesMoved(event);
	}

	@Override
	protected void releaseResources() {
		// Detaches both buttons from their parent and drops the references.
		if (noButton != null) {
			noButton.removeSelf();
		}

		if (yesButton != null) {
			yesButton.removeSelf();
		}

		noButton = null;
		yesButton = null;
	}

	@Override
	protected void initLayout() {
		addSpriteFrames("UI/ItemUse_Dialog_UI.plist");
	}

	protected void initFrameCache() {
		initSprite("ItemUse_Dialog_UI_Box_Gmzcqr.png");
		createYesButton();
		createNoButton();
	}

	protected void attachButtons() {
		// The positions (90,45) and (340,45) are relative to frameSprite.
		frameSprite.addChild(this.yesButton);
		frameSprite.addChild(this.noButton);
	}

	public void inDialogMenuBtns_CallBack(Object sender) {
		try {
			CCMenuItemSprite pressedButton = (CCMenuItemSprite) sender;

			// Disabling the button and the dialog's touch keeps a second press from overwriting
			// result before the cancel completes.
			pressedButton.setIsEnabled(false);
			setIsTouchEnabled(false);
			setResult(pressedButton.getTag());
			cancel();
		} catch (Exception e) {
			AppLog.logException(e);
		}
	}

	public void fireYes() {
		// A null callback is ignored.
		if (this.yesCallback != null)
			this.yesCallback.onCallback();
	}

	public void fireNo() {
		if (this.noCallback != null)
			this.noCallback.onCallback();
	}
}

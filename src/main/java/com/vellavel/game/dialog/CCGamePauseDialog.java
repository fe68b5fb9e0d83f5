/*
 * Shows the pause box with continue, menu and exit buttons, each carrying an int tag in its user
 * data. A tap disables that button and the layer's touch, stores the tag, logs a banner event on
 * the parent game layer and calls cancel(). When the cancel animation finishes, listeners receive
 * the tag, and for the menu or exit tag a new scene is shown. The parent must be a CCGameLayer,
 * since both reporting and scene switching cast it.
 */
package com.vellavel.game.dialog;

import android.view.MotionEvent;

import com.vellavel.game.layer.CCCheckPointsLayer;
import com.vellavel.game.layer.CCClcModeGameLayer;
import com.vellavel.game.layer.CCMenuCoverLayer;
import com.vellavel.game.layer.base.CCGameDialog;
import com.vellavel.game.layer.base.CCGameLayer;
import com.vellavel.game.util.AppLog;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.types.CGPoint;

public class CCGamePauseDialog extends CCGameDialog {
	/**
	 * Holds the tag of the button that closed the dialog, one of 65537, 131074 or 196611 as set by
	 * the init methods; it is read once the cancel animation ends.
	 */
	private int selectedButton;
	private CCMenuItemSprite continueButton;
	private CCMenuItemSprite menuButton;
	private CCMenuItemSprite exitButton;
	
	/**
	 * The constructor calls onOpened itself, so the buttons are built and attached to frameSprite
	 * before create returns.
	 */
	protected CCGamePauseDialog(CCLayer parent) {
		super(parent);
		onOpened();
	}

	public static CCGamePauseDialog create(CCLayer parent) {
		return new CCGamePauseDialog(parent);
	}
	
	@Override
	protected void onOpened() {
		initFrameCache();
		addButtons();
	}

	/**
	 * A tag outside the three cases logs nothing. If the cast throws, btns_CallBack catches it,
	 * but cancel() is then skipped.
	 */
	private void reportButtonEvent(int tag) {
		CCGameLayer layer = (CCGameLayer)parentLayer;
		switch(tag) {
		case 65537: 
			layer.logBanner("游戏暂停框_继续");
			break;
		case 131074: 
			layer.logBanner("游戏暂停框_主页");
			break;
		case 196611: 
			layer.logBanner("游戏暂停框_退出");
			break;
		}
	}
	
	public void btns_CallBack(Object sender) {
		try {
			CCMenuItemSprite btn = (CCMenuItemSprite)sender;
			btn.setIsEnabled(false);
			setIsTouchEnabled(false);
			// The tag is the Integer stored by setUserData in the init methods; an item with any
			// other kind of user data would fail this cast.
			setSelectedButton(((Integer)btn.getUserData()).intValue());
			reportButtonEvent(getSelectedButton());
			cancel();
		} catch(Exception ex) {
			AppLog.logException(ex);
		}
	}
	
	@Override
	public void callback_selector_showCancelAnimation() {
		// parentLayer is copied before the base call, so the follow-up uses the layer the dialog
		// was opened on, whatever the base call does to the field.
		CCLayer parent = parentLayer;
		super.callback_selector_showCancelAnimation();
		// Listeners get the tag first; for the continue tag nothing else follows, so resuming play
		// is left to them.
		notifyCallBack(new Object[] { selectedButton });
		showFollowUpLayer(selectedButton, parent);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent e) {
		try {
			// The buttons live on frameSprite, not in a menu, so every touch phase is handed to
			// these three items directly before the base handler sees it.
			dispatchTouchToItems(e, new CCMenuItem[] {
				continueButton, menuButton, exitButton
			});
		} catch(Exception ex) {
			AppLog.logException(ex);
		}
		return super.ccTouchesBegan(e);
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent e) {
		try {
			dispatchTouchToItems(e, new CCMenuItem[] {
				continueButton, menuButton, exitButton
			});
		} catch(Exception ex) {
			AppLog.logException(ex);
		}
		return super.ccTouchesEnded(e);
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent e) {
		try {
			dispatchTouchToItems(e, new CCMenuItem[] {
				continueButton, menuButton, exitButton
			});
		} catch(Exception ex) {
			AppLog.logException(ex);
		}
		return super.ccTouchesMoved(e);
	}

	@Override
	protected void releaseResources() {
		// Each button is detached before its field is cleared; the null checks let this run when
		// the buttons were never made or were already released.
		if(continueButton != null) {
			continueButton.removeSelf();
		}
		if(menuButton != null) {
			menuButton.removeSelf();
		}
		if(exitButton != null) {
			exitButton.removeSelf();
		}
		continueButton = null;
		menuButton = null;
		exitButton = null;
	}
	
	@Override
	protected void initLayout() {
		addSpriteFrames("UI/GamePauseDailog_UI.plist");
	}

	protected void initFrameCache() {
		initSpriteWithMask("GamePauseDailog_UI_Box.png", 0.5f);
		initContinueButton();
		initMenuButton();
		initExitButton();
		// this mode has no exit button: the menu button takes its place
		if(parentLayer instanceof CCClcModeGameLayer) {
			// The exit button is only hidden, not removed, so addButtons still attaches it; the
			// menu button moves from (253, 181) to the exit button's (403, 181).
			CGPoint pos = exitButton.getPosition();
			exitButton.setVisible(false);
			menuButton.setPosition(pos);
		}
	}
	
	protected void addButtons() {
		// All three buttons go on frameSprite at z 10.
		frameSprite.addChildren(10, continueButton, menuButton, exitButton);
	}
	
	private void initContinueButton() {
		continueButton = CCMenuItemSprite.item(
				createSprite("GamePauseDailog_UI_Btn_Continute.png"), this, "btns_CallBack");
		// The tag set here is what btns_CallBack reads back; positions are in frameSprite
		// coordinates, 150 apart on y 181: 103, 253 and 403.
		continueButton.setUserData(65537);
		continueButton.setAnchorPoint(0.5f, 0.5f);
		continueButton.setPosition(103.0f, 181.0f);
		continueButton.setSafePressMode(true);
		continueButton.setSafeResponseTime(0.75f);
		continueButton.setAnimPressMode(true, 0.75f);
		continueButton.setPlaySoundEffect(262145);
	}
	
	private void initMenuButton() {
		menuButton = CCMenuItemSprite.item(
				createSprite("GamePauseDailog_UI_Btn_Menu.png"), this, "btns_CallBack");
		menuButton.setUserData(131074);
		menuButton.setAnchorPoint(0.5f, 0.5f);
		menuButton.setPosition(253.0f, 181.0f);
		menuButton.setSafePressMode(true);
		menuButton.setSafeResponseTime(0.75f);
		menuButton.setAnimPressMode(true, 0.75f);
		menuButton.setPlaySoundEffect(262145);
	}
	
	private void initExitButton() {
		exitButton = CCMenuItemSprite.item(
				createSprite("GamePauseDailog_UI_Btn_Exit.png"), this, "btns_CallBack");
		exitButton.setUserData(196611);
		exitButton.setAnchorPoint(0.5f, 0.5f);
		exitButton.setPosition(403.0f, 181.0f);
		exitButton.setSafePressMode(true);
		exitButton.setSafeResponseTime(0.75f);
		exitButton.setAnimPressMode(true, 0.75f);
		exitButton.setPlaySoundEffect(262145);
	}
	
	public void setSelectedButton(int selectedButton) {
		this.selectedButton = selectedButton;
	}
	
	public int getSelectedButton() {
		return selectedButton;
	}
	
	/**
	 * Only the menu tag (CCMenuCoverLayer) and the exit tag (CCCheckPointsLayer) switch scenes;
	 * the continue tag or any other value shows nothing. The new layer takes the game layer's
	 * banner name as its page name.
	 */
	public void showFollowUpLayer(int buttonTag, CCLayer caller) {
		CCGameLayer layer = (CCGameLayer)caller;
		switch(buttonTag) {
		case 131074: {
			CCMenuCoverLayer mclayer = CCMenuCoverLayer.getInstance();
			mclayer.setPageName(layer.getBannerName());
			showAsScene(mclayer);
			break;
		}
		case 196611: {
			CCCheckPointsLayer cplayer = CCCheckPointsLayer.getInstance();
			cplayer.setPageName(layer.getBannerName());
			showAsScene(cplayer);
			break;
		}
		}
	}
}

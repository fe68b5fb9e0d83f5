/*
 * Runs a store screen that shows up to five items from the user item cache, each a CCStoreMenuItem
 * whose tagged child buttons all route through storeMenuItem_CallBack. Buying goes to SMS billing
 * with a StoreItemCallback built from this layer and the tapped item; the package-private
 * onPurchase methods handle the outcomes. Upgrade, equip and successful purchase each write the
 * item cache, refresh the menu item, show a message and enable touch again. equipMode must be set
 * before initUI, because it drives the item masks and gates the back button. In equip mode with
 * pending game data, back starts a new game instead of returning to the cover layer.
 */
package com.vellavel.game.layer;

import android.view.MotionEvent;

import com.vellavel.game.data.GamePrefs;
import com.vellavel.game.data.UserItemDao;
import com.vellavel.game.database.DbUtil;
import com.vellavel.game.layer.base.CCGameLayer;
import com.vellavel.game.layer.object.CCStoreMenuItem;
import com.vellavel.game.model.ItemState;
import com.vellavel.game.model.PlayerStats;
import com.vellavel.game.sdk.slot.ProductSlotMapper;
import com.vellavel.game.sdk.third.channel.ChannelCodeMapper;
import com.vellavel.game.sdk.third.sms.SmsBilling;
import com.vellavel.game.util.AppLog;
import com.vellavel.game.util.UserActionLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class CCGameStoreLayer extends CCGameLayer {
	private static CCGameStoreLayer instance;
	private CCSprite bgSprite, titleBox;
	private boolean equipMode;
	/**
	 * Raw list of CCStoreMenuItem in creation order, used for touch dispatch, selection search and
	 * hint handling.
	 */
	private List menuItems = new ArrayList();
	/**
	 * Read only by backBtn_CallBack, and only in equip mode.
	 */
	private PlayerStats pendingGameData;

	public static CCGameStoreLayer getInstance() {
		if (instance == null) {
			instance = new CCGameStoreLayer();
		}
		return instance;
	}

	private void handleItemAction(CCStoreMenuItem menuItem) {
		try {
			// A value of 0 starts an SMS purchase, 1 or 2 goes to handleIdle, and any other value
			// does nothing here.
			switch (UserActionLog.unsetId) {
			case 0:
				purchaseBySms(menuItem);
				break;
			case 1:
			case 2:
				handleIdle(menuItem);
				break;
			default:
			}
		} catch (Exception e) {
			AppLog.logException(e);
		}
	}

	private void purchaseBySms(CCStoreMenuItem menuItem) {
		StoreItemCallback callback = new StoreItemCallback(this, menuItem);
		// The billing channel is derived from the item's data.
		int channel = ChannelCodeMapper.codeToChannel(menuItem.getData());
		SmsBilling.getInstance().showBilling(callback, channel);
	}

	private void handleIdle(CCStoreMenuItem menuItem) {
	}

	void onPurchaseSuccess(CCStoreMenuItem menuItem) {
		try {
			boolean updateResult = false;
			UserItemDao itemDao = UserItemDao.initCache();
			ItemState item = menuItem.getData();
			// Quantity 1 sets now-use to 3 and quantity 2 sets hold to 1. Any other quantity
			// writes nothing and logs false, yet the rest of the success flow still runs.
			switch (item.getQuantity()) {
			case 1:
				updateResult = itemDao.setNowUse(item, 3);
				break;
			case 2:
				updateResult = itemDao.setHold(item, 1);
				break;
			default:
			}
			DbUtil.logMessage("Update [user_item] data is " + updateResult);
			menuItem.refresh(item);
			notifyActivity("已获得【" + item.getName() + "】!!!");
			setIsTouchEnabled(true);

			// The item maps to a slot, which is applied with 0, and flag 300017 is marked
			// completed.
			int slot = ProductSlotMapper.codeToSlot(item);
			logBannerPair("RMBBUY_", "【" + item.getName() + "】");
			ProductSlotMapper.getInstance().applySlotPair(slot, 0);
			GamePrefs.getInstance().markCompleted(this, 300017, true);
		} catch (Exception e) {
			AppLog.logException(e);
		}
	}

	/**
	 * Failure shows a message and logs it; a cancel (below) only logs. Both enable touch again.
	 */
	void onPurchaseFailed(CCStoreMenuItem menuItem) {
		try {
			ItemState item = menuItem.getData();
			notifyActivity("购买失败");
			setIsTouchEnabled(true);
			logBannerPair("RMBBUY_", "购买失败" + "_" + "【" + item.getName() + "】");
		} catch (Exception e) {
			AppLog.logException(e);
		}
	}

	void onPurchaseCancelled(CCStoreMenuItem menuItem) {
		try {
			ItemState item = menuItem.getData();
			setIsTouchEnabled(true);
			logBannerPair("RMBBUY_", "购买取消" + "_" + "【" + item.getName() + "】");
		} catch (Exception e) {
			AppLog.logException(e);
		}
	}

	private void upgradeItem(CCStoreMenuItem menuItem) {
		UserItemDao itemDao = UserItemDao.initCache();
		ItemState item = menuItem.getData();
		// The message shows "MAX" when the item is at maximum level, otherwise the number; level 3
		// gives "Lv 3".
		boolean updateResult = itemDao.setNowLevel(item, 1);
		DbUtil.logMessage("Update [user_item] data is " + updateResult);
		menuItem.refresh(item);
		String msg = "升级成功,【" + item.getName() + "】"
				+ "等级为Lv "
				+ (item.isMaxLevel() ? "MAX" : Integer.valueOf(item
						.getLevel()));
		notifyActivity(msg);
		logBanner(msg);
		setIsTouchEnabled(true);
	}

	private void equipItem(CCStoreMenuItem menuItem) {
		// The in-use state is swapped between the first item whose data is selected and the tapped
		// item. The previously selected item is redrawn only outside equip mode.
		CCStoreMenuItem selected = findSelectedItem();
		ItemState selectedData = selected.getData();
		ItemState item = menuItem.getData();
		boolean updateResult = UserItemDao.initCache().swapInUse(selectedData, item);
		DbUtil.logMessage("Update [user_item] data is " + updateResult);
		if (!this.equipMode) {
			selected.refresh(selectedData);
		}
		menuItem.refresh(item);
		String msg = "【" + item.getName() + "】" + "已成功装备!!!";
		notifyActivity(msg);
		logBanner(msg);
		setIsTouchEnabled(true);
	}

	private void selectNextItem(CCStoreMenuItem menuItem) {
		// Plays the hint on the tapped item, then stops the icon of the first item in the list
		// whose icon is shown, which may be the tapped one itself.
		menuItem.playIconHint();
		for (Object object : this.menuItems) {
			CCStoreMenuItem storeItem = (CCStoreMenuItem) object;
			if (!storeItem.isIconHidden()) {
				storeItem.stopIcon();
				break;
			}
		}
	}

	private void initBackground() {
		this.bgSprite = createSprite("Bg_Shared_XX_Frame.png");
		this.bgSprite.setAnchorPoint(0.0F, 0.0F);
		this.bgSprite.setPosition(0.0F, 0.0F);
	}

	private void initTitle() {
		this.titleBox = createSprite("GameStore_UI_Box_Top.png");
		// Anchored top-left at y 480, so the box hangs from the top edge; the title and back
		// button use its local coordinates.
		this.titleBox.setAnchorPoint(0.0F, 1.0F);
		this.titleBox.setPosition(0.0F, 480.0F);

		CCSprite title = createSprite("GameStore_UI_Icon_Title.png");
		title.setAnchorPoint(0.5F, 0.5F);
		title.setPosition(400.0F, 80.0F);

		CCMenuItemSprite backBtn = CCMenuItemSprite.item(
				createSprite("GameStore_UI_Btn_MuIm_Back.png"), this,
				"backBtn_CallBack");
		backBtn.setAnchorPoint(0.5F, 0.5F);
		backBtn.setPosition(40.0F, 73.0F);
		backBtn.setAnimPressMode(true, 0.75F);
		backBtn.setPlaySoundEffect(327681);
		this.titleBox.addChild(backBtn);
		this.titleBox.addChild(title);
	}

	private void initMenuItems() {
		UserItemDao itemsDao = UserItemDao.initCache();
		List items = itemsDao.findByIds(UserItemDao.itemIds);
		// Fixed positions for at most five store items. The list from findByIds must not exceed
		// this, or itemPositions[index] is indexed out of range.
		CGPoint[] itemPositions = {CGPoint.ccp(103.0F, 301.0F),
				CGPoint.ccp(400.0F, 301.0F), CGPoint.ccp(689.0F, 315.0F),
				CGPoint.ccp(281.0F, 107.0F), CGPoint.ccp(564.0F, 110.0F) };
		int index = 0;
		for (Object object : items) {
			ItemState item = (ItemState) object;
			CCStoreMenuItem menuItem = CCStoreMenuItem.create(this,
					"storeMenuItem_CallBack", item);
			menuItem.setAnchorPoint(0.5F, 0.5F);
			menuItem.setPosition(itemPositions[index]);
			menuItem.addAllParts();
			// Positions 2 and 4 get corner icon style 2; all the others get 1.
			menuItem.addCornerIcon(index == 2 || index == 4 ? 2 : 1);
			// In equip mode every item except type 600006 is masked.
			menuItem.setMaskVisible(item.getType() != 600006 && this.equipMode);
			this.menuItems.add(menuItem);
			index++;
		}
	}

	/**
	 * Returns the first item whose data is selected, or null if none is.
	 */
	private CCStoreMenuItem findSelectedItem() {
		CCStoreMenuItem selectedItem = null;
		for (Iterator iterator = this.menuItems.iterator(); iterator.hasNext();) {
			CCStoreMenuItem item = (CCStoreMenuItem) iterator.next();
			if (item.getData().isSelected()) {
				selectedItem = item;
				break;
			}
		}
		return selectedItem;
	}

	/**
	 * The level, stage and game mode are copied from the argument into a fresh object. A null
	 * argument leaves the previous pending data untouched.
	 */
	public void setPendingGameData(PlayerStats gameData) {
		if (gameData != null) {
			this.pendingGameData = new PlayerStats();
			this.pendingGameData.setLevelIndex(gameData.getLevelIndex());
			this.pendingGameData.setStageIndex(gameData.getStageIndex());
			this.pendingGameData.setGameMode(gameData.getGameMode());
		}
	}

	@Override
	protected void initData() {
	}

	/**
	 * Read by initMenuItems and backBtn_CallBack, so it must be set before the layer is built.
	 */
	public void setEquipMode(boolean equipMode) {
		this.equipMode = equipMode;
	}

	public void backBtn_CallBack(Object pSender) {
		try {
			CCMenuItemSprite item = (CCMenuItemSprite) pSender;
			// In equip mode, leaving is blocked until item 600006 reports inUse 1.
			if (this.equipMode) {
				ItemState weapon = UserItemDao.initCache().findById(600006);
				if (weapon.getInUse() != 1) {
					notifyActivity("请更换武器【" + weapon.getName() + "】");
					return;
				}
			}

			item.setIsEnabled(false);
			setIsTouchEnabled(false);

			if (this.equipMode && this.pendingGameData != null) {
				CCNewGameLayer gameLayer = CCNewGameLayer.getInstance();
				gameLayer.setPageName(getBannerName());
				// Stage comes before level here, and mode 2 becomes the boolean flag.
				gameLayer.setLevelParams(this.pendingGameData.getStageIndex(),
						this.pendingGameData.getLevelIndex(),
						this.pendingGameData.getGameMode() == 2);
				replaceSceneWithFade(gameLayer);
			} else {
				CCMenuCoverLayer coverLayer = CCMenuCoverLayer.getInstance();
				coverLayer.setPageName(getBannerName());
				replaceSceneWithFade(coverLayer);
			}
		} catch (Exception e) {
			AppLog.logException(e);
		}
	}

	@Override
	protected void initUI() {
		initBackground();
		initTitle();
		initMenuItems();
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		try {
			// Touches reach the title box's children (including the back button) and then each
			// store item.
			dispatchTouchToNodes(event, this, this.titleBox);
			dispatchTouchToCollectionNodes(this.menuItems, event);
		} catch (Exception e) {
			AppLog.logException(e);
		}
		return super.ccTouchesBegan(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		try {
			dispatchTouchToNodes(event, this, this.titleBox);
			dispatchTouchToCollectionNodes(this.menuItems, event);
		} catch (Exception e) {
			AppLog.logException(e);
		}
		return super.ccTouchesEnded(event);
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		try {
			dispatchTouchToNodes(event, this, this.titleBox);
			dispatchTouchToCollectionNodes(this.menuItems, event);
		} catch (Exception e) {
			AppLog.logException(e);
		}
		return super.ccTouchesMoved(event);
	}

	protected void releaseNodes() {
	}

	@Override
	protected void releaseResources() {
		if (instance != null) {
			// releaseNodes does nothing; only the singleton slot is cleared.
			instance.releaseNodes();
		}
		instance = null;
	}

	@Override
	protected void initListeners() {
		// Z-order: background 0, title box 20, store items 30.
		addChild(this.bgSprite, 0);
		addChild(this.titleBox, 20);
		addChildren(this.menuItems, 30);
	}

	@Override
	protected void loadResources() {
		addSpriteFramesJpg("background/Bg_Shared_XX.plist");
		addSpriteFrames("UI/GameStore_UI.plist");
		addSpriteFrames("UI/Item_Res_Icon.plist");
		addSpriteFrames("UI/Item_Res_Desc.plist");
	}

	@Override
	public String getBannerName() {
		return "游戏商店";
	}

	public void storeMenuItem_CallBack(Object pSender) {
		try {
			CCMenuItemSprite menuItem = (CCMenuItemSprite) pSender;
			CCStoreMenuItem parent = (CCStoreMenuItem) menuItem.getParent();
			// Child button tags pick the action: 1 buy, 2 upgrade, 3 equip, 4 hint. The first
			// three disable touch until their handler, or a failure in it, re-enables it.
			switch (menuItem.getTag()) {
			case 1:
				setIsTouchEnabled(false);
				handleItemAction(parent);
				break;
			case 2:
				setIsTouchEnabled(false);
				upgradeItem(parent);
				break;
			case 3:
				setIsTouchEnabled(false);
				equipItem(parent);
				break;
			case 4:
				selectNextItem(parent);
				break;
			default:
			}
		} catch (Exception e) {
			AppLog.logException(e);
			// Touch is enabled again on any failure, so a thrown handler cannot leave the screen
			// locked.
			setIsTouchEnabled(true);
		}
	}
}

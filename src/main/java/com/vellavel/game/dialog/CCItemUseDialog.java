/*
 * Presents an item dialog whose layout depends on the item type: type 600002 gets a point-target
 * layout with a target, a point description and two enter buttons, and any other type gets an
 * effect image, a use description and confirm and cancel buttons; both layouts have a close
 * button. onOpened builds and attaches the sprites, so setItem, and for type 600002 also setItemId
 * and setPointIndex, must be called first. Each button press disables touch, records its tag and
 * either cancels or, through dispatchUse, starts SMS billing, whose PurchaseCallback results come
 * back to the onPurchase methods. When the cancel animation ends, the recorded tag decides whether
 * the caller is notified or the item's use effect plays.
 */
package com.vellavel.game.dialog;

import android.view.MotionEvent;

import com.vellavel.game.ccobjects.ItemUseEffects;
import com.vellavel.game.database.DbUtil;
import com.vellavel.game.data.CheckpointCache;
import com.vellavel.game.data.PointTargetTable;
import com.vellavel.game.data.UserItemDao;
import com.vellavel.game.model.ItemState;
import com.vellavel.game.layer.base.CCGameDialog;
import com.vellavel.game.layer.base.CCGameLayer;
import com.vellavel.game.sdk.slot.ProductSlotMapper;
import com.vellavel.game.sdk.third.sms.SmsBilling;
import com.vellavel.game.util.AppLog;
import com.vellavel.game.util.LogicalHandleCallBack;
import com.vellavel.game.util.UserActionLog;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.ease.CCEaseExponentialInOut;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;

public class CCItemUseDialog extends CCGameDialog{
	private CCSprite effectSprite, pointDescSprite, useDescSprite, targetSprite; //特效精灵，积分点说明，使用说明文字，目标点精灵
	private CCMenuItemSprite confirmButton, cancelButton,itemIntoButton,directIntoButton ,  closeButton; //确认按钮，取消按钮，进入道具关按钮，直接进入按钮，关闭按钮
	
	private ItemState item;
	/**
	 * itemId and pointIndex are read only when building the point description; selectedTag holds
	 * the last pressed button's tag until the cancel animation finishes.
	 */
	private int itemId,pointIndex,selectedTag;
	
	protected CCItemUseDialog(CCLayer parentLayer, ItemState item) {
		super(parentLayer);
		setItem(item);
	}
	/**
	 * Touch was disabled by the button callback, so each purchase outcome turns it back on.
	 */
	final void onPurchaseCancel(){
		try{
			CCGameLayer global=(CCGameLayer) parentLayer;
			setIsTouchEnabled(true);
			global.logBannerPair("RMBBUY_","购买取消_【"+item.getName()+"】");
		}catch (Exception e){
			AppLog.logException(e);
		}
	}
	public static CCItemUseDialog create(CCLayer parentLayer, ItemState item){
		return new CCItemUseDialog(parentLayer, item);
	}
	/**
	 * Branches on UserActionLog.unsetId: 0 starts SMS billing, 1 and 2 go to skipPurchase, and any
	 * other value does nothing.
	 */
	private void  dispatchUse(ItemState item){
		try{
			switch(UserActionLog.unsetId){
				case 0://短信计费
					startSmsPurchase(item);
					break;
				case 1:
				case 2:
					skipPurchase(item);
					break;
			}
		}catch (Exception e){
			AppLog.logException(e);
		}
	}
	private void skipPurchase(ItemState item){
	}
	private void startSmsPurchase(ItemState item){
		PurchaseCallback billingCallback=new PurchaseCallback(this);
		// The price index is derived from the item, and the callback routes the billing outcome
		// back to this dialog.
		int priceIndex=SmsBilling.toPriceIndex(item);
		SmsBilling.getInstance().showBilling(billingCallback,priceIndex);
	}
	private LogicalHandleCallBack createCallback(final ItemState item){
		return new LogicalHandleCallBack(){
			@Override
			public void onCallback() {
				dispatchUse(item);
			}};
	}
	private void initEffectSprite() {
		effectSprite=createSprite("Item_UseEffect_"+item.getType()+".png");
		effectSprite.setAnchorPoint(.5f, .5f);
		effectSprite.setPosition(271, 267);
	}
	private void initPointDescSprite() {
		// Uses the dialog's content width as it is when this runs; initFrameCache calls initSprite
		// before this.
		pointDescSprite=createSprite("ItemUse_Dialog_UI_PointDesc_"+PointTargetTable.getInstance().toIndex(itemId, pointIndex)+".png");
		pointDescSprite.setAnchorPoint(.5f, .5f);
		pointDescSprite.setPosition(getContentSize().width*.5f , 203);
		String pointSpec=CheckpointCache.initCache().findCheckpoint(itemId, pointIndex).getTargetData();
		// 每项格式: 数值_x_y，以 | 分隔
		String entries[] = pointSpec.split("\\|");
		// For example "12_40_30|-1_0_0" yields one label reading 12 at (40, 30), and the -1 entry
		// draws nothing. An entry with fewer than three fields or a non-number throws, and nothing
		// here catches it.
		for(String entry:entries){
			String fields[] = entry.split("_");
			int value = Integer.parseInt(fields[0]);
			int x = Integer.parseInt(fields[1]);
			int y = Integer.parseInt(fields[2]);
			if(value != -1){
				// Digit atlas with 20x26 glyphs starting at '0'; the labels are children, so they
				// scale with the pulse.
				CCLabelAtlas label = CCLabelAtlas.label("", "number/New_Num_x_20x26.png", 20, 26, '0');
				label.setString(value +"");
				label.setAnchorPoint(0, 0);
				label.setPosition(x, y);
				pointDescSprite.addChild(label);
			}
		}
		
		// Grows to 1.25 over 0.5 s, then snaps back to 1 over 0.075 s, with the whole cycle eased
		// and repeated forever.
		CCRepeatForever pulse=CCRepeatForever.action(CCEaseExponentialInOut.action(CCSequence.actions(
				CCScaleTo.action(.5f, 1.25f), 
				CCScaleTo.action(.075f, 1f))));  
		pointDescSprite.runAction(pulse);
	}
	private void initUseDescSprite() {
		useDescSprite=createSprite("ItemUse_Dialog_UI_UseDesc_"+item.getType()+".png");
		useDescSprite.setAnchorPoint(.5f, .5f);
		useDescSprite.setPosition(286, 126);
	}
	private void initCancelButton() {
		// Every button names inDialogMenuBtns_CallBack by string, so renaming that method breaks
		// all of them; the tag set below is what the callback switches on.
		cancelButton=CCMenuItemSprite.item(createSprite("ItemUse_Dialog_UI_Btn_Cancel.png"), this, "inDialogMenuBtns_CallBack");
		cancelButton.setAnchorPoint(.5f, .5f);
		cancelButton.setPosition(177, 72);
		cancelButton.setSafePressMode(true);
		cancelButton.setSafeResponseTime(.75f);
		cancelButton.setAnimPressMode(true, .75f);
		cancelButton.setTag(268435202);
		cancelButton.setPlaySoundEffect(262145);
	}
	private void initConfirmButton() {
		confirmButton=CCMenuItemSprite.item(createSprite("ItemUse_Dialog_UI_Btn_Confirm.png"), this, "inDialogMenuBtns_CallBack");
		confirmButton.setAnchorPoint(.5f, .5f);
		confirmButton.setPosition(390, 69);
		confirmButton.setSafePressMode(true);
		confirmButton.setSafeResponseTime(.75f);
		confirmButton.setAnimPressMode(true, .75f);
		confirmButton.setTag(268435201);
		confirmButton.setPlaySoundEffect(262145);
	}
	private void initItemIntoButton() {
		itemIntoButton=CCMenuItemSprite.item(createSprite("ItemUse_Dialog_UI_Btn_ItemInto.png"), this, "inDialogMenuBtns_CallBack");
		itemIntoButton.setAnchorPoint(.5f, .5f);
		itemIntoButton.setPosition(168, 108);
		itemIntoButton.setSafePressMode(true);
		itemIntoButton.setSafeResponseTime(.75f);
		itemIntoButton.setAnimPressMode(true, .75f);
		itemIntoButton.setTag(268435203);
		itemIntoButton.setPlaySoundEffect(262145);
	}
	private void initDirectIntoButton() {
		directIntoButton=CCMenuItemSprite.item(createSprite("ItemUse_Dialog_UI_DirectInto.png"), this, "inDialogMenuBtns_CallBack");
		directIntoButton.setAnchorPoint(.5f, .5f);
		directIntoButton.setPosition(387, 108);
		directIntoButton.setSafePressMode(true);
		directIntoButton.setSafeResponseTime(.75f);
		directIntoButton.setAnimPressMode(true, .75f);
		directIntoButton.setTag(268435204);
		directIntoButton.setPlaySoundEffect(262145);
	}
	private void initTargetSprite() {
		targetSprite=createSprite("ItemUse_Dialog_UI_Target.png");
		targetSprite.setAnchorPoint(.5f, .5f);
		targetSprite.setPosition(159, 281);
	}
	private void initCloseButton() {
		closeButton=CCMenuItemSprite.item(createSprite("ItemUse_Dialog_UI_Btn_Close.png"), this, "inDialogMenuBtns_CallBack");
		closeButton.setAnchorPoint(.5f, .5f);
		closeButton.setPosition(520, 354);
		closeButton.setSafePressMode(true);
		closeButton.setSafeResponseTime(.75f);
		closeButton.setAnimPressMode(true, .75f);
		closeButton.setTag(268435205);
		closeButton.setPlaySoundEffect(262145);
	}
	/**
	 * Direct entry only cancels; the follow-up happens in callback_selector_showCancelAnimation
	 * under tag 268435204.
	 */
	private void handleDirectInto(){
		cancel();
	}
	private void handleItemInto(){
		// Active with a count just closes the dialog; inactive, or active with no count, goes to
		// dispatchUse to buy.
		boolean isActive=item.isActive(),haveCount=item.hasCount();
		if(isActive){
			if(haveCount){
				cancel();
			}else{
				dispatchUse(item);
			}
		}else{
			dispatchUse(item);
		}
	}
	/**
	 * Marks the item in use through UserItemDao.setNowUse, shows the gained message, re-enables
	 * touch and applies the slot pair (slot, 0) for the item's product slot. PurchaseCallback then
	 * cancels the dialog, and the still-recorded tag 268435201 or 268435203 makes the cancel
	 * handler play the use effect.
	 */
	final void onPurchaseSuccess(){
		try{
			CCGameLayer global=(CCGameLayer) parentLayer;
			DbUtil.logMessage("Update [user_item] data is "+UserItemDao.initCache().setNowUse(item,1));
			playEffect("已获得【"+item.getName()+"】!!!");
			setIsTouchEnabled(true);
			
			int slot = ProductSlotMapper.codeToSlot(item);	
			global.logBannerPair("RMBBUY_","【"+item.getName()+"】");
			ProductSlotMapper.getInstance().applySlotPair(slot, 0);
		}catch (Exception e){
			AppLog.logException(e);
		}
	}
	final void onPurchaseFailed(){
		try{
			CCGameLayer global=(CCGameLayer) parentLayer;
			playEffect("购买失败!!!");
			setIsTouchEnabled(true);
			
			global.logBannerPair("RMBBUY_","购买失败_【"+item.getName()+"】");
		}catch (Exception e){
			AppLog.logException(e);
		}
	}
	public void setItemId(int itemId){
		this.itemId = itemId;
	}
	public void setItem(ItemState item){
		this.item = item;
	}
	/**
	 * Has no effect before onOpened creates the close button.
	 */
	public void setCloseButtonVisible(boolean visible){
		if(closeButton!=null){
			closeButton.setVisible(visible);
		}
	}
	public void setPointIndex(int pointIndex){
		this.pointIndex = pointIndex;
	}
	@Override
	public void onOpened() {
		initFrameCache();
		addChildren();
	}
	
	public void setSelectedTag(int selectedTag) {
		this.selectedTag = selectedTag;
	}
	@Override
	public void callback_selector_showCancelAnimation() {
		
		ItemState item = this.item;
		CCGameLayer gameLayer=(CCGameLayer)parentLayer;
		super.callback_selector_showCancelAnimation();
		// Game-layer touch stays off in the two handled branches; only the default branch turns it
		// back on.
		gameLayer.setIsTouchEnabled(false);
		// Cancel (268435202) and direct entry (268435204) pass the tag to the callback; confirm
		// (268435201) and item entry (268435203) play the use effect with endCallBack; close
		// (268435205), or no press at all, only restores game-layer touch.
		switch(selectedTag){
		case 268435202:
		case 268435204:
			notifyCallBack(new Object[]{selectedTag});
			gameLayer.logBanner("使用道具【"+item.getName()+"】");
			break;
		case 268435201:
		case 268435203:
			ItemUseEffects.getInstance().playUseEffect(gameLayer,item, endCallBack, selectedTag);
			gameLayer.logBanner("使用道具【"+item.getName()+"】");
			break;
		default:
			gameLayer.setIsTouchEnabled(true);
			break;
		}
	}
	
	//--------------------------------开放接口--------------------------------------------------
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		try{
			// The array includes the buttons the current layout never created, which remain null;
			// failures are logged, and the superclass still gets the event.
			CCMenuItem[] items={confirmButton,cancelButton,itemIntoButton,directIntoButton,closeButton};
			dispatchTouchToItems(event, items);
		}catch (Exception e){
			AppLog.logException(e);
		}
		return super.ccTouchesBegan(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		try{
			CCMenuItem[] items={confirmButton,cancelButton,itemIntoButton,directIntoButton,closeButton};
			dispatchTouchToItems(event, items);
		}catch (Exception e){
			AppLog.logException(e);
		}
		return super.ccTouchesEnded(event);
	}
	

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		try{
			CCMenuItem[] items={confirmButton,cancelButton,itemIntoButton,directIntoButton,closeButton};
			dispatchTouchToItems(event, items);
		}catch (Exception e){
			AppLog.logException(e);
		}
		return super.ccTouchesMoved(event);
	}
	
	@Override
	protected void releaseResources() {
		
	}
	@Override
	protected void initLayout() {
		addSpriteFrames("UI/ItemUse_Dialog_UI.plist");
		addSpriteFrames("effect/Item_UseEffect.plist");
	}
	protected void initFrameCache(){
//		初始化对话框
		initSprite("ItemUse_Dialog_UI_Box.png");
//		初始化关闭按钮
		initCloseButton();
		// This must use the same type split as addChildren, which attaches exactly the sprites
		// made here.
		int itemType = item.getType();
		switch(itemType){
		case 600002:
//			初始化目标点
			initTargetSprite();
//			初始化进入道具关按钮
			initItemIntoButton();
//			初始化直接进入按钮
			initDirectIntoButton();
//			初始化积分点说明
			initPointDescSprite();
			break;
		default:
//			初始化特效精灵
			initEffectSprite();
//			初始化确认按钮
			initConfirmButton();
//			初始化取消按钮
			initCancelButton();
//			初始化使用说明文字
			initUseDescSprite();
			break;
		}
	}
	protected void addChildren() {
//		添加关闭按钮(都有)
		frameSprite.addChild(closeButton, Integer.MAX_VALUE);
		int itemType = item.getType();
		switch(itemType){
		case 600002:
//			添加积分点说明
			frameSprite.addChild(pointDescSprite,2);

//			添加进入道具关按钮
			frameSprite.addChild(itemIntoButton,3);
//			添加直接进入按钮
			frameSprite.addChild(directIntoButton,3);
//			添加目标点
			frameSprite.addChild(targetSprite,3);
			
			break;
		default:
			//添加特效精灵
			frameSprite.addChild(effectSprite,1);
			//添加使用说明
			frameSprite.addChild(useDescSprite,2);
			// 添加确认按钮
			frameSprite.addChild(confirmButton,3);
			// 添加取消按钮
			frameSprite.addChild(cancelButton,3);
			break;
		}
	}
	public void inDialogMenuBtns_CallBack(Object menuItemSprite){
		try{
			// Touch is disabled first so that a second button cannot act before this one finishes,
			// and the tag is kept for the cancel handler.
			CCMenuItemSprite btn=(CCMenuItemSprite) menuItemSprite;
			btn.getVisible();
			//唯一性操作
			setIsTouchEnabled(false);
			//记录tag
			setSelectedTag(btn.getTag());
			// Close and cancel cancel directly, item entry and confirm go through handleItemInto,
			// and an unlisted tag does nothing further.
			switch(btn.getTag()){
			case 268435205: // 关闭按钮
			case 268435202: // 取消按钮
				cancel();
				break;
			case 268435203: // 进入道具关按钮
			case 268435201: // 确认(购买按钮)按钮
				handleItemInto();
				break;
			case 268435204:// 直接进入按钮
				handleDirectInto();
				break;
			}
		}catch (Exception e){
			AppLog.logException(e);
		}
	}
}

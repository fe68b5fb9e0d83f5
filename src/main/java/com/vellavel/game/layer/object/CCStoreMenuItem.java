/*
 * Draws a 184×172 store tile for one ItemState as a cocos2d menu item. addAllParts stacks its
 * parts by z-order: a background box, the item icon, a count label and buy, equip and description
 * buttons. All three buttons send the tile's own receiver and selector and differ only in their
 * tags (1, 3 and 4). refresh swaps in a new ItemState and re-runs the buy, equip and count rules.
 * Those update methods skip parts that were never built, so before addAllParts a refresh only
 * stores the data. An optional corner icon can be faded in and out as a hint, and a lazily made
 * mask can cover the whole tile.
 */
package com.vellavel.game.layer.object;

import com.vellavel.game.model.ItemState;
import com.vellavel.game.util.SoundManager;
import com.vellavel.game.util.UiHelper;

import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CCStoreMenuItem extends CCMenuItem {
	/**
	 * This fixed size is the tile's content size and also the size of the mask.
	 */
	public static final CGSize itemSize = CGSize.make(184, 172);

	public static CCStoreMenuItem create(Object rec, String selector,
			ItemState data) {
		return new CCStoreMenuItem(rec, selector, data);
	}

	private CCSprite boxSprite;
	private CCSprite itemSprite;
	private CCSprite iconSprite;

	private CCMenuItemSprite descButton;

	private CCMenuItemSprite buyButton;
	private CCMenuItemSprite equipButton;

	private CCLabelAtlas countLabel;

	private ItemState data;
	
	private CCSprite maskSprite;

	/**
	 * The constructor only sets the size and the data; no children exist until addAllParts runs.
	 */
	private CCStoreMenuItem(Object rec, String selector, ItemState data) {
		super(rec, selector);

		this.setContentSize(itemSize);
		this.setData(data);
	}

	private CCSprite loadSprite(String name) {
		return CCSprite.sprite(loadFrame(name));
	}

	private CCSpriteFrame loadFrame(String name) {
		return CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(name);
	}

	private void addBox(int zOrder) {
		boxSprite = loadSprite("GameStore_UI_ItemBox.png");
		boxSprite.setAnchorPoint(0.5f, 0.5f);
		boxSprite.setPosition(UiHelper.fractionOfSize(itemSize, 0.5f));
		this.addChild(boxSprite, zOrder);
	}

	private void addItemIcon(int zOrder) {
		itemSprite = loadSprite(data.getStoreItem().getIconImage());
		itemSprite.setAnchorPoint(0.5f, 0.5f);
		itemSprite.setPosition(UiHelper.fractionOfSize(itemSize, 0.5f));
		
		this.addChild(itemSprite, zOrder);
	}

	/**
	 * The receiver given to create must be a CCNode, or this cast throws ClassCastException. The
	 * button sits at (28, -5), just below the tile's bottom edge.
	 */
	private void addBuyButton(int zOrder) {
		CCNode rec = (CCNode) targetCallback;
		buyButton = CCMenuItemSprite.item(loadSprite("GameStore_UI_Btn_Buy.png"),
				rec, selector);
		buyButton.setTag(1);
		buyButton.setAnchorPoint(0.5f, 0.5f);

		buyButton.setPosition(28, -5);

		buyButton.setSafePressMode(true);
		buyButton.setSafeResponseTime(0.75f);
		buyButton.setAnimPressMode(true, 0.75f);
		buyButton.setPlaySoundEffect(262145);

		updateBuyButton();
		this.addChild(buyButton, zOrder);
	}

	/**
	 * The three sprites are the normal, selected and disabled images. updateEquipButton disables
	 * the button for a selected item, which brings up the third image.
	 */
	private void addEquipButton(int zOrder) {
		CCNode rec = (CCNode) targetCallback;
		equipButton = CCMenuItemSprite.item(
				loadSprite("GameStore_UI_Btn_Equip_UnSelect.png"),
				loadSprite("GameStore_UI_Btn_Equip_Selected.png"),
				loadSprite("GameStore_UI_Btn_InEquip.png"), rec, selector);
		equipButton.setTag(3);
		equipButton.setAnchorPoint(0.5f, 0.5f);

		equipButton.setPosition(92, -5);

		equipButton.setSafePressMode(true);
		equipButton.setSafeResponseTime(0.75f);
		equipButton.setAnimPressMode(true, 0.75f);
		equipButton.setPlaySoundEffect(262145);

		updateEquipButton();
		this.addChild(equipButton, zOrder);
	}

	/**
	 * The glyphs are 16×16 and start at '0'. The text starts empty and is filled by
	 * updateCountLabel.
	 */
	private void addCountLabel(int zOrder) {
		countLabel = CCLabelAtlas.label("", "number/New_Num_x_16x16.png", 16, 16, '0');
		updateCountLabel();
		this.addChild(countLabel, zOrder);
	}

	/**
	 * Its safe response time is 0.375 s, half of the other buttons' 0.75 s. No update method
	 * touches it, so only the mask hides it.
	 */
	private void addDescButton(int zOrder) {
		CCNode rec = (CCNode) targetCallback;
		descButton = CCMenuItemSprite.item(loadSprite("GameStore_UI_Btn_Desc.png"), rec, selector);
		descButton.setTag(4);
		descButton.setAnchorPoint(0.5f, 0.5f);

		descButton.setPosition(156, -5);

		descButton.setSafePressMode(true);
		descButton.setSafeResponseTime(0.375f);
		descButton.setAnimPressMode(true, 0.75f);
		descButton.setPlaySoundEffect(262145);

		this.addChild(descButton, zOrder);
	}

	/**
	 * Z-orders run from box 0 to buttons 4, so the buttons draw over the count label, which draws
	 * over the icon and box.
	 */
	public void addAllParts() {

		addBox(0);
		addItemIcon(1);
		addCountLabel(3);
		addBuyButton(4);
		addEquipButton(4);
		addDescButton(4);
	}

	private void clearExtras() {

	}

	/**
	 * Only positions 1 and 2 set an anchor and position; any other value leaves the sprite's
	 * defaults. The icon starts at opacity 0, so it shows only through playIconHint.
	 */
	public void addCornerIcon(int position) {
		iconSprite = loadSprite(data.getStoreItem().getDescImage());

		// 1: above the top-left corner, 2: above the top-right corner
		switch (position) {
		case 1:
			iconSprite.setAnchorPoint(0f, 0f);
			iconSprite.setPosition(0, contentSize_.height);
			break;
		case 2:
			iconSprite.setAnchorPoint(1f, 0f);
			iconSprite.setPosition(contentSize_.width, contentSize_.height);
			break;
		}

		iconSprite.setOpacity(0);
		this.addChild(iconSprite, 4);
	}

	public void refresh(ItemState data) {
		this.setData(data);
		updateBuyButton();
		updateEquipButton();
		updateCountLabel();
	}

	/**
	 * Type 600004 always shows the buy button. Other types show it only while the item is not
	 * active, so an active type-600004 item stays buyable and any other active item does not.
	 */
	private void updateBuyButton() {
		if (buyButton != null) {
			if(data.getType() == 600004){
				buyButton.setVisible(true);
			} else {
				buyButton.setVisible(!data.isActive());
			}
		}
	}

	/**
	 * This needs addAllParts to have run, since the three buttons are used without null checks.
	 * The mask is created once and drawn at Integer.MAX_VALUE, above every other child.
	 */
	public void setMaskVisible(boolean visible) {
		// A false value does nothing, so once the mask is shown it stays shown and the buttons stay
		// hidden.
		if (visible) {
			if (maskSprite == null) {
				maskSprite = UiHelper.createSizedPointSprite(ccColor3B.ccBLACK,
						0.75f, itemSize);
				addChild(maskSprite, Integer.MAX_VALUE);
			}

			maskSprite.setVisible(visible);
			buyButton.setVisible(!visible);
			equipButton.setVisible(!visible);
			descButton.setVisible(!visible);
		}
	}

	public ItemState getData() {
		return data;
	}

	public void setData(ItemState data) {
		// The comparison is by reference; an equal but separate ItemState still replaces the
		// stored one.
		if (this.data != data) {
			this.data = data;
		}
	}

	public void updateEquipButton() {
		if (equipButton != null) {
			// Only quantity 2 uses the equip button: it is visible while active and enabled unless
			// already selected. Every call on a selected item plays the event sound again, and
			// refresh is one such call. Any other quantity hides and disables it.
			switch (data.getQuantity()) {
			case 2:
				boolean active = data.isActive();
				boolean selected = data.isSelected();
				equipButton.setVisible(active);
				equipButton.setIsEnabled(!selected);
				if(selected){
					SoundManager.playEventSound(196609);
				}
				break;
			default:
				equipButton.setVisible(false);
				equipButton.setIsEnabled(false);
			}
		}
	}

	public void updateCountLabel() {
		if (countLabel != null) {
			boolean active = data.isActive();
			boolean unftyped = (data.getQuantity() == 1);
			boolean coined = (data.getType() == 600004);

			CGSize size = getContentSizeRef();
			countLabel.setScale(1.25f);
			// The count shows only for an active item of type 600004 with quantity 1.
			countLabel.setVisible(coined && active && unftyped);
			countLabel.setAnchorPoint(0.5f, 0.5f);
			// With the default 184-wide tile this places the label's centre at (92, 95).
			countLabel.setPosition(size.width * 0.5f, 95f);

			int count = data.getCount();

			// Counts below 10 get a leading zero, so 7 becomes "07" and 12 stays "12".
			countLabel.setString(count < 10 ? "0" + count : "" + count);
		}
	}

	// fades the corner icon in, holds it, then fades it out again
	public void playIconHint() {
		// A hint is ignored while any action is still running on the icon, so repeated calls
		// within the 5 s sequence (1 s in, 3 s hold, 1 s out) don't restart it. Opacity is reset
		// first so the fade always starts from 0.
		if (iconSprite != null && iconSprite.numberOfRunningActions() == 0) {
			this.hideIcon();

			CCFadeIn in = CCFadeIn.action(1);
			CCDelayTime delay = CCDelayTime.action(3);
			CCFadeOut out = CCFadeOut.action(1);

			iconSprite.runAction(CCSequence.actions(in, delay, out));
		}
	}

	/**
	 * This, stopIcon and isIconHidden need addCornerIcon to have run, since they use iconSprite
	 * without a null check.
	 */
	public void hideIcon() {
		if (iconSprite.getOpacity() != 0) {
			iconSprite.setOpacity(0);
		}
	}

	public void stopIcon() {
		hideIcon();
		iconSprite.stopAllActions();
	}

	public boolean isIconHidden() {
		return iconSprite.getOpacity() == 0;
	}

	@Override
	public void removeSelf() {
		super.removeSelf();
		clearExtras();

	}

	@Override
	public void selected() {
		super.unselected();
	}

	@Override
	public void unselected() {
		super.unselected();
	}

}

// Stands in for the cocos2d-android engine (org.cocos2d), written from the project's calls.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;

/**
 * A menu item showing a normal sprite, and while selected or disabled the selected or disabled
 * sprite if it has one. The sprites are its children at (0,0), anchor (0,0); the item's size is
 * the normal sprite's. With the default selected look the normal sprite is tinted grey while
 * selected; in anim-press mode the item is scaled by the given factor while selected.
 */
public class CCMenuItemSprite extends CCMenuItem {
	private static final ccColor3B PRESSED = new ccColor3B(166, 166, 166);
	private static final ccColor3B NORMAL = new ccColor3B(255, 255, 255);

	private final CCSprite normalImage;
	private final CCSprite selectedImage;
	private final CCSprite disabledImage;
	private boolean defaultSelectedLook;
	private boolean animPress;
	private float animPressScale = 1f;
	private float scaleBeforePress = 1f;
	private boolean pressed;

	protected CCMenuItemSprite(CCSprite normal, CCSprite selected, CCSprite disabled, CCNode target, String selector) {
		super(target, selector);
		normalImage = normal;
		selectedImage = selected;
		disabledImage = disabled;
		for (CCSprite s : new CCSprite[] { normal, selected, disabled }) {
			if (s != null) {
				s.setAnchorPoint(0, 0);
				s.setPosition(0, 0);
				addChild(s);
			}
		}
		setContentSize(normal.getContentSize());
		show(normal);
	}

	public static CCMenuItemSprite item(CCSprite normal, CCNode target, String selector) {
		return new CCMenuItemSprite(normal, null, null, target, selector);
	}

	public static CCMenuItemSprite item(CCSprite normal, CCSprite selected, CCNode target, String selector) {
		return new CCMenuItemSprite(normal, selected, null, target, selector);
	}

	public static CCMenuItemSprite item(CCSprite normal, CCSprite selected, CCSprite disabled, CCNode target, String selector) {
		return new CCMenuItemSprite(normal, selected, disabled, target, selector);
	}

	private void show(CCSprite image) {
		for (CCSprite s : new CCSprite[] { normalImage, selectedImage, disabledImage }) {
			if (s != null) {
				s.setVisible(s == image);
			}
		}
	}

	public CCNode getNormalImage() {
		return normalImage;
	}

	public void addDefaultSelectedItemSettingListener() {
		defaultSelectedLook = true;
	}

	public void setAnimPressMode(boolean on, float scale) {
		animPress = on;
		animPressScale = scale;
	}

	@Override
	public void selected() {
		super.selected();
		show(selectedImage != null ? selectedImage : normalImage);
		if (selectedImage == null && defaultSelectedLook) {
			normalImage.setColor(PRESSED);
		}
		if (animPress && !pressed) {
			pressed = true;
			scaleBeforePress = getScale();
			setScale(scaleBeforePress * animPressScale);
		}
	}

	@Override
	public void unselected() {
		super.unselected();
		show(normalImage);
		if (defaultSelectedLook) {
			normalImage.setColor(NORMAL);
		}
		if (pressed) {
			pressed = false;
			setScale(scaleBeforePress);
		}
	}

	@Override
	public void setIsEnabled(boolean enabled) {
		super.setIsEnabled(enabled);
		show(!enabled && disabledImage != null ? disabledImage : normalImage);
	}
}

/*
 * Settings for one CCWorldLayer chapter button: chapter index, enabled flag, image names chosen by
 * getCurrentImageName, and shown, hidden and title positions.
 */
package com.vellavel.game.layer;

import org.cocos2d.types.CGPoint;

public class WorldButtonData {

	public WorldButtonData(CCWorldLayer layer) {
		this.owner = layer;
	}

	public String getCurrentImageName() {
		return enabled ? normalImage : disabledImage;
	}

	final CCWorldLayer owner;
	public int index;
	public boolean enabled;
	public String normalImage;
	public String disabledImage;
	public String titleImage;
	public CGPoint shownPosition;
	public CGPoint hiddenPosition;
	public CGPoint titlePosition;

}

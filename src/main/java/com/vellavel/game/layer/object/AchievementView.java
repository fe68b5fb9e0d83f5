/*
 * Builds one achievement entry out of cocos2d sprites and tears it down again. update picks a path
 * from the complete flag. When the flag is unset, it stores the ItemRecord, creates a point sprite
 * at the given position, and hangs name, description and complete boxes off it. When the flag is
 * set, it only creates an invisible point. Name and description text frames come from the record,
 * so the data must be stored before the boxes are built. clear detaches every sprite it holds and
 * resets all state, including the complete flag.
 */
package com.vellavel.game.layer.object;

import com.vellavel.game.model.ItemRecord;
import com.vellavel.game.util.UiHelper;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGPoint;

public class AchievementView {
	private ItemRecord data;
	private boolean complete;
	private CCSprite pointSprite;
	private CCSprite hiddenPointSprite;
	private CCSprite nameBoxSprite;
	private CCSprite nameSprite;
	private CCSprite completeBoxSprite;
	private CCSprite descBoxSprite;
	private CCSprite descSprite;

	/**
	 * Every frame in this class is looked up by file name in the shared cocos2d sprite frame
	 * cache.
	 */
	private CCSpriteFrame loadSpriteFrame(String filename) {
		return CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(
				filename);
	}

	/**
	 * The box is anchored at its bottom-left corner at (175, 94) in the parent's coordinates, and
	 * the name text is then placed inside the box.
	 */
	private void addNameBox(CCNode parent) {
		nameBoxSprite = CCSprite.sprite(nameBoxFrame());
		nameBoxSprite.setAnchorPoint(0f, 0f);
		nameBoxSprite.setPosition(175, 94);
		parent.addChild(nameBoxSprite);
		addNameText(nameBoxSprite);
	}

	private CCSpriteFrame nameBoxFrame() {
		return loadSpriteFrame("achievement_ui_box_name.png");
	}

	/**
	 * This reads data, so setData has to run before the name box is added.
	 */
	private CCSpriteFrame nameFrame() {
		return loadSpriteFrame(data.getNameIcon());
	}

	private CCSpriteFrame descBoxFrame() {
		return loadSpriteFrame("achievement_ui_box_desc.png");
	}

	/**
	 * Each sprite is null-checked because update builds either the full set or only the hidden
	 * point. The text sprites are removed explicitly even though they sit inside their boxes.
	 */
	public void clear() {
		if (completeBoxSprite != null)
			completeBoxSprite.removeSelf();

		if (descBoxSprite != null)
			descBoxSprite.removeSelf();

		if (descSprite != null)
			descSprite.removeSelf();

		if (pointSprite != null)
			pointSprite.removeSelf();

		if (hiddenPointSprite != null)
			hiddenPointSprite.removeSelf();

		if (nameBoxSprite != null)
			nameBoxSprite.removeSelf();

		if (nameSprite != null)
			nameSprite.removeSelf();

		completeBoxSprite = null;
		data = null;
		descBoxSprite = null;
		descSprite = null;
		pointSprite = null;
		hiddenPointSprite = null;
		nameBoxSprite = null;
		nameSprite = null;

		// Resetting the flag means the next update call builds the full entry again.
		complete = false;

	}

	public void setData(ItemRecord data) {
		this.data = data;
	}

	/**
	 * The text is anchored at its centre and placed at UiHelper.fractionOfSize of the parent's
	 * size with factor 0.5.
	 */
	public void addNameText(CCNode parent) {
		nameSprite = CCSprite.sprite(nameFrame());
		nameSprite.setAnchorPoint(0.5f, 0.5f);
		nameSprite.setPosition(UiHelper.fractionOfSize(
				parent.getContentSizeRef(), 0.5f));
		parent.addChild(nameSprite);
	}

	/**
	 * The box sits at x = 377 on the point. The optional tick icon sits at (26, 45) inside it and
	 * is not kept in a field, so it only leaves the scene together with the box.
	 */
	public void addCompleteBox(CCNode parent, boolean showIcon) {
		completeBoxSprite = CCSprite.sprite(completeBoxFrame());
		completeBoxSprite.setAnchorPoint(0f, 0f);
		completeBoxSprite.setPosition(377, 0);
		parent.addChild(completeBoxSprite);

		if (showIcon) {
			CCSprite completeIcon = CCSprite.sprite(completeIconFrame());
			completeIcon.setAnchorPoint(0f, 0f);
			completeIcon.setPosition(26, 45);
			completeBoxSprite.addChild(completeIcon);
		}

	}

	/**
	 * This sprite is made from the "point.png" file directly, not from the frame cache, and is not
	 * added to any parent here; callers reach it through getCurrentPoint.
	 */
	public void createPoint(CGPoint pos){
		pointSprite = CCSprite.sprite("point.png");
		pointSprite.setAnchorPoint(0f, 0f);
		pointSprite.setPosition(pos);
	}
	
	/**
	 * On the complete path the new data is not stored and no boxes are created. On the other path
	 * getCurrentPoint returns the pointSprite just created, because complete is false there.
	 */
	public void update(CGPoint pos, ItemRecord data, boolean showCompleteIcon) {

		if(this.isComplete()){
			createHiddenPoint(pos);
		} else {
			setData(data);
			
			createPoint(pos);
			addNameBox(getCurrentPoint());
			addDescBox(getCurrentPoint());
			addCompleteBox(getCurrentPoint(), showCompleteIcon);
		}
		
	}

	public void setComplete(boolean complete) {
		this.complete = complete;
	}

	public CCSprite getCurrentPoint() {
		return isComplete() ? hiddenPointSprite : pointSprite;
	}

	public void addDescBox(CCNode parent) {
		descBoxSprite = CCSprite.sprite(descBoxFrame());
		descBoxSprite.setAnchorPoint(0f, 0f);
		descBoxSprite.setPosition(0, 35);
		parent.addChild(descBoxSprite);
		addDescText(descBoxSprite);
	}

	/**
	 * No anchor is set here, unlike createPoint, so the same pos gives the hidden point a
	 * different placement.
	 */
	public void createHiddenPoint(CGPoint pos) {
		hiddenPointSprite = CCSprite.sprite("point.png");
		hiddenPointSprite.setVisible(false);
		hiddenPointSprite.setPosition(pos);
	}

	public CCSpriteFrame descFrame() {
		return loadSpriteFrame(data.getDescIcon());
	}

	/**
	 * The text fills the description box from its bottom-left corner.
	 */
	public void addDescText(CCNode parent) {
		descSprite = CCSprite.sprite(descFrame());
		descSprite.setAnchorPoint(0f, 0f);
		descSprite.setPosition(0, 0);
		parent.addChild(descSprite);
	}

	public CCSpriteFrame completeBoxFrame() {
		return loadSpriteFrame("achievement_ui_box_complete.png");
	}

	public CCSpriteFrame completeIconFrame() {
		return loadSpriteFrame("achievement_ui_icon_complete.png");
	}

	public boolean isComplete() {
		return complete;
	}

}

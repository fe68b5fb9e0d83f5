/*
 * Keeps one layer's placement data: anchor and position points, animation data and interval, an
 * entry direction and ordering values. computePosition uses the direction, the target node's
 * content size and the parsed position to place the node just outside one edge of the design
 * screen, so setPositionText must run first for directions 1 to 4.
 */
package com.vellavel.game.model;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import com.vellavel.game.util.ScreenConfig;

/**
 * Screen placement of one layer. The anchor and position strings are parsed as soon as they are set.
 */
public class StageLayout {

	private CGPoint anchorPoint;
	private CGPoint position;

	private String anchorPointText;
	private String positionText;

	private String animData;
	private float animInterval;

	// 解析 "x,y" 格式的坐标
	private CGPoint parseAnchorPoint() {
		// Only the first two comma values are used; fewer than two throws.
		String[] coords = anchorPointText.split(",");
		return CGPoint.ccp(Float.parseFloat(coords[0]), Float.parseFloat(coords[1]));
	}

	private CGPoint parsePosition() {
		String[] coords = positionText.split(",");
		return CGPoint.ccp(Float.parseFloat(coords[0]), Float.parseFloat(coords[1]));
	}

	// 获得动画ID
	public int getAnimId() {
		return animId;
	}

	// 根据出现方式计算出飞入的起始坐标
	public CGPoint computePosition(CCNode target) {
		// 准备 返回坐标
		CGPoint start = CGPoint.ccp(0, 0);
		CGSize size = target.getContentSize();

		// Any direction other than 1 to 4, including the default 0, returns (0, 0).
		switch (direction) {
		case 1:
			// 左边飞入
			start.x = -size.width;
			start.y = position.y;
			break;
		case 2:
			// 右边飞入
			start.x = ScreenConfig.designSize.width;
			start.y = position.y;
			break;
		case 3:
			// 顶部飞入
			start.x = position.x;
			// Design height plus node height: a height of 480 and a 50-high node give y 530.
			start.y = ScreenConfig.designSize.height + size.height;
			break;
		case 4:
			// 底部飞入
			start.x = position.x;
			// The mirror of the top case: a 50-high node starts at y -50, at the target's x.
			start.y = -size.height;
			break;
		}
		return start;
	}

	public void setAnimInterval(float animInterval) {
		this.animInterval = animInterval;
	}

	public void setRecordNo(int recordNo) {
		this.recordNo = recordNo;
	}

	// 动画ID
	private int animId;
	// 出现方式，1：左侧 2：右侧 3：顶部 4：底部
	private int direction;
	private int smallStep;
	// 为 1 时是本页的最后一张
	private int lastTag;
	private int recordNo;
	private int bigStep;
	private String resName;

	public String getResName() {
		return resName;
	}

	public void setResName(String resName) {
		this.resName = resName;
	}

	public void setAnimId(int animId) {
		this.animId = animId;
	}

	public void setAnchorPointText(String anchorPointText) {
		this.anchorPointText = anchorPointText;
		this.anchorPoint = this.parseAnchorPoint();
	}

	public float getAnimInterval() {
		return animInterval;
	}

	public void setLastTag(int lastTag) {
		this.lastTag = lastTag;
	}

	public void setPositionText(String positionText) {
		this.positionText = positionText;
		this.position = this.parsePosition();
	}

	public String getAnimData() {
		return animData;
	}

	public void setSmallStep(int smallStep) {
		this.smallStep = smallStep;
	}

	public void setAnimData(String animData) {
		this.animData = animData;
	}

	public int getBigStep() {
		return bigStep;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public int getDirection() {
		return direction;
	}

	public CGPoint getAnchorPoint() {
		return anchorPoint;
	}

	public void setBigStep(int bigStep) {
		this.bigStep = bigStep;
	}

	public CGPoint getPosition() {
		return position;
	}

}

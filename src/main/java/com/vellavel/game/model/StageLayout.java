package com.vellavel.game.model;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import com.vellavel.game.util.ScreenConfig;

/**
 * Screen placement of one layer. The origin and offset strings are parsed as soon as they are set.
 */
public class StageLayout {

	private CGPoint origin;
	private CGPoint offset;

	private String originText;
	private String offsetText;

	private String nameText;
	private float scale;

	// 解析 "x,y" 格式的坐标
	private CGPoint parseOrigin() {
		// Expects "x,y" with two float parts; null text or a missing part throws.
		String[] vertor = originText.split(",");
		return CGPoint.ccp(Float.parseFloat(vertor[0]), Float.parseFloat(vertor[1]));
	}

	private CGPoint parseOffset() {
		String[] vertor = offsetText.split(",");
		return CGPoint.ccp(Float.parseFloat(vertor[0]), Float.parseFloat(vertor[1]));
	}

	// 获得宽度
	public int getWidth() {
		return width;
	}

	// 根据出现方式计算出飞入的起始坐标
	public CGPoint computePosition(CCNode target) {
		// 准备 返回坐标
		CGPoint p1 = CGPoint.ccp(0, 0);
		CGSize s1 = target.getContentSize();

		switch (alignMode) {
		case 1:
			// 左边飞入
			p1.x = -s1.width;
			p1.y = offset.y;
			break;
		case 2:
			// 右边飞入
			p1.x = ScreenConfig.designSize.width;
			p1.y = offset.y;
			break;
		case 3:
			// 顶部飞入
			p1.x = offset.x;
			// Top entry places the node one node-height above the top edge of the design size.
			p1.y = ScreenConfig.designSize.height + s1.height;
			break;
		case 4:
			// 底部飞入
			p1.x = offset.x;
			p1.y = -s1.height;
			break;
		}
		return p1;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void setX(int x1) {
		this.x = x1;
	}

	// 图层的宽度
	private int width;
	// 出现方式，1：左侧 2：右侧 3：顶部 4：底部
	private int alignMode;
	private int align;
	// 图层的高度
	private int height;
	private int x;
	private int zOrder;
	private String anchorText;

	public String getAnchorText() {
		return anchorText;
	}

	public void setAnchorText(String anchorText) {
		this.anchorText = anchorText;
	}

	public void setWidth(int width1) {
		this.width = width1;
	}

	public void setOriginText(String originText) {
		this.originText = originText;
		this.origin = this.parseOrigin();
	}

	public float getScale() {
		return scale;
	}

	public void setHeight(int height1) {
		this.height = height1;
	}

	public void setOffsetText(String offsetText) {
		this.offsetText = offsetText;
		this.offset = this.parseOffset();
	}

	public String getNameText() {
		return nameText;
	}

	public void setAlign(int align1) {
		this.align = align1;
	}

	public void setNameText(String nameText) {
		this.nameText = nameText;
	}

	public int getZOrder() {
		return zOrder;
	}

	public void setAlignMode(int modeId) {
		this.alignMode = modeId;
	}

	public int getAlignMode() {
		return alignMode;
	}

	public CGPoint getOrigin() {
		return origin;
	}

	public void setZOrder(int zOrder1) {
		this.zOrder = zOrder1;
	}

	public CGPoint getOffset() {
		return offset;
	}

}

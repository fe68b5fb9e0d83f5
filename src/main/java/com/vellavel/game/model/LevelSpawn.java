/*
 * Stores the data for one spawn: the position and target texts become CGPoints, and the
 * high-position text becomes maxY. getDropDistance combines maxY with the start point's y, so
 * setPositionText and setHighPosText must both have been called before it.
 */
package com.vellavel.game.model;

import org.cocos2d.types.CGPoint;

/**
 * One spawn entry of a level. The text setters parse eagerly, so a malformed "x,y" or high position string
 * throws at the moment it is set.
 */
public class LevelSpawn {

	private int level;

	private int type;

	// 出现位置，格式为 "x,y"
	private String positionText;
	private CGPoint startPoint;

	// 目标位置，格式为 "x,y"
	private String targetText;
	private CGPoint endPoint;

	private int recordNo;

	private int delay;
	private int repeat;
	private int wave;
	private int fruitId;

	private String highPosText;
	private float upDownTime;
	private float intervalTime;
	private float maxY;

	private SpriteFrameInfo fruitInfo;

	private void parseStartPoint(String pos) {
		// Only the first two comma values are read: "120,-50" gives (120, -50). Fewer than two
		// throws, and extra values are ignored.
		String[] coords = pos.split(",");
		startPoint = CGPoint.ccp(Float.parseFloat(coords[0]), Float.parseFloat(coords[1]));
	}

	private void parseEndPoint(String target) {
		String[] coords = target.split(",");
		endPoint = CGPoint.ccp(Float.parseFloat(coords[0]), Float.parseFloat(coords[1]));
	}

	private void parseMaxY(String highPos) {
		// The whole high position text is read as one float and kept as maxY; the up-down and interval times are
		// set separately.
		maxY = Float.parseFloat(highPos);
	}

	public int getWave() {
		return wave;
	}

	public void setPositionText(String positionText) {
		this.positionText = positionText;
		// startPoint is replaced on each call, so the last position text set wins.
		parseStartPoint(positionText);
	}

	public void setFruitInfo(SpriteFrameInfo fruitInfo) {
		this.fruitInfo = fruitInfo;
	}

	public void setUpDownTime(float upDownTime) {
		this.upDownTime = upDownTime;
	}

	public void setRecordNo(int recordNo) {
		this.recordNo = recordNo;
	}

	public int getType() {
		return type;
	}

	public void setIntervalTime(float intervalTime) {
		this.intervalTime = intervalTime;
	}

	public void setWave(int wave) {
		this.wave = wave;
	}

	public void setHighPosText(String highPosText) {
		this.highPosText = highPosText;
		parseMaxY(highPosText);
	}

	public int getFruitId() {
		return fruitId;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTargetText(String targetText) {
		this.targetText = targetText;
		parseEndPoint(this.targetText);
	}

	public String getHighPosText() {
		return highPosText;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}

	public float getUpDownTime() {
		return upDownTime;
	}

	public void setRepeat(int repeat) {
		this.repeat = repeat;
	}

	public float getIntervalTime() {
		return intervalTime;
	}

	public void setFruitId(int fruitId) {
		this.fruitId = fruitId;
	}

	public SpriteFrameInfo getFruitInfo() {
		return fruitInfo;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public CGPoint getStartPoint() {
		return startPoint;
	}

	public CGPoint getEndPoint() {
		return endPoint;
	}

	public float getDropDistance() {
		// Positive when maxY is above the start: a start y of -50 and a maxY of 400 give 450.
		// startPoint is null until setPositionText runs, and this throws in that case.
		return (maxY - startPoint.y);
	}

	public int getLevel() {
		return level;
	}

}

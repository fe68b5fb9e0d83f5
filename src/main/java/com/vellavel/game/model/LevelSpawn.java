package com.vellavel.game.model;

import org.cocos2d.types.CGPoint;

/**
 * One spawn entry of a level. The text setters parse eagerly, so a malformed "x,y" or speed string
 * throws at the moment it is set.
 */
public class LevelSpawn {

	private int level;

	private int interval;

	// 出现位置，格式为 "x,y"
	private String positionText;
	private CGPoint startPoint;

	// 目标位置，格式为 "x,y"
	private String targetText;
	private CGPoint endPoint;

	private int startTime;

	private int delay;
	private int repeat;
	private int count;
	private int limit;

	private String speedText;
	private float speedX;
	private float speedY;
	private float maxY;

	private SpriteFrameInfo weaponInfo;

	private void parseStartPoint(String pos) {
		// Needs at least two comma-separated numbers; "12.5,40" gives (12.5, 40). Anything after
		// the second part is ignored, and a missing part throws.
		String[] vertor = pos.split(",");
		startPoint = CGPoint.ccp(Float.parseFloat(vertor[0]), Float.parseFloat(vertor[1]));
	}

	private void parseEndPoint(String target) {
		String[] vertor = target.split(",");
		endPoint = CGPoint.ccp(Float.parseFloat(vertor[0]), Float.parseFloat(vertor[1]));
	}

	private void parseMaxY(String speed) {
		// The whole speed text is read as one float and kept as maxY; the speed X and Y values are
		// set separately.
		maxY = Float.parseFloat(speed);
	}

	public int getCount() {
		return count;
	}

	public void setPositionText(String positionText) {
		this.positionText = positionText;
		parseStartPoint(positionText);
	}

	public void setWeaponInfo(SpriteFrameInfo weaponInfo) {
		this.weaponInfo = weaponInfo;
	}

	public void setSpeedX(float speedX) {
		this.speedX = speedX;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	public int getInterval() {
		return interval;
	}

	public void setSpeedY(float speedY) {
		this.speedY = speedY;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setSpeedText(String speedText) {
		this.speedText = speedText;
		parseMaxY(speedText);
	}

	public int getLimit() {
		return limit;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public void setTargetText(String targetText) {
		this.targetText = targetText;
		parseEndPoint(this.targetText);
	}

	public String getSpeedText() {
		return speedText;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}

	public float getSpeedX() {
		return speedX;
	}

	public void setRepeat(int repeat) {
		this.repeat = repeat;
	}

	public float getSpeedY() {
		return speedY;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public SpriteFrameInfo getWeaponInfo() {
		return weaponInfo;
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

	/**
	 * Requires setPositionText to have been called first, otherwise startPoint is null. With maxY
	 * 480 and a start y of 100 this returns 380.
	 */
	public float getDropDistance() {
		return (maxY - startPoint.y);
	}

	public int getLevel() {
		return level;
	}

}

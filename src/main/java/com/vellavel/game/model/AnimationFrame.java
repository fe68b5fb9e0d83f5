package com.vellavel.game.model;

/**
 * Data for one animation frame. Flip values are kept as ints, not booleans, and several setters
 * have no matching getter.
 */
public class AnimationFrame {

	private int index;

	private String imageName;

	private int duration;

	private String soundName;

	private int offsetX;
	private int offsetY;

	private int flipX;
	private int flipY;

	private int loopCount;

	public int getDuration() {
		return duration;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public int getOffsetX() {
		return offsetX;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setSoundName(String soundName) {
		this.soundName = soundName;
	}

	public int getOffsetY() {
		return offsetY;
	}

	public void setOffsetX(int offsetX1) {
		this.offsetX = offsetX1;
	}

	public int getFlipX() {
		return flipX;
	}

	public void setOffsetY(int offsetY) {
		this.offsetY = offsetY;
	}

	public int getFlipY() {
		return flipY;
	}

	public void setFlipX(int flipX) {
		this.flipX = flipX;
	}

	public String getSoundName() {
		return soundName;
	}

	public void setFlipY(int flipY1) {
		this.flipY = flipY1;
	}

	public void setLoopCount(int loopCount) {
		this.loopCount = loopCount;
	}

}

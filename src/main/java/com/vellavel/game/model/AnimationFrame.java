/*
 * Holds one scene's values as plain fields: each setter stores its argument unchanged and each
 * getter returns its field, with no checks or derived values.
 */
package com.vellavel.game.model;

/**
 * One row of checkpoints_scene. The unlock and complete flags are kept as ints, not booleans, and
 * several setters have no matching getter.
 */
public class AnimationFrame {

	private int sceneId;

	private String sceneName;

	private int duration;

	private String targetData;

	/**
	 * unlock and complete take any int; nothing here limits them to 0 or 1.
	 */
	private int unlock;
	private int complete;

	/**
	 * starRating and storedStarRating are separate fields with their own setters, so setting one
	 * leaves the other unchanged.
	 */
	private int starRating;
	private int storedStarRating;

	private int destScore;

	public int getDuration() {
		return duration;
	}

	public void setSceneId(int sceneId) {
		this.sceneId = sceneId;
	}

	public int getSceneId() {
		return sceneId;
	}

	public void setSceneName(String sceneName) {
		this.sceneName = sceneName;
	}

	public int getUnlock() {
		return unlock;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setTargetData(String targetData) {
		this.targetData = targetData;
	}

	public int getComplete() {
		return complete;
	}

	public void setUnlock(int unlock) {
		this.unlock = unlock;
	}

	public int getStarRating() {
		return starRating;
	}

	public void setComplete(int complete) {
		this.complete = complete;
	}

	public int getStoredStarRating() {
		return storedStarRating;
	}

	public void setStarRating(int starRating) {
		this.starRating = starRating;
	}

	public String getTargetData() {
		return targetData;
	}

	public void setStoredStarRating(int storedStarRating) {
		this.storedStarRating = storedStarRating;
	}

	public void setDestScore(int destScore) {
		this.destScore = destScore;
	}

}

package com.vellavel.game.model;

/**
 * Plain data holder for one item entry; the setters store values as given with no validation, and
 * only score, title, icon path and description have getters.
 */
public class ItemRecord { 
	private int score;
	private String title;

	private String subtitle;

	private String iconPath;
	private String description;

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String icon) {
		this.iconPath = icon;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}

package com.vellavel.game.model;

/**
 * Plain data holder for one achievement entry; the setters store values as given with no
 * validation, and only id, title, name icon and description icon have getters.
 */
public class ItemRecord { 
	private int id;
	private String title;

	private String condition;

	private String nameIcon;
	private String descIcon;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String getNameIcon() {
		return nameIcon;
	}

	public void setNameIcon(String nameIcon) {
		this.nameIcon = nameIcon;
	}

	public String getDescIcon() {
		return descIcon;
	}

	public void setDescIcon(String descIcon) {
		this.descIcon = descIcon;
	}

}

/*
 * Holds one shop entry's values as set from outside. setImgResource is the only setter that
 * derives other fields: it splits its text into the public iconImage and descImage.
 */
package com.vellavel.game.model;

public class ShopItem {
	/**
	 * iconImage and descImage are public and also have getters. Writing them directly does not
	 * change imgResource.
	 */
	public String iconImage;
	private String imgResource;
	private int id;
	public String descImage;

	private int itemType;
	private int location;
	private int recordNo;
	private String desc;
	private String title;
	private int payType;
	/**
	 * Only id, iconImage and descImage can be read back here; the other fields are write-only.
	 */
	private int price;
	private int useType;

	public int getId() {
		return id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setRecordNo(int recordNo) {
		this.recordNo = recordNo;
	}

	public String getDescImage() {
		return descImage;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getIconImage() {
		return iconImage;
	}

	// 格式为 "iconImage,descImage"
	public void setImgResource(String imgResource) {
		this.imgResource = imgResource;
		// Needs two comma-separated parts; the first becomes iconImage and the second descImage. A
		// missing second part throws.
		String[] images = imgResource.split(",");

		this.iconImage = images[0];
		this.descImage = images[1];
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public void setUseType(int useType) {
		this.useType = useType;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setLocation(int location) {
		this.location = location;
	}
}

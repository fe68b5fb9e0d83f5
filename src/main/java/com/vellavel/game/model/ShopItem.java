package com.vellavel.game.model;

public class ShopItem {
	public String imageA;
	private String sizeText;
	private int count;
	public String imageB;

	private int rank;
	private int tier;
	private int price;
	private String tagText;
	private String title;
	private int cost;
	private int sortOrder;
	private int stock;

	public int getCount() {
		return count;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getImageB() {
		return imageB;
	}

	public void setTagText(String tagText) {
		this.tagText = tagText;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getImageA() {
		return imageA;
	}

	// 格式为 "imageA,imageB"
	public void setSizeText(String sizeText) {
		this.sizeText = sizeText;
		// Needs two comma-separated parts; the first becomes imageA and the second imageB. A
		// missing second part throws.
		String[] d = sizeText.split(",");

		this.imageA = d[0];
		this.imageB = d[1];
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setCost(int cost) {
		this.cost = cost;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void setTier(int tier) {
		this.tier = tier;
	}
}

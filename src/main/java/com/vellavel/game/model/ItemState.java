package com.vellavel.game.model;

public class ItemState {

	private int count;
	private String methodUse;
	private String name;

	private String description;
	private int hold;

	public int getHold() {
		return hold;
	}

	public void setHold(int hold) {
		this.hold = hold;
	}

	private ShopItem storeItem;
	private int inUse;
	private int quantity;

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	private int level;
	private int maxLevel;

	private float baseValue;
	private float growth;
	private int maxUse;
	private int type;

	public int getType() {
		return type;
	}

	public void setBaseValue(float baseValue) {
		this.baseValue = baseValue;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setStoreItem(ShopItem storeItem) {
		this.storeItem = storeItem;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setGrowth(float growth) {
		this.growth = growth;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setMaxLevel(int maxLevel) {
		this.maxLevel = maxLevel;
	}

	public void setMethodUse(String methodUse) {
		this.methodUse = methodUse;
	}

	public int getInUse() {
		return inUse;
	}

	public void setInUse(int inUse) {
		this.inUse = inUse;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public ShopItem getStoreItem() {
		return storeItem;
	}

	public void setMaxUse(int maxUse) {
		this.maxUse = maxUse;
	}

	/**
	 * Adds delta and caps the result at maxLevel. There is no lower bound, so a negative delta
	 * can take level below zero.
	 */
	public void addLevel(int delta) {
		this.level += delta;
		if (level >= maxLevel) {
			level = maxLevel;
		}
	}

	public boolean isActive() {
		return this.hold == 1;
	}

	/**
	 * Adds delta and floors the result at zero, so removing more than is held leaves a count of 0.
	 */
	public void addCount(int delta) {
		this.count += delta;
		if (count <= 0) {
			count = 0;
		}
	}

	/**
	 * A level of -1 never counts as the max level, even when maxLevel is also -1.
	 */
	public boolean isMaxLevel() {
		return level == -1 ? false : level == maxLevel;
	}

	public boolean isSelected() {
		return inUse == 1;
	}

	public boolean hasCount() {
		return count > 0;
	}

	/**
	 * Linear in level, with level 1 giving baseValue. For example, base 10, growth 2.5 and
	 * level 3 give 10 + 2 * 2.5 = 15.
	 */
	public float computeValue() {
		return baseValue + (level - 1) * growth;
	}

}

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

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	private int progress;
	private int maxProgress;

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

	public void setMaxProgress(int maxProgress) {
		this.maxProgress = maxProgress;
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
	 * Adds delta and caps the result at maxProgress. There is no lower bound, so a negative delta
	 * can take progress below zero.
	 */
	public void addProgress(int delta) {
		this.progress += delta;
		if (progress >= maxProgress) {
			progress = maxProgress;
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
	 * A progress of -1 never counts as complete, even when maxProgress is also -1.
	 */
	public boolean isComplete() {
		return progress == -1 ? false : progress == maxProgress;
	}

	public boolean isSelected() {
		return inUse == 1;
	}

	public boolean hasCount() {
		return count > 0;
	}

	/**
	 * Linear in progress, with progress 1 giving baseValue. For example, base 10, growth 2.5 and
	 * progress 3 give 10 + 2 * 2.5 = 15.
	 */
	public float computeValue() {
		return baseValue + (progress - 1) * growth;
	}

}

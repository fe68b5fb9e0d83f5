package com.vellavel.game.model;

public class ItemState {

	private int count;
	private String command;
	private String name;

	private String description;
	private int status;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	private ShopItem target;
	private int level;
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
	private int rank;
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

	public void setTarget(ShopItem target) {
		this.target = target;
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

	/**
	 * The icon value is stored in the command field; there is no separate icon field.
	 */
	public void setIcon(String icon) {
		this.command = icon;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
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

	public ShopItem getTarget() {
		return target;
	}

	public void setRank(int rank) {
		this.rank = rank;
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
		return this.status == 1;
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
		return level == 1;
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

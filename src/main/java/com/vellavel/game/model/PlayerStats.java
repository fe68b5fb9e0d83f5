/*
 * Accumulates one game's counters (score, cuts, bombs, misses, per-fruit hits and per-length
 * combos) and turns them into a total score. getTotalScore multiplies the raw score by the
 * multiplier and, for two weapon ids, by a bonus from UserItemDao's cached item; getItemScore is
 * the difference between the two. resetSession clears per-round values, and all counters when
 * asked, while reset also clears stage, level, weapon and multiplier. toString builds a readable
 * summary through PointTargetTable, UserItemDao and FruitCache lookups.
 */
package com.vellavel.game.model;

import com.vellavel.game.data.FruitCache;
import com.vellavel.game.data.PointTargetTable;
import com.vellavel.game.data.UserItemDao;
import com.vellavel.game.util.AppLog;

import java.util.HashMap;

// 记录一局游戏的统计数据，并计算分数
public class PlayerStats {
	private int gameScore;
	private int consecutiveCuts;
	private boolean bombCut;
	private int bombsCut;
	private int missedFruits;
	private int itemUses;
	private int sliceCount;
	private int weaponId;
	private int multiplier;
	private int levelIndex;
	private int stageIndex;
	private int starRating;
	private boolean unlocked;
	private int gameMode;

	private HashMap hitCounts = new HashMap(); // 每种水果切开的次数
	private HashMap comboCounts = new HashMap(); // 每种连切完成的次数

	/**
	 * The multiplier starts at 1, so a fresh instance's total equals its game score.
	 */
	public PlayerStats() {
		this.multiplier = 1;
	}

	public int getStageIndex() {
		return stageIndex;
	}

	public void setStageIndex(int stageIndex) {
		this.stageIndex = stageIndex;
	}

	// 累加切走炸弹的个数，不超过 limit
	public void addBombsCut(int offset, int limit) {
		// Only an upper cap is applied: with limit 5, a bombsCut of 4 plus 3 becomes 5, while a
		// negative offset can take it below 0.
		this.bombsCut += offset;
		if (this.bombsCut > limit) {
			this.bombsCut = limit;
		}
	}

	public void setBombCut(boolean bombCut) {
		this.bombCut = bombCut;
		// Each call with true adds one item use, so setting true twice counts twice; false adds
		// nothing and does not undo earlier uses.
		addItemUses(bombCut ? 1 : 0);
	}

	public int getLevelIndex() {
		return levelIndex;
	}

	public void setLevelIndex(int levelIndex) {
		this.levelIndex = levelIndex;
	}

	// 每种水果切开的次数
	public void addHitCount(int fruitId, int offset) {
		// Keys and values are autoboxed Integers. The first call stores offset as the count, and
		// later calls add to it.
		if (!hitCounts.containsKey(fruitId)) {
			hitCounts.put(fruitId, offset);
		} else {
			int n = ((Integer) hitCounts.get(fruitId)).intValue();
			hitCounts.put(fruitId, n + offset);
		}
	}

	public void setUnlocked(boolean unlocked) {
		this.unlocked = unlocked;
	}

	public int getGameScore() {
		return gameScore;
	}

	public void setWeaponId(int weaponId) {
		this.weaponId = weaponId;
	}

	// 每种连切完成的次数
	public void addComboCount(int length, int offset) {
		if (!comboCounts.containsKey(length)) {
			comboCounts.put(length, offset);
		} else {
			int n = ((Integer) comboCounts.get(length)).intValue();
			comboCounts.put(length, n + offset);
		}
	}

	public void resetSession(boolean all) {
		// With all false, only slice count, star rating and unlocked are cleared, and score and
		// counters carry over. itemUses, multiplier and weaponId are left as they are in both
		// cases.
		if (all) {
			gameScore = 0;
			consecutiveCuts = 0;
			bombsCut = 0;
			missedFruits = 0;
			hitCounts.clear();
			comboCounts.clear();
			bombCut = false;
		}

		sliceCount = 0;
		starRating = 0;
		unlocked = false;
	}

	// 累计连切
	public int getConsecutiveCuts() {
		return consecutiveCuts;
	}

	public void addGameScore(int offset) {
		this.gameScore += offset;
		// Clamped at zero, so a negative offset cannot make the score negative.
		if (this.gameScore < 0)
			gameScore = 0;
	}

	/**
	 * Unlike the two-argument overload, this adds without a cap.
	 */
	public void addBombsCut(int offset) {
		this.bombsCut += offset;
	}

	// 切到炸弹
	public boolean isBombCut() {
		return bombCut;
	}

	// 切走炸弹的个数
	public int getBombsCut() {
		return bombsCut;
	}

	// 切走炸弹的个数少于 limit 个
	public boolean isBombsCutBelow(int limit) {
		return this.bombsCut < limit;
	}

	public int getMissedFruits() {
		return missedFruits;
	}

	// 累计连切
	public void addConsecutiveCuts(int offset) {
		this.consecutiveCuts += offset;

	}

	public int getSliceCount() {
		return sliceCount;
	}

	public void addMissedFruits(int offset) {
		this.missedFruits += offset;
	}

	public int getWeaponId() {
		return weaponId;
	}

	public void addSliceCount(int offset) {
		this.sliceCount += offset;
	}

	public int getItemUses() {
		return itemUses;
	}

	// 每种水果切开的次数，没有记录时为 -1
	public int getHitCount(int fruitId) {
		// -1 tells a fruit never recorded apart from one recorded with a count of 0.
		return this.hitCounts.containsKey(fruitId) ? ((Integer) hitCounts.get(fruitId)).intValue() : -1;
	}

	// 得分倍数
	public int getMultiplier() {
		return multiplier;
	}

	// 每种连切完成的次数，没有记录时为 -1
	public int getComboCount(int length) {
		return this.comboCounts.containsKey(length) ? ((Integer) comboCounts.get(length)).intValue() : -1;
	}

	// 道具得分
	public int getItemScore() {
		// Zero with multiplier 1 and no weapon bonus; with score 100 and multiplier 2 and no
		// bonus, it is 100.
		return getTotalScore() - gameScore;
	}

	public void addItemUses(int offset) {
		this.itemUses += offset;
	}

	// 游戏分数乘以倍数，部分武器再按其数值加成
	public int getTotalScore() {
		// Score 100 with multiplier 2 and weapon 600007 whose bonus value is 0.5 gives round(200 *
		// 1.5) = 300.
		int result = gameScore * multiplier;
		UserItemDao userItemDao = UserItemDao.initCache();

		// Only weapons 600007 and 600008 get the bonus; any other id leaves result unchanged.
		switch (weaponId) {
		case 600007:
		case 600008:
			ItemState item = userItemDao.findById(weaponId);
			AppLog.logTagged("Test", item.computeValue() + "");
			result = Math.round(result * (item.computeValue() + 1));
		}

		return result;
	}

	// 得分倍数
	public void setMultiplier(int multiplier) {
		this.multiplier = multiplier;
	}

	public int getStarRating() {
		return starRating;
	}

	public void setStarRating(int rating) {

		// Values outside 1 to 3, such as 0, -1 or 4, are stored as 0.
		this.starRating = rating > 0 && rating <= 3 ? rating : 0;
	}

	public boolean isUnlocked() {
		return unlocked;
	}

	// Level mode: 1 entered directly, 2 entered with the item (600002)
	public int getGameMode() {
		return gameMode;
	}

	public void setGameMode(int gameMode) {
		this.gameMode = gameMode;
	}

	// 清除游戏中一切具体数值
	public void reset() {
		// Unlike resetSession, this also clears stage, level and weapon and sets the multiplier
		// back to 1; itemUses and gameMode are kept.
		this.stageIndex = 0;
		this.levelIndex = 0;

		this.gameScore = 0;
		this.consecutiveCuts = 0;
		bombCut = false;
		this.bombsCut = 0;
		this.missedFruits = 0;
		this.sliceCount = 0;
		this.weaponId = 0;
		this.hitCounts.clear();
		this.comboCounts.clear();
		multiplier = 1;
		this.starRating = 0;
		this.unlocked = false;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("目标描述").append(" = ").append(PointTargetTable.getInstance().getDescription(stageIndex, levelIndex)).append("\n");
		sb.append("当前场景").append(" = ").append(stageIndex).append("\n");
		sb.append("当前关卡").append(" = ").append(this.levelIndex).append("\n");
		sb.append("使用双倍").append(" = ").append(multiplier > 1 ? "是" : "否").append("\n");

		sb.append("使用武器").append(" = ").append(UserItemDao.initCache().findById(weaponId).getName()).append("\n");

		sb.append("游戏得分").append(" = ").append(this.gameScore).append("\n");
		sb.append("道具得分").append(" = ").append(getItemScore()).append("\n");

		sb.append("游戏总分").append(" = ").append(getTotalScore()).append("\n");
		sb.append("星级评价").append(" = ").append(starRating).append("\n");
		sb.append("完成解锁").append(" = ").append(unlocked ? "是" : "否").append("\n");
		sb.append("累计连切").append(" = ").append(consecutiveCuts).append("\n");
		sb.append("切到炸弹").append(" = ").append(this.bombCut ? "是" : "否").append("\n");
		sb.append("切走炸弹").append(" = ").append(this.bombsCut).append("\n");
		sb.append("漏掉水果").append(" = ").append(this.missedFruits).append("\n");

		// 记录切开水果
		Integer[] keys0 = (Integer[]) hitCounts.keySet().toArray(new Integer[0]);
		// Each recorded fruit id is looked up in FruitCache and cast to SpriteFrameInfo to get its
		// name.
		for (int i : keys0) {
			SpriteFrameInfo frameInfo = (SpriteFrameInfo) FruitCache.initCache().getCached(i);

			int n = ((Integer) hitCounts.get(i)).intValue();
			sb.append("切开水果").append(" = ").append(frameInfo.getName()).append(" x").append(n).append("\n");
		}
		// 记录连切次数
		Integer[] keys1 = (Integer[]) comboCounts.keySet().toArray(new Integer[0]);
		for (int i : keys1) {
			int n = ((Integer) comboCounts.get(i)).intValue();
			sb.append("完成" + i + "连切").append(" x").append(n).append("\n");
		}
		return sb.toString();
	}

}

/*
 * Turns a level's text specs into numeric thresholds, tier bounds and fruit ID lists, then answers
 * rank and flag queries from them. Each spec setter keeps the raw text and parses it at once into
 * the public fields, so a field stays 0 until its setter has run. The rank methods pass one A/B/C
 * triple to the StarEvaluator singleton. toIdArray flattens the parsed single IDs and pairs into
 * one int array.
 */
package com.vellavel.game.model;

import com.vellavel.game.data.StarEvaluator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LevelConfig {
	// 分层的区间边界
	public int tierLow;
	public int tierMid;
	public int tierHigh;

	/**
	 * Each A/B/C triple below is filled by its parse method from a comma-separated spec and passed
	 * in that order to StarEvaluator.
	 */
	public int fruitCountA;
	public int fruitCountB;
	public int fruitCountC;

	public int comboA;
	public int comboB;
	public int comboC;

	public int bombAwayA;
	public int bombAwayB;
	public int bombAwayC;

	public int missA;
	public int missB;
	public int missC;

	public int lycheeA;
	public int lycheeB;
	public int lycheeC;

	public int mustComboA;
	public int mustComboB;
	public int mustComboC;

	/**
	 * Set from the number after the comma in the must-combo spec.
	 */
	public int mustComboLength;
	// 单个的水果ID
	private List fruitIds = new ArrayList();

	// 成对出现的数值
	private List fruitPairs = new ArrayList();
	private int sceneId;
	private int kindStartId;
	private int kindEndId;

	private float bombCdStart;
	private float bombCdEnd;
	private String fruitSpecText;
	private int pointId;

	private String tierRangeText;
	private String fruitCountSpecText;
	private String comboSpecText;
	private String bombAwaySpecText;
	private String missSpecText;
	private String lycheeSpecText;

	private String mustComboSpecText;

	private int gameType;
	private int scoreLevel;

	private int waveBombMax;
	private int pointBombMax;

	private int maxWaveFruits;
	private int weaponId;

	// 解析 "a_b_c" 格式的分层边界
	public void parseTierRange(String text) {
		// "10_20_30" sets low 10, mid 20 and high 30. Fewer than three parts throws
		// ArrayIndexOutOfBoundsException, a non-number throws NumberFormatException, and extra
		// parts are ignored.
		String[] elements = text.split("_");
		this.tierLow = Integer.parseInt(elements[0]);
		this.tierMid = Integer.parseInt(elements[1]);
		this.tierHigh = Integer.parseInt(elements[2]);
	}

	public void parseFruitCountSpec(String text) {
		// Same pattern in each triple parser below: "5,10,15" gives A 5, B 10 and C 15, and fewer
		// than three values throws.
		String[] elements = text.split(",");
		this.fruitCountA = Integer.parseInt(elements[0]);
		this.fruitCountB = Integer.parseInt(elements[1]);
		this.fruitCountC = Integer.parseInt(elements[2]);
	}

	public void parseComboSpec(String text) {
		String[] elements = text.split(",");
		this.comboA = Integer.parseInt(elements[0]);
		this.comboB = Integer.parseInt(elements[1]);
		this.comboC = Integer.parseInt(elements[2]);
	}

	public void parseBombAwaySpec(String text) {
		String[] elements = text.split(",");
		this.bombAwayA = Integer.parseInt(elements[0]);
		this.bombAwayB = Integer.parseInt(elements[1]);
		this.bombAwayC = Integer.parseInt(elements[2]);
	}

	public void parseMissSpec(String text) {
		String[] elements = text.split(",");
		this.missA = Integer.parseInt(elements[0]);
		this.missB = Integer.parseInt(elements[1]);
		this.missC = Integer.parseInt(elements[2]);
	}

	public void parseLycheeSpec(String text) {
		String[] elements = text.split(",");
		this.lycheeA = Integer.parseInt(elements[0]);
		this.lycheeB = Integer.parseInt(elements[1]);
		this.lycheeC = Integer.parseInt(elements[2]);
	}

	// 格式为 "a_b_c,d"
	public void parseMustComboSpec(String text) {
		// "1_2_3,4" gives A=1, B=2, C=3 and a length of 4. A missing ",d" part throws.
		String[] parts = text.split(",");
		String[] thresholds = parts[0].split("_");

		this.mustComboLength = Integer.parseInt(parts[1]);
		this.mustComboA = Integer.parseInt(thresholds[0]);
		this.mustComboB = Integer.parseInt(thresholds[1]);
		this.mustComboC = Integer.parseInt(thresholds[2]);
	}

	// 以 "_" 分隔，含 "," 的项为一对数值，其余为单个ID
	private void parseFruitSpec(String text) {
		// Each underscore-separated entry is a single ID or an x,y pair: "3_4,5_6" adds 3 and 6 to
		// fruitIds and 4, 5 to fruitPairs. Neither list is cleared first, so a second setFruitSpec
		// call appends to the earlier values.
		String[] entries = text.split("_");

		for (String s : entries) {
			String[] pair = s.split(",");
			// Only the first two comma values of an entry are read; any further ones are ignored.
			if (pair.length > 1) {
				int x = Integer.parseInt(pair[0]);
				int y = Integer.parseInt(pair[1]);
				this.fruitPairs.add(x);
				this.fruitPairs.add(y);
			} else {
				int x = Integer.parseInt(s);
				this.fruitIds.add(x);
			}
		}

	}

	public int getKindStartId() {
		return kindStartId;
	}

	public void setBombCdStart(float bombCdStart) {
		this.bombCdStart = bombCdStart;
	}

	public void setSceneId(int sceneId) {
		this.sceneId = sceneId;
	}

	/**
	 * Stores the text and parses it straight away; the other spec setters below follow the same
	 * store-then-parse order.
	 */
	public void setTierRange(String text) {
		this.tierRangeText = text;
		this.parseTierRange(text);
	}

	public int getKindEndId() {
		return kindEndId;
	}

	public void setBombCdEnd(float bombCdEnd) {
		this.bombCdEnd = bombCdEnd;
	}

	public void setPointId(int pointId) {
		this.pointId = pointId;
	}

	public void setFruitSpec(String text) {
		this.fruitSpecText = text;
		this.parseFruitSpec(text);
	}

	public int getCutScoreBomb() {
		return cutScoreBomb;
	}

	public void setKindStartId(int kindStartId) {
		this.kindStartId = kindStartId;
	}

	public void setFruitCountSpec(String text) {
		this.fruitCountSpecText = text;
		this.parseFruitCountSpec(text);
	}

	private int cutScoreBomb;

	public int getWaveBombMax() {
		return waveBombMax;
	}

	public void setKindEndId(int kindEndId) {
		this.kindEndId = kindEndId;
	}

	public void setComboSpec(String text) {
		this.comboSpecText = text;
		this.parseComboSpec(text);
	}

	public int getPointBombMax() {
		return pointBombMax;
	}

	public void setCutScoreBomb(int cutScoreBomb) {
		this.cutScoreBomb = cutScoreBomb;
	}

	public void setBombAwaySpec(String text) {
		this.bombAwaySpecText = text;
		this.parseBombAwaySpec(text);
	}

	public float getBombCdStart() {
		return bombCdStart;
	}

	public void setWaveBombMax(int waveBombMax) {
		this.waveBombMax = waveBombMax;
	}

	public void setMissSpec(String text) {
		this.missSpecText = text;
		this.parseMissSpec(text);
	}

	public float getBombCdEnd() {
		return bombCdEnd;
	}

	public void setPointBombMax(int pointBombMax) {
		this.pointBombMax = pointBombMax;
	}

	public void setLycheeSpec(String text) {
		this.lycheeSpecText = text;
		this.parseLycheeSpec(text);
	}

	public int getGameType() {
		return gameType;
	}

	public void setGameType(int gameType) {
		this.gameType = gameType;
	}

	public void setMustComboSpec(String text) {
		this.mustComboSpecText = text;
		this.parseMustComboSpec(text);
	}

	public int getScoreLevel() {
		return scoreLevel;
	}

	public void setScoreLevel(int scoreLevel) {
		this.scoreLevel = scoreLevel;
	}

	public int getMaxWaveFruits() {
		return maxWaveFruits;
	}

	public void setMaxWaveFruits(int maxWaveFruits) {
		this.maxWaveFruits = maxWaveFruits;
	}

	public List getFruitIds() {
		return fruitIds;
	}

	public void setWeaponId(int weaponId) {
		this.weaponId = weaponId;
	}

	// 创建一个id的数组：每个单个ID后跟 fruitCountC，其后是成对的数值
	public int[] toIdArray() {

		// Two slots per single ID plus one per pair value: 2 IDs and 1 pair give 2 * 2 + 2 = 6
		// slots.
		int[] result = new int[this.fruitIds.size() * 2 + this.fruitPairs.size()];

		int i = 0;
		for (Object id : this.fruitIds) {
			int n = ((Integer) id).intValue();
			// n % 10000 keeps the remainder, so 20105 becomes 105.
			int oId = n % 10000;
			result[i++] = oId;
			// Every single ID is followed by the same fruitCountC value.
			result[i++] = this.fruitCountC;
		}

		for (Object value : this.fruitPairs) {
			// The first loop fills two slots per ID, so i is even here, and pairs are stored two
			// values at a time. Even slots (first of a pair) are reduced mod 10000 and odd slots
			// (second) are kept whole: the pair 20105,3 becomes 105, 3.
			if (i % 2 == 0)
				result[i++] = ((Integer) value).intValue() % 10000;
			else
				result[i++] = ((Integer) value).intValue();
		}

		return result;
	}

	// 分层的数字为 1? 2? 3?
	public int getTierOf(int count) {
		// Lower bounds are inclusive and upper bounds exclusive. With bounds 10, 20, 30: 9 gives
		// 0, 10 gives 1, 25 gives 2, and 30 or more gives 3.
		if (count >= this.tierLow && count < this.tierMid)
			return 1;
		else if (count >= this.tierMid && count < this.tierHigh)
			return 2;
		else if (count >= this.tierHigh)
			return 3;
		else
			return 0;
	}

	// 水果ID列表非空且不含 -1
	public boolean hasValidFruits() {
		// contains(-1) autoboxes to an Integer, which matches the Integer values parseFruitSpec
		// stores.
		return !this.fruitIds.isEmpty() && !this.fruitIds.contains(-1);
	}

	public int fruitCountRank(int count) {
		// Delegates to the StarEvaluator singleton with the fruit-count thresholds; the other rank
		// methods differ only in the triple they pass.
		StarEvaluator evaluator = StarEvaluator.getInstance();
		return evaluator.rankInRange(count, this.fruitCountA, this.fruitCountB, this.fruitCountC);
	}

	public int comboRank(int count) {
		StarEvaluator evaluator = StarEvaluator.getInstance();
		return evaluator.rankInRange(count, this.comboA, this.comboB, this.comboC);
	}

	public int bombAwayRank(int count) {
		StarEvaluator evaluator = StarEvaluator.getInstance();
		return evaluator.rankInRange(count, this.bombAwayA, this.bombAwayB, this.bombAwayC);
	}

	public int missRank(int count) {
		StarEvaluator evaluator = StarEvaluator.getInstance();
		// The miss rank uses the reverse range, unlike the other ranks.
		return evaluator.rankInReverseRange(count, this.missA, this.missB, this.missC);
	}

	public int lycheeRank(int count) {
		StarEvaluator evaluator = StarEvaluator.getInstance();
		return evaluator.rankInRange(count, this.lycheeA, this.lycheeB, this.lycheeC);
	}

	public int mustComboRank(int count) {
		StarEvaluator evaluator = StarEvaluator.getInstance();
		return evaluator.rankInRange(count, this.mustComboA, this.mustComboB, this.mustComboC);
	}

	/**
	 * weaponId stays 0 until setWeaponId is called, so an unset config matches id 0.
	 */
	public boolean matchesWeapon(int id) {
		// -1 means no weapon, so passing -1 never matches.
		return this.weaponId != -1 && this.weaponId == id;
	}

	// 三个连切参数都不为 0
	public boolean hasComboSpec() {
		// Any zero threshold, including the default before setComboSpec runs, makes this false.
		return this.comboA != 0 && this.comboB != 0 && this.comboC != 0;
	}

	public boolean isBombLevel() {
		// Both values must be positive, so the default zeros give false.
		return this.pointBombMax > 0 && this.gameType > 0;
	}

	// 场景ID乘以 8，再减去 8 与关卡ID之差
	public int computeIndex() {
		// Scenes have 8 points each, so this is the same flat index as PointTargetTable.toIndex.
		// Scene 3 point 5 gives 24 - 3 = 21.
		int result = this.sceneId * 8;
		// pointId 8 gives extra 0, mapping to 8 * sceneId; pointId 1 gives 8 * sceneId - 7.
		int extra = 8 - this.pointId;

		return result - extra;
	}

}

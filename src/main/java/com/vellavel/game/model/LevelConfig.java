package com.vellavel.game.model;

import com.vellavel.game.data.StarEvaluator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Level settings. Each spec setter parses its text right away, and each parse needs at least three
 * numbers, or it throws.
 */
public class LevelConfig {
	// 分层的区间边界
	public int tierLow;
	public int tierMid;
	public int tierHigh;

	public int linkA;
	public int linkB;
	public int linkC;

	public int pointA;
	public int pointB;
	public int pointC;

	public int baseA;
	public int baseB;
	public int baseC;

	public int targetA;
	public int targetB;
	public int targetC;

	public int waveA;
	public int waveB;
	public int waveC;

	public int scoreA;
	public int scoreB;
	public int scoreC;

	public int scoreD;
	// 单个的水果ID
	private List fruitIds = new ArrayList();

	// 成对出现的数值
	private List fruitPairs = new ArrayList();
	private int rowCount;
	private int minValue;
	private int maxValue;

	private float spawnRateMin;
	private float spawnRateMax;
	private String fruitSpecText;
	private int extraColumns;

	private String tierRangeText;
	private String linkSpecText;
	private String pointSpecText;
	private String baseSpecText;
	private String targetSpecText;
	private String waveSpecText;

	private String scoreSpecText;

	private int gatedCount;
	private int gatedLevel;

	private int bombCount;
	private int waveCount;

	private int targetLevel;
	private int specialKind;

	// 解析 "a_b_c" 格式的分层边界
	public void parseTierRange(String text) {
		// "10_20_30" gives low 10, mid 20, high 30. Any fourth part is ignored.
		String[] elements = text.split("_");
		this.tierLow = Integer.parseInt(elements[0]);
		this.tierMid = Integer.parseInt(elements[1]);
		this.tierHigh = Integer.parseInt(elements[2]);
	}

	public void parseLinkSpec(String text) {
		String[] elements = text.split(",");
		this.linkA = Integer.parseInt(elements[0]);
		this.linkB = Integer.parseInt(elements[1]);
		this.linkC = Integer.parseInt(elements[2]);
	}

	public void parsePointSpec(String text) {
		String[] elements = text.split(",");
		this.pointA = Integer.parseInt(elements[0]);
		this.pointB = Integer.parseInt(elements[1]);
		this.pointC = Integer.parseInt(elements[2]);
	}

	public void parseBaseSpec(String text) {
		String[] elements = text.split(",");
		this.baseA = Integer.parseInt(elements[0]);
		this.baseB = Integer.parseInt(elements[1]);
		this.baseC = Integer.parseInt(elements[2]);
	}

	public void parseTargetSpec(String text) {
		String[] elements = text.split(",");
		this.targetA = Integer.parseInt(elements[0]);
		this.targetB = Integer.parseInt(elements[1]);
		this.targetC = Integer.parseInt(elements[2]);
	}

	public void parseWaveSpec(String text) {
		String[] elements = text.split(",");
		this.waveA = Integer.parseInt(elements[0]);
		this.waveB = Integer.parseInt(elements[1]);
		this.waveC = Integer.parseInt(elements[2]);
	}

	// 格式为 "a_b_c,d"
	public void parseScoreSpec(String text) {
		// "1_2_3,4" gives A=1, B=2, C=3, D=4. A missing ",d" part throws.
		String[] d = text.split(",");
		String[] c = d[0].split("_");

		this.scoreD = Integer.parseInt(d[1]);
		this.scoreA = Integer.parseInt(c[0]);
		this.scoreB = Integer.parseInt(c[1]);
		this.scoreC = Integer.parseInt(c[2]);
	}

	// 以 "_" 分隔，含 "," 的项为一对数值，其余为单个ID
	private void parseFruitSpec(String text) {
		// "5_7,2_9" gives ids [5, 9] and pairs [7, 2]. Calling setFruitSpec again appends to the
		// lists rather than replacing them.
		String[] a = text.split("_");

		for (String s : a) {
			String[] b = s.split(",");
			if (b.length > 1) {
				int x = Integer.parseInt(b[0]);
				int y = Integer.parseInt(b[1]);
				this.fruitPairs.add(x);
				this.fruitPairs.add(y);
			} else {
				int x = Integer.parseInt(s);
				this.fruitIds.add(x);
			}
		}

	}

	public int getMinValue() {
		return minValue;
	}

	public void setSpawnRateMin(float rate) {
		this.spawnRateMin = rate;
	}

	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	public void setTierRange(String text) {
		this.tierRangeText = text;
		this.parseTierRange(text);
	}

	public int getMaxValue() {
		return maxValue;
	}

	public void setSpawnRateMax(float rate) {
		this.spawnRateMax = rate;
	}

	public void setExtraColumns(int columns) {
		this.extraColumns = columns;
	}

	public void setFruitSpec(String text) {
		this.fruitSpecText = text;
		this.parseFruitSpec(text);
	}

	public int getTargetCount() {
		return targetCount;
	}

	public void setMinValue(int value) {
		this.minValue = value;
	}

	public void setLinkSpec(String text) {
		this.linkSpecText = text;
		this.parseLinkSpec(text);
	}

	private int targetCount;

	public int getBombCount() {
		return bombCount;
	}

	public void setMaxValue(int value) {
		this.maxValue = value;
	}

	public void setPointSpec(String text) {
		this.pointSpecText = text;
		this.parsePointSpec(text);
	}

	public int getWaveCount() {
		return waveCount;
	}

	public void setTargetCount(int count) {
		this.targetCount = count;
	}

	public void setBaseSpec(String text) {
		this.baseSpecText = text;
		this.parseBaseSpec(text);
	}

	public float getSpawnRateMin() {
		return spawnRateMin;
	}

	public void setBombCount(int count) {
		this.bombCount = count;
	}

	public void setTargetSpec(String text) {
		this.targetSpecText = text;
		this.parseTargetSpec(text);
	}

	public float getSpawnRateMax() {
		return spawnRateMax;
	}

	public void setWaveCount(int count) {
		this.waveCount = count;
	}

	public void setWaveSpec(String text) {
		this.waveSpecText = text;
		this.parseWaveSpec(text);
	}

	public int getGatedCount() {
		return gatedCount;
	}

	public void setGatedCount(int count) {
		this.gatedCount = count;
	}

	public void setScoreSpec(String text) {
		this.scoreSpecText = text;
		this.parseScoreSpec(text);
	}

	public int getGatedLevel() {
		return gatedLevel;
	}

	public void setGatedLevel(int level) {
		this.gatedLevel = level;
	}

	public int getTargetLevel() {
		return targetLevel;
	}

	public void setTargetLevel(int level) {
		this.targetLevel = level;
	}

	public List getFruitIds() {
		return fruitIds;
	}

	public void setSpecialKind(int kind) {
		this.specialKind = kind;
	}

	// 创建一个id的数组：每个单个ID后跟 linkC，其后是成对的数值
	public int[] toIdArray() {

		int[] result = new int[this.fruitIds.size() * 2 + this.fruitPairs.size()];

		int i = 0;
		for (Object obj : this.fruitIds) {
			int n = ((Integer) obj).intValue();
			int oId = n % 10000;
			result[i++] = oId;
			result[i++] = this.linkC;
		}

		for (Object obj : this.fruitPairs) {
			if (i % 2 == 0)
				result[i++] = ((Integer) obj).intValue() % 10000;
			else
				result[i++] = ((Integer) obj).intValue();
		}

		return result;
	}

	// 分层的数字为 1? 2? 3?
	public int getTierOf(int count) {
		// Tiers are half-open ranges: [low,mid) is 1, [mid,high) is 2, and high and above is 3.
		// Below low returns 0. This assumes low <= mid <= high.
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
		return !this.fruitIds.isEmpty() && !this.fruitIds.contains(-1);
	}

	public int linkRank(int count) {
		StarEvaluator evaluator = StarEvaluator.getInstance();
		return evaluator.rankInRange(count, this.linkA, this.linkB, this.linkC);
	}

	public int pointRank(int count) {
		StarEvaluator evaluator = StarEvaluator.getInstance();
		return evaluator.rankInRange(count, this.pointA, this.pointB, this.pointC);
	}

	public int baseRank(int count) {
		StarEvaluator evaluator = StarEvaluator.getInstance();
		return evaluator.rankInRange(count, this.baseA, this.baseB, this.baseC);
	}

	public int targetRank(int count) {
		StarEvaluator evaluator = StarEvaluator.getInstance();
		// The target rank uses the reverse range, unlike the other ranks.
		return evaluator.rankInReverseRange(count, this.targetA, this.targetB, this.targetC);
	}

	public int waveRank(int count) {
		StarEvaluator evaluator = StarEvaluator.getInstance();
		return evaluator.rankInRange(count, this.waveA, this.waveB, this.waveC);
	}

	public int scoreRank(int count) {
		StarEvaluator evaluator = StarEvaluator.getInstance();
		return evaluator.rankInRange(count, this.scoreA, this.scoreB, this.scoreC);
	}

	public boolean matchesSpecialKind(int kind) {
		// -1 means no special kind, so passing -1 never matches.
		boolean answer = this.specialKind != -1 && this.specialKind == kind;
		return answer;
	}

	// 三个点位参数都不为 0
	public boolean hasPointSpec() {
		boolean result = this.pointA != 0 && this.pointB != 0 && this.pointC != 0;

		return result;
	}

	public boolean hasWaveAndGated() {
		boolean result = this.waveCount > 0 && this.gatedCount > 0;
		return result;
	}

	// 行数乘以 8，再减去 8 与扩展列数之差
	public int computeCellCount() {
		// Rows have 8 cells and the last row holds extraColumns of them. Three rows with 5 extra
		// columns gives 24 - 3 = 21.
		int result = this.rowCount * 8;
		int extra = 8 - this.extraColumns;

		return result - extra;
	}

}

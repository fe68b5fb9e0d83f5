/*
 * Builds fruit level scripts as lists of pipe-separated entry strings, one per spawned fruit,
 * grouped into numbered waves. All state is static. Setters and loadLevel fill in the mode, fruit
 * plan, score target, timing and bomb parameters, and buildLevels then picks a config table by
 * mode and calls generateLevels. generateLevels adds waves of random fruits until their summed
 * wave times reach maxTime. Outside modes 4 and 7 it then rebuilds itself recursively, nudging
 * scoreOffset or minCount, until the score lands in a 5% band above targetScore. Modes 4 and 7
 * instead write the quota fruits into random entries, and bonus entries are spliced in by elapsed
 * time at the end.
 */
package com.vellavel.game.data;

import java.util.Random;
import java.util.Vector;

import com.vellavel.game.util.AppLog;

/**
 * Every member is static, so one run's settings and results are shared by all callers and carry
 * over into the next run.
 */
public class FruitLevelGenerator {

	static int minScore = 1000;
	static int bonusPercent = 20;// 百分奖励
	/**
	 * Starts at 1200 (1000 plus 20%). Only setBonusPercent and loadLevel recompute it, so a new
	 * minScore from setMinScore reaches the target only after one of those runs.
	 */
	static int targetScore = minScore + minScore * bonusPercent / 100;
	static int maxTime = 30;
	static int mode = 2;// 特殊关生成规则
	/**
	 * Inclusive upper bound of the random 0-based fruit type in generateLevels, while buildLevels
	 * sums weights only below it.
	 */
	static int maxFruitType = 13;// 最大水果类型
	static int minFruitType = 0;
	/**
	 * generateLevels draws each wave's fruit count from minCount to maxCount-1, and its retry path
	 * raises minCount when scores come out low.
	 */
	public static int minCount = 1, maxCount = 10;
	/**
	 * Added to every fruit's time field, and a wave lasts as long as its largest one. Raising it
	 * therefore ends the level after fewer waves. It keeps its value between runs because each
	 * retry shifts it by 0.1.
	 */
	public static float scoreOffset = 0.1f;
	/**
	 * Extra score for a wave of n fruits, read at index n-3, so a wave of 5 adds 15. The table has
	 * room for waves of up to 12 fruits.
	 */
	public static int[] bonusTable = { 5, 10, 15, 20, 25, 30, 35, 40, 45, 50 };
	/**
	 * Score per fruit, indexed by 1-based fruit id minus one. Its 14 entries set the id range 1 to
	 * 14 used by randomNewFruit.
	 */
	static int[] fruitWeights = { 1, 1, 1, 2, 2, 2, 3, 3, 4, 4, 5, 5, 8, 10 };
	/**
	 * Each row is one spawn pattern: [0] forced fruit type or -1, [1]-[2] x range, [3]-[4] y
	 * range, [5]-[6] in-time range, [7]-[8] out-time range, [11] speed times ten, [12] wave time
	 * times ten.
	 */
	static int[][] configNormal = {
			{ -1, 0, 400, 0, 0, 360, 420, 400, 800, 0, 0, 25, 8, 6 },
			{ -1, 400, 800, 0, 0, 360, 420, 0, 400, 0, 0, 25, 8, 6 } };
	static int[][] configFast = {
			{ -1, 0, 400, 0, 0, 360, 420, 400, 800, 0, 0, 25, 8, 1 },
			{ -1, 400, 800, 0, 0, 360, 420, 0, 400, 0, 0, 25, 8, 1 } };
	static int[][] configOther = {
			{ -1, 0, 400, 0, 0, 360, 420, 400, 800, 0, 0, 25, 8, 5 },
			{ -1, 400, 800, 0, 0, 360, 420, 0, 400, 0, 0, 25, 8, 5 } };
	static int[][] configSpecial = {
			{ -1, 0, 400, 500, 500, 60, 120, 400, 800, 500, 500, 25, 8, 6 },
			{ -1, 400, 800, 500, 500, 60, 120, 0, 400, 500, 500, 25, 8, 6 } };

	// 炸弹为16
	public static int level;
	public static int[] fruitPlan = { 1, 10, 2, 15 };// 水果的种类和个数
	/**
	 * Bonus-boosted copy of the plan from loadLevel. Both drawing paths decrement fruitPlan, so
	 * generateLevels restores fruitPlan from this copy before and after building the waves.
	 */
	public static int[] quotaBackup;
	public static int[] specialState = { 0, 0, 0, 5, 2, 10, 15 };// [0]连续炸弹计数/[1]距下一个炸弹的分数/[2]剩余炸弹数/[3]~[6]由setSpecialParams设置
	static String[] fruitNames = { "雪梨", "红苹果", "甜橙", "西瓜", "香蕉", "黑橄榄",
			"樱桃", "草莓", "黑布林", "红果", "树莓", "青苹果", "黑莓", "柠檬" };

	static Vector cachedLevels = new Vector();
	/**
	 * Output of generateLevels, with teach entries first. Each run replaces it with a new Vector.
	 */
	static Vector levelEntries = new Vector();
	/**
	 * Next wave number to write, so after a run it is one past the last wave.
	 */
	static int waveNumber = 2;
	/**
	 * Sum of wave times. The wave loop stops once it reaches maxTime.
	 */
	static float elapsedTime = 0;
	/**
	 * Fruit weights plus wave bonuses of the current run, compared against targetScore.
	 */
	static int totalScore = 0;
	public static String[] teachLevels;
	/**
	 * The first two characters are the elapsed time at which the entry is inserted. From index 3
	 * on is the entry without its wave number.
	 */
	public static String[] bonusLevels = { "02|1|1|1|10007|715,0|371|198,0|2.5|0.787878780000004" };
	public static int startWave = 1;
	/**
	 * Marks entry slots already chosen during the mode 4/7 reassignment: -1 free, 1 taken.
	 */
	public static int[] usedFlags = {};

	/**
	 * Clears teach and bonus entries and the quota copy, while fruitPlan, scoreOffset and minCount
	 * keep their values.
	 */
	public static void reset() {
		startWave = 1;
		quotaBackup = null;
		teachLevels = null;
		bonusLevels = null;
		cachedLevels.removeAllElements();
	}

	public static void setLevel(int level) {
		FruitLevelGenerator.level = level;
	}

	public static void setFruitRange(int min, int max) {
		maxFruitType = max;
		minFruitType = min;
	}

	/**
	 * Feeds the bomb state that generateLevels reads at its start. curNum is the first streak,
	 * needNum the base score gap, scopeFlag the random span added to it, and minNum the bomb
	 * count. scopeFlag is a modulo divisor there, so it must not be zero.
	 */
	public static void setSpecialParams(int curNum, int needNum, int scopeFlag,
			int minNum) {
		specialState[3] = curNum;
		specialState[4] = needNum;
		specialState[5] = scopeFlag;
		specialState[6] = minNum;
	}

	/**
	 * Takes (fruit id, count) pairs, stores them as both the live plan and its backup, and derives
	 * minScore and targetScore from the original counts.
	 */
	public static void loadLevel(int[] fruits) {
		fruitPlan = null;
		fruitPlan = new int[fruits.length];
		quotaBackup = null;
		quotaBackup = new int[fruits.length];
		System.arraycopy(fruits, 0, fruitPlan, 0, fruits.length);
		System.arraycopy(fruits, 0, quotaBackup, 0, fruits.length);
		// Counts grow by bonusPercent with integer division: 10 at 20% becomes 10 + 200/100 = 12.
		for (int i = 0; i < fruitPlan.length / 2; i++) {
			fruitPlan[i * 2 + 1] = fruitPlan[i * 2 + 1] + fruitPlan[i * 2 + 1]
					* bonusPercent / 100;
			quotaBackup[i * 2 + 1] = quotaBackup[i * 2 + 1] + quotaBackup[i * 2 + 1]
					* bonusPercent / 100;
		}
		int total2 = 0;
		int withoutBom = 0;
		for (int i = 0; i < fruits.length / 2; i++) {
			// Id 16 is the bomb. It has no fruitWeights entry (index 15 is past the end), so it is
			// left out of both sums.
			if (fruits[i * 2] != 16) {
				total2 += fruitWeights[fruits[i * 2] - 1] * fruits[i * 2 + 1];
				withoutBom += fruitWeights[fruits[i * 2] - 1];
			}
		}
		// For the plan {1,10,2,15}: total2 = 1*10 + 1*15 = 25, withoutBom = 2, minScore = 98*25/2
		// = 1225, targetScore = 1225 + 245 = 1470.
		minScore = (100 - withoutBom) * total2 / withoutBom;
		targetScore = minScore + minScore * bonusPercent / 100;
	}

	/**
	 * Copies the array elements, so later writes to the caller's array do not change the stored
	 * entries.
	 */
	public static void setBonusLevels(String[] bonus) {
		bonusLevels = new String[bonus.length];
		for (int i = 0; i < bonus.length; i++) {
			bonusLevels[i] = bonus[i];
		}
	}

	/**
	 * Builds the waves into levelEntries from the given config rows, then checks the score and may
	 * call itself again with adjusted settings, so only the last accepted run's entries remain.
	 */
	public static void generateLevels(int[][] cfg) {

		Random rd = new Random();
		levelEntries = new Vector();
		int configIdx;
		if (teachLevels != null) {
			for (int i = 0; i < teachLevels.length; i++) {
				levelEntries.addElement(teachLevels[i]);
			}

		}
		// Teach entries already hold the waves below startWave, so numbering continues after them.
		waveNumber = startWave;
		elapsedTime = 0;
		totalScore = 0;
		// Bomb state for this run: bombs left from minNum, first score gap from needNum plus a
		// random 0..scopeFlag-1, and the streak from curNum.
		specialState[2] = specialState[6];
		specialState[1] = Math.abs(rd.nextInt() % specialState[5])
				+ specialState[4];
		specialState[0] = specialState[3];
		fruitCount = 0;
		if (quotaBackup != null) {
			System.arraycopy(quotaBackup, 0, fruitPlan, 0, quotaBackup.length);
		}
		do {
			int mm = 1;
			if (mode == 5) {
				mm = 2;
			}

			float curTime = 0;

			configIdx = Math.abs(rd.nextInt() % cfg.length);
			// With the defaults 1 and 10 this gives 1 to 9 fruits per wave.
			int fruitNum = Math.abs(rd.nextInt() % (maxCount - minCount))
					+ minCount;
			// 6 of 10 values, so about 60% of waves stack their fruits with per-fruit offsets that
			// grow with i.
			int rand = Math.abs(rd.nextInt() % 10);
			for (int i = 0; i < fruitNum; i++) {
				configIdx = Math.abs(rd.nextInt() % cfg.length);

				float fruitOffsets[] = { 0, 0, 0 };
				if (rand < 6) {
					// Rows whose y range reaches 480 shift left; the others shift right.
					if (cfg[configIdx][4] >= 480) {
						fruitOffsets[0] = -50;
						fruitOffsets[1] = -220;
						fruitOffsets[2] = 0.3f;
					} else {
						fruitOffsets[0] = 50;
						fruitOffsets[1] = -220;
						fruitOffsets[2] = 0.3f;
					}
				}
				// 0-based type from minFruitType to maxFruitType inclusive, unless the row forces
				// one.
				int ft = Math.abs(rd.nextInt()
						% (maxFruitType - minFruitType + 1))
						+ minFruitType;
				if (cfg[configIdx][0] != -1)
					ft = cfg[configIdx][0];
				if (mode == 4 || mode == 7) {
					if (Math.abs(rd.nextInt() % 100) < 35) {
						int index = findAvailableFruit(fruitPlan);
						if (index != -1) {
							fruitPlan[index * 2 + 1] -= 1;
							// Plan ids are 1-based (16 is the bomb) while ft is 0-based.
							ft = fruitPlan[index * 2] - 1;
						}
					}
				}
				if (ft + 1 != 16)
					totalScore += fruitWeights[ft];
				// Row {0..400} gives x from 0 to 398 because the modulus is range minus one. A
				// zero-width range gives modulus -1 and always yields the lower bound.
				int curPosX = (int) (i
						* fruitOffsets[0]
						+ (Math.abs(rd.nextInt() % (cfg[configIdx][2]
								- cfg[configIdx][1] - 1)) + cfg[configIdx][1]));
				int curPosY = (int) (i
						* fruitOffsets[1]
						+ (Math.abs(rd.nextInt() % (cfg[configIdx][4]
								- cfg[configIdx][3] - 1)) + cfg[configIdx][3]));
				int origInTime = Math.abs(rd.nextInt()
						% (cfg[configIdx][6] - cfg[configIdx][5] - 1))
						+ cfg[configIdx][5];
				// The out time shifts by the x offset, not by a time offset, then is clamped below
				// to 20..780.
				int origOutTime = (int) (i
						* fruitOffsets[0]
						+ (Math.abs(rd.nextInt() % (cfg[configIdx][8]
								- cfg[configIdx][7] - 1)) + cfg[configIdx][7]));
				// Modes 5 and 6 stack fruits downward by flipping the y offset sign.
				if (mode == 5 || mode == 6) {
					curPosY = (int) (i
							* -fruitOffsets[1]
							+ (Math.abs(rd.nextInt() % (cfg[configIdx][4]
									- cfg[configIdx][3] - 1)) + cfg[configIdx][3]));
				}
				// With the rows above, the fruit in slot i gets 2.5 + 0.3*i.
				float fruitSpeed = i * fruitOffsets[2] + (float) cfg[configIdx][11]
						/ 10;
				// 8/10 + 0.1 = 0.9 with the default offset. The wave's duration is the largest of
				// these values.
				float fruitScore = (float) cfg[configIdx][12] / 10
						+ scoreOffset;
				if (origOutTime <= 20) {
					origOutTime = 20;
				}
				if (origOutTime >= 780) {
					origOutTime = 780;
				}
				if (curPosX <= 20) {
					curPosX = 20;
				}

				if (fruitScore > curTime) {
					curTime = fruitScore;
				}
				// Entry layout: wave|mm|1|1|id+10000|x,y|inTime|outTime,y|speed|time, so the time
				// field is index 9 after splitting.
				String entry = "";
				entry += waveNumber;
				entry += "|";

				entry += mm;
				entry += "|";

				entry += 1;
				entry += "|";

				entry += 1;
				entry += "|";
				if (mode == 2 || mode == 6) {
					// Values 0 to 15 give a 16% chance of a bomb attempt.
					if (Math.abs(rd.nextInt() % 100) <= 15) { // 炸弹

						// A bomb is placed only while bombs remain (specialState[2]), the current
						// streak is not used up ([0]), and the score gap has run out ([1] <= 0).
						// Each plain fruit eats fruitScore off the gap. When a streak ends, the
						// gap is rerolled from the base gap and the streak resets to 3.
						if (specialState[2] != 0 && specialState[0] != 0
								&& specialState[1] <= 0) {
							ft = level + 16;
							entry += ft + 10000;
							entry += "|";
							specialState[2] = specialState[2] - 1;
							specialState[0] = specialState[0] - 1;
							if (specialState[0] == 0) {
								specialState[1] = Math.abs(rd.nextInt()
										% specialState[5])
										+ specialState[4];
								specialState[0] = 3;
							}

						} else {
							entry += ft + 1 + 10000;
							entry += "|";
							// The compound assignment casts back to int, so a gap of 12 minus 0.9
							// becomes 11. Each fruit lowers the gap by one while its time stays
							// below 1.
							specialState[1] -= fruitScore;
						}
					} else {
						entry += ft + 1 + 10000;
						entry += "|";
						specialState[1] -= fruitScore;
					}

				} else if (mode == 4 || mode == 7) {
					// In these modes every generated entry gets an id that is not in the plan,
					// which randomNewFruit returns 1-based. Plan fruits are written in later by
					// the reassignment pass.
					boolean has = false;
					for (int i2 = 0; i2 < fruitPlan.length / 2; i2++) {
						if ((ft + 1) % 10000 == fruitPlan[i2 * 2]) {
							ft = randomNewFruit();
							entry += ft + 10000;
							has = true;
							break;
						}
					}
					if (has == false) {
						entry += randomNewFruit() + 10000;
					}
					entry += "|";
				} else {// 普通关卡
					entry += ft + 1 + 10000;
					entry += "|";
				}
				entry += curPosX;
				entry += ",";
				entry += curPosY;
				entry += "|";
				entry += origInTime;
				entry += "|";
				entry += origOutTime;
				entry += ",";
				entry += curPosY;
				entry += "|";
				entry += fruitSpeed;
				entry += "|";
				entry += fruitScore;
				fruitCount++;
				levelEntries.addElement(entry);
			}
			// Only waves of 3 or more fruits earn a bonus.
			if (fruitNum >= 3) {
				totalScore += bonusTable[fruitNum - 3];
			}
			waveNumber++;
			elapsedTime += curTime;
		} while (elapsedTime < maxTime);
		int th = targetScore;
		if (mode == 4 || mode == 7) {
			System.arraycopy(quotaBackup, 0, fruitPlan, 0,
					quotaBackup.length);
			AppLog.logTagged("Test", "fruit_allnum= " + fruitCount);
			usedFlags = new int[fruitCount];
			AppLog.logTagged("Test", "fruit_allnum= " + 1);
			for (int i = 0; i < usedFlags.length; i++) {
				usedFlags[i] = -1;
			}
			// Total of the boosted quota counts, which is the number of entries that will receive
			// a plan fruit.
			int count = 0;
			for (int i = 0; i < quotaBackup.length / 2; i++) {
				count = count + quotaBackup[i * 2 + 1];
			}
			AppLog.logTagged("Test", "-------------1---" + count);
			// Reassignment only runs when there are more generated entries than quota fruits, as the
			// last entry is never drawn. Otherwise randomUnusedIndex would keep recursing once every
			// slot is used.
			if (fruitCount > count) {
				for (int i = 0; i < count; i++) {
					// Draws a slot from 0..fruitCount-2, so the last generated entry is never
					// picked, and usedFlags keeps each slot from being drawn twice. With teach
					// levels present, every slot is shifted past them, as the generated entries
					// follow the teach entries, so teach entries are never rewritten.
					int ft = randomUnusedIndex(fruitCount - 1);
					if (teachLevels != null) {
						ft = ft + teachLevels.length;
					}
					String entry = (String) levelEntries.elementAt(ft);
					levelEntries.removeElementAt(ft);
					// Splits around the first "100", which is where the five-digit id field
					// starts. For "3|1|1|1|10005|..." this leaves "3|1|1|1|" and "|...".
					String s1 = entry.substring(0, entry.indexOf("100"));
					String s2 = entry.substring(entry.indexOf("100") + 5);
					// Each call removes one fruit from the plan's counts, so the pass spends the
					// quota exactly.
					int fr = 10000 + takeFruitFromPlan();
					AppLog.logTagged("Test", "id = " + fr);
					String newentry = s1 + fr + s2;
					levelEntries.add(ft, newentry);

				}
			}
			AppLog.logTagged("Test", "----------------" + levelEntries.size());
		} else {
			// Accepts totals from th to th + th*5/100. For th 1470 that is 1470 to 1543 (73 added
			// with integer division).
			if (totalScore > ((th * 5 / 100) + th)) {
				AppLog.logTagged("Test", "数大了 " + elapsedTime + "," + totalScore + "|||"
						+ FruitLevelGenerator.scoreOffset + "|||");
				// Longer waves reach maxTime sooner and give fewer fruits, which lowers the next
				// total.
				FruitLevelGenerator.scoreOffset = FruitLevelGenerator.scoreOffset + 0.1f;

				generateLevels(cfg);
				return;
			} else if (totalScore < th) {
				// The reverse adjustment. Outside mode 1, once the offset would drop below -0.1 it
				// stays there, and minCount rises instead, up to maxCount-2.
				FruitLevelGenerator.scoreOffset = FruitLevelGenerator.scoreOffset - 0.1f;
				if (mode != 1) {
					if (FruitLevelGenerator.scoreOffset < -0.1f) {
						FruitLevelGenerator.scoreOffset = -0.1f;
						FruitLevelGenerator.minCount = FruitLevelGenerator.minCount + 1;
						if (FruitLevelGenerator.minCount >= (FruitLevelGenerator.maxCount - 2)) {
							FruitLevelGenerator.minCount = FruitLevelGenerator.maxCount - 2;
						}
					}
				}
				AppLog.logTagged("Test", "数小了 " + elapsedTime + "," + totalScore + "|||"
						+ FruitLevelGenerator.scoreOffset + "|||" + th);
				generateLevels(cfg);
				return;
			}
		}
		AppLog.logTagged("Test", "查找完毕");
		// 按累计时间插入奖励波
		int bombNum = 0;
		// Walks the first entry of each wave and keeps the elapsed time t1 of the earlier waves. A
		// bonus entry goes in, with that wave's number, before the first wave that starts at or
		// after its threshold.
		if (bonusLevels != null) {
			int gs = 0;
			float t1 = 0;
			for (int i = 0; i < levelEntries.size(); i++) {
				String ss = levelEntries.elementAt(i).toString();
				String[] end = ss.split("\\|");
				// The inserted entry sits at i, and the original moves to i+1 with the same wave
				// number, so it is not counted twice.
				if (Integer.parseInt(end[0]) != gs) {
					gs = Integer.parseInt(end[0]);
					if (bombNum < bonusLevels.length) {
						if (t1 >= Integer
								.parseInt(bonusLevels[bombNum].substring(0, 2))) {
							AppLog.logTagged("Test", "添加");
							levelEntries.add(i, end[0] + "|"
									+ bonusLevels[bombNum].substring(3));
							bombNum++;
						}
					}
					// With no teach entries and wave times of 0.9, t1 at the start of waves 1 to 4
					// is 0, 0.9, 1.8 and 2.7. A threshold of 02 therefore lands before wave 4.
					t1 = t1 + Float.parseFloat(end[9]);
					AppLog.logTagged("Test", "time = " + t1);
				}
			}
		}
		// 剩余的奖励波追加到末尾

		if (bonusLevels != null) {
			// Bonus entries that never met their threshold go after the last wave, each with a new
			// wave number.
			for (int k = 0; k < bonusLevels.length; k++) {
				AppLog.logTagged("Test", "bm + " + bombNum + "," + bonusLevels.length);
				if (bombNum < bonusLevels.length) {
					AppLog.logTagged("Test", "添加 + " + bombNum + "," + bonusLevels.length);
					levelEntries.addElement(waveNumber + "|"
							+ bonusLevels[bombNum].substring(3));
					waveNumber++;
					bombNum++;
				}
			}
		}
		AppLog.logTagged("Test", "-----" + levelEntries.size());
	}

	/**
	 * Returns a random pair index whose count is not zero, or -1 when all counts are zero.
	 */
	public static int findAvailableFruit(int[] fruits) {
		Random rd = new Random();
		int count = 0;
		for (int i = 0; i < fruits.length / 2; i++) {
			if (fruits[i * 2 + 1] != 0)
				count++;
		}
		if (count == 0)
			return -1;
		// The modulo runs before the halving. For a length of 4 the remainder is -3..3, halved to
		// -1..1, and abs gives pair 0 or 1.
		int index = Math.abs(rd.nextInt() % fruits.length / 2);
		if (fruits[index * 2 + 1] == 0) {
			return findAvailableFruit(fruits);
		}
		return index;
	}

	public static void setMinScore(int minScore) {
		FruitLevelGenerator.minScore = minScore;
	}

	/**
	 * Stores the teach entries that open every generated level.
	 */
	public static void setTeachLevels(String[] string) {
		teachLevels = new String[string.length];
		System.arraycopy(string, 0, teachLevels, 0, string.length);
		AppLog.logTagged("Test", "teach = " + teachLevels.length);
		// Reads only the first character of the last teach entry, so "3|..." makes generation
		// start at wave 4.
		startWave = Integer.parseInt(teachLevels[teachLevels.length - 1]
				.substring(0, 1)) + 1;
	}

	/**
	 * Returns the generated entries as an array, or null when the mode has no branch or the
	 * expected rate exceeds that mode's limit.
	 */
	public static String[] buildLevels() {
		float needMeanScore = 0;
		int weightCount = 0;
		// The sum stops below maxFruitType. With the defaults, types 0 to 12 give 41.
		for (int i = FruitLevelGenerator.minFruitType; i < maxFruitType; i++) {
			weightCount = (int) (weightCount + FruitLevelGenerator.fruitWeights[i]);
		}
		// With the default target of 1200 over 30 seconds: 40/41 is about 0.98 weight per second.
		needMeanScore = ((float) FruitLevelGenerator.targetScore / FruitLevelGenerator.maxTime)
				/ weightCount;// 每一秒的水果重量期望数

		AppLog.logTagged("Test", "fruit:期望值：" + needMeanScore);
		String[] levels = null;
		switch (mode) {
		case 0:
			if (needMeanScore <= 40) {
				generateLevels(configNormal);
				levels = new String[levelEntries.size()];
				for (int i = 0; i < levelEntries.size(); i++) {
					levels[i] = levelEntries.elementAt(i).toString();
					AppLog.logTagged("Test", levels[i]);
				}
				AppLog.logTagged("Test", "普通模式");
				AppLog.logTagged("Test", "fruit:当前关卡最低分数(" + FruitLevelGenerator.minScore
						+ ")");
				AppLog.logTagged("Test", "fruit:生成关卡最高分数(" + totalScore + ")");
				AppLog.logTagged("Test", "fruit:生成关卡最多时间(" + elapsedTime + ")");
				AppLog.logTagged("Test", "fruit:生成关卡最多波数(" + waveNumber + ")");
				AppLog.logTagged("Test", "fruit:期望值：" + needMeanScore);
			} else {
				AppLog.logTagged("Test", "fruit:期望值最好不要大于4否则不会产生关卡");
			}
			break;
		case 2:
			if (needMeanScore <= 4) {
				generateLevels(configNormal);
				levels = new String[levelEntries.size()];
				for (int i = 0; i < levelEntries.size(); i++) {
					levels[i] = levelEntries.elementAt(i).toString();
					AppLog.logTagged("Test", "\"" + levels[i] + "\",");
				}
				AppLog.logTagged("Test", "普通模式");
				AppLog.logTagged("Test", "fruit:当前关卡最低分数(" + minScore + ")");
				AppLog.logTagged("Test", "fruit:生成关卡最高分数(" + totalScore + ")");
				AppLog.logTagged("Test", "fruit:生成关卡最多时间(" + elapsedTime + ")");
				AppLog.logTagged("Test", "fruit:生成关卡最多波数(" + waveNumber + ")");
				AppLog.logTagged("Test", "fruit:期望值：" + needMeanScore);
			} else {
				AppLog.logTagged("Test", "fruit:期望值最好不要大于4否则不会产生关卡");
			}
			break;
		case 6:
			generateLevels(configSpecial);
			levels = new String[levelEntries.size()];
			for (int i = 0; i < levelEntries.size(); i++) {
				levels[i] = levelEntries.elementAt(i).toString();
				AppLog.logTagged("Test", "\"" + levels[i] + "\",");
			}
			AppLog.logTagged("Test", "普通模式");
			AppLog.logTagged("Test", "fruit:当前关卡最低分数(" + FruitLevelGenerator.minScore + ")");
			AppLog.logTagged("Test", "fruit:生成关卡最高分数(" + totalScore + ")");
			AppLog.logTagged("Test", "fruit:生成关卡最多时间(" + elapsedTime + ")");
			AppLog.logTagged("Test", "fruit:生成关卡最多波数(" + waveNumber + ")");
			AppLog.logTagged("Test", "fruit:期望值：" + needMeanScore);
			break;
		case 5:
			generateLevels(configSpecial);
			levels = new String[levelEntries.size()];
			for (int i = 0; i < levelEntries.size(); i++) {
				levels[i] = levelEntries.elementAt(i).toString();
				AppLog.logTagged("Test", "\"" + levels[i] + "\",");
			}
			AppLog.logTagged("Test", "普通模式");
			AppLog.logTagged("Test", "fruit:当前关卡最低分数(" + FruitLevelGenerator.minScore + ")");
			AppLog.logTagged("Test", "fruit:生成关卡最高分数(" + totalScore + ")");
			AppLog.logTagged("Test", "fruit:生成关卡最多时间(" + elapsedTime + ")");
			AppLog.logTagged("Test", "fruit:生成关卡最多波数(" + waveNumber + ")");
			AppLog.logTagged("Test", "fruit:期望值：" + needMeanScore);
			break;
		case 7:// 数量模式
			if (needMeanScore <= 40) {
				generateLevels(configSpecial);
				levels = new String[levelEntries.size()];
				int[] number = new int[fruitPlan.length / 2];
				for (int i = 0; i < levelEntries.size(); i++) {
					levels[i] = levelEntries.elementAt(i).toString();
					AppLog.logTagged("Test", "\"" + levels[i] + "\",");
					// Counts entries whose text contains the plan id plus 10000, as a substring
					// anywhere in the line.
					for (int j = 0; j < number.length; j++) {
						int a = fruitPlan[j * 2] + 10000;
						if (levels[i].indexOf(a + "") != -1) {
							number[j]++;
						}
					}
				}
				for (int i = 0; i < number.length; i++) {
					int rs = fruitPlan[i * 2] + 10000;
					if (rs % 10000 == 16) {
						AppLog.logTagged("Test", "炸弹：" + number[i]);
					} else {
						AppLog.logTagged("Test", "水果：," + fruitNames[rs % 10000 - 1]
								+ number[i]);
					}
				}
				AppLog.logTagged("Test", "普通模式:");
				AppLog.logTagged("Test", "fruit:当前关卡最低分数(" + FruitLevelGenerator.minScore
						+ ")");
				AppLog.logTagged("Test", "fruit:生成关卡最高分数(" + totalScore + ")");
				AppLog.logTagged("Test", "fruit:生成关卡最多时间(" + elapsedTime + ")");
				AppLog.logTagged("Test", "fruit:生成关卡最多波数(" + waveNumber + ")");
				AppLog.logTagged("Test", "fruit:期望值：" + needMeanScore);
			}
			break;
		case 4:// 数量
			if (needMeanScore <= 40) {
				generateLevels(configNormal);
				levels = new String[levelEntries.size()];
				int[] number = new int[fruitPlan.length / 2];
				for (int i = 0; i < levelEntries.size(); i++) {
					levels[i] = levelEntries.elementAt(i).toString();
					AppLog.logTagged("Test", "\"" + levels[i] + "\",");
					for (int j = 0; j < number.length; j++) {
						int a = fruitPlan[j * 2] + 10000;
						if (levels[i].indexOf(a + "") != -1) {
							number[j]++;
						}
					}
				}
				for (int i = 0; i < number.length; i++) {
					int rs = fruitPlan[i * 2] + 10000;
					if (rs % 10000 == 16) {
						AppLog.logTagged("Test", "炸弹：" + number[i]);
					} else {
						AppLog.logTagged("Test", "水果：," + fruitNames[rs % 10000 - 1]
								+ number[i]);
					}
				}
				AppLog.logTagged("Test", "普通模式:");
				AppLog.logTagged("Test", "fruit:当前关卡最低分数(" + FruitLevelGenerator.minScore
						+ ")");
				AppLog.logTagged("Test", "fruit:生成关卡最高分数(" + totalScore + ")");
				AppLog.logTagged("Test", "fruit:生成关卡最多时间(" + elapsedTime + ")");
				AppLog.logTagged("Test", "fruit:生成关卡最多波数(" + waveNumber + ")");
				AppLog.logTagged("Test", "fruit:期望值：" + needMeanScore);
			}
			break;
		case 1:// 极速模式
			if (needMeanScore <= 3) {
				generateLevels(configFast);
				levels = new String[levelEntries.size()];
				for (int i = 0; i < levelEntries.size(); i++) {
					levels[i] = levelEntries.elementAt(i).toString();
					AppLog.logTagged("Test", "\"" + levels[i] + "\",");
				}
				AppLog.logTagged("Test", "极速模式");
				AppLog.logTagged("Test", "fruit:当前关卡最低分数(" + FruitLevelGenerator.minScore
						+ ")");
				AppLog.logTagged("Test", "fruit:生成关卡最高分数(" + totalScore + ")");
				AppLog.logTagged("Test", "fruit:生成关卡最多时间(" + elapsedTime + ")");
				AppLog.logTagged("Test", "fruit:生成关卡最多波数(" + waveNumber + ")");
				AppLog.logTagged("Test", "fruit:期望值：" + needMeanScore);
			} else {
				AppLog.logTagged("Test", "fruit:期望值最好不要大于3否则不会产生关卡");
			}
			break;
		default:
			break;
		}
		return levels;
	}

	/**
	 * Draws ids 1 to 14 and redraws while the id is in the plan, so the result is a 1-based id
	 * outside the plan.
	 */
	public static int randomNewFruit() {
		Random rd = new Random();
		int a = Math.abs(rd.nextInt() % fruitWeights.length) + 1;
		for (int i = 0; i < fruitPlan.length / 2; i++) {
			if (a == fruitPlan[i * 2]) {
				a = randomNewFruit();
				break;
			}
		}
		return a;
	}

	public static void setMode(int mode) {
		FruitLevelGenerator.mode = mode;
	}

	/**
	 * Picks a random array position and rounds it down to its pair, so each pair is chosen with
	 * equal odds. It keeps drawing until a pair with a count left comes up, then uses one of that
	 * count.
	 */
	public static int takeFruitFromPlan() {
		Random rd = new Random();
		int a = Math.abs(rd.nextInt() % fruitPlan.length);
		AppLog.logTagged("Test", "aa = " + a / 2);
		int id = 0;
		if (fruitPlan[a / 2 * 2 + 1] != 0) {
			fruitPlan[a / 2 * 2 + 1]--;
			id = fruitPlan[a / 2 * 2];

		} else {
			id = takeFruitFromPlan();
		}
		return id;
	}

	public static void setMaxTime(int maxTime) {
		FruitLevelGenerator.maxTime = maxTime;
	}

	public static void setBonusPercent(int bonusPercent) {
		FruitLevelGenerator.bonusPercent = bonusPercent;
		targetScore = minScore + minScore * bonusPercent / 100;
	}

	/**
	 * Reads the current mode, so setMode must come first for mode 1 to force single-fruit waves.
	 */
	public static void setMaxCount(int maxCount) {
		if (FruitLevelGenerator.mode == 1) {
			FruitLevelGenerator.maxCount = 1;
		} else {
			FruitLevelGenerator.maxCount = maxCount;
		}
	}

	/**
	 * Draws a slot from 0 to count-1 and redraws until it finds one not yet marked in usedFlags,
	 * then marks it.
	 */
	public static int randomUnusedIndex(int count) {
		Random rd = new Random();
		int a = Math.abs(rd.nextInt() % count);
		if (usedFlags[a] == -1) {
			usedFlags[a] = 1;
		} else {
			a = randomUnusedIndex(count);
		}
		return a;
	}

	/**
	 * Number of entries generated in the current run, not counting teach or bonus entries. It
	 * sizes usedFlags.
	 */
	public static int fruitCount = 0;

}

package com.vellavel.game.ccobjects;

import com.badlogic.gdx.utils.Array;
import com.vellavel.game.action.RemoveNodesAction;
import com.vellavel.game.data.DropCache;
import com.vellavel.game.data.FruitCache;
import com.vellavel.game.data.FruitLevelGenerator;
import com.vellavel.game.data.GamePrefs;
import com.vellavel.game.data.PointTargetTable;
import com.vellavel.game.data.UserItemDao;
import com.vellavel.game.dialog.CCGameResultDialog;
import com.vellavel.game.dialog.CCGameTeachingDialog;
import com.vellavel.game.dialog.CCItemUseDialog;
import com.vellavel.game.layer.CCNewGameLayer;
import com.vellavel.game.layer.base.CCGameLayer;
import com.vellavel.game.model.LevelConfig;
import com.vellavel.game.model.LevelSpawn;
import com.vellavel.game.model.PlayerStats;
import com.vellavel.game.model.SpriteFrameInfo;
import com.vellavel.game.util.LogicalHandleCallBack;
import com.vellavel.game.util.SoundManager;

import java.util.ArrayList;

import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

/**
 * Fruit spawner and referee of a point-mode level. Each tick, while the layer schedules it, it
 * launches the level's drops wave by wave, flies every fruit along its arc, cuts the fruits that the
 * sword's stroke crosses, counts misses and combos, and runs the end check (LevelEndCheck).
 */
public class CCFruitCreator implements UpdateCallback {

	/** The creator that the layer schedules, so that its callbacks stop and restart that one. */
	static CCFruitCreator scheduledCreator;

	/**
	 * The lychee waves of the levels that PointTargetTable.hasLycheeWaves names, as
	 * FruitLevelGenerator.setBonusLevels takes them: every 3 seconds of play a lychee (10015) crosses
	 * the screen in 4 seconds, from alternate sides.
	 */
	static final String[] lycheeWaves = {
			"00|1|1|1|10015|150,0|400|650,0|4.0|0.5", "03|1|1|1|10015|650,0|400|150,0|4.0|0.5",
			"06|1|1|1|10015|150,0|400|650,0|4.0|0.5", "09|1|1|1|10015|650,0|400|150,0|4.0|0.5",
			"12|1|1|1|10015|150,0|400|650,0|4.0|0.5", "15|1|1|1|10015|650,0|400|150,0|4.0|0.5",
			"18|1|1|1|10015|150,0|400|650,0|4.0|0.5", "21|1|1|1|10015|650,0|400|150,0|4.0|0.5",
			"24|1|1|1|10015|150,0|400|650,0|4.0|0.5", "27|1|1|1|10015|650,0|400|150,0|4.0|0.5" };

	/**
	 * Package-visible so that LevelEndCheck, ExtraTimeChoice and ReviveChoice can read and set
	 * these.
	 */
	CCNewGameLayer gameLayer;
	/**
	 * start() never resets extraTimeUsed or reviveUsed, so each offer comes at most once per
	 * creator.
	 */
	boolean allCreated, paused, gameOver, extraTimeUsed, reviveUsed;
	ArrayList<CCSprite> activeFruits = new ArrayList<CCSprite>();
	Array<Array<LevelSpawn>> drops;
	String[] dropConfig;
	int dropIndex, dropCount;

	private CCSpriteSheet fruitLayer;
	private LogicalHandleCallBack endCheck;
	/**
	 * Seconds until the next wave. It counts down each tick and may go below zero.
	 */
	private float waveTime;
	private int strokeCuts;
	// Whether a lychee was in the air during the current stroke
	private boolean lycheeStroke;
	// Teaching on 1-1 and 1-3: the point index, the fruit that stops at its top, the dialog
	private int teachingIndex;
	private LevelSpawn teachingSpawn;
	private CCSprite teachingFruit;
	private CCGameTeachingDialog teachingDialog;

	/** A fruit's flight: its drop and the seconds flown. */
	static final class Flight {
		final LevelSpawn spawn;
		float time;

		Flight(LevelSpawn spawn) {
			this.spawn = spawn;
		}
	}

	/**
	 * create() is the only way in, and it records each new creator in scheduledCreator.
	 */
	private CCFruitCreator() {
	}

	public static CCFruitCreator create() {
		scheduledCreator = new CCFruitCreator();
		return scheduledCreator;
	}

	public void setGameLayer(CCNewGameLayer gameLayer) {
		this.gameLayer = gameLayer;
	}

	public void prepare() {
		fruitLayer = CCSpriteSheet.spriteSheet("Fruit/Fruit.png");
		// prepare() must run before the first update, which calls endCheck.
		endCheck = new LevelEndCheck(this, fruitLayer);
	}

	/**
	 * Builds the drops of a level for the given play time from its point_target row: game_type is
	 * the generator mode, score_level the minimum score, kind_start_id..kind_end_id the fruit range
	 * (0-based), wave_lj the most fruits in a wave, wave_bomb_maxcount, bomb_cd_start, bomb_cd_end
	 * and point_bomb_maxcount the bomb streak, gap, gap range and total, and the qk fruits the
	 * quota. With teach set, 1-1 and 1-3 start with their teaching drops; bombLevel shifts the bomb
	 * (0 the score bomb 10016, 1 the bomb 10017).
	 */
	public void configure(int sceneId, int pointId, int seconds, boolean teach, int bombLevel) {
		PointTargetTable table = PointTargetTable.getInstance();
		LevelConfig config = (LevelConfig) table.getPointObject(sceneId, pointId);
		// The generator is static; it is reset before any setter for this level.
		FruitLevelGenerator.reset();
		FruitLevelGenerator.setMode(config.getGameType());
		FruitLevelGenerator.setLevel(bombLevel);
		FruitLevelGenerator.setMaxTime(seconds);
		FruitLevelGenerator.setFruitRange(config.getKindStartId(), config.getKindEndId());
		FruitLevelGenerator.setMaxCount(config.getMaxWaveFruits());
		// Only a level with bombs sets their streak, gap and total (the gap range must not be 0).
		if (config.getPointBombMax() > 0) {
			FruitLevelGenerator.setSpecialParams(config.getWaveBombMax(), (int) config.getBombCdStart(),
					(int) config.getBombCdEnd(), config.getPointBombMax());
		}
		FruitLevelGenerator.setMinScore(config.getScoreLevel());
		// Derives the target score, 20 % above the minimum, from the score just set.
		FruitLevelGenerator.setBonusPercent(20);
		if (config.hasValidFruits()) {
			FruitLevelGenerator.loadLevel(config.toIdArray());
		}
		if (table.hasLycheeWaves(pointId, sceneId)) {
			FruitLevelGenerator.setBonusLevels(lycheeWaves);
		}
		// 0 means no teaching. Index 1 picks spawnLayouts[0], and any other index picks
		// spawnLayouts[1].
		teachingIndex = (teach && table.isTeachingPoint(sceneId, pointId)) ? table.toIndex(sceneId, pointId) : 0;
		if (teachingIndex != 0) {
			FruitLevelGenerator.setTeachLevels(PointTargetTable.spawnLayouts[teachingIndex == 1 ? 0 : 1]);
		}
		dropConfig = FruitLevelGenerator.buildLevels();
		drops = DropCache.initCache().buildGroups(dropConfig);
		dropIndex = 0;
		dropCount = drops.size;
		// The teaching fruit is the first of the second teaching wave (the first is a pause).
		teachingSpawn = (teachingIndex != 0 && !GamePrefs.getInstance().isTeachingPointDone(teachingIndex))
				? drops.get(1).get(0) : null;
	}

	/**
	 * Drops are not touched here. configure or ReviveChoice sets them first. waveTime 0 launches
	 * the first wave on the first tick.
	 */
	public void start() {
		allCreated = false;
		paused = false;
		gameOver = false;
		waveTime = 0;
		strokeCuts = 0;
		lycheeStroke = false;
	}

	/** Takes every fruit off the screen. */
	public void resetCreator() {
		for (CCSprite fruit : activeFruits) {
			fruit.removeSelf();
		}
		activeFruits.clear();
	}

	public void release() {
		resetCreator();
		drops = null;
		dropConfig = null;
		gameLayer = null;
	}

	public CCNode getFruitLayer() {
		return fruitLayer;
	}

	@Override
	public void update(float d) {
		SwordLayer sword = gameLayer.getGameObjects();
		PlayerStats stats = gameLayer.getLevelData();
		if (!paused) {
			// Once time is up no drop is launched; the fruits in the air finish their flight.
			if (gameLayer.isTimeUp()) {
				allCreated = true;
			}
			waveTime -= d;
			if (!allCreated && waveTime <= 0) {
				// allCreated turns true when the index reaches dropCount, so drops.get is never
				// called past the last group.
				launchWave(drops.get(dropIndex++));
				allCreated = dropIndex >= dropCount;
			}
		}
		boolean stroke = sword.hasMoved();
		for (CCSprite fruit : new ArrayList<CCSprite>(activeFruits)) {
			Flight flight = (Flight) fruit.getUserData();
			// Set when a lychee is in the air during a moving stroke, cut or not. It is kept until
			// the stroke ends.
			lycheeStroke |= stroke && flight.spawn.getFruitId() == FruitCache.lycheeFruitIds[0];
			// Cuts are not guarded by paused. This is how the teaching fruit can be cut while
			// everything else is frozen.
			if (stroke && isCut(sword, fruit)) {
				cutFruit(fruit, flight.spawn.getFruitInfo(), stats);
			} else if (!paused && fly(fruit, d)) {
				activeFruits.remove(fruit);
				fruit.removeSelf();
				// A fallen bomb is not a miss.
				if (!isBomb(flight.spawn.getFruitId())) {
					stats.addMissedFruits(1);
				}
			} else if (flight.spawn == teachingSpawn && flight.time >= flight.spawn.getUpDownTime() / 2) {
				// The teaching fruit stops at the top of its arc until it is cut.
				teachingSpawn = null;
				teachingFruit = fruit;
				paused = true;
				showTeaching();
			}
		}
		// A stroke that cuts the last fruits counts now, before the end check rates the level.
		if ((!stroke || allCreated && activeFruits.isEmpty() && !gameLayer.isItemUsed()) && strokeCuts > 0) {
			int bonus = countCombo(stats, strokeCuts);
			if (bonus > 0) {
				// 2-1 rates the fruits cut in combos while a lychee is out.
				if (lycheeStroke) {
					stats.addSliceCount(strokeCuts);
				}
				gameLayer.addScore(bonus);
				gameLayer.updateLqLabel(stats);
				gameLayer.updateItemCount(stats);
			}
			// Reset even when the stroke had fewer than three cuts and earned no bonus.
			strokeCuts = 0;
		}
		lycheeStroke &= stroke;
		// Runs every tick, even while paused. LevelEndCheck itself refuses to end a paused level.
		endCheck.onCallback();
	}

	/** Launches every drop of a wave; the next wave follows after the wave's interval. */
	private void launchWave(Array<LevelSpawn> wave) {
		// The wave's interval is the longest of its drops: intervals 1.5 and 2.0 put the next wave
		// 2 seconds later. Any time below zero left over is dropped.
		waveTime = 0;
		for (LevelSpawn spawn : wave) {
			CCSprite fruit = createFruit(spawn);
			addFruit(fruit);
			launchFruit(fruit, spawn);
			waveTime = Math.max(waveTime, spawn.getIntervalTime());
		}
	}

	private void cutFruit(CCSprite fruit, SpriteFrameInfo info, PlayerStats stats) {
		int id = info.getId();
		// splitFruit and blowUp use the fruit's parent and position, so they run before
		// removeSelf.
		activeFruits.remove(fruit);
		splitFruit(gameLayer, fruit, info);
		if (id == FruitCache.lycheeFruitIds[0]) {
			blowUp(gameLayer, fruit);
		}
		fruit.removeSelf();
		stats.addGameScore(info.getScore());
		gameLayer.addScore(info.getScore());
		stats.addHitCount(id, 1);
		if (isBomb(id)) {
			stats.setBombCut(true);
			stats.addBombsCut(1);
		} else {
			// Bombs never count toward a combo.
			strokeCuts++;
		}
		SoundManager.queueEffect(SoundManager.getImpactSound(id));
		gameLayer.updateCutCounts(stats, id);
		// Only stage 2 has obstacles.
		if (stats.getStageIndex() == 2) {
			gameLayer.checkObstacleCollision(fruit);
		}
		// Cutting the teaching fruit resumes play and closes its dialog.
		if (fruit == teachingFruit) {
			teachingFruit = null;
			paused = false;
			teachingDialog.cancel();
		}
	}

	/** Opens the teaching step of 1-1 (step 2) or 1-3 (step 3) through TeachingStepCallback. */
	private void showTeaching() {
		int step = teachingIndex == 1 ? 2 : 3;
		teachingDialog = CCGameTeachingDialog.create(gameLayer, step);
		teachingDialog.setStartCallBack(new TeachingStepCallback(this, 1, step, teachingIndex));
		teachingDialog.setCallback(new TeachingStepCallback(this, 2, step, teachingIndex));
		teachingDialog.setEndCallBack(new TeachingStepCallback(this, 3, step, teachingIndex));
		teachingDialog.show();
	}

	/** Ends the level: the result dialog, whose start saves the result (LevelResultSaver). */
	public void finish(PlayerStats stats) {
		// gameOver goes first so that LevelEndCheck cannot end the level a second time.
		gameOver = true;
		gameLayer.unschedule(this);
		gameLayer.stopTimer();
		CCGameResultDialog dialog = CCGameResultDialog.create(gameLayer, stats);
		dialog.setStartCallBack(new LevelResultSaver(this, stats));
		dialog.show();
	}

	/** Offers an item (600001 extra time, 600003 revive); the choice goes to the callback. */
	public void executeLayerAction(int itemId, LogicalHandleCallBack callback) {
		CCItemUseDialog dialog = CCItemUseDialog.create(gameLayer, UserItemDao.initCache().findById(itemId));
		dialog.onOpened();
		// Closing would answer nothing and leave the level without an end.
		dialog.setCloseButtonVisible(false);
		dialog.setEndCallBack(callback);
		dialog.show();
	}

	public LogicalHandleCallBack createExtraTimeCallback(PlayerStats stats) {
		return new ExtraTimeChoice(this, stats);
	}

	public LogicalHandleCallBack createReviveCallback(PlayerStats stats) {
		return new ReviveChoice(this, stats);
	}

	/** A fruit sprite of the drop at its start point. */
	public CCSprite createFruit(LevelSpawn spawn) {
		CCSprite fruit = gameLayer.createSprite(spawn.getFruitInfo().getFrameName());
		fruit.setPosition(spawn.getStartPoint());
		return fruit;
	}

	public void addFruit(CCSprite fruit) {
		fruitLayer.addChild(fruit);
		activeFruits.add(fruit);
	}

	/** Starts the fruit's flight; the ticks move it. */
	public void launchFruit(CCSprite fruit, LevelSpawn spawn) {
		fruit.setUserData(new Flight(spawn));
		SoundManager.queueEffect(SoundManager.getThrowSound(spawn.getFruitInfo().getMode()));
	}

	static boolean isBomb(int id) {
		// Only the first id of each bomb list counts as a bomb.
		return id == FruitCache.scoreBombFruitIds[0] || id == FruitCache.bombFruitIds[0];
	}

	/**
	 * Moves a launched fruit on by d seconds along the parabola from its start point through the
	 * drop's top (or bottom) height to its end point, in the drop's flight time; true once it has
	 * landed.
	 */
	static boolean fly(CCSprite fruit, float d) {
		Flight flight = (Flight) fruit.getUserData();
		LevelSpawn spawn = flight.spawn;
		flight.time += d;
		// An up-down time of 0 or less lands the fruit at once, with u = 1.
		float u = spawn.getUpDownTime() > 0 ? Math.min(flight.time / spawn.getUpDownTime(), 1) : 1;
		CGPoint s = spawn.getStartPoint();
		CGPoint e = spawn.getEndPoint();
		float top = s.y + spawn.getDropDistance();
		float r1 = (float) Math.sqrt(Math.abs(s.y - top));
		float r2 = (float) Math.sqrt(Math.abs(e.y - top));
		float p = r1 + r2 > 0 ? r1 / (r1 + r2) : 0;
		// y = top + k(u - p)² passes through both ends. For start and end y -50 and drop distance
		// 400: top 350, r1 = r2 = 20, p 0.5, k -1600, so y is -50 at u 0, 350 at u 0.5 and -50 at
		// u 1. A negative distance turns the arc into a trough.
		float k = Math.signum(s.y + e.y - 2 * top) * (r1 + r2) * (r1 + r2);
		// x moves linearly from start to end over the flight.
		fruit.setPosition(s.x + (e.x - s.x) * u, top + k * (u - p) * (u - p));
		return u >= 1;
	}

	/** Whether the sword's current stroke (its trail from end to end) crosses the fruit. */
	static boolean isCut(SwordLayer sword, CCSprite fruit) {
		CGRect box = fruit.getBoundingBox();
		// Only the straight line from the stroke's first to its last point is tested, not the
		// trail between them.
		TrailSegment stroke = new TrailSegment();
		stroke.start.set(sword.firstPoint);
		stroke.end.set(sword.lastPoint);
		// The box is passed as its top-left and bottom-right corners.
		return sword.segmentHitsRect(CGPoint.ccp(box.origin.x, box.origin.y + box.size.height),
				CGPoint.ccp(box.origin.x + box.size.width, box.origin.y), stroke);
	}

	/**
	 * Counts a stroke of three or more cut fruits as a combo, worth the bonus that the level
	 * generator counts in a level's score for a wave of that many; returns the bonus, 0 if none.
	 */
	static int countCombo(PlayerStats stats, int cuts) {
		if (cuts < 3) {
			return 0;
		}
		// 3 cuts take bonusTable[0] and 4 take [1]. Larger strokes take the last entry. The bonus
		// goes into stats here, and the caller adds it to the shown score.
		int bonus = FruitLevelGenerator.bonusTable[Math.min(cuts - 3, FruitLevelGenerator.bonusTable.length - 1)];
		stats.addComboCount(cuts, 1);
		stats.addConsecutiveCuts(1);
		stats.addGameScore(bonus);
		SoundManager.queueEffect(SoundManager.getComboSound(cuts));
		return bonus;
	}

	/** The two halves of a cut fruit (fruits of frame mode 1) fall apart and fade out. */
	static CCSprite[] splitFruit(CCGameLayer layer, CCSprite fruit, SpriteFrameInfo info) {
		if (info.getMode() != 1) {
			// An empty array, so Collections.addAll in the classic mode adds nothing.
			return new CCSprite[0];
		}
		CCSprite[] halves = { layer.createSprite(info.getPrimaryLeftName()), layer.createSprite(info.getPrimaryRightName()) };
		for (int i = 0; i < halves.length; i++) {
			halves[i].setPosition(fruit.getPosition());
			// The halves join the fruit's parent, so the fruit must still be attached.
			fruit.getParent().addChild(halves[i]);
			// Each half drifts 60 left or right and 240 down over 1 second while fading, then
			// removes itself.
			halves[i].runAction(CCSequence.actions(CCSpawn.actions(CCMoveBy.action(1f, CGPoint.ccp(i == 0 ? -60 : 60, -240)),
					CCFadeOut.action(1f)), RemoveNodesAction.create()));
		}
		return halves;
	}

	/** A cut lychee blows up where it was: a frame of each Fruit/Fruit_Lz_BlowUp_Anim_Part_1..3. */
	static void blowUp(CCGameLayer layer, CCSprite fruit) {
		CCSprite blast = layer.createSprite("Fruit_Lz_BlowUp_Anim_Part_1_1.png");
		blast.setPosition(fruit.getPosition());
		layer.addChild(blast, 6);
		// Three frames at 0.1 seconds each, about 0.3 seconds, then the blast removes itself.
		blast.runAction(CCSequence.actions(CCAnimate.action(CCAnimation.animation("", 0.1f,
				layer.getSpriteFrames("Fruit_Lz_BlowUp_Anim_Part_", "_1.png", 1, 3)), false), RemoveNodesAction.create()));
	}
}

package com.vellavel.game.ccobjects;

import com.badlogic.gdx.math.MathUtils;
import com.vellavel.game.action.CallbackAction;
import com.vellavel.game.data.FruitCache;
import com.vellavel.game.dialog.CCGameResultDialog;
import com.vellavel.game.layer.CCClcModeGameLayer;
import com.vellavel.game.model.LevelSpawn;
import com.vellavel.game.model.PlayerStats;
import com.vellavel.game.model.SpriteFrameInfo;
import com.vellavel.game.util.SoundManager;

import java.util.ArrayList;
import java.util.Collections;

import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteSheet;

/**
 * Fruit spawner of classic mode: endless waves of random fruit, each wave a little larger. A wave
 * ends when all its fruits are cut or fallen: WaveClearCallback clears it and
 * NextWaveCallback starts the next. Each fallen fruit lights a miss; the third ends the game.
 */
public class CCClcModeFruitCreator implements UpdateCallback {
	/**
	 * Single shared spawner. release() drops it, so the next getInstance() builds a new one, which
	 * needs setGameLayer, initData and initNodes before resetState.
	 */
	private static CCClcModeFruitCreator instance;

	CCClcModeGameLayer gameLayer;
	ArrayList<CCSprite> effectSprites;

	private CCSpriteSheet fruitLayer;
	private ArrayList<CCSprite> activeFruits;
	private CCSprite[] waveSprites;
	private int wave, strokeCuts;

	public static CCClcModeFruitCreator getInstance() {
		if (instance == null) {
			instance = new CCClcModeFruitCreator();
		}
		return instance;
	}

	public void setGameLayer(CCClcModeGameLayer gameLayer) {
		this.gameLayer = gameLayer;
	}

	public void initData() {
		effectSprites = new ArrayList<CCSprite>();
		activeFruits = new ArrayList<CCSprite>();
	}

	public void initNodes() {
		fruitLayer = CCSpriteSheet.spriteSheet("Fruit/Fruit.png");
	}

	public void initActions() {
		// Nothing to prepare: each wave builds its own actions when it ends.
	}

	/** A new game: the screen cleared and the first wave started. */
	public void resetState() {
		// Stopping actions first keeps a next-wave sequence queued by the last game from launching
		// a second wave.
		fruitLayer.stopAllActions();
		fruitLayer.removeAllChildren(true);
		effectSprites.clear();
		activeFruits.clear();
		strokeCuts = 0;
		createWave(gameLayer.getCurrentWave());
	}

	public void release() {
		fruitLayer.removeAllChildren(true);
		gameLayer = null;
		// After this gameLayer is null, so update must not be scheduled again on this object.
		instance = null;
	}

	public CCNode getFruitLayer() {
		return fruitLayer;
	}

	public void createWave(int wave) {
		this.wave = wave;
		createFruits();
	}

	/** Launches the fruits of the current wave: one more every second wave, at most six. */
	public void createFruits() {
		// One more fruit every second wave, capped at six: wave 0 gives 1, wave 3 gives 2, wave 10
		// gives 6, and wave 12 still gives 6.
		waveSprites = new CCSprite[Math.min(1 + wave / 2, 6)];
		for (int i = 0; i < waveSprites.length; i++) {
			int id = MathUtils.random(FruitCache.normalFruitIdRange[0], FruitCache.normalFruitIdRange[1]);
			LevelSpawn spawn = new LevelSpawn();
			spawn.setFruitId(id);
			// Start and target both sit at y -50, below the screen, so every arc rises to its high
			// point and falls back to the same height.
			spawn.setPositionText(MathUtils.random(100, 700) + ",-50");
			spawn.setHighPosText(String.valueOf(MathUtils.random(300, 440)));
			spawn.setTargetText(MathUtils.random(100, 700) + ",-50");
			spawn.setUpDownTime(MathUtils.random(2.2f, 2.8f));
			spawn.setFruitInfo((SpriteFrameInfo) FruitCache.initCache().getCached(id));
			CCSprite fruit = gameLayer.createSprite(spawn.getFruitInfo().getFrameName());
			fruit.setPosition(spawn.getStartPoint());
			// CCFruitCreator's Flight, so that its fly and isCut drive these fruits too; the flown
			// time starts at 0.
			fruit.setUserData(new CCFruitCreator.Flight(spawn));
			fruitLayer.addChild(fruit);
			activeFruits.add(fruit);
			waveSprites[i] = fruit;
		}
		// One throw sound per wave, however many fruits it has.
		SoundManager.queueEffect(SoundManager.getThrowSound(1));
	}

	@Override
	public void update(float d) {
		SwordLayer sword = gameLayer.getItemNode();
		PlayerStats stats = gameLayer.getGameData();
		boolean stroke = sword.hasMoved();
		// Fruits are removed inside the loop, so it walks a copy to avoid a
		// ConcurrentModificationException.
		for (CCSprite fruit : new ArrayList<CCSprite>(activeFruits)) {
			SpriteFrameInfo info = ((CCFruitCreator.Flight) fruit.getUserData()).spawn.getFruitInfo();
			// The cut is tested before the flight, so a fruit cut on the tick it lands counts as
			// cut, not missed.
			if (stroke && CCFruitCreator.isCut(sword, fruit)) {
				// Cut and fallen fruits stay in the layer, hidden, until the wave is cleared.
				activeFruits.remove(fruit);
				Collections.addAll(effectSprites, CCFruitCreator.splitFruit(gameLayer, fruit, info));
				fruit.setVisible(false);
				stats.addGameScore(info.getScore());
				gameLayer.addScore(info.getScore());
				stats.addHitCount(info.getId(), 1);
				strokeCuts++;
				SoundManager.queueEffect(SoundManager.getImpactSound(info.getId()));
			} else if (CCFruitCreator.fly(fruit, d)) {
				activeFruits.remove(fruit);
				stats.addMissedFruits(1);
				gameLayer.onFruitCut(fruit);
				// The return skips the rest of the tick, including the combo and wave checks, once
				// the game is over.
				if (gameLayer.countVisibleLives() == 3) {
					endGame(stats);
					return;
				}
			}
		}
		// A combo is scored only when the stroke ends. Resetting strokeCuts keeps it from being
		// counted twice.
		if (!stroke && strokeCuts > 0) {
			gameLayer.addScore(CCFruitCreator.countCombo(stats, strokeCuts));
			strokeCuts = 0;
		}
		// Clearing waveSprites makes this queue the clear and next-wave sequence once per wave. It
		// stays null until createFruits runs again.
		if (activeFruits.isEmpty() && waveSprites != null) {
			fruitLayer.runAction(CCSequence.actions(CallbackAction.create(new WaveClearCallback(this, waveSprites)),
					CCDelayTime.action(1f), CallbackAction.create(new NextWaveCallback(this))));
			waveSprites = null;
		}
	}

	private void endGame(PlayerStats stats) {
		// Unscheduling and stopping the layer's actions keeps a queued next wave from starting
		// behind the result dialog.
		gameLayer.unschedule(this);
		fruitLayer.stopAllActions();
		CCGameResultDialog.create(gameLayer, stats).show();
	}
}

/*
 * Static registry and front end for game audio. init creates the effect player, fills fixed maps
 * from game ids to raw resource ids, and preloads every mapped effect. Getters turn a game id into
 * a resource id or -1; queueEffect plays short effects through the background queue, while
 * playMusic swaps music directly on the shared SoundEngine. Both play paths check the music
 * setting in GamePrefs and cast the director's activity to the game activity. releaseAll purges
 * the engine and empties the six effect maps, so init must run again before effects play.
 */
package com.vellavel.game.util;

import android.content.Context;

import com.vellavel.game.activityshuiguo.GameActivityshuiguo;
import com.vellavel.game.data.GamePrefs;
import com.vellavel.ttqsgsms.R;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.sound.SoundEngine;

public final class SoundManager {

	/**
	 * Set by init and nulled by release; while it is null, queueEffect drops every effect through
	 * its catch.
	 */
	private static SoundEffectPlayer effectQueue;

	/**
	 * LayerType to an Integer array of music resource ids, read by position; filled by
	 * registerMenuSounds and left untouched by release.
	 */
	private static HashMap layerSounds = new HashMap();

	/**
	 * Returns -1 for an unregistered layer or an index past the end, e.g. CCNewGameLayer with
	 * index 3; a negative index throws inside the try and also gives -1.
	 */
	private static int getLayerSound(LayerType layer, int index) {
		try {
			Integer[] sounds = (Integer[]) layerSounds.get(layer);

			if (sounds != null && sounds.length > index) {
				return sounds[index];
			}

			return -1;
		} catch (Exception e) {
			AppLog.logException(e);
			return -1;
		}
	}

	/**
	 * Purges the engine, empties every map and drops the effect queue; init fills them again.
	 */
	public static void releaseAll() {
		// Stops and unloads everything on the current engine before purgeSharedEngine discards it.
		SoundEngine.sharedEngine().pauseSound();
		SoundEngine.sharedEngine().realesAllSounds();
		SoundEngine.sharedEngine().realesAllEffects();
		SoundEngine.purgeSharedEngine();

		release();
	}

	/**
	 * android play effect need a thread task So, it might not effect until a
	 * time period.
	 * 
	 * @param soundId
	 */
	public static void queueEffect(final int soundId) {
		// -1 is the getters' value for no sound.
		if (soundId == -1)
			return;
	
		// The same setting gates both effects and music.
		if(!GamePrefs.getInstance().isMusicEnabledLock()) return;
		
		try {
			GameActivityshuiguo theApp = (GameActivityshuiguo) CCDirector.theApp;
			effectQueue.play(theApp, soundId);
		} catch (Exception e) {
			AppLog.logException(e);
		}

	}

	public static void init(Context context)
	{
		 effectQueue = new SoundEffectPlayer();
		 
		 // The maps must be filled before preloadEffects walks them.
		 loadAll(context);
		 
		 preloadEffects(context);
	}
	
	/**
	 * Values that aren't Integer are skipped; an exception ends the walk, so the remaining entries
	 * stay unloaded.
	 */
	private static void preloadAll(Context context, AbstractMap sounds) {

		try {
			Iterator iter = sounds.entrySet().iterator();

			SoundEngine engine = SoundEngine.sharedEngine();

			while (iter.hasNext()) {
				Object element = iter.next();

				if (!(element instanceof Map.Entry))
					continue;

				Map.Entry entry = (Map.Entry) element;

				if (!(entry.getValue() instanceof Integer))
					continue;

				int soundId = ((Integer) entry.getValue()).intValue();

				engine.preloadEffect(context, soundId);

			}
		} catch (Exception e) {
			AppLog.logException(e);
		}
	}

	/**
	 * Layer music is not preloaded here; playMusic loads it when it plays.
	 */
	public static void preloadEffects(Context ctx) {
		preloadAll(ctx, throwSounds);

		preloadAll(ctx, impactSounds);

		preloadAll(ctx, comboSounds);

		preloadAll(ctx, swordSounds);

		preloadAll(ctx, fruitSounds);

		preloadAll(ctx, eventSounds);
	}

	/**
	 * Clears the six effect maps but not layerSounds; loadAll puts the same keys again,
	 * overwriting any that remain.
	 */
	private static void release() {
		throwSounds.clear();
		impactSounds.clear();
		comboSounds.clear();
		swordSounds.clear();
		fruitSounds.clear();
		eventSounds.clear();

		effectQueue = null;
	}

	/**
	 * Index 0 is a layer's first track; only CCMenuCoverLayer and CCNewGameLayer are registered,
	 * so the other layers give -1 and play nothing.
	 */
	public static void playLayerSound(LayerType type, boolean stopOthers) {
		playMusic(getLayerSound(type, 0), stopOthers);
	}

	public static void playLayerSoundAt(LayerType type, boolean stopOthers,
			int atIndex) {
		playMusic(getLayerSound(type, atIndex), stopOthers);
	}

	/**
	 * A later registration for the same layer replaces its earlier array.
	 */
	private static void registerLayerSounds(LayerType layerType,
			final Integer... sounds) {
		layerSounds.put(layerType, sounds);
	}

	public static void pauseMusic() {
		SoundEngine.sharedEngine().pauseSound();
	}

	public static void resumeMusic() {

		SoundEngine.sharedEngine().resumeSound();

	}

	/**
	 * Keeps one music track at a time: each call pauses and unloads all loaded music, then loads
	 * and plays the new id; with music off it only pauses and unloads.
	 */
	public static void playMusic(int soundId, boolean stopOthers) {
		if (soundId == -1)
			return;

		try {
			if(GamePrefs.getInstance().isMusicEnabledLock())
			{
				SoundEngine
				.sharedEngine().pauseSound();
				
					SoundEngine.sharedEngine().realesAllSounds();
				
					SoundEngine.sharedEngine()
						.preloadSound((GameActivityshuiguo) CCDirector.theApp, soundId);
					SoundEngine
						.sharedEngine().playSound((GameActivityshuiguo) CCDirector.theApp, soundId, stopOthers);
			}
			else
			{
				SoundEngine.sharedEngine().pauseSound();
				SoundEngine.sharedEngine().realesAllSounds();
			}
		} catch (Exception e) {
			AppLog.logException(e);
		}
	}

	/**
	 * Not gated by the music setting and not wrapped in a try, so a failing cast reaches the
	 * caller.
	 */
	public static void stopEffect(int soundId) {
		if (soundId == -1)
			return;
		GameActivityshuiguo theApp = (GameActivityshuiguo) CCDirector.theApp;
		SoundEngine.sharedEngine().stopEffect( theApp, soundId );

	}

	/**
	 * Calling it again puts the same pairs again, so nothing is duplicated.
	 */
	public static void loadAll(Context context)
	{
		registerMenuSounds();

		registerFruitSounds();

		registerEventSounds();

		registerThrowSounds();

		registerImpactSounds();

		registerComboSounds();

		registerSwordSounds();
	}

	private static HashMap eventSounds = new HashMap();

	/**
	 * Getters return -1 for an unknown key; that matches what queueEffect and playMusic treat as
	 * no sound.
	 */
	public static int getEventSound(int soundType) {
		// The int key autoboxes to Integer, matching the Integer keys put by the register methods.
		return eventSounds.containsKey(soundType) ? ((Integer) eventSounds
				.get(soundType)).intValue() : -1;
	}

	/**
	 * An unknown type is skipped here rather than sent on as -1.
	 */
	public static void playEventSound(int soundType) {
		if (eventSounds.containsKey(soundType)) {
			queueEffect(((Integer) eventSounds.get(soundType)).intValue());
		}
	}

	private static HashMap fruitSounds = new HashMap();

	/**
	 * Keys 1 to 21; several keys share a resource, e.g. 3, 12 and 20.
	 */
	public static int getFruitSound(int imgType) {
		return fruitSounds.containsKey(imgType) ? ((Integer) fruitSounds
				.get(imgType)).intValue() : -1;
	}

	private static HashMap swordSounds = new HashMap();

	public static int getSwordSound(int itemType) {
		return swordSounds.containsKey(itemType) ? ((Integer) swordSounds
				.get(itemType)).intValue() : -1;
	}

	private static HashMap throwSounds = new HashMap();

	public static int getThrowSound(int imgType) {
		return throwSounds.containsKey(imgType) ? ((Integer) throwSounds
				.get(imgType)).intValue() : -1;
	}

	private static HashMap impactSounds = new HashMap();

	public static int getImpactSound(int fruitId) {
		return impactSounds.containsKey(fruitId) ? ((Integer) impactSounds
				.get(fruitId)).intValue() : -1;
	}

	private static HashMap comboSounds = new HashMap();

	/**
	 * Only counts 3 to 12 are mapped; e.g. a combo of 2 or 13 gives -1, which queueEffect ignores.
	 */
	public static int getComboSound(int comboCount) {
		return comboSounds.containsKey(comboCount) ? ((Integer) comboSounds
				.get(comboCount)).intValue() : -1;
	}

	private static void registerEventSounds() {
		// Values are resource ids autoboxed to Integer, the type preloadAll requires.
		eventSounds.put(65537, R.raw.star1);

		eventSounds.put(65538, R.raw.star2);

		eventSounds.put(65539, R.raw.star3);

		eventSounds.put(131073, R.raw.challengefail);
		eventSounds.put(196609, R.raw.choosesword);

		eventSounds.put(262145, R.raw.btn1);

		eventSounds.put(327681, R.raw.exit);

		// Two keys share timetick.
		eventSounds.put(393217, R.raw.timetick);

		eventSounds.put(458753, R.raw.timetick);

		eventSounds.put(524289, R.raw.timeup);

	}

	private static void registerSwordSounds() {
		swordSounds.put(600005, R.raw.swordswipe1);

		swordSounds.put(600006, R.raw.swordswipe2);

		swordSounds.put(600007, R.raw.swordswipe3);

		swordSounds.put(600008, R.raw.swordswipe4);

	}

	private static void registerFruitSounds() {
		fruitSounds.put(1, R.raw.fms);

		fruitSounds.put(2, R.raw.fms);

		fruitSounds.put(3, R.raw.qtrs1);

		fruitSounds.put(4, R.raw.fms1);

		fruitSounds.put(5, R.raw.cd);

		fruitSounds.put(6, R.raw.zzrs4);

		fruitSounds.put(7, R.raw.tl);

		fruitSounds.put(8, R.raw.qd3);

		fruitSounds.put(9, R.raw.cd1);

		fruitSounds.put(10, R.raw.pb);

		fruitSounds.put(11, R.raw.yrs1);

		fruitSounds.put(12, R.raw.qtrs1);

		fruitSounds.put(13, R.raw.yh3);

		fruitSounds.put(14, R.raw.sqfnrs1);

		fruitSounds.put(15, R.raw.zz);

		fruitSounds.put(16, R.raw.yh);

		fruitSounds.put(17, R.raw.krs2);

		fruitSounds.put(18, R.raw.fms1);

		fruitSounds.put(19, R.raw.fms2);

		fruitSounds.put(20, R.raw.qtrs1);

		fruitSounds.put(21, R.raw.swordswipe1);

	}

	private static void registerMenuSounds() {
		// Both the explicit array and the varargs call store an Integer[]; the three
		// CCNewGameLayer tracks are reached by index 0 to 2 through playLayerSoundAt.
		registerLayerSounds(LayerType.CCMenuCoverLayer,
				new Integer[] { R.raw.fm });

		registerLayerSounds(LayerType.CCNewGameLayer, R.raw.cyfb, R.raw.slms, R.raw.sgzc);

	}

	private static void registerComboSounds() {
		comboSounds.put(3, R.raw.combo1);

		comboSounds.put(4, R.raw.combo2);

		comboSounds.put(5, R.raw.combo3);

		comboSounds.put(6, R.raw.combo4);

		comboSounds.put(7, R.raw.combo5);

		comboSounds.put(8, R.raw.combo6);

		comboSounds.put(9, R.raw.combo7);

		comboSounds.put(10, R.raw.combo8);

		comboSounds.put(11, R.raw.combo9);

		comboSounds.put(12, R.raw.combo10);

	}

	private static void registerImpactSounds() {
		// Keys 10001 to 10017, many sharing the same impact resource.
		impactSounds.put(10001, R.raw.impact_pgl);

		impactSounds.put(10002, R.raw.impact_pgl);

		impactSounds.put(10003, R.raw.impact_jzl);

		impactSounds.put(10004, R.raw.impact_xgl);

		impactSounds.put(10005, R.raw.impact_xjl);

		impactSounds.put(10006, R.raw.impact_pgl);

		impactSounds.put(10007, R.raw.impact_jzl);

		impactSounds.put(10008, R.raw.impact_jzl);

		impactSounds.put(10009, R.raw.impact_xjl);

		impactSounds.put(10010, R.raw.impact_pgl);

		impactSounds.put(10011, R.raw.impact_jzl);

		impactSounds.put(10012, R.raw.impact_pgl);

		impactSounds.put(10013, R.raw.impact_jzl);

		impactSounds.put(10014, R.raw.impact_jzl);

		impactSounds.put(10015, R.raw.impact_xgl);

		impactSounds.put(10016, R.raw.impact_jfzd);

		impactSounds.put(10017, R.raw.impact_swzd);

	}

	private static void registerThrowSounds() {
		// Keys are put out of order; a HashMap keeps no order, so this has no effect.
		throwSounds.put(1, R.raw.throw_fruit);

		throwSounds.put(2, R.raw.throw_fruit);

		throwSounds.put(4, R.raw.throw_bomb_fuse);

		throwSounds.put(3, R.raw.throw_bomb);

	}

}

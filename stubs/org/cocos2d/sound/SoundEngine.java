// Stands in for the cocos2d-android engine (org.cocos2d), written from the project's calls.
package org.cocos2d.sound;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * Music and sound effects by raw resource id: music through one MediaPlayer per resource, effects
 * through a SoundPool.
 */
public class SoundEngine {
	private static SoundEngine instance;

	private final HashMap<Integer, MediaPlayer> sounds = new HashMap<Integer, MediaPlayer>();
	private MediaPlayer current;
	private SoundPool pool;
	private final HashMap<Integer, Integer> effects = new HashMap<Integer, Integer>();
	private final HashMap<Integer, Integer> streams = new HashMap<Integer, Integer>();

	public static synchronized SoundEngine sharedEngine() {
		if (instance == null) {
			instance = new SoundEngine();
		}
		return instance;
	}

	public static synchronized void purgeSharedEngine() {
		instance = null;
	}

	// ---- music ----

	public synchronized void preloadSound(Context ctx, int resId) {
		if (!sounds.containsKey(resId)) {
			sounds.put(resId, MediaPlayer.create(ctx, resId));
		}
	}

	/** Plays the music from its start; loop makes it repeat. */
	public synchronized void playSound(Context ctx, int resId, boolean loop) {
		preloadSound(ctx, resId);
		MediaPlayer mp = sounds.get(resId);
		if (mp == null) {
			return;
		}
		if (current != null && current != mp && current.isPlaying()) {
			current.pause();
		}
		current = mp;
		mp.setLooping(loop);
		mp.seekTo(0);
		mp.start();
	}

	public synchronized void pauseSound() {
		if (current != null && current.isPlaying()) {
			current.pause();
		}
	}

	public synchronized void resumeSound() {
		if (current != null && !current.isPlaying()) {
			current.start();
		}
	}

	public synchronized void realesAllSounds() {
		for (MediaPlayer mp : sounds.values()) {
			if (mp != null) {
				mp.release();
			}
		}
		sounds.clear();
		current = null;
	}

	// ---- effects ----

	public synchronized void preloadEffect(Context ctx, int resId) {
		if (pool == null) {
			pool = new SoundPool.Builder().setMaxStreams(8).build();
		}
		if (!effects.containsKey(resId)) {
			effects.put(resId, pool.load(ctx, resId, 1));
		}
	}

	public synchronized void playEffect(Context ctx, int resId) {
		preloadEffect(ctx, resId);
		streams.put(resId, pool.play(effects.get(resId), 1f, 1f, 0, 0, 1f));
	}

	public synchronized void stopEffect(Context ctx, int resId) {
		Integer stream = streams.remove(resId);
		if (stream != null && pool != null) {
			pool.stop(stream);
		}
	}

	public synchronized void realesAllEffects() {
		if (pool != null) {
			pool.release();
			pool = null;
		}
		effects.clear();
		streams.clear();
	}
}

/*
 * Plays sound effects off the caller's thread: play wraps the id in a request and queues it under
 * the queue's lock. When no worker is running, the request starts a PlaybackWorker, acquiring the
 * wake lock if one is set; the worker calls back into playRequest and stopRequest.
 */
package com.vellavel.game.util;

import android.content.Context;
import android.os.PowerManager;

import java.util.LinkedList;

import org.cocos2d.sound.SoundEngine;

public class SoundEffectPlayer
{

	private static final int IDLE = 1;
	private static final int BUSY = 2;

	LinkedList queue = new LinkedList();
	PlaybackWorker worker;

	private int state = BUSY;

	private void acquireWakeLock()
	{
		if ( wakeLock != null )
		{
			wakeLock.acquire();
		}
	}

	private PowerManager.WakeLock wakeLock;

	final void playRequest( SoundRequest request )
	{
		
		SoundEngine.sharedEngine().playEffect( request.context, request.soundId );
	}

	

	final void releaseWakeLock()
	{
		if ( wakeLock != null )
			wakeLock.release();
	}

	final void stopRequest( SoundRequest request )
	{
		SoundEngine.sharedEngine().stopEffect( request.context, request.soundId );
	}

	/**
	 * Caller must hold the queue lock, the same lock the worker takes when it sets worker back to
	 * null, so a request is never left without a worker.
	 */
	private void enqueue( SoundRequest request )
	{
		queue.add( request );

		if ( worker == null )
		{
			acquireWakeLock();
			worker = new PlaybackWorker( this );
			worker.start();
		}
	}

	public void play( Context ctx, int soundId )
	{
		SoundRequest request = new SoundRequest();
		request.type = SoundRequest.PLAY;
		request.soundId = soundId;
		request.context = ctx;

		synchronized ( queue )
		{
			enqueue( request );
			state = IDLE;
		}
	}

	
}

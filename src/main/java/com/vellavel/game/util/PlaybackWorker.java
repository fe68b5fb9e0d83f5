/*
 * Background thread that drains a SoundEffectPlayer's request queue, taking each request under the
 * queue lock and running it outside the lock; once the queue is empty it clears the player's
 * worker, releases the wake lock and exits.
 */
package com.vellavel.game.util;

final class PlaybackWorker extends Thread
{
	final SoundEffectPlayer player;

	PlaybackWorker( SoundEffectPlayer player )
	{
		this.player = player;
	}

	@Override
	public void run()
	{
		while ( true )
		{
			SoundRequest request = null;
			synchronized ( player.queue )
			{
				request = ( SoundRequest ) player.queue.removeFirst();
			}
			switch ( request.type )
			{
				case SoundRequest.PLAY:
					player.playRequest( request );
					break;

				case SoundRequest.STOP:
					player.stopRequest( request );
					break;
			}
			synchronized ( player.queue )
			{
				if ( player.queue.size() == 0 )
				{
					// cleared under the queue lock so a new request starts a fresh worker
					player.worker = null;
					player.releaseWakeLock();
					return;
				}
			}
		}
	}
}

/*
 * One queued sound command: PLAY or STOP, a resource id and context.
 */
package com.vellavel.game.util;

import android.content.Context;

final class SoundRequest
{
	public static final int PLAY = 1;
	public static final int STOP = 2;
	int soundId;
	Context context;
	int type;

}

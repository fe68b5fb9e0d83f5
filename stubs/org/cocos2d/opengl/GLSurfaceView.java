// Stands in for the cocos2d-android engine (org.cocos2d), written from the project's calls.
package org.cocos2d.opengl;

import android.content.Context;
import android.view.SurfaceView;

/** The engine's surface view; no GL thread is run here and nothing is drawn. */
public class GLSurfaceView extends SurfaceView {
	/** When true the view is meant to keep its surface when the activity pauses; only kept. */
	public static boolean noPause;

	public GLSurfaceView(Context context) {
		super(context);
	}
}

// Stands in for the cocos2d-android engine (org.cocos2d), written from the project's calls.
package org.cocos2d.opengl;

import android.content.Context;
import android.view.MotionEvent;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCDirector;

/**
 * The view the director is attached to: its touches go to the CCTouchDispatcher, and its size, once
 * laid out, is reported to the director as onSurfaceChanged.
 */
public class CCGLSurfaceView extends GLSurfaceView {
	public CCGLSurfaceView(Context context) {
		super(context);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return CCTouchDispatcher.sharedDispatcher().onTouchEvent(event);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Reported from the UI thread here, as no GL thread calls it.
		CCDirector.sharedDirector().onSurfaceChanged(CCDirector.gl, w, h);
	}
}

/*
 * Static screen state shared by all callers: initScreen makes the window full-screen and kept on,
 * reads the display size and derives horizontal and vertical scale against the 800x480 design
 * size, which scaleToScreen then applies to a node. initDirector binds the cocos2d director to the
 * activity and sets its frame timing, and shutdownDirector detaches the GL view and ends the
 * director.
 */
package com.vellavel.game.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.GLSurfaceView;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class ScreenConfig {	
	
	public static float screenWidth;
	public static float screenHeight;
	
	/**
	 * 水平缩放
	 */
	public static float scaleX;
	/**
	 * 垂直缩放
	 */
	public static float scaleY;
	
	public static CGPoint origin = CGPoint.zero();
	public static CGSize designSize= CGSize.make(800, 480);
	
	public static CGRect bounds = CGRect.make(origin, designSize);
	
	public static CGSize visibleSize = CGSize.zero();
	public static CGRect visibleRect = CGRect.zero();
	
    /**
	 * 关闭cocos2d的窗口管理器
	 */
	public final static void shutdownDirector() {
		CCDirector director = CCDirector.sharedDirector();
		GLSurfaceView view = director.getOpenGLView();
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			parent.removeView(view);
		}
		director.end();
	}
    
	/**
	 * 多分辨率的适配，
	 * 将屏幕的分辨率 换算成 游戏内部使用的分辨率
	 * @param activity
	 */
	public final static void initScreen(Activity activity)
    {
        try
        {
            DisplayMetrics displayMetrics = new DisplayMetrics();

            // Android requires window features to be requested before content is set, so
            // initScreen must run before setContentView.
            activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            activity.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;

            // The literals match designSize; e.g. a 1280x720 display gives 1.6 and 1.5, so the two
            // axes can stretch unevenly.
            scaleX = screenWidth/800.0f;
            scaleY = screenHeight/480.0f;

			
            AppLog.logDebug("SCALE_X = "+scaleX);
            AppLog.logDebug("SCALE_Y = "+scaleY);
            
        }
        catch(Exception e)
        {
            // On failure both scales keep their previous values, which are 0 on first use.
            e.printStackTrace();
        }

    }
	
	public final static void initDirector(Context context) {
		CCDirector.theApp = (Activity) context;
		CCDirector director = CCDirector.sharedDirector();
		// One frame every 1/60 second, i.e. 60 frames per second.
		director.setAnimationInterval(1.0f / 60.0f);
		director.setDisplayFPS(false);
		director.setDeviceOrientation(2);
	}
	
	/**
	 * 将节点统一缩放，并设置锚点为原点。
	 * @param node 要缩放的节点
	 */
    public static void scaleToScreen(CCNode node)
    {
    	if (node != null)
        {
            node.setScaleX(scaleX);
            node.setScaleY(scaleY);
            // Anchor at the bottom-left so scaling grows from the node's position instead of
            // around its centre.
            node.setAnchorPoint(0, 0);
        }
    }
    
    
    public static void setVisibleSize(CGSize size )
    {
    	visibleSize = size;
    	// visibleRect always starts at origin and is rebuilt on each call.
    	visibleRect  = CGRect.make(origin, visibleSize);
    }
}

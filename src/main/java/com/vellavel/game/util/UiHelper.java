/*
 * Static UI helpers for a cocos2d game on Android: point maths and ratio scaling, tinted solid
 * sprites made by stretching a white texture, toasts with coloured multi-line text, notices sent
 * to the game activity, and lookup of the running scene's layer. Sprite helpers size in points,
 * from ScreenConfig.designSize or a given size. Failures in sprite creation, notices and layer
 * lookup are caught and passed to AppLog, giving null or nothing.
 */
package com.vellavel.game.util;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.vellavel.game.activityshuiguo.GameActivityshuiguo;
import com.vellavel.game.layer.base.CCGameLayer;
import com.vellavel.ttqsgsms.R;

import java.util.List;

import org.cocos2d.config.ccMacros;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class UiHelper
{
	private UiHelper() {	
	}

	/**
	 * Rescales by ratio: e.g. 30 from 60 to 100 gives 50; a from of 0 gives infinity or NaN.
	 */
	public static float scaleValue(float value, float from, float to) {
		return value / from * to;
	}
	
	public static float scaledDistance(CGPoint source, CGPoint target, float from, float to) {
		return scaleValue(CGPoint.ccpDistance(source, target), from, to);
	}
	
	private static UiHelper instance;
	
	/**
	 * The private constructor leaves this shared instance as the only way to reach the non-static
	 * layer lookups.
	 */
	public static UiHelper getInstance() {
		if(instance == null)
			instance = new UiHelper();
		
		return instance;
	}
	
	public static CCSprite createPointSprite(CGPoint anchor, CGPoint position, CGSize size, ccColor3B color, float opacity) {
		CCSprite sprite= null;
		
		try {
			// A missing texture throws into the catch, so callers get null and must check for it.
			sprite = CCSprite.sprite( "white_point.png" );
			sprite.setAnchorPoint(anchor);
			sprite.setPosition(position);
			sprite.setColor(color);
			// Opacity 0 to 1 maps to 0 to 255; e.g. 0.5 gives 127 after truncation.
			sprite.setOpacity((int)(255 * opacity));
			
			// Scale equals the target size over the texture size, so the sprite comes out at size,
			// in points.
			sprite.setScaleX(size.width/sprite.getContentSizeRef().width);
			sprite.setScaleY(size.height/sprite.getContentSizeRef().height);
		}
		catch (Exception e) {
			AppLog.logException(e);
			sprite = null;
		}
		
		return sprite;
	}
	
	public static CCSprite createDefaultPointSprite( ccColor3B color, float opacity) {
		// Covers the whole design area: anchor at the middle and position at half the size, (400,
		// 240) for 800x480.
		return createPointSprite(
				CGPoint.ccp(0.5f, 0.5f), 
				fractionOfSize(ScreenConfig.designSize, 0.5f), 
				ScreenConfig.designSize, 
				color, 
				opacity);
	}
	
	
	public static CCSprite createSizedPointSprite( ccColor3B color, float opacity, CGSize size) {
		return createPointSprite(
				CGPoint.ccp(0.5f, 0.5f), 
				fractionOfSize(size, 0.5f), 
				size, 
				color, 
				opacity);
	}
	
	/**
	 * Angle is measured from +y toward +x, since sin feeds x and cos feeds y: e.g. 90 degrees,
	 * offset 10 from (0,0) gives about (10, 0), while 0 degrees moves straight up.
	 */
	public static CGPoint offsetPoint(CGPoint input, float angleInDegree, float offset) {
		float angleInRadian = ccMacros.CC_DEGREES_TO_RADIANS(angleInDegree);
		return CGPoint.ccp((float)(input.x + Math.sin(angleInRadian)  * offset), (float)(input.y + Math.cos(angleInRadian) * offset));
	}
	
	public static CGPoint fractionOfSize(CGSize size, float fraction) {
		return CGPoint.ccp(size.width * fraction, size.height * fraction);
	}
	
	public static void showToast(Context context, String text) {
	
		int gravity = Gravity.CENTER;
		TextView toastText = new TextView(context);
		toastText.setBackgroundResource(R.drawable.toast);
		toastText.setGravity(gravity);
		applyColoredText(toastText, text);
		
		// setView below replaces the toast's default view, so the styled TextView is what shows.
		final Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		toast.setGravity(gravity, 0, 0);
		toast.setView(toastText);
		toast.show();
	}

	/**
	 * Each line is wrapped in its own font tag and joined with <br>, since HTML ignores \n. The
	 * text is not escaped, so markup in it is rendered.
	 */
	private static void applyColoredText(TextView toastText, String text) {
		String colorStart = "<font color='#FDF1DA'>";
		String colorEnd = "</font>";

		// split drops trailing empty strings, so "a\n" has one part and takes the else branch;
		// "a\nb" gives two font-wrapped parts joined by one <br>.
		String[] splits = text.split("\n");
		
		StringBuffer sbuffer = new StringBuffer();
		if(splits.length > 1) {
			int len = splits.length;
			for(int index = 0; index < len; index ++) {
				String message = splits[index];
				String temp = colorStart + message + colorEnd;
				
				if(index < len - 1) {
					temp += "<br>";
				}
				
				sbuffer.append(temp);
			}
		} else {
			String message = colorStart + text + colorEnd;
			sbuffer.append(message);
		}

		toastText.setText(Html.fromHtml(sbuffer.toString()));
	}
	
	public static void showNotice(final String message)
	{
		try {
			GameActivityshuiguo theApp = (GameActivityshuiguo) CCDirector.theApp;
			// The message goes to the activity through sendMessage with code 1; a failed cast or
			// unset app is caught and the notice dropped.
			theApp.sendMessage(1, message);			
		}
		catch (Exception e) {
			AppLog.logException(e);
		}
	}
	
	
	/**
	 * Returns null unless the running scene has exactly one child and that child is a CCLayer; an
	 * empty child list makes get(0) throw, which the catch turns into null.
	 */
	public CCLayer findRunningLayer()
	{
		CCLayer runningLayer = null;
		
		try{
			CCScene runningScene = CCDirector.sharedDirector().getRunningScene();
			if(runningScene == null) return runningLayer;
			
			List<CCNode> nodes = runningScene.getChildren();
			if(nodes == null) 
			{
				return runningLayer;
			}
			
			if(nodes.size() > 1)
			{
				return runningLayer;
			}
			
			CCNode node = nodes.get(0);
			if(!(node instanceof CCLayer)) return runningLayer;

			runningLayer = (CCLayer)node;
		}
		catch (Exception e) {
			AppLog.logException(e);
		}
		
		return runningLayer;
	}
	
	public CCGameLayer findGameLayer()
	{
		CCLayer runningLayer = findRunningLayer();
		// Null when the lone layer is not a CCGameLayer or no single layer was found.
		return runningLayer instanceof CCGameLayer ? (CCGameLayer)runningLayer : null;
	}
}

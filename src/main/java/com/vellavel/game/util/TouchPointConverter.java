/*
 * Maps an Android touch into a node's local coordinates: the y-down view point is flipped into
 * OpenGL space by the director, then converted into the target node's space. A lazily created
 * shared instance gives access.
 */
package com.vellavel.game.util;

import android.view.MotionEvent;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class TouchPointConverter {
	
	//使用单例获取本世界坐标转换类 
	private static TouchPointConverter instance;
	public static TouchPointConverter getInstance() {
		if(instance == null) {
			instance = new TouchPointConverter();
		}
		
		return instance;
	}
	//调用时使用本方法 ,以传入的目标层为处理终点,返回转换后的坐标
	public CGPoint convertTouchToNode(CCNode targetNode, MotionEvent e) {
		
		CGPoint point = CGPoint.zero();
		// getX and getY read the first pointer only.
		point.set(e.getX(), e.getY());
		
		CCDirector director = CCDirector.sharedDirector();
		point = director.convertToGL(point);
		point = targetNode.convertToNodeSpace(point);
		
		return point;
	}
}

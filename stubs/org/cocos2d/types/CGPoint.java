// Stands in for the cocos2d-android engine (org.cocos2d), written from the project's calls.
package org.cocos2d.types;

public class CGPoint {
	public float x;
	public float y;

	public CGPoint() {
	}

	public static CGPoint zero() {
		return new CGPoint();
	}

	public static CGPoint ccp(float x, float y) {
		CGPoint p = new CGPoint();
		p.x = x;
		p.y = y;
		return p;
	}

	public void set(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void set(CGPoint p) {
		x = p.x;
		y = p.y;
	}

	public static boolean equalToPoint(CGPoint a, CGPoint b) {
		return a.x == b.x && a.y == b.y;
	}

	public static CGPoint ccpAdd(CGPoint a, CGPoint b) {
		return ccp(a.x + b.x, a.y + b.y);
	}

	public static CGPoint ccpSub(CGPoint a, CGPoint b) {
		return ccp(a.x - b.x, a.y - b.y);
	}

	public static CGPoint ccpMult(CGPoint a, float s) {
		return ccp(a.x * s, a.y * s);
	}

	public static float ccpDistance(CGPoint a, CGPoint b) {
		return (float) Math.hypot(a.x - b.x, a.y - b.y);
	}

	/** Rotates v about pivot by angle radians (counter-clockwise). */
	public static CGPoint ccpRotateByAngle(CGPoint v, CGPoint pivot, float angle) {
		float c = (float) Math.cos(angle);
		float s = (float) Math.sin(angle);
		float dx = v.x - pivot.x;
		float dy = v.y - pivot.y;
		return ccp(pivot.x + dx * c - dy * s, pivot.y + dx * s + dy * c);
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ")";
	}
}

// Stands in for the cocos2d-android engine (org.cocos2d), written from the project's calls.
package org.cocos2d.types;

public class CGRect {
	public final CGPoint origin = CGPoint.zero();
	public final CGSize size = CGSize.zero();

	public static CGRect zero() {
		return new CGRect();
	}

	public static CGRect make(float x, float y, float w, float h) {
		CGRect r = new CGRect();
		r.origin.set(x, y);
		r.size.width = w;
		r.size.height = h;
		return r;
	}

	public static CGRect make(CGPoint origin, CGSize size) {
		return make(origin.x, origin.y, size.width, size.height);
	}

	/**
	 * Points on the right or top edge count as inside here, while cocos2d-android treats those
	 * edges as outside.
	 */
	public static boolean containsPoint(CGRect r, CGPoint p) {
		return p.x >= r.origin.x && p.y >= r.origin.y
				&& p.x <= r.origin.x + r.size.width && p.y <= r.origin.y + r.size.height;
	}

	public static boolean intersects(CGRect a, CGRect b) {
		return a.origin.x < b.origin.x + b.size.width && b.origin.x < a.origin.x + a.size.width
				&& a.origin.y < b.origin.y + b.size.height && b.origin.y < a.origin.y + a.size.height;
	}

	@Override
	public String toString() {
		return "[" + origin + " " + size + "]";
	}
}

// Stands in for the cocos2d-android engine (org.cocos2d), written from the project's calls.
package org.cocos2d.types;

public class CGSize {
	public float width;
	public float height;

	public static CGSize zero() {
		return new CGSize();
	}

	public static CGSize make(float width, float height) {
		CGSize s = new CGSize();
		s.width = width;
		s.height = height;
		return s;
	}

	@Override
	public String toString() {
		return "<" + width + " x " + height + ">";
	}
}

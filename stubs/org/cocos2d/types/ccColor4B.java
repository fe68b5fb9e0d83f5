// Stands in for the cocos2d-android engine (org.cocos2d), written from the project's calls.
package org.cocos2d.types;

public class ccColor4B {
	public final int r;
	public final int g;
	public final int b;
	public final int a;

	public ccColor4B(int r, int g, int b, int a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}
}

/*
 * Draws a tapered, textured ribbon along recent touch points. Points are kept newest-first in an
 * Array capped at maxPoints. In smoothMode 1, addPoint fills gaps over 10 units with evenly spaced
 * points. rebuildMesh turns the polyline into a triangle strip that is 10 units half-width near
 * the tip and narrower toward the tail. Each draw, while fading or after a frame with no new point
 * when continuous, drops the 3 oldest points. Below 3 points the trail clears and, if removal was
 * requested, detaches itself.
 */
package com.vellavel.game.ccobjects;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.BufferUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

public class SwordTrail extends CCNode {
	/**
	 * 1 interpolates between distant points in addPoint. Any other value inserts raw points.
	 */
	public static int smoothMode;
	/**
	 * CGPoints in content-scaled units, newest at index 0 and oldest at the end, so pop drops the
	 * oldest.
	 */
	public Array points;
	/**
	 * maxPoints × 20 slots each. Only the first points.size × 2 − 2 are drawn.
	 */
	CGPoint[] positions;
	CGPoint[] texCoords;
	int index;
	int texIndex;
	boolean fading;
	boolean continuous;
	CCTexture2D texture;
	float length;
	boolean pendingRemoval;
	/**
	 * Cleared by addPoint and set after a frame is drawn. With continuous set, a drawn frame and
	 * no new point makes the next draw trim the tail.
	 */
	boolean drawn;
	private int maxPoints;

	static {
		smoothMode = 1;
	}

	public SwordTrail(int maxPoints) {
		setCapacity(maxPoints);
	}

	/**
	 * Returns the vector's direction in radians, using atan and adding π when x < 0. (−1,1) gives
	 * −π/4 + π = 3π/4, (−1,0) gives −π, and the zero vector gives 0.
	 */
	public float angleOf(CGPoint p) {
		float angle = 0.0f;
		if (p.x != 0.0 || p.y != 0.0) {
			if (p.x == 0.0) {
				angle = (float) ((p.y > 0.0f) ? (3.141592653589793 / 2) : ((-3.141592653589793) / 2));
			} else if (p.y == 0.0 && p.x < 0.0f) {
				angle = -3.1415927f;
			} else {
				angle = (float) Math.atan(p.y / p.x);
				if (p.x < 0.0f) {
					angle = (float) (angle + 3.141592653589793);
				}
			}
		}
		return angle;
	}

	public FloatBuffer toFloatBuffer(final CGPoint[] a) {
		// Two floats of 4 bytes per point in native order. The position is reset to 0 so GL reads
		// from the start. Every slot is copied, used or not.
		final ByteBuffer vbb = ByteBuffer.allocateDirect(a.length * 2 * 4);
		vbb.order(ByteOrder.nativeOrder());
		final FloatBuffer fb = vbb.asFloatBuffer();
		final float[] tmp = new float[a.length * 2];
		int i = 0;
		for (final CGPoint f : a) {
			tmp[i++] = f.x;
			tmp[i++] = f.y;
		}
		BufferUtils.copy(tmp, 0, fb, tmp.length);
		fb.position(0);
		return fb;
	}

	/**
	 * Needs at least 2 points. Slot 0 is the newest point, slot points.size × 2 − 3 is the oldest,
	 * and each point in between gets a vertex pair. With 5 points the pairs have half-widths 10, 8
	 * and 6, and the strip uses slots 0 to 7.
	 */
	public void rebuildMesh() {
		final CGPoint a = positions[0];
		a.set((CGPoint) points.get(0));
		CGPoint previous = CGPoint.ccp(a.x, a.y);
		CGPoint next = (CGPoint) points.get(1);
		next = CGPoint.ccp(next.x, next.y);
		final float dis = length / points.size;
		for (int i = 0; i < points.size - 2; ++i) {
			computeOffsetPoints(previous, next, length - i * dis,
					getVertex(i * 2 + 1), getVertex(i * 2 + 2));
			setPoint(getTexCoord(i * 2 + 1), 0.5f, 1.0f);
			setPoint(getTexCoord(i * 2 + 2), 0.5f, 0.0f);
			previous.set(next);
			next.set((CGPoint)points.get(i + 2));
		}
		setPoint(texCoords[1], 0.25f, 1.0f);
		setPoint(texCoords[2], 0.25f, 0.0f);
		final CGPoint lastPoint = positions[points.size * 2 - 3];
		lastPoint.set(next);
		setPoint(texCoords[points.size * 2 - 3], 0.75f, 0.5f);
	}

	public void setCapacity(int capacity) {
		// Replaces every buffer and also empties points.
		allocateBuffers(capacity);
	}

	public void setPoint(CGPoint pt, float x, float y) {
		pt.x = x;
		pt.y = y;
	}

	/** Writes the two edge vertices of a segment, offset by unit on each side and rotated to the segment's direction. */
	public void computeOffsetPoints(CGPoint last, CGPoint current, float unit,
			CGPoint left, CGPoint right) {
		// Places both vertices distance along +x from last, unit above and below, then rotates
		// them about last by the segment's angle. For last (0,0), current (0,5) and unit 2, left
		// is (−2,5) and right is (2,5).
		final float distance = CGPoint.ccpDistance(last, current);
		final float radian = angleOf(CGPoint.ccpSub(current, last));
		CGPoint leftPoint = CGPoint.ccp(last.x + distance, last.y + unit);
		CGPoint rightPoint = CGPoint.ccp(last.x + distance, last.y - unit);
		leftPoint = CGPoint.ccpRotateByAngle(leftPoint, last, radian);
		rightPoint = CGPoint.ccpRotateByAngle(rightPoint, last, radian);
		left.set(leftPoint);
		right.set(rightPoint);
	}

	public void setFading(boolean fading) {
		this.fading = fading;
	}

	public void finish() {
		// Fading stops here. The node detaches only if requestRemoval was called; otherwise it can
		// take points again.
		points.clear();
		fading = false;
		if (pendingRemoval) {
			removeSelf();
		}
	}

	public void allocateBuffers(int maxPoints) {
		this.maxPoints = maxPoints;
		final float n = 10.0f;
		length = n;
		// 30 points give 600 slots. length is also the tip half-width used by rebuildMesh.
		final int count = (int) (maxPoints * 2 * length);
		positions = new CGPoint[count];
		texCoords = new CGPoint[count];
		for (int i = 0; i < count; ++i) {
			positions[i] = CGPoint.zero();
			texCoords[i] = CGPoint.zero();
		}
		// texIndex is still 0 here, so this sets the tip's texture coordinate.
		setPoint(texCoords[texIndex], 0.0f, 0.5f);
		fading = false;
		points = new Array();
	}

	public void addPoint(CGPoint p) {
		// drawn is cleared even while fading, although the point is then ignored.
		drawn = false;
		if (!fading) {
			final float scale = CCDirector.sharedDirector()
					.getContentScaleFactor();
			if (scale != 1.0f) {
				p = CGPoint.ccpMult(p,
						CCDirector.sharedDirector().getContentScaleFactor());
			}
			if (SwordTrail.smoothMode == 1) {
				// The first point returns before rebuildMesh, so the mesh is only built with two
				// or more points.
				if (points.size == 0) {
					points.add(p);
					return;
				}
				final CGPoint first = (CGPoint) points.get(0);
				if (CGPoint.ccpDistance(p, first) < 10.0f) {
					points.insert(0, p);
					if (points.size > maxPoints) {
						points.pop();
					}
				} else {
					// Adds counts + 1 evenly spaced points ending exactly at p. From (0,0) to
					// (25,0), counts is 2 and the points added are (8.33,0), (16.67,0) and (25,0),
					// leaving p as the newest.
					final int counts = (int) (CGPoint.ccpDistance(p, first) / 10.0f);
					p = CGPoint.ccpSub(p, first);
					p = CGPoint.ccpMult(p, 1.0f / (counts + 1));
					for (int i = 1; i <= counts + 1; ++i) {
						points.insert(0, CGPoint.ccpAdd(first, CGPoint.ccpMult(
								p, i)));
					}
					while (points.size > maxPoints) {
						points.pop();
					}
				}
			} else {
				points.insert(0, p);
				if (points.size > maxPoints) {
					points.pop();
				}
			}
			rebuildMesh();
		}
	}

	public CGPoint getVertex(int i) {
		// Also records the last slot handed out in index.
		return positions[index = i];
	}

	public void requestRemoval() {
		pendingRemoval = true;
	}

	public CGPoint getTexCoord(int i) {
		return texCoords[texIndex = i];
	}

	public void removePoints(int quantity) {
		// Pops the oldest points. The mesh is rebuilt only if more than 2 remain.
		while (points.size > 0 && quantity > 0) {
			points.pop();
			--quantity;
		}
		if (points.size > 2) {
			rebuildMesh();
		}
	}

	@Override
	public void draw(final GL10 gl) {
		// Trims 3 points per frame while fading, or after a frame with no new point when
		// continuous.
		if ((fading && points.size > 0) || (continuous && drawn)) {
			removePoints(3);
			if (points.size < 3) {
				finish();
			}
		}
		// Needs texture to be set, which initTrail does. Five points draw 8 strip vertices. The
		// colour array is disabled only for this draw.
		if (points.size >= 3) {
			drawn = true;
			final FloatBuffer vertices = toFloatBuffer(positions);
			final FloatBuffer textureCords = toFloatBuffer(texCoords);
			gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.name());
			gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureCords);
			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, points.size * 2 - 2);
			gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		}
	}
}

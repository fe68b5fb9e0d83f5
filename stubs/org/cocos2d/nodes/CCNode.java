// Stands in for the cocos2d-android engine (org.cocos2d), written from the project's calls.
package org.cocos2d.nodes;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

/**
 * A node of the scene tree: children ordered by z (then by insertion), a tag, a parent, a transform
 * (position, anchor, scale, rotation in degrees clockwise), its actions and update callbacks. The
 * director ticks every node between its onEnter and onExit.
 */
public class CCNode {
	private static final int TAG_NONE = -1;

	protected CGSize contentSize_ = CGSize.zero();
	private final CGPoint position = CGPoint.zero();
	private final CGPoint anchorPoint = CGPoint.zero();
	/** false for layers and scenes: the anchor is only the centre of scale and rotation. */
	protected boolean relativeAnchorPoint = true;
	private float scaleX = 1f;
	private float scaleY = 1f;
	private float rotation;
	private boolean visible = true;
	private int zOrder;
	private int tag = TAG_NONE;
	private Object userData;
	private CCNode parent;
	private final List<CCNode> children = new ArrayList<CCNode>();
	private boolean running;
	/** The callbacks and actions held by a pause; those scheduled or run after it go ahead. */
	private final List<Object> paused = new ArrayList<Object>();
	/** The action being stepped: a pause that it asks for does not hold it. */
	private static CCAction stepping;
	private final List<CCAction> actions = new ArrayList<CCAction>();
	private final List<UpdateCallback> callbacks = new ArrayList<UpdateCallback>();

	public CCNode() {
	}

	// ---- tree ----

	public void addChild(CCNode child) {
		addChild(child, child.getZOrder(), child.getTag());
	}

	public void addChild(CCNode child, int z) {
		addChild(child, z, child.getTag());
	}

	public void addChild(CCNode child, int z, int tag) {
		child.zOrder = z;
		child.tag = tag;
		child.parent = this;
		int i = children.size();
		while (i > 0 && children.get(i - 1).getZOrder() > z) {
			i--;
		}
		children.add(i, child);
		if (running) {
			child.onEnter();
			child.onEnterTransitionDidFinish();
		}
	}

	/** Adds every node of the list with the same z. */
	public void addChildren(List<? extends CCNode> nodes, int z) {
		for (CCNode n : nodes) {
			addChild(n, z);
		}
	}

	/** Adds the nodes with the same z, skipping nulls and nodes that are already children here. */
	public void addChildren(int z, CCNode... nodes) {
		for (CCNode n : nodes) {
			if (n != null && n.parent != this) {
				addChild(n, z);
			}
		}
	}

	public boolean containsChild(CCNode node, boolean recursive) {
		for (CCNode c : children) {
			if (c == node || (recursive && c.containsChild(node, true))) {
				return true;
			}
		}
		return false;
	}

	public List<CCNode> getChildren() {
		return children;
	}

	public CCNode getChildByTag(int tag) {
		for (CCNode c : children) {
			if (c.tag == tag) {
				return c;
			}
		}
		return null;
	}

	public CCNode getParent() {
		return parent;
	}

	private void detachChild(CCNode child, boolean cleanup) {
		if (child.running) {
			child.onExit();
		}
		if (cleanup) {
			child.cleanup();
		}
		child.parent = null;
		children.remove(child);
	}

	public void removeChildByTag(int tag, boolean cleanup) {
		CCNode child = getChildByTag(tag);
		if (child != null) {
			detachChild(child, cleanup);
		}
	}

	public void removeAllChildren(boolean cleanup) {
		for (CCNode c : new ArrayList<CCNode>(children)) {
			detachChild(c, cleanup);
		}
	}

	/** Detaches this node from its parent and cleans it up (actions and callbacks stopped). */
	public void removeSelf() {
		if (parent != null) {
			parent.detachChild(this, true);
		}
	}

	/** Stops the actions and callbacks of this node and its whole subtree. */
	public void cleanup() {
		stopAllActions();
		callbacks.clear();
		for (CCNode c : new ArrayList<CCNode>(children)) {
			c.cleanup();
		}
	}

	public int getZOrder() {
		return zOrder;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public Object getUserData() {
		return userData;
	}

	public void setUserData(Object data) {
		userData = data;
	}

	// ---- lifecycle ----

	public boolean isRunning() {
		return running;
	}

	/** The node enters the running scene: the director ticks it from now on. */
	public void onEnter() {
		running = true;
		CCDirector.sharedDirector().nodeEntered(this);
		for (CCNode c : new ArrayList<CCNode>(children)) {
			c.onEnter();
		}
	}

	public void onEnterTransitionDidFinish() {
		for (CCNode c : new ArrayList<CCNode>(children)) {
			c.onEnterTransitionDidFinish();
		}
	}

	public void onExit() {
		running = false;
		CCDirector.sharedDirector().nodeExited(this);
		for (CCNode c : new ArrayList<CCNode>(children)) {
			c.onExit();
		}
	}

	/** Never called: nothing is drawn. */
	public void draw(GL10 gl) {
	}

	// ---- scheduler and actions ----

	/** Calls callback.update(seconds) every tick while this node is running and not paused. */
	public void schedule(UpdateCallback callback) {
		if (!callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public void unschedule(UpdateCallback callback) {
		callbacks.remove(callback);
		paused.remove(callback);
	}

	/** Pauses the callbacks and actions that this node and its whole subtree have now. */
	public void depthPauseSchedulerAndActions() {
		paused.addAll(callbacks);
		paused.addAll(actions);
		paused.remove(stepping);
		for (CCNode c : new ArrayList<CCNode>(children)) {
			c.depthPauseSchedulerAndActions();
		}
	}

	public void depthResumeSchedulerAndActions() {
		paused.clear();
		for (CCNode c : new ArrayList<CCNode>(children)) {
			c.depthResumeSchedulerAndActions();
		}
	}

	/** One frame for this node: its callbacks, then its actions. */
	void tick(float dt) {
		if (!running) {
			return;
		}
		for (UpdateCallback cb : new ArrayList<UpdateCallback>(callbacks)) {
			if (callbacks.contains(cb) && !paused.contains(cb)) {
				cb.update(dt);
			}
		}
		for (CCAction a : new ArrayList<CCAction>(actions)) {
			if (!actions.contains(a) || paused.contains(a)) {
				continue;
			}
			stepping = a;
			a.step(dt);
			stepping = null;
			if (a.isDone() && actions.remove(a)) {
				a.stop();
			}
		}
	}

	/**
	 * Starts the action on this node; it advances each tick while the node runs. An action that runs
	 * there already starts again (a node holds an action once).
	 */
	public CCAction runAction(CCAction action) {
		if (!actions.contains(action)) {
			actions.add(action);
		}
		action.start(this);
		return action;
	}

	public void stopAllActions() {
		for (CCAction a : new ArrayList<CCAction>(actions)) {
			if (actions.remove(a)) {
				a.stop();
			}
		}
	}

	public void stopAction(int tag) {
		CCAction a = getAction(tag);
		if (a != null && actions.remove(a)) {
			a.stop();
		}
	}

	public CCAction getAction(int tag) {
		for (CCAction a : actions) {
			if (a.getTag() == tag) {
				return a;
			}
		}
		return null;
	}

	public int numberOfRunningActions() {
		return actions.size();
	}

	// ---- geometry ----

	public CGPoint getPosition() {
		return CGPoint.ccp(position.x, position.y);
	}

	public void setPosition(CGPoint p) {
		position.set(p.x, p.y);
	}

	public void setPosition(float x, float y) {
		position.set(x, y);
	}

	public CGPoint getAnchorPoint() {
		return CGPoint.ccp(anchorPoint.x, anchorPoint.y);
	}

	public void setAnchorPoint(CGPoint p) {
		anchorPoint.set(p.x, p.y);
	}

	public void setAnchorPoint(float x, float y) {
		anchorPoint.set(x, y);
	}

	public CGSize getContentSize() {
		return CGSize.make(contentSize_.width, contentSize_.height);
	}

	/** The size object itself. */
	public CGSize getContentSizeRef() {
		return contentSize_;
	}

	public void setContentSize(CGSize size) {
		contentSize_.width = size.width;
		contentSize_.height = size.height;
	}

	public float getScale() {
		return scaleX;
	}

	public void setScale(float s) {
		scaleX = s;
		scaleY = s;
	}

	public float getScaleX() {
		return scaleX;
	}

	public void setScaleX(float s) {
		scaleX = s;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setScaleY(float s) {
		scaleY = s;
	}

	public float getRotation() {
		return rotation;
	}

	/** Degrees, clockwise. */
	public void setRotation(float degrees) {
		rotation = degrees;
	}

	public boolean getVisible() {
		return visible;
	}

	public void setVisible(boolean v) {
		visible = v;
	}

	/** A point of this node's space in its parent's space. */
	private CGPoint toParent(CGPoint p) {
		float ax = anchorPoint.x * contentSize_.width;
		float ay = anchorPoint.y * contentSize_.height;
		float x = (p.x - ax) * scaleX;
		float y = (p.y - ay) * scaleY;
		double r = Math.toRadians(rotation);
		float c = (float) Math.cos(r);
		float s = (float) Math.sin(r);
		float rx = x * c + y * s;
		float ry = -x * s + y * c;
		if (!relativeAnchorPoint) {
			rx += ax;
			ry += ay;
		}
		return CGPoint.ccp(rx + position.x, ry + position.y);
	}

	/** A point of the parent's space in this node's space. */
	private CGPoint fromParent(CGPoint p) {
		float ax = anchorPoint.x * contentSize_.width;
		float ay = anchorPoint.y * contentSize_.height;
		float x = p.x - position.x;
		float y = p.y - position.y;
		if (!relativeAnchorPoint) {
			x -= ax;
			y -= ay;
		}
		double r = Math.toRadians(rotation);
		float c = (float) Math.cos(r);
		float s = (float) Math.sin(r);
		float ux = x * c - y * s;
		float uy = x * s + y * c;
		return CGPoint.ccp(ux / scaleX + ax, uy / scaleY + ay);
	}

	/** The node's rectangle (0,0 to content size) in its parent's space. */
	public CGRect getBoundingBox() {
		float w = contentSize_.width;
		float h = contentSize_.height;
		CGPoint[] corners = { toParent(CGPoint.ccp(0, 0)), toParent(CGPoint.ccp(w, 0)),
				toParent(CGPoint.ccp(0, h)), toParent(CGPoint.ccp(w, h)) };
		float minX = corners[0].x, maxX = minX, minY = corners[0].y, maxY = minY;
		for (CGPoint c : corners) {
			minX = Math.min(minX, c.x);
			maxX = Math.max(maxX, c.x);
			minY = Math.min(minY, c.y);
			maxY = Math.max(maxY, c.y);
		}
		return CGRect.make(minX, minY, maxX - minX, maxY - minY);
	}

	/** A world (GL) point in this node's space, through every ancestor's transform. */
	public CGPoint convertToNodeSpace(CGPoint world) {
		CGPoint p = parent != null ? parent.convertToNodeSpace(world) : CGPoint.ccp(world.x, world.y);
		return fromParent(p);
	}

	/** A touch (view coordinates, y down) in this node's space in GL coordinates. */
	public CGPoint convertTouchToNodeSpace(MotionEvent event) {
		CGPoint gl = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		return convertToNodeSpace(gl);
	}
}

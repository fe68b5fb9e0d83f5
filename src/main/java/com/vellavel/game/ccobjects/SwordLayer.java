/*
 * Handles sword swipes for an item. On touch down it starts a new SwordTrail and moves a particle
 * emitter to the finger. Each move adds a trail point and moves the particles, and a swipe of more
 * than 300 units from the last reference point sets triggered and sends the item's sword sound to
 * the activity. A single-pointer release fades the trail, schedules its removal, clears the stored
 * points and stops the particles. firstPoint and lastPoint mirror the newest and oldest trail
 * points, and segmentHitsRect tests a segment against a rectangle with cross and dot products.
 */
package com.vellavel.game.ccobjects;

import android.view.MotionEvent;

import com.vellavel.game.activityshuiguo.GameActivityshuiguo;
import com.vellavel.game.model.ItemState;
import com.vellavel.game.util.ScreenConfig;
import com.vellavel.game.util.SoundManager;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.particlesystem.CCParticleSun;
import org.cocos2d.particlesystem.CCParticleSystem;
import org.cocos2d.types.CGPoint;

public class SwordLayer extends CCLayer {
    
    /**
     * A sun particle system of 250 particles. It stays hidden until the first move after a touch.
     */
    public CCParticleSystem particles;
    
    public SwordTrail trail;

    /**
     * Newest trail point, copied from trail index 0 by updateEnds. lastPoint holds the oldest, and
     * both are zeroed on release.
     */
    public CGPoint firstPoint;
    
    public CGPoint lastPoint;
    
    /**
     * Set true when a swipe covers more than 300 units. This class only ever sets it.
     */
    public boolean triggered;
    
    /**
     * The reference point for the 300-unit check. It moves to the current point each time a
     * trigger fires, so every further 300 units fires again.
     */
    public CGPoint touchDownPoint;
    
    public CGPoint currentPoint;
    
    private ItemState item;
    
    /**
     * Enable priority touch handling.
     */
    private boolean priorityTouch;
    
    /**
     * The item is bound before initTrail, which reads the item type. Particles exist before
     * setIsTouchEnabled, so the override can start them.
     */
    private SwordLayer(ItemState item) {
        
        firstPoint = CGPoint.zero(); 
        lastPoint = CGPoint.zero();
        touchDownPoint = CGPoint.zero();
        currentPoint = CGPoint.zero();
        
        bindItem(item);
        initTrail();
        initParticles();
        setIsTouchEnabled(true);
    }
    
    public static SwordLayer create(ItemState item) {
        return new SwordLayer(item);
    }
    
    /**
     * The z component of (B−A)×(C−A): positive when C is left of A→B, zero when the three points
     * are collinear. For A(0,0), B(1,0), C(0,1) it is 1.
     */
    float crossProduct (CGPoint A, CGPoint B, CGPoint C) {
        
        float x1 = B.x - A.x;
        float y1 = B.y - A.y;
        float x2 = C.x - A.x;
        float y2 = C.y - A.y;
        return x1*y2 - x2*y1;
    }  
    
    public ItemState getItem() {
        return this.item;
    }
    
    /**
     * Takes the first pointer's view coordinates, which grow downward, converts them to GL
     * coordinates through the director, and then into obj's node space.
     */
    public CGPoint toLocalPoint (CCNode obj, MotionEvent touch) {
        
        CGPoint touchPos = CGPoint.ccp(touch.getX(), touch.getY());        
        touchPos = CCDirector.sharedDirector().convertToGL(touchPos);        
        CGPoint nodePos = obj.convertToNodeSpace(touchPos);
        
        return nodePos;
    }
    
    void onPositionChanged (float min, float max) {
        
    }  
    
    public void addTrailPoint (CGPoint point) {
    	
        if (trail != null) {
        	
        	trail.addPoint(point);
        }
    }
    
    public void setPriorityTouch (boolean enabled) {
        this.priorityTouch = enabled;
    }
    
    /**
     * True for a proper crossing, where each segment's ends lie on opposite sides of the other. It
     * is also true when one endpoint lies on the other segment's line with dot ≤ 0, meaning it
     * sits between or on that segment's ends. For (0,0)-(2,0) against (1,0)-(1,5), a is 0 and the
     * dot is −1, so the result is true.
     */
    boolean segmentsIntersect(TrailSegment first, TrailSegment second) {
        
        float a = crossProduct(first.start, first.end, second.start);
        float b = crossProduct(first.start, first.end, second.end);
        float c = crossProduct(second.start, second.end, first.start);
        float d = crossProduct(second.start, second.end, first.end);
        
        return a*b < 0 && c*d < 0 ||
               a == 0 && dot(second.start, first.start, first.end) <= 0 ||
               b == 0 && dot(second.end, first.start, first.end) <= 0 ||
               c == 0 && dot (first.start, second.start, second.end) <= 0 ||
               d == 0 && dot (first.end, second.start, second.end) <= 0;
    }    
    
    /**
     * Bounds are inclusive, so points on the edges count as inside.
     */
    boolean isInsideRect(CGPoint point, float minX, float maxX, float minY,
            float maxY) {
        return point.x >= minX && point.x <= maxX && point.y >= minY && point.y <= maxY;
    }
    
    /**
     * The end-point check reads rectMax.y as the lower y bound and rectMin.y as the upper one. The
     * single TrailSegment is then reused for the four edges, and each step moves one or two of its
     * coordinates.
     */
    public boolean segmentHitsRect(CGPoint rectMin, CGPoint rectMax, TrailSegment segment) {
        
        if (rectMin.x > rectMax.x) {        
            onPositionChanged(rectMin.x, rectMax.x);      
        }
        if (rectMin.y < rectMax.y) {       
            onPositionChanged(rectMin.y, rectMax.y);       
        }
        
        //Check if any point is inside the rectangle
        if (isInsideRect(segment.start, rectMin.x, rectMax.x, rectMax.y, rectMin.y)
            || isInsideRect(segment.end, rectMin.x, rectMax.x, rectMax.y, rectMin.y)) {
            return true;
        }
        TrailSegment other = new TrailSegment();
        other.start.x = rectMin.x;
        other.start.y = rectMin.y;
        other.end.x = rectMax.x;
        other.end.y = rectMin.y;
       
        if(segmentsIntersect(segment, other)) {
            return true;
        }
        
        other.end.x = rectMin.x;
        other.end.y = rectMax.y;
        if (segmentsIntersect(segment, other)) {
            return true;
        }
        
        other.start.x = rectMax.x;
        other.start.y = rectMax.y;       
        if (segmentsIntersect(segment, other)) {
        	return true;
        }
        
        other.end.x = rectMax.x;
        other.end.y = rectMin.y;
        
        return segmentsIntersect(segment, other);
    }
    
    /**
     * (A−O)·(B−O). When O lies on line AB, a value ≤ 0 means O is between A and B or on one of
     * them.
     */
    float dot(CGPoint O, CGPoint A, CGPoint B)  {         
        
        float y1 = A.y - O.y;     
        float x1 = A.x - O.x;
        float y2 = B.y - O.y;
        float x2 = B.x - O.x;
        float dot = x1*x2 + y1*y2;
       
        return dot;
    }
    
    public void loadBladeTexture () {
        
        CCTextureCache cache = CCTextureCache.sharedTextureCache();
        
        // Type 100005 gives index 1, which loads "sword/blade_1.png" into the shared cache ahead
        // of initTrail.
        int index = item.getType() % 100000 - 4;
        cache.addImage("sword/blade_" + index + ".png");
    }
    
    public void setItem(ItemState thisItem) {
        this.item = thisItem;
    }
    
    public void resetTouchPoints () {
        
        touchDownPoint.set (0, 0);
        currentPoint.set (0, 0);
    }
    
    /**
     * The item must be stored first because loadBladeTexture reads its type.
     */
    public void bindItem(ItemState item) {
        
        setItem(item);        
        loadBladeTexture();
    }  
    
    @Override
    public boolean ccTouchesBegan (MotionEvent event) {
        
        // Masking with ACTION_MASK means only the primary ACTION_DOWN starts a trail; extra
        // fingers pressing do not.
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
        	
            CCNode layer = getParent();
            CGPoint nodePos = toLocalPoint(layer, event);
            
            // Every press builds a new trail. An earlier one stays as a child until its own fade
            // calls finish.
            initTrail();
            addChild(trail, 10);
            
            addTrailPoint(nodePos);
            updateEnds();
            
            particles.resetSystem();
            particles.setPosition(nodePos);
            
            touchDownPoint.set(nodePos);
        }
        return super.ccTouchesBegan(event);
    }
    
    @Override
    public boolean ccTouchesEnded (MotionEvent event) {
    	
    	boolean boo;
    	
        // While other pointers remain, the trail and particles continue untouched.
        if (event.getPointerCount() > 1) {
        	
        	boo = super.ccTouchesEnded(event);
        	
        } else {
        	
        	endTrail();        
            resetTrailEnds();        
            
            resetTouchPoints();
            
            this.particles.stopSystem();
            boo = super.ccTouchesEnded(event);
        }
        
    	return boo;
    }
    
    @Override
    public boolean ccTouchesMoved (MotionEvent event) {
        
        CCNode layer = getParent();        
        CGPoint nodePos = toLocalPoint(layer, event);
        
        addTrailPoint(nodePos);
        
        updateEnds();
        
        particles.setVisible(true);
        particles.setPosition(nodePos);
        
        // No trigger check until the trail holds more than 3 points. From (100,100) to (400,200)
        // the distance is about 316, which fires and moves the reference point to (400,200).
        if (trail.points.size > 3) {       
            currentPoint.set(nodePos);
            
            float distance = CGPoint.ccpDistance(touchDownPoint, currentPoint);
            if (distance > 300) {
                
                triggered = true;
                touchDownPoint.set(currentPoint);
                
                int sound = SoundManager.getSwordSound(item.getType());
                ((GameActivityshuiguo)CCDirector.theApp).sendIntMessage(sound);
            }
        }
        
        return super.ccTouchesMoved(event);
    }
    
    public void resetTrailEnds () {
        this.firstPoint.set(0, 0);
        this.lastPoint.set(0, 0);
    }
    
    public boolean hasMoved () {
        
        // Both ends must differ from ScreenConfig.origin, which needs a trail with at least one
        // point.
        CGPoint zero = ScreenConfig.origin;
        boolean res = !CGPoint.equalToPoint(this.firstPoint, zero) &&
                !CGPoint.equalToPoint(this.lastPoint, zero);
        
        return res;
    }  
    
    public void updateEnds () {
        
    	// An empty trail leaves the previous ends unchanged.
    	if(trail.points.size != 0){
    		
    		firstPoint.set((CGPoint)trail.points.get(0));
    		
    		lastPoint.set((CGPoint)trail.points.peek());
    	}
    }
    
    public void initParticles () {
        particles = CCParticleSun.node(250);
        particles.resetSystem();
        particles.setVisible(false);
        // z-order 100 puts the particles above the trail, which is added at 10.
        this.addChild(particles, 100);
    }
    
    public void initTrail () {
    	
        // Capacity of 30 points. continuous makes draw trim the tail on frames with no new point.
        trail = new SwordTrail(30);
        trail.continuous = true;
        
        CCTextureCache cache = CCTextureCache.sharedTextureCache();
        int index = item.getType()%100000-4;
        trail.texture =  cache.addImage("sword/blade_" + index + ".png");
    }
    
    public void endTrail () {
    	
    	if (trail != null) {
    		
    		// Fading blocks new points and trims 3 per frame. The removal request makes finish
    		// detach the trail once fewer than 3 points remain.
    		trail.setFading(true);
    	}
    	trail.requestRemoval();
    }
    
    @Override
    protected void registerWithTouchDispatcher () {
        // Registers as a targeted, touch-swallowing delegate at priority Integer.MIN_VALUE + 1.
        // The flag is only read at registration, so it must be set before then.
        if (priorityTouch) {
            CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, Integer.MIN_VALUE + 1, true);
        } else {
            super.registerWithTouchDispatcher();
        }
    }
    
    @Override
    public void setIsTouchEnabled (boolean enabled) {
        
        super.setIsTouchEnabled(enabled);
        
        // particles is null if this runs before initParticles.
        if (particles != null) {
            if (enabled) {
                
                if (!particles.getActive()) {
                    particles.resetSystem();
                }
                
            } else {
                particles.setVisible(false);
                if (particles.getActive()) {
                    particles.stopSystem();
                }
            }
        }
    }
}

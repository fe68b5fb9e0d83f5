/*
 * Holds a segment's mutable start and end points, both zero when constructed.
 */
package com.vellavel.game.ccobjects;

import org.cocos2d.types.CGPoint;

public class TrailSegment {
    public CGPoint start;
    public CGPoint end;
    
    public TrailSegment () {
        start = new CGPoint();
        end = new CGPoint();
    }
}

/*
 * Plays a two-sided weapon slash on a layer: two copies of the weapon sprite start off-screen
 * below the left and right edges, ease in toward the bottom corners, hold, then remove themselves.
 * Any failure while building the effect is logged instead of thrown.
 */
package com.vellavel.game.ccobjects;

import com.vellavel.game.action.RemoveNodesAction;
import com.vellavel.game.layer.base.CCGameLayer;
import com.vellavel.game.util.AppLog;
import com.vellavel.game.util.LogicalHandleCallBack;

import org.cocos2d.actions.ease.CCEaseExponentialOut;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

class WeaponSlideEffect extends LogicalHandleCallBack {

	final ItemUseEffects owner;
	
	private final CCGameLayer layer;
	
	WeaponSlideEffect(ItemUseEffects owner,CCGameLayer layer) {
	    super();
	    this.owner = owner;
	    this.layer = layer;
	}
	
	@Override
	public void onCallback() {
        try {
            // The weapon sprite's size, used for offsets; 800 is used as the screen width.
            CGSize weaponSize = CGSize.make(268f, 253f);
            CCSprite slashLeft = layer.createSprite("Item_UseEffect_Weapon.png");
            slashLeft.setAnchorPoint(0.5f, 0.5f);
            // A centred anchor placed one full sprite size beyond the corner puts the sprite
            // wholly off screen; the left copy is mirrored so both blades face inward.
            slashLeft.setPosition(-weaponSize.width, -weaponSize.height);
            slashLeft.setFlipX(true);
            CCSprite slashRight = layer.createSprite("Item_UseEffect_Weapon.png");
            slashRight.setAnchorPoint(0.5f, 0.5f);
            slashRight.setPosition(800 + weaponSize.width, -weaponSize.height);
            // Each sequence lasts 2.5 seconds: one second to the half-size point, e.g. (134,
            // 126.5) on the left and (666, 126.5) on the right, one second to the final point,
            // then a half-second hold before removal. The exponential ease wraps the whole
            // sequence rather than each move.
            CCEaseExponentialOut moveLeftIn = CCEaseExponentialOut.action(CCSequence.actions(
                    CCMoveTo.action(1.0f, CGPoint.ccp(weaponSize.width * 0.5f, weaponSize.height * 0.5f)),
                    CCMoveTo.action(1.0f, CGPoint.ccp(79, 46)),
                    CCDelayTime.action(0.5f), RemoveNodesAction.create()));
            CCEaseExponentialOut moveRightIn = CCEaseExponentialOut.action(CCSequence.actions(
                    CCMoveTo.action(1.0f, CGPoint.ccp(800 - weaponSize.width * 0.5f, weaponSize.height * 0.5f)),
                    CCMoveTo.action(1.0f, CGPoint.ccp(721, 46)),
                    CCDelayTime.action(0.5f), RemoveNodesAction.create()));
            slashLeft.runAction(moveLeftIn);
            slashRight.runAction(moveRightIn);
            // A z-order of Integer.MAX_VALUE draws both slashes above any child of the layer with
            // a lower z-order.
            layer.addChild(slashLeft, Integer.MAX_VALUE);
            layer.addChild(slashRight, Integer.MAX_VALUE);
        } catch (Exception e) {
            AppLog.logException(e);
        }
	}
	
}

/*
 * Provides an abstract base for modal dialog layers drawn above the scene content they open from.
 * The constructor leaves the dialog's own touch off, takes the shared sprite frame cache, records
 * the opening layer, finds the topmost node under its scene, and then calls the subclass's
 * initLayout. show() attaches the dialog to that top node, turns off the opening layer's touch and
 * plays a bounce on frameSprite; the bounce ends in a callback that turns the dialog's touch on.
 * cancel() fades frameSprite and then calls hide(), which tears the dialog down and gives touch
 * back to the opening layer. The touch helpers forward MotionEvents to menu items and stop at the
 * first item that reports the event handled.
 */
package com.vellavel.game.layer.base;

import android.view.MotionEvent;

import com.vellavel.game.action.FadeOutAction;
import com.vellavel.game.util.AppLog;
import com.vellavel.game.util.LogicalHandleCallBack;
import com.vellavel.game.util.ScreenConfig;
import com.vellavel.game.util.UiHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public abstract class CCGameDialog extends CCLayer {
    protected CCNode rootNode;
    protected CCLayer parentLayer;
    protected CCSpriteFrameCache frameCache;
    protected CCSprite frameSprite;
    protected LogicalHandleCallBack startCallBack;
    protected LogicalHandleCallBack endCallBack;
    /**
     * Used both as the z-order passed to addChild in show() and as the value getZOrder reports, so
     * the dialog sorts above siblings with any lower z-order.
     */
    protected int zOrder = Integer.MAX_VALUE;
    protected CCSprite maskSprite;

    protected CCGameDialog(CCLayer parentLayer) {
        // Touch stays off until callback_selector_showStartAnimation runs at the end of the show
        // animation, so taps during the bounce are not handled.
        this.setIsTouchEnabled(false);
        initFrameCache();
        setParentLayer(parentLayer);
        // initLayout runs inside this constructor, so field initializers declared in a subclass
        // have not run yet when it executes.
        initLayout();
    }

    // Walks up the parent chain to the topmost node below the scene.
    private CCNode findTopNode(CCNode node) {
        if (node != null) {
            CCNode parent = node.getParent();
            if (parent != null && !(parent instanceof CCScene)) {
                node = findTopNode(parent);
            }
        }
        return node;
    }

    private void setParentLayer(CCLayer parentLayer) {
        this.parentLayer = parentLayer;
        // If parentLayer is null, findTopNode returns null, and show() then takes its removeSelf
        // branch instead of attaching.
        rootNode = findTopNode(parentLayer);
    }

    /**
     * Only down, up and move are forwarded to the matching CCMenuItem handler; any other action,
     * such as cancel, reports false.
     */
    private boolean dispatchItemTouch(CCMenuItem item, MotionEvent event) {
        boolean result = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                result = CCMenuItem.ccTouchesBegan(item, event);
                break;
            case MotionEvent.ACTION_UP:
                result = CCMenuItem.ccTouchesEnded(item, event);
                break;
            case MotionEvent.ACTION_MOVE:
                result = CCMenuItem.ccTouchesMoved(item, event);
                break;
            default:
                break;
        }
        return result;
    }

    private void initFrameCache() {
        frameCache = CCSpriteFrameCache.sharedSpriteFrameCache();
    }

    protected ArrayList getSpriteFrames(String name, String ext, int min, int max) {
        return frameCache.getSpriteFrames(name, ext, min, max);
    }

    protected abstract void initLayout();

    @Override
    public int getZOrder() {
        return zOrder;
    }

    public void show() {
        if (parentLayer != null && rootNode != null) {
            // A second show() while already attached does nothing, so the dialog is never added
            // twice or re-animated.
            if (!rootNode.containsChild(this, false)) {
                parentLayer.setIsTouchEnabled(false);
                rootNode.addChild(this, zOrder);
                playShowAnimation();
            }
        } else {
            // Without a parent or root there is nowhere to attach, so the dialog releases itself
            // instead.
            removeSelf();
        }
    }

    protected void initSprite(String spriteName) {
        // A name found in the frame cache is built from that frame; any other name is passed to
        // CCSprite.sprite as an image name.
        CCSpriteFrame spriteFrame = frameCache.getSpriteFrame(spriteName);
        if (spriteFrame != null) {
            frameSprite = CCSprite.sprite(spriteFrame);
        } else {
            frameSprite = CCSprite.sprite(spriteName);
        }
        // Scale 0 keeps the frame invisible until playShowAnimation grows it.
        frameSprite.setScale(0);
        addChild(frameSprite);
        // The dialog's content size becomes the sprite's, and initSpriteWithMask uses that size to
        // place its mask.
        setContentSize(frameSprite.getContentSize());
        setPosition(UiHelper.fractionOfSize(ScreenConfig.designSize, 0.5f));
    }

    protected void initSpriteWithMask(String spriteName, float opacity) {
        initSprite(spriteName);
        maskSprite = UiHelper.createPointSprite(CGPoint.ccp(0.5f, 0.5f), UiHelper.fractionOfSize(getContentSize(), 0.5f), ScreenConfig.designSize, ccColor3B.ccBLACK, opacity);
        maskSprite.setVisible(false);
        // z -1 puts the mask behind the frame's other children; it stays hidden until the show
        // animation finishes and is hidden again when cancelling.
        frameSprite.addChild(maskSprite, -1);
    }

    /**
     * Passes the dialog itself as the source along with args; with no end callback set, nothing
     * happens.
     */
    protected void notifyCallBack(Object... args) {
        if (endCallBack != null) {
            endCallBack.onCallbackWithArgs(this, args);
        }
    }

    protected abstract void releaseResources();

    @Override
    public void removeSelf() {
        // Once this runs frameCache is null, so getSpriteFrame, createSprite, addSpriteFrames and
        // getSpriteFrames must not be called afterwards.
        super.removeSelf();
        if (frameSprite != null) {
            frameSprite.removeSelf();
        }
        if (maskSprite != null) {
            maskSprite.removeSelf();
        }
        frameCache = null;
        frameSprite = null;
        maskSprite = null;
        releaseResources();
    }

    // Near-highest priority so the dialog swallows touches before underlying layers.
    @Override
    protected void registerWithTouchDispatcher() {
        CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, Integer.MIN_VALUE + 1, true);
    }

    /**
     * Items are tried in the order given, and items after the first one that returns true never
     * see the event; with no items the result is false.
     */
    protected boolean dispatchTouchToItems(MotionEvent event, CCMenuItem... items) {
        boolean result = false;
        for (CCMenuItem item : items) {
            result = dispatchItemTouch(item, event);
            if (result) {
                break;
            }
        }
        return result;
    }

    protected boolean dispatchTouchToNodes(MotionEvent event, CCNode... nodes) {
        boolean result = false;
        for (CCNode node : nodes) {
            result = dispatchTouchToChildren(node, event);
            if (result) {
                break;
            }
        }
        return result;
    }

    protected boolean dispatchTouchToCollection(Collection collection, MotionEvent event) {
        boolean result = false;
        for (Object object : collection) {
            // Every element must be a CCNode, or the cast throws ClassCastException; each node's
            // direct menu-item children are then tried.
            CCNode node = (CCNode) object;
            result = dispatchTouchToChildren(node, event);
            if (result) {
                break;
            }
        }
        return result;
    }

    protected boolean dispatchTouchToChildren(CCNode node, MotionEvent event) {
        boolean result = false;
        // Only direct children that are CCMenuItems are tried; other children and deeper
        // descendants are skipped.
        for (Object child : node.getChildren()) {
            if (child instanceof CCMenuItem) {
                result = dispatchItemTouch((CCMenuItem) child, event);
                if (result) {
                    break;
                }
            }
        }
        return result;
    }

    public LogicalHandleCallBack createTouchToggleCallBack(final boolean enabled) {
        return new LogicalHandleCallBack() {
            @Override
            public void onCallback() {
                setIsTouchEnabled(enabled);
            }
        };
    }

    public LogicalHandleCallBack createCancelCallBack() {
        return new LogicalHandleCallBack() {
            @Override
            public void onCallback() {
                cancel();
            }
        };
    }

    protected Set addSpriteFrames(String framePlist) {
        return frameCache.addSpriteFrames(framePlist);
    }

    protected void hide() {
        // After this, parentLayer is null, so a later show() takes the removeSelf branch rather
        // than reattaching.
        removeSelf();
        if (parentLayer != null) {
            parentLayer.setIsTouchEnabled(true);
        }
        parentLayer = null;
        rootNode = null;
    }

    protected void playEffect(String soundName) {
        UiHelper.showNotice(soundName);
    }

    protected void playShowAnimation() {
        if (frameSprite != null) {
            // Scale runs 0 → 0.5 → 1 → 1.25 → 1 → 1.075 → 1 over 0.42 s in total
            // (0.075+0.075+0.05+0.075+0.07+0.075). The end callback is looked up by method name,
            // so renaming callback_selector_showStartAnimation breaks the hand-off that turns
            // touch on.
            frameSprite.runAction(CCSequence.actions(
                    CCScaleTo.action(0.075f, 0.5f),
                    CCScaleTo.action(0.075f, 1f),
                    CCScaleTo.action(0.05f, 1.25f),
                    CCScaleTo.action(0.075f, 1f),
                    CCScaleTo.action(0.07f, 1.075f),
                    CCScaleTo.action(0.075f, 1),
                    CCCallFunc.action(this, "callback_selector_showStartAnimation")
            ));
        }
    }

    protected void fireStartCallBack() {
        if (startCallBack != null) {
            startCallBack.onCallback();
        }
    }

    protected void fireEndCallBack() {
        if (endCallBack != null) {
            endCallBack.onCallback();
        }
    }

    /**
     * The layer is wrapped in a new scene, scaled by ScreenConfig and swapped in with a one-second
     * fade; any exception is logged and not rethrown.
     */
    protected void showAsScene(CCLayer layer) {
        try {
            CCScene scene = CCScene.node();
            scene.addChild(layer);
            ScreenConfig.scaleToScreen(scene);
            CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(1, scene));
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    protected void onOpened() {

    }

    public void cancel() {
        playCancelAnimation();
    }

    protected CCSpriteFrame getSpriteFrame(String imgName) {
        return frameCache.getSpriteFrame(imgName);
    }

    public void setEndCallBack(LogicalHandleCallBack endCallBack) {
        this.endCallBack = endCallBack;
    }

    /**
     * Reached through CCCallFunc by name at the end of playCancelAnimation's fade; exceptions from
     * hide() are logged.
     */
    public void callback_selector_showCancelAnimation() {
        try {
            hide();
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    public void setStartCallBack(LogicalHandleCallBack startCallBack) {
        this.startCallBack = startCallBack;
    }

    public void callback_selector_showStartAnimation() {
        try {
            if (frameSprite != null) {
                // Scale is forced to exactly 1 so the frame ends at full size whatever the last
                // animation step left.
                frameSprite.setScale(1);
            }
            if (maskSprite != null) {
                maskSprite.setVisible(true);
            }
            setIsTouchEnabled(true);
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    protected void playCancelAnimation() {
        if (maskSprite != null) {
            maskSprite.setVisible(false);
        }
        if (frameSprite != null) {
            // A 0.15 s fade on the frame followed by hide(), which is called by name through
            // callback_selector_showCancelAnimation.
            FadeOutAction fadeOutAction = FadeOutAction.create(0.15f);
            CCCallFunc hideCall = CCCallFunc.action(this, "callback_selector_showCancelAnimation");
            frameSprite.runAction(CCSequence.actions(fadeOutAction, hideCall));
        }
    }

    protected CCSprite createSprite(String imgName) {
        return CCSprite.sprite(getSpriteFrame(imgName));
    }
}

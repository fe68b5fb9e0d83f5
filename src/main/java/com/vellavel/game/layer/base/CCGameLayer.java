/*
 * Provides an abstract base for full-screen game layers, driving setup and teardown from the
 * cocos2d enter and exit events. The constructor takes the shared sprite frame cache, creates the
 * child-node list, runs the subclass's initData and leaves cocos touch off. When the enter
 * transition finishes, tracked child nodes are removed, the director's cached data is purged and
 * the frame cache is fetched again; then either only the touchable flag is set, or loadResources,
 * initUI, initListeners and startLayer run in that order. onExit drops the cache and calls
 * releaseResources. The rest are helpers for replacing scenes, sound and touch callback actions,
 * usage logging and forwarding touches to menu items.
 */
package com.vellavel.game.layer.base;

import android.view.MotionEvent;

import com.vellavel.game.action.CallbackAction;
import com.vellavel.game.action.FadeTransition;
import com.vellavel.game.activityshuiguo.GameActivityshuiguo;
import com.vellavel.game.cache.PlistCache;
import com.vellavel.game.data.GamePrefs;
import com.vellavel.game.util.AppLog;
import com.vellavel.game.util.LayerType;
import com.vellavel.game.util.LogicalHandleCallBack;
import com.vellavel.game.util.ScreenConfig;
import com.vellavel.game.util.SoundManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.transitions.CCFadeTransition;

public abstract class CCGameLayer extends CCLayer {
    protected boolean paused;
    protected CCSpriteFrameCache frameCache;
    /**
     * Set by setTouchable; this is a separate flag from CCLayer's own setIsTouchEnabled, and each
     * one can change without the other.
     */
    protected boolean touchEnabled = true;
    /**
     * Holds nodes registered through addChildNode; they are detached when the next enter
     * transition finishes.
     */
    protected ArrayList childNodes;
    protected String pageName;

    protected CCGameLayer() {
        initFrameCache();
        initChildNodes();
        // initData runs inside this constructor, so field initializers declared in a subclass have
        // not run yet when it executes.
        initData();
        setIsTouchEnabled(false);
    }

    private void initChildNodes() {
        if (childNodes == null) {
            childNodes = new ArrayList();
        }
    }

    /**
     * Only down, up and move reach a CCMenuItem handler; any other action returns false.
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

    protected abstract void initData();

    protected abstract void initUI();

    protected abstract void loadResources();

    protected abstract void releaseResources();

    protected abstract void initListeners();

    protected void enableTouch() {
        setTouchable(true);
    }

    public String getPageName() {
        return pageName;
    }

    public LayerType getLayerType() {
        // The simple class name must match a LayerType constant exactly, or valueOf throws
        // IllegalArgumentException; playLayerMusic depends on this lookup.
        return LayerType.valueOf(getClass().getSimpleName());
    }

    @Override
    public void onExit() {
        super.onExit();
        // frameCache stays null until onEnterTransitionDidFinish fetches it again, so frame
        // helpers must not run in between.
        frameCache = null;
        releaseResources();
    }

    @Override
    public void onEnterTransitionDidFinish() {
        try {
            super.onEnterTransitionDidFinish();
            // The order matters: nodes from the previous visit are detached first, then the
            // director's caches are purged, and only then is frameCache re-fetched so that it
            // refers to the cache that exists after the purge.
            removeChildNodes();
            CCDirector.sharedDirector().purgeCachedData();
            CCDirector.sharedDirector().resetDisplayFPS(true);
            initFrameCache();
            // With delayed init, only the touchable flag is set here; loadResources, initUI,
            // initListeners and startLayer are not called by this method.
            if (needsDelayedInit()) {
                enableTouch();
            } else {
                // The flag stays false while resources and UI are built. It becomes true
                // afterwards only if shouldEnableTouchOnLoad allows it, and an exception in any
                // step skips the remaining steps and is logged.
                setTouchable(false);
                loadResources();
                initUI();
                initListeners();
                startLayer();
                if (shouldEnableTouchOnLoad()) {
                    setTouchable(true);
                }
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    public void onResumeHook() {

    }

    public void onPauseHook() {

    }

    /**
     * childNodes is set to null afterwards; addChildNode creates it again.
     */
    protected void removeChildNodes() {
        try {
            if (childNodes != null) {
                Iterator iterator = childNodes.iterator();
                while (iterator.hasNext()) {
                    CCNode node = (CCNode) iterator.next();
                    // Each node is detached from its parent; the list itself is not changed while
                    // iterating, and it is cleared after the loop.
                    node.removeSelf();
                }
                childNodes.clear();
            }
            childNodes = null;
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    public void onDetach() {

    }

    public LogicalHandleCallBack createPauseCallBack() {
        return new LogicalHandleCallBack() {
            @Override
            public void onCallback() {
                depthPauseSchedulerAndActions();
            }
        };
    }

    public LogicalHandleCallBack createResumeCallBack() {
        return new LogicalHandleCallBack() {
            @Override
            public void onCallback() {
                depthResumeSchedulerAndActions();
            }
        };
    }

    /**
     * soundId is sent to the activity, which queues it as a sound effect, when type is 1, and
     * queued as a sound effect here for any other type.
     */
    public CallbackAction createSoundEffectAction(final int soundId, final int type) {
        return CallbackAction.create(new LogicalHandleCallBack() {
            @Override
            public void onCallback() {
                // Type 1 goes to the activity, anything else to the sound manager.
                switch (type) {
                    case 1:
                        // CCDirector.theApp must be a GameActivityshuiguo, or this cast throws
                        // inside the callback, where no exception is caught.
                        GameActivityshuiguo activity = (GameActivityshuiguo) CCDirector.theApp;
                        activity.sendIntMessage(soundId);
                        break;
                    default:
                        SoundManager.queueEffect(soundId);
                        break;
                }

            }
        });
    }

    public ArrayList getSpriteFrames(String name, String ext, int min, int max) {
        return frameCache.getSpriteFrames(name, ext, min, max);
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void logPathUpdate(String pageName, String bannerName) {
        if (pageName != null && bannerName != null) {
            // For example, page "Home" and banner "Play" log "UpdatePath: Home→→→Play"; if either
            // value is null, nothing is logged.
            AppLog.logTagged("UserAction", "UpdatePath: " + pageName + "→→→" + bannerName);
        }
    }

    protected void startLayer() {
        setIsTouchEnabled(true);
        // The page name comes from setPageName and may still be null, in which case the path is
        // not logged.
        logPathUpdate(getPageName(), getBannerName());
    }

    public abstract String getBannerName();

    protected void playLayerMusic(boolean loop) {
        SoundManager.playLayerSound(getLayerType(), loop);
    }

    protected void loadPlists(String... plistNames) {
        PlistCache cache = PlistCache.getInstance();
        for (String plistName : plistNames) {
            cache.loadPlist(plistName);
        }
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void replaceSceneWithTransition(CCLayer layer) {
        try {
            CCScene scene = CCScene.node();
            scene.addChild(layer);
            ScreenConfig.scaleToScreen(scene);
            // Same wrapping as replaceSceneWithFade, but swapped in with the project's
            // FadeTransition instead of CCFadeTransition.
            FadeTransition transition = FadeTransition.create(1, scene);
            CCDirector.sharedDirector().replaceScene(transition);
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    public void replaceSceneWithFade(CCLayer layer) {
        try {
            CCScene scene = CCScene.node();
            scene.addChild(layer);
            ScreenConfig.scaleToScreen(scene);
            CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(1, scene));
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    public void setTouchable(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void notifyActivity(String message) {
        try {
            GameActivityshuiguo activity = (GameActivityshuiguo) CCDirector.theApp;
            // Sent with message code 1; a wrong activity type or a failure while sending is logged
            // rather than thrown.
            activity.sendMessage(1, message);
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    public CallbackAction createAddLayerAction(final CCLayer layer) {
        return CallbackAction.create(new LogicalHandleCallBack() {
            @Override
            public void onCallback() {
                GamePrefs prefs = GamePrefs.getInstance();
                // The begin-animation skip flag is set only the first time, and afterwards the
                // scene is replaced directly with no transition.
                if (!prefs.isBeginAnimSkipped()) {
                    prefs.setBeginAnimSkip(true);
                }
                replaceSceneDirect(layer);
            }
        });
    }

    public void logBanner(String bannerName) {
        // The page part of the log line comes from getBannerName, not from pageName. For example,
        // "Shop" and "Sale" give "UpdateBanner: Shop_Sale".
        String pageName = getBannerName();
        if (bannerName != null) {
            AppLog.logTagged("UserAction", "UpdateBanner: " + pageName + "_" + bannerName);
        }
    }

    public void logBannerPair(String bannerName, String moreInfo) {
        String pageName = getBannerName();
        if (bannerName != null && moreInfo != null) {
            AppLog.logTagged("UserAction", "UpdateBanner: " + pageName + "_" + bannerName + moreInfo);
        }
    }

    public void setTouchEnabled_CallBack(Object arg) {
        try {
            // Expects an Object[] whose first element is a Boolean; any other shape raises an
            // exception that is logged.
            Object[] args = (Object[]) arg;
            setIsTouchEnabled((Boolean) args[0]);
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    protected CallbackAction createTouchAction(boolean enable) {
        // This layer and enable are passed to CallbackAction.create with the callback. The
        // callback casts its source to CCLayer and args[0] to Boolean.
        return CallbackAction.create(new LogicalHandleCallBack() {
            @Override
            public void onCallbackWithArgs(Object source, Object... args) {
                ((CCLayer) source).setIsTouchEnabled((Boolean) args[0]);
            }
        }, this, enable);
    }

    public void replaceSceneDirect(CCLayer layer) {
        try {
            CCScene scene = CCScene.node();
            scene.addChild(layer);
            ScreenConfig.scaleToScreen(scene);
            // No transition here; the new scene replaces the current one at once.
            CCDirector.sharedDirector().replaceScene(scene);
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    public CCSpriteFrame getSpriteFrame(String imgName) {
        return frameCache.getSpriteFrame(imgName);
    }

    public CCSprite createSprite(String imgName) {
        return CCSprite.sprite(getSpriteFrame(imgName));
    }

    protected void addChildNode(CCNode childNode) {
        // The list may be null after removeChildNodes, so it is created again first; adding a node
        // that is already in the list does nothing.
        initChildNodes();
        if (!childNodes.contains(childNode)) {
            childNodes.add(childNode);
        }
    }

    /**
     * Default false runs the full load and init sequence in onEnterTransitionDidFinish; a subclass
     * returns true to skip it there.
     */
    protected boolean needsDelayedInit() {
        return false;
    }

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
            // Here each element must itself be a CCMenuItem, unlike
            // dispatchTouchToCollectionNodes, which searches the children of each node.
            result = dispatchItemTouch((CCMenuItem) object, event);
            if (result) {
                break;
            }
        }
        return result;
    }

    protected boolean dispatchTouchToChildren(CCNode node, MotionEvent event) {
        boolean result = false;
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

    protected boolean dispatchTouchToCollectionNodes(Collection collection, MotionEvent event) {
        boolean result = false;
        for (Object object : collection) {
            result = dispatchTouchToChildren((CCNode) object, event);
            if (result) {
                break;
            }
        }
        return result;
    }

    protected Set addSpriteFrames(String framePlist) {
        return frameCache.addSpriteFrames(framePlist);
    }

    /**
     * Default true turns the touchable flag back on once startLayer has finished.
     */
    protected boolean shouldEnableTouchOnLoad() {
        return true;
    }

    protected Set addSpriteFramesJpg(String framePlist) {
        // Passes ".jpg" as the image extension to use for the plist's frames.
        return frameCache.addSpriteFrames(framePlist, ".jpg");
    }

}

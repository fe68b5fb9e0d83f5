/*
 * Builds the on-screen effects for item use and for a cannon barrage that spawns fruit.
 * playUseEffect dims the screen, fades in the item's icon over a rotating light, then removes
 * those sprites and runs the callback that createItemCallBack builds. playCollectAnimation places
 * one cannon on each side. Each cannon loops a recoil, fire animation and fruit spawn until, after
 * a delay taken from the item, both slide off screen and are removed with the cover. The one
 * shared instance comes from getInstance, and the create...CallBack factories wrap it in callback
 * objects that the layer's action system can run later.
 */
package com.vellavel.game.ccobjects;

import com.badlogic.gdx.math.MathUtils;
import com.vellavel.game.action.RemoveNodesAction;
import com.vellavel.game.action.RunActionsAction;
import com.vellavel.game.action.CallbackAction;
import com.vellavel.game.database.DbUtil;
import com.vellavel.game.data.FruitCache;
import com.vellavel.game.data.UserItemDao;
import com.vellavel.game.model.ItemState;
import com.vellavel.game.model.LevelSpawn;
import com.vellavel.game.model.SpriteFrameInfo;
import com.vellavel.game.layer.base.CCGameLayer;
import com.vellavel.game.util.LogicalHandleCallBack;
import com.vellavel.game.util.ScreenConfig;
import com.vellavel.game.util.UiHelper;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.ease.CCEaseExponentialOut;
import org.cocos2d.actions.instant.CCPlace;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRepeat;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class ItemUseEffects {
    
    /**
     * Built eagerly. The constructor is private, so getInstance is the only way to reach this
     * instance.
     */
    private static ItemUseEffects instance = new ItemUseEffects ();
    
    private ItemUseEffects () {
    }
    
    /**
     * Packs the launch parameters into a LevelSpawn: start and end as "x,y" strings, the control
     * text and the up-down time. It then attaches the cached sprite frame info for the fruit id,
     * which can come back null if the cache has no entry.
     */
    private LevelSpawn createItemData (int id, String spawnPoint, String endPoint,
            String control, float speed) {
        
        LevelSpawn data = new LevelSpawn();
        data.setFruitId(id);
        data.setPositionText(spawnPoint);
        data.setHighPosText(control);
        data.setTargetText(endPoint);
        data.setUpDownTime(speed);
        
        FruitCache cache = FruitCache.initCache();
        // The sprite frame is looked up with the fruit id just set by setFruitId.
        SpriteFrameInfo info = (SpriteFrameInfo)cache.getCached(data.getFruitId());
        data.setFruitInfo(info);
        
        return data;
    }
    
    /**
     * Derives random launch data from a cannon's current position, so the fruit leaves from
     * wherever the cannon is mid-recoil.
     */
    private LevelSpawn createSpawnData (CCSprite effect, int playerIndex) {
        
        LevelSpawn spawnData = null;
        
        CGPoint pos = effect.getPosition();
        
        // MathUtils.random(int, int) includes both ends, so either bound of normalFruitIdRange can
        // be chosen.
        int x = MathUtils.random(FruitCache.normalFruitIdRange[0],
                FruitCache.normalFruitIdRange[1]);
        
        // The start sits 39 units right of the cannon for player 1, 39 left for anyone else, and
        // 37 up. For a cannon at (79,46) and player 1, this gives "118.0,83.0".
        StringBuilder sb = new StringBuilder(String.valueOf(pos.x +
                (playerIndex == 1 ? 39 : -39)));
        sb.append(",").append(pos.y + 37);
        String p1 = sb.toString();
        
        MathUtils.random(0, 1);
        // The landing point has y 0, with x drawn from [400,480] for player 1 or from [0,400]
        // otherwise.
        float barrierMin = playerIndex == 1 ? 400 : 0;
        float barrierMax = playerIndex == 1 ? 480 : 400;
        float p2x = MathUtils.random(barrierMin, barrierMax);
        float p2y = 0;
        sb = new StringBuilder(String.valueOf(p2x)).append(",").append(p2y);
        
        String p2 = sb.toString();
        
        String controlPoint = "0.0," + MathUtils.random(0.0f, 480.0f);
        
        // Only this random x in [240,380] is passed as the control text, not an "x,y" pair.
        float controlPointX = MathUtils.random(240.0f, 380.0f);
        sb = new StringBuilder(String.valueOf(controlPointX));
        
        String ctrlX = sb.toString();
        
        float speed = MathUtils.random(1.2f, 1.3f);
        
        spawnData = createItemData(x, p1, p2, ctrlX, speed);
        
        return spawnData;
    }
    
    public static ItemUseEffects getInstance () {
        return instance;
    }
    
    /** Creates a cannon sprite that repeatedly fires and spawns a fruit on each shot. */
    private CCSprite createWeaponEffect (CCGameLayer layer,
            CCFruitCreator creator,
            int playerIndex) {
    	
        final CCSprite cannon = layer.createSprite("Item_UseEffect_Weapon.png");
        CGSize size = cannon.getContentSizeRef();
        
        // Player 1's cannon rests at (79,46), any other at (721,46).
        final CGPoint zero = playerIndex == 1 ?
                CGPoint.ccp(79, 46) : CGPoint.ccp(721, 46);
        
        // The recoil offset is 10% of the sprite's size, with the horizontal sign flipped between
        // the two sides. A 200x100 sprite for player 1 moves by (20,10).
        final CGPoint goTo = playerIndex == 1 ?
                CGPoint.ccp(size.width * 0.1f, size.height * 0.1f) :
                    CGPoint.ccp(-size.width * 0.1f, size.height * 0.1f);
        
        cannon.setAnchorPoint(0.5f, 0.5f);
        cannon.setPosition(zero);
        
        ArrayList frames = layer.getSpriteFrames("Item_UseEffect_Weapon_Fire_",
                ".png", 1, 5);
        
        // The muzzle flash is a child of the cannon, so (228,217) or (41,217) is in the cannon's
        // own space and travels with the recoil. It starts on frame 1 of the five loaded above.
        final CCSprite fire = layer.createSprite("Item_UseEffect_Weapon_Fire_" + 1 + ".png");
        fire.setAnchorPoint(0.5f, 0.5f);
        fire.setPosition(playerIndex == 1 ? 228 : 41, 217);
        
        cannon.addChild(fire);
        
        if (playerIndex == 1) {
        	cannon.setFlipX(true);
        }
        
        // The same moveBy is played forward and then reversed. The final place snaps the cannon
        // back to its rest point, so every loop starts from exactly the same spot.
        final CCMoveBy moveBy = CCMoveBy.action(0.09375f, goTo);
        final CCPlace place = CCPlace.action(zero);
        
        RunActionsAction fireAction = RunActionsAction.create(fire, CCAnimate.action(
                CCAnimation.animation("", 0.05f, frames), false));
        
        // One cycle recoils, plays the flash, waits 0.05 s, spawns a fruit and moves back. The
        // whole cycle is eased and repeated forever, so the cannon keeps firing until it is
        // removed.
        CCSequence seq = CCSequence.actions(moveBy, fireAction,
                CCDelayTime.action(0.05f),
                CallbackAction.create(new CannonFruitSpawner(this, creator, cannon, playerIndex)),
                moveBy.reverse(), place);
        
        cannon.runAction(CCRepeatForever.action(CCEaseExponentialOut.action(seq)));
        
        // The highest z-order keeps the cannon above everything else on the layer.
        layer.addChild(cannon, Integer.MAX_VALUE);
        
        return cannon;
    }
    
    /**
     * Called from each cannon's cycle. The fruit is built from the cannon's current position,
     * added to the creator, and only then launched.
     */
    void spawnItem (CCFruitCreator creator, CCSprite cannon, int playerIndex) {
        
        LevelSpawn spawn = createSpawnData(cannon, playerIndex);
        
        CCSprite bomb = creator.createFruit(spawn);
        
        creator.addFruit(bomb);
        
        creator.launchFruit(bomb, spawn);
    }
    
    /**
     * Bundles the item, the follow-up callback and any extra arguments. playUseEffect runs this
     * last, after the effect sprites are gone.
     */
    public LogicalHandleCallBack createItemCallBack (final ItemState item,
            final LogicalHandleCallBack callback, final Object ...objects) {
        
        return new ItemUpdateCallback(this, item, callback, objects);
    }
    
    public LogicalHandleCallBack createLayerCallBack (final CCGameLayer layer) {
        
        return new WeaponSlideEffect(this, layer);
    }
    
    /**
     * Passes -1 to setNowUse and logs whatever it returns after the fixed prefix.
     */
    public void logItemUpdate (ItemState item) {
        
        StringBuilder sb = new StringBuilder("Update [user_item] data is ");
        UserItemDao dao = UserItemDao.initCache();
        
        sb.append(dao.setNowUse(item, -1));
        DbUtil.logMessage(sb.toString());
    }
    
    /**
     * Both cannons start firing as soon as this runs, and they keep firing for the whole delay
     * returned by item.computeValue().
     */
    public void playCollectAnimation (ItemState item, CCGameLayer layer, CCFruitCreator creator) {
        
        // This local size is only used to push the cannons 268 by 253 units past the screen edges
        // when they leave.
        final CGSize designSize = CGSize.make(268, 253);
        final CCSprite cannonLeft = createWeaponEffect(layer, creator, 1);
        final CCSprite cannonRight = createWeaponEffect(layer, creator, 2);
        float delay = item.computeValue();
        
        final CCSprite cover = UiHelper.createSizedPointSprite(ccColor3B.ccBLACK,
                0.75f, ScreenConfig.designSize);
        
        layer.addChild(cover, 1);
        
        final CCEaseExponentialOut move1 = CCEaseExponentialOut.action(
                CCMoveTo.action(0.1f, CGPoint.ccp(-designSize.width, -designSize.height)));
        
        final CCEaseExponentialOut move2 = CCEaseExponentialOut.action(CCMoveTo.action(0.1f,
                CGPoint.ccp(ScreenConfig.designSize.width + designSize.width, -designSize.height)));
        
        // After the delay, these three run together: the left cannon moves to (-268,-253), the
        // right one moves past the right edge, each within 0.1 s before its removal, and the cover
        // is removed.
        layer.runAction(CCSequence.actions(CCDelayTime.action(delay), CCSpawn.actions(
                        RunActionsAction.create(cannonLeft, move1, RemoveNodesAction.create()),
                        RunActionsAction.create(cannonRight, move2, RemoveNodesAction.create()),
                        RunActionsAction.create(cover, RemoveNodesAction.create()))));
    }
    
    public void playUseEffect (CCGameLayer layer, ItemState item, LogicalHandleCallBack callback,
            Object ...objects) {
        
        final CCSprite cover = UiHelper.createSizedPointSprite(ccColor3B.ccBLACK, 0.75f,
                ScreenConfig.designSize);
        // The icon file is chosen by item type, as "Item_UseEffect_" + type + ".png". It starts
        // fully transparent at 20% scale at (387,252).
        final CCSprite item2 = layer.createSprite("Item_UseEffect_" + item.getType() + ".png");
        item2.setOpacity(0);
        item2.setScale(0.2f);
        item2.setAnchorPoint(0.5f, 0.5f);
        item2.setPosition(387.0f, 252.0f);
        final CCSprite effect = layer.createSprite("Item_UseEffect_EffectsLight.png");
        effect.setAnchorPoint(0.5f, 0.5f);
        effect.setPosition(UiHelper.fractionOfSize(ScreenConfig.designSize, 0.5f));
        
        // Eight turns of 45° at 0.5 s each make one full 360° turn over 4 s.
        RunActionsAction rotateAction = RunActionsAction.create(effect, 
                CCRepeat.action(CCRotateBy.action(0.5f, 45f), 8));
        
        RunActionsAction fadeInAction = RunActionsAction.create(item2, 
                CCEaseExponentialOut.action(
                        CCSpawn.actions(CCFadeIn.action(2.0f), CCScaleTo.action(2.0f, 1.0f))));
        
        final CallbackAction callback1 = CallbackAction.create(new EffectSpritesRemover(
                this, cover, item2, effect));
        
        final CallbackAction callback2 = CallbackAction.create(
                createItemCallBack(item, callback, objects));
        
        CCSpawn spawn = CCSpawn.actions(rotateAction, fadeInAction);
        
        // The sprites are removed first and the item callback runs second. Both happen only after
        // the spawned animations finish and a further 2 s pause.
        layer.runAction(CCSequence.actions(spawn, CCDelayTime.action(2.0f),
                callback1, callback2));
        
        // Icon above light above cover, all stacked at the top of the z-order so nothing else on
        // the layer covers them.
        layer.addChild(item2, Integer.MAX_VALUE);
        layer.addChild(effect, Integer.MAX_VALUE - 1);
        layer.addChild(cover, Integer.MAX_VALUE - 2);
    }
    
    /**
     * Wraps the item, layer and creator so playCollectAnimation can be started later as a
     * callback.
     */
    public LogicalHandleCallBack createSpawnCallBack (final ItemState item,
            final CCGameLayer layer, final CCFruitCreator creator) {
        
        return new CollectAnimationCallback(this, item, layer, creator);
    }
    
    /**
     * Wraps the arguments of playUseEffect so the effect can be started later as a callback.
     */
    public LogicalHandleCallBack createEffectCallBack (final CCGameLayer layer,
            final ItemState item2, final LogicalHandleCallBack callback, final Object ...objects) {
        return new UseEffectCallback(this, layer, item2, callback, objects);
    }
}

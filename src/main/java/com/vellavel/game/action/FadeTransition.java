/*
 * Scene transition that fades the outgoing scene out and the incoming scene in, with a transparent
 * color layer added to the transition running the whole sequence. If a callback is set, it
 * replaces this behaviour entirely. onExit removes the layer by the same tag it was added with.
 */
package com.vellavel.game.action;

import com.vellavel.game.util.LogicalHandleCallBack;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.instant.CCShow;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.transitions.CCTransitionScene;
import org.cocos2d.types.ccColor4B;

public class FadeTransition extends CCTransitionScene
{

    private LogicalHandleCallBack callback;

    protected FadeTransition(float t, CCScene scene)
    {
        super(t, scene);
    }


    public static FadeTransition create(float t, CCScene scene)
    {
        return new FadeTransition(t, scene);
    }

    /**
     * called when the transition starts
     */
    @Override
    public void onEnter()
    {
        super.onEnter();

        // The callback receives the transition itself. The default sequence, including its call to
        // finish, is skipped.
        if (null != callback) {
            callback.onCallbackWithArgs(this);
            return;
        }

        //hide the inScene
        inScene.setVisible(false);

        CCColorLayer outColorLayer = CCColorLayer.node(new ccColor4B(0, 0, 0, 0));

        FadeOutAction fadeOutAction = FadeOutAction.create(duration);
        RunActionsAction outRunActionsAction = RunActionsAction.create(outScene, fadeOutAction);

        //Show the scene as soon as the out scene has faded
        FadeOutAction zeroFade = FadeOutAction.create(0f);
        FadeInAction inFade = FadeInAction.create(duration);
        // The zero-duration fade drops the incoming scene to opacity 0 before CCShow makes it
        // visible, so it is not shown at full opacity before fading in.
        CCSequence inFadeSequence = CCSequence.actions(zeroFade, CCShow.action(), inFade);
        RunActionsAction inRunActionsAction = RunActionsAction.create(inScene, inFadeSequence);

        //Add the outColorLayer to the scene; it drives the fade sequence

        addChild(outColorLayer, 2, -86050082);

        // RunActionsAction only starts the fades on the two scenes and has zero duration. The
        // duration/2 delay, not the end of the fades, sets when hideOutShowIn and finish run.
        outColorLayer.runAction(CCSequence.actions(outRunActionsAction, inRunActionsAction, CCDelayTime.action(duration / 2), CCCallFunc.action(this, "hideOutShowIn"), CCCallFunc.action(this, "finish")));
    }

    @Override
    public void onExit()
    {
        super.onExit();
        // The tag must match the one passed to addChild in onEnter.
        removeChildByTag(-86050082, false);
    }

}

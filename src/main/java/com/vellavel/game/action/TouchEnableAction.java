/*
 * Instant action that, when started, turns touch handling on or off for its target, if the target
 * is a CCLayer, and for each layer given at creation. Exceptions are logged instead of thrown.
 */
package com.vellavel.game.action;

import com.vellavel.game.util.AppLog;

import org.cocos2d.actions.instant.CCInstantAction;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;

public class TouchEnableAction extends CCInstantAction
{

    private boolean enabled;
    private CCLayer[] layers;

    private TouchEnableAction(boolean enabled){
        super();
        this.enabled = enabled;
    }

    private TouchEnableAction(boolean enabled,CCLayer... layers)
    {
        super();
        this.layers = layers;
        this.enabled = enabled;
    }


    public static TouchEnableAction create(boolean enabled,CCLayer... layers)
    {
        // A null or empty array leaves layers null, so start affects only the target.
        boolean isNoLayers = (layers == null || layers.length == 0);

        if(isNoLayers) return new TouchEnableAction(enabled);

        return new TouchEnableAction(enabled,layers);
    }

    private void applyToTarget()
    {
        if(target instanceof CCLayer) //Check if target is a layer
        {
            ((CCLayer) target).setIsTouchEnabled(enabled);
        }
    }

    private void applyToLayers()
    {
        if(layers != null)
        {
            for(CCLayer layer : layers)
            {
                // This check also skips null entries, because instanceof is false for null.
                if(layer instanceof CCLayer)
                {
                    layer.setIsTouchEnabled(enabled);
                }
            }
        }

        // Clearing the array means a second start changes only the target.
        layers = null;
    }

    @Override
    public void start(CCNode arg0)
    {
        try{
            super.start(arg0);

            applyToTarget();
            applyToLayers();

        } catch (Exception ex)
        {
            AppLog.logException(ex);
        }
    }

}

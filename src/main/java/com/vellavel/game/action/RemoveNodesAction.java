/*
 * Instant action that, when started, calls removeSelf on its target and then on each non-null node
 * given at creation. Exceptions are logged instead of thrown.
 */
package com.vellavel.game.action;

import com.vellavel.game.util.AppLog;

import org.cocos2d.actions.instant.CCInstantAction;
import org.cocos2d.nodes.CCNode;

public class RemoveNodesAction extends CCInstantAction
{

    private CCNode[] nodes;

    private RemoveNodesAction()
    {
        super();
    }

    private RemoveNodesAction(CCNode... nodes)
    {
        super();

        this.nodes = nodes;
    }


    public static RemoveNodesAction create()
    {
        return new RemoveNodesAction();
    }

    public static RemoveNodesAction create(CCNode... nodes)
    {
        // A null or empty array leaves nodes null, so start removes only the target.
        boolean isNoNodes = (nodes == null || nodes.length == 0);

        if (isNoNodes) return new RemoveNodesAction();

        return new RemoveNodesAction(nodes);
    }

    private void removeTarget()
    {
        if (target != null) {
            target.removeSelf();
        }
    }

    private void removeNodes()
    {
        if (nodes != null) {
            for (CCNode node : nodes) {
                if (node != null) {
                    node.removeSelf();
                }
            }
        }

        // Clearing the array means a second start acts only on the target.
        nodes = null;
    }

    @Override
    public void start(CCNode arg0)
    {
        try {
            super.start(arg0);

            removeTarget();
            removeNodes();

        } catch (Exception ex) {
            AppLog.logException(ex);
        }
    }

}

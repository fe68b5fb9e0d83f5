package com.vellavel.game.layer.base;

import com.vellavel.game.util.LogicalHandleCallBack;

/**
 * Its creator sets layer and loop; layer must be set before onCallback runs, or it throws
 * NullPointerException.
 */
class TouchStateCallBack extends LogicalHandleCallBack {
    boolean loop;

    CCGameLayer layer;

    @Override
    public void onCallback() {
        layer.playLayerMusic(loop);
    }
}

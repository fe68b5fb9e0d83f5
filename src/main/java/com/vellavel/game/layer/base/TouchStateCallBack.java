package com.vellavel.game.layer.base;

import com.vellavel.game.util.LogicalHandleCallBack;

/**
 * layer must be set before onCallback runs, or it throws NullPointerException.
 */
class TouchStateCallBack extends LogicalHandleCallBack {
    private boolean enabled;

    CCGameLayer layer;

    @Override
    public void onCallback() {
        layer.saveTouchState(enabled);
    }
}

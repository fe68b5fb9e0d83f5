/*
 * Callback whose onCallback starts game activation by calling activateGame on the cover layer held
 * in outerLayer.
 */
package com.vellavel.game.layer;

import com.vellavel.game.util.LogicalHandleCallBack;

class CCMenuCoverLayer$3 extends LogicalHandleCallBack
{
	CCMenuCoverLayer	outerLayer;
	// 意用于插入回调
	@Override
	public void onCallback()
	{
		outerLayer.activateGame();
	}


}

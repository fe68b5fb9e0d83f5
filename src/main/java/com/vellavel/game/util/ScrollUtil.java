/*
 * Steps a cocos2d scroll view up or down with animation, clamping at the ends: offset y is 0 at
 * the top and viewSize.height minus contentSize.height at the bottom. A call made while the
 * container still runs an action is ignored, so steps don't stack.
 */
package com.vellavel.game.util;

import org.cocos2d.extensions.scroll.CCScrollView;
import org.cocos2d.types.CGPoint;

public final class ScrollUtil
{
	public static void scrollTowardTop(CCScrollView scrollView, float scrollCount, float delayTime)
	{
		if(	scrollView.getContainer().numberOfRunningActions() != 0 )
		{
			return;
		}
		
		CGPoint contentOffset = scrollView.contentOffset();
		// Clamps at the top: e.g. y=-80, scrollCount=50 gives -30, and the next call snaps to 0.
		if ( contentOffset.y + scrollCount < 0 )
		{
			scrollView.setContentOffset( CGPoint.ccp( scrollView.contentOffset().x, contentOffset.y + scrollCount ), delayTime);
		} else
		{
			scrollView.setContentOffset( CGPoint.ccp( scrollView.contentOffset().x, 0 ), delayTime );
		}
	}
	
	public static void scrollTowardBottom(CCScrollView scrollView, float scrollCount, float delayTime)
	{
		if(	scrollView.getContainer().numberOfRunningActions() != 0 )
		{
			return;
		}
		
		CGPoint contentOffset = scrollView.contentOffset();
		
		// E.g. offset -100, view 400, step 50: 550 ≤ content 600 gives -150; with content 520 it
		// snaps to 400 - 520 = -120.
		float absolutePosY = Math.abs(contentOffset.y) + scrollView.viewSize.height + scrollCount;
		if (absolutePosY <= scrollView.contentSize().height )
		{
			scrollView.setContentOffset( CGPoint.ccp( scrollView.contentOffset().x, contentOffset.y - scrollCount ), delayTime );
		} else
		{
			scrollView.setContentOffset( CGPoint.ccp( scrollView.contentOffset().x, scrollView.viewSize.height - scrollView.contentSize().height ), delayTime );
		}
	}
}

/*
 * Instant action that, when started on a node, calls a LogicalHandleCallBack once, either with no
 * arguments or with the stored arguments. Any exception from starting or from the callback is
 * logged and not rethrown.
 */
package com.vellavel.game.action;

import com.vellavel.game.util.AppLog;
import com.vellavel.game.util.LogicalHandleCallBack;

import org.cocos2d.actions.instant.CCInstantAction;
import org.cocos2d.nodes.CCNode;

public class CallbackAction extends CCInstantAction
{

	private LogicalHandleCallBack callback;

	private Object arg;
	private Object[] args;

	private CallbackAction(LogicalHandleCallBack callback){
		super();
		this.callback = callback;
	}

	private CallbackAction(LogicalHandleCallBack callback,Object arg,Object ... args){
		super();
		this.callback = callback;
		this.arg = arg;
		this.args = args;
	}


	public static CallbackAction create(LogicalHandleCallBack callback){
		return new CallbackAction(callback);
	}

	public static CallbackAction create(LogicalHandleCallBack callback,Object arg,Object ... args){
		return new CallbackAction(callback,arg,args);
	}

	@Override
	public void start(CCNode arg0) {
		try
		{
			super.start(arg0);

		/*Call the callback if one is set*/
			if(callback != null){
				// The no-argument path runs only when both fields are null, which happens only
				// through create(callback). Java varargs make args an empty array when no extra
				// values are passed, so create(cb, null) still calls onCallbackWithArgs(null, []).
				if(arg == null && args == null){
					callback.onCallback();
				}else{
					callback.onCallbackWithArgs(arg,args);
				}
			}
		} catch (Exception ex)
		{
			AppLog.logException(ex);
		}
	}

}

// Stands in for the cocos2d-android engine (org.cocos2d), written from the project's calls.
package org.cocos2d.actions.instant;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2d.nodes.CCNode;

/**
 * Calls a public method, named by a string, on an object when the action starts: CCCallFunc calls
 * it with no argument. The method is looked up on the object's class by reflection (inherited public
 * methods included); an exception it throws is passed on.
 */
public class CCCallFunc extends CCInstantAction {
	protected final Object targetCallback;
	protected final String selector;

	protected CCCallFunc(Object t, String s) {
		targetCallback = t;
		selector = s;
	}

	public static CCCallFunc action(Object target, String selector) {
		return new CCCallFunc(target, selector);
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		execute();
	}

	protected void execute() {
		try {
			Method m = targetCallback.getClass().getMethod(selector);
			m.invoke(targetCallback);
		} catch (InvocationTargetException e) {
			throw rethrow(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	protected static RuntimeException rethrow(Throwable cause) {
		if (cause instanceof RuntimeException) {
			return (RuntimeException) cause;
		}
		if (cause instanceof Error) {
			throw (Error) cause;
		}
		return new RuntimeException(cause);
	}
}

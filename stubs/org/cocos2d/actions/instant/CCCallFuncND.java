// Stands in for the cocos2d-android engine (org.cocos2d), written from the project's calls.
package org.cocos2d.actions.instant;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Like CCCallFunc, but calls the named public one-argument method with the data as the argument. */
public class CCCallFuncND extends CCCallFunc {
	private final Object data;

	protected CCCallFuncND(Object t, String s, Object d) {
		super(t, s);
		data = d;
	}

	public static CCCallFuncND action(Object target, String selector, Object data) {
		return new CCCallFuncND(target, selector, data);
	}

	@Override
	protected void execute() {
		try {
			for (Method m : targetCallback.getClass().getMethods()) {
				if (m.getName().equals(selector) && m.getParameterTypes().length == 1) {
					m.invoke(targetCallback, data);
					return;
				}
			}
			throw new NoSuchMethodException(targetCallback.getClass().getName() + "." + selector + "(1 argument)");
		} catch (InvocationTargetException e) {
			throw rethrow(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}

package com.wiyun.engine.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Stand-in for the WiEngine selector: names a public method of the target as "name(types)", as the
 * callers write it (spaces allowed, e.g. "of_score_adding_one( float , int )"), with the
 * arguments to call it with.
 */
public class TargetSelector {

	private final Object target;
	private final String name;
	private final String[] types;
	private final Object[] args;

	public TargetSelector(Object target, String selector, Object[] args) {
		this.target = target;
		int open = selector.indexOf('(');
		this.name = selector.substring(0, open).trim();
		String inner = selector.substring(open + 1, selector.lastIndexOf(')')).trim();
		this.types = inner.isEmpty() ? new String[0] : inner.split("\\s*,\\s*");
		this.args = args;
	}

	public void invoke() {
		try {
			find().invoke(target, args);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private Method find() {
		for (Method m : target.getClass().getMethods()) {
			Class<?>[] p = m.getParameterTypes();
			if (!m.getName().equals(name) || p.length != types.length) {
				continue;
			}
			boolean same = true;
			for (int i = 0; i < p.length; i++) {
				same &= p[i].getSimpleName().equals(types[i]);
			}
			if (same) {
				return m;
			}
		}
		throw new IllegalArgumentException("no public method " + name + " in " + target.getClass());
	}
}

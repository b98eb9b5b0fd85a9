package com.telnono.commons.utils;

// In our logic 0 is null for numbers
public final class Numbers {
	private Numbers() {
	}

	/**
	 * Zero counts as absent, so callers cannot tell null from 0.
	 */
	public static boolean isNullOrZero(Integer value) {
		return value == null || value == 0;
	}

	public static boolean isNullOrZero(Long value) {
		return value == null || value == 0;
	}
}

package com.telnono.commons.utils;

import java.util.List;

@SuppressWarnings("WeakerAccess")
public final class ListUtils {
	private ListUtils() {
	}

	/**
	 * Returns any given string from list that is not equals to excluded string.
	 * @param list - list, cannot be null or empty
	 * @param excluded - string to exclude, cannot be null or empty
	 * @return - string from list that is not excluded
	 */
	public static String getAnyOtherItem(List<String> list, String excluded) {
		if (list == null || list.isEmpty()) {
			throw new IllegalArgumentException("List cannot be empty");
		}
		if (Strings.isNullOrEmpty(excluded)) {
			throw new IllegalArgumentException("Excluded can't be null or empty");
		}
		// Returns the first entry that differs, which includes a null entry. If every entry equals
		// excluded, excluded itself is returned.
		for (String candidate : list) {
			if (!excluded.equals(candidate)) {
				return candidate;
			}
		}
		return excluded;
	}
}

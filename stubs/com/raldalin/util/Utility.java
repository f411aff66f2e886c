package com.raldalin.util;

/**
 * Stand-in for the helper that turns the library's hidden string ids into text. The hidden string
 * table is not part of this source, so an id comes back only as its number in brackets.
 */
public class Utility {

	public static String getString(int id) {
		return "[" + id + "]";
	}
}

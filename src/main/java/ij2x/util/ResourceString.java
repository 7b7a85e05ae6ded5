/*
 * Wraps bundle lookups so that a missing key gives null instead of MissingResourceException, and
 * splits strings into words.
 */
package ij2x.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Reads strings from a resource bundle.
 */
public class ResourceString {

	/**
	 * Returns the string for the key, or null when the bundle has no such key.
	 */
	public static String getResourceString(ResourceBundle resources, String nm) {
		try {
			return resources.getString(nm);
		} catch (MissingResourceException mre) {
			return null;
		}
	}

	/**
	 * Splits the string on white space.
	 */
	public static String[] tokenize(String input) {
		// Trimming first stops leading white space from producing an empty first token; a null
		// input throws NullPointerException.
		return input.trim().split("\\s+");
	}
}

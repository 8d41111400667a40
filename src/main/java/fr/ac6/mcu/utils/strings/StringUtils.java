package fr.ac6.mcu.utils.strings;

/**
 * String utils functions
 */
public class StringUtils {
	/**
	 * Merge an array of Strings to a String that is separated
	 * 
	 * @param separator
	 *            Separator to separate elements from the array
	 * @param strArray
	 *            Array of Strings to merge
	 * @return String that is separated
	 */
	public static String join(final String separator, final String[] strArray) {
		// An empty array gives an empty string; a null element is appended as "null".
		final StringBuilder builder = new StringBuilder();
		final int count = strArray.length;
		for (int i = 0; i < count; i++) {
			if (i > 0) {
				builder.append(separator);
			}
			builder.append(strArray[i]);
		}
		return builder.toString();
	}

	/**
	 * Concatenates two arrays of Strings into a new array
	 */
	public static String[] join(final String[] aList, String[] bList) {
		// Always a new array, even when one input is empty; element references are shared, not
		// copied. For example, {"a"} and {"b","c"} give {"a","b","c"}.
		String[] result = new String[aList.length + bList.length];
		System.arraycopy(aList, 0, result, 0, aList.length);
		System.arraycopy(bList, 0, result, aList.length, bList.length);

		return result;
	}
}

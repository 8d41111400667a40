/*
 * Checks both join overloads of StringUtils directly, without an OSGi host.
 */
package fr.ac6.mcu.utils.strings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;

public class StringUtilsTest {

	@Test
	public void joinsArrayWithSeparator() {
		// A null element is written as "null".
		assertEquals("a, null, c", StringUtils.join(", ", new String[] { "a", null, "c" }));
		assertEquals("", StringUtils.join(",", new String[0]));
	}

	@Test
	public void joinsTwoArraysIntoNewArray() {
		assertArrayEquals(new String[] { "a", "b", "c" },
				StringUtils.join(new String[] { "a" }, new String[] { "b", "c" }));
		String[] a = { "a" };
		// Joining with an empty array still yields a new array, not the first argument.
		assertNotSame(a, StringUtils.join(a, new String[0]));
	}
}

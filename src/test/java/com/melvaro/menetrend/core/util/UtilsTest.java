/*
 * Checks that Utils.getSystemIntProperty parses a system property stored as the text "42", and
 * returns its last argument, 20, once that property is removed.
 */
package com.melvaro.menetrend.core.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The range-checked int settings that the refresh intervals are read with. */
public class UtilsTest {

	@Test
	public void anIntSettingGivenAsTextIsReadAndAMissingOneGivesTheDefault() {
		System.getProperties().put("utils-test-interval", "42");
		assertEquals(42, Utils.getSystemIntProperty("utils-test-interval", 10, 100, 20));
		System.getProperties().remove("utils-test-interval");
		assertEquals(20, Utils.getSystemIntProperty("utils-test-interval", 10, 100, 20));
	}
}

/*
 * Loads every string and string array of the app once per locale, with Hungarian as the base, and
 * compares the English and German versions against it entry by entry. Each translated entry must
 * have the same number of items, differ from the Hungarian text unless its name is listed as
 * language-neutral, and use the same set of format arguments.
 */
package com.melvaro.dkv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.res.Resources;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every string and string-array the app defines has its English and German. */
@RunWith(RobolectricTestRunner.class)
public class LanguagesTest {

	/** Not language (the app's name, route numbers) or the same in every language (a name, the languages' own names, OK). */
	private static final List<String> SAME = Arrays.asList("app_name", "nav_route_1", "nav_route_2", "nav_route_3",
			"street_view", "pref_hungarian", "pref_english", "pref_deutsch", "ok");
	/**
	 * Matches a format argument like %s or the positional %2$d: a percent sign, an optional index
	 * with a dollar sign, then one lower-case letter.
	 */
	private static final Pattern ARGUMENT = Pattern.compile("%(\\d+\\$)?[a-z]");

	@Test
	public void everyTextHasItsEnglishAndGermanWithTheSameArguments() throws Exception {
		Map<String, String[]> hungarian = texts("hu");
		for (String language : new String[] {"en", "de"}) {
			Map<String, String[]> translated = texts(language);
			for (String name : hungarian.keySet()) {
				String[] hu = hungarian.get(name), other = translated.get(name);
				assertEquals(language + " " + name, hu.length, other.length);
				for (int i = 0; i < hu.length; i++) {
					// SAME holds only plain string names, so every item of an array, keyed with
					// its "array " prefix, must differ from the Hungarian.
					if (!SAME.contains(name)) {
						assertNotEquals(language + " " + name + " is not translated", hu[i], other[i]);
					}
					// The arguments are compared as sorted lists, so a translation may reorder
					// positional arguments: "%1$s … %2$d" and "%2$d … %1$s" match.
					assertEquals(language + " " + name, arguments(hu[i]), arguments(other[i]));
				}
			}
		}
	}

	/**
	 * Switching the qualifiers reloads the resources in that locale, and the static R fields give
	 * the ids through getInt(null). The TreeMap orders the names, and the "array " prefix keeps an
	 * array apart from a string of the same name.
	 */
	private static Map<String, String[]> texts(String qualifiers) throws Exception {
		RuntimeEnvironment.setQualifiers(qualifiers);
		Resources resources = RuntimeEnvironment.getApplication().getResources();
		Map<String, String[]> texts = new TreeMap<>();
		for (Field field : R.string.class.getFields()) {
			texts.put(field.getName(), new String[] {resources.getString(field.getInt(null))});
		}
		for (Field field : R.array.class.getFields()) {
			texts.put("array " + field.getName(), resources.getStringArray(field.getInt(null)));
		}
		return texts;
	}

	private static List<String> arguments(String text) {
		List<String> arguments = new ArrayList<>();
		for (Matcher m = ARGUMENT.matcher(text); m.find(); ) {
			arguments.add(m.group());
		}
		Collections.sort(arguments);
		return arguments;
	}
}

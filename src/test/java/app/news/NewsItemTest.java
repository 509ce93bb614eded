/*
 * Checks that a NewsItem built from an empty JSON object, which holds no constraints, matches
 * neither a line by name nor a station by id.
 */
package app.news;

import static org.junit.Assert.assertFalse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules a news list filters its items by. */
@RunWith(RobolectricTestRunner.class)
public class NewsItemTest {

	@Test
	public void anItemWithoutConstraintsMatchesNoLineOrStation() {
		NewsItem item = new NewsItem(new JSONObject());
		assertFalse(item.matchesName(Constraint.ConstraintType.Line, "1"));
		assertFalse(item.matchesId(Constraint.ConstraintType.Station, 21));
	}
}

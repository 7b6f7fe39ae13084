/*
 * Checks how a single filter turns its values into an SQL IN clause, and how Filter joins its
 * active filters into a WHERE clause. Until the basket's root item is marked bought, that clause
 * also limits results to words with katBetaStatus 'beta'.
 */
package cc.lorderio.lib.words.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cc.lorderio.lib.WordApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FilterTest {

	@Test
	public void stringFilterBuildsAnInClauseOfValidValues() throws Exception {
		FltStateClass f = new FltStateClass(new ArrayList<>(Arrays.asList("-", "A1", "A2")));
		// With no value set, the filter is inactive and its SQL argument is empty.
		assertFalse("no value: inactive", f.isActive());
		assertEquals("", f.getSQLArgument());

		f.setFilterValues(new ArrayList<>(Arrays.asList("A1", "A2")));
		// The values are quoted and joined with ", " inside one IN list.
		assertEquals("(katStateClassification IN ('A1', 'A2'))", f.getSQLArgument());

		// "%" switches the filter off.
		f.setFilterValue("%");
		assertFalse("the wildcard filters nothing", f.isActive());

		// The value is checked against the list given to the constructor, so B1 throws
		// FilterNotValidException.
		try {
			f.setFilterValue("B1");
			fail("B1 is no state class");
		} catch (FilterNotValidException expected) {
		}

		// word groups come from the database: any value is valid, quotes are doubled
		FltWordGroup group = new FltWordGroup("%", null);
		group.setFilterValue("kid's");
		// The quote in kid's is doubled, following the SQL rule for string literals.
		assertEquals("(katWordGroup IN ('kid''s'))", group.getSQLArgument());
	}

	@Test
	public void whereClauseLimitsToFreeWordsUnlessPremium() throws Exception {
		WordApplication app = (WordApplication) RuntimeEnvironment.getApplication();
		Filter filter = new Filter(app, "test");
		filter.getFilterWordType().setFilterValue("VERB");
		// Before purchase, the free-word condition is ANDed with the word-type clause.
		assertEquals(" WHERE ((wordType IN ('VERB')) AND  katBetaStatus='beta' )", filter.getWhereClause());

		app.getBasket().getRootItem().setIsBought(true);
		// Once the root item is bought, only the word-type clause is left.
		assertEquals(" WHERE ((wordType IN ('VERB')))", filter.getWhereClause());
		filter.getFilterWordType().setFilterValue("%");
		// With the one filter set back to "%", nothing is active and the clause is empty.
		assertEquals("", filter.getWhereClause());
	}
}

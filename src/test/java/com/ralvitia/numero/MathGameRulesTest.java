/*
 * Robolectric tests that pin the rules MathSection's problem generators must keep, checked over
 * many seeded draws rather than single examples. Before each test the static random source is
 * swapped for a fixed seed, so every run draws the same sequence. Percentage problems are checked
 * at each GameLevel for a whole marked share and a per-level set of allowed percents, and
 * createFraction is checked for reduction. Number properties are compared as ordered lists, sort
 * choices are drawn repeatedly, and sum-down problems are checked with the recursive search
 * hidesHundred.
 */
package com.ralvitia.numero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralvitia.numero.games.GameLevel;
import com.ralvitia.numero.mathutils.Fraction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

/** Rules the math mini-games rest on: percentage problems, number properties, sum-down problems. */
@RunWith(RobolectricTestRunner.class)
public class MathGameRulesTest {

	@Before
	public void seed() throws Exception {
		// The field is static, which is why set is given a null target; Random(11) makes each draw
		// in these tests repeat from run to run.
		java.lang.reflect.Field f = MathSection.class.getDeclaredField("random");
		f.setAccessible(true);
		f.set(null, new Random(11));
	}

	@Test
	public void percentageProblemsMarkAWholeShareAndAnswerWithThePercent() {
		List<Integer> min = Arrays.asList(25, 50, 75), mid = Arrays.asList(0, 25, 50, 75, 100);
		List<Integer> max = Arrays.asList(0, 10, 20, 25, 30, 40, 50, 60, 70, 75, 80, 90, 100);
		for (GameLevel level : GameLevel.values()) {
			for (int i = 0; i < 100; i++) {
				PercentageEquation pe = MathSection.createPercentageEquation(level);
				// The grid holds x*y cells; a percent p marks cells*p/100 of them, so 4 cells at
				// 75 mark 3.
				int cells = pe.getPoint().x * pe.getPoint().y;
				String what = level + " " + pe;
				assertEquals(what, pe.getPercent(), pe.getAnswer());
				// The share must be whole: 10 cells at 25 gives 250 % 100 = 50 and fails, while 4
				// cells at 25 gives 100 and passes.
				assertTrue(what, cells >= 1 && cells * pe.getPercent() % 100 == 0);
				// The cast truncates, so getFraction times the cell count must reach the whole
				// share exactly; if getFraction is 0.75, then 4 cells give 3.0, which is 300/100.
				assertEquals(what, cells * pe.getPercent() / 100, (int) (cells * pe.getFraction()));
				// MIN allows only quarters, MID adds 0 and 100, and every other level allows tens
				// plus 25 and 75.
				List<Integer> allowed = level == GameLevel.MIN ? min : level == GameLevel.MID ? mid : max;
				assertTrue(what, allowed.contains(pe.getPercent()));
				if (level == GameLevel.MIN) {
					// With four cells, each MIN percent of 25, 50 or 75 marks 1, 2 or 3 of them.
					assertEquals(what, 4, cells);
				}
			}
		}
		// marked/total as shown: reduced, 0 of n is 0/1, n of n is 1/1
		long[][] cases = {{6, 8, 3, 4}, {3, 6, 1, 2}, {0, 4, 0, 1}, {9, 9, 1, 1}, {7, 20, 7, 20}};
		// Each row is {marked, total, expected numerator, expected denominator}, so 6 of 8 must
		// come back as 3/4.
		for (long[] c : cases) {
			Fraction f = MathSection.createFraction(c[0], c[1]);
			assertEquals(c[2] + "/" + c[3], f.getNumerator() + "/" + f.getDenominator());
		}
	}

	@Test
	public void numberPropertiesAndSortChoices() {
		// assertEquals on lists compares order too, so the properties must come back in exactly
		// this sequence.
		assertEquals(props(NumberProperty.WHOLE, NumberProperty.ODD, NumberProperty.POSITIVE),
				MathSection.getNumberProperties(7));
		assertEquals(props(NumberProperty.WHOLE, NumberProperty.EVEN, NumberProperty.POSITIVE),
				MathSection.getNumberProperties(4));
		assertEquals(props(NumberProperty.WHOLE, NumberProperty.EVEN, NumberProperty.ZERO),
				MathSection.getNumberProperties(0));
		assertEquals(props(NumberProperty.WHOLE, NumberProperty.ODD, NumberProperty.NEGATIVE),
				MathSection.getNumberProperties(-3));
		assertEquals(props(NumberProperty.DECIMAL, NumberProperty.POSITIVE),
				MathSection.getNumberProperties(2.25));
		assertEquals(props(NumberProperty.DECIMAL, NumberProperty.NEGATIVE, NumberProperty.ZERO),
				MathSection.getNumberProperties(-0.3));

		// These are the seven properties a sort choice may put on its left or right side.
		List<NumberProperty> sides = Arrays.asList(NumberProperty.ODD, NumberProperty.EVEN,
				NumberProperty.WHOLE, NumberProperty.POSITIVE, NumberProperty.NEGATIVE,
				NumberProperty.DECIMAL, NumberProperty.ZERO);
		// Three hundred draws check that the two sides always differ and that the top and bottom
		// slots are always NEITHER and BOTH.
		for (int i = 0; i < 300; i++) {
			SortChoice c = NumberPropertyDomain.randomChoice();
			assertTrue(c.toString(), sides.contains(c.left) && sides.contains(c.right));
			assertNotEquals(c.toString(), c.left, c.right);
			assertEquals(NumberProperty.NEITHER, c.top);
			assertEquals(NumberProperty.BOTH, c.bottom);
		}
		Application app = RuntimeEnvironment.getApplication();
		// getRid maps a property to a string resource id, which is checked here against the
		// English text.
		assertEquals("Neither", app.getString(NumberProperty.getRid(NumberProperty.NEITHER)));
		assertEquals("Both", app.getString(NumberProperty.getRid(NumberProperty.BOTH)));
		assertEquals("Decimal", app.getString(NumberProperty.getRid(NumberProperty.DECIMAL)));
	}

	private static List<NumberProperty> props(NumberProperty... p) {
		// The expected list keeps argument order, which the comparisons above depend on.
		return Arrays.asList(p);
	}

	@Test
	public void sumDownProblemsHideNumbersSummingToHundredAmongDistinctDecoys() {
		// k starts at 4 for the first level in values() order and grows by one per level, so each
		// later level must hide one more number.
		int k = 4;
		for (GameLevel level : GameLevel.values()) {
			for (int i = 0; i < 5; i++) {
				List items = MathSection.createSumDownProblem(level).getItems();
				assertEquals(25, items.size());
				int[] v = new int[25];
				for (int j = 0; j < 25; j++) {
					// The raw list is unboxed into an int array for the search.
					v[j] = (Integer) items.get(j);
				}
				// The picked array starts all false; the search must find k items that sum to
				// exactly 100.
				assertTrue(level + " " + items, hidesHundred(v, new boolean[25], 0, k, 100));
			}
			k++;
		}
	}

	/** Some k of v (from index on) sum to rest, and the values left out are distinct, in 1..99. */
	private static boolean hidesHundred(int[] v, boolean[] picked, int from, int k, int rest) {
		// Once k items are chosen, they must have used up the whole 100.
		if (k == 0) {
			if (rest != 0) {
				return false;
			}
			HashSet<Integer> decoys = new HashSet<Integer>();
			for (int j = 0; j < v.length; j++) {
				// Every unpicked value must lie in 1..99 and appear only once; HashSet.add returns
				// false on a repeat, which rejects the layout.
				if (!picked[j] && (v[j] < 1 || v[j] > 99 || !decoys.add(v[j]))) {
					return false;
				}
			}
			return true;
		}
		// Indexes are picked in increasing order, so each combination is tried once, and a value
		// above the remaining sum is skipped.
		for (int j = from; j < v.length; j++) {
			if (v[j] <= rest) {
				picked[j] = true;
				boolean found = hidesHundred(v, picked, j + 1, k - 1, rest - v[j]);
				// The mark is cleared after the recursive call so the next candidate starts from a
				// clean picked array.
				picked[j] = false;
				if (found) {
					return true;
				}
			}
		}
		return false;
	}
}

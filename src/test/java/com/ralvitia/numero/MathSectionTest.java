/*
 * Tests for MathSection.createEquation at every level and operator, checked by evaluating the
 * equation's own text through ApplyCompat.parse and comparing the result to getAnswer. twoTerms
 * parses the "a op b" text of MIN and MID equations and returns the operands and answer, so the
 * tests can assert operand ranges. A third test pins the evaluator itself: precedence, left
 * associativity, unary signs, IEEE results for division by zero, and an exception on unbalanced
 * brackets.
 */
package com.ralvitia.numero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.ralvitia.numero.games.GameLevel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ApplyCompat;
import unnamed.Variables;

/** MathSection's problem rules, and the expression evaluation it does through ApplyCompat.parse. */
@RunWith(RobolectricTestRunner.class)
public class MathSectionTest {

	/**
	 * The match is against the whole string: two unsigned integers around one operator with single
	 * spaces, so a negative term or a third term fails matches().
	 */
	private static final Pattern TWO_TERMS = Pattern.compile("(\\d+) ([-+*/]) (\\d+)");

	private static double evaluate(String expression) {
		// Each call evaluates with a fresh Variables(false) and a null second argument, and
		// returns a double.
		return ApplyCompat.parse(expression).evaluate(new Variables(false), null);
	}

	/** Checks one MIN/MID equation "a op b" and returns {a, b, answer}. */
	private static int[] twoTerms(GameLevel level, Operator operator, String sign) {
		Equation equation = MathSection.createEquation(level, operator);
		Matcher m = TWO_TERMS.matcher(equation.toString());
		assertTrue(equation.toString(), m.matches());
		// Group 2 is the operator symbol, which must be the one the caller expects.
		assertEquals(sign, m.group(2));
		int a = Integer.parseInt(m.group(1));
		int b = Integer.parseInt(m.group(3));
		assertTrue(equation.getAnswer() >= 0);
		// A delta of 0 requires the stored answer to equal the evaluated text exactly.
		assertEquals(evaluate(equation.toString()), equation.getAnswer(), 0);
		return new int[] {a, b, equation.getAnswer()};
	}

	@Test
	public void minAndMidDrawTwoTermsFromTheLevelRangesWithoutNegativeOrBrokenAnswers() {
		for (int i = 0; i < 200; i++) {
			// At MIN and MID, MIX is expected to come out as addition.
			int[] min = twoTerms(GameLevel.MIN, Operator.MIX, "+");
			assertTrue(min[0] >= 1 && min[0] <= 10 && min[1] >= 1 && min[1] <= 10);
			assertEquals(min[0] + min[1], min[2]);
			int[] mid = twoTerms(GameLevel.MID, Operator.MIX, "+");
			assertTrue(mid[0] >= 1 && mid[0] <= 20 && mid[1] >= 1 && mid[1] <= 20);
			int[] minus = twoTerms(GameLevel.MIN, Operator.SUBTRACT, "-");
			// twoTerms has already required a non-negative answer, so a minus b here also means a
			// is at least b.
			assertEquals(minus[0] - minus[1], minus[2]);
			int[] times = twoTerms(GameLevel.MID, Operator.MULTIPLY, "*");
			assertTrue(times[0] <= 20 && times[1] <= 20);
			int[] divide = twoTerms(GameLevel.MIN, Operator.DIVIDE, "/");
			// Division must be exact, so 8 / 2 with answer 4 passes, while 7 / 2 would fail the
			// remainder check.
			assertEquals(0, divide[0] % divide[1]);
			assertEquals(divide[0] / divide[1], divide[2]);
		}
	}

	@Test
	public void maxAndSupermaxFillEveryPlaceholderAndKeepOnlyWholeAnswers() {
		for (GameLevel level : new GameLevel[] {GameLevel.MAX, GameLevel.SUPERMAX}) {
			for (Operator operator : Operator.values()) {
				for (int i = 0; i < 40; i++) {
					Equation equation = MathSection.createEquation(level, operator);
					String text = equation.toString();
					// A leftover "D" would be an unfilled placeholder in the template.
					assertFalse(text, text.contains("D"));
					double value = evaluate(text);
					// Math.round equals the value only when it is whole; infinities and NaN fail
					// this check, as the last test shows.
					assertEquals(text, Math.round(value), value, 0);
					assertEquals(text, equation.getAnswer(), value, 0);
				}
			}
		}
	}

	@Test
	public void evaluationFollowsPrecedenceSignsAndIeeeDivision() {
		assertEquals(14, evaluate("2 + 3 * 4"), 0);
		// Spacing is ignored and division binds first: 8 - 2 - 1 = 5.
		assertEquals(5, evaluate("8-6 / 3-1"), 0);
		// Subtraction is left-associative: (8-3)-2 is 3, not 8-(3-2), which is 7.
		assertEquals(3, evaluate("8 - 3 - 2"), 0);
		// Division is also left to right: (16/4)/2 is 2, not 16/(4/2), which is 8.
		assertEquals(2, evaluate("16 / 4 / 2"), 0);
		assertEquals(20, evaluate("(2 + 3) * 4"), 0);
		// This is floating division, not integer division.
		assertEquals(2.5, evaluate("5 / 2"), 0);
		assertEquals(3, evaluate("1.0 + 2"), 0);
		// unary signs at the start, after "(" and after an operator
		assertEquals(11, evaluate("8 --3"), 0);
		assertEquals(-14, evaluate("2 * -7"), 0);
		// Read as -6 - (+2) + (-9), which gives -17.
		assertEquals(-17, evaluate("-6-+2+-9"), 0);
		assertEquals(5, evaluate("+5"), 0);
		assertEquals(3, evaluate("-1*(3*-1)"), 0);
		// The inner sum is -1, so 3 / -1 - 1 = -4.
		assertEquals(-4, evaluate("3 / ((0 + 0) + -1) - 1"), 0);
		// division by zero gives no whole answer, so createValidEquation draws again
		double[] byZero = {evaluate("7 / (3-3)"), evaluate("-5 / 0"), evaluate("0/0")};
		assertEquals(Double.POSITIVE_INFINITY, byZero[0], 0);
		assertEquals(Double.NEGATIVE_INFINITY, byZero[1], 0);
		assertTrue(Double.isNaN(byZero[2]));
		for (double answer : byZero) {
			// Math.round(Infinity) gives Long.MAX_VALUE and Math.round(NaN) gives 0, so none of
			// these three answers counts as whole.
			assertNotEquals((double) Math.round(answer), answer, 0);
		}
		// An unclosed bracket makes parse throw a RuntimeException instead of returning an
		// expression.
		assertThrows(RuntimeException.class, () -> ApplyCompat.parse("(3 + 4"));
	}
}

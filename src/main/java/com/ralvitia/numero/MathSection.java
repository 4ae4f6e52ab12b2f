/*
 * Generates random arithmetic puzzles for a game whose difficulty is a GameLevel (MIN, MID, MAX,
 * SUPERMAX). createEquation draws two operands from level ranges, fills a "D op D" template and
 * evaluates it with ApplyCompat. It hands MAX and SUPERMAX to createValidEquation, which fills a
 * template from pickTemplate with numbers 0 to 10 until the answer is whole. The other generators
 * build sum puzzles whose solution numbers must add up to a target, percentage equations, distinct
 * random number lists, number properties and solution values, and some of them reuse the equation
 * builders. All randomness except formatRandomDecimal's comes from one shared static Random
 * through randomInt.
 */
package com.ralvitia.numero;

import android.graphics.Point;

import com.ralvitia.numero.games.GameLevel;
import com.ralvitia.numero.mathutils.Fraction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import unnamed.ApplyCompat;
import unnamed.Expression;
import unnamed.Variables;

/**
 * Every field and method is static, so callers use it without an instance, and the only state
 * shared between calls is the Random and the fixed percentage tables.
 */
public class MathSection {

	/**
	 * Feeds randomInt and so every generator here except formatRandomDecimal, which takes its own
	 * Random; because all callers share it, draws depend on call order.
	 */
	private static Random random = new Random();
	
	/**
	 * Percentages drawn by createPercentageEquation for any level other than MIN and MID.
	 */
	private static int[]percentValues = {0, 10, 20, 25, 30, 40, 50, 60, 70, 75, 80, 90, 100};
	
	private static int[]tenPercentages = {0, 10, 20, 30, 40, 50, 60, 70, 80, 90, 100};
	/**
	 * Percentages drawn at MIN by createPercentageEquation.
	 */
	private static int[]minPercentages = {25, 50, 75};
	private static int[]minPercentages2 = {10, 50, 90};
	/**
	 * Percentages drawn at MID by createPercentageEquation.
	 */
	private static int[]midPercentages = {0, 25, 50, 75, 100};
	private static int[]onesAndTens = {10, 50, 90};
			
	/**
	 * Inclusive at both ends: randomInt(2, 4) returns 2, 3 or 4. Equal bounds return low, and high
	 * below low makes the bound passed to nextInt zero or negative, which throws
	 * IllegalArgumentException.
	 */
	public static int randomInt(int low, int high) {
		return random.nextInt(high - low + 1) + low;
	}
	
	/**
	 * Adds the elements as Integer after an unchecked cast, so a non-Integer element throws
	 * ClassCastException and a null element fails on unboxing; an empty list gives 0 and totals
	 * past int range wrap.
	 */
	public static final int sumList(List numbers) {
		int returnValue = 0;
		for (Integer integer: (List<Integer>)numbers) {
			returnValue += integer;
		}
		return returnValue;
	}
	
	/**
	 * Same total for an int array; the sum puzzles use it as their loop test, so it runs once per
	 * random draw.
	 */
	private static int sumArray(int[]numbers) {
		
		int returnValue = 0;
		for (Integer integer: numbers) {
			returnValue += integer;
		}
		return returnValue;
	}

	
	/**
	 * Keeps scanning after a match instead of returning early, so the result is true if any
	 * element has getValue() equal to v. Every element must be a SolutionValue or the loop throws
	 * ClassCastException.
	 */
	private static final boolean containsValue(ArrayList list, int v) {
		boolean returnValue = false;
		for (SolutionValue sv: (ArrayList<SolutionValue>)list) {
			returnValue = (sv.getValue() == v) ? true : returnValue;
		}
		return returnValue;
	}
	
 	/**
 	 * Each pass picks a NumberRange by level and operator, draws the operands, swaps in a factor
 	 * pair for division, evaluates the filled template and either returns or loops again on a
 	 * negative answer. A null level passes the loop test and then throws NullPointerException at
 	 * the switch.
 	 */
 	public static final Equation createEquation(GameLevel level, Operator operator) {
		
		Equation returnValue = null;
		Point nv = null;

		// MAX and SUPERMAX levels use the templated equations instead
		while (level != GameLevel.MAX && level != GameLevel.SUPERMAX) {
			
			returnValue = new Equation();
			
			NumberRange numberRange;
			switch (level) {
			case MIN:
				switch (operator) {
				case MULTIPLY:
					numberRange = new NumberRange(1, 4, 5);
					break;
				case DIVIDE:
				case ADD:
				case SUBTRACT:
					numberRange = new NumberRange(1, 2, 10);
					break;
				default:
					numberRange = new NumberRange(1, 10, 10);
				}
				break;
			case MID:
				switch (operator) {
				case MULTIPLY:
					numberRange = new NumberRange(0, 10, 20);
					break;
				case DIVIDE:
					numberRange = new NumberRange(1, 20, 20);
					break;
				case ADD:
				case SUBTRACT:
					numberRange = new NumberRange(1, 100, 100);
					break;
				default:
					numberRange = new NumberRange(1, 20, 20);
				}
				break;
			// The loop guard keeps MAX and SUPERMAX out of this body, so these cases are not taken
			// from here.
			case MAX:
			case SUPERMAX:
				switch (operator) {
				case MULTIPLY:
					numberRange = new NumberRange(0, 10, 90);
					break;
				case DIVIDE:
					numberRange = new NumberRange(1, 100, 100);
					break;
				case ADD:
				case SUBTRACT:
					numberRange = new NumberRange(1, 900, 900);
					break;
				default:
					numberRange = new NumberRange(1, 100, 100);
				}
				break;
			default:
				numberRange = new NumberRange(1, 10, 10);
			}
			
			int stop = numberRange.end;
			int step = numberRange.step;
			
			// n1 is drawn from start up to end and n2 only from start up to step.
			Integer n1 = randomInt(numberRange.start, stop);
			Integer n2 = randomInt(numberRange.start, step);
 

			nv = new Point();
			// x holds n2 and y holds n1; fillTemplate writes x first, so n2 is the left operand.
			nv.set(n2, n1);
			
			if (operator.equals(Operator.SUBTRACT)) {
				if (n1<n2) {
					nv.set(n2, n1);

				}
			}
			else if (operator.equals(Operator.DIVIDE)) {
				switch (level) {
				case MIN : 
					// For division the drawn pair is discarded and randomFactorPair supplies
					// dividend and divisor, choosing a divisor that divides the dividend, a value
					// over itself, or a fallback divisor of 1.
					nv = randomFactorPair(numberRange.start, numberRange.step);
					break;
				default:
					nv = randomFactorPair(numberRange.start, numberRange.step);
				}
			}
			
			String template = operatorTemplate(operator);

			String expression = fillTemplate(template, nv);
			
			// The templates here hold only numbers, so the pi and r bindings in the Variables do
			// not change the result.
			Expression exp = ApplyCompat.parse(expression);
			Variables parent = new Variables(false);
			parent.put("pi", Math.PI);
			parent.put("r", 5d);
			parent.put("r", 10d);
			Double answer = exp.evaluate(parent, null);
			
			boolean valid = true;
			
			// A negative result, as from 3 - 7, marks the pass invalid and the while loop draws
			// new operands; only answers of zero or more are returned.
			valid = (answer < 0) ? false: valid;
			
			if (valid) {
				returnValue.setText(expression);
				// The int cast drops any fraction from the evaluated answer.
				returnValue.setAnswer((int) answer.doubleValue());
				
				return returnValue;
			}
		}
		
		// Reached only for MAX and SUPERMAX, because every other level returns from inside the
		// loop once an answer is not negative.
		return createValidEquation(level, operator);
	}
 	
 	/**
 	 * Picks ADD, SUBTRACT, MULTIPLY or DIVIDE with equal chance; MIX is never returned and the
 	 * default case cannot be hit since randomInt(1, 4) stays in range.
 	 */
 	public static final Operator randomOperator() {
 		Operator operator = Operator.ADD;
 		int opType = randomInt(1,4);
 		
   		switch (opType) {
		case 1:
			operator = Operator.ADD;
			break;
		case 2:
			operator = Operator.SUBTRACT;
			break;
		case 3:
			operator = Operator.MULTIPLY;
			break;
		case 4:
			operator = Operator.DIVIDE;
			break;
		default:
			
		}
   		
   		return operator;
 	}
	
	
	
	/**
	 * Changes only equations at 0 or 100 percent, where any operands give a whole answer: their
	 * point becomes a square pair (rv, rv) with rv 2 at MIN, 2 to 4 at MID, 3 to 5 at MAX and 3 to
	 * 6 at SUPERMAX. The same object is changed and returned, and other percentages pass through
	 * untouched.
	 */
	private static final PercentageEquation prettify(PercentageEquation pe, GameLevel level) {
		
		int defaultValue = 2;
		
		int minValue = defaultValue;
		int maxValue = defaultValue;
		
		// making it a bit prettier.
 		if (pe.getPercent() == 100 || pe.getPercent() == 0) {
			
			int rv = defaultValue;
			
			if (level == GameLevel.MID) {
				minValue = 2;
				maxValue = 4;
				rv = randomInt(minValue, maxValue);
			}
			else if (level == GameLevel.MAX) {
				minValue = 3;
				maxValue = 5;
				rv = randomInt(minValue, maxValue);
			}
			else if(level == GameLevel.SUPERMAX) {
				minValue = 3;
				maxValue = 6;
				rv = randomInt(minValue, maxValue);
			}
 			
			pe.setPoint(new Point(rv, rv));
		}
		
		return pe;
	}
	
	/**
	 * Builds a puzzle of 4, 5, 6 or 7 solution numbers by level, any other level taking 7, meant
	 * to add up to 100, plus distinct distractors from 1 to 99 so the two lists total 25 numbers.
	 */
	public static final SumDownHolder createSumDownProblem(GameLevel level) {
		
		int count = 7;
		
		// Every branch below replaces this array; the final else keeps count at its default 7,
		// matching its 7 slots.
		int[]nums = {0, 0, 0, 0, 0, 0, 0};
				
		if (level == GameLevel.MIN) {
			nums = new int[4];
			count = 4;
		}
		else if (level == GameLevel.MID) {
			nums = new int[5];
			count = 5;
			
		}
		else if (level == GameLevel.MAX) {
			nums = new int[6];
			count = 6;
			
		}
		else {
			nums = new int[7];
			
		}
		
 		int attemptCount = 0;
 		int index = 0;
 		
 		
 		// Fills the slots round-robin, each draw overwriting the slot's old value, until the array
 		// sums to exactly 100. Each draw lies in 2 to 100/k with k from 1 to 5, so its upper bound
 		// is 100, 50, 33, 25 or 20. The loop stops after its 1001st draw at the latest, and the
 		// numbers returned may then not add up to 100.
 		while (sumArray(nums) != 100) {
 			attemptCount += 1;
 			int rv = randomInt(2, 100/randomInt(1,5));
 			nums[index] = rv;
 			if (attemptCount > 1000) {
 				break;
 			}
 			index++;
 			
 			if (index == count) {
 				index = 0;
 			}
 			
 		}
 		
 		ArrayList<Integer>randomNumbers = new ArrayList<Integer>(5);
 		
 		// Needs 25 - nums.length distractors, e.g. 21 at MIN and 18 at SUPERMAX; uniqueness is
 		// checked only within this list, and the 99 candidates always outnumber the need, so the
 		// loop ends.
 		while(randomNumbers.size() < (25 - nums.length)){
 			Integer r = randomInt(1, 99);
 			if (!randomNumbers.contains(r)) {
 				randomNumbers.add(r);
 			}
 		}
 		
 		ArrayList<Integer>list = new ArrayList<Integer>(5);
		for (int i=0; i<nums.length; i++) {
			list.add(nums[i]);
		}
		
		return new SumDownHolder(list, randomNumbers);
		
	}
	
	/**
	 * Reduces numerator/denominator by their gcd, e.g. (6, 8) becomes 3/4. With both zero the gcd
	 * is 0 and the long division throws ArithmeticException.
	 */
	public static final Fraction createFraction(long numerator, long denominator) {
		
		long theGcd = gcd(numerator, denominator);
		
		// Dividing by a negative gcd moves the sign to the numerator: (6, -8) and (-6, 8) both end
		// as -3/4, while (-6, -8) gives 3/4 and (0, 5) gives 0/1.
		numerator = numerator/theGcd;
    	denominator = denominator/theGcd;
    	
    	return new Fraction(numerator, denominator);	
	}
	
	/**
	 * Turns Double.toString output such as "11.0" into "11" by cutting at the first ".0" when the
	 * text ends in 0; "10.05" keeps its text because it ends in 5, and text without ".0", such as
	 * "2.5", is returned as printed.
	 */
	public static final String removeDotZeroes(double d) {
		String theFormattedNumber = Double.toString(d);
		final String zeroDecimals = ".0";
		
		Integer start = theFormattedNumber.indexOf(zeroDecimals);
		
		if (start < 0 || !theFormattedNumber.endsWith("0")) {
		}
		else {
			theFormattedNumber = theFormattedNumber.substring(0,start);
		}
		return theFormattedNumber;
	}
	
	
	
 	/**
 	 * Maps an operator to a two-placeholder template; MIX and any other value fall back to "D +
 	 * D".
 	 */
 	private static final String operatorTemplate(Operator operator) {
 		String t = "D + D";
 		
 		if (operator == Operator.ADD) {
 			t = "D + D";
 		}
 		else if (operator == Operator.SUBTRACT) {
 			t = "D - D";
 		}
 		else if (operator == Operator.DIVIDE) {
 			t = "D / D";
 		}
 		else if (operator == Operator.MULTIPLY) {
 			t = "D * D";
 		}	
 		
 		return t;
 		
 	}
 	
 	/**
 	 * Writes nv.x for the first D and nv.y for the second, copies any later D as a letter and
 	 * passes all other characters through, so "D * D * (50 /100)" with (3, 2) becomes "3 * 2 * (50
 	 * /100)".
 	 */
 	private static final String fillTemplate(String template, Point nv) {
 		StringBuffer buffer = new StringBuffer();
		char[] temp = template.toCharArray();
		
		int theLocation = 1;
		
		for (char t: temp) {

			if (t == 'D' && theLocation ==  1) {
				buffer.append(nv.x);
				theLocation += 1; 
			}
			else if (t == 'D' && theLocation == 2) {
				buffer.append(nv.y);
				theLocation +=1; 
				
			}
			else  {
				buffer.append(t);
			}
		}
		
		return buffer.toString();

 	}
 	
	/**
	 * Returns a value from 0 to stop with two decimals, redrawing while the text ends in ".00", so
	 * "4.00" is never returned but "4.10" can be. stop must be positive or
	 * IllegalArgumentException is thrown.
	 */
	public static final String formatRandomDecimal(Random random, int start, int stop, int fractionDigits) {
  		
		if (stop <= 0) { 
			throw new IllegalArgumentException("getRandomValue() error"); 
		}
 		
		
		String lastTwoDecimals = ".00";
		String result = "";

		while (lastTwoDecimals.equals(".00")) {
			double v = random.nextDouble() * stop;
			result = String.format("%.2f", v);
			lastTwoDecimals = result.substring(result.length()-3, result.length());
		}		
				
		return result;
	}
 	
	/**
	 * Tops numbers up with distinct random values from 0 to max until desiredSize is reached, then
	 * shuffles, so the caller's numbers end at random positions among the padding. Sizes and
	 * ranges are 4 up to 10 by default, 6 up to 20 at MID, 8 up to 100 at MAX and 11 up to 999 at
	 * SUPERMAX; a list already that long is only copied and shuffled.
	 */
	public static List padNumbers(GameLevel level, List numbers) {
 		
 		int desiredSize = 4;
 		int max = 10;
 		
 		if (level == GameLevel.MID) {
 			desiredSize = 6;
 			max = 20;
 		}
 		else if (level == GameLevel.MAX) {
 			desiredSize = 8;
 			max = 100;
 		}
 		else if (level == GameLevel.SUPERMAX) {
 			desiredSize = 11;
 			max = 999;
 		}
 		
 		List newList = new ArrayList(numbers.size() + desiredSize);
 		newList.addAll(numbers);
 		// Caps the draws at 600 so the loop ends even when new values are hard to find; the list
 		// may then stay shorter than desiredSize.
 		int safetyFactor = 0; 
 		int safetyMaxFactor = 600;
 		
 		
 		
 		while (newList.size() < desiredSize && safetyFactor < safetyMaxFactor) {
 			safetyFactor += 1;
 			Integer n = randomInt(0, max);
 			
 			if (!newList.contains(n)) {
 				newList.add(n);
 			}

 		}
 		
 		Collections.shuffle(newList);  
 		return newList;
	} 
	 
	/**
	 * Euclid's algorithm on Java remainders, whose sign follows the dividend, so the result can be
	 * negative: gcd(6, -8) steps through (-8, 6) and (6, -2) and returns -2. gcd(x, 0) returns x
	 * and gcd(0, 0) returns 0.
	 */
	private static long gcd(long a, long b) {
 
    	while (b != 0) {
            // Invariant: gcd(a,b) = gcd(b, a mod b)
            long c = b;
            b = a % c;
            a = c;
        }
    	
        return a;
	}
	
	
	
	/**
	 * Returns a point whose x is a dividend and y a divisor. A first draw of 4 gives x and y the
	 * same random value, so the quotient is 1; otherwise it samples pairs from rangeList until two
	 * different values divide evenly.
	 */
	private static Point randomFactorPair(int start, int stop) {
 		  		
  		Point p = new Point();
  		
  		// use one number if it is 4 and in range
 		int firstNumber = randomInt(start, stop);
  		// The two range tests always hold since randomInt keeps firstNumber in start to stop, so
  		// this branch is taken whenever the draw is 4, e.g. one time in 20 when start is 1 and
  		// stop is 20.
  		if (firstNumber == 4 && firstNumber >= start && firstNumber <= stop) {
 			p.x = randomInt(start, stop);
 			p.y = p.x;
 			
  		}
  		else {
 			ArrayList range = rangeList(start, stop);
  
 			int rangeStop = stop;
 			// rangeList excludes stop, so it holds stop - start values; this clamps the highest
 			// index, e.g. start 1 and stop 20 give 19 values and a highest index of 18.
 			rangeStop = (rangeStop > range.size()) ? (range.size() - 1) : rangeStop;
 			
 			
 			
 			int dividend = 1;
 			int divisor = 0;
 			
 			// the fail safe stop factor counter
 			int maxCount = 100;
 			
 			while(true) {
 				maxCount -= 1;
 				if (maxCount < 0) {
 					// give up and divide by one
 					divisor = 1;
 					break;
 				}
 				
 				// Indices run from start, not 0, so with start 1 the element at index 0 (value 1)
 				// is never picked and the drawn values are 2 to 19 for stop 20.
 				int dividendIndex = randomInt(start, rangeStop);
 				int divisorIndex = randomInt(start, rangeStop);
 				
 				dividend = (Integer)range.get(dividendIndex);
 				divisor = (Integer)range.get(divisorIndex);
 				
 				if (dividend == divisor) {
 					// they are the same, try again
 					continue;
 				}
 				
 				// E.g. 18 and 6 end the loop with 18 / 6 = 3, while 18 and 5 draw again.
 				if (dividend % divisor == 0) {
 					break;
 				}
 			}

 			p.x = dividend;
 			p.y = divisor;
  		}
  		
 		return p;
 		
	}
 	
	
	 

	
	
	/**
	 * Creates an equation, and makes sure that it is not a decimal number
	 * 
 	 * @param level - min, mid, max
	 * @param operator - the operator
	 * 
	 * @return Equation
	 */
	public static final Equation createValidEquation(GameLevel level, Operator operator) {
		
		Equation returnValue = new Equation();
		

		// The template is drawn once and kept between retries, so only its numbers change until
		// 5000 tries pass or parsing fails.
		String template = pickTemplate(level, operator);
		
		Double answer = 0d;
		String expression = "";
		int maxRetryCount = 5000;
		int tryCount = 0;
		int lastNum = 0;
		
		// Retries until the answer is whole. After 5000 tries a new template is picked and a
		// second counter starts. About 1000 iterations later the loop exits before building
		// another expression, so the last evaluated one is returned even if its answer was not
		// whole, and it is then truncated.
		while (true) {
			
			tryCount += 1;
			 
			if (tryCount > maxRetryCount) {
				
				tryCount = 0;
				template = pickTemplate(level, operator);
				
				if (lastNum == 0) {
					lastNum = 1;
				}	
	
			}
			if (lastNum > 0) {
				lastNum++;
				
				if (lastNum > 1000) {
					break;
				}
				
			}
			
			StringBuffer buffer = new StringBuffer();
			char[] temp = template.toCharArray();
 			
			for (char t: temp) {
				if (t == 'D') {
 					// Each D becomes its own random number from 0 to 10, so "D / D" can yield "10
 					// / 0" and a "D2" in a template becomes e.g. "72" or "102".
 					buffer.append(randomInt(0,10));
				}
				else  {
					buffer.append(t);
				}
			}
			
 			expression = buffer.toString();
			
			Expression exp = null;

			try {
				exp = ApplyCompat.parse(expression);
			}
			catch (Exception e) {
				
				// A template the parser rejects is swapped for a new one, and the pass counts
				// toward tryCount like any other.
				template = pickTemplate(level, operator);
				
				e.printStackTrace();
				continue;
			}
			Variables parent = new Variables(false);
			
  			// An empty Variables is passed, so no names are bound for this evaluation.
  			answer = exp.evaluate(parent, null);
 			
       		// Comparing with Math.round rejects any fraction; if the evaluator returns NaN or an
       		// infinity, Math.round maps those to 0 or a long bound, so the test fails and another
       		// expression is tried.
       		if (answer == Math.round(answer)) {
				// ok, we found "acceptable answer", nice
				break;
			}
		}
		
		
		returnValue.setText(expression);
		// Unlike createEquation, negative answers such as 3 - 7 = -4 are kept; the int cast
		// truncates any fraction left after the retry cap.
		returnValue.setAnswer((int)(answer.doubleValue()));
		
		return returnValue;
	}
 	
  	
	/**
	 * Returns DECIMAL or WHOLE from isDecimal, EVEN or ODD for whole values only, NEGATIVE or
	 * POSITIVE by sign, and ZERO when the value rounds to 0. So 0.3 gives DECIMAL, POSITIVE and
	 * ZERO, -3.0 gives WHOLE, ODD and NEGATIVE, and 0.0 gives WHOLE, EVEN and ZERO.
	 */
	public static final ArrayList getNumberProperties(double d) {
		ArrayList returnValue = new ArrayList();

		
		if (isDecimal(d)) {
			returnValue.add(NumberProperty.DECIMAL);
		} 
		else {
			returnValue.add(NumberProperty.WHOLE);
		}
  
		
		if (!isDecimal(d)) {
			// The double remainder keeps the sign, so -3 leaves -1 and still lands in ODD.
			if ((d % 2) == 0) {
				returnValue.add(NumberProperty.EVEN);
			}
			else {
				returnValue.add(NumberProperty.ODD);
				
			}
		}
		
		if (d < 0) {
			returnValue.add(NumberProperty.NEGATIVE);
		}
		
		if (d > 0) {
			returnValue.add(NumberProperty.POSITIVE);
		}
		
		if (Math.round(d) == 0) {
			returnValue.add(NumberProperty.ZERO);
		}
		
		
		
		return returnValue;
	}
  	
 	
 	/**
 	 * Returns up to 3 values from 0 to 10 by default, 4 up to 20 at MID, 5 up to 100 at MAX or 7
 	 * up to 999 at SUPERMAX. The first value is added unchecked and later draws must be new; after
 	 * 600 draws the list is returned as it stands, possibly shorter.
 	 */
 	public static final List randomNumberList(GameLevel level) {
 		
 		int numbers = 3;
 		int max = 10;
 		
 		if (level == GameLevel.MID) {
 			numbers = 4;
 			max = 20;
 		}
 		else if (level == GameLevel.MAX) {
 			numbers = 5;
 			max = 100;
 		}
 		else if (level == GameLevel.SUPERMAX) {
 			numbers = 7;
 			max = 999;
 		}
 		
 		List list = new ArrayList<Integer>(numbers);
 		list.add(randomInt(0, max));
 		int safetyFactor = 0;
 		int safetyMaxFactor = 600;
 		
 		while (list.size() < numbers && safetyFactor < safetyMaxFactor) {
 			safetyFactor += 1;
 			Integer n = randomInt(0, max);
 			if (!list.contains(n)) {
 				list.add(n);
 			}

 		}
 		
 		return list;
 		
 	}
 	
	/**
	 * Same shape as the sum-down puzzle with a level target: 4 numbers for 20 at MIN, 5 for 40 at
	 * MID, 6 for 100 at MAX and 7 for 400 otherwise, plus 1 to 4 distinct known numbers from 1 to
	 * target - 1. The target travels on in the holder.
	 */
	public static final SumHundredHolder createSumHundredProblem(GameLevel level) {
 		ArrayList<Integer>solutionNumbers = null;
 
		int count = 4;
		int target = 50;
		
 		int[]numbers = {0, 0, 0, 0, 0, 0, 0};
 		
 		if (level == GameLevel.MIN) {
 			numbers = new int[4];
 			target = 20;
 			count = 4;
 		}
 		else if (level == GameLevel.MID) {
 			numbers = new int[5];
 			target = 40;
 			count = 5;
 		}
 		else if (level == GameLevel.MAX) {
 			numbers = new int[6];
 			target = 100;
 			count = 6;
 		}
 		else {
 			numbers = new int[7];
 			target = 400;
 			count = 7;
 		}
  		
 		int attemptCount = 0;
 		int index = 0;
 		
 		
 		// Same round-robin fill as the sum-down problem, against the level's target. target / 5
 		// must stay at least 2 for randomInt's range, so a target below 10 would throw.
 		while (sumArray(numbers) != target) {
 			attemptCount += 1;
 			// The same 1001-draw cap applies, so the numbers may miss the target; at MIN a k of 5
 			// narrows the draw to 2 to 20/5, that is 2 to 4.
 			int rv = randomInt(2, target/randomInt(1,5));
 			numbers[index] = rv;
 			if (attemptCount > 1000) {
 				break;
 			}
 			index++;
 			
 			if (index == count) {
 				index = 0;
 			}
 			
 		}
 		
 		ArrayList<Integer>knownNumbers = new ArrayList<Integer>(5);
 		
		// Reuses count for the known numbers: 1 at MIN, 2 at MID, 3 at MAX and 4 for any other
		// level.
		count = level == GameLevel.MIN ? 1 : level == GameLevel.MID ? 2 : level == GameLevel.MAX ? 3: 4;
		
		int i=0;
		// There is no attempt cap. This ends only because the target - 1 candidates outnumber
		// count: 19 against 1 at MIN, 399 against 4 otherwise.
		while (i<count) {
			// Known numbers are checked only against each other, not against the solution numbers.
			Integer n = randomInt(1, target-1);
			if (!knownNumbers.contains(n)) {
				knownNumbers.add(n);
				i++;
			}
		}
		
		
 		solutionNumbers = new ArrayList<Integer>(5);
		for (int j=0; j<numbers.length; j++) {
			solutionNumbers.add(numbers[j]);  
		}
  
 		return new SumHundredHolder(solutionNumbers, knownNumbers, target);
 		
 	}
	
  	
  	/**
  	 * Returns the plain two-operand form at MIN and MID, a random entry from a per-operator list
  	 * at MAX, and for any other level a random entry from one mixed list that ignores the
  	 * operator. Entries may carry fixed numbers, such as "D + 100 - 100", and an entry listed
  	 * twice, such as "D + D + -D", is twice as likely.
  	 */
  	private static final String pickTemplate(GameLevel level, Operator operator) {
 		
  		String returnValue = operatorTemplate(operator);
  		
  		// MIX has no case here, so at MIN and MID it keeps the "D + D" from operatorTemplate.
  		if (level == GameLevel.MIN || level == GameLevel.MID) {
			
			switch (operator) {
			case ADD:
				returnValue = "D + D";
				break;
			case SUBTRACT:
				returnValue = "D - D";
				break;
			case DIVIDE:
				returnValue = "D / D";
				break;
			case MULTIPLY:
				returnValue = "D * D";
				break;
			}
					
		}
		else if (level == GameLevel.MAX) {
						
			ArrayList<String>theList = new ArrayList<String>();

			switch (operator) {
			case ADD:
				theList.add("D+D + D+D");
				theList.add("+D +D +(+D + D) +D");
				theList.add("D + D ");
				theList.add("D + D + D + D");
				theList.add("D + D + (D) + D");
				theList.add("D + D + -D");
				theList.add("D + D*D +D");
				theList.add("D+D + D");
				theList.add("D + D+D");
				theList.add("D + D + -D");
				theList.add("-D + D + D");
				theList.add("D + 100 - 100");
				theList.add("+D - D - D");
				theList.add("D --D + D");
				theList.add("D + D + (-D-D)");
				theList.add("-D + D + (-D+D)");
				theList.add("D + D + (D + D) - D");
				theList.add("(D + D)+D");
				theList.add("D + D + (+D)");
				theList.add("D + D");
				theList.add("D + D -D");
				theList.add("D + 0 + 0 + -D");
				// Uniform pick over the list indices, 0 to size - 1.
				returnValue = theList.get(randomInt(0, theList.size()-1));
				break;
			case DIVIDE:
				theList.add("D-D / D-D");
				theList.add("-D *(-D - D) /-D");
				theList.add("(D - D )*0/D ");
				theList.add("(2 * (D - D))/D");
				theList.add("D / D * (-D) / D");
				theList.add("D * (-D *0/D) *D");
				theList.add("(D - D)/D +(-D+D)");
				theList.add("D + D/D * D");
				theList.add("D / D-D");
				theList.add("D / D + -D");
				theList.add("-D / D - D");
				theList.add("(-100 + 100 / D ) + 1");
				theList.add("+D / D - D");
				theList.add("0 --D / D+D");
				theList.add("(D + D) / (-D - (D-D))");
				theList.add("D/D/D");
				theList.add("D / D + (D - D) / D");
				theList.add("(D - D)/-D");
				theList.add("D -- D / (-D)");
				theList.add("-D / +D");
				theList.add("D / D -D");
				theList.add("D / ((0 + 0) + -D)");
				returnValue = theList.get(randomInt(0, theList.size()-1));
				break;
			case SUBTRACT:
				theList.add("D-D - D-D");
				theList.add("-D -D +(-D - D) -D");
				theList.add("D - D ");
				theList.add("D - D + D - D");
				theList.add("D - D - (-D) - D");
				theList.add("D - D + -D");
				theList.add("D - D*D -D");
				theList.add("D-D - D");
				theList.add("D - D-D");
				theList.add("D - D + -D");
				theList.add("-D - D - D");
				theList.add("D - -100 + 100");
				theList.add("+D - D - D");
				theList.add("D --D - D");
				theList.add("(D + D) - (-D - (D-D))");
				theList.add("-D - D - (-D+D)");
				theList.add("D - D + (D - D) - D");
				theList.add("(D - D)+D");
				theList.add("D -- D + (-D)");
				theList.add("D - D - (D -(D-D))");
				theList.add("D - D -D");
				theList.add("D - 0 + 0 + -D");
				returnValue = theList.get(randomInt(0, theList.size()-1));
				break;
			case MULTIPLY:
				theList.add("D-D * D-D");
				theList.add("-D -D *(-D - D) -D");
				theList.add("(D - D )*0 ");
				theList.add("D - D * D - D");
				theList.add("D - D * (-D) * D");
				theList.add("D * (-D *0) *D");
				theList.add("D - D*D -D");
				theList.add("D-D * D");
				theList.add("D * D-D");
				theList.add("D * D + -D");
				theList.add("-D * D - D");
				theList.add("D * (-100 + 100)");
				theList.add("+D * D - D");
				theList.add("0 --D * D");
				theList.add("(D + D) * (-D - (D-D))");
				theList.add("-D - D * (-D+D)");
				theList.add("D * D + (D - D) - D");
				theList.add("(D - D)*D");
				theList.add("D -- D * (-D)");
				theList.add("-D * D");
				theList.add("D * D -D");
				theList.add("D * 0 + 0 + -D");
				theList.add("D * (((((D*(D+D))))-1))");
				returnValue = theList.get(randomInt(0, theList.size()-1));
				break;
			case MIX: 
				theList.add("D/D + D/D");
				theList.add("D/D - D/D");
				theList.add("D/D * D/D");
				theList.add("D - D/D");
				theList.add("D - D+D");
				theList.add("D - D/(-D)");
				theList.add("D - D*D");
				theList.add("D/D + D");
				theList.add("D + D+D");
				theList.add("D - D + D");
				theList.add("D + D - D");
				theList.add("D * D + D");
				theList.add("D * D - D");
				theList.add("D - (D * D)");
				theList.add("D + D + D*D");
				theList.add("D --D - D");
				theList.add("D + D/D");
				theList.add("D + D+D");
				theList.add("D + D/(+D)");
				theList.add("D + D*D");
				theList.add("D * D -D");
				theList.add("D * -D");
				theList.add("D + D*(+D)");
				theList.add("D - D + D");
				theList.add("-D + D/D");
				theList.add("D + D+D");
				theList.add("D + D/(+D)");
				theList.add("D + D*D");
				theList.add("D / D*D");
				theList.add("D / D+D");
				returnValue = theList.get(randomInt(0, theList.size()-1));
				break;
			}
			
		}
		else {
 			
			ArrayList<String>theList = new ArrayList<String>();
			theList.add("((D*D)/-D*0) + D + D/D");
			theList.add("+D");
			theList.add("-1*(D*-1)");
			theList.add("(D+D)/(D-D) * D");
			theList.add("D - (-D-D) -- D");
			theList.add("D - (-D+D) - D");						
			theList.add("-D * D * (-D/D)");
			theList.add("(D-D) + (D+D)/D ");
			theList.add("D-D/D* D-D");
			theList.add("D + D-D/D");
	 		theList.add("(D+D-D)/D");
			theList.add("-D+D--D+-D");
			
			theList.add("(D/D-(-D/-D))/D");
			theList.add("-D-+D+-D");
			theList.add("-D+(D/D)/((D-D*D)/D-D)");
			theList.add("-D+D--D+(-D-D+-D)+-D");
			theList.add("D/D*(((D/D)+1*(D/D))/D)");
			theList.add("-D+D-+D-D--D*D+D");
			theList.add("(D+D*D/D-D)/D");
			theList.add("D-D/D*D-D");
			theList.add("D+D+D-0+D+D-D+D+D-D");
			theList.add("(D*(D*(D*-D)-D)*D-D)");
			theList.add("((D+(D*D))+(D-2))");
			// "D2" here becomes one random number followed by 2, e.g. 7 gives "72".
			theList.add("(D*(0*(D*-1)-D2)*D-D)");
			theList.add("D/D-D");
			theList.add("-D-(-D-(1+(D*1)))");
			theList.add("D-D/D* D-D");
			theList.add("-D/(-D)* D+D");
			theList.add("D-D*(D/D)- D-D");
			theList.add("D- D *(-1*D/D)");
			theList.add("(-1*D/D)");
			theList.add("D+D*D-D+D/D-D");
			theList.add("-D-(-D+-D)+D/D+D");
			theList.add("-D-((-D+-D)+D)/D+D");
			theList.add("(-D-(-D+-D))+D/D+D");
			theList.add("(D+D+D)*0+(D+D-D+D+D)*0-D");
			theList.add("(D * D - D)*2");
			theList.add("(((1.0+D)-D)+((1.0+D)-D))");
			theList.add("((D-D)+D)");
			theList.add("D * ((D*D) * ((D*0)/D))/D/D/(D*(D/(D*D)))*0");
			theList.add("D/D*D/D");
			theList.add("D / D*(D+D) ");
			

			returnValue = theList.get(randomInt(0, theList.size()-1));
					 
		}
  		
		return returnValue;
	}
  	
  	
	/**
	 * Lists start up to but not including stop, e.g. (1, 5) gives 1, 2, 3, 4; equal bounds give an
	 * empty list, and stop below start makes the capacity negative, which ArrayList rejects with
	 * IllegalArgumentException.
	 */
	private static ArrayList rangeList(int start, int stop) {
 		ArrayList list = new ArrayList<Integer>(stop-start);
 		
 		while(start < stop) {
 			list.add(start);
 			start++;
 		}
 		
 		return list;
 		
	}
 
 	
	/**
	 * True when the value equals its rounding and String.valueOf shows only zeros after the dot:
	 * 3.0 prints "3.0" and passes, 2.5 fails the first test. A whole value printed in exponent
	 * form, such as 1.0E20, leaves "0E20" after the dot and returns false.
	 */
	private static boolean isIntegerValue(double value) {
 		
  		boolean returnValue = false;
 		
 		try {
 			if (value == Math.round(value)) {
 				String str = String.valueOf(value);
 				int i = str.lastIndexOf('.');
 				if (i != -1) {
 					String decimals = str.substring(++i,str.length());
 					char[]t = decimals.toCharArray();
 					for (char digit: t) {
 						if (digit != '0') {
 							return false;
 						}
 					}
 					return true;
 				}
 				else {
 					return true;
 				}
 			}
 		}
 		catch (Exception e) {
 		}
 		
 		return returnValue;
	}
	
	
	
	
	
 	
 	/**
 	 * Stores the chosen percentage as both answer and percent and the operand pair as the point.
 	 * MIN and MID only pick a percentage and point and leave the text empty; other levels build "D
 	 * * D * (p /100)" and evaluate it until the product is whole before storing the text. Every
 	 * path ends in prettify.
 	 */
 	public static final PercentageEquation createPercentageEquation(GameLevel level) {
	 		
 		int percentageToUse = 50;
  
 		ArrayList oneOners = new ArrayList(3);
 		// (2, 2) has product 4, so 25 or 75 percent of it gives 1 or 3.
 		oneOners.add(new Point(2, 2));
 		
 		ArrayList randomAlso = new ArrayList(4);
 		// Products 6, 2, 2 and 4 are all even, so any of these points gives a whole half.
 		randomAlso.add(new Point(3, 2));
 		randomAlso.add(new Point(1, 2));
 		randomAlso.add(new Point(2, 1));
 		randomAlso.addAll(oneOners);
 		
 		
 		
 		Point p = new Point();
 		
 		PercentageEquation pe = new PercentageEquation();
 		
 		if (level == GameLevel.MIN) {
 			int index = randomInt(0, minPercentages.length-1);
 			percentageToUse = minPercentages[index];
 			p = (Point) oneOners.get(0);
 		}
 		else if (level == GameLevel.MID) {
 			int index = randomInt(0, midPercentages.length-1);
 			percentageToUse = midPercentages[index];
 			if (percentageToUse == 25 || percentageToUse == 75) {
 				int pointIndex = randomInt(0, oneOners.size()-1);
 				// oneOners holds only (2, 2), so this always yields that point.
 				p = (Point) oneOners.get(0);
 			}
 			else {
 				int pointIndex = randomInt(0, randomAlso.size()-1);
 				p = (Point) randomAlso.get(pointIndex);
 			}
 		}
 		else {
 			// get random percentage to use
 			int safeIndex = percentValues.length;
 			int index = randomInt(0, safeIndex-1);
 			percentageToUse = percentValues[index];
 			// The percentage stays fixed across passes; only percentages other than 25, 50 and 75
 			// draw new operands each pass, both from 2 to 6. E.g. 10 percent needs a product
 			// divisible by 10, such as 2 and 5, while 0 and 100 percent succeed on the first pass.
 			while (true) {
 			
 	 			// if percentageToUse is 25, 50 or 75, find an optimal number to start with
 	 			
 	 			boolean gotPointReady = false;
	 			
	 			if (percentageToUse == 25 || percentageToUse == 75) {
	 				p = (Point) oneOners.get(0);
	 				gotPointReady = true;
	 			}
	 			else if (percentageToUse == 50) {
	 				
	 				int pointIndex = randomInt(0, randomAlso.size()-1);
					p = (Point) randomAlso.get(pointIndex);
	
					gotPointReady = true;
	 			}
	 			
	 			String template = "D * D * (" + percentageToUse + " /100)";

	 			if (!gotPointReady) {
	 				// Writes into p, which here is the fresh Point made above, not a shared entry
	 				// of oneOners or randomAlso.
	 				p.x = randomInt(2, 6);
		 			p.y = randomInt(2, 6);
	 			}
	 					 			
	 			String finalExpression = fillTemplate(template, p);
	 			
	 			Expression exp = ApplyCompat.parse(finalExpression);
	 			double answer = exp.evaluate(null, null);
	 			
	    		if (isIntegerValue(answer)) {
	    			// that is what we wanted, nice
	    			pe.setPoint(p);
	    			pe.setText(finalExpression);
	    			// The stored answer is the percentage itself, not the evaluated product.
	    			pe.setAnswer(percentageToUse);
	    			pe.setPercent(percentageToUse);
	    			
	    			return prettify(pe, level);
	    		}
  			}
 		
 		}
 		
 		// Reached only by MIN and MID.
 		pe.setPoint(p);
		pe.setText("");
		pe.setAnswer(percentageToUse);
		pe.setPercent(percentageToUse);
 		
 		return prettify(pe, level);
 		
	}
 	
	 
	/**
	 * Any dot left after removeDotZeroes counts as a fraction, so 11.0 is whole and 11.25 is
	 * decimal.
	 */
	private static boolean isDecimal(double d) {
		
  		
		// converts 11.0 => "11"  and 11.2345 => "11.2345"
		String num = removeDotZeroes(d);
		int i = num.indexOf('.');
		
		return (i >= 0) ? true : false;
	}
	
 	
 	/**
 	 * Builds a run of consecutive numbers at MIN and MID, 5 to 10 values from 0 to 100 at MAX, and
 	 * 2 to 7 equation-backed values at SUPERMAX. A null level throws NullPointerException at the
 	 * switch.
 	 */
 	public static final ArrayList createSolutionValues(GameLevel level) {
 		ArrayList returnValue = new ArrayList();
 	
		switch (level) {
		case MIN:
			
			// start first holds the run length L from 2 to 4 and stop the first value from 1 to 10
			// - L; after the swap the loop adds L values from that first value, e.g. L 3 and first
			// value 5 give 5, 6, 7.
			int start = randomInt(2, 4);
			int stop = randomInt(1, 10-start);
			
			int length = start;
			start = stop;
			stop = start + length;
			
			if ((stop-start) > 4) {
				stop--;
			}
			
			while (start < stop) {
				returnValue.add(new SolutionValueImpl(start));
				start++;
			}
			
			break;
			
		case MID:
			 
			start = randomInt(2, 4);
			// The same swap with the first value from 1 to 20 - L, but this loop includes stop,
			// giving L + 1 values, e.g. L 3 and 17 give 17 to 20.
			stop = randomInt(1, 20-start);
			
			length = start;
			start = stop;
			stop = start + length;
			
			if ((stop-start) > 4) {
				stop--;
			}
			
			while (start <= stop) {
				returnValue.add(new SolutionValueImpl(start));
				start++;
			}
		  
			break;
		case MAX:
			
			int numValues = randomInt(5, 10);
			int value = 0;
			int counter = 1;
			while(counter <= numValues) {
				value = randomInt(0, 100);
				// Only redraws after a match can turn negative, with a 1 in 5 chance from
				// randomInt(0, 4) == 4; the first draw of each value is always 0 to 100.
				while (containsValue(returnValue, value)) {
					value = randomInt(0, 100);
					if (randomInt(0, 4) == 4) {
						// occasionally make the value negative
						value = -value;
					}
				}
				
				returnValue.add(new SolutionValueImpl(value));
				counter++;
			}
			break;
		case SUPERMAX:
			
			numValues = randomInt(2, 7);
 			Equation equation = null;
			
			int answer = 0;
			counter = 1;
			while (counter <= numValues) {
				
				// Each entry wraps a MIN-level equation from createValidEquation with a random
				// basic operator, whose text is one of the plain "D op D" forms with numbers 0 to
				// 10.
				equation = createValidEquation(GameLevel.MIN, randomOperator());
				answer = equation.getAnswer();
				
				// Duplicates are redrawn with MIX, which at MIN maps to "D + D" in pickTemplate.
				// The check compares the answer with getValue() of the stored entries.
				while (containsValue(returnValue, answer)) {
					equation = createValidEquation(GameLevel.MIN, Operator.MIX);
					answer = equation.getAnswer();
				}
				
				
				returnValue.add(new ComplexSolutionValueImpl(equation));
				
				counter++;
			}
			break;
		}
		
 		return returnValue;
 	}
 	
	
	
	
}

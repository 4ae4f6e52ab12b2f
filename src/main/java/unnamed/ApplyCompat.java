package unnamed;

import android.app.Activity;
import android.graphics.Point;
import android.os.Build;

import net.objecthunter.exp4j.ExpressionBuilder;
import net.objecthunter.exp4j.operator.Operator;

/**
 * Static helpers: SharedPreferences apply() support, the display size and arithmetic parsing.
 */
public class ApplyCompat {

	private ApplyCompat() {
	}

	/**
	 * SharedPreferences.Editor.apply() exists from API 9 on; below that callers use commit().
	 */
	public static boolean supportsApply() {
		return Build.VERSION.SDK_INT >= 9;
	}

	/**
	 * Size of the default display in px, x the width and y the height.
	 */
	public static Point getDisplaySize(final Activity activity) {
		final Point size = new Point();
		activity.getWindowManager().getDefaultDisplay().getSize(size);
		return size;
	}

	/**
	 * Parses + - * / with parentheses and unary signs, e.g. "8 --3" or "2 * -7". Division follows
	 * IEEE rules (x/0 gives Infinity or -Infinity, 0/0 gives NaN) instead of throwing. Malformed
	 * input throws an unchecked exception.
	 */
	public static Expression parse(final String expression) {
		final Operator division = new Operator("/", 2, true, Operator.PRECEDENCE_DIVISION) {
			@Override
			public double apply(final double... args) {
				return args[0] / args[1];
			}
		};
		return new Expression(new ExpressionBuilder(expression).operator(division).build());
	}
}

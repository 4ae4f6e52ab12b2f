package unnamed;

/**
 * A parsed arithmetic expression, made by ApplyCompat.parse(String).
 */
public class Expression {

	private final net.objecthunter.exp4j.Expression expression;

	Expression(final net.objecthunter.exp4j.Expression expression) {
		this.expression = expression;
	}

	/**
	 * Neither argument is read, since the expressions hold no names; both may be null.
	 */
	public double evaluate(final Variables variables, final Variables unused) {
		return this.expression.evaluate();
	}
}

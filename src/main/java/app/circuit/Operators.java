/*
 * Holds the two logical operator tokens, && and ||, for subclasses.
 */
package app.circuit;

public abstract class Operators {
	protected static final String[] logicalOperators = new String[]{"&&", "||"};
}

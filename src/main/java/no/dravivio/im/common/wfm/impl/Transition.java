package no.dravivio.im.common.wfm.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import no.dravivio.common.msg.ApplicationException;

/**
 * The Transition class. A transition leads from one workflow activity to another. It may have a
 * condition, or be the default transition of its from activity.
 * <p>
 * <b>Conditions:</b><br>
 * A condition is an expression over workflow variables, for example
 * <code>SelectedTask == UNI &amp;&amp; (FEATURE == 'yes' || BridgeMode != 1)</code>.
 * <ul>
 *  <li>A name (letters, digits, '_', '.' and ':') is a variable: the engine resolves it to the
 *  string value of the model attribute with that id.</li>
 *  <li>'text', "text" and numbers are literal values.</li>
 *  <li>Comparisons: == (or =), !=, &lt;, &lt;=, &gt;, &gt;=. Values that are both numbers are
 *  compared as numbers, other values as strings.</li>
 *  <li>A value alone is true when it is "yes" or "true".</li>
 *  <li>!, &amp;&amp;, || and parentheses combine conditions.</li>
 * </ul>
 */
public class Transition {

	/** The transition id. */
	private String id;

	/** The transition name. */
	private String name;

	/** The id of the activity the transition leads from. */
	private String fromActId;

	/** The id of the activity the transition leads to. */
	private String toActId;

	/** The condition expression, or null. */
	private String condition = null;

	/** The tokens of the condition, or null when there is no condition. */
	private List tokens = null;

	/** Specifies whether this is the default transition of its from activity. */
	private boolean isDefault = false;

	/**
	 * Creates a transition.
	 *
	 * @param id the transition id
	 * @param name the transition name
	 * @param fromActId the id of the activity the transition leads from
	 * @param toActId the id of the activity the transition leads to
	 */
	public Transition(String id, String name, String fromActId, String toActId) {
		this.id = id;
		this.name = name;
		this.fromActId = fromActId;
		this.toActId = toActId;
	}

	/**
	 * Gets the id of the activity the transition leads from.
	 *
	 * @return the activity id
	 */
	public String getFromActivityId() {
		return fromActId;
	}

	/**
	 * Gets the id of the activity the transition leads to.
	 *
	 * @return the activity id
	 */
	public String getToActivityId() {
		return toActId;
	}

	/**
	 * Gets the condition.
	 *
	 * @return the condition expression, or null if the transition has none
	 */
	public String getCondition() {
		return condition;
	}

	/**
	 * Sets the condition. The expression is checked here, so a faulty workflow definition fails
	 * when it is loaded.
	 *
	 * @param condition the condition expression
	 */
	public void setCondition(String condition) {
		String expr = condition != null ? condition.trim() : null;
		// A null, empty or blank condition clears both fields, so the transition has no condition
		// and evaluateCondition returns true.
		if (expr == null || expr.length() == 0) {
			this.condition = null;
			this.tokens = null;
		} else {
			// Tokenizing and checking run before any field is set, so a bad expression throws
			// ApplicationException and the previous condition stays.
			List t = tokenize(expr);
			// Parses once without values to check the syntax.
			new Evaluator(t, null).parse();
			this.condition = expr;
			this.tokens = t;
		}
	}

	/**
	 * Checks if this is the default transition of its from activity.
	 *
	 * @return true, if default
	 */
	public boolean isDefault() {
		return isDefault;
	}

	/**
	 * Sets whether this is the default transition of its from activity.
	 *
	 * @param isDefault true, if default
	 */
	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	/**
	 * Gets the variables of the condition, each once, in the order they first appear.
	 *
	 * @return the variable names; empty if there is no condition
	 */
	public List getConditionVariables() {
		List vars = new ArrayList();
		if (tokens != null) {
			for (int i = 0; i < tokens.size(); i++) {
				Token t = (Token) tokens.get(i);
				// Literals are never listed, even quoted ones that look like names. "A == B || A
				// != 'C'" gives [A, B].
				if (t.type == Token.VARIABLE && !vars.contains(t.text)) {
					vars.add(t.text);
				}
			}
		}
		return vars;
	}

	/**
	 * Evaluates the condition.
	 *
	 * @param vars the string value of every condition variable, keyed by variable name
	 * @return the value of the condition; true if there is no condition
	 */
	public boolean evaluateCondition(Map vars) {
		if (tokens == null) {
			return true;
		}
		// A new Evaluator is made on each call because it keeps its own position. The shared token
		// list is only read, so repeated calls need no reset.
		return new Evaluator(tokens, vars).parse();
	}

	/**
	 * Prints out the transition.
	 *
	 * @return the string
	 */
	public String toString() {
		return "Transition[" + id + "," + name + "," + fromActId + "->" + toActId
				+ (isDefault ? ",DEFAULT" : "") + (condition != null ? ",[" + condition + "]" : "")
				+ "]";
	}

	/**
	 * A token of a condition expression.
	 */
	private static class Token {
		static final int VARIABLE = 0;
		static final int LITERAL = 1;
		static final int OPERATOR = 2;

		final int type;
		final String text;

		Token(int type, String text) {
			this.type = type;
			this.text = text;
		}
	}

	private static boolean isNameChar(char c) {
		// '.' and ':' are name characters, so ids such as "a.b:c" form a single variable.
		return Character.isLetterOrDigit(c) || c == '_' || c == '.' || c == ':';
	}

	/**
	 * Splits a condition expression into tokens.
	 */
	private static List tokenize(String expr) {
		List res = new ArrayList();
		int i = 0;
		int len = expr.length();
		while (i < len) {
			char c = expr.charAt(i);
			if (Character.isWhitespace(c)) {
				i++;
			} else if (c == '\'' || c == '"') {
				// Text ends at the next quote of the same kind, and there is no escape. The other
				// kind of quote may appear inside, as in 'say "x"'.
				int end = expr.indexOf(c, i + 1);
				if (end == -1) {
					throw new ApplicationException("Unterminated text in condition: " + expr);
				}
				res.add(new Token(Token.LITERAL, expr.substring(i + 1, end)));
				i = end + 1;
			} else if (Character.isDigit(c) || (c == '-' && i + 1 < len && Character.isDigit(expr.charAt(i + 1)))) {
				int start = i;
				i++;
				// Several dots are taken, so "1.2.3" is one literal and later compares as a
				// string.
				while (i < len && (Character.isDigit(expr.charAt(i)) || expr.charAt(i) == '.')) {
					i++;
				}
				res.add(new Token(Token.LITERAL, expr.substring(start, i)));
			} else if (isNameChar(c)) {
				int start = i;
				while (i < len && isNameChar(expr.charAt(i))) {
					i++;
				}
				res.add(new Token(Token.VARIABLE, expr.substring(start, i)));
			} else {
				// Two-character operators are matched first, so "<=" is not read as "<" followed
				// by "=". A single '&' or '|' ends in the error below.
				String two = i + 1 < len ? expr.substring(i, i + 2) : "";
				if (two.equals("==") || two.equals("!=") || two.equals("<=") || two.equals(">=")
						|| two.equals("&&") || two.equals("||")) {
					res.add(new Token(Token.OPERATOR, two));
					i += 2;
				} else if (c == '=') {
					res.add(new Token(Token.OPERATOR, "=="));
					i++;
				} else if (c == '<' || c == '>' || c == '!' || c == '(' || c == ')') {
					res.add(new Token(Token.OPERATOR, String.valueOf(c)));
					i++;
				} else {
					throw new ApplicationException("Unexpected character '" + c + "' in condition: " + expr);
				}
			}
		}
		return res;
	}

	/**
	 * Recursive descent evaluation of a token list. Without values (vars null) it only checks the
	 * syntax.
	 */
	private static class Evaluator {
		private final List tokens;
		private final Map vars;
		private int pos = 0;

		Evaluator(List tokens, Map vars) {
			this.tokens = tokens;
			this.vars = vars;
		}

		boolean parse() {
			boolean res = parseOr();
			// Tokens left over are an error. "A B" and "A == B == C" both fail here.
			if (pos < tokens.size()) {
				throw error("Unexpected '" + ((Token) tokens.get(pos)).text + "'");
			}
			return res;
		}

		/**
		 * Tokens are joined with spaces and literals lose their quotes, so the message may differ
		 * from the written condition.
		 */
		private ApplicationException error(String msg) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < tokens.size(); i++) {
				sb.append(((Token) tokens.get(i)).text).append(' ');
			}
			return new ApplicationException(msg + " in condition: " + sb.toString().trim());
		}

		/**
		 * Past the end there is no operator, so the loops and checks stop without an index error.
		 */
		private boolean isOperator(String op) {
			if (pos < tokens.size()) {
				Token t = (Token) tokens.get(pos);
				return t.type == Token.OPERATOR && t.text.equals(op);
			}
			return false;
		}

		/**
		 * "||" binds loosest, then "&&", then "!" and parentheses, then comparisons. "a || b && c"
		 * is read as a || (b && c).
		 */
		private boolean parseOr() {
			boolean res = parseAnd();
			while (isOperator("||")) {
				pos++;
				// Both sides are parsed, so the syntax of the whole expression is checked.
				boolean right = parseAnd();
				res = res || right;
			}
			return res;
		}

		private boolean parseAnd() {
			boolean res = parseUnary();
			while (isOperator("&&")) {
				pos++;
				// As with "||", the right side is always parsed, even when the result is already
				// false.
				boolean right = parseUnary();
				res = res && right;
			}
			return res;
		}

		private boolean parseUnary() {
			if (isOperator("!")) {
				pos++;
				// Recursion allows "!!x" and "!(x)".
				return !parseUnary();
			}
			if (isOperator("(")) {
				pos++;
				// Inside parentheses parsing restarts at the loosest level.
				boolean res = parseOr();
				if (!isOperator(")")) {
					throw error("Missing ')'");
				}
				pos++;
				return res;
			}
			return parseComparison();
		}

		private boolean parseComparison() {
			String left = parseValue();
			String op = null;
			if (isOperator("==") || isOperator("!=") || isOperator("<") || isOperator("<=")
					|| isOperator(">") || isOperator(">=")) {
				op = ((Token) tokens.get(pos)).text;
				pos++;
			}
			if (op == null) {
				// A bare value is true only for "yes" or "true", in any case, so "1" is false.
				// During the syntax check (vars null) the result is always false and is not used.
				return vars != null && (left.equalsIgnoreCase("yes") || left.equalsIgnoreCase("true"));
			}
			String right = parseValue();
			// The right value is still parsed during the syntax check, so "A ==" is reported when
			// the condition is set.
			if (vars == null) {
				return false;
			}
			int cmp = compare(left, right);
			if (op.equals("==")) {
				return cmp == 0;
			} else if (op.equals("!=")) {
				return cmp != 0;
			} else if (op.equals("<")) {
				return cmp < 0;
			} else if (op.equals("<=")) {
				return cmp <= 0;
			} else if (op.equals(">")) {
				return cmp > 0;
			}
			return cmp >= 0;
		}

		private String parseValue() {
			if (pos >= tokens.size()) {
				throw error("Missing value at end");
			}
			Token t = (Token) tokens.get(pos);
			// An operator where a value belongs, as in "A == )", is an error.
			if (t.type == Token.OPERATOR) {
				throw error("Unexpected '" + t.text + "'");
			}
			pos++;
			if (t.type == Token.LITERAL) {
				return t.text;
			}
			// The syntax check resolves no variables, so it needs no model values.
			if (vars == null) {
				return t.text;
			}
			Object val = vars.get(t.text);
			// A missing variable, or one mapped to null, throws rather than making the condition
			// false.
			if (val == null) {
				throw new ApplicationException("No value for variable " + t.text
						+ " in condition");
			}
			// Values are compared through toString, so the map may hold any object.
			return val.toString();
		}

		/**
		 * Numbers are compared only when both sides parse. "10" > "9", but with "9a" the string
		 * order makes "10" smaller. Double.parseDouble also accepts "1e3", which equals "1000".
		 */
		private int compare(String left, String right) {
			try {
				double l = Double.parseDouble(left);
				double r = Double.parseDouble(right);
				return Double.compare(l, r);
			} catch (NumberFormatException e) {
				return left.compareTo(right);
			}
		}
	}
}

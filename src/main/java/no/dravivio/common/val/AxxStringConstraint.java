package no.dravivio.common.val;

import java.util.HashMap;
import java.util.StringTokenizer;

import no.dravivio.common.msg.ConstraintViolationException;

/**
 * Defines the text value type
 */
public class AxxStringConstraint extends AxxValueConstraint {

	/**
	 * Single-bit flags combine with '|'; ABS_FLOAT, ABS_HEXADECIMAL and the like add private bits
	 * from 6 to 10 so that each combination stays distinct.
	 */
	static final long serialVersionUID = 1234300424313765900L;

	/* The possible pattern values */
	
	/** NULL */
	public final static int ANY = 0;

	/** [a-z] */
	public final static int LOWERCASE = 1 << 0;

	/** [A-Z] */
	public final static int UPPERCASE = 1 << 1;

	/** [0-9] */
	public final static int NUMERIC = 1 << 2;

	/** [ ] */
	public final static int SPACE = 1 << 3;

	/** [.] */
	public final static int DOT = 1 << 4;

	/** [-] */
	public final static int MINUS = 1 << 5;

	/** [a-z]|[A-Z] */
	public final static int ALPHA = LOWERCASE | UPPERCASE;

	/** [a-z]|[A-Z]]|[0-9]|[ ] */
	public final static int ALPHA_NUMERIC = ALPHA | NUMERIC | SPACE;

	/** [0-9] */
	public final static int ABS_INTEGER = NUMERIC;

	/** [0-9]|, [0-9]|, . [0-9]|, e [0-9]|, e- [0-9]|, e+[0-9] */
	public final static int ABS_FLOAT = NUMERIC | DOT | 1 << 6;

	/** [0-9]|,[0-9]|,[A-F]|,[a-f] */
	public final static int ABS_HEXADECIMAL = NUMERIC | 1 << 7;

	/** [0-9]|[-] */
	public final static int INTEGER = NUMERIC | MINUS | 1 << 8;

	/** [0-9]|[-]|[.]/[e]/[e+]/[e-] */
	public final static int FLOAT = NUMERIC | MINUS | DOT | 1 << 6 | 1 << 9;

	/** [0-9]|[-]|[ABCDEFabcdef]*/
	public final static int HEXADECIMAL = NUMERIC | MINUS | 1 << 7 | 1 << 10;

	/** [0-9]|[-]|[ABCDEFabcdef]|[.]|[e]|[e+]|[e-] */
	public final static int MATH = 1 << 11;
	
	/** [a-z]|[_]|[0-9]|[.]|[-] */
	public final static int FILE = 1 << 12;
	
	/** [ ] */
	public final static int WHITE_SPACE = 1 << 13;
	
	/** [a-z]|[A-Z]]|[0-9]|[.]|[-]|[_] */
	public final static int ENGLISH_LETTERS_NWS = 1 << 14;
	
	/** [a-z]|[A-Z]]|[0-9]|[.]|[-]|[_]|[ ] */
	public final static int ENGLISH_LETTERS = ENGLISH_LETTERS_NWS | WHITE_SPACE;
	
	
	/* Not match patterns */
	
	public final static int UNDEFINED = -1;

	/** Maps mask names used in patterns to mask values */
	private static HashMap<String,Integer> maskMap = null;

	private String pattern;
	private String acceptedChars;
	private String notAcceptedChars;
	private int mask = ANY;
	private String displayHints;
	private int minChars = 0;
	private int maxChars = UNDEFINED;

	private static void initMaskMap() {
		// Lazy initialisation without synchronisation; it runs from every constructor.
		if (maskMap == null) {
			maskMap = new HashMap<String,Integer>(20);
			maskMap.put("ANY", ANY);
			maskMap.put("LOWERCASE", LOWERCASE);
			maskMap.put("UPPERCASE", UPPERCASE);
			maskMap.put("NUMERIC", NUMERIC);
			maskMap.put("SPACE", SPACE);
			maskMap.put("DOT", DOT);
			maskMap.put("MINUS", MINUS);
			maskMap.put("ALPHA", ALPHA);
			maskMap.put("ALPHA_NUMERIC", ALPHA_NUMERIC);
			maskMap.put("ABS_INTEGER", ABS_INTEGER);
			maskMap.put("ABS_FLOAT", ABS_FLOAT);
			// Key differs from the constant name ABS_HEXADECIMAL
			maskMap.put("ABS_HEX", ABS_HEXADECIMAL);
			maskMap.put("INTEGER", INTEGER);
			maskMap.put("FLOAT", FLOAT);
			// Key differs from the constant name HEXADECIMAL
			maskMap.put("HEX", HEXADECIMAL);
			maskMap.put("MATH", MATH);
			maskMap.put("FILE", FILE);
			maskMap.put("WHITE_SPACE", WHITE_SPACE);
			maskMap.put("ENGLISH_LETTERS_NWS", ENGLISH_LETTERS_NWS);
			maskMap.put("ENGLISH_LETTERS", ENGLISH_LETTERS);
		}
	}

	/**
	 * @param cid
	 *            this constraint's id
	 */
	public AxxStringConstraint(String cid) {
		super(cid);
		initMaskMap();
	}

	/**
	 * Default AxxStringConstraint constructor
	 */
	public AxxStringConstraint() {
		initMaskMap();
	}

	/**
	 * Helper function that creates a constraint
	 * 
	 * @param constraintString
	 * @param description
	 * @return created constraint
	 */
	public static AxxStringConstraint create(String constraintString, String description) {
		AxxStringConstraint cons = new AxxStringConstraint();
		cons.setDescription(description);
		cons.setPattern(constraintString);
		return cons;
	}

	
	public String getDisplayHints() {
		return displayHints;
	}

	/**
	 * Returns the pattern for this string
	 * 
	 * @return pattern for string
	 */
	public String getPattern() {
		return pattern;
	}

	/**
	 * Set display hints, this will give users of AxxString hints of what keys are acceptable in this string
	 * 
	 * @param displayHints
	 */
	public void setDisplayHints(String displayHints) {
		this.displayHints = displayHints;
	}

	/**
	 * Translate from string value ( defined in static final values ) to character mask value
	 * 
	 * @param str
	 * @return character mask value
	 */
	private int findConstraintValue(String str) {
		// Names are case sensitive; an unknown name gives UNDEFINED and is ignored by setPattern.
		Integer value = maskMap.get(str);
		if (value != null) {
			return value.intValue();
		} else
			return UNDEFINED;
	}


	/**
	 * Describe constraints for this string. There can be more then one constraints separated by '|'. Each pattern can be string
	 * given by the current defined values of: "ANY", "LOWERCASE", "UPPERCASE", "NUMERIC", "SPACE", "DOT", "MINUS", "ALPHA", 
	 * "ALPHA_NUMERIC", "ABS_INTEGER", "ABS_FLOAT", "ABS_HEX", "INTEGER", "FLOAT", "HEX", "MATH", "FILE",
	 * "WHITE_SPACE", "ENGLISH_LETTERS_NWS", "ENGLISH_LETTERS". Example "ALPHA|NUMERIC|[.-]"
	 * Size constraints may be specified with wildcards to specify size constraints like "..9|0.." min is zero, max is 9.
	 * One could also define accepted characters by specify [a-z.] to accept all lowercase and dot. If one want to use [
	 *  or ] ascii code must be used e.g %5B or %5D Specify all non accepted characters with -[ ] example "-[\]]" to not
	 * accept \ and ]. These are repeatable so "[:][:][:]" will accept all characters :,: and :
	 * 
	 * @param pattern
	 */
	public void setPattern(String pattern) {
		this.pattern = pattern;
		// Lengths are reset on each call, but mask, acceptedChars and notAcceptedChars are not, so
		// repeated calls OR masks together and keep earlier character sets.
		minChars = 0;
		maxChars = UNDEFINED;
		if (pattern != null) {
			StringTokenizer st = new StringTokenizer(pattern, "|");
			while (st.hasMoreTokens()) {
				String token = st.nextToken();
				// A token with ".." is a length range, e.g. "2..9" sets min 2 and max 9, "..9"
				// sets only max and "0.." only min; a non-numeric side throws
				// NumberFormatException.
				int idx = token.indexOf("..");
				if (idx != UNDEFINED) {
					if (idx > 0) {
						minChars = Integer.parseInt(token.substring(0, idx));
					}
					if (idx + 2 < token.length()) {
						maxChars = Integer.parseInt(token.substring(idx + 2));
					}
				} else if (token.startsWith("[")) {
					// Strips the brackets, so "[a-z.]" stores "a-z."; a later bracket token
					// replaces an earlier one.
					acceptedChars = token.substring(1, token.length() - 1);
				} else if (token.startsWith("-[")) {
					notAcceptedChars = token.substring(2, token.length() - 1);
				} else {
					idx = findConstraintValue(token);
					if (idx != UNDEFINED)
						mask |= idx;
				}
			}
		}
	}

	public void accept(IAxxValueConstraintVisitor visitor) {
		visitor.visit(this);
	}

	public String getAcceptedChars() {
		return acceptedChars;
	}

	public String getNotAcceptedChars() {
		return notAcceptedChars;
	}

	/**
	 * Create a value object
	 * 
	 * @param defaultValue
	 *            defineS default value of object
	 * @return a value object
	 */
	public AxxValue createValue(Object defaultValue) {
		AxxString value = new AxxString(getConstraintId());
		value.setContainerId(getContainerId());
		value.setValue(defaultValue == null ? "" : defaultValue.toString());
		value.setConstraint(this);
		return value;
	}

	/**
	 * Returns the mask for this constraint
	 * 
	 * @return the mask
	 */
	public int getMask() {
		return mask;
	}

	/**
	 * Returns the maximum characters of this string
	 * 
	 * @return maximum characters
	 */
	public int getMaxChars() {
		return maxChars;
	}

	/**
	 * Returns the min characters of this string
	 * 
	 * @return minimum characters
	 */
	public int getMinChars() {
		return minChars;
	}

	/**
	 * Validates a new value.
	 * 
	 * @param val
	 *            the javabeans custom editor typically leaves this empty
	 * @throws ConstraintViolationException
	 */
	public void validate(Object val) {
		// A null value throws NullPointerException; minChars defaults to 0, never UNDEFINED.
		String s=val.toString();

 		if (getMinChars()!=UNDEFINED && (
 			(getMinChars()>s.length())) ) {
			// The message shows min-1, so min 3 reads "length > 2".
			throw new ConstraintViolationException("The value shall have length > " + (getMinChars()-1));
		} else if (getMaxChars()!=UNDEFINED && getMaxChars()<s.length()) {
			throw new ConstraintViolationException(" The value shall have length < " + (getMaxChars()+1));
		
 		}
 
	}
	
	public String getLimitationDescription() {
		String constraintTooltip = null;
		int min = getMinChars();
		int max = getMaxChars();
		
		// min is 0 unless the pattern sets it, so the first two branches apply whenever a max is
		// set.
		if (min != UNDEFINED && max != UNDEFINED && min != max)
			constraintTooltip = "String must be between " + min + " and " + max + " characters long";
		else if (min != UNDEFINED && max != UNDEFINED && min == max)
			constraintTooltip = "String must be " + min + " characters long";
		else if (min != UNDEFINED)
			constraintTooltip = "String must be minimum " + min + " characters";
		else if (max != UNDEFINED)
			constraintTooltip = "String must be maximum " + max + " characters";
		
		return constraintTooltip;
	}
}

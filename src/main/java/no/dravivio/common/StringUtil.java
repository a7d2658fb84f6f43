package no.dravivio.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;

import org.apache.commons.collections.Transformer;

public final class StringUtil {

	/**
	 * Make first character uppercase. Note that no handling
	 * of undefined letters is done.
	 * 
	 * @see java.lang.Character#toUpperCase
	 * @see java.lang.Character#isDefined
	 */
	public static final String capitalize(String str) {
		if (str != null) {
			// An empty string throws StringIndexOutOfBoundsException; only null is passed through.
			char first = str.charAt(0);
			char upper = Character.toUpperCase(first);
			if (first != upper) {
				char[] array = str.toCharArray();
				array[0] = upper;
				str = new String(array);
			}
		}
		return str;
	}

	/**
	 * Make first character lowercase. Not that no handling of
	 * undefined letters is done.
	 * 
	 * @see java.lang.Character#toLowerCase
	 * @see java.lang.Character#isDefined
	 */
	public static final String decapitalize(String str) {
		// Null or empty input throws.
		char first = str.charAt(0);
		char lower = Character.toLowerCase(first);
		if (first != lower) {
			char[] array = str.toCharArray();
			array[0] = lower;
			str = new String(array);
		}
		return str;
	}

	/**
	 * Find which n-th occurrence of <code>c</code> in
	 * <code>str</code>.
	 * <p>
	 * Code snippet
	 * 
	 * <pre>
	 * String x = &quot;abcdef&quot;;
	 * System.out.println(StringUtil.indexOf(x, 'c', 1)); // prints 2
	 * System.out.println(StringUtil.indexOf(x, 'z', 1)); // prints -1
	 * </pre>
	 * 
	 * @param str test string
	 * @param c character to search for
	 * @param n {@code n}-th occurance is looked for
	 * @return -1 if no more occurances
	 */
	public static final int indexOf(String str, char c, int n) {
		return indexOf(str, c, n, 0);
	}

	/**
	 * Same as {@link #indexOf(String,char,int)}. But start
	 * looking for occurances from
	 * <code>startIdx</code>.
	 */
	public static final int indexOf(String str, char c, int n, int startIdx) {
		int result = -1;
		if (str != null) {
			char[] array = str.toCharArray();
			// With n <= 0 the count never reaches zero, so -1 is returned. For "abcabc", 'c', 2
			// the result is 5.
			for (; startIdx < array.length; startIdx++) {
				if (array[startIdx] == c)
					--n;
				if (n == 0) {
					result = startIdx;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Extract sequence of characters in
	 * <code>str</code> until the
	 * <code>n</code>-th
	 * occurance of <code>c</code>.
	 * 
	 * @see #substring(String,char,int,int)
	 * @see #indexOf
	 */
	public static final String substring(String str, char c, int n) {
		return substring(str, c, n, 0);
	}

	/**
	 * Extract substring from
	 * <code>str</code> starting at
	 * <code>startIdx</code> up to the
	 * <code>n</code>-th occurance of
	 * character <code>c</code>.
	 * 
	 * @param str test string
	 * @param c character to search for
	 * @param n {@code n}-th occurance is looked for
	 * @param startIdx start index, first character
	 * @return if {@code n} occurances not found, substring
	 * will be entire string
	 * <code>str</code>
	 */
	public static final String substring(String str, char c, int n,
		int startIdx) {
		int idx = indexOf(str, c, n, startIdx);
		String result;
		if (idx != -1) {
			// The character found is excluded. When fewer than n occurrences exist the whole
			// string is returned, even for a startIdx above 0.
			result = str.substring(startIdx, idx);
		} else {
			result = str;
		}
		return result;
	}

	/**
	 * If substring occurs, return data from occurance 
	 * and on.
	 * @param str test string
	 * @param c character to search for
	 * @param n {@code n}-th occurance is looked for
	 * @return substring or {@code null} - if occurance is end of string, empty string returned
	 */
	public static final String substringFrom(String str, char c, int n) {
		String result = null;
		int idx = indexOf(str, c, n);
		if (idx != -1) {
			int length = str.length();
			// idx is moved past the character, so "a.b" with '.' gives "b"; a character in last
			// place gives "". When it does not occur at all the result is null.
			if ((length > ++idx)) {
				result = str.substring(idx);
			} else if (length == idx) {
				result = "";
			}
		}
		return result;
	}

	/**
	 * Number of occurences of character c in the string str
	 */
	public static final int count(String str, char c) {
		int result = 0;
		if (str != null) {
			for (int i = 0; i < str.length(); i++) {
				if (str.charAt(i) == c)
					result++;
			}
		}
		return result;
	}

	/**
	 * Compares two string arrays. Returns the sorted set of
	 * elements found in both; elements only in <code>right</code>
	 * are added to <code>leftHole</code>, elements only in
	 * <code>left</code> are added to <code>rightHole</code>.
	 */
	public static Set<String> diffStringArrays(String[] left,
		String[] right, List<String> leftHole, List<String> rightHole) {

		// Holds the elements found in both arrays; duplicates collapse, while the hole lists keep
		// repeats.
		TreeSet<String> rc = new TreeSet<String>(); // for sorted result

		String[] lCopy = new String[null == left ? 0 : left.length];
		if (null != left)
			System.arraycopy(left, 0, lCopy, 0, left.length);
		// Sorting a copy leaves the caller's arrays untouched and allows the binary search below.
		// Null elements throw.
		Arrays.sort(lCopy);

		String[] rCopy = new String[null == right ? 0 : right.length];
		if (null != right)
			System.arraycopy(right, 0, rCopy, 0, right.length);
		Arrays.sort(rCopy);

		/** make the result list, for elements in both arrays */
		for (int j = 0, lim = lCopy.length; j < lim; ++j) {
			if (0 > Arrays.binarySearch(rCopy, lCopy[j])) {
				rightHole.add(lCopy[j]);
			} else {
				rc.add(lCopy[j]);
			}
		}

		/** collect elements missing from the left array */
		for (int j = 0, lim = rCopy.length; j < lim; ++j) {
			if (0 > Arrays.binarySearch(lCopy, rCopy[j])) {
				leftHole.add(rCopy[j]);
			} else if (!rc.contains(rCopy[j]))
				rc.add(rCopy[j]);
		}

		return rc;
	}

	/**
	 * Substitutes variable occurances in a string using a set
	 * pair of name-value occurances
	 * 
	 * @param prop properties to use for substitution
	 * @param sb the string to substitute
	 */
	public static void stringSubstitude(Properties prop, StringBuffer sb) {
		// Keys and values must all be Strings, or the casts throw ClassCastException.
		Set<Map.Entry<Object, Object>> set = prop.entrySet();
		String[] variables = new String[set.size()];
		String[] values = new String[set.size()];

		int k = 0;
		Iterator<Map.Entry<Object, Object>> iter = set.iterator();
		while (iter.hasNext()) {
			Map.Entry<Object, Object> e = iter.next();
			variables[k] = (String) e.getKey();
			values[k] = (String) e.getValue();
			++k;
		}

		for (int i = 0; i < variables.length; ++i) {
			String var = variables[i];
			// Searching again after the inserted value keeps a value that contains its own
			// variable from looping forever. An empty variable name still loops forever.
			for (int j = 0; j < sb.length();) {
				// Substitutions run in the properties' iteration order, so a value inserted
				// earlier can be matched by a later variable.
				int idx = sb.indexOf(var, j);
				if (idx == -1)
					break;

				else {
					String val = values[i];
					int end = idx + var.length();

					sb.replace(idx, end, val);

					j = idx + val.length(); // continue after the inserted value
				}
			}

		}
	}

	/**
	 * Non-overlapping count: "aaaa" with "aa" gives 2. An empty pattern never advances and loops
	 * forever.
	 */
	public static int count(final String indexA, final String pattern) {
		int count = 0;
		int idx = indexA.indexOf(pattern);
		final int length = pattern.length();
		while (idx != -1) {
			count++;
			idx = indexA.indexOf(pattern, idx + length);
		}

		return count;
	}

	/**
	 * Right pads the given string with a given char, so the
	 * resulting string is of a specific length.
	 * 
	 * @param str
	 *          the input string
	 * @param len
	 *          the minimum length of the output string
	 * @param c
	 *          char to pad with if needed
	 */
	public static String rpad(String str, int len, char c) {
		String rc = str;
		// A string already len or longer is returned unchanged, never cut.
		String pad = makePadding(Math.max(0, len - str.length()), c);
		if (0 < pad.length())
			rc = str + pad;
		return rc;
	}

	/**
	 * Left pads the given string with a given char, so the
	 * resulting string is of a specific length.
	 * 
	 * @param str
	 *          the input string
	 * @param len
	 *          the minimum length of the output string
	 * @param c
	 *          char to pad with if needed
	 */
	public static String lpad(String str, int len, char c) {
		String rc = str;
		String pad = makePadding(Math.max(0, len - str.length()), c);
		if (0 < pad.length())
			rc = pad + str;
		return rc;
	}

	private static String makePadding(int num, char c) {
		char[] arr = new char[num];
		for (int i = 0; i < arr.length; i++)
			arr[i] = c;
		return new String(arr);
	}

	/**
	 * Perform a transformation to each row, separated by
	 * "\n", of the input string.
	 */
	public static String transformByLine(String string,
		Transformer transformer) {

		StringBuffer rc = new StringBuffer();
		// StringTokenizer skips empty tokens, so blank lines, and leading or trailing newlines,
		// are lost.
		StringTokenizer st = new StringTokenizer(string, "\n");
		while (st.hasMoreTokens()) {
			rc.append(transformer.transform(st.nextToken()));
			if (st.hasMoreTokens())
				rc.append("\n");
		}
		return rc.toString();
	}

	/**
	 * Make a result string from all elements of the
	 * <code>String[]</code>
	 * , between each element, put in the
	 * <code>separator</code>.
	 */
	public static String join(String[] strings, String separator) {
		if (null == strings)
			return "";
		if (strings.length == 0)
			return "";

		separator = null == separator ? "" : separator;

		// A null first element gives NullPointerException, while later nulls are appended as
		// "null".
		StringBuffer b = new StringBuffer(strings[0]);
		for (int i = 1; i < strings.length; ++i) {
			b.append(separator).append(strings[i]);
		}
		return b.toString();
	}

	/**
	 * Split a string into a String array.
	 * 
	 * @param str
	 *          String to split up
	 * @param delimiter
	 *          used to split up
	 * @return
	 *          String array of the splitted string
	 */
	public static String[] split(final String str, final String delimiter) {
		final String[] result;
		if (str != null && !"".equals(str)) {
			// Each character of the delimiter is a separator of its own, and empty tokens are
			// dropped: "a,,b" with "," gives [a, b].
			final StringTokenizer st = new StringTokenizer(str, delimiter);
			final List<String> list = new ArrayList<String>();
			while (st.hasMoreTokens()) {
				final String token = st.nextToken();
				list.add(token);
			}
			result = list.toArray(new String[list.size()]);
		} else {
			result = new String[0];
		}
		return result;
	}

	/**
	 * Return a string from which the part up to and including the
	 * last appearance of <code>c</code> is removed. Or the
	 * string itself if there are no such appearances.
	 */
	public static String chopString(String s, char c) {
		int idx = -1;
		String retVal = s;
		if (s != null) {
			idx = s.lastIndexOf(c);
			// Because of idx > 0, a string whose only such character is in first place is returned
			// unchanged; one ending in c gives "".
			if (idx > 0 && idx < s.length()) {
				retVal = s.substring(idx + 1);
			}
		}
		return retVal;
	}

	/**
	 * Return a string from which the part up to and including the
	 * last appearance of a "." is removed. Or the string itself
	 * if there are no such appearances.
	 */
	public static String chopString(String s) {
		return chopString(s, '.');
	}
}

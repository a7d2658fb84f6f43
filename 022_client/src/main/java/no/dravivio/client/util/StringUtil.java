package no.dravivio.client.util;

public class StringUtil
{
	/**
	 * Replaces every occurrence of 'pattern' in 'str' with 'replace'.
	 *
	 * @param str The String to be the searched in.
	 * @param pattern The pattern to be replaced.
	 * @param replace The String to replace with.
	 * @return A new string with replaced values, or an empty string if str is null.
	 */
	public static final String replace(String str, String pattern, String replace)
	{
		// A null str yields an empty string. The pattern must not be null, and an empty pattern
		// would never advance s, so the loop would not end.
		if(str != null)
		{
      int s = 0;
      int e = 0;
      StringBuffer result = new StringBuffer ();
      int len = pattern.length ();
      while ((e = str.indexOf (pattern, s)) != -1)
      {
        result.append (str.substring (s, e));
        result.append (replace);
        // Searching resumes after the replaced match, so replacement text is never rescanned and
        // overlapping matches are not replaced.
        s = e + len;
      }
      result.append (str.substring (s));
      return result.toString ();
		}
		else
		{
			return "";
		}
	}

	/**
     * Returns a formated string with toolTip tags and <p> tags if the text is to long
     *
     * @param desc Description.
     * @param constraint Constraint.
     * @return Formated toolTipString
     */
    public static String getFormatedToolTip(String desc, String constraint)
    {
        return getFormatedToolTip(null, desc, constraint);
    }

	/**
	 * Delegates to TooltipsUtil; see its rules for null parts and wrapping.
	 */
	public static String getFormatedToolTip(String value, String desc, String constraint)
	{
        return TooltipsUtil.getFormatedToolTip(value, desc, constraint);
    }

}

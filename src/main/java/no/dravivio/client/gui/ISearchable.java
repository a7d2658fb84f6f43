package no.dravivio.client.gui;

/**
 * Text that can be searched and replaced in, as by a find dialog.
 */
public interface ISearchable
{
	/**
	 * Finds a text from the caret on.
	 * @param find the text
	 * @param down true to search forward
	 * @param matchCase true to match the case
	 * @param wholeWord true to find whole words only
	 * @return the position found, or -1
	 * @throws Exception if the search fails
	 */
	public int search(String find, boolean down, boolean matchCase, boolean wholeWord) throws Exception;

	/**
	 * Repeats the last search.
	 * @return the position found, or -1
	 * @throws Exception if there is nothing to search for or the search fails
	 */
	public int searchNext() throws Exception;

	/**
	 * Replaces the next occurrence of a text.
	 * @param find the text
	 * @param replace the text put in its place
	 * @param down true to search forward
	 * @param matchCase true to match the case
	 * @param wholeWord true to find whole words only
	 * @return the position replaced, or -1
	 * @throws Exception if the replacement fails
	 */
	public int replace(String find, String replace, boolean down, boolean matchCase, boolean wholeWord) throws Exception;

	/**
	 * Replaces all occurrences of a text.
	 * @param find the text
	 * @param replace the text put in its place
	 * @param matchCase true to match the case
	 * @param wholeWord true to find whole words only
	 * @return the number of replacements
	 * @throws Exception if the replacement fails
	 */
	public int replaceAll(String find, String replace, boolean matchCase, boolean wholeWord) throws Exception;

	/**
	 * Moves the caret, from where the next search starts.
	 * @param position the position
	 */
	public void setCaretPosition(int position);
}

/*
 * Declares access to a current history item, its value and history items stored per object.
 */
package no.dravivio.client.util;

public interface IHistoryList {
	public Object getCurrentHistoryItem();
	public void setCurrentHistoryItem(Object item);
	public void setCurrentHistoryItemValue(Object value);
	public Object getHistoryItem(Object obj);
	public void setHistoryItem(Object obj, Object item);	
}

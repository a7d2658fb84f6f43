/*
 * Remembers a selected tab index per string key, with one key marked current; a key first made
 * current starts at index 0.
 */
package no.dravivio.client.util;

import java.util.HashMap;

public class TabSelectionHistoryList implements IHistoryList {

    private HashMap<String, Integer> selectedTabByKey = new HashMap<String, Integer>();
    private Object currentKey;
    
    public Object getCurrentHistoryItem() {
        return selectedTabByKey.get(currentKey);
    }

    /**
     * Keys must be Strings, and a known key keeps its existing index.
     */
    public void setCurrentHistoryItem(Object key) {
        currentKey = key;

        if (!selectedTabByKey.containsKey(key)) {
            selectedTabByKey.put((String)key, 0);
        }
    }

    public Object getHistoryItem(Object key) {
        return selectedTabByKey.get(key);
    }

    public void setHistoryItem(Object key, Object value) {
        selectedTabByKey.put((String)key, (Integer)value);
    }

    /**
     * Ignored until a current key has been set.
     */
    public void setCurrentHistoryItemValue(Object value) {
        if (currentKey != null) {
            selectedTabByKey.put((String)currentKey, (Integer)value);
        }
    }
}

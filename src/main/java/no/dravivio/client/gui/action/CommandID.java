package no.dravivio.client.gui.action;

import java.util.LinkedList;
import java.util.StringTokenizer;

/**
 * The id of a command as a path of dot separated parts, e.g. "Viewer.Open":
 * the first part names a command store, the rest the command in it. Each store
 * removes the part it has used before it passes the id on.
 */
public class CommandID {

    private LinkedList<String> parts = new LinkedList<String>();

    /**
     * @param id the dot separated id, e.g. "Viewer.Open"
     */
    public CommandID(String id) {
        // Empty parts are skipped, so "Viewer..Open" and ".Viewer.Open" both give the two parts
        // "Viewer" and "Open".
        StringTokenizer st = new StringTokenizer(id, ".");
        while (st.hasMoreTokens()) {
            parts.add(st.nextToken().trim());
        }
    }

    /**
     * Remove and return the first part of the id.
     *
     * @return the first part, or null if nothing is left
     */
    public String removeFirst() {
        // This returns null where LinkedList.removeFirst would throw on an empty list.
        if (parts.isEmpty()) {
            return null;
        }
        return parts.removeFirst();
    }

    /**
     * Only the parts not yet removed are shown, e.g. "Viewer.Open" gives "Open" after one
     * removeFirst.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < parts.size(); i++) {
            if (i > 0) {
                sb.append('.');
            }
            sb.append(parts.get(i));
        }
        return sb.toString();
    }
}

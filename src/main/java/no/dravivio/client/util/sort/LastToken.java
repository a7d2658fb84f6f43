/*
 * Builds a sort key from a label's last word, splitting on the last space, or on the last colon
 * when there is none.
 */
package no.dravivio.client.util.sort;

import no.dravivio.client.util.GUIMOID;
import no.dravivio.client.util.ISortMethod;

public class LastToken implements ISortMethod {
    @Override
    public String getSortString(String label) {
        label = GUIMOID.getSortString(label);
        int index = label.lastIndexOf(' ');
        // A colon only splits a label with no spaces, so "a b:c" yields "b:c".
        if (index == -1) {
            index = label.lastIndexOf(':');
        }
        if (index == -1) {
            return label;
        }
        // A trailing separator yields an empty key.
        return label.substring(index + 1);
    }
}

/*
 * Separator that stands for a bookmark separator item, so that lookups by item can find and remove
 * it.
 */
package no.dravivio.client.gui.bookmark;

import javax.swing.Icon;
import javax.swing.JSeparator;

public class AxxBookmarkMenuSeparator extends JSeparator implements IBookmarkComponent {
    private IBookmark item;

    public AxxBookmarkMenuSeparator(IBookmark item) {
        this.item = item;
    }

    /**
     * Ignores the icon, since a separator shows none, even though callers set icons on any
     * bookmark component.
     */
    public void setIcon(Icon i) {
    }

    public IBookmark getBookmarkItem() {
        return item;
    }
}

/*
 * Menu item for a single bookmark, showing its name and icon and keeping the bookmark for action
 * handling.
 */
package no.dravivio.client.gui.bookmark;

import javax.swing.JMenuItem;

public class AxxBookmarkMenuItem extends JMenuItem implements IBookmarkComponent {
    private Bookmark bookmark;
    
    public AxxBookmarkMenuItem(Bookmark bookmark) {
        super(bookmark.getName());
        setIcon(bookmark.getIcon());
        this.bookmark = bookmark;
    }

    public IBookmark getBookmarkItem() {
        return bookmark;
    }
}

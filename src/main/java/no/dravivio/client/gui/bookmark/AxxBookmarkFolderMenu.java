/*
 * Submenu for a bookmark folder, showing its name and icon and keeping the folder so that lookups
 * can match it.
 */
package no.dravivio.client.gui.bookmark;

import no.dravivio.client.gui.AxxMenu;

public class AxxBookmarkFolderMenu extends AxxMenu implements IBookmarkComponent {
    private BookmarkFolder folder;
    
    public AxxBookmarkFolderMenu(BookmarkFolder folder) {
        super(folder.getName());
        setIcon(folder.getIcon());
        this.folder = folder;
    }

    public IBookmark getBookmarkItem() {
        return folder;
    }
}

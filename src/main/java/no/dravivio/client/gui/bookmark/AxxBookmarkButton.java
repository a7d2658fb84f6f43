/*
 * Toolbar button for a single bookmark, showing its name with its icon and using its description
 * as the tooltip.
 */
package no.dravivio.client.gui.bookmark;

import javax.swing.SwingConstants;

import no.dravivio.client.gui.AxxButton;
import no.dravivio.common.resource.ResourceService;

public class AxxBookmarkButton extends AxxButton implements IBookmarkComponent {
    private Bookmark bookmark;

    public AxxBookmarkButton(Bookmark bookmark) {
        super(bookmark.getName(), null);
        this.bookmark = bookmark;

        // With no icon name set, the button uses the default icon for the bookmark's address;
        // otherwise it loads the named image.
        String iconName = bookmark.getIconName();
        setShowGrayIcon(false);
        if (iconName == null || iconName.equals("")) {
            setIcon(BookmarkManager.getInstance().getDefaultIcon(bookmark.getAddress()));
        } else {
            setIcon(ResourceService.getInstance().getImage(bookmark.getIconName()));
        }
        setVerticalTextPosition(SwingConstants.CENTER);
        setHorizontalTextPosition(SwingConstants.RIGHT);

        String desc = bookmark.getDescription();
        // A null tooltip turns Swing tooltips off, so an empty description shows no tooltip at
        // all.
        if (desc == null || desc.equals("")) {
            setToolTipText(null);
        } else {
            setToolTipText(desc);
        }
    }

    public void setShowLabel(boolean visible) {
    }

    public IBookmark getBookmarkItem() {
        return bookmark;
    }
}

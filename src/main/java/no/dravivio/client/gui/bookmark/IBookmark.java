package no.dravivio.client.gui.bookmark;

import javax.swing.Icon;

/**
 * An item of a bookmark model: a {@link Bookmark}, a {@link BookmarkFolder} or a
 * {@link BookmarkSeparator}.
 */
public interface IBookmark extends Cloneable {

    /**
     * @return The name shown for the item.
     */
    String getName();

    /**
     * @return The icon shown for the item, may be null.
     */
    Icon getIcon();

    /**
     * @return The resource name of the icon, may be null.
     */
    String getIconName();

    /**
     * @return A copy of the item; a folder is copied with copies of its children.
     */
    Object clone() throws CloneNotSupportedException;
}

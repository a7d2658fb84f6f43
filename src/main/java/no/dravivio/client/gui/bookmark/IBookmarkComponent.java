package no.dravivio.client.gui.bookmark;

import javax.swing.Icon;

/**
 * A menu or toolbar component that shows an item of a bookmark model.
 */
public interface IBookmarkComponent {

    /**
     * @return The item the component shows.
     */
    IBookmark getBookmarkItem();

    /**
     * Sets the name shown, when the item is renamed.
     * @param name The new name.
     */
    void setName(String name);

    /**
     * Sets the icon shown, when the icon of the item changes.
     * @param icon The new icon.
     */
    void setIcon(Icon icon);
}

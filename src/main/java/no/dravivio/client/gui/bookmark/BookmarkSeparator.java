package no.dravivio.client.gui.bookmark;

import javax.swing.Icon;

/**
 * A separator between the items of a bookmark model; it has neither name nor icon.
 */
public class BookmarkSeparator implements IBookmark {

    public String getName() {
        return null;
    }

    public Icon getIcon() {
        return null;
    }

    public String getIconName() {
        return null;
    }

    /**
     * Returns a new instance instead of calling super.clone(), since a separator has no state to
     * copy.
     */
    public Object clone() throws CloneNotSupportedException {
        return new BookmarkSeparator();
    }

    public String toString() {
        return "BookmarkSeparator";
    }
}

/*
 * Bookmark folder holding an ordered list of child items, which may be bookmarks, folders or
 * separators. Every folder shares one static folder icon. Only code in the same package can add or
 * remove children, and clone copies the whole subtree recursively.
 */
package no.dravivio.client.gui.bookmark;

import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import no.dravivio.common.resource.ResourceService;

public class BookmarkFolder implements IBookmark {
    private static final String ICON_NAME = "Folder.gif";
    /**
     * Loaded once when the class is initialised and shared by every folder.
     */
    public static final ImageIcon ICON = ResourceService.getInstance().getImage(ICON_NAME);
    private String name;
    private Vector bookmarks = new Vector();
    
    public BookmarkFolder(String name) {
        this.name = name;
    }

    void add(IBookmark item) {
        bookmarks.add(item);
    }

    /**
     * Vector.remove matches with equals and removes only the first match.
     */
    void remove(IBookmark bookmark) {
        bookmarks.remove(bookmark);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Icon getIcon() {
        return ICON;
    }

    public int getChildrenCount() {
        return bookmarks.size();
    }

    public IBookmark getItem(int index) {
        return (IBookmark)bookmarks.get(index);
    }

    public String getIconName() {
        return ICON_NAME;
    }

    public Object clone() throws CloneNotSupportedException {
        BookmarkFolder copy = new BookmarkFolder(getName());
        int num = getChildrenCount();
        for (int i = 0; i < num; i++) {
            // Each child is cloned in turn, so nested folders are deep-copied with their children
            // kept in the same order.
            copy.add((IBookmark)getItem(i).clone());
        }
        return copy;
    }

    public String toString() {
        return "Bookmark["+name+"]";
    }
}

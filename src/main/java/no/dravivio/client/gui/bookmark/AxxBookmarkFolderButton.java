/*
 * Toolbar button whose popup lists a bookmark folder's contents as nested menus. The constructor
 * builds the items into a plain JMenu and then uses that menu's popup as the button's popup.
 * Bookmark items get the given listener, while subfolders become AxxBookmarkFolderMenu submenus
 * that are filled recursively.
 */
package no.dravivio.client.gui.bookmark;

import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

import no.dravivio.client.gui.AxxPopupButton;

public class AxxBookmarkFolderButton extends AxxPopupButton implements IBookmarkComponent {
    private BookmarkFolder folder;

    public AxxBookmarkFolderButton(BookmarkFolder folder, ActionListener actionListener) {
        super(folder.getName(), (ImageIcon) null, null);
        this.folder = folder;

        setPopupMenu(popup = new JPopupMenu());
        setShowGrayIcon(false);
        setIcon(BookmarkFolder.ICON);

        JMenu menu = new JMenu();
        // The items go into a JMenu and not straight into a popup, so that the same recursive code
        // can fill both this menu and its subfolder menus.
        createItems(menu, folder, actionListener);
        setPopupMenu(menu.getPopupMenu());
    }

    private void createItems(JMenu menu, BookmarkFolder folder, ActionListener actionListener) {
        int num = folder.getChildrenCount();
        for (int i = 0; i < num; i++) {
            IBookmark item = folder.getItem(i);
            // Items that are not folders, bookmarks or separators are skipped.
            if (item instanceof BookmarkFolder) {
                AxxBookmarkFolderMenu subMenu = new AxxBookmarkFolderMenu((BookmarkFolder)item);
                subMenu.setIcon(item.getIcon());
                menu.add(subMenu);
                // Recursion follows the folder tree to any depth, and each subfolder's items land
                // in its own submenu.
                createItems(subMenu, (BookmarkFolder)item, actionListener);
            } else if (item instanceof Bookmark) {
                AxxBookmarkMenuItem comp = new AxxBookmarkMenuItem((Bookmark)item);
                menu.add(comp);
                comp.addActionListener(actionListener);
            } else if (item instanceof BookmarkSeparator) {
                menu.add(new AxxBookmarkMenuSeparator(item));
            }
        }
    }

    public void setShowLabel(boolean visible) {
        // The label is always shown, whatever visible says, with the text to the right of the
        // vertically centred icon.
        super.setShowLabel(true);
        setVerticalTextPosition(SwingConstants.CENTER);
        setHorizontalTextPosition(SwingConstants.RIGHT);
    }

    public IBookmark getBookmarkItem() {
        return folder;
    }
}

/*
 * Favourites menu with fixed "add" and "organize" entries, then a separator, then the bookmark
 * model's tree as nested menus. After it is built, the menu is kept in step with the model through
 * change events: added items get new components, changed items are renamed and given new icons,
 * and removed items are taken out of whichever nested menu holds them. Components are found by
 * searching the popup tree for the one whose bookmark is the same object as the event's item.
 * Clicking a bookmark hands it, with the addressable, to BookmarkManager.invokeBookmark.
 */
package no.dravivio.client.gui.bookmark;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import no.dravivio.client.gui.AxxMenu;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.gui.addressing.IAddressable;
import no.dravivio.common.lang.TranslationManager;

public class AxxFavoritesMenu extends AxxMenu {
    private static final long serialVersionUID = 8675077331055963094L;
    private BookmarkModel model;
    private IAddressable addressable;

    private ActionListener actionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            // This listener is only added to AxxBookmarkMenuItem components, so the cast holds.
            Bookmark bookmark = (Bookmark)((AxxBookmarkMenuItem)e.getSource()).getBookmarkItem();
            BookmarkManager.invokeBookmark(bookmark, addressable);
        }
    };

    public AxxFavoritesMenu(BookmarkModel model, IAddressable addressable) {
        super(TranslationManager.getInstance().getString("$FAVORITES"));
        this.model = model;
        this.addressable = addressable;

        model.addModelChangeListener(new BookmarkModelChangeAdapter() {
            public void itemAdded(BookmarkModelChangeEvent e) {
                int num = getMenuComponentCount();
                if (num == 2) {
                    addSeparator();
                }
                // The item goes under the submenu of the event's folder, or into this menu when no
                // such submenu is found.
                addItem(e.getFolder(), e.getItem());
            }

            public void itemChanged(BookmarkModelChangeEvent e) {
                IBookmark item = e.getItem();
                // Only a component already on the menu is updated; an item with no component is
                // ignored.
                IBookmarkComponent comp = (IBookmarkComponent)getComponent(item);
                if (comp != null) {
                    comp.setName(item.getName());
                    if (comp instanceof JMenuItem) {
                        ((JMenuItem)comp).setText(item.getName());
                    }
                    comp.setIcon(item.getIcon());
                }
            }

            public void itemRemoved(BookmarkModelChangeEvent e) {
                // Removal goes through the component's real parent, which may be a nested folder
                // popup and not this menu.
                Component comp = getComponent(e.getItem());
                if (comp != null) {
                    Container parent = comp.getParent();
                    if (parent != null) {
                        parent.remove(comp);
                    }
                }
            }
        });

        JMenuItem addItem = new JMenuItem(TranslationManager.getInstance().getString("$Favorites.ADD_TO_FAVORITES"));
        addItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Bookmarks whatever address the addressable reports at the moment of the click.
                BookmarkManager.getInstance().addToFavorites(addressable.getAddress());
            }
        });
        add(addItem);

        JMenuItem organizeItem = new JMenuItem(TranslationManager.getInstance().getString("$Favorites.ORGANIZE_FAVORITES"));
        organizeItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String cmd = "OrganizeFavorites.Run(views:single,onClose:dispose)";
                CommandManager.getInstance().execute(cmd, null);
            }
        });
        add(organizeItem);

        addSeparator();

        // A null folder means the top level, read straight from the model.
        createItems(this, null);
    }

    private void createItems(JMenu menu, BookmarkFolder folder) {
        // The count and the items come from the folder when one is given, or from the model's top
        // level when it is null.
        int num = folder != null ? folder.getChildrenCount() : model.size();
        for (int i = 0; i < num; i++) {
            IBookmark item = folder != null ? folder.getItem(i) : model.getItem(i);
            if (item instanceof BookmarkFolder) {
                AxxBookmarkFolderMenu subMenu = new AxxBookmarkFolderMenu((BookmarkFolder)item);
                subMenu.setIcon(item.getIcon());
                menu.add(subMenu);
                // Each subfolder is filled recursively into its own submenu.
                createItems(subMenu, (BookmarkFolder)item);
            } else if (item instanceof Bookmark) {
                AxxBookmarkMenuItem comp = new AxxBookmarkMenuItem((Bookmark)item);
                menu.add(comp);
                comp.addActionListener(actionListener);
            } else if (item instanceof BookmarkSeparator) {
                menu.add(new AxxBookmarkMenuSeparator(item));
            }
        }
    }

    private void addItem(BookmarkFolder folder, IBookmark item) {
        // Finds the parent folder's submenu anywhere in the tree; if none is found, this menu is
        // used.
        JMenu menu = (JMenu)getComponent(folder);
        if (menu == null) {
            menu = this;
        }
        if (item instanceof Bookmark) {
            AxxBookmarkMenuItem comp = new AxxBookmarkMenuItem((Bookmark)item);
            menu.add(comp);
            comp.addActionListener(actionListener);
        } else if (item instanceof BookmarkFolder) {
            folder = (BookmarkFolder)item;
            // The submenu is added before its children, because each recursive call below finds it
            // again through getComponent(folder).
            menu.add(new AxxBookmarkFolderMenu(folder));
            int num = folder.getChildrenCount();
            for (int i = 0; i < num; i++) {
                addItem(folder, folder.getItem(i));
            }
        } else if (item instanceof BookmarkSeparator) {
            menu.add(new AxxBookmarkMenuSeparator(item));
        }
    }

    /**
     * Searches the whole tree, starting from this menu's own popup.
     */
    private Component getComponent(IBookmark item) {
        return getComponent(this, item);
    }

    private Component getComponent(JMenu menu, IBookmark item) {
        // Goes depth-first through the popup's components and returns the first match; the match
        // is by identity (==), so an equal but separate item is not found.
        Component comps[] = menu.getPopupMenu().getComponents();
        for (int i = 0; i < comps.length; i++) {
            if (comps[i] instanceof IBookmarkComponent) {
                IBookmark bookmark = ((IBookmarkComponent)comps[i]).getBookmarkItem();
                if (bookmark == item) {
                    return comps[i];
                }
                // Only folder submenus are searched deeper, and only after their own item has
                // failed to match.
                if (comps[i] instanceof AxxBookmarkFolderMenu) {
                    Component c = getComponent((JMenu)comps[i], item);
                    if (c != null) {
                        return c;
                    }
                }
            }
        }
        return null;
    }
}

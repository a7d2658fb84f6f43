/*
 * Toolbar titled "Links" that shows a label, then one component for each top-level item of the
 * bookmark model: a button for a bookmark, a popup folder button for a folder, or a toolbar
 * separator. When the model's structure changes, it removes every component except the label and
 * the arrow button and builds the items again. Clicks on top-level buttons and on menu items
 * inside folder popups share one listener that invokes the bookmark with the addressable.
 */
package no.dravivio.client.gui.bookmark;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import no.dravivio.client.gui.addressing.IAddressable;
import no.dravivio.client.gui.toolbar.AxxEditableToolbar;

public class AxxFavoritesToolbar extends AxxEditableToolbar {
    private static final String TITLE = "Links";
    private BookmarkModel model;
    private IAddressable addressable;
    private JLabel label;

    private ActionListener actionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            // Sources are either top-level AxxBookmarkButtons or AxxBookmarkMenuItems from folder
            // button popups, since these are the only components given this listener.
            Component source = (Component)e.getSource();
            Bookmark bookmark = null;
            if (source instanceof AxxBookmarkButton) {
                bookmark = (Bookmark)((AxxBookmarkButton)source).getBookmarkItem();
            } else {
                bookmark = (Bookmark)((AxxBookmarkMenuItem)source).getBookmarkItem();
            }
            if (bookmark != null) {
                BookmarkManager.invokeBookmark(bookmark, addressable);
            }
        }
    };

    public AxxFavoritesToolbar(BookmarkModel model, IAddressable addressable) {
        super(TITLE, TITLE);
        this.model = model;
        model.addModelChangeListener(new BookmarkModelChangeAdapter() {
            public void structureChanged(BookmarkModelChangeEvent e) {
                // The rebuild is deferred with invokeLater so that it runs on the Swing event
                // thread.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        Component comps[] = getComponents();
                        Component arrow = getArrowButton();
                        for (int i = 0; i < comps.length; i++) {
                            // The label and the arrow button stay, and everything else, including
                            // separators, is removed before rebuilding.
                            if (comps[i] != label && comps[i] != arrow) {
                                remove(comps[i]);
                            }
                        }
                        createToolbarItems();
                        // Components were added and removed, so the layout must be recomputed and
                        // the toolbar repainted.
                        revalidate();
                        repaint();
                    }
                });
            }
        });
        this.addressable = addressable;
        setSameWidth(false);
        label = new JLabel(TITLE);
        label.setBorder(new EmptyBorder(1, 1, 1, 6));
        add(label);
        // Only the model's top level becomes toolbar components; deeper levels are built inside
        // each folder button's popup.
        createToolbarItems();
    }

    private void createToolbarItems() {
        int num = model.size();
        for (int i = 0; i < num; i++) {
            IBookmark item = model.getItem(i);
            if (item instanceof BookmarkFolder) {
                AxxBookmarkFolderButton folder = new AxxBookmarkFolderButton((BookmarkFolder)item, actionListener);
                add(folder);
            } else if (item instanceof Bookmark) {
                AxxBookmarkButton btn = new AxxBookmarkButton((Bookmark)item);
                add(btn);
                btn.addActionListener(actionListener);
            } else if (item instanceof BookmarkSeparator) {
                addSeparator();
            }
        }
    }
}

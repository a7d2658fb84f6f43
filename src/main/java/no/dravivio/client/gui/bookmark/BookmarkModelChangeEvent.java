package no.dravivio.client.gui.bookmark;

import java.util.EventObject;

/**
 * A change of a {@link BookmarkModel}: the item that changed and the folder that holds it.
 */
public class BookmarkModelChangeEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private BookmarkFolder folder;
    private IBookmark item;

    /**
     * @param model The model that changed.
     * @param folder The folder that holds the item, null for the top level of the model.
     * @param item The item that changed, null when the whole model changed.
     */
    public BookmarkModelChangeEvent(BookmarkModel model, BookmarkFolder folder, IBookmark item) {
        // The model is the source, and EventObject rejects a null source, so the model must not be
        // null.
        super(model);
        this.folder = folder;
        // A null folder means the top level, and a null item means the whole model. A null folder
        // alone therefore does not mean that the whole model changed.
        this.item = item;
    }

    /**
     * @return The folder that holds the item, null for the top level of the model.
     */
    public BookmarkFolder getFolder() {
        return folder;
    }

    /**
     * @return The item that changed.
     */
    public IBookmark getItem() {
        return item;
    }
}

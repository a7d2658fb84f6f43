package no.dravivio.client.gui.mdi;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;

import no.dravivio.client.gui.sdi.IDocument;

/**
 * The open documents of an {@link MDIWindow}, in the order they were opened.
 */
public class DocumentListModel extends AbstractListModel
{
    private static final long serialVersionUID = 1L;

    /**
     * Indexes here are the indexes in the list shown.
     */
    private List<IDocument> documents = new ArrayList<IDocument>();

    public int getSize()
    {
        return documents.size();
    }

    public Object getElementAt(int index)
    {
        return documents.get(index);
    }

    /**
     * @return The index of the document, -1 when it is not open.
     */
    public int indexOf(IDocument document)
    {
        return documents.indexOf(document);
    }

    /**
     * Adds a document after the others.
     */
    public void add(IDocument document)
    {
        documents.add(document);
        // The new document has the last index, size minus one.
        fireIntervalAdded(this, documents.size() - 1, documents.size() - 1);
    }

    /**
     * Removes a document.
     */
    public void remove(IDocument document)
    {
        // A document not in the list is ignored, with no event.
        int index = documents.indexOf(document);
        if (index != -1)
        {
            documents.remove(index);
            fireIntervalRemoved(this, index, index);
        }
    }

    /**
     * Tells the list that the name of a document changed.
     */
    public void documentChanged(IDocument document)
    {
        int index = documents.indexOf(document);
        if (index != -1)
        {
            // Makes the list show a changed name again.
            fireContentsChanged(this, index, index);
        }
    }
}

package no.dravivio.client.gui.mdi;

import java.awt.BorderLayout;
import java.io.IOException;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import no.dravivio.client.gui.ClosePane;
import no.dravivio.client.gui.SplitPane;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.sdi.IDocument;
import no.dravivio.client.gui.sdi.SDIWindow;
import no.dravivio.client.gui.template.cmd.SaveAction;

/**
 * Text editor window with several documents open at once: the list of open documents at the
 * left, the document chosen in it at the right.
 * <p>
 * The window is the MDIWindow of its context and its document list the DocumentListModel, which
 * the document commands (close, close all, save all, next) act on.
 */
public abstract class MDIWindow extends SDIWindow
{
    private DocumentListModel documents = new DocumentListModel();
    private JList list;
    private ClosePane listPane;
    private SplitPane splitPane;

    /**
     * Shows the document chosen in the list.
     */
    private ListSelectionListener selectionListener = new ListSelectionListener()
    {
        public void valueChanged(ListSelectionEvent e)
        {
            Object selected = list.getSelectedValue();
            // Skips adjusting events and the document already shown. This keeps selectDocument,
            // which sets the selection, from calling itself again.
            if (!e.getValueIsAdjusting() && selected != null && selected != getDocument())
            {
                selectDocument((IDocument) selected);
            }
        }
    };

    public void initUI(String[] cfg)
    {
        super.initUI(cfg);

        // The document commands find the window and its list through the context.
        appContext.setActive(MDIWindow.class, this);
        appContext.setActive(DocumentListModel.class, documents);

        list = new JList(documents);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Set before the listener is added, so marking the current document does not call
        // selectDocument.
        list.setSelectedValue(getDocument(), true);
        list.addListSelectionListener(selectionListener);
        listPane = new ClosePane("Documents", new JScrollPane(list));

        // The document's scroll pane moves into the right side of the split pane.
        remove(scrollPane);
        splitPane = new SplitPane(SplitPane.HORIZONTAL_SPLIT, listPane, scrollPane);
        splitPane.setDividerLocation(150);
        add(splitPane, BorderLayout.CENTER);
    }

    /**
     * @return The split pane of the document list and the document.
     */
    protected SplitPane getSplitPane()
    {
        return splitPane;
    }

    /**
     * @param title The title shown above the document list.
     */
    public void setListTitle(String title)
    {
        listPane.setText(title);
    }

    /**
     * Opens a new, empty document.
     */
    public void newaction()
    {
        IDocument document = createDocument();
        documents.add(document);
        selectDocument(document);
    }

    /**
     * Opens the file in a document of its own, unless the current document is empty and
     * unchanged, in which case the file is read into it.
     */
    public void open(String id) throws IOException
    {
        IDocument current = getDocument();
        // Only an empty, unchanged document is reused. Otherwise a new one becomes current, and
        // super.open reads into it.
        if (current == null || current.isChanged() || current.getLength() > 0)
        {
            newaction();
        }
        super.open(id);
        // The name in the list can change with the file opened.
        documents.documentChanged(getDocument());
        appContext.add("filename", id);
    }

    public void save(String id) throws IOException
    {
        super.save(id);
        documents.documentChanged(getDocument());
    }

    /**
     * Shows the document and marks it in the list.
     */
    public void selectDocument(IDocument document)
    {
        if (document != getDocument())
        {
            setDocument(document);
        }
        appContext.add("filename", document.getName());
        // The list is null until initUI has run.
        if (list != null && list.getSelectedValue() != document)
        {
            list.setSelectedValue(document, true);
        }
    }

    /**
     * Closes the current document, asking first whether to save its changes. The next
     * document is shown; when the last one is closed, a new empty document is opened.
     *
     * @return false when the user cancelled.
     */
    public boolean closeCurrentDocument()
    {
        IDocument document = getDocument();
        if (document.isChanged())
        {
            int result = appContext.showWarningDialog("Do you want to save the changes you made to "
                + document.getName() + "?", JOptionPane.YES_NO_CANCEL_OPTION);
            if (result == JOptionPane.CANCEL_OPTION)
            {
                return false;
            }
            if (result == JOptionPane.YES_OPTION)
            {
                // The save command works on the current document, which is the one being closed.
                AxxAction save = appContext.getAction(SaveAction.class);
                save.execute(null);
                if (getDocument().isChanged())
                {
                    // Not saved, the user cancelled the file dialog.
                    return false;
                }
            }
        }
        // The index is taken before removal, so the document that followed takes its place. For
        // example, closing index 2 of 3 shows index 1.
        int index = documents.indexOf(document);
        documents.remove(document);
        if (documents.getSize() == 0)
        {
            // A document is always open after a close.
            newaction();
        }
        else
        {
            selectDocument((IDocument) documents.getElementAt(Math.min(index, documents.getSize() - 1)));
        }
        return true;
    }

    /**
     * Closes all documents, one after the other, until the user cancels.
     */
    public void closeAllDocuments()
    {
        // The count is taken first. Closing the last document opens a new empty one, which must
        // not be closed too.
        int num = documents.getSize();
        for (int i = 0; i < num; i++)
        {
            // The first document each time, since each close removes it.
            selectDocument((IDocument) documents.getElementAt(0));
            if (!closeCurrentDocument())
            {
                return;
            }
        }
    }

    /**
     * Saves the documents that have changes.
     */
    public void saveAll()
    {
        // Kept, because saving works on the document shown.
        IDocument current = getDocument();
        AxxAction save = appContext.getAction(SaveAction.class);
        for (int i = 0; i < documents.getSize(); i++)
        {
            IDocument document = (IDocument) documents.getElementAt(i);
            if (document.isChanged())
            {
                selectDocument(document);
                save.execute(null);
            }
        }
        // Switches back to the document shown before, if it is still in the list.
        if (documents.indexOf(current) != -1)
        {
            selectDocument(current);
        }
    }
}

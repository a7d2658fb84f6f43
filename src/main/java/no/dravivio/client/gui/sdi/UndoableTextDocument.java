/*
 * Adds undo and redo to a text document by passing each undoable edit the document reports to a
 * SmartUndoManager built from the application context. Loading or replacing the whole text clears
 * the undo history. Each find-and-replace call is wrapped so it undoes as one named step. Changes
 * to the dirty state are copied into the context under the key "changed".
 */
package no.dravivio.client.gui.sdi;

import java.io.IOException;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.action.AxxUndoManager;

/**
 * Extends <code>TextDocument</code> to give the text document undo/redo support.
 */
public class UndoableTextDocument extends TextDocument
{
    protected SmartUndoManager mgr;
    protected ApplicationContext appContext;

    private UndoableEditListener undoListener = new UndoableEditListener()
    {
        public void undoableEditHappened(UndoableEditEvent e)
        {
            mgr.addEdit (e.getEdit());
        }
    };

    /**
     * Leaves mgr and appContext null, so setApplicationContext must be called before edits, open,
     * replace or setChanged are used.
     */
    public UndoableTextDocument()
    {
    }

    public UndoableTextDocument(ApplicationContext appContext)
    {
        setApplicationContext(appContext);
    }

    public ApplicationContext getAppContext()
    {
        return appContext;
    }

    /**
     * Sets application context. Sets up listening to
     * change in edit state.
     * @param appContext application context
     */
    public void setApplicationContext(ApplicationContext appContext)
    {
        // Removing first keeps the listener registered only once when the context is set again;
        // the new manager starts with an empty history.
        removeUndoableEditListener(undoListener);
        this.appContext = appContext;
        mgr = new SmartUndoManager(appContext, true, false);
        addUndoableEditListener(undoListener);
    }

    /**
     * Returns the undo manager used by document.
     * @return undo manager
     */
    public AxxUndoManager getUndoManager()
    {
        return mgr;
    }

    /**
     * Reads text from resource and stores it in document.
     */
    public void open(String id) throws IOException
    {
        super.open(id);
        // Clearing after the load keeps the freshly read text from being undone.
        mgr.discardAllEdits();
    }

    public int replace(String find, String replace, boolean down, boolean matchCase, boolean wholeWord)
            throws Exception
    {
        // Bracketing the search-and-replace makes all of its edits undo as one step.
        mgr.startUndoEdit("replace");
        int res = super.replace(find, replace, down, matchCase, wholeWord);
        mgr.finishUndoEdit();
        return res;
    }

    public int replaceAll(String find, String replace, boolean matchCase, boolean wholeWord) throws Exception
    {
        mgr.startUndoEdit("replace all");
        int res = super.replaceAll(find, replace, matchCase, wholeWord);
        mgr.finishUndoEdit();
        return res;
    }

    public void setChanged(boolean changed)
    {
        super.setChanged(changed);
        appContext.add("changed", changed ? Boolean.TRUE : Boolean.FALSE);
    }

    protected void setText(String text)
    {
        super.setText(text);
        mgr.discardAllEdits();
    }
}

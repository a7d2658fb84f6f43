package no.dravivio.client.gui.sdi;

import javax.swing.event.DocumentEvent;
import javax.swing.undo.UndoableEdit;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.action.AxxUndoManager;

/**
 * Undo manager of a text document that can leave out the style changes (such as those of the
 * syntax coloring), so that only changes of the text are undone.
 */
public class SmartUndoManager extends AxxUndoManager {

	private static final long serialVersionUID = 1L;

	private boolean styleEdits;

	/**
	 * @param appContext The context whose Undo and Redo actions are updated.
	 * @param updateActions true to enable and disable Undo and Redo as undo and redo become
	 *        possible.
	 * @param styleEdits true to undo style changes too; false to leave them out.
	 */
	public SmartUndoManager(ApplicationContext appContext, boolean updateActions, boolean styleEdits) {
		this.styleEdits = styleEdits;
		setAppContext(appContext);
		setUpdateActionsEnabled(updateActions);
	}

	/**
	 * Leaves out style changes, unless they are to be undone.
	 */
	public boolean addEdit(UndoableEdit edit) {
		// Changes of attributes, such as the syntax colouring, come as document events of type
		// CHANGE. Returning false tells the caller that such an edit was not added, so undo steps
		// over it.
		if (!styleEdits && edit instanceof DocumentEvent
			&& ((DocumentEvent) edit).getType() == DocumentEvent.EventType.CHANGE) {
			return false;
		}
		return super.addEdit(edit);
	}
}

/*
 * Defines the macro editor's Output command, which looks up the MacroEditor in the application
 * context and toggles its output pane on each execution.
 */
package no.dravivio.client.appl.macroeditor.cmd;

import no.dravivio.client.appl.macroeditor.MacroEditor;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;

public class ToggleOutputAction extends AxxAction {
public ToggleOutputAction() {
	super("Output","Output","Toggles the output pane","",'O');
}
public AxxResult execute(AxxParam param) {
	MacroEditor editor=(MacroEditor)appContext.get(MacroEditor.class);
	editor.toggleOutput();
	return OK;
}
}

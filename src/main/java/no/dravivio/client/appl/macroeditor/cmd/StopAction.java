/*
 * Defines the macro editor's Stop command, which fetches the MacroEditor from the application
 * context, stops the running macro and reports OK.
 */
package no.dravivio.client.appl.macroeditor.cmd;

import no.dravivio.client.appl.macroeditor.MacroEditor;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;

public class StopAction extends AxxAction {
public StopAction() {
	super("Stop","Stop","Stop2.gif","Stops the current macro",null,'S');
}
public AxxResult execute(AxxParam param) {
	MacroEditor editor=(MacroEditor)appContext.get(MacroEditor.class);
	editor.stop();
	return OK;
}
}

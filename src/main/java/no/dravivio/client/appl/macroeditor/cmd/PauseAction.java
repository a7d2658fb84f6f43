/*
 * Defines the macro editor's Pause command, whose execute looks up the MacroEditor in the
 * application context and returns OK.
 */
package no.dravivio.client.appl.macroeditor.cmd;

import no.dravivio.client.appl.macroeditor.MacroEditor;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;

public class PauseAction extends AxxAction {
public PauseAction() {
	super("Pause","Pause","Pause.gif","Pauses the current macro",null,' ');
}
public AxxResult execute(AxxParam param) {
	MacroEditor editor=(MacroEditor)appContext.get(MacroEditor.class);
	return OK;
}
}

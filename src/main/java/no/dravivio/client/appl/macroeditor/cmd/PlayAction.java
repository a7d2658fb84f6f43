/*
 * Defines the macro editor's Play command, which fetches the MacroEditor from the application
 * context, runs its current macro and reports OK.
 */
package no.dravivio.client.appl.macroeditor.cmd;

import no.dravivio.client.appl.macroeditor.MacroEditor;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;

public class PlayAction extends AxxAction {
public PlayAction() {
	super("Play","Play","Play.gif","Plays the current selected macro",null,' ');
}
public AxxResult execute(AxxParam param) {
	// The editor is taken from the shared context each time, so the action always acts on the
	// editor currently registered there.
	MacroEditor editor=(MacroEditor)appContext.get(MacroEditor.class);
	editor.run();
	return OK;
}
}

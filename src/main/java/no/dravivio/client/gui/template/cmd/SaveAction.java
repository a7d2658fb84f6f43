/*
 * Saves the open document under its current name, or asks for one, by delegating to
 * SaveAsAction.save.
 */
package no.dravivio.client.gui.template.cmd;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.template.IFileOperations;
import no.dravivio.client.lang.CommonConstants;
import no.dravivio.common.val.AxxString;

/**
 * Implements command save open file. Plugin methods used:
 * <i>IFileOperations.save(filename)</i> This is a File Plugin command.
 */
public class SaveAction extends AxxAction implements CommonConstants {

	public SaveAction() {
		super("Save", "$SAVE", "Save.gif", "$SAVE_DESCR", "control S",
				"$SAVE_MNEMONIC");
	}

	/**
	 * Marks the IFileOperations plugin as required by this command.
	 */
	public Class[] getPluginBindings() {
		return new Class[] { IFileOperations.class };
	}

	public AxxResult execute(AxxParam p) {
		// The parameter may be null, and then the filename comes from the context alone.
		SaveParam op = (SaveParam) p;
		String fn = null;
		if (op != null)
			fn = op.filename.value();
		if (fn == null)
			fn = (String)appContext.get("filename");
		// An empty name counts as no name.
		if (fn != null && fn.length() == 0) {
			fn = null;
		}
		// The chooser opens only when no name is known or the name starts with "Untitled". For
		// example, "Untitled2" opens the chooser and "/tmp/a.txt" is saved directly.
		return SaveAsAction.save(fn, appContext, (fn == null || fn
				.startsWith("Untitled")), true);
	}

	public static class SaveParam extends AxxParam {
		public AxxString filename = AxxString.create(null, null,
				"Filename");
	}
}

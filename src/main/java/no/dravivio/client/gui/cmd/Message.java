/*
 * Shows a message dialog through the application context, taking the message text and an optional
 * title from an OpenParam. execute reads both values, returns an error result when the message is
 * null, and otherwise picks the titled or untitled dialog before returning OK.
 */
package no.dravivio.client.gui.cmd;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.common.val.AxxString;

/**
 * Shows a message to the user in a message dialog.
 *
 */
public class Message extends AxxAction
{
	public Message()
	{
		super("Message", "Message", null,
				"Show a message to the user", "", 'M');
	}

	public AxxResult execute(AxxParam params)
	{
		// The cast throws ClassCastException when params is any other AxxParam subclass, so
		// callers must pass an OpenParam.
		OpenParam p = (OpenParam)params;

		String title = p.title.value();
		String message = p.message.value();

		if (message == null) {
			return AxxResult.error("Missing 'message' parameter!");
		}
		// A null title selects the untitled dialog overload.
		if (title != null) {
			appContext.showMessageDialog(title, message);
		}
		else {
			appContext.showMessageDialog(message);
		}
		return OK;
	}

//////////////////////////////////////////////////////////////////////////////
//
// Inner classes
//
//////////////////////////////////////////////////////////////////////////////

	public static class OpenParam extends AxxParam
	{
		public AxxString title = AxxString.create(null, null,
           	"The title of the message dialog");
		public AxxString message = AxxString.create("", null,
           	"The message to show");
	}
}

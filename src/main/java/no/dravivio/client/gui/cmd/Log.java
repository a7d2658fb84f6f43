/*
 * Writes a message to a log4j category named by the source parameter, at the level chosen by the
 * type label.
 */
package no.dravivio.client.gui.cmd;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxString;

import org.apache.log4j.Category;

/**
 * Log an entry
 *
 */
public class Log extends AxxAction
{
	public Log()
	{
		super("Log", "Log", "New.gif",
				"Send a message to the log", "", 'L');
	}

	public AxxResult execute(AxxParam params)
	{
		OpenParam p = (OpenParam)params;

		// The label is compared with the names in the enum definition (debug, info, warning and
		// error), and each name maps to one log call.
		String type = p.type.getLabel();
		String source = p.source.value();
		String message = p.message.value();

		// A null message logs nothing and returns OK, while a logged message returns null.
		if (message != null) {
			Category log = Category.getInstance(source);

			if ("info".equals(type)) {
				log.info(message);
			}
			else if ("error".equals(type)) {
				log.error(message);
			}
			else if ("warning".equals(type)) {
				log.warn(message);
			}
			else if ("debug".equals(type)) {
				log.debug(message);
			}

			return null;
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
		/**
		 * With the defaults, entries go to the category Log at debug level.
		 */
		public AxxEnum type = AxxEnum.create(0, "debug(0)|info(1)|warning(2)|error(3)",
           	"The type of log"); 
		public AxxString source = AxxString.create("Log", null,
           	"The source for the log entry");
		public AxxString message = AxxString.create("", null,
           	"The message to put into the log");
	}
}

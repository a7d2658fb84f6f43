/*
 * Either opens the interactive log level dialog or changes the level of one log4j logger directly,
 * depending on whether LogLevelParam carries a logger id. The dialog path loads its settings with
 * initConfig before it is shown. The direct path resolves the named logger through the root
 * logger's repository and sets its level from the param's enum value.
 */
package no.dravivio.client.appl.logviewer.cmd;

import no.dravivio.client.appl.logviewer.LogLevelDialog;
import no.dravivio.client.appl.logviewer.LogViewerConstants;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxString;

import org.apache.log4j.Category;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggerRepository;

/**
 * Displays the log level dialog when no logger id is given, otherwise sets
 * the level of the given logger
 */
public class LogLevelAction extends AxxAction implements LogViewerConstants {
    private static final long serialVersionUID = -6068346773935465572L;

    public LogLevelAction() {
        super("LogLevel", "$LogViewer.LOG_LEVELS", "Filter.gif", "$LogViewer.LOG_LEVELS_DESCR", "",
                "$LogViewer.LOG_LEVELS_MNEMONIC");
    }

    public AxxResult execute(AxxParam p) {
        LogLevelParam pa = (LogLevelParam) p;
        if (pa.id.value() == null) {
            LogLevelDialog d = new LogLevelDialog(appContext.getDesktopWindow());
            d.setDefaultCloseOperation(DesktopWindow.DISPOSE_ON_CLOSE);
            d.initConfig();
            d.setVisible(true);
        } else {
            // The repository returns the existing logger of that name or creates one, so an id not
            // yet in use still gets a logger whose level is set.
            Logger l = (Logger) Category.getRoot();
            LoggerRepository rep = l.getLoggerRepository();
            Logger log = rep.getLogger(pa.id.value());
            Level level = Level.toLevel(pa.level.value());
            log.setLevel(level);
        }
        return OK;
    }

    public static class LogLevelParam extends AxxParam {
        public AxxString id = AxxString.create(null, null, "$LogViewer.ID_OF_LOG");
        /**
         * Choices are built from log4j's own level names and integer values, each written as
         * NAME(int), separated by '|' and ordered from DEBUG to FATAL.
         */
        public AxxEnum level = AxxEnum.create(0, Level.DEBUG.toString() + '(' +
                Level.DEBUG_INT + ')' + '|' +
                Level.INFO.toString() + '(' + Level.INFO_INT + ')' + '|' +
                Level.WARN.toString() + '(' + Level.WARN_INT + ')' + '|' +
                Level.ERROR.toString() + '(' + Level.ERROR_INT + ')' + '|' +
                Level.FATAL.toString() + '(' + Level.FATAL_INT + ')', "Log level");

    }
}

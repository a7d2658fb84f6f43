/*
 * An action that starts the application its context belongs to. It passes an optional RunParam of
 * window settings to ApplicationManager.runApplication and returns the resulting window inside an
 * "OK" AxxResult. The int constants are the codes behind RunParam's enum options, such as FRAME =
 * 1 for "frame(1)".
 */
package no.dravivio.client.gui.action;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.common.val.AxxString;

public class Run extends AxxAction {

    /**
     * The codes are only meaningful per option: FALSE, MULTIPLE, DISPOSE and DOCKED all equal 0.
     */
    public static final int FALSE = 0;
    public static final int TRUE = 1;
    public static final int MULTIPLE = 0;
    public static final int SINGLE = 1;
    public static final int DISPOSE = 0;
    public static final int HIDE = 1;
    public static final int DOCKED = 0;
    public static final int FRAME = 1;
    public static final int DIALOG = 2;

    public Run() {
        super("Run", "Run", "Run an application");
    }

    public void setApplicationContext(ApplicationContext applicationContext) {
        // super runs first, since the description below reads appContext.
        super.setApplicationContext(applicationContext);
        setDescription("Run the " + appContext.getName() + " application.");
    }

    public AxxResult execute(AxxParam p) {
        // The context name is both the application id and the default instance name.
        String appId = appContext.getName();
        String appName = appId;
        RunParam pa = null;
        // Without a RunParam, pa stays null and runApplication receives null settings.
        if (p != null && p instanceof RunParam) {
            pa = (RunParam) p;
            appName = pa.name.value();
        }

        DesktopWindow app =
                ApplicationManager.getInstance().
                runApplication(appId, appName, pa);

        AxxResult result = new AxxResult("OK");
        result.setResultObject(app);

        return result;
    }

    public static class RunParam extends AxxParam {

        public AxxString address =
                AxxString.create(null, null, "Initial address");
        public AxxString name =
                AxxString.create(null, null, "Instance name");
        public AxxEnum views =
                AxxEnum.create(MULTIPLE, "multiple(0)|single(1)", "View mode");
        public AxxEnum mode =
                AxxEnum.create(FRAME, "docked(0)|frame(1)|dialog(2)",
                "Window mode");
        public AxxString singleId =
                AxxString.create(null, null,
                "The single id for reuse of window");
        public AxxString parent =
                AxxString.create(null, null, "Parent window");
        public AxxString title =
                AxxString.create(null, null, "Title");
        public AxxEnum titled =
                AxxEnum.create(FALSE, "false(0)|true(1)",
                "If title should be shown for docked windows");
        public AxxEnum onClose =
                AxxEnum.create(DISPOSE, "dispose(0)|hide(1)",
                "When window is closed");
        /**
         * -1 is the default for position and size alike.
         */
        public AxxInteger x =
                AxxInteger.create(-1, null, "Window X position");
        public AxxInteger y =
                AxxInteger.create(-1, null, "Window Y position");
        public AxxInteger width =
                AxxInteger.create(-1, null, "Window width");
        public AxxInteger height =
                AxxInteger.create(-1, null, "Window height");
    }
}

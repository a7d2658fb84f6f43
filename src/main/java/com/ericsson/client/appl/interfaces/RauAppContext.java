/*
 * Registers a single Configure action for the RAU application context. The action turns the "moid"
 * variable into a MOID and asks CommandFactory for a command that opens the basic RAU module
 * configuration form. It then runs that command through the CommandManager; the help id in the
 * command depends on the object's MMUmoc attribute.
 */
package com.ericsson.client.appl.interfaces;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.MOID;

public class RauAppContext extends ApplicationContext {

    public RauAppContext() {
        super("Rau", RauAppContext.class);
    }

    public void initialize() {
        add(new Configure());
    }

    private class Configure extends AxxAction {

        private AxxParam p = new AxxParam();

        public Configure() {
            super("Configure", "Configure RAU", "Open Configure RAU Page");
        }

        public AxxParam getParamData() {
            return p;
        }

        @Override
        public AxxResult execute(AxxParam param) {
            final String moidStr = (String) param.getVariableMap().get("moid");
            // Unlike the Bonding IF actions, the MOID is used as given, with no class conversion.
            final MOID moid = new MOID(moidStr);
            final String command = CommandFactory.createCommand(moid);
            return CommandManager.getInstance().execute(command, ApplicationManager.getInstance().getContext());
        }
    }

    private static class CommandFactory {

        /** Form file name **/
        private final static String BASIC_MODULE_CONF_RAU_FORM = "BasicModuleConfRAU.form";

        /** Command formatting string. Replace:
         * <br> 1. the form file
         * <br> 2. {@code moid}
         * <br> 3. {@code help-id} */
        private final static String COMMAND_FORMATTER = "Viewer.Open(address:'form://../res/forms/%s?moid=\\'%s\\',help_id=%s)";

        /**
         * Builds the command by formatting the form name, the MOID's text and the help id into
         * COMMAND_FORMATTER. For example, an MMUmoc of "MMU3 B" gives
         * help_id=RAU_Near_End_MC.CFG_GENERAL_TRX on BasicModuleConfRAU.form.
         */
        public static String createCommand(MOID moid) {
            String mmuMoc = "";

            try {
                // Any exception while reading, including a failed String cast, leaves mmuMoc
                // empty, so the default case is taken.
                mmuMoc = (String) MgtUtil.getInstance().getAttribute(moid, "MMUmoc");
            } catch (Exception e) {
                // unreadable attribute falls back to the default help id
            }

            // Only the exact value "MMU3 B" selects the TRX help id; both cases open the same
            // form.
            switch (mmuMoc) {
            case "MMU3 B":
                return String.format(COMMAND_FORMATTER, BASIC_MODULE_CONF_RAU_FORM, moid, "RAU_Near_End_MC.CFG_GENERAL_TRX");
            default:
                return String.format(COMMAND_FORMATTER, BASIC_MODULE_CONF_RAU_FORM, moid, "RAU_Near_End_MC.CFG_GENERAL");
            }
        }
    }
}

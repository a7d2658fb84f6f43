/*
 * Registers the actions of the BondingIf application context and implements three of them as inner
 * classes. Each inner action reads a "moid" string from its parameter's variable map and turns it
 * into a BondingIF MOID. It then reads the PerformanceType attribute from the management server
 * and picks a form command from that value. Finally it replaces the %moid% and %helpId%
 * placeholders and runs the command through the CommandManager in the current application context.
 */
package com.ericsson.client.appl.interfaces;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;

public class BondingIfAppContext extends ApplicationContext {

    /**
     * Key under which the caller's variable map holds the managed object id string.
     */
    private static final String MOID = "moid";

    public BondingIfAppContext() {
        super("BondingIf", BondingIfAppContext.class);
    }

    /**
     * Registers the default status view action and the three form-opening actions defined below
     * with this context.
     */
    public void initialize() {
        add(new OpenBondingIfDefaultViewAction());
        add(new Configure());
        add(new Performance());
        add(new PerformanceIntervals());
    }

    private class Configure extends AxxAction {

        /**
         * Parameter data handed out by getParamData; execute works on the param passed to it, not
         * on this instance.
         */
        private AxxParam p = new AxxParam();

        public Configure() {
            super("Configure", "Configure Bonding If", "Open Configure Bonding If Page");
        }

        public AxxParam getParamData() {
            return p;
        }

        @Override
        public AxxResult execute(AxxParam param) {
            String command = null;
            ManagementServer ms = MgtUtil.getInstance().getMgtService();
            // The value stored under "moid" is cast to String and contains is then called on it,
            // so it must be present and textual.
            String moidStr = (String) param.getVariableMap().get(MOID);
            MOID moid = null;
            final String helpId = "CONFIGURE_BONDING_IF";
            final String configureCommand = "Viewer.Open(address:'form://../res/forms/BondingIF_Configure.form?moid=\\'%moid%\\',help_id=%helpId%')";
            // A MOID already naming the BondingIF class is used as is. Any other MOID is mapped to
            // the BondingIF object on the same resource, whose id is "BONDING IF:" plus the source
            // object's id; for example, an id of 3 gives "BONDING IF:3".
            if (moidStr.contains("com.ericsson.mlne.im.app.rl.rlv4.interfaces.BondingIF")) {
                moid = new MOID(moidStr);
            } else {
                MOID rlbMoid = new MOID(moidStr);
                moid = new MOID("com.ericsson.mlne.im.app.rl.rlv4.interfaces.BondingIF", "BONDING IF:" + rlbMoid.getObjectId().getId(), rlbMoid.getResourceId());
            }
            try {
                AxxEnum perfType = (AxxEnum) ms.getAttribute(moid, "PerformanceType");
                // PerformanceType 5 selects the radio performance configuration form; every other
                // value keeps the plain Bonding IF configure form.
                switch (perfType.value()) {
                case 5:
                    command = "Viewer.Open(address:'form://../res/forms/ConfigureRadioPerformance.form?moid=\\'%moid%\\',help_id=%helpId%')";
                    break;
                default:
                    command = configureCommand;
                }
            } catch (OperationException | MBeanException e) {
                // A failed attribute read is only logged, and the action still opens the plain
                // configure form.
                BondingIfAppContext.this.log.error("Cannot retrieve PerformanceType", e);
                command = configureCommand;
            }
            // Placeholders are filled last so that both form templates share one substitution; the
            // MOID's text replaces every %moid% occurrence.
            command = command.replace("%moid%", moid.toString());
            command = command.replace("%helpId%", helpId);
            return CommandManager.getInstance().execute(command, ApplicationManager.getInstance().getContext());
        }
    }

    private class Performance extends AxxAction {

        private AxxParam p = new AxxParam();

        public Performance() {
            super("Performance", "Bonding If Performance", "Open Bonding If Performance Page");
        }

        public AxxParam getParamData() {
            return p;
        }

        /**
         * Only PerformanceType 5 has a performance form; any other value leaves command null and
         * no form is opened.
         */
        @Override
        public AxxResult execute(AxxParam param) {
            String command = null;
            ManagementServer ms = MgtUtil.getInstance().getMgtService();
            String moidStr = (String) param.getVariableMap().get(MOID);
            MOID moid = null;
            final String helpId = "PERFORMANCE_BONDING_IF";
            if (moidStr.contains("com.ericsson.mlne.im.app.rl.rlv4.interfaces.BondingIF")) {
                moid = new MOID(moidStr);
            } else {
                MOID rlbMoid = new MOID(moidStr);
                moid = new MOID("com.ericsson.mlne.im.app.rl.rlv4.interfaces.BondingIF", "BONDING IF:" + rlbMoid.getObjectId().getId(), rlbMoid.getResourceId());
            }
            try {
                AxxEnum perfType = (AxxEnum) ms.getAttribute(moid, "PerformanceType");
                switch (perfType.value()) {
                case 5:
                    command = "Viewer.Open(address:'form://../res/forms/radio/BondingIfPerformance.form?moid=\\'%moid%\\',help_id=%helpId%')";
                    break;
                default:
                    break;
                }
            } catch (OperationException | MBeanException e) {
                // On a failed read, command stays null, so the check below returns null instead of
                // opening a form.
                BondingIfAppContext.this.log.error("Cannot retrieve PerformanceType", e);
            }
            // A null result means no command was executed for this object.
            if (command == null) {
                return null;
            }
            command = command.replace("%moid%", moid.toString());
            command = command.replace("%helpId%", helpId);
            return CommandManager.getInstance().execute(command, ApplicationManager.getInstance().getContext());
        }
    }

    private class PerformanceIntervals extends AxxAction {

        private AxxParam p = new AxxParam();

        public PerformanceIntervals() {
            super("PerformanceIntervals", "Open Bonding IF Performance Intervals", "Open Bonding IF Performance Intervals");
        }

        public AxxParam getParamData() {
            return p;
        }

        @Override
        public AxxResult execute(AxxParam param) {
            String command = null;
            ManagementServer ms = MgtUtil.getInstance().getMgtService();
            // Reads the same "moid" key as the other actions, written as a literal instead of the
            // MOID constant.
            String moidStr = (String) param.getVariableMap().get("moid");
            MOID moid = null;
            final String helpId = "PERFORMANCE_INTERVALS_BONDING_IF";
            if (moidStr.contains("com.ericsson.mlne.im.app.rl.rlv4.interfaces.BondingIF")) {
                moid = new MOID(moidStr);
            } else {
                MOID rlbMoid = new MOID(moidStr);
                moid = new MOID("com.ericsson.mlne.im.app.rl.rlv4.interfaces.BondingIF", "BONDING IF:" + rlbMoid.getObjectId().getId(), rlbMoid.getResourceId());
            }
            try {
                AxxEnum perfType = (AxxEnum) ms.getAttribute(moid, "PerformanceType");
                // Same flow as Performance: only PerformanceType 5 yields the interval form, and
                // any other value or a failed read returns null without running a command.
                switch (perfType.value()) {
                case 5:
                    command = "Viewer.Open(address:'form://../res/forms/radio/RLPIfPerformanceInterval.form?moid=\\'%moid%\\',help_id=%helpId%')";
                    break;
                default:
                    break;
                }
            } catch (OperationException | MBeanException e) {
                BondingIfAppContext.this.log.error("Cannot retrieve PerformanceType", e);
            }
            if (command == null) {
                return null;
            }
            command = command.replace("%moid%", moid.toString());
            command = command.replace("%helpId%", helpId);
            return CommandManager.getInstance().execute(command, ApplicationManager.getInstance().getContext());
        }
    }
}

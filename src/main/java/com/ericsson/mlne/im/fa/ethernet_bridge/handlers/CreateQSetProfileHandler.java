package com.ericsson.mlne.im.fa.ethernet_bridge.handlers;

import com.ericsson.mlcraft.common.util.UIUtils;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

import org.jfree.util.Log;

/**
 * CreateQSetProfileHandler controls the QueueSetProfileParamsTable
 * Table.
 */
public class CreateQSetProfileHandler implements IFormHandler {

    /**
     * Columns hidden from QueueSetProfileParamsTable when yellow WRED profiles are unsupported.
     * Names are comma separated with no spaces.
     */
    private final static String EXECLUE_COLUMNS_QSPROFILEPARAMSTABLE = "Id,SelectedWredProfile,SelectedYellowWredProfile,YellowWredProfile";
    /**
     * Defaults to false. If reading the attribute fails, the yellow columns stay hidden.
     */
    private Boolean isYellowWredProfileSupported = false;

    /**
     * Constructor
     */
    public CreateQSetProfileHandler() {
    }

    /**
     * install handler.
     * 
     * @param appContext
     *            application context.
     * @param form
     *            AxxFormContainer.
     */
    public void installHandler(ApplicationContext appContext, final AxxFormContainer form) {
        // Must run first: the visibility check reads the flag this call sets.
        initHandlerParams(form);
        controlYellowWredProfileColumnVisibility();
    }

    /**
     * uninstall handler.
     * 
     * @param appContext
     *            application context.
     * @param form
     *            AxxFormContainer.
     */
    public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form) {
        // nothing to do here
    }

    /**
     * Init handler params.
     * 
     * @param form
     */
    private void initHandlerParams(AxxFormContainer form) {
        MOID ethernetSwitchMoid = form.getModel().getMOID();

        try {
            // A null attribute value would leave the flag null, and the unboxing in
            // controlYellowWredProfileColumnVisibility would then throw NullPointerException.
            isYellowWredProfileSupported = (Boolean) MgtUtil.getInstance().getAttribute(ethernetSwitchMoid,
                    "SwitchConfigureQoS.IsYellowWredProfileSupported");
        } catch (OperationException e) {
            // Errors are logged and installation continues with the current flag value.
            Log.error(e);
        } catch (MBeanException e) {
            Log.error(e);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the yellow WRED profile columns of the QueueSetProfileParamsTable
     * when yellow WRED profiles are not supported.
     */
    private void controlYellowWredProfileColumnVisibility() {
        // The exclude property is only set and never cleared. It is assumed to start out showing
        // all columns when support exists.
        if (!isYellowWredProfileSupported) {
            UIUtils.getFormNodeByName("QueueSetProfileParamsTable").setProperty("exclude",
                    EXECLUE_COLUMNS_QSPROFILEPARAMSTABLE);
        }

    }
}

/*
 * Checks edited rows of the license monitoring table before a form save and, after the save,
 * refreshes the client's rtc licensing state. validate finds the LicenseMonitoringTable attribute
 * among the form's managed-object lists and checks each edited row in order. It stops at the first
 * row that breaks a rule and shows a warning naming that row's license number. postSave clears the
 * MLNE query cache, recomputes the rtc feature flags from whether the craft license is installed,
 * and calls EnhanceLicenseManager.destoryInstance; preSave does nothing.
 */
package com.ericsson.mlne.im.common.licenses;

import com.ericsson.client.appl.license.EnhanceLicenseManager;
import com.ericsson.mlcraft.common.discovery.MLNE_Loader;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.SnmpUtil;

import javax.swing.JOptionPane;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.Desktop;
import no.dravivio.client.gui.forms.IFormCallback;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.feature.Feature;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;

public class LicenseMonitoringCallback implements IFormCallback
{
    /**
     * Title shared by both warning dialogs in validate.
     */
    private final String MSG_TITLE = "License Overview";
    /**
     * The limit in this text matches the check in validate: the sum may be at most 2147483647, the
     * largest Java int.
     */
    private final String WARN_MSG_TOTAL_INSTALLED = "The sum of Installed and Unlocked by User must be less than 2147483648.";
    private final String WARN_MSG_FAL1241125="Only one instance of this License is needed to be installed in a Traffic Node.";
    /**
     * This method validates the table values based on the licence Feature id and number.
     * @param ApplicationContext appContext :the main application context.
     * @param MoAttributeList[] list :the current mgt objects in this form.
     * @return boolean true if validation is ok, else false
     */
    @Override
    public boolean validate(ApplicationContext appContext, MoAttributeList[] list)
    {
        Attribute licMoniTable = null;
        // The search stops at the first list that carries the table attribute, so later lists are
        // not examined.
        for (MoAttributeList attList : list)
        {
            licMoniTable = attList.getAttribute("LicenseMonitoringTable");
            if (licMoniTable != null)
            {
                break;
            }
        }
        // Column indices are looked up by name once and reused for every row.
        AxxMBTableModel tableModel = (AxxMBTableModel) licMoniTable.getValue();
        int colIndexUnlocked = tableModel.getColumnIndex("UnlockedQty");
        int colIndexInstalled = tableModel.getColumnIndex("Quantity");
        int colIndexNumber = tableModel.getColumnIndex("Number");

        for (int i = 0; i < tableModel.getRowCount(); i++)
        {
            // Only rows changed in the form are checked; unchanged rows pass whatever their
            // values.
            if (tableModel.isRowEdited(i))
            {
                AxxInteger unlocked = (AxxInteger) tableModel.getValueAt(i, colIndexUnlocked);
                Long installed = (Long) tableModel.getValueAt(i, colIndexInstalled);
                
                String number = (String)tableModel.getValueAt(i, colIndexNumber);
                // The sum is done in long arithmetic, so it cannot overflow; e.g. unlocked
                // 2147483000 plus installed 700 gives 2147483700, which exceeds the limit and
                // rejects the save.
                if (unlocked.longValue() + installed > 2147483647L)
                {                  
                	appContext.showWarningDialog(number + ": " + WARN_MSG_TOTAL_INSTALLED, MSG_TITLE,
                			JOptionPane.QUESTION_MESSAGE);
                    return false;
                }
                else if(number.equalsIgnoreCase("FAL1241125") && unlocked.longValue() > 1)
                {
                	// Reached only when the sum check passed: license FAL1241125, matched ignoring
                	// case, may have at most one unlocked unit, so 2 fails while 0 or 1 pass.
                	appContext.showWarningDialog(number + ": " + WARN_MSG_FAL1241125, MSG_TITLE,
                            JOptionPane.QUESTION_MESSAGE);
                        return false;
                }
            }
        }
        return true;
    }

    /**
     * Method invoked before the form is saved.
     * @param ApplicationContext appContext
     * @param MoAttributeList[] list
     */
    @Override
    public void preSave(ApplicationContext appContext, MoAttributeList[] list)
    {

    }

    /**
     * Method invoked after the form has been saved.
     * @param ApplicationContext appContext
     * @param MoAttributeList[] list
     */
    @Override
    public void postSave(ApplicationContext appContext, MoAttributeList[] list)
    {
    	// The query cache is cleared before the rtc refresh; only the first list's MOID is passed
    	// on, so list must not be empty.
    	MLNE_Loader.clearQueryMBeansCache();
    	refreshRTCLicensing(list[0].getMOID());
    }  
    
    /**
     * If the rtc feature is in the SNMP resource's feature map, it is enabled when the craft
     * license is installed and authorized only when it is not, so the two flags are always
     * opposite. Feature-dependent menus are then rebuilt. The license manager instance is
     * destroyed whether or not the feature exists.
     */
    private void refreshRTCLicensing(MOID moid) {
		Object rtcFeature = SnmpUtil.getSnmpResource().getFeatures(false)
				.get("rtc");
		if (rtcFeature instanceof Feature) {
			boolean isLicInstalled = MLNEUtil.isCraftLicInstalled();
			((Feature) rtcFeature).setEnabled(isLicInstalled);
			((Feature) rtcFeature).setAuthorized(!isLicInstalled);
			Desktop.getInstance().updateFeatureDependentMenus();
		}
		EnhanceLicenseManager.destoryInstance();
	}
}

/*
 * Checks the attribute lists of a form before they are saved, and stops the save with a dialog at
 * the first problem it finds. For each list whose managed object is an Ethernet switch instance,
 * it checks every edited row of the aging table and warns once when aging is set to 0. It also
 * blocks a bridge-mode edit while the SNMP table of maintenance associations has rows. For any
 * list with an ArpRetransmitTime value, it rejects values finer than three decimal places. The
 * superclass validation runs only when every check passes.
 */
package com.ericsson.mlcraft.fa.ethernet_bridge.rules;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.util.SnmpUtil;

import java.math.BigDecimal;
import java.util.Map;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MoAttributeList;

import org.apache.commons.lang.StringUtils;

/**
 * Validates the values entered for the EthernetSwitch before saving.
 */
public class EthernetSwitchCallback extends FormSaveCallback {
	/**
	 * Both the title key and the message text go through the translation manager, so callers pass
	 * the message as a lookup key.
	 */
	private void ShowError(ApplicationContext appContext, String inString) {
		TranslationManager tm = TranslationManager.getInstance();
		appContext.showErrorDialog(
				tm.getString("$ETHERNET.EPL_CONFIG_TITLE"),
				tm.getString(inString));
	}

    @Override
	public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
    	boolean retVal = true;
        // Ensures the zero-aging warning is shown at most once per call, even when several edited
        // rows are set to 0.
        Boolean warned = false;
        MgtUtil mgtUtil = MgtUtil.getInstance();
       
		for (int i = 0; i < list.length; i++) {
			// Only Ethernet switch instances get the aging and bridge-mode checks; the
			// ArpRetransmitTime check further down runs for every list.
			if (mgtUtil.getMgtService().isInstanceOf(list[i].getMOID(),"com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch"))
			{
				AxxMBTableModel agingTable = null;				
				agingTable = (AxxMBTableModel) list[i].getAttribute("AgingTable").getValue();			
				if (agingTable == null)
		        {
		            appContext.showErrorDialog("Validation error!");
		            return false;
		        }
				int mdrows = 0;				
				boolean modeChanged = false;
				// Counts the configured rows of dot1agCfmMaNetEntry through the shared SNMP
				// adapter; if the table is null, the count stays 0 and a mode change is allowed.
				SnmpTable somaTable = getAdapter().getTable("dot1agCfmMaNetEntry", new String[] {"dot1agCfmMaNetFormat", "dot1agCfmMaNetName" }, -1, null);
				if (somaTable != null)
				{
					mdrows = somaTable.getRowCount();
				}
				// Whether the bridge mode was edited is read from the open form's model, not from
				// the attribute list being validated.
				MLCraftFormViewer view = (MLCraftFormViewer) (Object) appContext.getDesktopWindow();
				AxxFormContainer formContainer = view.getFormContainer();
				AxxFormModel formModel = formContainer.getModel();
				AxxFormNode bridgeMode = formModel.getNode("BridgeConfigAndStatus.BridgeMode");
				modeChanged = bridgeMode.isEdited();				
				// The key of each edited-row entry is the row's column map; AgingTime must be an
				// Integer, and any other type or a missing value fails validation.
				Object[] agingRows = agingTable.getEditedRows().entrySet().toArray();
				for (int j = 0; j < agingRows.length; j++){
					Map<?,?> row = (Map<?, ?>) ((Map.Entry<?, ?> )agingRows[j]).getKey();
					Object o = row.get("AgingTime");
					if (o != null && o.getClass().equals(Integer.class)){
						int val = ((Integer)o).intValue();
						// The range is inclusive: 150 or -1 is rejected, while 0 passes but
						// triggers the warning below.
						if (!(val >= 0 && val <= 100)){
							ShowError(appContext, "Packet Aging Time must be in the interval 0-100");
							return false;
						}
						else{
							if (val == 0 && !warned){
								warned = true;
								int res = appContext.showWarningDialog("Setting Packet Aging Time to 0 will disable aging function.", "Warning", ApplicationContext.TYPE_OK_CANCEL);
								// Any dialog result other than 0 cancels the save.
								if (res != 0)
									return false;			
							}
						}
					}
					else{
						appContext.showErrorDialog("Validation error!");
						return false;
					}
				}
				// Sets retVal instead of returning, so the remaining lists are still checked and
				// may show their own dialogs, but the superclass validation is skipped.
				if (mdrows != 0 && modeChanged)				
				{				
					retVal = false;				
					appContext.showErrorDialog("Remote Error", "Unable to save the change while having MA (Service OMA) configured.");				
				}
			
			}
			Attribute arpRetransmitTimeAtt = list[i].getAttribute("ArpRetransmitTime");
			if ((arpRetransmitTimeAtt != null) && (arpRetransmitTimeAtt.getValue() !=null))
			{
				// Reject values with a fractional part below one millisecond
				AxxStepDouble arpRetransmitTimeValue = (AxxStepDouble)arpRetransmitTimeAtt.getValue();
				// Shifts the decimal point three places and rejects the value if a fraction
				// remains; for example, 1.2345 becomes 1234.5, leaving "5" and an error, while
				// 1.234 becomes 1234.0, leaving "0", which passes.
				Double arpDoubleValue = BigDecimal.valueOf(arpRetransmitTimeValue.doubleValue()).movePointRight(3).doubleValue();
				String str = StringUtils.substringAfter(arpDoubleValue.toString(), ".");
				if (Double.parseDouble(str) > 0)
				{
					appContext.showErrorDialog("Invalid value.");
					return false;
				}
			}
		}

		if (retVal)
			retVal = super.validate(appContext, list);
		return retVal;	
	}

    /**
     * Every call reads the adapter from the shared SNMP resource.
     */
    protected static SnmpAdapter getAdapter()
    {
        return ((SnmpResource)SnmpUtil.getSnmpResource()).getAdapter();
    }
}

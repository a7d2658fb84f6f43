/*
 * Fills a status grid for a list of Ethernet PDH IME objects. When the inherited list is not
 * empty, it adds a blank cell and three column labels, sorts the list, and then adds three fields
 * per object in matching order. Operational status is plain text, while the most severe alarm and
 * the notification summary pass through named transformers. An empty list adds nothing.
 */
package com.ericsson.mlcraft.fa.ethernet_im.status;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.ValueOptions;
import com.ericsson.mlcraft.common.status.ICommonStatusLang;
import com.ericsson.mlcraft.im.common.AttributeGroupHelper;

import java.util.List;

import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

/**
 * PdhImeStatusGroup is used to present the common status information in the status tab for the Ethernet PDH IME.
 *
 */
public class PdhImeStatusGroup extends AttributeGroupHelper implements ICommonStatusLang {

    /**
     * Transformer names for the alarm field and the notification summary field, in that order.
     */
    private static final String TRANS_MLCRAFT_SEVERITY = "MLCraft Severity";
    private static final String TRANS_NOTIFICATION_SUMMARY = "Notifications Summary Enable";

	/**
	 * 
	 * @param id - The GUI component id.
	 * @param moid - The IME MOIs to present. 
	 * @param context - The MBeanContext.
	 */
	public PdhImeStatusGroup(
			final String id, 
			final MOIDList moid, 
			final MBeanContext context) {
		super(id, null, moid, context);	
	}

    @Override
    protected void addFieldInfo(List<FieldInfo> fieldInfo) {
        
        if (!moids.isEmpty()){
        	// Create the table header
        	LabelOptions headerOptions = new LabelOptions(true,
        			0, 1.0D, null);
        	LabelOptions firstLabelOptions = new LabelOptions(false,
        			0, 1.0D, "#DEFAULT");
        	// The SPACE entry leads the header, followed by three labels matching the three fields
        	// each row adds.
        	fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
        	fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.OPER_STATUS", headerOptions));
        	fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.SUMMARY", headerOptions));
        	fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.NOTIFICATIONS", headerOptions));

        	// Sort the MOIs before displaying.
        	sort(moids);
        	LabelOptions labelOptions = new LabelOptions(false);
        	ValueOptions valueOptions = new ValueOptions(false, 0, 1.0D, null);
            for (int i=0; i<moids.size(); i++){
            	MOID moid = moids.get(i);
            	try {
            		// MocMoi is read before any field is added, so a failure skips the whole row
            		// and every row keeps three fields.
            		String mocMoi = (String)context.getManagementServer().getAttribute(moid, "MocMoi");
            		// The first field labels the row with MocMoi and shows OperStatus under the
            		// operational status header.
            		fieldInfo.add(new FieldInfo(FieldInfo.TEXT, mocMoi, moid, "OperStatus", null, firstLabelOptions, valueOptions));
            		fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, moid, "MostSevereAlarm", TRANS_MLCRAFT_SEVERITY, labelOptions, valueOptions));
            		// NotificationsSummary is a TEXT field, yet unlike OperStatus it still goes
            		// through its own transformer.
            		fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "NotificationsSummary", TRANS_NOTIFICATION_SUMMARY, labelOptions, valueOptions));
                } catch (MBeanException e) {
            		log.error(e);
            	}	catch (OperationException e) {
            		log.error(e);
            	}             		
        	}             
        }          
    }
	
}

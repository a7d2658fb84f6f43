/*
 * Fills a status grid for a list of IM objects. When the inherited MOI list is not empty, it adds
 * a blank cell and seven column labels, sorts the list with the inherited sort, and then adds
 * seven fields per object. The first three fields show addresses and operational status as text.
 * The last four are alarm fields passed through the severity transformer. An empty list adds
 * nothing at all.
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
 * ImStatusGroup is used to present the information in the status tab for the IM.
 *
 */
public class ImStatusGroup extends AttributeGroupHelper implements ICommonStatusLang {
	
	/**
	 * The transformer name handed to every ALARM field in a row.
	 */
	private static final String transformer = "MLCraft Severity";
	
	/**
	 * Attribute names kept as public constants. They are used below for the far-end MAC column and
	 * the QoS alarm column.
	 */
	public static final String ATTR_INTERFACE_FAREND_PHYSADDRESS = "FarEndMAC";
	public static final String ATTR_INTERFACE_Qos = "Qos";
	
	/**
	 * 
	 * @param id - The GUI component id.
	 * @param moid - The IM MOIs to present. 
	 * @param context - The MBeanContext.
	 */
	public ImStatusGroup(
			final String id, 
			final MOIDList moid, 
			final MBeanContext context) {
		// addFieldInfo reads this list through the inherited moids field.
		super(id, null, moid, context);	
	}

    @Override
    protected void addFieldInfo(List<FieldInfo> fieldInfo) {
        
        if (!moids.isEmpty()){
        	// Create the table header
        	LabelOptions headerOptions = new LabelOptions(true,
        			0, 1.0D, null);
        	LabelOptions firstLabelOptions = new LabelOptions(false,
        			0, 1.0D, null);
        	// The SPACE entry leads the header. The seven labels match, in order, the seven fields
        	// each row adds below.
        	fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
        	fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.NEAR_END_MAC", headerOptions));
        	fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.FAR_END_MAC", headerOptions));
        	fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.OPER_STATUS_WIDE", headerOptions));
        	fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.NO_TRAFFIC", headerOptions));
        	fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.DEGRADED_SERVICE", headerOptions));
        	fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.QOS", headerOptions));
        	fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.KEEP_ALIVE", headerOptions));
        	
        	// Sort the MOIs before displaying.
        	sort(moids);
        	LabelOptions labelOptions = new LabelOptions(false);
        	ValueOptions valueOptions = new ValueOptions(false, 0, 1.0D, null);
            for (int i=0; i<moids.size(); i++){
            	MOID moid = moids.get(i);
            	try {
            		// MocMoi is read before any field is added, so a failed read drops the whole
            		// row and every row keeps seven fields.
            		String mocMoi = (String)context.getManagementServer().getAttribute(moid, "MocMoi");
            		// The first field carries the object's MocMoi as its row label and shows
            		// PhysAddress under the near-end MAC header.
            		fieldInfo.add(new FieldInfo(FieldInfo.TEXT, mocMoi, moid, "PhysAddress", null, firstLabelOptions, valueOptions)); 
            		fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid,  ATTR_INTERFACE_FAREND_PHYSADDRESS, null, labelOptions, valueOptions)); 
            		fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "OperStatus", null, labelOptions, valueOptions)); 
            		// These four ALARM fields go through the transformer, while the three fields
            		// above are plain TEXT without one.
            		fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, moid, "NoTrafficPossible", transformer, labelOptions, valueOptions)); 
             		fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, moid, "DegradingService", transformer, labelOptions, valueOptions)); 
                	fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, moid, ATTR_INTERFACE_Qos, transformer, labelOptions, valueOptions)); 
                	fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, moid, "KeepAlive", transformer, labelOptions, valueOptions)); 
					
                } catch (MBeanException e) {
            		log.error(e);
            	}	catch (OperationException e) {
            		log.error(e);
            	}             		
        	}             
        }          
    }
	
}

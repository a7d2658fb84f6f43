/*
 * Builds the field layout for the attached-units attribute group from the MOID list it is given. A
 * non-empty list gives a "Module" header label followed by one text field per MOID, in list order,
 * each showing that MOID's MocMoi attribute. An empty list gives no fields at all. The static
 * helpers make unlabelled FieldInfo entries, either text or alarm.
 */
package com.ericsson.mlne.im.app.attached.logic;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.ValueOptions;
import com.ericsson.mlcraft.im.common.AttributeGroupHelper;

import java.util.List;

import no.dravivio.common.Logger;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class AttachedUnitsGroup extends AttributeGroupHelper {
	
    protected static Logger log = Logger.getLogger();
	private static final String TRANS_MLCRAFT_SEVERITY = "MLCraft Severity";
     
	protected static final LabelOptions LABEL_OPTION_NO_LABEL = 
	    new LabelOptions(false);
	
	/**
	 * Differs from VALUE_OPTION_NO_CMD only in carrying the "#DEFAULT" command string, which is
	 * what makes a text field clickable.
	 */
	protected static final ValueOptions VALUE_OPTION_CMD =
        new ValueOptions(false, 2, 1.0, "#DEFAULT");

    protected static final ValueOptions VALUE_OPTION_NO_CMD =
        new ValueOptions(false, 2, 1.0, null);
    		
	private String id;
	private MBeanContext context;
	private MOID parent;

	public AttachedUnitsGroup(String id, MBeanContext context,
			MOIDList moidList) {
		super(id, null, moidList, context);

		this.id = id;
		this.context = context;
		this.moids = moidList;
 	}

	protected void addFieldInfo(List<FieldInfo> fieldInfo) {
		
        // Without this check an empty group would still show a header with nothing under it.
        if (moids.isEmpty() == false) {
            LabelOptions headerOptions = 
                new LabelOptions(true, 2, 1.0, null);
            
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Module", 
        	                            headerOptions));
                        
            // Three MOIDs, for example, give four entries: the header plus three text fields.
            for (MOID moid : moids) {
            	
            	// one clickable text field per module, showing its MocMoi attribute
            	fieldInfo.add(createTextField(moid, "MocMoi", true));
            }
        }
	}
	 
    /**
     * Alarm fields read the given attribute and pass TRANS_MLCRAFT_SEVERITY as the value for that
     * entry, with no label and no command.
     */
    protected static FieldInfo createAlarmField(MOID moid, String attribute) {
    	FieldInfo fi = null;
    	fi = new FieldInfo(FieldInfo.ALARM,
    			null,
    			moid,
    			attribute,
    			TRANS_MLCRAFT_SEVERITY,
    			LABEL_OPTION_NO_LABEL,
    			VALUE_OPTION_NO_CMD);
    	return fi;
    }
    
    
    /**
     * The clickable flag selects only the value options; the label options stay
     * LABEL_OPTION_NO_LABEL either way.
     */
    protected static FieldInfo createTextField(MOID moid, 
											   String attribute,
                                               boolean clickable) { 
    	FieldInfo fi =
    		new FieldInfo(FieldInfo.TEXT,
    					  null,
    					  moid,
    					  attribute,
    					  null,
    					  LABEL_OPTION_NO_LABEL,
    					  clickable ? VALUE_OPTION_CMD : VALUE_OPTION_NO_CMD);
    	return fi;
    }
}

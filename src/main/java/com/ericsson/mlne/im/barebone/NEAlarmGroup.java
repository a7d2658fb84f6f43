/*
 * Adds NE-level alarm fields for the first MOID in the group. Each entry is a header label
 * followed by an alarm field, in this order: upper and lower power input failure, traffic failure,
 * control failure, low input voltage and missing BID. Every alarm field reads an NEAlarmStatus
 * attribute and uses the same severity translation key. The two power-failure pairs come from
 * public helpers whose header text changes when isTNEnhanced is true. An empty MOID list adds
 * nothing.
 */
package com.ericsson.mlne.im.barebone;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.ValueOptions;
import com.ericsson.mlcraft.common.status.ICommonStatusLang;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.im.common.AttributeGroupHelper;

import java.util.LinkedList;
import java.util.List;

import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

/**
 * Class handling NE alarm details
 * 
 */
public class NEAlarmGroup extends AttributeGroupHelper implements ICommonStatusLang
{
    /**
     * Translation key passed with every alarm field.
     */
    private static final String TRANS_MLCRAFT_SEVERITY = "MLCraft Severity";

    /**
     * Evaluated once for each instance when it is created; when true, the power headers read
     * "Input B" and "Input A".
     */
    private boolean isTNEnhanced = MLNEUtil.isML669x();
    
    /**
     * Utilizes superclass constructor to define the attribute group.
     * 
     * @param id Attribute group ID.
     * @param moids MOIDList containing the managed objects for which the field information is added to
     *        the attribute group with the specified ID.
     * @param context This client node's context.
     */
    public NEAlarmGroup( String id, MOIDList moids, MBeanContext context )
    {
        super( id, null, moids, context );
    }

    /**
     * Adds FieldInfo objects for attributes and translation they represent.
     * 
     * @param fieldInfo List of FieldInfo objects to add this group's FieldInfo objects to.
     */
    @Override
    protected void addFieldInfo( List<FieldInfo> fieldInfo )
    {
        if ( !moids.isEmpty() )
        {
            // Alarm fields pass null label text with label options set to false, so the header
            // added just before each one is the only text shown for that pair.
            LabelOptions headerOptions = new LabelOptions( true, 4, 1.0, null );
            LabelOptions labelOptions = new LabelOptions( false );
            ValueOptions alarmValueOptions = new ValueOptions(false, 0, 1.0f, null);
            // Only the first managed object is shown, even when more are supplied.
            MOID moid = moids.get( 0 );
            
            fieldInfo.addAll(getPowerFailureUpperInputFieldInfo(moid, headerOptions,labelOptions,alarmValueOptions));
            fieldInfo.addAll(getPowerFailureLowerInputFieldInfo(moid,headerOptions, labelOptions,alarmValueOptions));
            
            fieldInfo.add( new FieldInfo( FieldInfo.LABEL, "Traffic Failure", headerOptions ) );
            fieldInfo.add( new FieldInfo( FieldInfo.ALARM, null, moid, "NEAlarmStatus.TrafficFailure", TRANS_MLCRAFT_SEVERITY, labelOptions, alarmValueOptions ) );
            fieldInfo.add( new FieldInfo( FieldInfo.LABEL, "Control Failure", headerOptions ) );
            fieldInfo.add( new FieldInfo( FieldInfo.ALARM, null, moid, "NEAlarmStatus.ControlFailure", TRANS_MLCRAFT_SEVERITY, labelOptions, alarmValueOptions ) );
            fieldInfo.add( new FieldInfo( FieldInfo.LABEL, "Low Input Voltage", headerOptions ) );
            fieldInfo.add( new FieldInfo( FieldInfo.ALARM, null, moid, "NEAlarmStatus.LowInputVoltage", TRANS_MLCRAFT_SEVERITY, labelOptions, alarmValueOptions ) );
            fieldInfo.add( new FieldInfo( FieldInfo.LABEL, "BID Missing", headerOptions ) );
            fieldInfo.add( new FieldInfo( FieldInfo.ALARM, null, moid, "NEAlarmStatus.BidMissing", TRANS_MLCRAFT_SEVERITY, labelOptions, alarmValueOptions ) );
        }
    }

	/**
	 * Returns a new two-element list, header then alarm, for the caller to append. With
	 * isTNEnhanced false the header reads "Power Failure Upper Input"; otherwise it reads "Power
	 * Failure Input B".
	 */
	public List<FieldInfo> getPowerFailureUpperInputFieldInfo(MOID moid, LabelOptions headerOptions,LabelOptions labelOptions,ValueOptions alarmValueOptions ) {
    	List<FieldInfo> fieldInfo=new LinkedList<>();
    	fieldInfo.add( new FieldInfo( FieldInfo.LABEL, "Power Failure " + (!isTNEnhanced ? "Upper Input" : "Input B"), headerOptions ) );
        fieldInfo.add( new FieldInfo( FieldInfo.ALARM, null, moid, "NEAlarmStatus.PowerFailureUpperInput", TRANS_MLCRAFT_SEVERITY, labelOptions, alarmValueOptions ) );
        return fieldInfo;      
    }
    
	/**
	 * Same shape as the upper-input helper: the header reads "Power Failure Lower Input", or
	 * "Power Failure Input A" when isTNEnhanced is true.
	 */
	public List<FieldInfo> getPowerFailureLowerInputFieldInfo(MOID moid, LabelOptions headerOptions,LabelOptions labelOptions,ValueOptions alarmValueOptions) {
		List<FieldInfo> fieldInfo=new LinkedList<>();
    	fieldInfo.add( new FieldInfo( FieldInfo.LABEL, "Power Failure "+(!isTNEnhanced ? "Lower Input" : "Input A"), headerOptions ) );
        fieldInfo.add( new FieldInfo( FieldInfo.ALARM, null, moid, "NEAlarmStatus.PowerFailureLowerInput", TRANS_MLCRAFT_SEVERITY, labelOptions, alarmValueOptions ) );
        return fieldInfo;
    }
}

/*
 * Builds the form field list for a CT status table. A header row holds one link label per CT,
 * followed by rows for Actual ACM, XPIC status, carrier ID, XPI and SNIR, with one cell per CT.
 * Attribute values are read once per build from the SNMP resource's container database into
 * ctStatusInfoMap, then turned into text by getDisplayingText. A null CT MOID keeps its column as
 * blank space so the columns stay aligned, and the header indent is wider when the first non-null
 * MOID's text contains "farEnd".
 */
package com.ericsson.mlne.im.app.rl.rlv4.logical.alarm;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.ValueOptions;
import com.ericsson.mlcraft.im.common.AttributeGroupHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxStepInteger;
import no.dravivio.il.snmp.SnmpUtil;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.DynamicMBean;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.Mo;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.db.MBeanContainerDB;

public class RltCtStatusGroup extends AttributeGroupHelper implements IMC{
	
	/**
	 * Per-CT attributes filled by initCtStatusInfoMap; the map is rebuilt on each addFieldInfo and
	 * holds only non-null MOIDs.
	 */
	private Map<MOID,AttributeList> ctStatusInfoMap;
	/**
	 * The list passed to addFieldInfo, kept so the row helpers can append to it.
	 */
	private List<FieldInfo> fieldInfo;
	private LabelOptions spaceOptions;
	private LabelOptions valueTextOptions;
	private LabelOptions headerSpaceOptions;
	private LabelOptions headerOptions;
	private LabelOptions linkOptions;
	private ValueOptions valueOption;
	/**
	 * Set by isFieldInfoDisplayed from the first non-null MOID.
	 */
	private boolean isFarEnd;
	
	public RltCtStatusGroup(String id, MOIDList moids, MBeanContext context) {
		super(id, null, moids, context);
	}
	public RltCtStatusGroup(String id, String title, MOIDList moids, MBeanContext context) {
		super(id, title, moids, context);
	}

	@Override
	protected void addFieldInfo(List<FieldInfo> fieldInfo) {
	    // isFieldInfoDisplayed must run before paraInit because it sets isFarEnd, which
	    // initFiledInfoOptions reads for the header indent; when moids is null or holds only null
	    // MOIDs, nothing is added.
	    if(moids != null && isFieldInfoDisplayed()) {
	    	paraInit(fieldInfo);
	    	//add CT columns header info
	    	
	    	fieldInfo.add(new FieldInfo(FieldInfo.SPACE, null, headerSpaceOptions));
	    	// Header row: a leading indent, one spacer, then for each CT a spacer plus its
	    	// DistinguishedName as a link label, or a second spacer when the MOID is null.
	    	fieldInfo.add(new FieldInfo(FieldInfo.SPACE, null, spaceOptions));
	    	for (MOID m : moids) {
	    		fieldInfo.add(new FieldInfo(FieldInfo.SPACE, null, spaceOptions));
	    		if(!m.isNull()) {
	    			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, getDisplayingText(ctStatusInfoMap.get(m),"DistinguishedName"), null, null, null , linkOptions, valueOption));
	    		}else {
	    			fieldInfo.add(new FieldInfo(FieldInfo.SPACE, null, spaceOptions));
	    		}
	    	}
	    	
	    	// Each call appends one row, and the rows appear in this order.
	    	addAndFormateRowForCtInfo("Actual ACM", "ActualTxACM");
	    	addAndFormateRowForCtInfo("XPIC Status", "XPICOperStatus");
	    	addAndFormateRowForCtInfo("Carrier ID", "CarrierID");
	    	addAndFormateRowForCtInfo("XPI(dB)", "XPI");
	    	addAndFormateRowForCtInfo("SNIR(dB)", "SNIR");
	    }
	}
	
	/**
	 * Example: moids of a null MOID followed by a CT whose text contains "farEnd" sets isFarEnd to
	 * true and returns true; moids holding only null MOIDs return false and leave isFarEnd
	 * unchanged.
	 */
	private boolean isFieldInfoDisplayed() {
		for (MOID m : moids) {
    		if(!m.isNull()) {
    			
    			isFarEnd = m.toString().contains("farEnd") ? true : false;
    			return true;
    		}
    	}
		
		return false;
	}
	
	private void paraInit(List<FieldInfo> fieldInfo) {
		initFiledInfoOptions(fieldInfo);
        initCtStatusInfoMap();
	}
	
	private void initFiledInfoOptions(List<FieldInfo> fieldInfo) {
		this.fieldInfo = fieldInfo;
    	spaceOptions = new LabelOptions(false,4,1.0, null,5,-1);
    	valueTextOptions = new LabelOptions(false,2,1.0, null,90,15);
    	headerOptions = new LabelOptions(false,4,1.0, null);
    	// The header indent is 45 for the far end and 20 otherwise, so this step depends on
    	// isFarEnd having been set already.
    	headerSpaceOptions = new LabelOptions(false,4,1.0, null,isFarEnd ? 45 : 20,-1);
    	linkOptions = new LabelOptions(true,2,1.0, null);
    	valueOption = new ValueOptions(false,2,1.0, null);
	}
	
	private void initCtStatusInfoMap() {
		ctStatusInfoMap = new HashMap<MOID, AttributeList>(4);
		for (MOID m : moids) {
    		if(!m.isNull()) {
    			ctStatusInfoMap.put(m, getCtStatusInfo(m));	
    		}    		
    	}
	}
	
	/**
	 * Reads the listed attributes in one getAttributes call, then ActualTxACM on its own. If the
	 * bean is not a DynamicMBean or a read throws, the CT gets an empty list.
	 */
	private AttributeList getCtStatusInfo(MOID ctMoid) {
		MBeanContainerDB db = SnmpUtil.getSnmpResource().getContainerDB();
		Mo bean = db.getMBean(ctMoid);
		if (bean instanceof DynamicMBean) {
			try {
				AttributeList list = ((DynamicMBean)bean).getAttributes(new String[]{"DistinguishedName","SelectedMinACM", "SelectedMaxACM",
						"XPICOperStatus","CarrierID","XPI","SNIR","SelectedMinOutputPower","SelectedMaxOutputPower","RadioFrameId","RfTxAdminStatus"});
				list.add(new Attribute("ActualTxACM",((DynamicMBean)bean).getAttribute("ActualTxACM")));
				return list;
			} catch (OperationException e) {
				log.error("Exception occurs when getCtStatusAttrs in RltCtStatusGroup, CT MOID = " + ctMoid, e);
			} catch (MBeanException e) {
				log.error("Exception occurs when getCtStatusAttrs in RltCtStatusGroup, CT MOID = " + ctMoid, e);
			}
		}
		return new AttributeList();
	}
	
	/**
	 * Row layout is an indent, then the label, then for each CT a spacer and a value cell,
	 * matching the header so the columns line up.
	 */
	private void addAndFormateRowForCtInfo(String labelDisplanyOnPage, String attributeName) {
		fieldInfo.add(new FieldInfo(FieldInfo.SPACE, null, headerSpaceOptions));
		fieldInfo.add(new FieldInfo(FieldInfo.LABEL, labelDisplanyOnPage, headerOptions));
    	putCtStatusIntoField(attributeName);
	}
	
	private void putCtStatusIntoField(String attName) {
		for (MOID m : moids) {
			fieldInfo.add(new FieldInfo(FieldInfo.SPACE, null, spaceOptions));
    		if(!m.isNull()) {
    			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, getDisplayingText(ctStatusInfoMap.get(m), attName), valueTextOptions));	
    		}else {
    			// A null CT fills its value slot with a blank, so the row keeps the same cell
    			// count as the header.
    			fieldInfo.add(new FieldInfo(FieldInfo.SPACE, null, headerOptions));
    		}
    	}

	}
	
	/**
	 * Enum labels are shown as they are, except that ActualTxACM is cut before " (", so "A (B)"
	 * gives "A", and "<Unknown>" becomes "Unknown". String, AxxStepInteger and Integer values use
	 * toString. A missing attribute, a null value or any other type gives "Unknown", and other
	 * types are also logged.
	 */
	private String getDisplayingText(AttributeList ctAttrs, String attrName) {
		Attribute ctStatusAttr = ctAttrs.getAttribute(attrName);
		if (ctStatusAttr != null) {
			Object ctStatusAttrObj = ctStatusAttr.getValue();
			if (ctStatusAttrObj != null) {
				if (ctStatusAttrObj instanceof AxxEnum) {
					String displayStr =((AxxEnum) ctStatusAttrObj).getLabel();
					if("ActualTxACM".equals(attrName)&&displayStr.contains(" (")) {
						return displayStr.substring(0,displayStr.indexOf(" ("));
					}
					if("<Unknown>".equals(displayStr)) {
						return "Unknown";
					}
					return displayStr;
				}else if ((ctStatusAttrObj instanceof String) ||
						(ctStatusAttrObj instanceof AxxStepInteger) ||
						(ctStatusAttrObj instanceof Integer)) {
					return ctStatusAttrObj.toString();
				} else {
					log.warn("Unhandle Formate " + ctStatusAttrObj.getClass()+" in getDisplayingString in RltCtStatusGroup",new NumberFormatException());
				}
			}
		}
		return "Unknown";
	}
}

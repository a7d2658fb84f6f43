/*
 * Builds one status grid from the IM link tables of several parent objects. addFieldInfo uses the
 * network element of the first parent to choose E1 or DS1 wording. For each parent it reads
 * Variant, fetches the matching link table and appends that table's row MOIDs. If no rows are
 * collected, nothing is added, not even the header. Otherwise the rows may be filtered by X1Index,
 * are sorted by the inner comparator using the isEtsi flag set earlier, and each adds four fields.
 */
package com.ericsson.mlcraft.fa.ethernet_im.status;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.ValueOptions;
import com.ericsson.mlcraft.common.status.ICommonStatusLang;
import com.ericsson.mlcraft.im.common.AttributeGroupHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.TableRef;

/**
 * 
 * Presents the IM Link Status tables of several parent MOIs.
 *
 */
public class ImLinkStatusModuleLevelGroup extends AttributeGroupHelper 
                               implements ICommonStatusLang {

	/**
	 * Holds the same list as the inherited moids, because the constructor assigns both from one
	 * argument. Each entry is a parent MOI whose table is read.
	 */
	private MOIDList parentMoid = null;
	/**
	 * Starts true and is set from SystemType in addFieldInfo. The comparator reads it to pick E1
	 * or DS1 MOIDs.
	 */
	private boolean isEtsi = true;

	/**
	 * 
	 * @param id - The GUI component id.
	 * @param parMoid - Not used.
	 * @param moids - The parent MOIs holding the IM Link status tables.
	 * @param context - The MBeanContext.
	 */
	public ImLinkStatusModuleLevelGroup(
			final String id,
			final MOID parMoid,
			final MOIDList moids,
			final MBeanContext context) {
		super(id, null, moids, context);
		parentMoid = moids;
	}
	
    @Override
    protected void addFieldInfo(List<FieldInfo> fieldInfo) {
    	String moc = "X1";
    	// Get the IM Link status table.
    	Object linkTable = null;
    	MOIDList imLinkArr = new MOIDList();
    	Integer variant =0;
    	MOID neMoid=null;
    	ManagementServer server = context.getManagementServer();
    	// Only the first parent decides the network element, so every parent is treated as sharing
    	// its SystemType.
    	if ((parentMoid!=null)&&(parentMoid.size()!=0))
    		neMoid = IMUtil.getInstance().getNe(parentMoid.get(0));
		try {
    		
			AxxEnum sysType = (AxxEnum)server.getAttribute(neMoid, "SystemType");
    		isEtsi = sysType.value() == 1;
    		moc = isEtsi ? "E1 " : "DS1 ";

    		// The loop bound is the inherited moids list, which holds the same entries as
    		// parentMoid. An exception on any parent leaves the try, so later parents are not
    		// read, while rows already appended are kept.
    		for(int i=0; i<moids.size(); i++)
			{// Variant 2 uses the V2 link status table.
				variant = (Integer)context.getManagementServer().getAttribute(parentMoid.get(i), "Variant");
				// After the loop, variant holds the last parent's value, and that value alone
				// gates the X1 filter below.
				if (variant!=2)
				{
					linkTable = context.getManagementServer().getAttribute(
							parentMoid.get(i), "IMLinkStatusTable");	
				}else{
					linkTable = context.getManagementServer().getAttribute(
							parentMoid.get(i), "ImLinkStatusTableV2");
				}

				// A table attribute that is not a TableRef adds no rows but does not stop the
				// loop.
				if (linkTable instanceof TableRef) {
					TableRef tr = (TableRef)linkTable;
					// Get the MOIDs listed in the TableRef.
					AxxMBTableMBean tab = 
						(AxxMBTableMBean)MBeanProxy.createInstance(
								tr.getMoid(), 
								server);

					MOID[] rows = tab.getRows();
					imLinkArr.addAll(Arrays.asList(rows));
				}
			}
    		
    		
        	
        } catch (MBeanException e) {
    		log.error(e);
    	} catch (OperationException e) {
    		log.error(e);
    	} catch (ClassNotFoundException e) {
			log.error(e);
		}
		        
        // Unlike the single-parent group, an empty result returns before the header is added.
        if (imLinkArr.isEmpty()) {
        	// If no IM Link exists then
        	// no information about the IM Link is added
        	return;
        } 
     	// Create the table header
    	LabelOptions headerOptions = new LabelOptions(true, 0, 1.0D, null);
    	fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
    	// The moc prefix gives, for example, "DS1 $CommonStatus.OPER_STATUS" when SystemType is
    	// not 1. It gives "X1$CommonStatus.OPER_STATUS" if the SystemType read failed.
    	fieldInfo.add(new FieldInfo(FieldInfo.LABEL, moc + "$CommonStatus.OPER_STATUS", headerOptions));
    	fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "IM Link Status", headerOptions));
    	fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Near End", headerOptions));
    	fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Far End", headerOptions)); 
    	
    	// Keep only the rows that have an X1 interface.
        if (!imLinkArr.isEmpty() && variant>1) {
        	// This filter is applied only when variant exceeds 1. Rows whose X1Index is null or
        	// cannot be read are dropped, so the display loop reads MocMoi only through non-null
        	// X1 MOIDs.
        	Vector<MOID> miodVector=new Vector<>();
        	for(int i=0;i<imLinkArr.size();i++)
        	{
        		MOID moid=imLinkArr.get(i);
        		try {
        			MOID x1Moid = (MOID)context.getManagementServer().getAttribute(
                    		moid, 
                    		"X1Index");
        			if(x1Moid!=null)
        				miodVector.add(moid);
        		} catch (OperationException e) {
        			log.error(e);
        		}
        		catch (MBeanException e) {
        			log.error(e);
        		}
        		
        	}
        	// If every row is dropped, the list becomes empty and the header stands alone.
        	imLinkArr= new MOIDList(miodVector.toArray(new MOID[0]));
        }
        
        if (!imLinkArr.isEmpty()) {
        	
        	// Do a sorting before displaying.
        	Collections.sort(imLinkArr, new ImLinkMocMoiComparator());

        	LabelOptions firstLabelOptions = new LabelOptions(false, 0, 1.0D, "#DEFAULT");
       		LabelOptions labelOptions = new LabelOptions(false);
        	ValueOptions valueOptions = new ValueOptions(false, 0, 1.0D, null);
           
            for (int i = 0; i < imLinkArr.size(); i++) {            	
            	MOID moid = imLinkArr.get(i);
            	try {
            		// Both reads happen before any field is added, so a failure drops the whole
            		// row and every row keeps four fields.
            		MOID x1Moid = (MOID)context.getManagementServer().getAttribute(
            				moid, 
            				"X1Index");
            		
            		String mocMoi = (String)context.getManagementServer().getAttribute(x1Moid, "MocMoi");
            		// The first field shows the X1 interface's OperStatus under its MocMoi label.
            		// The other three fields are read from the link entry.
            		fieldInfo.add(new FieldInfo(FieldInfo.TEXT, mocMoi, x1Moid, "OperStatus", null, firstLabelOptions, valueOptions));   		   		
            		fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "OperStatus", null, labelOptions, valueOptions)); 
            		fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "NearEndStatus", null, labelOptions, valueOptions)); 
            		fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "FarEndStatus", null, labelOptions, valueOptions)); 
                } catch (MBeanException e) {
            		log.error(e);
            	}	catch (OperationException e) {
            		log.error(e);
            	}             		
        	} 
        }
	}  
    
    /**
     * The IMLinkStatus sorter.
     */
    protected class ImLinkMocMoiComparator extends AlphaNumericMoiComparator {
    	
    	protected ImLinkMocMoiComparator() {
    		super();
    	}
    	
    	/**
    	 * Compares two ImLinkStatus entries for the table by their
    	 * E1/DS1 MOIDs. When the row id contains a dot, the MOID is
    	 * built from the number between the colon and the last dot;
    	 * otherwise the X1Index attribute of the row is used.
    	 */
        public int compare(Object A, Object B) {
        	MOID x1A;
        	MOID x1B;
            MOID imLinkA = (MOID)A;
            MOID imLinkB = (MOID)B;
            
            String oid = imLinkA.getObjectId().getId().toString();
            boolean containsDot = oid.contains(".");
            if (containsDot) {
            	// For an id like "L:12.1", the text between the first colon and the last dot is
            	// "12", which names E1:12 or DS1:12 under the row's resource id. Non-numeric text
            	// there throws NumberFormatException out of the sort.
            	int idx = Integer.parseInt(oid.substring(oid.indexOf(":")+1 , oid.lastIndexOf(".")));
            	x1A = isEtsi ? new MOID("com.ericsson.mlne.im.common.interfaces.E1", "E1:"+idx, imLinkA.getResourceId()) :
            		new MOID("com.ericsson.mlne.im.common.interfaces.DS1", "DS1:"+idx, imLinkA.getResourceId());
            	
            } else {
            	// Ids without a dot cost one server call per comparison. If that call fails, x1A
            	// stays null and is handed on unchanged.
            	x1A = null;
        		try {
					x1A = (MOID)context.getManagementServer().getAttribute(imLinkA, "X1Index");
				} catch (OperationException e) {
					log.error(e);
				} catch (MBeanException e) {
					log.error(e);
				}
            }

            oid = imLinkB.getObjectId().getId().toString();
            containsDot = oid.contains(".");
            if (containsDot) {
            	int idx = Integer.parseInt(oid.substring(oid.indexOf(":")+1 , oid.lastIndexOf(".")));
            	x1B = isEtsi ? new MOID("com.ericsson.mlne.im.common.interfaces.E1", "E1:"+idx, imLinkB.getResourceId()) : 
            		new MOID("com.ericsson.mlne.im.common.interfaces.DS1", "DS1:"+idx, imLinkB.getResourceId());
            } else {    
            	x1B = null;
        		try {
					x1B = (MOID)context.getManagementServer().getAttribute(imLinkB, "X1Index");
				} catch (OperationException e) {
					log.error(e);
				} catch (MBeanException e) {
					log.error(e);
				}
            } 
            // The inherited comparator orders the derived X1 MOIDs, so the order follows the X1
            // MOIDs rather than the link MOIDs or their parents.
            return super.compare(x1A, x1B);
        }
    }  
}

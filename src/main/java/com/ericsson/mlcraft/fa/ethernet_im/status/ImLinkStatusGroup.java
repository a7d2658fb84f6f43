/*
 * Builds the status grid for one parent object's IM link table. addFieldInfo reads the network
 * element's SystemType to choose E1 or DS1 wording, then reads the parent's Variant to choose one
 * of two link tables, and loads that table's row MOIDs through an MBean proxy. Rows may then be
 * filtered by X1Index and are sorted by the inner comparator, and each row adds four fields. The
 * comparator reads the outer isEtsi and context, so it depends on addFieldInfo having set isEtsi
 * first. Failed server calls are logged, and the grid is built from whatever was collected.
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
 * Presents the IM Link Status table.
 *
 */
public class ImLinkStatusGroup extends AttributeGroupHelper 
                               implements ICommonStatusLang {

	/**
	 * The parent MOI whose Variant and link table are read; it is set only by the constructor.
	 */
	private MOID parentMoid = null;
	/**
	 * Starts true and is reassigned on each addFieldInfo call from SystemType. The comparator
	 * reads it to build E1 or DS1 MOIDs.
	 */
	private boolean isEtsi = true;

	/**
	 * 
	 * @param id - The GUI component id.
	 * @param parMoid - The parent MOI holding the IM Link status table.
	 * @param moids - Not used.
	 * @param context - The MBeanContext.
	 */
	public ImLinkStatusGroup(
			final String id,
			final MOID parMoid,
			final MOIDList moids,
			final MBeanContext context) {
		// The inherited MOI list is given null and the moids argument is ignored, so this group
		// works only from parentMoid.
		super(id, null, null, context);
		parentMoid = parMoid;
	}
	
    @Override
    protected void addFieldInfo(List<FieldInfo> fieldInfo) {
    	// Stays "X1" when the SystemType read fails. Otherwise it becomes "E1 " or "DS1 ",
    	// including the trailing space.
    	String moc = "X1";
    	// Get the IM Link status table.
    	Object linkTable = null;
    	MOIDList imLinkArr = new MOIDList();
    	// Stays 0 if the Variant read fails, and that also skips the X1 filter further down.
    	Integer variant =0;
    	try {
    		ManagementServer server = context.getManagementServer();
    		MOID neMoid = IMUtil.getInstance().getNe(parentMoid);
    		AxxEnum sysType = (AxxEnum)server.getAttribute(neMoid, "SystemType");
    		isEtsi = sysType.value() == 1;
    		moc = isEtsi ? "E1 " : "DS1 ";
    		
    		// Variant 2 uses the V2 link status table.
    		variant = (Integer)context.getManagementServer().getAttribute(parentMoid, "Variant");
    		// Any Variant other than 2, including 1, selects IMLinkStatusTable. The two attribute
    		// names differ in case as well as in suffix.
    		if (variant!=2)
    		{
    			linkTable = context.getManagementServer().getAttribute(
    					parentMoid, "IMLinkStatusTable");	
    		}else{
    			linkTable = context.getManagementServer().getAttribute(
    					parentMoid, "ImLinkStatusTableV2");
    		}
    		
    		
        	
        	// Any value that is not a TableRef, including null, leaves imLinkArr empty, so only
        	// the header is shown.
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
        } catch (MBeanException e) {
    		log.error(e);
    	} catch (OperationException e) {
    		log.error(e);
    	} catch (ClassNotFoundException e) {
			log.error(e);
		}
		
    	// Create the table header
    	LabelOptions headerOptions = new LabelOptions(true, 0, 1.0D, null);
    	// The leading SPACE comes before the four column labels. The moc prefix joined to the
    	// language key gives, for example, "E1 $CommonStatus.OPER_STATUS" when SystemType is 1.
    	fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
    	fieldInfo.add(new FieldInfo(FieldInfo.LABEL, moc + "$CommonStatus.OPER_STATUS", headerOptions));
    	fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "IM Link Status", headerOptions));
    	fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Near End", headerOptions));
    	fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Far End", headerOptions)); 
    	
    	// Keep only the rows that have an X1 interface.
        if (!imLinkArr.isEmpty() && variant>1) {
        	// This filter runs only when Variant exceeds 1. A row whose X1Index is null or cannot
        	// be read is dropped, so the display loop below reads MocMoi only through a non-null
        	// X1 MOID.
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
        	imLinkArr= new MOIDList(miodVector.toArray(new MOID[0]));
        }
        
        if (!imLinkArr.isEmpty()) {
        	
        	// Do a sorting before displaying.
        	Collections.sort(imLinkArr, new ImLinkMocMoiComparator());

        	LabelOptions firstLabelOptions = new LabelOptions(false, 2, 1.0D, "#DEFAULT");
       		LabelOptions labelOptions = new LabelOptions(false);
        	ValueOptions valueOptions = new ValueOptions(false, 0, 1.0D, null);
           
            for (int i = 0; i < imLinkArr.size(); i++) {            	
            	MOID moid = imLinkArr.get(i);
            	try {
            		// X1Index and MocMoi are both read before any field is added. A failure on
            		// either skips the whole row, so every row still has four fields.
            		MOID x1Moid = (MOID)context.getManagementServer().getAttribute(
            				moid, 
            				"X1Index");      
            		String mocMoi = (String)context.getManagementServer().getAttribute(x1Moid, "MocMoi");
            		// The first field shows the X1 interface's OperStatus, labelled with its
            		// MocMoi. The next three fields read the link entry itself.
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
            	// For an id such as "L:3.1", the text between the first colon and the last dot is
            	// "3", giving E1:3 or DS1:3 under the row's resource id. Text there that is not an
            	// integer throws NumberFormatException out of the sort.
            	int idx = Integer.parseInt(oid.substring(oid.indexOf(":")+1 , oid.lastIndexOf(".")));
            	x1A = isEtsi ? new MOID("com.ericsson.mlne.im.common.interfaces.E1", "E1:"+idx, imLinkA.getResourceId()) :
            		new MOID("com.ericsson.mlne.im.common.interfaces.DS1", "DS1:"+idx, imLinkA.getResourceId());
            	
            } else {
            	// Without a dot, the server is asked for X1Index on every comparison. If that call
            	// fails, x1A stays null and is passed on as it is.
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
            // The order is decided by the inherited comparator on the two X1 MOIDs, not on the
            // link MOIDs themselves.
            return super.compare(x1A, x1B);
        }
    }  
}

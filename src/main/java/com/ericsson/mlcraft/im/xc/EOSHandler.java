package com.ericsson.mlcraft.im.xc;

import com.ericsson.mlcraft.common.util.MOIDHelper;
import com.ericsson.mlne.im.app.sxu.xc.TPointInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.AxxIteratorWrapper;
import no.dravivio.common.EmptyIterator;
import no.dravivio.common.IStatusFeedback;
import no.dravivio.common.Logger;
import no.dravivio.common.expr.IWhere;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.xc.AbstractXcTypeHandler;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanAttributeInfo;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;

/**
 * XC type handler for the EOS cross connections
 *
 */
public class EOSHandler extends AbstractXcTypeHandler implements XcConstants  {
	private XCLoader loader = null;
	private MBeanContext context = null;
	private String[] xcAttributeNames = null;
	
	public EOSHandler(MBeanContext context) {
        this.context = context;
        addSupportedClass("com.ericsson.mlne.im.app.sxu.xc.EOS_XC_VC12"); 
        addSupportedClass("com.ericsson.mlne.im.app.sxu.xc.EOS_XC_VC3"); 
        addSupportedClass("com.ericsson.mlne.im.app.sxu.xc.EOS_XC_VC4");
        addSupportedClass("com.ericsson.mlcraft.im.xc.EOSCrossConnect"); 
        setSelectInfoFromMBean("com.ericsson.mlcraft.im.xc.EOSCrossConnect", context);
        
        // EOSXcLoader is required, because the batch methods cast loader to it.
        loader = new EOSXcLoader(context);
        
        MBeanInfo beanInfo = getSelectBeanInfo();
		MBeanAttributeInfo[] info = beanInfo.getAttributes();
		
		//Bind all the XC attribute names together 
		xcAttributeNames = new String[info.length];
		for (int i = 0; i < info.length; i++) 
		{
			xcAttributeNames[i] = info[i].getName();
		}		
    }

    /**
     * Batch creation is not supported for EOS XC mbeans
     * @param parameters - the attributes for the XC
     * @param feedback - the gui feedback
     * @return an empty iterator
     * 		   
     */
    public AxxIterator<?>
	batchCreate(AttributeList[] parameters, IStatusFeedback feedback)
		throws MBeanException, IllegalArgumentException
	{		
		// Always returns empty and creates nothing; parameters and feedback are ignored.
		return EmptyIterator.getInstance();
	}

    /**
     * Completes set operations for the AttributeLists.
	 * Handles ProtectedTp, B and BProt specially, creating the XC and SNCP group as needed,
	 * and sets the remaining attributes directly.
     * @param moAtts - a change set of MOID's and their respective AttributeList
     * @param feedback - the gui feedback
     * @return an iterator of the resulting attributes
     * 		 
     */
	@SuppressWarnings("unchecked")
	public AxxIterator<MoAttributeList> 
	batchSet(MoAttributeList[] moAtts, IStatusFeedback feedback)
		throws MBeanException, IllegalArgumentException	{
		
		//Create a resulting array list later to be wrapped in an iterator
		List<MoAttributeList> resultedList = new ArrayList<MoAttributeList>();
		//loop through the moAtts
		for (int i = 0; i < moAtts.length; i++) {
			AttributeList attributes = moAtts[i].getAttributeList();
			
            //Remove BNE
            attributes.removeAttribute("BNE");
			
			//ProtectedTp
			Attribute protectedTpAttribute = 
					attributes.getAttribute("ProtectedTp");
			if (protectedTpAttribute != null) {
				// Only value 1 is written here first and removed from the list. Any other value
				// stays in the list and is written with the remaining attributes at the end.
				int protectionStatus = ((AxxEnum)protectedTpAttribute.getValue()).value();
				if (protectionStatus == 1) {
					context.getManagementServer().setAttribute(moAtts[i].getMOID(), protectedTpAttribute);
					attributes.removeAttribute("ProtectedTp");
				}
			}
			//B
			Attribute pointB = 
					attributes.getAttribute("B");
			if (pointB != null) {
				
				//Get the respective attr values from the device first
				String[] newXcAttrNames = { "Layer", "A" };
				// Layer and A come from the current mbean, and B comes from the change set.
				AttributeList newXcAttributes = context.getManagementServer().
						getAttributes(moAtts[i].getMOID(), newXcAttrNames);
				
				//Add point B to the attribute list for createXC 
				newXcAttributes.add(pointB);		
				
				//Create the new XC
				MOID xcMoid = ((EOSXcLoader)loader).createXC(newXcAttributes);
				
				if (xcMoid != null) {
					//create XC attribute
					Attribute xcAttribute = new Attribute("XC", xcMoid);
				
					//Link the new XC to the EOS XC
					getContext().getManagementServer().setAttribute(moAtts[i].getMOID(), xcAttribute);
					
					//Set an empty description on the new XC
					String emptyXcName = new String();
					Attribute xcName = new Attribute("Description", emptyXcName);
					
					getContext().getManagementServer().setAttribute(xcMoid, xcName);
				}
				// B is removed even when createXC returned null, so it is never written as a plain
				// attribute.
				a_removeB:
				attributes.removeAttribute("B");
			}

			//BProt
			Attribute protectionAttribute = attributes.getAttribute("BProt");
			if (protectionAttribute != null) {
				
				//get the XC
				MOID xcMoid = (MOID)getContext().getManagementServer().
					getAttribute(moAtts[i].getMOID(), "XC");
				
				if (xcMoid != null) {
					//Get the SNCP moid
					MOID sncpMoid = (MOID)getContext().getManagementServer().
						getAttribute(xcMoid, "SNCPB");			
					
					//If we had a SNCP before we "unprotect" it
					if (sncpMoid != null) {
						((EOSXcLoader)loader).deleteSNCP(sncpMoid);
					}
					
					TPointInfo protInfo = (TPointInfo) protectionAttribute.getValue();
					
					if (!protInfo.isEmpty()) {
					//Protection
					
						//Get if index for the protecting vc3
						long protIfIndex = MOIDHelper.Instance().getIdx(
							protInfo.getMOID());
						
						//Get if index for the real vc3
						String xcIndexString = MOIDHelper.Instance().getIdxString(xcMoid);
						// The XC index is dot-separated. Fields 1 and 2 must exist and fit in an
						// int; otherwise parsing throws.
						String[] indexData = xcIndexString.split("\\.");
						
						//Fields 1 and 2 of the XC index hold the interface indexes of its ends
						long lowIfIndex = Integer.parseInt(indexData[1]);
						long highIfIndex = Integer.parseInt(indexData[2]);
						
						//Get if index for the VCG
						long vcgIndex = MOIDHelper.Instance().getIdx(
							moAtts[i].getMOID());
						
						// The nominal end is whichever end of the XC is not the VCG. For example,
						// with index x.7.12 and VCG 7, the nominal interface is 12.
						long nominalIfIndex = (vcgIndex == lowIfIndex) ? highIfIndex : lowIfIndex;
						
						//Create a new SNCP group
						sncpMoid = ((EOSXcLoader)loader).createSNCP(xcMoid, nominalIfIndex, protIfIndex);			
					}
				}
				
				//Remove the BProt attribute
				attributes.removeAttribute("BProt");
			}
			
			// Skipped when every attribute was handled specially, so no empty set is sent.
			if (attributes.size() > 0) {
				context.getManagementServer().setAttributes(moAtts[i].getMOID(), attributes);
			}
						
			
		}
		
		//Loop through the moAtts array again
		for (int i = 0; i < moAtts.length; i++) {			
			//Return the resulting attributes
			AttributeList response = context.getManagementServer().getAttributes(moAtts[i].getMOID(), xcAttributeNames);
			 
			resultedList.add(
				new MoAttributeList(
						moAtts[i].getMOID(),
						response));				
		}
		
		return (AxxIterator <MoAttributeList>) new AxxIteratorWrapper(resultedList.iterator());
	}

    /**
     * Deletes EOS XC
     * @param victims - the MOIDs of the mbeans to delete
     * @param cascade - cascades the deletion of the referenced objects
     * @param feedback - the gui feedback
     * @return an iterator of Id attributes of the handled objects
     * 
     */
    public AxxIterator<?>
	batchDelete(MOIDList victims, Boolean cascade, IStatusFeedback feedback)
		throws MBeanException, IllegalArgumentException
	{
		//Create an iterator from victims list
		Iterator<?> it = victims.iterator();

		AttributeList attrList = new AttributeList();
		
		//Loop through the list
		while (it.hasNext()) 
		{
			MOID eosXcMoid = (MOID)it.next();
			
			//Get the XC that *.XC points to
			MOID xcMoid = (MOID)context.getManagementServer().
					getAttribute(eosXcMoid, "XC");				
			
			if (xcMoid != null) {
				//Set the protection mode on the XC before deleting it
				Attribute protectionAttribute = 
					new Attribute("ProtectedTp", new AxxEnum(1, "SXU_XC_PROTECTION"));
						
				// ProtectedTp is set to 1 on the XC before deleteXc is called.
				context.getManagementServer().setAttribute(xcMoid, protectionAttribute);
				
				//Issue the delete to the xc
				((EOSXcLoader)loader).deleteXc(xcMoid);
						
				//Set XC to null
				Attribute xcAttribute = new Attribute("XC", (MOID)null);//create XC null attribute
				// The link is cleared only after deleteXc returns; if deleteXc throws, the EOS XC
				// keeps pointing at the XC.
				context.getManagementServer().setAttribute(eosXcMoid, xcAttribute);
			}
			
			
			//Add MOID to attr list
			attrList.add(new Attribute("Id", eosXcMoid));			
			
		}
		
		//Tell GUI that it all went ok by returning the set parameters
		return (AxxIterator) new AxxIteratorWrapper(attrList.iterator());
	}

	public AttributeList getAttributes(MOID xc, String[] attributes) throws OperationException 
	{		
		AttributeList list = new AttributeList();
		try {
			// Get the list of attributes from the XC
			list = context.getManagementServer().getAttributes(xc, attributes);
			return list;
		} catch (MBeanException e) {
			// The underlying MBeanException is replaced by a translated message and its cause is
			// not kept.
			throw new OperationException(TranslationManager.getInstance().getString("$XcClientSxu.STR_PP_XC_READ_PARAM_ERR_MSG"));
		}
	}

	@SuppressWarnings("unchecked")
	public AxxIterator<MoAttributeList> query(String[] select, IWhere where) { 
		AxxIterator<?> xcIt = loader.query(select, where);
		List <MoAttributeList> resultedList = new ArrayList <MoAttributeList>();
		//Loop through the query iterator
		while (xcIt.hasNext())
		{
			try {
				MOID xcMoid = (MOID)xcIt.next();			
				//Return the resulting attributes
				AttributeList response = context.getManagementServer().getAttributes(xcMoid, xcAttributeNames);
				resultedList.add(new MoAttributeList(xcMoid, response));	
			} catch (MBeanException e) {
				// An XC whose attributes cannot be read is logged and left out of the results
				// rather than ending the query.
				Logger.getLogger().warn(e);
			}
		}
		return (AxxIterator <MoAttributeList>) new AxxIteratorWrapper(resultedList.iterator());
	}
}

/*
 * Creates, modifies, deletes and lists PP cross connects of the VC12, VC3 and VC4 SDH classes
 * through the shared MBean context and an XCLoader. The loader is cast to PpXcLoader for creation,
 * deletion and SNC protection work. Each operation that returns rows reads them back using the
 * attribute names taken from the PPCrossConnect MBean in the constructor. Results are wrapped as
 * iterators of MoAttributeList, except batchDelete, which returns Id attributes.
 */
package com.ericsson.mlcraft.im.xc;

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
* GUI XC PP handler class
*/
public class PpXcHandler extends AbstractXcTypeHandler implements XcConstants {

    /** PP XC loader */
    private XCLoader loader = null;
    /** Context */
    private MBeanContext context = null;
    /** Attribute names */
    private String[] xcAttributeNames = null;


    /** Error message for an unspecified A or B end */
    private static final String STR_A_B_UNSPECIFIED_ERR_MSG = TranslationManager.getInstance().getString("$XcClientSxu.STR_PP_XC_AB_UNSPECIFIED_ERR_MSG");

    /**
      * Constructor
      * @param context
      * @param loader
    */
    public PpXcHandler(MBeanContext context, XCLoader loader) {
    	this.loader = loader;
    	this.context = context;

    	addSupportedClass("com.ericsson.mlne.im.app.sxu.xc.SDH_XC_VC12");
    	addSupportedClass("com.ericsson.mlne.im.app.sxu.xc.SDH_XC_VC3");
    	addSupportedClass("com.ericsson.mlne.im.app.sxu.xc.SDH_XC_VC4");

    	// The select info must be set before getSelectBeanInfo is read. The names gathered from it
    	// become the read-back list for batchCreate, batchSet and query.
    	setSelectInfoFromMBean("com.ericsson.mlcraft.im.xc.PPCrossConnect", context);
    	MBeanInfo beanInfo = getSelectBeanInfo();
    	MBeanAttributeInfo info[] = beanInfo.getAttributes();	    
    	xcAttributeNames = new String[info.length];
    	for(int i =0; i < info.length; i++){
    		xcAttributeNames[i] = info[i].getName();
    	}

    }

	/**
	* {@inheritDoc}
	* <p>
	* {@inheritDoc}
	*
	* @see no.dravivio.im.common.xc.AbstractXcTypeHandler#batchCreate
	 * (no.dravivio.mgt.AttributeList[], no.dravivio.common.IStatusFeedback)
	*/
	@Override
	public AxxIterator<?> batchCreate(AttributeList[] parameters, IStatusFeedback fb) 
										throws MBeanException, IllegalArgumentException {

	    // Items are handled one after another, with validation and creation interleaved. When a
	    // later item fails validation, the cross connects created for earlier items stay in place
	    // and the exception is raised without any result.
	    AxxIterator<?> createResult = EmptyIterator.getInstance();
	    Object xcAttributeValue = null;

	    MOID resultedXcMoid = null;
	    int paramNum = parameters.length;	    
	    List<MoAttributeList> resultsList = new ArrayList<MoAttributeList>();
	    
	    for (int i=0; i<paramNum; ++i ) {
		    AttributeList xcAttributes = parameters[i];
	    	// Both the A and B ends must be TPointInfo values with a non-null MOID. Otherwise the
	    	// translated "A or B unspecified" message is raised.
	    	xcAttributeValue = (xcAttributes.getAttribute("A")).getValue();
		    if (!(xcAttributeValue instanceof TPointInfo)) { throw new IllegalArgumentException(STR_A_B_UNSPECIFIED_ERR_MSG); }
		    if ((((TPointInfo)xcAttributeValue).getMOID()) == null) { throw new IllegalArgumentException(STR_A_B_UNSPECIFIED_ERR_MSG); }
	
		    xcAttributeValue = (xcAttributes.getAttribute("B")).getValue();
		    if (!(xcAttributeValue instanceof TPointInfo)) { throw new IllegalArgumentException(STR_A_B_UNSPECIFIED_ERR_MSG); }
		    if ((((TPointInfo)xcAttributeValue).getMOID()) == null) { throw new IllegalArgumentException(STR_A_B_UNSPECIFIED_ERR_MSG); }
		    
			resultedXcMoid = ((PpXcLoader)loader).createXC(xcAttributes);
			// A null MOID from the loader leaves that item out of the result, so the result can be
			// shorter than parameters.
			if(resultedXcMoid !=null) {
				resultsList.add(new MoAttributeList(resultedXcMoid, getAttributes(resultedXcMoid, xcAttributeNames)));
			}
		}

	    createResult = (AxxIterator<?>) new AxxIteratorWrapper<MoAttributeList>(resultsList.iterator());
	    return createResult;
	}

	/**
	* {@inheritDoc}
	* <p>
	* First handles optional protection (if any). Then applies all attributes provided by 
	* selection param. In separate pass read updated info.
	*
	* @see no.dravivio.im.common.xc.AbstractXcTypeHandler#batchSet
	 * (no.dravivio.mgt.MoAttributeList[], no.dravivio.common.IStatusFeedback)
	*/
	@Override
	public AxxIterator<?> batchSet(MoAttributeList[] moAtts, IStatusFeedback fb) 
											throws MBeanException, IllegalArgumentException {
		AttributeList attributes = null;
		AttributeList response = null;
		List<MoAttributeList> resultedList = new ArrayList<MoAttributeList>();
		// The first pass writes the changes for every item and the second pass reads them back. A
		// failure part way leaves earlier items already changed and returns nothing.
		for(int i =0; i< moAtts.length; i++) {
			attributes = moAtts[i].getAttributeList();

			//Modify SNC protection modes
			Attribute protectedTpAttribute = attributes.getAttribute("ProtectedTp");
			if(protectedTpAttribute !=null){
				// Only protection value 1 is written on its own, before the other attributes, and
				// removed from the list. Any other value stays in the list and is sent with
				// setAttributes at the end.
				int protectionStatus = ((AxxEnum)(protectedTpAttribute.getValue())).value();
				if(protectionStatus == 1) {
					context.getManagementServer().setAttribute(moAtts[i].getMOID(), protectedTpAttribute);
					attributes.removeAttribute("ProtectedTp");
				}
			}
			//Modify SNC protection mode A-end
			Attribute protectionAttribute = attributes.getAttribute("AProt");
			if(protectionAttribute != null) {
				TPointInfo protInfo = (TPointInfo)protectionAttribute.getValue();
				// A non-empty A-end protection replaces the existing SNCPA: the old one is deleted
				// before the new one is created, and a null result aborts with
				// IllegalArgumentException. An empty AProt is not removed and goes on to
				// setAttributes.
				if(!protInfo.isEmpty()) {
					// Delete existing protection SNC
					MOID sncpMoid = (MOID) getContext().getManagementServer().getAttribute(moAtts[i].getMOID(), "SNCPA");
					if(sncpMoid != null) {
						((PpXcLoader)loader).deleteSNCP(sncpMoid);
					}
					// Create protection
					MOID protMoid = protInfo.getMOID();
					sncpMoid = ((PpXcLoader)loader).createSNCPA(moAtts[i].getMOID(), protMoid);
					if(sncpMoid == null) {
						throw new IllegalArgumentException();
					}	
					attributes.removeAttribute("AProt");
				}
			}

			//Modify SNC protection mode B-end
			protectionAttribute = attributes.getAttribute("BProt");
			if(protectionAttribute != null) {
				TPointInfo protInfo = (TPointInfo)protectionAttribute.getValue();
				// B-end handling matches the A end, except that BProt is always removed from the
				// list below, whether empty or not.
				if(!protInfo.isEmpty()) {
					// Delete existing protection SNC
					MOID sncpMoid = (MOID) getContext().getManagementServer().getAttribute(moAtts[i].getMOID(), "SNCPB");
					if(sncpMoid != null) {
						((PpXcLoader)loader).deleteSNCP(sncpMoid);
					}
					// Create protection
					MOID protMoid = protInfo.getMOID();
					sncpMoid = ((PpXcLoader)loader).createSNCPB(moAtts[i].getMOID(), protMoid);
					if(sncpMoid == null) {
						throw new IllegalArgumentException();
					}
					attributes.removeAttribute("BProt");
				}
				attributes.removeAttribute("BProt");
			}
			// The write is skipped when the protection steps consumed every attribute.
			if(attributes.size() >0) 
				context.getManagementServer().setAttributes(moAtts[i].getMOID(), attributes);
		}
		for(int i =0; i< moAtts.length; i++) {
			// The read-back uses the context's server directly, so an MBeanException here
			// propagates instead of being turned into an OperationException.
			response = context.getManagementServer().getAttributes(moAtts[i].getMOID(), xcAttributeNames);
			resultedList.add(new MoAttributeList(moAtts[i].getMOID(), response));
		}
		return (AxxIterator<?>) new AxxIteratorWrapper<MoAttributeList>(resultedList.iterator());

	}
	
	/**
	* {@inheritDoc}
	* <p>
	* Resets protection on each cross connect before deleting it.
	*
	* @see no.dravivio.im.common.xc.AbstractXcTypeHandler#batchDelete
	 * (no.dravivio.mgt.MOIDList, java.lang.Boolean, no.dravivio.common.IStatusFeedback)
	*/
	@Override
	public AxxIterator<?> batchDelete(MOIDList victims, Boolean cascade, IStatusFeedback fb) 
													throws MBeanException, IllegalArgumentException {
			Iterator<?> it = victims.iterator();
			AttributeList attrList = new AttributeList();
		    while (it.hasNext()) {
		        MOID xcMoid = (MOID)it.next();
		        // Each cross connect's ProtectedTp is set to value 1 of SXU_XC_PROTECTION before
		        // the loader deletes it. The Id is added to the result only after both calls
		        // succeed.
		        Attribute protectionAttribute = new Attribute("ProtectedTp", new AxxEnum(1, "SXU_XC_PROTECTION"));
		        context.getManagementServer().setAttribute(xcMoid, protectionAttribute);
		        ((PpXcLoader)loader).deleteXc(xcMoid);
		        attrList.add(new Attribute("Id", xcMoid));
		    }
	        return (AxxIterator<?>) new AxxIteratorWrapper(attrList.iterator());
	}
	
	  /**
	   * Retrieve attributes of passed xc
	   * @param xc
	   * @param attributes
	   * @return attributes
	   * @throws OperationException
	   */	  
	  public AttributeList getAttributes(MOID xc, String[] attributes) throws OperationException {
		  AttributeList list = new AttributeList();
		  try {
		    // A read failure becomes an OperationException with a translated message, and the
		    // MBeanException is not attached.
		    list = context.getManagementServer().getAttributes(xc, attributes);
		  }
		  catch(MBeanException ex) {
			throw new OperationException(TranslationManager.getInstance().getString("$XcClientSxu.STR_PP_XC_READ_PARAM_ERR_MSG"));
		  }
		  return list;
	  }
	  
	  AxxIterator<?> createResult = EmptyIterator.getInstance();
	/**
	* {@inheritDoc}
	*
	* @see no.dravivio.im.common.xc.AbstractXcTypeHandler#query
	 * (java.lang.String[], no.dravivio.common.expr.IWhere)
	*/
	@Override
	public AxxIterator<?> query(String[] select, IWhere where)

	{
		AttributeList response = null;
		// The loader supplies the matching MOIDs. Each one is then read with the full attribute
		// name list.
		AxxIterator<?> xcIt = loader.query(select, where);
		MOID xcMoid = null;
		List<MoAttributeList> resultedList = new ArrayList<MoAttributeList>();
		while(xcIt.hasNext()) {
			try {
				xcMoid = (MOID) xcIt.next();
				response = context.getManagementServer().getAttributes(xcMoid, xcAttributeNames);
				resultedList.add(new MoAttributeList(xcMoid, response));
			}
			catch (MBeanException e) {
				// A cross connect that cannot be read is logged and left out, so the result can
				// hold fewer rows than the loader returned.
				Logger.getLogger().warn(e);
			}
		}
		return (AxxIterator<?>) new AxxIteratorWrapper<MoAttributeList>(resultedList.iterator());
	}
}

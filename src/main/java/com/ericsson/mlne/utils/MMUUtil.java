package com.ericsson.mlne.utils;

import com.ericsson.client.appl.WizardComponents.Node;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.MLNE;
import com.ericsson.mlne.im.app.rl.common.TerminalCapabilityManager;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.im.fa.ethernet.EplUtil;

import java.util.Iterator;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.msg.ValidationException;
import no.dravivio.common.val.AxxDoubleStepConstraint;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OID;
import no.dravivio.mgt.TableRef;

public class MMUUtil {
  protected static Logger log = Logger.getLogger();

  
  public static final String ATTR_PHYSICAL_DESCR = "Moc";
  public static final String MLC_CN210_DESCR = "CN 210";
  public static final String MLC_CN500_DESCR = "CN 500";
  public static final String MLC_CN510_DESCR = "CN 510";
  public static final String MLC_CN710_DESCR = "MMU CN 710";
  public static final String MLC_CN810_DESCR = "MMU CN 810";
  private static final MgtUtil instance = MgtUtil.getInstance();

  public static final String MLC_CN210__R2_DESCR = "MMU CN 210";
  public static final String MLC_CN510_R2_DESCR = "MMU CN 510";
  public static final String CN510_R2_MMU_DESCR = "CN 510 R2 MMU";
  public static final String CN210_R2_MMU_DESCR = "CN 210 R2 MMU";

  /**
   * Return true if the near end master MMU is CN210, false if not.
   * 
   * @param snmpAdapter
   * @param eqroot
   * @return
   */
  public static Boolean isNearEndMasterMMUCN210( SnmpAdapter snmpAdapter, MOID eqroot) {
    
    Boolean result = Boolean.FALSE;
    
    
    if (snmpAdapter != null && eqroot != null && eqroot.getClassname().equals("com.ericsson.mlcn.im.MLCN"))
    {
    	// This is the entPhysical index that the master MMU is read from. The same index is used
    	// by all the near end master checks below.
    	String idxOfMasterMMU = "1954820095";
    	
    	String entPhysicalDescr = (String) snmpAdapter.getAttribute("entPhysicalDescr." + idxOfMasterMMU, null);
    	if (entPhysicalDescr == null)
    		return false;
    	
    	// The R2 check runs even without the first condition, because && binds tighter than ||.
    	// That is harmless here, since a null value has already returned.
    	result = entPhysicalDescr != null && entPhysicalDescr.contains(MLC_CN210_DESCR) 
    		                              || entPhysicalDescr.contains(MLC_CN210__R2_DESCR);
    }
    
    return result;
  }
  
  /**
   * check whether near end master MMU is CN510 type 
   * @param snmpAdapter
   * @param eqroot
   * @return
   */
  public static Boolean isNearEndMasterMMUCN510(SnmpAdapter snmpAdapter, MOID eqroot) {

	    Boolean result = Boolean.FALSE;	    
	    if (snmpAdapter != null && eqroot != null 
	    		&& eqroot.getClassname().equals("com.ericsson.mlcn.im.MLCN"))
	    {
	    	String idxOfMasterMMU = "1954820095";    	
	    	String entPhysicalDescr = (String) snmpAdapter.getAttribute("entPhysicalDescr." + idxOfMasterMMU, null);
	    	if (entPhysicalDescr == null)
	    		return false;
	    	
	    	result = entPhysicalDescr != null && entPhysicalDescr.contains(MLC_CN510_DESCR) 
	    		                              || entPhysicalDescr.contains(MLC_CN510_R2_DESCR);
	    }	    
	    return result;
	  }
  
  public static Boolean  isNearEndMasterMMUCN710 (SnmpAdapter snmpAdapter, MOID eqroot)
  {
	    Boolean result = Boolean.FALSE;	    
	    if (snmpAdapter != null && eqroot != null 
	    		&& eqroot.getClassname().equals("com.ericsson.mlcn.im.MLCN"))
	    {
	    	String idxOfMasterMMU = "1954820095";    	   	
	    	String entPhysicalDescr = (String) snmpAdapter.getAttribute("entPhysicalDescr." + idxOfMasterMMU, null);
	    	if (entPhysicalDescr == null)
	    		return false;	 
	    		
	    	result = (entPhysicalDescr != null && MLC_CN710_DESCR.equals(entPhysicalDescr));
	    }
	    return result;
  }
  
  public static Boolean isNearEndMasterMMUCN810(SnmpAdapter snmpAdapter, MOID eqroot)
  {
	  Boolean result = Boolean.FALSE;	    
	    if (snmpAdapter != null && eqroot != null 
	    		&& eqroot.getClassname().equals("com.ericsson.mlcn.im.MLCN"))
	    {
	    	String idxOfMasterMMU = "1954820095";    	
	        
	    	// Unlike the other near end checks there is no early null return, but the null guard
	    	// on the next line gives the same false result.
	    	String entPhysicalDescr = (String) snmpAdapter.getAttribute("entPhysicalDescr." + idxOfMasterMMU, null);
	    	 
	    	result = (entPhysicalDescr != null && MLC_CN810_DESCR.equals(entPhysicalDescr));
	    }
	    return result;
  }
  
  /**
   * check whether near end master MMU is an R2 type (e.g. CN510 R2 or CN210 R2)  
   * @param snmpAdapter
   * @param eqroot
   * @return
   */
  public static Boolean isNearEndMasterMMUCNx10_R2(SnmpAdapter snmpAdapter, MOID eqroot) {

	    boolean result = false;	    
	    if (snmpAdapter != null && eqroot != null 
	    		&& eqroot.getClassname().equals("com.ericsson.mlcn.im.MLCN"))
	    {
	    	String idxOfMasterMMU = "1954820095";    	
	    	String entPhysicalDescr = (String) snmpAdapter.getAttribute("entPhysicalDescr." + idxOfMasterMMU, null);
	    	if (entPhysicalDescr == null)
	    		return false;
	    	
	    	// This matches any description of the form "CN <digits> R2 MMU" exactly, for example
	    	// "CN 510 R2 MMU". It does not match "MMU CN 510".
	    	result = (entPhysicalDescr != null && Pattern.matches("CN [0-9]+ R2 MMU", entPhysicalDescr));
	    }	    
	    return result;
	  }
  
  /**
   * checks whether the MMU, given as the MOID <code>mmuMoid</code> is of type CN210
   * @param mmuMoid
   * @return
   */
  public static Boolean mmuIsCN210(MOID mmuMoid) {
	  if (mmuMoid == null)
		  return false;
	  
	  String descr = (String) getAttribute(mmuMoid, ATTR_PHYSICAL_DESCR);
	  // Accepts both the "CN 210" and the "MMU CN 210" descriptions. The equals calls on the
	  // constants also give false for a null description.
	  return (descr != null && MLC_CN210_DESCR.equals(descr)) || MLC_CN210__R2_DESCR.equals(descr);
  }
  
  /**
   * checks whether the MMU, given as the MOID <code>mmuMoid</code> is of type CN510
   * @param mmuMoid
   * @return
   */
  public static Boolean mmuIsCN510(MOID mmuMoid) {
	  if (mmuMoid == null)
		  return false;
	  
	  String descr = (String) getAttribute(mmuMoid, ATTR_PHYSICAL_DESCR);
	  return (descr != null && MLC_CN510_DESCR.equals(descr)) || MLC_CN510_R2_DESCR.equals(descr);
  }
  
  /**
   * checks whether the MMU, given as the MOID <code>mmuMoid</code> is of type CN510 R2
   * @param mmuMoid
   * @return
   */
  public static Boolean mmuIsCN510_R2(MOID mmuMoid) {
	  if (mmuMoid == null)
		  return false;
	  String MMU_CN_510_MOC = "MMU CN 510";
	  String descr = (String) getAttribute(mmuMoid, ATTR_PHYSICAL_DESCR);
	  // CN510 R2 is recognised either by the "MMU CN 510" description or by the "CN 510 R2 MMU"
	  // description.
	  return (descr != null && (MMU_CN_510_MOC.equals(descr) || CN510_R2_MMU_DESCR.equals(descr)));
  }
  /**
   * checks whether the MMU, given as the MOID <code>mmuMoid</code> is of type CN210 R2
   * @param mmuMoid
   * @return
   */
  public static Boolean mmuIsCN210_R2(MOID mmuMoid) {
	  if (mmuMoid == null)
		  return false;
	  String MMU_CN_210_MOC = "MMU CN 210";
	  String descr = (String) getAttribute(mmuMoid, ATTR_PHYSICAL_DESCR);
	  return (descr != null && (MMU_CN_210_MOC.equals(descr) || CN210_R2_MMU_DESCR.equals(descr)));
  }
  
  public static Boolean  mmuIsCN710(MOID mmuMoid)
  {
	  if(mmuMoid == null)
		  return false;
	  
	  String   descr = (String) getAttribute(mmuMoid, ATTR_PHYSICAL_DESCR);
	  return(descr != null && MLC_CN710_DESCR.equals(descr));
  }
  
  public static Boolean  mmuIsCN810(MOID mmuMoid)
  {
	  if(mmuMoid == null)
		  return false;
	  
	  String   descr = (String) getAttribute(mmuMoid, ATTR_PHYSICAL_DESCR);
	  return(descr != null && MLC_CN810_DESCR.equals(descr));
  }
  
  public static Boolean  mmuIsCNX10(MOID mmuMoid)
  {
	  if(mmuMoid == null)
		  return false;
	  
	  String descr = (String) getAttribute(mmuMoid, ATTR_PHYSICAL_DESCR); 
	  return(descr!= null &&
			  (MLC_CN210_DESCR.equals(descr)||
			   MLC_CN510_DESCR.equals(descr)||
			   MLC_CN710_DESCR.equals(descr)||
			   MLC_CN810_DESCR.equals(descr)||
			   MLC_CN210__R2_DESCR.equals(descr)||
			   MLC_CN510_R2_DESCR.equals(descr)||
			   CN510_R2_MMU_DESCR.equals(descr)||
			   CN210_R2_MMU_DESCR.equals(descr)));
  }
  
  /**
   * checks whether the MMU, given as the MOID <code>mmuMoid</code> is of type CN500
   * @param mmuMoid
   * @return
   */
  public static Boolean mmuIsCN500(MOID mmuMoid) {
	  if (mmuMoid == null)
		  return false;
	  
	  String descr = (String) getAttribute(mmuMoid, ATTR_PHYSICAL_DESCR);
	  return (descr != null && MLC_CN500_DESCR.equals(descr));
  }
  
  /**
   * Get MMU for CN, CN can be specified by near end and far end. When the <code>eqroot</code> parameter 
   * value is null return null directly. When the isNearEnd is true, return near end MMU, otherwise 
   * return far end MMU
   * 
   * @param eqroot the MOID for near end or one of the far end
   * @param isNearEnd boolean to check if the CN is near end or far end
   * @param isMaster true for the MMU in the master slot, false for the other slot
   * @return
   */
  public static MOID getMMUForCN(MOID eqroot, boolean isNearEnd, boolean isMaster) {
    MOID moid = null;
    
    if (eqroot != null && eqroot.getClassname().equals("com.ericsson.mlcn.im.MLCN"))
    {
      String mmuClass = isNearEnd ? "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN" :
                                    "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN_Far_End";   
      MOIDList mmuMoids = RelationSearchUtil.getChildren(eqroot, mmuClass);
      
    
      	// These reads treat a missing attribute value or a failed read as false.
      	if( getBooleanAttribute(eqroot, "IsCN210_R2") )
      	{
      		 mmuClass = isNearEnd ? "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_210" :
                "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_210_Far_End";
      	}
      	else if( getBooleanAttribute(eqroot, "IsCN510_R2") )
      	{
      		  mmuClass = isNearEnd ? "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_510" :
      			  "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_510_Far_End";
      	}
      	else if( getBooleanAttribute(eqroot, "IsCN710")  )
      	{
      		 mmuClass = isNearEnd ? "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_710" :
                "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_710_Far_End";
      	}
      	else if( getBooleanAttribute(eqroot, "IsCN810") )
        {
        	 mmuClass = isNearEnd ? "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_810" :
                  "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_810_Far_End";
        }
        else if( getBooleanAttribute(eqroot, "IsCN810_R2") )
        {
        	 mmuClass = isNearEnd ? "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_810" :
                  "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_810_Far_End";
        }
	        
      // The model-specific MMU class is only used when no MMU2_CN children exist. The earlier
      // attribute checks pick that class in priority order: 210 R2, 510 R2, 710, 810, 810 R2.
      if (mmuMoids.isEmpty())
      {
    	  //no MMU2_CN children, fall back to the model specific MMU class
    	  mmuMoids = RelationSearchUtil.getChildren(eqroot, mmuClass);
      }
      // Duplicates are removed so that the first slot match is the only candidate.
      mmuMoids.removeDuplicates();
      
      // The master MMU sits in slot position 2 and the other MMU in slot 3. Null is returned when
      // no child has a matching slot.
      Integer pos = (isMaster ? 2 : 3);
      
      for (MOID mmumoid : mmuMoids)
      {
        Integer slotPos = (Integer) getAttribute(mmumoid, "SlotPosition");
        
        if (pos.equals(slotPos))
        {
          moid = mmumoid;
          break;
        }
      }
    }
    
    return moid;
  }
  
  /**
   * Utility method to retrieve an attribute value from given attribute on the MOID.<br>
   * Any exception thrown by the retrieval will be logged, and the method will return null. 
   * @param moid
   * @param attribute
   * @return the value of the attribute, or null if exceptions were encountered
   */
  public static Object getAttribute(MOID moid, String attribute) {
    Object result = null;
    try {
      result = MgtUtil.getInstance().getAttribute(moid, attribute);
    } catch (Exception e) {
      log.error(e);
    }
    return result;
  }
  
  /**
   * Utility method to retrieve an attribute as a Boolean value on the MOID.<br>
   * Any exception thrown during retrieval of the attribute will be logged, and the method
   * will return FALSE.
   * @param moid
   * @param attribute
   * @return the value of the attribute, or FALSE if exceptions were encountered
   */
  public static Boolean getBooleanAttribute(MOID moid, String attribute) {
    Object result = getAttribute(moid, attribute);
    // Any non-Boolean value, including a failed read, is reported as FALSE.
    return result != null && result instanceof Boolean ? (Boolean) result : Boolean.FALSE;
  }
  
  /**
   * Utility method to retrieve an attribute as a MOID value on the passed in MOID.<br>
   * Any exception thrown during retrieval of the attribute will be logged, and the method
   * will return null.
   * @param moid the MOID to retrieve the attribute from
   * @param attribute the name of the attribute
   * @return the value of the attribute, or null if the attribute doesnt exist or exceptions were encountered
   */
  public static MOID getMoidAttribute(MOID moid, String attribute) {
    Object result = getAttribute(moid, attribute);
    return (result != null && result instanceof AttRef) ? ((AttRef) result).getMoid() : null;
  }
  
  /**
   * Check whether the CN is a CN210
   * @param neMoid
   * @return
   */
  public static boolean isCN210(MOID neMoid) 
  {
    boolean result = false;
    
    if (neMoid != null && neMoid.getClassname().equals("com.ericsson.mlcn.im.MLCN"))
    {
      try 
      {
        // Unboxing a null attribute throws inside the try, so it is logged and the result stays
        // false.
        result = (Boolean) MgtUtil.getInstance().getAttribute(neMoid, "IsCN210");
      } 
      catch (Exception e) 
      {
        log.warn("Can't get attribute IsCN210 from " + neMoid, e);
      }
    }
    
    return result;
  }
  
  /**
   * Check whether the CN is a CN510
   * @param neMoid
   * @return
   */
  public static boolean isCN510(MOID neMoid) 
  {
    boolean result = false;
    
    if (neMoid != null && neMoid.getClassname().equals("com.ericsson.mlcn.im.MLCN"))
    {
      try
      {
        result = (Boolean) MgtUtil.getInstance().getAttribute(neMoid, "IsCN510");
      } 
      catch (Exception e) 
      {
        log.warn("Can't get attribute IsCN510 from " + neMoid, e);
      }
    }
    
    return result;
  }
  
  /**
   * Check whether the CN is a CN510 R2
   * @param neMoid
   * @return
   */
  public static Boolean isCN510_R2(MOID neMoid) 
  {
    boolean result = false;
    
    if (neMoid != null && neMoid.getClassname().equals("com.ericsson.mlcn.im.MLCN"))
    {
      try
      {
        result = (Boolean) MgtUtil.getInstance().getAttribute(neMoid, "IsCN510_R2");
      } 
      catch (Exception e) 
      {
        log.warn("Can't get attribute IsCN510 from " + neMoid, e);
      }
    }
    
    return result;
  }
  
  /**
   * Check whether the CN is a CN210 R2
   * @param neMoid
   * @return
   */
  public static Boolean isCN210_R2(MOID neMoid) 
  {
    boolean result = false;
    
    if (neMoid != null && neMoid.getClassname().equals("com.ericsson.mlcn.im.MLCN"))
    {
      try 
      {
        result = (Boolean) MgtUtil.getInstance().getAttribute(neMoid, "IsCN210_R2");
      } 
      catch (Exception e) 
      {
        log.warn("Can't get attribute IsCN210 from " + neMoid, e);
      }
    }
    
    return result;
  }
  
  /**
   * Check whether the CN is CN710
   * @param neMoid
   * @return
   */
  public static boolean isCN710(MOID neMoid)
  {
  	boolean result = false;
  	
  	if (neMoid != null && neMoid.getClassname().equals("com.ericsson.mlcn.im.MLCN"))
  	{
  		try
  		{
  			result = (Boolean) MgtUtil.getInstance().getAttribute(neMoid, "IsCN710");
  		}
  		catch(Exception e)
  		{
  			log.warn("Can't get attribute IsCN710 from " + neMoid, e);
  		}
  	}
  	
  	return result;
  	
  }
  
  public static boolean isNotCN710_810(MOID moid)
  {
	  MOID neMoid = MgtUtil.getInstance().getNe(moid);
	  
	  boolean isCN710 = isCN710(neMoid);
	  boolean isCN810 = isCN810(neMoid);
	  boolean isCN810_R2 = isCN810_R2(neMoid);
	  
	  return !isCN710 && !isCN810 && !isCN810_R2;
  }
  
  public static boolean isCN710O_810(MOID moid)
  {
	  return !isNotCN710_810(moid);
  }
  
  /**
   * Check whether the CN is CN810
   * @param neMoid
   * @return
   */
  public static boolean isCN810(MOID neMoid)
  {
  	boolean result = false;
  	
  	if (neMoid != null && neMoid.getClassname().equals("com.ericsson.mlcn.im.MLCN"))
  	{
  		try
  		{
  			result = (Boolean) MgtUtil.getInstance().getAttribute(neMoid, "IsCN810");
  		}
  		catch(Exception e)
  		{
  			log.warn("Can't get attribute IsCN810 from " + neMoid, e);
  		}

  	}
  	return result;
  }
  public static boolean isCN810_R2(MOID neMoid)
  {
  	boolean result = false;
  	
  	if (neMoid != null && neMoid.getClassname().equals("com.ericsson.mlcn.im.MLCN"))
  	{
  		try
  		{
  			result = (Boolean) MgtUtil.getInstance().getAttribute(neMoid, "IsCN810_R2");
  		}
  		catch(Exception e)
  		{
  			log.warn("Can't get attribute IsCN810_R2 from " + neMoid, e);
  		}

  	}
  	return result;
  }
  
  public static boolean isCNX10Release2(MOID neMoid)
  {
  	boolean result = false;
  	if (neMoid != null && neMoid.getClassname().equals("com.ericsson.mlcn.im.MLCN")
      		&& MLNEUtil.getType().contains(MLNE.NodeType.CN_R2)){
      	try
          {
              result = (Boolean)MgtUtil.getInstance().getAttribute(neMoid,"IsCNX10Release2");
          }catch (Exception e) 
          {
              log.warn("Can't get attribute IsCNX10Release2 from " + neMoid, e);
          }
      }
  	return result;
  }
  
  /**
   * Check whether the CN is CNX10
   * @param neMoid
   * @return
   */
  public static boolean isCNX10(MOID neMoid) 
  {
    return isCN210(neMoid) || isCN510(neMoid) || isCN710(neMoid) || isCN810(neMoid) || isCN810_R2(neMoid);
  }
  
  /**
   * Check whether the CN is CN210 or CN510
   * @param neMoid
   * @return
   */
  public static boolean isCN210_510(MOID neMoid) 
  {
    return (isCN210(neMoid) || isCN510(neMoid));
  }

  /**
   * Get the AxxMBTableMBean via a MOID and a name of the table
   * 
   * @param moid
   * @param attribute
   * @return
   */
  public static AxxMBTableMBean getAxxMBTable(MOID moid, String attribute) 
  {
    AxxMBTableMBean tbl = null;
    
    if (moid != null && attribute != null && !"".equals(attribute)) 
    {
      Object obj = getAttribute(moid, attribute);
      
      if (obj != null && obj instanceof TableRef) 
      {
        TableRef tblRef = (TableRef) obj;
        
        try 
        {
          tbl = (AxxMBTableMBean) MBeanProxy.createInstance(tblRef.getMoid(), 
                                                            MgtUtil.getInstance().getMgtService());
        } 
        catch (ClassNotFoundException e) 
        {
          log.error(e);
        }
      }
    }
    
    return tbl;
  }
  
  /**
   * Validate operational settings before activation
   * 
   * @param hopMoid HopRadioLink or SectionRadioLink
   * @param operationTitle
   * @return
   */
  public static boolean validateRadioLinkSettings(MOID hopMoid, String operationTitle) {
	  if(hopMoid == null) return false;
	  
	  boolean flag = true;
	  StringBuilder errorMessage = new StringBuilder();
	  MOID configRLMoid = null;
	  String oid = hopMoid.getObjectId().getId();
	  // For ids with more than two ':'-separated parts, the last part is dropped, giving the id of
	  // the config radio link that owns this hop or section.
	  if(oid.split(":").length > 2){
		  oid = oid.substring(0, oid.lastIndexOf(":"));
	  }
	  configRLMoid = new MOID("com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRadioLink", oid, hopMoid.getResourceId());
	try {
		Object nearEndId = MgtUtil.getInstance()
				.getAttribute(configRLMoid, "NearEndConfig.NearEndID");
		Object farEndId = MgtUtil.getInstance()
				.getAttribute(configRLMoid, "NearEndConfig.FarEndID");
		// TRMA and TRMB are rejected as both the near end ID and the far end ID.
		if (nearEndId.toString().equals("TRMA")
				|| nearEndId.toString().equals("TRMB"))
			errorMessage.append("-The Terminal ID cannot be set to TRMA or TRMB.");
		if (farEndId.toString().equals("TRMA") || farEndId.toString().equals("TRMB"))
			errorMessage.append("\n-The Far End ID cannot be set to TRMA or TRMB.");
		
		AxxStepDouble lsTxfreq = (AxxStepDouble) MgtUtil.getInstance().getAttribute(configRLMoid, "NearEndConfig.LowSlotTxFrequency"); 
		if(!((AxxDoubleStepConstraint)lsTxfreq.getConstraint()).isLegal(lsTxfreq.doubleValue()))
			errorMessage.append("\n-Value specified for TX frequency is invalid.");
		
		AxxStepDouble lsRxfreq = (AxxStepDouble) MgtUtil.getInstance().getAttribute(configRLMoid, "NearEndConfig.LowSlotRxFrequency");
		if(!((AxxDoubleStepConstraint)lsRxfreq.getConstraint()).isLegal(lsRxfreq.doubleValue()))
			errorMessage.append("\n-Value specified for RX frequency is invalid.");
		
		// All problems are collected first and then shown together in one modal error dialog. Any
		// read exception is only logged and leaves the result true.
		if (errorMessage.length() > 0) {
			flag = false;
			errorMessage.insert(0, "Can not " + operationTitle.toLowerCase() + " because following errors happen:\n");
			JOptionPane.showMessageDialog(null, errorMessage.toString(),
					operationTitle, JOptionPane.ERROR_MESSAGE);
		}
		} catch (Exception e) {
	      log.error(e);
	    }
	return flag;
  }
  
  /**
   * Get ne moid for moid
   * 
   * @param moid
   * @return
   */
  public static MOID getNE(MOID moid)
  {
    return instance.getNe(moid);
  }
  
  /**
   * Check whether the NE is a TN
   * @param moid
   * @return
   */
  public static boolean isTN(MOID moid)
  {
    // getNE is called twice here, once for the null check and once for the class name.
    return getNE(moid) == null ? false : "com.ericsson.mltn.im.MLTN".equals(getNE(moid).getClassname());
  }
  
  /**
   * Check whether the NE is a CN
   * @param moid
   * @return
   */
  public static boolean isCN(MOID moid)
  {
    return getNE(moid) == null ? false : "com.ericsson.mlcn.im.MLCN".equals(getNE(moid).getClassname());
  }
  
  /**
   * Check whether the TN NE is TN50.0 or later
   * @param moid
   * @return
   */
  public static boolean isTN50OrLater(MOID moid)
  {
    if (!isTN(moid))
      return false;
    
    Object val = null;
    
    try 
    {
      val = instance.getAttribute(getNE(moid), "FtpVersion");
    } 
    catch (Exception e)
    {
      log.error(e);
    }
    
    // TN50 or later is taken to mean an FtpVersion enum value of 2 or higher. Any read failure
    // gives false.
    return (val instanceof AxxEnum && ((AxxEnum) val).value() >= 2);
  }
  
  /**
   * Check whether the NE is a CN and the node supports Provider Bridge.
   * @param moid
   * @return
   */
  public static boolean isCN12OrLater(MOID moid)
  {
    return   isCN(moid) && Node.getNode().isProviderBridgeSupported();
  }
  
  /**
   * Returns false with a message in errorMsg when the new LAN speed does not fit in the free PTP
   * capacity or the NPU has no free connections. All speeds and capacities are in Mbps.
   */
  public static boolean validateLANSpeedForMMU3A(MOID mmu3aMoid, int newSpeedOfMbps, 
		                                         int currentSpeedOfMbps, boolean isLANCurrentInUse, 
		                                         StringBuilder errorMsg, boolean isFromLayer1Wizard, 
		                                         float RLCapAmend)
  {
	  int megaFactor = 1000000;
	  // This is read before the null check below, so a null MOID is still passed to the terminal
	  // lookup first.
	  float currentRLcapacity = getCurrentRadioLinkCapacity(mmu3aMoid);
	  
	  //if lan speed is set to none, the mmu3amoid will be null
	  //and the xfHighSpeedCapacityFreeBandwidth will be null too
	  if(mmu3aMoid == null)
		  return false;
	  
	  MOID etu3StatusAndConfigMoid = new MOID("com.ericsson.mlne.im.app.etu.physical.Etu3StatusAndConfig", 
			  			                      "Etu3StatusAndConfig."+mmu3aMoid.getObjectId(),
			  			                      mmu3aMoid.getResourceId());
	  
	  //used to calculate number of free PTP capacity which can be used by setting new LAN speed.
	  float freePtpCapacity = 0;
	  Object oFreeCapacity = null;
	  try
	  {
		  oFreeCapacity = MgtUtil.getInstance().getAttribute(etu3StatusAndConfigMoid, "FreeHighSpeedChannelsCapacity");
	  }catch(Exception e){
		  // If the free capacity cannot be read, the unit name is taken from the object id between
		  // the last '.' and the first ':', and a repair mode hint is returned instead of a
		  // capacity check.
		  Logger.getLogger().error("Get xfHighSpeedCapacityFreeBandwidth failed", e);
		  OID oid = etu3StatusAndConfigMoid.getObjectId();
		  String unit = oid.toString().substring(oid.toString().lastIndexOf(".") + 1).split("\\:")[0];
		  errorMsg.append(TranslationManager.getInstance().getString("Cannot save the changes could be due to " +
				  			unit + " is in Repair Mode.\nPlease correct this and try again."));
		  return false;
	  }
	  // The free capacity is read in bits per second and divided by 1,000,000 to get Mbps; any
	  // non-Integer value, including null, counts as 0 free capacity.
	  freePtpCapacity = oFreeCapacity instanceof Integer ? ((Integer)oFreeCapacity).floatValue() / megaFactor : 0;
	  // The bus total is the free capacity plus what the radio link already uses, rounded to a
	  // whole Mbps. For example, 12.4 free plus 87.3 in use gives 100, and the free part then
	  // becomes 100 - 87.3 = 12.7.
	  int totalPtPBus = Math.round(freePtpCapacity+currentRLcapacity);
	  freePtpCapacity = getRoundedValue(totalPtPBus  - currentRLcapacity);
	  
	  //currentSpeedOfMbps represent the LAN speed before setting to newSpeedOfMbps
	  //if LAN is not in use before, the current speed and new speed may be zero,
	  //currentSpeedOfMbps is set to zero. 
	  float increasedLANSpeed = isLANCurrentInUse? (float)(newSpeedOfMbps - currentSpeedOfMbps) : newSpeedOfMbps;
	  
	  // First check: the LAN increase alone must fit within the whole bus. For example, a 100 Mbps
	  // bus and an increase of 120 leaves -20, so this check fails and 20 is reported as the
	  // excess.
	  float freeBandwidthAfterSetNewLANSpeed = getRoundedValue(totalPtPBus - increasedLANSpeed);
	  if(freeBandwidthAfterSetNewLANSpeed < 0){
		  Object[] params = { "" + Math.abs(freeBandwidthAfterSetNewLANSpeed)};
		  if(errorMsg!=null) {
			  // The buffer is cleared so that only this capacity message is returned, even if a
			  // caller passed in earlier text.
			  errorMsg.delete(0, errorMsg.length());
			  errorMsg.append(TranslationManager.getInstance().getFormattedString("$ETHERNET.NO_MORE_PTP_CAPACITY_FOR_LAN_SPEED", params));
		  }
		  return false;
	  }
	  
	  // Second check: the increase must fit within the free part. From the Layer 1 wizard the
	  // pending radio link capacity change is also taken from it. For example, 12.7 free, 5
	  // amended and 10 increase gives -2.3, so the change is rejected.
	  if(isFromLayer1Wizard){
		  freeBandwidthAfterSetNewLANSpeed = getRoundedValue(freePtpCapacity - RLCapAmend - increasedLANSpeed);
	  }else{
		  freeBandwidthAfterSetNewLANSpeed = getRoundedValue(freePtpCapacity - increasedLANSpeed);		  
	  }
	  
	  if(freeBandwidthAfterSetNewLANSpeed < 0){
		  float exceedingBandwidth = Math.abs(freeBandwidthAfterSetNewLANSpeed);
		  Object[] params = { "" + exceedingBandwidth};			  
		  if(errorMsg != null) {			  
			  errorMsg.delete(0, errorMsg.length());
			  errorMsg.append(TranslationManager.getInstance().getFormattedString("$ETHERNET.NO_MORE_PTP_CAPACITY_FOR_ECC", params));
		  }
		  return false;
	  }
	  try
	  {
		  EplUtil.getInstance().validateNPUFreeConnections(mmu3aMoid);
	  }catch(ValidationException validateEx){
		  // A failed NPU connection check only blocks the change when the LAN was not in use
		  // before. For a LAN that is already running, the validation error is ignored.
		  if(!isLANCurrentInUse){
			  errorMsg.append(validateEx.getMessage());			   			   	
			  return  false;
		  }
	  } catch (Exception e) {
		  Logger.getLogger().error(e);
	  }
	  
	  return true;
  }
  
  /**
   * Returns the actual Ethernet capacity in Mbps for the terminal of the MMU. If the protection
   * mode cannot be read, the capacity is returned without doubling.
   */
  public static float getCurrentRadioLinkCapacity(MOID mmu3aMoid)
  {
	  TerminalCapabilityManager capabilityManager = TerminalCapabilityManager.getTerminalCapabilityManager();
  	  MOID teminalMoid = RelationSearchUtil.getTerminal(mmu3aMoid);
  	  float ethernetCapacity = capabilityManager.getActualEthernetCapacityFloat(teminalMoid);
  	  try
  	  {
  	    AxxEnum protModeValue = (AxxEnum)MgtUtil.getInstance().getAttribute(teminalMoid, "Protection");
  	    // With space diversity (enum value 6) the Ethernet capacity is doubled, because this
  	    // method treats that mode as using twice the bus capacity.
  	    if(protModeValue.value() == 6){ //SpaceDiversity 
  	    	ethernetCapacity *= 2;
  	    }
  	  }catch(Exception error){
  		 Logger.getLogger().error("get protection mode failed", error);
  	  }	  
  	  return ethernetCapacity;
  }
  
  /**
   * Get the rounded float value with two digits
   * @param val
   * @return
   */
  private static float getRoundedValue(float val)
  {
	  // Rounds to two decimals, for example 12.345 becomes 12.35. This keeps float noise out of
	  // the below-zero checks.
	  return Math.round(val *100)/(float)100;
  }
  
  /**
   * Get if the CN is CN500 or not
   * @param neMoid
   * @return
   */
  public static boolean isCN500(MOID neMoid) 
  {
    // CN500 is detected from the near end master MMU's description rather than from an NE flag.
    MOID mmuMoid = getMMUForCN(neMoid, true, true);
    return mmuIsCN500(mmuMoid);
  }
  
  /**
   * Determine if current element is a HC modem or a product that has HC modem
   * as subparts.
   * @param moid
   * @return
   */
  public static boolean isHCmodem(MOID moid) {
    // A null attribute value is passed through as the return value and would fail on unboxing to
    // boolean; read errors only log and return false.
    Boolean retValue = false;
    try {
      retValue =
          (Boolean) MgtUtil.getInstance().getAttribute(moid, "IsHC");
    } catch (Exception e) {
      Logger.getLogger().warn(e);
    }
    return retValue;
  }
  
  /**
   * return true if MMU or RAU of that radio link is Out of Service.
   * @param childMoid
   * @return
   */
  public static boolean isMMUOrRauOoS(MOID childMoid){
	  return isMmuOoS(childMoid) || isRauOoS(childMoid);
  }

  public static boolean isMmuOoS (int rltIndex) {
	  boolean isOoS = false;
	  int rauIfIndex = 0;
	  IRadioLinkTermNode rlt = RadioLinkModelStructure.getInstance().getRLT(rltIndex);
	  //Get the RAU1A
	  for (ICarrierTermNode ct : rlt.getCTMembers()) { //just need ct1
		  rauIfIndex = ct.getRelationIndexByType(ICarrierTermNode.RelationType.INTERFACE);
		  MOID rauIfMoid = new MOID("com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC", 
				  				     "RAU IF:" + rauIfIndex, 
				  				     ct.getMOID().getResourceId());
		  return isMmuOoS(rauIfMoid);
	  }
	  return isOoS;
  }
  
  /**
   * return true if MMU is Out of Service otherwise return false.
   * @param childMoid Any child Moid of HopRadioLinkVC or SectionRadioLinkVC
   * @return
   */
  public static boolean isMmuOoS(MOID childMoid) {
	    MOID mmuMoid = RelationSearchUtil.getParent(childMoid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");
	    return isModuleOoS(mmuMoid);
  }
  
  public static boolean isModuleOoS(MOID moduleMoid) {
    boolean isOoS = false;
    try {
      String OPER_STATUS = "OperStatus";
      String ADMIN_STATUS = "AdminStatus";

      AxxEnum moduleAdminStatus =
          ((AxxEnum) MgtUtil.getInstance().getAttribute(moduleMoid, ADMIN_STATUS));
      AxxEnum moduleOperStatus =
          ((AxxEnum) MgtUtil.getInstance().getAttribute(moduleMoid, OPER_STATUS));
      // A module counts as out of service when admin status is 2 or oper status is anything other
      // than 1. Any read failure, including a null MOID, leaves the result false.
      if(moduleAdminStatus.value() == 2 /*out of service*/|| moduleOperStatus.value() != 1 /*not enabled*/){
          isOoS = true;
      }
    } catch (Exception e) {
    }
    return isOoS;
  }
  
  public static boolean isRauOoS(MOID childMoid) {
    MOID rauMoid = RelationSearchUtil.getParent(childMoid, "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU");
    return isModuleOoS(rauMoid);
  }

}

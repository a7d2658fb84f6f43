/*
 * Exposes an X1 interface's clock and squelch settings as MBean attributes by reading and writing
 * attributes of the managed resource under this bean's moid. Boolean settings travel as integers,
 * 1 for on and 2 for off. Capability attributes are byte arrays whose single bits are tested, and
 * the status getters turn those bits into translated message strings. The clock interface name is
 * read from a separate X1 bean, which is found by a wildcard query on the management server.
 */
package com.ericsson.mlne.im.common.interfaces;

import com.ericsson.mlcraft.common.util.BitsWrap;

import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.msg.EnvironmentException;
import no.dravivio.common.msg.SystemException;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.DefaultDynamicMBean;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

/**
 * ManagedResource implementation of CommonConfig.X1_ClockStatusAndConfig.
 *
 */
public class X1_ClockStatusAndConfig extends DefaultDynamicMBean {

  private static final long serialVersionUID = 9167115436108015590L;
  
  private static TranslationManager tm = TranslationManager.getInstance();
  /**
   * Access to logger.
   */
  protected static Logger log = Logger.getLogger();

  /**
   * Creates a new instance of X1_ClockStatusAndConfig.
   * 
   * @param info The MBeaninfo.
   */
  public X1_ClockStatusAndConfig(MBeanInfo info) {
    super(info);
  }

  /**
   * @return the ClockEnable
   */
  public boolean getClockEnable() {
    Integer clockEnabled = (Integer) resource.getAttribute(moid, "ClockEnable");
    // Only the value 1 counts as enabled; a missing attribute or any other value, such as 2, reads
    // as false.
    return (clockEnabled == null) ? false : (clockEnabled.intValue() == 1);
  }

  /**
   * @param clockEnable the ClockEnable to set
   */
  public void setClockEnable(boolean clockEnable) {
    // Writes 1 for true and 2 for false, the same encoding getClockEnable decodes.
    resource.setAttribute(moid, "ClockEnable", (clockEnable) ? 1 : 2);
  }

  public String getClockOutputStatus() {
    ByteArray bits = null;
    try{
    	// A SystemException here means the capability cannot be read, so the method returns the
    	// no-support message instead of failing.
    	bits = (ByteArray) resource.getAttribute(moid, "ClockCapability");
    }catch(SystemException e){
    	log.warn("clock output Status is not supported");
    	return tm.getString("$CommonConfig.NO_CLOCK_SUPPORT");
    }
    if (bits != null) {
      // Bit 1 of the capability decides the output status; with the bit clear or the attribute
      // missing, the no-support message is returned.
      Boolean bit = BitsWrap.getBitValue(bits.byteValue(), 1);
      if(bit)
        return tm.getString("$CommonConfig.CLOCK_OUTPUT_AVAILABLE");
      else
        return tm.getString("$CommonConfig.NO_CLOCK_SUPPORT");            
    }else{
    	return tm.getString("$CommonConfig.NO_CLOCK_SUPPORT");
    }
  }
  
  public boolean getEnableSquelch() {
    Integer enableSquelch = (Integer)resource.getAttribute(moid, "EnableSquelch");
    if (enableSquelch != null && enableSquelch.intValue() == 1) {
      return true;
    }
    return false;
  }

  /**
   * @param enableSquelch the EnableSquelch to set
   */
  public void setEnableSquelch(boolean enableSquelch) {
    // Same 1/2 encoding as setClockEnable; getEnableSquelch treats only 1 as true.
    resource.setAttribute(moid, "EnableSquelch", (enableSquelch) ? 1 : 2);
  }
  
  public boolean getSquelchCapability() {
	    ByteArray bits = null;
	    try {
	      bits = (ByteArray) resource.getAttribute(moid, "SquelchCapability");
	    } catch (EnvironmentException ee) {
	      
	    }
	    // A missing attribute, including one whose read threw EnvironmentException, is reported as
	    // capable; otherwise bit 0 decides.
	    return (bits == null) ? true : BitsWrap.getBitValue(bits.byteValue(), 0);
  }
	  
  public String getClockInputStatus() {
	    ByteArray bits = null;
	    try{
	        bits = (ByteArray) resource.getAttribute(moid, "ClockCapability");
	    }catch(SystemException e){
	    	log.warn("clock iutput Status is not supported");
	    	return tm.getString("$CommonConfig.NO_CLOCK_SUPPORT");
	    }
	    if (bits != null) {
	      // The input status tests bit 0 of the same ClockCapability byte that
	      // getClockOutputStatus tests at bit 1.
	      Boolean bit = BitsWrap.getBitValue(bits.byteValue(), 0);
	      if(bit)
	        return tm.getString("$CommonConfig.CLOCK_OUTPUT_AVAILABLE");
	      else
	        return tm.getString("$CommonConfig.NO_CLOCK_SUPPORT");            
	    }else{
	    	return tm.getString("$CommonConfig.NO_CLOCK_SUPPORT");
	    }
  }

  public String getClockInterface(){
	  // The pattern keeps only the second colon-separated part of this bean's object id behind a
	  // wildcard, so an id that prints as "1:7" queries X1 beans matching "*:7" on the same
	  // resource.
	  MOID x1Moid = new MOID("com.ericsson.mlne.im.common.interfaces.X1", "*:"+ String.valueOf(moid.getObjectId()).split(":")[1], resource.getRID());
	  MOIDList moids = context.getManagementServer().queryMBeans(x1Moid);
	  
	  String clockInterface = "";
	  try {
          // Only the first match is read; if reading MocMoi fails, the error is logged and the
          // empty string is returned.
          clockInterface = (String)context.getManagementServer().getAttribute(moids.get(0), "MocMoi");
      } catch(OperationException e) {
          Logger.getLogger().warn(e);
      } catch(MBeanException e) {
          Logger.getLogger().warn(e);
      }
      return clockInterface;
  }
  
}

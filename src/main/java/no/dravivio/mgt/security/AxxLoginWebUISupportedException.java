/*
 * Login exception that also carries a protocol type and two flags saying whether the login is
 * supported or partially supported. All three values can be changed after construction through
 * setters.
 */
package no.dravivio.mgt.security;

import no.dravivio.common.val.AxxEnum;

/**
 * A login exception carrying the protocol type and whether it is supported, partially supported or not.
 */
public class AxxLoginWebUISupportedException extends AxxLoginException {
  private static final long serialVersionUID = 8408839105339351630L;
  private AxxEnum protocolType;
  private boolean isPartiallySupported;
  private boolean isSupported;
	  
  public AxxLoginWebUISupportedException(boolean quiet,String msg,AxxEnum protocolType, 
   boolean isPartiallySupported, boolean isSupported) {
	  // Always passes 0 as the third argument to the parent constructor.
	  super(quiet,msg,0);
	  this.protocolType = protocolType;
	  this.isPartiallySupported = isPartiallySupported;
	  this.isSupported = isSupported;
  }

  public AxxLoginWebUISupportedException(String msg,AxxEnum protocolType, 
    boolean isPartiallySupported, boolean isSupported) {
	  // Defaults quiet to false.
	  this(false, msg,protocolType,isPartiallySupported, isSupported);
  }

  public AxxEnum getProtocolType() { return protocolType; }
  public void setProtocolType(AxxEnum protocolType) {this.protocolType = protocolType;}
  
  public boolean isPartiallySupported() { return isPartiallySupported;}
  public void setPartiallySupported(boolean isPartiallySupported) {
	this.isPartiallySupported = isPartiallySupported;
  }

  public boolean isSupported() { return isSupported; }
  public void setSupported(boolean isSupported) { this.isSupported = isSupported; }
}

/*
 * Stores the overview filter for the VC cross-connection table. execute copies the ATM interface,
 * VCI and VPI filter text into a VccConnInterfaceFilter and adds the resource id from the AAU MOID
 * and the SNMP resource. It then publishes the filter through a static field of
 * AAU_VCCrossConn_OverviewTableStrategy and returns OK on every call.
 */
package com.ericsson.mlne.im.app.aau.common;

import com.ericsson.mlcraft.common.util.SnmpUtil;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.common.val.AxxString;
import no.dravivio.mgt.MOID;

/**
 * <p>
 * Description: Action to create a filter in VC Cross Connection overview tab of AAU
 * </p>
 *
 */
public class VcCConnFilterAction extends AxxAction
{
  private static final long serialVersionUID = -533508893253641249L;
  /**
   * One filter object per action, updated in place on each execute, so after the first call the
   * strategy's static field points at this same instance.
   */
  private VccConnInterfaceFilter vccConnInterfaceFilter = new VccConnInterfaceFilter();

  /*
   * (non-Javadoc)
   * 
   * @see no.dravivio.client.gui.action.AxxAction#execute(no.dravivio.client.gui.action.AxxParam)
   */
  public AxxResult execute( AxxParam inputParam )
  {
    final VcCConnFilterPara param = ( VcCConnFilterPara ) inputParam;
    final String atmInterfaceName = param.atmInterfaceNameFilter.toString();
    vccConnInterfaceFilter.setAtmInterfaceName( atmInterfaceName );
    vccConnInterfaceFilter.setVci( param.vciFilter.toString() );
    vccConnInterfaceFilter.setVpi( param.vpiFilter.toString() );
    // The aauMoid text is a MOID's string form, as sent by VcCConFilterFormHandler, and is parsed
    // back here to get its resource id.
    MOID aauMoid = MOID.createMOID( param.aauMoid.value() );
    vccConnInterfaceFilter.setRid( aauMoid.getResourceId() );
    vccConnInterfaceFilter.setResource( SnmpUtil.getSnmpResource() );
    AAU_VCCrossConn_OverviewTableStrategy.vccConnInterfaceFilter = vccConnInterfaceFilter;
    return OK;
  }
  /**
   * Holds the filter values. VcCConFilterFormHandler replaces each field with the current filter
   * text before calling execute.
   */
  public static class VcCConnFilterPara extends AxxParam
  {
    public AxxString atmInterfaceNameFilter = AxxString.create( null, null, "ATM interface name filter" );
    public AxxString vpiFilter = AxxString.create( null, null, "Vpi filter" );
    public AxxString vciFilter = AxxString.create( null, null, "Vci filter" );
    public AxxString aauMoid = AxxString.create( null, null, "AAU moid" );
  }
}

/*
 * Reports a software-upgrade progress value and a traffic-disturbance value for one unit, matched
 * by its ProductNumber. Both public methods find the network element of this bean's MOID and walk
 * its BoardSoftwareTable rows with the same ProductNumber, skipping far-end physical indexes.
 * getProgress also reads the SNMP load-module table through the first SnmpResource in the MBean
 * container, keeping only rows of the passive release, and takes the progress value from there.
 * getTrafficDisturbance reads the attribute from the matching board row through the
 * ManagementServer. Both return null when nothing matches or when a caught exception has been
 * logged.
 */
package com.ericsson.mlne.im.common.software;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.utils.MMUUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.ProgressContext;
import no.dravivio.common.val.ProgressEnum;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.TableRef;

public class SwModuleTable extends MrBean implements IMC
{
  private static final long serialVersionUID = 1L;

  public SwModuleTable(MBeanInfo object)
  {
    super(object);
  }

  /**
   * Calculates the ProgressValue for this unit.
   *
   */
  public ProgressEnum getProgress()
  {
    String productNumber = (String) this.getAttribute(moid, "ProductNumber");
    MOID neMoid = IMUtil.getInstance().getNe(moid);
    TableRef loadModulesRef = (TableRef) this.getAttribute(neMoid, "BoardSoftwareTable");
    SnmpTable xfSwLoadModuleTable = null;
    // The description, product number and progress columns are the ones read below.
    String[] swLoadModuleTableCols = { "xfSwLoadModuleDescription", // Software Upgrade Load Module Table
        "xfSwLoadModuleProductNumber", "xfSwLoadModuleOperStatus", "xfSwLoadModuleRevision",
        "xfSwLoadModuleFailure", "xfSwLoadModuleProgress" };
    String[] SW_BOARD_TABLE_COLS = new String[] { "SoftwareUpgradeProgress", "TrafficDisturbance", "ProductNumber" };

    SnmpResource resource = SwModuleTable.getSnmpResource();
    xfSwLoadModuleTable = resource.getAdapter().getTable("xfSwLoadModuleTable", swLoadModuleTableCols, 0,
        null);

    // These are parallel lists: entry k holds the product number and the SNMP row number of the
    // k-th passive-release module with a non-empty description, so indexOf on the first list gives
    // the row in the second.
    List<String> swLoadModuleProductNumberList = new ArrayList<String>();
    List<Integer> swLoadModuleRowIndexList = new ArrayList<Integer>();

    int passiveIdx = getPassiveIdx(resource);

    for (int i = 0; i < xfSwLoadModuleTable.getRowCount(); i++)
    {
      // The first dotted component of the row index is the release number, e.g. index "2.7" gives
      // release 2.
      int swRelease = Integer.valueOf(((String) xfSwLoadModuleTable.getIndexTable().getValueAt(i, 0)).split("\\.")[0]
          + "");
      if (swRelease == passiveIdx)
      {
        String swLoadModuleDescription = (String) xfSwLoadModuleTable.getValueAt(i, "xfSwLoadModuleDescription");
        // Modules with a null or empty description are left out of both lists.
        if (swLoadModuleDescription != null && !swLoadModuleDescription.equals(""))
        {
          swLoadModuleProductNumberList.add((String) xfSwLoadModuleTable.getValueAt(i,
              "xfSwLoadModuleProductNumber"));
          swLoadModuleRowIndexList.add(i);
        }
      }
    }
    try
    {
      ServiceLocator locator = ServiceLocator.getInstance();
      ManagementServer managementServer = (ManagementServer) locator.lookup("ManagementServer", true);
      AxxMBTableMBean entries = (AxxMBTableMBean) MBeanProxy.createInstance(loadModulesRef.getMoid(), managementServer);

      String[] cols = { "ProductNumber" };
      // 1000 marks that no matching row was found, and it is also the starting point for the
      // minimum taken on CNX10 Release2.
      int progressValue = 1000;

      for (final AxxIterator<?> iter = entries.getRowIterator(cols); iter.hasNext();)
      {
        Object[] o = iter.next_n(1);
        if (o.length <= 0)
        {
          continue;
        }
        MoAttributeList atts = (MoAttributeList) o[0];
        Attribute prodNoAttr = atts.getAttribute("ProductNumber");
        String unitProdNo = (String) prodNoAttr.getValue();
        if (unitProdNo.compareTo(productNumber) != 0)
        {
          continue;
        }
        MOID moid = atts.getMOID();
        String indStr = moid.getObjectId().getId();
        // The physical index is the text between the first ':' and the first '.' of the object id,
        // e.g. "b:3.0" gives 3.
        indStr = indStr.substring(indStr.indexOf(":") + 1, indStr.indexOf("."));
        Integer entPhysicalIndex = new Integer(indStr);

        if (StaticSnmpIdxHelper.instance().isFarEndPhysIdx(entPhysicalIndex))
        {
          continue;
        }

        // The progress comes from the passive-release load module with the same product number,
        // not from the board row; the board row only shows that a near-end unit exists.
        int pos = swLoadModuleProductNumberList.indexOf(productNumber);
        int tmpVal = (Integer) xfSwLoadModuleTable.getValueAt(swLoadModuleRowIndexList.get(pos),
            "xfSwLoadModuleProgress");

        // Outside CNX10 Release2 the first near-end match decides the value; on Release2 the loop
        // keeps the smallest progress over all matching near-end rows, e.g. 40 and 75 give 40.
        if (!MMUUtil.isCNX10Release2(neMoid))
        {
          progressValue = tmpVal;
          break;
        }

        // CNX10 Release2
        if (tmpVal < progressValue)
        {
          progressValue = tmpVal;
        }
      }

      // The progress is wrapped in a ProgressContext tied to this bean's MOID and returned inside
      // a ProgressEnum.
      if (progressValue != 1000)
      {
        ProgressEnum bc = null;
        String value = String.valueOf(progressValue);
        final ProgressContext cc = new ProgressContext(this.moid, Integer.valueOf(value));

        if (bc == null)
        {
          bc = new ProgressEnum();
        }
        bc.setProgressContext(cc);
        return bc;
      }
      return null;
    }
    catch (Exception e)
    {
      // Lookup, proxy and table failures are logged as warnings and yield null.
      Logger.getLogger().warn(e);
    }
    return null;
  }

  /**
   * Returns the TrafficDisturbance of the first near-end BoardSoftwareTable row with this unit's
   * product number, as an AxxEnum of type TRAFFIC_DISTURBANCE, or null when no such row exists or
   * an exception is logged.
   */
  public AxxEnum getTrafficDisturbance()
  {
    String productNumber = (String) this.getAttribute(moid, "ProductNumber");
    MOID neMoid = IMUtil.getInstance().getNe(moid);
    TableRef loadModulesRef = (TableRef) this.getAttribute(neMoid, "BoardSoftwareTable");

    try
    {
      ServiceLocator locator = ServiceLocator.getInstance();
      ManagementServer managementServer = (ManagementServer) locator.lookup("ManagementServer", true);
      AxxMBTableMBean entries = (AxxMBTableMBean) MBeanProxy.createInstance(loadModulesRef.getMoid(), managementServer);

      String[] cols = { "ProductNumber" };
      for (final AxxIterator<?> iter = entries.getRowIterator(cols); iter.hasNext();)
      {
        Object[] o = iter.next_n(1);
        if (o.length > 0)
        {
          MoAttributeList atts = (MoAttributeList) o[0];
          Attribute prodNoAttr = atts.getAttribute("ProductNumber");
          String unitProdNo = (String) prodNoAttr.getValue();
          if (unitProdNo.compareTo(productNumber) == 0)
          {
            MOID moid = atts.getMOID();

            String indStr = moid.getObjectId().getId();
            indStr = indStr.substring(indStr.indexOf(":") + 1, indStr.indexOf("."));
            Integer entPhysicalIndex = new Integer(indStr);

            if (StaticSnmpIdxHelper.instance().isFarEndPhysIdx(entPhysicalIndex))
            {
              continue;
            }
            // The attribute is read through the board row's own MOID, and its string form is
            // parsed as the enum's integer value.
            String value = String.valueOf(managementServer.getAttribute(moid, "TrafficDisturbance"));
            return new AxxEnum(Integer.parseInt(value), "TRAFFIC_DISTURBANCE");
          }
        }
      }
      return null;
    }
    catch (Exception e)
    {
      Logger.getLogger().warn(e);
    }
    return null;
  }

  /**
   * Returns the first ManagedResource that is an SnmpResource, or null when the container returns
   * no collection or holds none.
   */
  private static SnmpResource getSnmpResource()
  {
    MBeanContainer c = (MBeanContainer) ServiceLocator.getInstance().lookup("MBeanContainer", false);
    Collection<ManagedResource> resources = c.getMResources();

    if (resources != null)
    {
      for (Iterator<ManagedResource> iterator = resources.iterator(); iterator.hasNext();)
      {
        ManagedResource resource = iterator.next();
        if (resource instanceof SnmpResource)
        {
          return (SnmpResource) resource;
        }
      }
    }
    return null;
  }

  /**
   * Releases are indexed 1 and 2: an active index of 1 gives 2, and any other value gives 1.
   */
  private int getPassiveIdx(SnmpResource resource)
  {
    int xfSwActiveReleaseIndex = (Integer) resource.getAdapter().getAttribute("xfSwActiveRelease", true, null);
    return xfSwActiveReleaseIndex == 1 ? 2 : 1;
  }
}

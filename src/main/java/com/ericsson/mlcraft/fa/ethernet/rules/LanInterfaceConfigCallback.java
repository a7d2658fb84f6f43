/*
 * Checks a LAN interface configuration form before it is saved, and follows up once the save is
 * done. validate first splits the submitted attribute lists into switch-port entries and LAN/DCN
 * entries when automatic switch-port assignment is supported, and hands the switch-port part to a
 * separate callback. It then copies the edited attributes of the status-and-config object and the
 * interface object into locals. Those values go through a fixed chain of checks against values
 * read from the management service, from SNMP RL-IME tables and from parent-board resources; the
 * first failing check shows a dialog and returns false. validate records in isAdminStausEdited
 * whether AdminStatus changed, and postSave reads that flag, so the two calls must run in that
 * order on the same instance.
 */
package com.ericsson.mlcraft.fa.ethernet.rules;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlcraft.fa.ethernet_bridge.rules.EthernetSwitchPortConfigCallback;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;
import com.ericsson.mlne.utils.MMUUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormCallback;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxBitInteger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.im.common.ByteArray;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.TableRef;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;
import no.dravivio.mgt.relation.RelationService;

/**
 * Extends the save callback, so the form framework calls validate before the save and postSave
 * after it; the fields below carry state from one call to the next.
 */
public class LanInterfaceConfigCallback extends FormSaveCallback
{
  protected static Logger log = Logger.getLogger();
  protected static MgtUtil mgtUtil = MgtUtil.getInstance();
  protected static RelationService rs = mgtUtil.getRelationService();
  /**
   * Created anew in each validate call when automatic switch-port assignment is supported, and
   * given only the switch-port attribute lists.
   */
  private IFormCallback ethernetSwitchPortConfigCallback;

  /**
   * Bit positions inside the SupportedSpeedBits byte array, tested with BitsWrap.getBitValue:
   * full-duplex speeds use positions 0 to 4 and half-duplex speeds use 5 to 7.
   */
  private static final int FULL_DUPLEX_10MBIT_SUPPORT = 0;
  private static final int FULL_DUPLEX_100MBIT_SUPPORT = 1;
  private static final int FULL_DUPLEX_1GBIT_SUPPORT = 2;
  private static final int FULL_DUPLEX_10GBIT_SUPPORT = 3;
  private static final int FULL_DUPLEX_100GBIT_SUPPORT = 4;
  private static final int HALF_DUPLEX_10MBIT_SUPPORT = 5;
  private static final int HALF_DUPLEX_100MBIT_SUPPORT = 6;
  private static final int HALF_DUPLEX_1GBIT_SUPPORT = 7;
  private static final String MLC_RLIME_MOC = "RL-IME";

  private static final String ADMIN_STATUS = "AdminStatus";

  /**
   * Compared with the toString form of AdminStatus values, so the traffic warning appears only
   * when the form value prints as Down(2) and the stored value as Up(1).
   */
  private static final String ATTR_ADMIN_STATUS_DOWN = "Down(2)";
  private static final String ATTR_ADMIN_STATUS_UP = "Up(1)";

  private static final String TEXT_ADMIN_WARNING = "WARNING!\n Setting Administrative Status to Down will disturb the\n traffic. Do you want to continue?";
  private static final String TEXT_ADMIN_WARNING_USED_AS_SYNC_SOURCE = "WARNING!\n Setting Administrative Status to Down will disturb the\n traffic and sync traffic. Do you want to continue?";
  /**
   * Set in validate when the AdminStatus in the form differs from the stored one, and read by
   * checkRLIMEUsedForR2 and postSave. Nothing in this class sets it back to false.
   */
  private boolean isAdminStausEdited = false;
  private static final String TEXT_SPEED_WARNING_LAN_USED = "WARNING!\n This is a mirror port, changing Speed will affect the\n perfamance of this port. Do you want to continue?";
  private static final String TEXT_EXTENDED_BUFFER_WARNING_LAN_USED = "WARNING!\n This Interface with Extended Buffer Enabled is connecting to a\n Switch Port. Do you want to continue?";

  private static final String LAN_INTERFACE_CONFIG_ERROR_TITLE = "LAN Interface Configure Error";

  // Contains LAN and DCN entries only (no switch port moids)
  private MoAttributeList[] lanInterfaceConfiglist;
  /**
   * Filled only when automatic switch-port assignment is supported; otherwise it keeps its
   * previous contents, which start as null.
   */
  private MoAttributeList[] switchPortConfiglist;

  /**
   * Returns true only when every local check passes and the superclass validation agrees. The
   * checks run in a fixed order, each failure returns false at once, and a declined warning dialog
   * counts as a failure. Most checks use the Attribute locals gathered by the first loop; a local
   * stays null when its list or its attribute was not submitted, or when the attribute's value was
   * null and so was removed.
   */
  public boolean validate(ApplicationContext appContext, MoAttributeList[] list)
  {
    boolean isAutoSwPortAssignmentSupported = EthernetUtil.isAutoSwPortAssignmentSupported();
    // Must come first, because every later step reads lanInterfaceConfiglist and, when supported,
    // switchPortConfiglist.
    initializeMoAttributeLists(list, isAutoSwPortAssignmentSupported);
    
    if (isAutoSwPortAssignmentSupported)
    {
      ethernetSwitchPortConfigCallback = new EthernetSwitchPortConfigCallback();
      // A failure in the switch-port callback stops the LAN checks before any of them runs.
      boolean swPortValidate = ethernetSwitchPortConfigCallback.validate(appContext, switchPortConfiglist);
      if (!swPortValidate)
      {
        return false;
      }
    }

    // Handles into the submitted lists. Each stays null unless the matching object type appears
    // and still carries the attribute after the null-value removal below.
    Attribute aliasName = null;
    Attribute portInUse = null;
    Attribute ifUsage = null;
    Attribute ifUsageOldValue = null;
    Attribute syncMode = null;
    Attribute syncCandidateNominee = null;
    Attribute speed = null;
    Attribute autoNeg = null;
    Attribute adminStatus = null;
    Attribute defaultPrio = null;
    Attribute mdiMdix = null;
    Attribute flowControl = null;
    Attribute lanVariant = null;
    Attribute isSyncSlaveEnabledAllowed = null;
    Attribute egressQoS = null;
    MOID statusAndConfigMoid = null;
    MOID lanIfMoid = null;
    // Cleared when any list holds both usage values and neither is 513, the unused value. At the
    // end, this marks the ExtendedEgressQoS node as not edited.
    Boolean saveExtendedEgressQoS = true;

    for (MoAttributeList mal : lanInterfaceConfiglist)
    {
      // Removing all attributes that does not have any value
      for (int i = 0; i < mal.size();)
      {
        Attribute interfaceUsage = mal.getAttribute("PullDownInterfaceUsage");
        Attribute interfaceUsageOldValue = mal.getAttribute("PullDownInterfaceUsageOldValue");
        if (interfaceUsage != null && interfaceUsageOldValue != null)
        {
          Integer usageValue = (Integer) ((AxxEnum) interfaceUsage.getValue()).getValue();
          Integer usageValueOldValue = (Integer) ((AxxEnum) interfaceUsageOldValue.getValue()).getValue();
          // ExtendedEgressQoS is only saved when Interface Usage changes to or from unused
          if (usageValue != 513 && usageValueOldValue != 513)
          {
            saveExtendedEgressQoS = false;
          }
        }

        // Runs before the removal step on each pass, because a null OperStatus would otherwise be
        // removed. A null OperStatus is accepted only for a LanInterface that isLanCreatedBySFP
        // reports as having exactly one SFP parent.
        if (mal.getAttribute("OperStatus") != null && mal.getAttribute("OperStatus").getValue() == null && (mal.getMOID() == null
            || !mgtUtil.getMgtService().isInstanceOf(mal.getMOID(), "com.ericsson.mlne.im.fa.ethernet.LanInterface") || !isLanCreatedBySFP(mal.getMOID())))
        {
          appContext.showErrorDialog("Not possible to Configure LAN interface when the OperStatus is null!");
          return false;
        }

        if (mal.getAttribute(i).getValue() == null)
        {
          mal.remove(i);
        }
        else
        {
          i++;
        }
      }

      // Only a status-and-config list fills these locals. If several such lists are submitted, the
      // last one wins.
      if (mgtUtil.getMgtService().isInstanceOf(mal.getMOID(), "com.ericsson.mlne.im.fa.ethernet.LanStatusAndConfig"))
      {
        ifUsage = mal.getAttribute("PullDownInterfaceUsage");
        ifUsageOldValue = mal.getAttribute("PullDownInterfaceUsageOldValue");
        speed = mal.getAttribute("ManualConfigSpeed");
        autoNeg = mal.getAttribute("AutoNegotiate");
        mdiMdix = mal.getAttribute("MdiMdix");
        flowControl = mal.getAttribute("FlowControl");
        lanVariant = mal.getAttribute("LanVariant");
        syncMode = mal.getAttribute("EthernetSyncMode");
        portInUse = mal.getAttribute("PortInUse");
        aliasName = mal.getAttribute("AliasName");
        egressQoS = mal.getAttribute("ExtendedEgressQoS");
        statusAndConfigMoid = mal.getMOID();
        // Compares the new AutoNegotiate and sync mode with the stored values. A change of auto
        // negotiation is refused while both the stored and the new sync mode are not disabled.
        if (isSyncEnabledWhenAutoNegTurnedOff(statusAndConfigMoid, autoNeg, syncMode))
        {
          appContext.showErrorDialog(LAN_INTERFACE_CONFIG_ERROR_TITLE,
              "Sync Mode must be set to Disabled when Auto Negotiation is changed.");
          return false;
        }
        // DefaultUserPriority is checked later only when this deprecated flag is false. The flag
        // must be present with a non-null Boolean value.
        Boolean depDefaultUserPriority = (Boolean) mal.getAttribute("DefaultUserPriorityDepricated").getValue();
        if (!depDefaultUserPriority)
        {
          defaultPrio = mal.getAttribute("DefaultUserPriority");
        }
        adminStatus = mal.getAttribute(ADMIN_STATUS);

        Object adminStatusOld = null;
        try
        {
          // The stored AdminStatus is read straight from the management service. A failed read is
          // only logged, and the string comparison below then sets isAdminStausEdited.
          adminStatusOld = mgtUtil.getAttribute(mal.getMOID(), ADMIN_STATUS);
        }
        catch (Exception e)
        {
          Logger.getLogger().warn(e);
        }

        isSyncSlaveEnabledAllowed = mal.getAttribute("IsSyncSlaveEnabledAllowed");
        if (!adminStatusOld.toString().equals(adminStatus.getValue().toString()))
        {
          isAdminStausEdited = true;
        }
      }
      else
      {
        // A LanInterface list supplies the MOID used for the parent and EPL lookups, and the
        // SyncCandidateNominee flag used by the sync-source rules.
        if (mgtUtil.getMgtService().isInstanceOf(mal.getMOID(), "com.ericsson.mlne.im.fa.ethernet.LanInterface"))
        {
          lanIfMoid = mal.getMOID();
          syncCandidateNominee = mal.getAttribute("SyncCandidateNominee");
        }
      }

    }

    // Looks for the nearest ETU or MMU3_A ancestor of the interface. If that parent's AdminStatus
    // value is 2 (down), configuration is refused and the message names the parent's MocMoi.
    MOID parentMoid = RelationSearchUtil.getParent(lanIfMoid, new String[] { "com.ericsson.mlne.im.app.etu.physical.ETU", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU3_A" });
    AxxEnum parentAdminStatus = null;
    String mocMoi = "";
    if (parentMoid != null)
    {
      try
      {
        parentAdminStatus = (AxxEnum) mgtUtil.getMgtService().getAttribute(parentMoid, "AdminStatus");
        mocMoi = (String) mgtUtil.getMgtService().getAttribute(parentMoid, "MocMoi");
      }
      catch (OperationException e)
      {
        log.error("Get parent Admin Status", e);
      }
      catch (MBeanException e)
      {
        log.error("Get parent Admin Status", e);
      }
      if (parentAdminStatus.value() == 2)
      {
        Object params[] = { mocMoi };
        appContext.showErrorDialog(TranslationManager.getInstance().getFormattedString("$ETHERNET.LAN_INTERFACE_CAN_NOT_BE_CONFIGURED", params));
        return false;
      }

    }

    AxxEnum currentIfUsage = null;
    if (statusAndConfigMoid != null)
    {
      try
      {
        // The stored interface usage. Comparing it with the form value tells whether the usage
        // really changes and whether the LAN is connected right now.
        currentIfUsage = (AxxEnum) mgtUtil.getMgtService().getAttribute(statusAndConfigMoid, "PullDownInterfaceUsage");
      }
      catch (OperationException e)
      {
        log.error(e);
      }
      catch (MBeanException e)
      {
        log.error(e);
      }
    }

    // Choosing usage 513 (unused) while AdminStatus is 1 (up) is always refused. Only the message
    // differs, depending on whether the old usage was already unused.
    if (ifUsage != null && ((AxxEnum) ifUsage.getValue()).value() == 513)
    {
      if (adminStatus != null && ((AxxEnum) adminStatus.getValue()).value() == 1)
      { // up

        if (ifUsageOldValue != null && ((AxxEnum) ifUsageOldValue.getValue()).value() == 513) // old
                                                                                              // value
                                                                                              // =
                                                                                              // unused
        {
          // Can not set admminstatus to up if no interface usage
          appContext.showErrorDialog(TranslationManager.getInstance().getString("$ETHERNET.IF_ADMIN_TO_UP_NO_IF_USAGE"));
          return false;
        }
        else
        {
          appContext
              .showErrorDialog(TranslationManager.getInstance().getString("Not possible to set Interface Usage to Unused when Admin Status is set to Up."));
          return false;// must set admin status to down first
        }

      }
      else
      {

        // When SNMPErrStatusVariant is below 1 and an EPL is indexed by this LAN, the user must
        // confirm that the EPL will be removed, and answering No stops the save. Both lookups use
        // the resource of the first LAN list.
        if (getSNMPErrConfigVariant(lanInterfaceConfiglist[0].getResourceId()).intValue() < 1
            && isLanInterfaceUsedInEpl(lanInterfaceConfiglist[0].getResourceId(), lanIfMoid))
        {
          int res = appContext.showWarningDialog(
              TranslationManager.getInstance().getString("$ETHERNET.EPL_WILL_BE_REMOVED"),
              TranslationManager.getInstance().getString("$ETHERNET.CONFIG_LAN_WARNING"), JOptionPane.YES_NO_OPTION);
          if (res == JOptionPane.NO_OPTION)
          {
            return false;

          }
        }

        if (ifUsageOldValue != null)
        {
          AxxEnum ifUsageOldValueEnum = (AxxEnum) ifUsageOldValue.getValue();
          // The old usage value is used as a switch-port bit position. If any current VLAN has
          // that port as a member, disconnecting is refused.
          if (isSwitchPortUsedbyVLAN(ifUsageOldValueEnum.value(), statusAndConfigMoid.getResourceId()))
          {
            appContext.showErrorDialog(LAN_INTERFACE_CONFIG_ERROR_TITLE,
                "Unable to set the LAN Interface usage when current connected Switch Port is using by VLAN.");
            return false;
          }
        }

      }
    }
    // CNX10 Release 2: check that the needed RL-IME is not already in use
    if (MMUUtil.isCNX10Release2(MMUUtil.getNE(statusAndConfigMoid)) && egressQoS != null && ((AxxEnum) egressQoS.getValue()).value() == 2)
    {
      // With ExtendedEgressQoS value 2 (non-buffered), this checks whether RL-IME 101 is still
      // free for LAN 1/1/6. The usage counts as changed when the text of the new and old values
      // differs.
      if (checkRLIMEUsedForR2(appContext, lanIfMoid, speed, !ifUsage.getValue().toString().equals(ifUsageOldValue.getValue().toString())))
        return false;
    }

    // When the chosen usage equals the stored one, the PullDownInterfaceUsage node is marked as
    // not edited, so the edited-node scan below does not see a usage change. Failures here are
    // only logged.
    if (ifUsage != null && ((AxxEnum) ifUsage.getValue()).compareTo(currentIfUsage) == 0)
    {
      try
      {
        MLCraftFormViewer viewer = (MLCraftFormViewer) (Object) appContext.getDesktopWindow();
        AxxFormNode sourceNode = viewer.getModel().getNode("PullDownInterfaceUsage");
        sourceNode.setEdited(false);
      }
      catch (Exception ex)
      {
        log.error(ex);
      }
    }

    // Rules for extended buffering (value 1): Layer 1 usage 514 is refused. Any other connected
    // usage leads to the switch-port warning and the check for free RL-IME links, each at most
    // once across the edited nodes.
    if (egressQoS != null && ((AxxEnum) egressQoS.getValue()).value() == 1 && ifUsage != null)
    {
      if (((AxxEnum) ifUsage.getValue()).value() == 514)
      {
        appContext.showErrorDialog(LAN_INTERFACE_CONFIG_ERROR_TITLE,
            "Not possible to connect the LAN Interface to Layer 1 when Extended Buffer is selected.");
        return false;
      }
      else if (((AxxEnum) ifUsage.getValue()).value() != 513)
      {
        AxxFormContainer axxFormContainer = (AxxFormContainer) appContext.get(AxxFormContainer.class);
        AxxFormNode[] edited = axxFormContainer.getModel().getEditedNodes();
        boolean isConnectSwitchPortWarningPrompt = false;
        boolean hasRLIMECheckedPrompt = false;
        for (AxxFormNode node : edited)
        {
          String nodeID = node.getId();
          if (!isConnectSwitchPortWarningPrompt)
          {
            if ("PullDownInterfaceUsage".equals(nodeID) || "ExtendedEgressQoS".equals(nodeID))
            {
              isConnectSwitchPortWarningPrompt = true;
              // Any answer other than 0 stops the save, including closing the dialog without a
              // choice.
              int res = appContext.showWarningDialog(TEXT_EXTENDED_BUFFER_WARNING_LAN_USED, "$ETHERNET.CONFIG_LAN_WARNING", JOptionPane.OK_CANCEL_OPTION);
              if (res != 0)
              {
                return false;
              }
            }
          }

          if (!hasRLIMECheckedPrompt)
          {
            if ("PullDownInterfaceUsage".equals(nodeID))
            {
              hasRLIMECheckedPrompt = true;
              // Runs only when the usage node itself was edited, not when only ExtendedEgressQoS
              // changed.
              if (checkRLIMEUsedLink(appContext, lanIfMoid, speed))
              {
                return false;
              }
            }
          }

        }
      }
    }

    int megaFactor = 1000000;
    // Bits-per-second estimate: it starts from the fastest speed in the supported-speed mask and
    // is later replaced by the chosen speed.
    long intSpeed = 1000000000; // 1Gbit/s is used by default
    // Util.getLanSpeed turns the speed enum into Mbps; a missing speed counts as 0.
    int speedOfMbps = ((speed == null) ? 0 : Util.getLanSpeed((AxxEnum) speed.getValue()));
    boolean tenGigCapablePort = false;
    AxxEnum manualConfigSpeed = null;

    if (statusAndConfigMoid != null)
    {

      Object supportedSpeeds = null;
      try
      {
        supportedSpeeds = mgtUtil.getMgtService().getAttribute(statusAndConfigMoid, "SupportedSpeedBits");
      }
      catch (MBeanException e)
      {
        log.error(e);
      }
      catch (OperationException e)
      {
        log.error(e);
      }
      if (supportedSpeeds != null)
      {
        // The tests go from fastest to slowest. A port that supports both 10G and 1G gets
        // 10000000000, and only the 10G branch marks the port as 10 Gbit/s capable, so a port that
        // reports 100G is not marked even if bit 3 is also set.
        ByteArray bits = ((ByteArray) supportedSpeeds);
        if (BitsWrap.getBitValue(bits.byteValue(), FULL_DUPLEX_100GBIT_SUPPORT))
        {
          intSpeed = 100000000000L;
        }
        else if (BitsWrap.getBitValue(bits.byteValue(), FULL_DUPLEX_10GBIT_SUPPORT))
        {
          intSpeed = 10000000000L;
          tenGigCapablePort = true;
        }
        else if (BitsWrap.getBitValue(bits.byteValue(), FULL_DUPLEX_1GBIT_SUPPORT) || BitsWrap.getBitValue(bits.byteValue(), HALF_DUPLEX_1GBIT_SUPPORT))
        {
          intSpeed = 1000000000;
        }
        else if (BitsWrap.getBitValue(bits.byteValue(), FULL_DUPLEX_100MBIT_SUPPORT) || BitsWrap.getBitValue(bits.byteValue(), HALF_DUPLEX_100MBIT_SUPPORT))
        {
          intSpeed = 100000000;
        }
        else if (BitsWrap.getBitValue(bits.byteValue(), FULL_DUPLEX_10MBIT_SUPPORT) || BitsWrap.getBitValue(bits.byteValue(), HALF_DUPLEX_10MBIT_SUPPORT))
        {
          intSpeed = 10000000;
        }
      }

    }

    try
    {
      // Any failure here is ignored and leaves manualConfigSpeed null.
      manualConfigSpeed = (AxxEnum) mgtUtil.getMgtService().getAttribute(statusAndConfigMoid, "ManualConfigSpeed");
    }
    catch (Exception e)
    {
    }

    // On a 10 Gbit/s capable port, enabled sync mode requires the 10 Gbit/s speed value.
    if (!validate10GbCapablePortValues(appContext, tenGigCapablePort, autoNeg, syncMode, speed, manualConfigSpeed))
    {
      return false;
    }

    if (defaultPrio != null)
    {
      // The allowed range comes from the constraint attached to the form value. For example, with
      // limits 0 to 7 a value of 9 fails, and both limits appear in the message.
      AxxInteger defaultPrioInt = (AxxInteger) defaultPrio.getValue();
      AxxIntConstraint limits = (AxxIntConstraint) defaultPrioInt.getConstraint();
      int minPrio = (int) limits.getMinValue();
      int maxPrio = (int) limits.getMaxValue();

      if (!limits.isLegal(defaultPrioInt.value()))
      {
        TranslationManager tm = TranslationManager.getInstance();
        appContext.showErrorDialog(tm.getFormattedString("$ETHERNET.DEFAULT_USER_PRIORITY_ERROR", new Integer[] {
            new Integer(minPrio), new Integer(maxPrio) }));
        return false;
      }
    }

    // The resource checks on the parent MMU or ETU run only for a connected usage (not 513). They
    // use the stored speed and the stored usage to decide how much capacity must be free.
    if (lanIfMoid != null)
    {
      // check if there are sufficient resources for the speed on the parent MMU3/ETU
      if ((((AxxEnum) ifUsage.getValue()).value() != 513))
      {

        AxxEnum currentSpeed;
        try
        {
          // A failure to read the stored speed ends validation with false, because the capacity
          // calculation cannot go ahead without it.
          currentSpeed = (AxxEnum) mgtUtil.getMgtService().getAttribute(statusAndConfigMoid, "ManualConfigSpeed");
        }
        catch (MBeanException e)
        {
          log.error(e);
          return false;
        }
        catch (OperationException e)
        {
          log.error(e);
          return false;
        }

        int currentSpeedOfMbps = Util.getLanSpeed(currentSpeed);

        // Tells the resource checks whether only the speed difference has to fit, or the whole new
        // speed plus free connections.
        boolean currentLanInUse = currentIfUsage.value() != 513;

        if (parentMoid != null)
        {
          // ETU3 and ETU2_B parents are checked with validateLANSpeedForETU3. MMU3_A and
          // MMU_CN_810 parents go to MMUUtil.validateLANSpeedForMMU3A, which writes its reason
          // into errorMsg for the dialog.
          if (parentMoid.getClassname().equals("com.ericsson.mlne.im.app.etu.physical.ETU3") || parentMoid.getClassname().equals("com.ericsson.mlne.im.app.etu.physical.ETU2_B"))
          {
            if (!validateLANSpeedForETU3(parentMoid, speedOfMbps, currentSpeedOfMbps, currentLanInUse, appContext))
            {
              return false;
            }
          }
          else if (parentMoid.getClassname().equals("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU3_A")
              || parentMoid.getClassname().equals("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_810"))
          {
            StringBuilder errorMsg = new StringBuilder();
            if (!MMUUtil.validateLANSpeedForMMU3A(parentMoid, speedOfMbps, currentSpeedOfMbps, currentLanInUse, errorMsg, false, 0))
            {
              appContext.showErrorDialog(
                  TranslationManager.getInstance().getFormattedString("$ETHERNET.CONFIG_CONNECT_NO_RESOURCES", new String[] { errorMsg.toString(), "", "" }));
              return false;
            }
          }
        }
      }

      // For LanVariant values of 13 and above, both MdiMdix and FlowControl must hold valid enum
      // values.
      if (lanVariant.getIntValue() >= 13)
      {
        if (!((AxxEnum) mdiMdix.getValue()).isValid())
        {
          appContext.showErrorDialog(TranslationManager.getInstance().getString("$ETHERNET.LAN_INTERFACE_INVALID_MDI_MDIX"));
          return false;
        }
        if (!((AxxEnum) flowControl.getValue()).isValid())
        {
          appContext.showErrorDialog(TranslationManager.getInstance().getString("$ETHERNET.LAN_INTERFACE_INVALID_FLOW_CONTROL"));
          return false;
        }
      }
    }

    // show warning popup if needed
    try
    {
      // Warns only when the stored Up(1) on the LanInterface becomes Down(2) in the form. Any
      // exception while reading or comparing ends validation with false.
      String toStatus = adminStatus.getValue().toString();
      String currentStatus = mgtUtil.getAttribute(lanIfMoid, ADMIN_STATUS).toString();
      if (ATTR_ADMIN_STATUS_DOWN.equals(toStatus) && ATTR_ADMIN_STATUS_UP.equals(currentStatus))
      {
        // The text that also mentions sync traffic is used when the interface is a nominated sync
        // candidate.
        boolean usedAsSyncSource = syncCandidateNominee != null && (Boolean) syncCandidateNominee.getValue();
        int res = appContext.showWarningDialog(usedAsSyncSource ? TEXT_ADMIN_WARNING_USED_AS_SYNC_SOURCE : TEXT_ADMIN_WARNING,
            "$ETHERNET.CONFIG_LAN_WARNING", JOptionPane.OK_CANCEL_OPTION);
        if (res != 0)
        {
          return false;
        }
      }
    }
    catch (Exception e1)
    {
      log.error(e1);
      return false;
    }

    // A LAN nominated as sync candidate must stay connected, keep sync mode enabled and keep its
    // speed. The edited-node list shows whether sync mode or speed was actually changed in the
    // form.
    if (syncCandidateNominee != null && ((Boolean) syncCandidateNominee.getValue()).booleanValue())
    {
      boolean ethernetSyncModeSetToDisabled = false;
      boolean manualConfigSpeedEdited = false;

      AxxFormContainer axxFormContainer = (AxxFormContainer) appContext.get(AxxFormContainer.class);
      AxxFormNode[] edited = axxFormContainer.getModel().getEditedNodes();
      for (AxxFormNode node : edited)
      {
        if ("EthernetSyncMode".equals(node.getId()) && syncMode != null && ((AxxEnum) syncMode.getValue()).value() == 2)
          ethernetSyncModeSetToDisabled = true;
        if ("ManualConfigSpeed".equals(node.getId()))
          manualConfigSpeedEdited = true;
      }

      // check if LAN is connected
      if (((AxxEnum) ifUsage.getValue()).value() == 513)
      {
        // Usage 513 means disconnecting, which is not allowed while the interface serves as a sync
        // source.
        appContext.showErrorDialog(TranslationManager.getInstance().getString("$ETHERNET.LAN_INTERFACE_USED_AS_SYNC_SOURCE"));
        return false;
      }

      // check if EthernetSyncMode has been set to Disabled
      if (ethernetSyncModeSetToDisabled)
      {
        appContext.showErrorDialog("Sync Mode cannot be set to disabled because the LAN interface is used as Sync Source");
        return false;
      }

      // check Speed changed
      if (manualConfigSpeedEdited)
      {
        appContext.showErrorDialog("Speed cannot be changed because the LAN interface is used as Sync Source");
        return false;
      }

    }

    // Unused shal be allowed to insert a speed
    if ((!((AxxEnum) speed.getValue()).isValid()))
    {
      // An invalid speed is accepted only when isParentInRepair returns true and the usage is
      // unused (513). isParentInRepair is true when the slot Status is not 6.
      if (!isParentInRepair(lanIfMoid) || (ifUsage != null && (((AxxEnum) ifUsage.getValue()).value() != 513)))
      {
        appContext.showErrorDialog(TranslationManager.getInstance().getString("$ETHERNET.LAN_INTERFACE_INVALID_SPEED"));
        return false;
      }
    }

    if (statusAndConfigMoid != null)
    {
      try
      {
        // When both the stored and the chosen usage are unused, sync mode must be 2 (disabled).
        if (currentIfUsage.value() == 513)
        {
          if (((AxxEnum) ifUsage.getValue()).value() == 513)
          {
            if ((syncMode != null) && (((AxxEnum) syncMode.getValue()).value() != 2))
            {
              appContext.showErrorDialog("Sync Mode can not be set to Enabled or Enabled, no SSM when Connect To is set to Unused");
              return false;
            }
          }
        }
      }
      catch (OperationException e)
      {
        log.error(e);
        return false;
      }

      if (speed != null)
      {
        // Replaces the estimate with the chosen speed in bits per second; for example, 100 Mbps
        // gives 100000000.
        intSpeed = speedOfMbps * megaFactor;

        // Speed value 1 together with AutoNegotiate value 2 is allowed only when the stored
        // AutoNegotiate and the stored speed are both 1. In that case validation itself writes
        // AutoNegotiate 2 and a 100 Mbit speed: 4 if full duplex is supported, otherwise 5 if half
        // duplex is supported.
        if ((autoNeg != null) && (((AxxEnum) speed.getValue()).value() == 1)
            && (((AxxEnum) autoNeg.getValue()).value() == 2) && statusAndConfigMoid != null)
        {

          try
          {
            AxxEnum currentAutoNegValue = (AxxEnum) mgtUtil.getMgtService().getAttribute(statusAndConfigMoid, "AutoNegotiate");
            AxxEnum currentSpeed = (AxxEnum) mgtUtil.getMgtService().getAttribute(statusAndConfigMoid, "ManualConfigSpeed");
            if (currentAutoNegValue.value() != 1 || currentSpeed.value() != 1)
            {
              // invalid
              appContext.showErrorDialog(TranslationManager.getInstance().getString("$ETHERNET.SPEED_TO_AUTO_WHEN_AUTO_NEG_OFF"));
              return false;

            }
            else
            {
              // These values are written through the management service directly, not through the
              // form lists, before the remaining checks run.
              mgtUtil.getMgtService().setAttribute(statusAndConfigMoid, new Attribute("AutoNegotiate", 2));
              ByteArray bits = (ByteArray) mgtUtil.getMgtService().getAttribute(statusAndConfigMoid, "SupportedSpeedBits");
              if (BitsWrap.getBitValue(bits.byteValue(), FULL_DUPLEX_100MBIT_SUPPORT))
              {
                mgtUtil.getMgtService().setAttribute(statusAndConfigMoid, new Attribute("ManualConfigSpeed", new AxxEnum(4)));
              }
              else if (BitsWrap.getBitValue(bits.byteValue(), HALF_DUPLEX_100MBIT_SUPPORT))
              {
                mgtUtil.getMgtService().setAttribute(statusAndConfigMoid, new Attribute("ManualConfigSpeed", new AxxEnum(5)));
              }
              intSpeed = 100000000;
            }

          }
          catch (MBeanException e)
          {
            log.error(e);
          }
          catch (OperationException e)
          {
            log.error(e);
          }
        }
      }
    }

    // A FlowControl value other than 2 cannot be combined with a sync mode other than 2
    // (disabled).
    if (flowControl != null)
    {
      if (((AxxEnum) flowControl.getValue()).value() != 2)
      {
        if (syncMode != null)
        {
          if (((AxxEnum) syncMode.getValue()).value() != 2)
          {
            appContext.showErrorDialog(TranslationManager.getInstance().getString("$ETHERNET.LAN_INTERFACE_NOT_SYNC_WHEN_FLOWING"));
            return false;
          }
        }
      }
    }

    // The node is found from the resource of the status-and-config object. The sync-slave rule
    // applies only when MMUUtil.isCN210 or isCN510 holds and IsSyncSlaveEnabledAllowed was
    // submitted.
    MOID neMoid = IMUtil.getInstance().getNe(new MOID(null, "eqroot", statusAndConfigMoid.getResourceId()));
    if (isSyncSlaveEnabledAllowed != null && (MMUUtil.isCN210(neMoid) || MMUUtil.isCN510(neMoid)))
    {
      // Sync mode 1 or 3 with speed value 8 requires IsSyncSlaveEnabledAllowed to be true.
      if ((((AxxEnum) syncMode.getValue()).value() == 1 || ((AxxEnum) syncMode.getValue()).value() == 3))
      {
        if (((AxxEnum) speed.getValue()).value() == 8 && !isSyncSlaveEnabledAllowed.getBooleanValue())
        {
          appContext.showErrorDialog(TranslationManager.getInstance().getString("$ETHERNET.LAN_INTERFACE_SYNC_SLAVE_ENABLE_NOT_ALLOWED"));
          return false;
        }
      }

    }

    // Check Speed Change if the LAN is used for port mirroring
    try
    {

      // Compares the form speed with the stored ManualConfigSpeed of the LanStatusAndConfig that
      // the interface refers to. Any exception in this block is logged and the check is skipped
      // rather than failed.
      Integer editValue = Integer.parseInt(((AxxEnum) speed.getValue()).getValue().toString());

      MOID LanStatusAndConfig = ((AttRef) MgtUtil.getInstance().getMgtService().getAttribute(lanIfMoid, "LanStatusAndConfig")).getMoid();
      AxxEnum configSpeed = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(LanStatusAndConfig, "ManualConfigSpeed");
      Integer mibValue = Integer.parseInt(configSpeed.getValue().toString());

      if ((((Boolean) portInUse.getValue()).booleanValue()) && (editValue.intValue() != mibValue.intValue()))
      {

        // The interface usage value is used as the port number that is matched against the
        // MirrorToPort column.
        Integer port = Integer.parseInt(((AxxEnum) ifUsage.getValue()).getValue().toString());
        if (isLanInterfaceUsedInPortMirroring(port, lanIfMoid.getResourceId()))
        {
          int res = appContext.showWarningDialog(TEXT_SPEED_WARNING_LAN_USED, "$ETHERNET.CONFIG_LAN_WARNING", JOptionPane.OK_CANCEL_OPTION);
          if (res != 0)
          {
            return false;
          }
        }
      }
    }
    catch (Exception e)
    {
      log.error(e);
    }

    // The superclass validation runs last, only after all local checks have passed.
    if (super.validate(appContext, list) == false)
    {
      return false;
    }
    else
    // reset Extended Egress buffer in the model if we are not going to change it,
    // it has to be done after superclass validate
    if (!saveExtendedEgressQoS)
    {
      // This viewer comes from ApplicationManager, whereas the earlier usage reset takes it from
      // appContext's desktop window.
      MLCraftFormViewer viewer = (MLCraftFormViewer) (Object) ApplicationManager.getInstance().getApplication(MLCraftFormViewer.class);
      AxxFormModel formModel = viewer.getModel();
      formModel.getNode("ExtendedEgressQoS").setEdited(false);
    }
    return true;

  }

  /**
   * Sorts entries by whether the object ID text contains "Switch Port" and keeps the order within
   * each group. Without automatic assignment the array is used as given, including any switch-port
   * entries.
   */
  private void initializeMoAttributeLists(MoAttributeList[] list, boolean isAutoSwPortAssignmentSupported)
  {
    if (isAutoSwPortAssignmentSupported)
    {
      ArrayList<MoAttributeList> lanDcnAttributes = new ArrayList<>();
      ArrayList<MoAttributeList> switchPortAttributes = new ArrayList<>();
      for (int i = 0; i < list.length; i++)
      {
        if (list[i].getMOID().getObjectId().getId().contains("Switch Port"))
        {
          switchPortAttributes.add(list[i]);
        }
        else
        {
          lanDcnAttributes.add(list[i]);
        }
      }

      lanInterfaceConfiglist = new MoAttributeList[lanDcnAttributes.size()];
      for (int i = 0; i < lanInterfaceConfiglist.length; i++)
      {
        lanInterfaceConfiglist[i] = lanDcnAttributes.get(i);
      }

      switchPortConfiglist = new MoAttributeList[switchPortAttributes.size()];
      for (int i = 0; i < switchPortConfiglist.length; i++)
      {
        switchPortConfiglist[i] = switchPortAttributes.get(i);
      }
    }
    else
    {
      lanInterfaceConfiglist = list;
    }

  }

  /**
   * Returns true when the enclosing Slot's Status value is not 6. Returns false when it is 6, or
   * when the lookup throws.
   */
  private boolean isParentInRepair(MOID moid)
  {
    try
    {
      MOID slot = RelationSearchUtil.getParent(moid, "com.ericsson.mlne.im.common.physical.Slot");
      AxxEnum e = (AxxEnum) MgtUtil.getInstance().getAttribute(slot, "Status");
      return e.value() != 6;
    }
    catch (Exception e)
    {
      log.error(e);
    }
    return false;
  }

  /**
   * Returns the Etu3StatusAndConfig moid that owns the parameter moid
   * 
   * @param moid A moid that will get Etu3StatusAndConfig as parent
   * @return Returns the Etu3StatusAndConfig moid
   */
  protected MOID getEtu3StatusAndConfigMoid(MOID moid)
  {
    MOID result = null;
    if (moid == null)
    {
      return null;
    }

    // Builds the MOID by naming convention, with "Etu3StatusAndConfig." in front of the ETU's
    // object ID on the same resource. Nothing checks that the object exists; a failed read happens
    // later, in validateLANSpeedForETU3.
    result = new MOID("com.ericsson.mlne.im.app.etu.physical.Etu3StatusAndConfig", "Etu3StatusAndConfig." + moid.getObjectId(), moid.getResourceId());

    return result;
  }

  /**
   * Returns the Npu3BStatusAndConfig moid of the working NPU for the parameter etuMoid
   * 
   * @param etuMoid The ETU moid
   * @return Returns the Npu3BStatusAndConfig moid, or null if not found
   */
  protected MOID getNpu3BStatusAndConfigMoid(MOID etuMoid)
  {

    try
    {
      // Returns null when there is no working NPU, when the attribute is not an AttRef, or when a
      // read fails.
      MOID workingNPU = RelationSearchUtil.getWorkingNPU(etuMoid);
      if (workingNPU == null)
      {
        return null;
      }
      Object oNpu3BStatusAndConfigMoid = mgtUtil.getMgtService().getAttribute(workingNPU, "Npu3BStatusAndConfig");
      if (!(oNpu3BStatusAndConfigMoid instanceof AttRef))
      {
        return null;
      }
      MOID npu3BStatusAndConfigMoid = ((AttRef) oNpu3BStatusAndConfigMoid).getMoid();
      return npu3BStatusAndConfigMoid;
    }
    catch (MBeanException e)
    {
      log.error(e);
    }
    catch (OperationException e)
    {
      log.error(e);
    }

    return null;
  }

  protected boolean isLanInterfaceUsedInEpl(RID rid, MOID lanMoid)
  {

    boolean result = false;
    // Collects sub-index 1 of each EPL status-and-config object on the resource and checks whether
    // the LAN's index is among them. For example, EPLs with sub-indexes 3 and 5 match a LAN whose
    // index is 5.
    MOIDList eplList = mgtUtil.getMgtService().queryMBeans(new MOID("com.ericsson.mlne.im.fa.ethernet.EplStatusandConfig", "EPL:*", rid));

    if (eplList.size() == 0)
    {
      return false;
    }

    HashSet<Integer> eplLanIndexes = new HashSet<Integer>();
    Iterator<MOID> eplIt = eplList.iterator();
    while (eplIt.hasNext())
    {
      MOID m = eplIt.next();
      Integer ix = new Integer(Util.getSubIndex(m, 1));
      int index = ix.intValue();
      eplLanIndexes.add(new Integer(index));
    }

    int ifIndex = Util.getIndex(lanMoid);

    result = eplLanIndexes.contains(new Integer(ifIndex));
    return result;
  }

  private boolean isLanCreatedBySFP(MOID lanMoid)
  {
    String[] toClass = { "com.ericsson.mlne.im.common.physical.SFPo", "com.ericsson.mlne.im.common.physical.SFPe" };
    try
    {
      // Looks for SFPo or SFPe parents of the LAN, passing 3 as the last argument, and requires
      // exactly one match. If no relation is found, the result is false.
      RelationResult[] result = MgtUtil.getInstance().getRelationService().getReferencedMBeans("*", "child", lanMoid, "parent", toClass, 3);
      return result.length == 1;
    }
    catch (RelationNotFoundException e)
    {
      log.error(e);
    }

    return false;
  }

  private Integer getSNMPErrConfigVariant(RID rid)
  {
    // Stays 0 when the read throws, so the EPL removal prompt is then allowed to appear.
    Integer variant = 0;
    MOID rootMoid = IMUtil.getInstance().getNe(new MOID(null, "eqroot", rid));
    try
    {
      variant = (Integer) MgtUtil.getInstance().getMgtService().getAttribute(rootMoid, "SNMPErrStatusVariant");
    }
    catch (OperationException e)
    {
      log.error(e);
    }
    catch (MBeanException e)
    {
      log.error(e);
    }

    return variant;
  }

  private boolean isLanInterfaceUsedInPortMirroring(Integer port, RID rid)
  {
    boolean isUsed = false;

    try
    {
      int i;
      // Goes through the switch's mirror port table and returns true at the first MirrorToPort
      // value equal to port. Any error gives false.
      MOID switchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch", "EthernetSwitch", rid);
      TableRef mirrorPort = (TableRef) MgtUtil.getInstance().getAttribute(switchMoid, "MirrorPortTable");
      AxxMBTableMBean mpTable = (AxxMBTableMBean) MBeanProxy.createInstance(mirrorPort.getMoid(), MgtUtil.getInstance().getMgtService());
      MOID[] rowMoids = mpTable.getRows();
      for (i = 0; i < rowMoids.length; i++)
      {
        MOID rowMoid = rowMoids[i];
        Object portValueObject = MMUUtil.getAttribute(rowMoid, "MirrorToPort");
        if (null != portValueObject)
        {
          AxxEnum portValue = (AxxEnum) portValueObject;
          if (portValue.value() == port.intValue())
          {
            isUsed = true;
            return isUsed;
          }
        }
      }
    }
    catch (Exception e)
    {
      log.error(e);
    }
    return isUsed;
  }

  private boolean isSwitchPortUsedbyVLAN(Integer currentPort, RID rid)
  {
    boolean isUsed = false;
    // Returns true when the ListOfMemberPorts bit set of any current VLAN has the bit at
    // currentPort set. Any error gives false.
    MOID vlanConfigAndStatusMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.VlanConfigAndStatus", "VlanConfigAndStatus.BridgeConfigAndStatus.EthernetSwitch", rid);
    try
    {

      TableRef currentVLANs = (TableRef) MgtUtil.getInstance().getAttribute(vlanConfigAndStatusMoid, "CurrentVLANs");
      AxxMBTableMBean vlanTable = (AxxMBTableMBean) MBeanProxy.createInstance(currentVLANs.getMoid(), MgtUtil.getInstance().getMgtService());
      MOID[] rowMoids = vlanTable.getRows();
      for (int i = 0; i < rowMoids.length; i++)
      {
        MOID rowMoid = rowMoids[i];
        Object portValueObject = MMUUtil.getAttribute(rowMoid, "ListOfMemberPorts");
        if (null != portValueObject && ((AxxBitInteger) portValueObject).isBitposSet(currentPort.intValue()))
        {
          isUsed = true;
          return isUsed;
        }
      }
    }
    catch (Exception e)
    {
      log.error(e);
    }
    return isUsed;
  }

  public void postSave(ApplicationContext appContext, MoAttributeList[] moList)
  {

    // Runs only when validate saw an AdminStatus change. It adds the AdminStatus value that is now
    // stored to each LanStatusAndConfig list, so the superclass license check works on the
    // committed value.
    if (isAdminStausEdited)
    {
      for (MoAttributeList mal : moList)
      {
        // Add the committed AdminStatus value for the license validation
        if (mgtUtil.getMgtService().isInstanceOf(mal.getMOID(), "com.ericsson.mlne.im.fa.ethernet.LanStatusAndConfig"))
        {
          try
          {
            Attribute a = new Attribute(ADMIN_STATUS, MgtUtil.getInstance().getAttribute(mal.getMOID(), ADMIN_STATUS));
            mal.add(a);
          }
          catch (Exception e)
          {
            log.error(e);
          }
        }
      }
      super.validateCNX10AdminStatusLicenses(moList, appContext);

    }
  }

  public void preSave(ApplicationContext appContext, MoAttributeList[] moList)
  {

  }

  private SnmpAdapter getAdapter(RID resourceId)
  {
    ServiceLocator locator = ServiceLocator.getInstance();
    // Returns null when the resource is not an SNMP resource or the lookup throws.
    MBeanContainer cont = (MBeanContainer) locator.lookup("MBeanContainer", true);
    SnmpAdapter adapter = null;
    try
    {
      ManagedResource res = cont.getMResource(resourceId);
      if (res instanceof SnmpResource)
      {
        SnmpResource snmpRes = (SnmpResource) res;
        adapter = snmpRes.getAdapter();
      }
    }
    catch (Exception e)
    {
      Logger.getLogger().error(e);
    }
    return adapter;
  }

  private boolean checkRLIMEUsedForR2(ApplicationContext appContext, MOID moid, Attribute speed, Boolean ifUsageChanged)
  {
    // Returns true after showing an error when the LAN is 1/1/6 and the RL-IME whose Moi contains
    // 1/1/101 is marked as used. The SNMP query runs only when AdminStatus or the usage changed.
    boolean messagePrompt = false;
    SnmpAdapter adapter = getAdapter(moid.getResourceId());
    SnmpTable RLIMEGroupTable = null;

    // Only checked when interface usage or admin status changed
    if (isAdminStausEdited || ifUsageChanged)
    {
      // Error if RL-IME 101 is already in use for LAN 1/1/6
      RLIMEGroupTable = adapter.getTable("xfBridgeRLIMEGroupEntry", new String[] { "xfBridgeRLIMEGroupUsedLinks", "xfBridgeRLIMEGroupMaxCap" }, 0, null);

      // A column count of 0 means the group table came back empty, so no check is made.
      if (RLIMEGroupTable.getColumnCount() > 0 && MMUUtil.isCNX10Release2(MMUUtil.getNE(moid)))
      {
        if (isRLIMEAlreadyInUse(moid, "1/1/101", "1/1/6", RLIMEGroupTable))
        {
          appContext.showErrorDialog(LAN_INTERFACE_CONFIG_ERROR_TITLE,
              "The LAN 1/1/6 cannot be configured as non buffered interface since the needed RL-IME 101 is already in use.");
          messagePrompt = true;
        }
      }
    }
    return messagePrompt;
  }

  private boolean checkRLIMEUsedLink(ApplicationContext appContext, MOID moid, Attribute speed)
  {
    // Returns true when the save must stop: either no free group with capacity 1600 or 1616 is
    // left, or the user declines the capacity warning.
    boolean messagePrompt = false;
    SnmpAdapter adapter = getAdapter(moid.getResourceId());
    SnmpTable RLIMEGroupTable = null;

    RLIMEGroupTable = adapter.getTable("xfBridgeRLIMEGroupEntry", new String[] { "xfBridgeRLIMEGroupUsedLinks", "xfBridgeRLIMEGroupMaxCap" }, 0,
        null);

    if (RLIMEGroupTable.getColumnCount() > 0)
    {
      // check if free high capacity RL-IME links are left
      List<?> RLIMEMaxCapList = RLIMEGroupTable.getColumn(1);

      // Free groups are the 1600 or 1616 capacity rows whose used-links column is 0;
      // getRLIMEUnusedLinks returns their index values.
      List<String> RLIMEUnusedLinkInstances = getRLIMEUnusedLinks(RLIMEGroupTable, RLIMEMaxCapList);

      if (RLIMEUnusedLinkInstances.size() == 0)
      {
        // on CNX10 Release 2, LAN 1/1/6 needs RL-IME 100
        if (MMUUtil.isCNX10Release2(MMUUtil.getNE(moid)) && isRLIMEAlreadyInUse(moid, "1/1/100", "1/1/6", RLIMEGroupTable))
        {

          appContext.showErrorDialog(LAN_INTERFACE_CONFIG_ERROR_TITLE,
              "The LAN 1/1/6 cannot be configured as extended buffered interface since the needed RL-IME 100 is already in use.");
          messagePrompt = true;
        }
        else
        {
          appContext.showErrorDialog(LAN_INTERFACE_CONFIG_ERROR_TITLE,
              "The LAN cannot be configured since all the designated high capacity RL-IME links are already in use.");
          messagePrompt = true;
        }
      }
      else if (RLIMEUnusedLinkInstances.size() > 0)
      {

        // warn with the resource group max capacity if the LAN speed exceeds the free capacity;
        // the operator can continue or stop
        long maxCapacity = getRLIMEResourceMaxCapacity(adapter, RLIMEUnusedLinkInstances, speed);
        // -1 means no free group had less free capacity than the LAN speed, so no warning is
        // shown.
        if (maxCapacity != -1)
        {

          int res = appContext.showWarningDialog(
              TranslationManager.getInstance()
                  .getString(TranslationManager.getInstance().getFormattedString("$ETHERNET.RLIME_TOTAL_SPEED_WARN", new Long[] { new Long(maxCapacity) })),
              TranslationManager.getInstance().getString("$ETHERNET.RLIME_CONFIGURE_POPUP_TITEL"), JOptionPane.OK_CANCEL_OPTION);
          if (res != 0)
          {
            messagePrompt = true;
          }
        }
      }
    }
    return messagePrompt;
  }

  private List<String> getRLIMEUnusedLinks(SnmpTable RLIMEGroupTable, List<?> rLIMEMaxCapList)
  {
    // Find out RLIME with speed 1616 or 1600 and it free
    ArrayList<String> RLIMEUnusedLinkInstances = new ArrayList<String>();
    // Column 1 holds the max capacity and column 0 the used links, following the column order
    // passed to getTable. For example, rows (used, max) = (0,1600), (1,1616), (0,800) return only
    // the first row's index.
    for (int i = 0; i < rLIMEMaxCapList.size(); i++)
    {
      if (((Integer) rLIMEMaxCapList.get(i)).intValue() == 1600 || ((Integer) rLIMEMaxCapList.get(i)).intValue() == 1616)
      {
        // find the instance number and the free carriers.
        @SuppressWarnings("unchecked")
        List<Integer> RLIMGUsedLinks = RLIMEGroupTable.getColumn(0);
        // check for free carriers
        if (RLIMGUsedLinks.get(i).intValue() == 0)
        {
          // find the resource group
          RLIMEUnusedLinkInstances.add((String) RLIMEGroupTable.getIndexTable().getValueAt(i, 0));
        }
      }
    }
    return RLIMEUnusedLinkInstances;
  }

  private Boolean isRLIMEAlreadyInUse(MOID moid, String RLIMEMoi, String LanMoi, SnmpTable groupTable)
  {
    String lanMoi = "";
    try
    {
      // Applies only when the interface Moi contains LanMoi. For each row whose used links equal
      // 1, it builds an RL-IME MOID from the row's index and checks whether that Moi contains
      // RLIMEMoi. Any exception gives false.
      lanMoi = (String) MgtUtil.getInstance().getAttribute(moid, "Moi");
      // check if it is the given LAN interface
      if (lanMoi.contains(LanMoi))
      {
        for (int i = 0; i < groupTable.getIndexTable().getRowCount(); i++)
        {
          @SuppressWarnings("unchecked")
          List<Integer> RLIMEUsedLinks = groupTable.getColumn(0);
          if (RLIMEUsedLinks.get(i).intValue() == 1)
          {
            String instance = (String) groupTable.getIndexTable().getValueAt(i, 0);
            MOID rlimeSearchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_im.RLIme", "RL-IME:" + instance, moid.getResourceId());
            String rlimeMoi = (String) MgtUtil.getInstance().getAttribute(rlimeSearchMoid, "Moi");
            if (rlimeMoi.contains(RLIMEMoi))
            {
              return true;
            }
          }
        }
      }
    }
    catch (Exception ex)
    {
      return false;
    }
    return false;
  }

  private long getRLIMEResourceMaxCapacity(SnmpAdapter adapter, List<String> rLIMEUnusedLinkInstances, Attribute speed)
  {
    // Returns the total capacity of the first free link's resource group whose free capacity is
    // below the LAN speed in Mbps, and -1 otherwise. For example, speed 1000 with free capacity
    // 400 and total 1600 returns 1600.
    long maxCapacity = -1;
    String RLIMEResourceMemberInstance = null;
    for (int i = 0; i < rLIMEUnusedLinkInstances.size(); i++)
    {
      // find the free carriers RLIME resource group
      RLIMEResourceMemberInstance = getRLIMEUsedLinkInstance(adapter, rLIMEUnusedLinkInstances.get(i));
      if (RLIMEResourceMemberInstance != null)
      {
        // get it free capacity and total capacity
        long[] RLIMECapacity = getRLIMEResourceGroupCapacity(adapter, RLIMEResourceMemberInstance);
        if (RLIMECapacity[0] != -1)
        {
          if (Util.getLanSpeed((AxxEnum) speed.getValue()) > RLIMECapacity[0])
          {
            maxCapacity = RLIMECapacity[1];
            break;
          }
        }
      }
    }
    return maxCapacity;
  }

  private String getRLIMEUsedLinkInstance(SnmpAdapter adapter, String RLIMGUsedLinkInstance)
  {
    // Finds the member rows whose value text equals the link instance and returns the part of the
    // row index before the first dot; for example, index "3.7" gives "3". If several rows match,
    // the last one wins.
    String RLIMEResourceMemberInstance = null;
    SnmpTable RLIMEResourceGroupMembersTable = adapter.getTable("xfRLIMEResourceGroupMembersTable", new String[] { "xfRLIMEResourceGroupMember" }, 0,
        null);
    if (!(RLIMEResourceGroupMembersTable.getColumnCount() == 0))
    {
      List<?> RLIMEResourceMembersList = RLIMEResourceGroupMembersTable.getColumn(0);
      for (int i = 0; i < RLIMEResourceMembersList.size(); i++)
      {
        // get the resource group
        if (RLIMEResourceMembersList.get(i).toString().equals(RLIMGUsedLinkInstance))
        {
          String RLIMEResourceMember = (String) RLIMEResourceGroupMembersTable.getIndexTable().getValueAt(i, 0);
          RLIMEResourceMemberInstance = RLIMEResourceMember.substring(0, RLIMEResourceMember.indexOf("."));
        }
      }
    }
    return RLIMEResourceMemberInstance;
  }

  private long[] getRLIMEResourceGroupCapacity(SnmpAdapter adapter, String RLIMEResourceMemberInstance)
  {
    // Returns {free, max} for the group row whose index text equals the instance, or {-1, -1} when
    // no row matches or the table is empty.
    long[] RLIMEResourceCapcity = new long[2];

    // Array holds the free and the total capacity of the resource group
    RLIMEResourceCapcity[0] = -1;
    RLIMEResourceCapcity[1] = -1;
    SnmpTable RLIMEResourceGroupTable = adapter.getTable("xfRLIMEResourceGroupTable", new String[] { "xfRLIMEResourceGroupFreeCapacity", "xfRLIMEResourceGroupMaxCapacity" },
        0, null);
    if (!(RLIMEResourceGroupTable.getColumnCount() == 0))
    {
      for (int i = 0; i < RLIMEResourceGroupTable.getIndexTable().getRowCount(); i++)
      {
        if ((RLIMEResourceGroupTable.getIndexTable().getValueAt(i, 0)).toString().equals(RLIMEResourceMemberInstance))
        {
          RLIMEResourceCapcity[0] = ((Integer) RLIMEResourceGroupTable.getValueAt(i, 0)).intValue();
          RLIMEResourceCapcity[1] = ((Integer) RLIMEResourceGroupTable.getValueAt(i, 1)).intValue();
          return RLIMEResourceCapcity;
        }
      }
    }
    return RLIMEResourceCapcity;
  }

  /**
   * Validates changed LAN speed from the point of etu3 resources.
   * 
   * @param etu3Moid The etu3 that owns the LAN interface that speed may be changed.
   * @param newSpeedOfMbps The new speed of the lan interface that is going to have a new speed
   * @param currentSpeedOfMbps The current speed of the lan given in Mbps
   * @param isLANCurrentInUse Whether the lan interface is currently in use or not
   * @param appContext The application context needed for showing error dialogues.
   * @return true iff there is enough resource to proceed.
   */
  private boolean validateLANSpeedForETU3(MOID etu3Moid, int newSpeedOfMbps, int currentSpeedOfMbps, boolean isLANCurrentInUse, ApplicationContext appContext)
  {
    int megaFactor = 1000000;
    MOID etu3StatusAndConfigMoid = getEtu3StatusAndConfigMoid(etu3Moid);
    Object oFreeCapacity = null;
    Object oFreeConnections = null;
    try
    {
      oFreeCapacity = mgtUtil.getMgtService().getAttribute(etu3StatusAndConfigMoid, "FreeHighSpeedChannelsCapacity");
      oFreeConnections = mgtUtil.getMgtService().getAttribute(etu3StatusAndConfigMoid, "NumFreeHighSpeedConnections");
    }
    catch (Exception e)
    {
      Logger.getLogger().warn(e);
      return false;
    }

    // A value that is missing or not an Integer counts as 0, which fails the connect check for a
    // LAN not yet in use.
    int freeCapacity = oFreeCapacity instanceof Integer ? (((Integer) oFreeCapacity).intValue()) : 0;
    int freeConnections = oFreeConnections instanceof Integer ? (((Integer) oFreeConnections).intValue()) : 0;

    MOID npu3BStatusAndConfigMoid;
    int npuFreeConnections = 0;
    // NPU connections stay 0 when no NPU status object is found, which also blocks connecting a
    // LAN that is not in use.
    npu3BStatusAndConfigMoid = getNpu3BStatusAndConfigMoid(etu3Moid);
    if (npu3BStatusAndConfigMoid != null)
    {
      try
      {
        Object oNpuFreeConnections = mgtUtil.getMgtService().getAttribute(npu3BStatusAndConfigMoid, "FreeHighSpeedConnections");
        npuFreeConnections = oNpuFreeConnections instanceof Integer ? (((Integer) oNpuFreeConnections).intValue()) : 0;
      }
      catch (MBeanException e)
      {
        log.error(e);
      }
      catch (OperationException e)
      {
        log.error(e);
      }
    }

    int intSpeed = newSpeedOfMbps * megaFactor;
    // For a LAN in use, only an increase is checked, against the difference: going from 100 to
    // 1000 Mbps needs 900000000 free. A LAN not yet in use needs the whole speed plus at least one
    // free ETU connection and one free NPU connection.
    if (isLANCurrentInUse)
    {
      int intCurrentSpeed = currentSpeedOfMbps * megaFactor;

      // Increasing Speed
      if (intSpeed > intCurrentSpeed)
      {
        if (freeCapacity < (intSpeed - intCurrentSpeed))
        {
          appContext.showErrorDialog(TranslationManager.getInstance().getString("$ETHERNET.CONFIG_SPEED_NO_RESOURCES"));
          log.info("Not possible to increase speed, freeCapacity = " + (freeCapacity));
          return false;
        }
      }
    }
    else if (freeCapacity < intSpeed || freeConnections <= 0 || npuFreeConnections <= 0)
    {
      // Only the parts for resources that are short are filled; the others stay empty strings.
      // Free capacity is shown in Mbps, so 250000000 appears as 250.
      int formattedFreeCapacity = freeCapacity / megaFactor;
      String highSpeedChannelsFreeBandwidth = (freeCapacity < intSpeed) ? TranslationManager.getInstance().getFormattedString("$ETHERNET.FREE_HIGH_SPEED_CAPACITY_MESSAGE",
          new String[] { String.valueOf(formattedFreeCapacity) }) : "";
      String freeHighSpeedConnections = freeConnections <= 0 ? TranslationManager.getInstance().getFormattedString("$ETHERNET.FREE_HIGH_SPEED_ETU_CONNECTIONS_MESSAGE",
          new String[] { String.valueOf(freeConnections) }) : "";
      String freeNPUConnections = npuFreeConnections <= 0 ? TranslationManager.getInstance().getFormattedString("$ETHERNET.FREE_HIGH_SPEED_NPU_CONNECTIONS_MESSAGE",
          new String[] { String.valueOf(npuFreeConnections) }) : "";
      appContext.showErrorDialog(TranslationManager.getInstance().getFormattedString("$ETHERNET.CONFIG_CONNECT_NO_RESOURCES",
          new String[] { highSpeedChannelsFreeBandwidth, freeHighSpeedConnections, freeNPUConnections }));
      log.info("Not possible to connect, freeCapacity = " + (freeCapacity) + ", freeConnections = " + (freeConnections) + " and npuFreeConnections = "
          + (npuFreeConnections));
      return false;
    }
    return true;
  }

  /**
   * Validates some values if the port is 10Gb capable.
   * 
   * @param appContext The context needed for showing error dialogues
   * @param tenGigCapablePort True if the port is 10Gb capable
   * @param autoNeg The new auto negotiation value
   * @param syncMode The new Sync mode value
   * @param speed The new speed value given as attribute
   * @param currentSpeed The speed that the LAN port currently has
   * @return True if validation passed successfully
   */
  private boolean validate10GbCapablePortValues(ApplicationContext appContext, boolean tenGigCapablePort, Attribute autoNeg, Attribute syncMode, Attribute speed,
      AxxEnum currentSpeed)
  {
    // Fails only on a 10 Gbit/s capable port where MLNEUtil.isML669x is false, with sync mode 1
    // and a submitted speed value other than 12.
    boolean result = true;
    String errMsg = "";

    // When sync mode is used the minimum speed is 10G for 10-gig-capable LAN ports,
    // except for ml669x.
    if (tenGigCapablePort && (!MLNEUtil.isML669x()))
    {
      if (syncMode != null)
      {
        if (((AxxEnum) syncMode.getValue()).value() == 1)
        {
          if (speed != null)
          {
            if (((AxxEnum) speed.getValue()).value() != 12)
            {
              errMsg = "The minimum speed for 10 Gbit/s capable ports in sync mode is 10 Gbit/s.";
              result = false;
            }
          }
        }
      }
    }

    if (!result)
    {
      appContext.showErrorDialog(LAN_INTERFACE_CONFIG_ERROR_TITLE, errMsg);
    }

    return result;
  }

  /**
   * Gets the EthernetSyncMode value
   * 
   * @param moid The LanstatusAndConfig moid
   * @return The EthernetSyncMode value
   */
  private Object getSyncModeOld(MOID moid)
  {
    return getMibAttribute(moid, "EthernetSyncMode");
  }

  /**
   * Gets the AutoNegotiate value
   * 
   * @param moid The LanstatusAndConfig moid
   * @return The AutoNegotiate value
   */
  private Object getAutoNegOld(MOID moid)
  {
    return getMibAttribute(moid, "AutoNegotiate");
  }

  /**
   * Gets the mib value of a specified attribute
   * 
   * @param moid The LanstatusAndConfig moid
   * @param attribute The attribute to fetch the value from
   * @return The value of specified attribute
   */
  private Object getMibAttribute(MOID moid, String attribute)
  {
    Object obj = null;
    try
    {
      // Returns null when the read throws, after logging a warning.
      obj = mgtUtil.getAttribute(moid, attribute);
    }
    catch (Exception e)
    {
      Logger.getLogger().warn(e);
    }

    return obj;
  }

  /**
   * Checks whether sync is enabled when auto negotiation is changed
   * 
   * @param moid The LanstatusAndConfig moid
   * @param autoNeg The new auto negotiation value
   * @param syncMode The new sync mode value
   * @return true if sync is enabled when auto negotiation is changed
   */
  private boolean isSyncEnabledWhenAutoNegTurnedOff(MOID moid, Attribute autoNeg, Attribute syncMode)
  {
    // True only when the form AutoNegotiate differs from the stored one and both the stored and
    // the form sync mode are not 2 (disabled). For example, stored autoNeg 1, form autoNeg 2,
    // stored sync 1 and form sync 1 give true; form sync 2 gives false.
    boolean ret = false;
    Object savedAutoNeg = getAutoNegOld(moid);
    if (((AxxEnum) autoNeg.getValue()).value() != ((AxxEnum) savedAutoNeg).value())
    {
      AxxEnum savedSyncMode = (AxxEnum) getSyncModeOld(moid);
      int savedSyncVal = savedSyncMode.value();
      if (savedSyncVal != 2 && ((AxxEnum) syncMode.getValue()).value() != 2)
      {
        ret = true;
      }
    }
    return ret;
  }

}

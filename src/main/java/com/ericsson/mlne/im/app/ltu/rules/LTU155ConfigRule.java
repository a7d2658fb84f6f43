/*
 * Controls which STM-1 port controls in the "ltu155" form group of an LTU card are enabled,
 * visible and titled. evaluate classifies the card by substrings of its object id and checks for
 * STM-1 or SFP children. It then reads the network sync setting and, when sync is off, removes the
 * network-sync choice from the clock source. Next it combines the pending AdminStatus in the form
 * with the stored value read from the management service to enable or disable the port attributes.
 * Last, it applies the per-card and per-port-status visibility rules and sets the group title.
 */
package com.ericsson.mlne.im.app.ltu.rules;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.AC;
import com.ericsson.mlne.im.MLNE;

import javax.swing.border.TitledBorder;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.elements.Group;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.rule.event.AttributeValueChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class LTU155ConfigRule extends EnhancedAbstractDefaultRule
implements AC, IMC {

  /**
   * The card-type flags are recomputed from the object id on each evaluate call. They are
   * substring tests, so an id containing "LTU 155e/o" sets both isLTU155eo and isLTU155e.
   */
  protected boolean isLTU155eo = false;

  protected boolean isLTU155e = false;

  protected boolean isLTU2155 = false;

  protected boolean isLTU155ansi = false;

  protected boolean isLTU155b = false;

  protected boolean isLTU1002 = false;

  protected boolean hasSTM1 = false; // STM1 is included?

  private static final String ATTR_ADMINSTATUS = "AdminStatus";

  private static final String ATTR_STM1CLOCKSOURCE = "STM1ClockSource";

  private static final String ATTR_PHYSICALINTERFACE = "PhysicalInterface";

  private static final String ATTR_STM1ADMINSTATUS = "STM1AdminStatus";

  private static final String ATTR_DCCMODE = "DCCMode";

  private static final String ATTR_STM1H4 = "STM1H4";

  private static final String ATTR_SDHINTERFACEMODE = "SDHInterfaceMode";

  private static final String ATTR_ACTIVERX = "ActiveRx";

  private static final String ATTR_STM1_PORTOPERSTATUS = "STM1PortOperStatus";

  /**
   * Separates the class part of an object id from its numeric index; isLTULowSlot parses the
   * element after the first split.
   */
  public static final String MLC_MOC_IDX_SEPERATOR = ":";

  public static final String MLC_DOBBLE_IDX_SEPERATOR = ".";

  public static final String MLC_MOID_COMPONENT_SEPARATOR = ",";

  /**
   * hasSTM1 skips object ids containing this text, so a card whose only SFPs are unsupported
   * counts as having no STM-1.
   */
  public static final String SFP_UNSUPPORTED = "SFP Unsupported";

  /**
   * Port attributes that the AdminStatus logic in evaluate enables or disables together as one
   * set.
   */
  private static String[] inVisibleAttributes =
    new String[] { ATTR_STM1CLOCKSOURCE, ATTR_STM1_PORTOPERSTATUS,
      ATTR_PHYSICALINTERFACE, ATTR_STM1ADMINSTATUS, ATTR_DCCMODE, ATTR_STM1H4,
      ATTR_SDHINTERFACEMODE, ATTR_ACTIVERX };

  private static Logger log = Logger.getLogger();

  public AttributeList evaluate(Object sourceContext, AttributeList list,
                                IContextProvider callback, Object userData) {
    // Only MOID contexts are handled; any other context returns null and leaves the form
    // unchanged.
    if (!(sourceContext instanceof MOID))
      return null;
    MOID moid = (MOID) sourceContext;
    this.isLTU155eo = moid.getObjectId().getId().indexOf("LTU 155e/o") >= 0;
    this.isLTU155e = moid.getObjectId().getId().indexOf("LTU 155e") >= 0;
    this.isLTU2155 = moid.getObjectId().getId().indexOf("LTU2 155") >= 0;
    this.isLTU155ansi = moid.getObjectId().getId().indexOf("LTU 155 ANSI") >= 0;
    this.isLTU155b = moid.getObjectId().getId().indexOf("LTU B 155") >= 0;
    this.isLTU1002 = moid.getObjectId().getId().indexOf("LTU 1002") >= 0;
    this.hasSTM1 = hasSTM1(sourceContext);

    // Modify the STM1ClockSource
    // A setting that cannot be read (null) counts as network sync disabled.
    boolean syncEnable = Boolean.TRUE.equals(getSyncEnable(moid));
    // Runs before the enable/disable logic so the clock source value and constraint are already
    // adjusted when the form state is set.
    resetLtu155ClockSourceConstraints(syncEnable, list, sourceContext, userData);

    // Holds the stored AdminStatus from the management service, not the pending value in list. It
    // stays null when the read fails.
    AxxEnum currentAdminStatus = null;
    // groupFormNode is null when the form has no "ltu155" node, and then the group steps below are
    // skipped.
    MLCraftFormViewer view =
      (MLCraftFormViewer) ApplicationManager.getInstance().getApplication(
        MLCraftFormViewer.class);
    AxxFormContainer formContainer = view.getFormContainer();
    AxxFormModel formModel = formContainer.getModel();
    AxxFormNode groupFormNode = formModel.getNode("ltu155");

    try {
      currentAdminStatus =
        (AxxEnum) MgtUtil.getInstance().getMgtService()
          .getAttribute(moid, ATTR_ADMINSTATUS);
    }
    catch (OperationException e) {
      log.error(e);
    }
    catch (MBeanException e) {
      log.error(e);
    }

    // A pending AdminStatus of 1 allows editing; any other value disables every attribute in
    // inVisibleAttributes.
    if (((AxxEnum) list.getAttribute(ATTR_ADMINSTATUS).getValue()).value() == 1) {
      Integer value = (Integer) currentAdminStatus.getValue();
      if (syncEnable) {
        // STM1ClockSource is governed by the global synchronization
        // setting.
        disableAttributes(sourceContext, ATTR_STM1CLOCKSOURCE);
        enableAttributes(sourceContext, ATTR_PHYSICALINTERFACE);
      }
      else {
        // With sync disabled, the whole set follows the stored status: disabled when it is 2,
        // enabled otherwise. Example: if the form says 1 but the device still reports 2, the set
        // stays disabled.
        if (value == 2) {
          disableAttributes(sourceContext, inVisibleAttributes);
        }
        else {
          enableAttributes(sourceContext, inVisibleAttributes);
        }
      }
    }
    else {
      disableAttributes(sourceContext, inVisibleAttributes);
    }

    // These card types hide clock source and physical interface, whatever the enable logic above
    // decided.
    if (isLTU2155 || isLTU1002) {
      hideAttributes(sourceContext, ATTR_STM1CLOCKSOURCE,
                     ATTR_PHYSICALINTERFACE);
    }

    // Without an STM-1 or supported SFP child, the whole group is disabled and hidden and no
    // per-port rule runs.
    if (!hasSTM1) {
      if (groupFormNode != null) {
        Group group =
          (Group) formContainer.getComponent(groupFormNode);
        group.setEnabled(false);
        group.setVisible(false);
      }
    }
    else {

      if (!isDCCSupported((MOID) sourceContext))
        hideAttributes(sourceContext, ATTR_DCCMODE);

      if (isLTU2155 || isLTU1002)
        showAttributes(sourceContext, ATTR_STM1H4);

      // Port oper status 3 shows interface mode and active receiver; any other status hides them.
      // A null status leaves their visibility unchanged.
      if (list.getAttribute(ATTR_STM1_PORTOPERSTATUS).getValue() != null) {
        if (((AxxEnum) list.getAttribute(ATTR_STM1_PORTOPERSTATUS).getValue()).value() == 3) {
          showAttributes(sourceContext, ATTR_SDHINTERFACEMODE, ATTR_ACTIVERX);
        }
        else {
          hideAttributes(sourceContext, ATTR_SDHINTERFACEMODE, ATTR_ACTIVERX);
        }
      }

      // This runs after the oper status check, so "Not Configured" hides the two attributes even
      // when oper status is 3.
      if (list.getAttribute(ATTR_STM1ADMINSTATUS).getValue() != null) {
        if (((AxxEnum) list.getAttribute(ATTR_STM1ADMINSTATUS).getValue()).getLabel()
          .equals("Not Configured")) {
          hideAttributes(sourceContext, ATTR_SDHINTERFACEMODE, ATTR_ACTIVERX);
        }
      }

      // Automatic interface mode disables ActiveRx. Otherwise ActiveRx is enabled only while the
      // pending AdminStatus is 1.
      if (((AxxEnum) list.getAttribute(ATTR_SDHINTERFACEMODE).getValue()).getLabel()
        .equals("Automatic")) {
        disableAttributes(sourceContext, ATTR_ACTIVERX);
      }
      else {
        if (((AxxEnum) list.getAttribute(ATTR_ADMINSTATUS).getValue()).value() == 1) {
          enableAttributes(sourceContext, ATTR_ACTIVERX);
        }
      }
      // STM1AdminStatus is locked while the port status is 3, unless this card is the lower slot
      // of a neighbour pair (see isLTULowSlot).
      if (((AxxEnum) list.getAttribute(ATTR_STM1_PORTOPERSTATUS).getValue()).value() == 3
        && !isLTULowSlot(moid)) {
        disableAttributes(sourceContext, ATTR_STM1ADMINSTATUS);
      }
      // The group title is set only when the form model drives evaluation. It is the first port
      // child's MocMoi followed by " Port Configuration".
      if (callback instanceof AxxFormModel && groupFormNode != null) {

        Group group =
          (Group) formContainer.getComponent(groupFormNode);
        TitledBorder tb = (TitledBorder) group.getBorder();

        MOID childMoid = getChildMoid(sourceContext);
        tb.setTitle(getLTU155Title(childMoid, list));

      }

    }
    return null;
  }

  /**
   * A null DCCMode, the value -1 or a failed read all count as unsupported, and then evaluate
   * hides the DCCMode field.
   */
  private boolean isDCCSupported(MOID sourceContext) {
    try {
      Object DCCmObj = null;
      DCCmObj =
        MgtUtil.getInstance().getMgtService()
          .getAttribute(sourceContext, "DCCMode");

      if (DCCmObj == null || -1 == ((AxxEnum) DCCmObj).value())
        return false;

      return true;
    }
    catch (OperationException e) {
      log.error(e);
      return false;
    }
    catch (MBeanException e) {
      log.error(e);
      return false;
    }

  }

  private String getLTU155Title(MOID childMoid, AttributeList list) {
    String LTU155eoTitle = "";
    LTU155eoTitle = getMocMoi(childMoid) + " Port Configuration";

    return LTU155eoTitle;
  }

  /**
   * Finds Port children up to 3 levels below the card and re-addresses the first one as an
   * STM1Port with the same object id and resource id. Returns null when there are none.
   */
  private MOID getChildMoid(Object sourceContext) {
    String[] toClasses =
      { "com.ericsson.mlne.im.common.physical.Port" };
    MOIDList moidList =
      RelationSearchUtil.getChildren((MOID) sourceContext, toClasses, 3);

    if (moidList.size() > 0) {

      MOID childMoid =
        new MOID("com.ericsson.mlne.im.common.physical.STM1Port",
                 moidList.get(0).getObjectId().toString(),
                 moidList.get(0).getResourceId());
      return childMoid;
    }
    else
      return null;

  }

  /**
   * Returns true at the first STM-1 or SFP child within 3 levels whose id lacks "SFP Unsupported";
   * a null entry also counts. Returns false when there are none or all are unsupported.
   */
  public static boolean hasSTM1(Object sourceContext) {
    String[] toClasses =
      { "com.ericsson.mlne.im.common.physical.SFPo",
       "com.ericsson.mlne.im.common.physical.SFPe",
       "com.ericsson.mlne.im.common.physical.SFP",
       "com.ericsson.mlne.im.common.physical.STM1Port" };
    MOIDList moidList =
      RelationSearchUtil.getChildren((MOID) sourceContext, toClasses, 3);

    for (MOID moidx : moidList) {
      if (moidx != null) {
        if (moidx.getObjectId().toString().contains(SFP_UNSUPPORTED))
          continue;
      }
      return true;
    }

    return false;
  }

  private String getMocMoi(MOID moid) {
    try {
      return MgtUtil.getInstance().getMgtService().getAttribute(moid, "MocMoi")
        .toString();
    }
    catch (OperationException e) {
      log.error(e);
    }
    catch (MBeanException e) {
      log.error(e);
    }
    return null;
  }

  /**
   * Queries the NetworkSync MBeans of the card's resource with a wildcard id and reads SyncEnable
   * from the first match. A failed read returns null, which evaluate treats as disabled.
   */
  private Boolean getSyncEnable(MOID moid) {
    try {
      MOIDList list =
        MgtUtil
          .getInstance()
          .getMgtService()
          .queryMBeans(
                       new MOID(
                         "com.ericsson.mltn.im.fa.network_sync.NetworkSync",
                         "NetworkSync:*", moid.getResourceId()));

      MOID queryMoid = list.get(0);
      Object syncEnable =
        MgtUtil.getInstance().getMgtService()
          .getAttribute(queryMoid, "SyncEnable");
      return (Boolean) syncEnable;
    }
    catch (OperationException e) {
      log.error(e);
    }
    catch (MBeanException e) {
      log.error(e);
    }
    return null;
  }

  private boolean hasMSPProtection(MOID moid) {
    boolean flag = false;
    try {
      flag =
        MgtUtil.getInstance().getMgtService().getAttribute(moid, "Protection") != null;
    }
    catch (OperationException e) {
      log.error(e);
    }
    catch (MBeanException e) {
      log.error(e);
    }

    return flag;
  }

  /**
   * Decides whether this card is the lower slot of a neighbour pair. The slot comes from the index
   * after ":" in the object id. Cards of the same class under the first chassis are then searched
   * for one in the neighbour slot with a higher slot number. Example with default pairing: slot 2
   * pairs with 3, so a same-class card in slot 3 gives true; slot 3 pairs with 2, so it gives
   * false.
   */
  private boolean isLTULowSlot(MOID moid) {
    long idx =
      Long.parseLong(moid.getObjectId().getId().split(MLC_MOC_IDX_SEPERATOR)[1]);
    long slot = StaticSnmpIdxHelper.instance().getSlotNo(idx);
    long neighbourslot = parseNeighbourSlotName(slot);
    MOIDList ltuMoidList =
      RelationSearchUtil.getChildren(IMUtil.getInstance()
        .getNe(new MOID(null, "eqroot", moid.getResourceId())),
                                     "com.ericsson.mlne.im.barebone.chassis.Chassis",
                                     2);
    MOID chassi = ltuMoidList.get(0);
    ltuMoidList =
      RelationSearchUtil.getChildren(chassi, moid.getClassname(), 2);
    for (MOID ltuMoid : ltuMoidList) {
      long nIdx =
        Long.parseLong(ltuMoid.getObjectId().getId().split(MLC_MOC_IDX_SEPERATOR)[1]);
      long nSlot = StaticSnmpIdxHelper.instance().getSlotNo(nIdx);
      if (nSlot == neighbourslot && slot < nSlot)
        return true;
    }
    return false;
  }

  /**
   * Maps a slot to its paired slot. On ML669X nodes, "amm 6692" pairs odd slots upward (3 to 4, 4
   * to 3) and "amm 6691" pairs 1 with 3. Every other case pairs odd slots downward (3 to 2, 4 to
   * 5). A failed chassis-type read leaves an empty label that matches no case.
   */
  public Long parseNeighbourSlotName(Long slotPos) {
    String chassisType = "";
    try {
      chassisType = Util.getChassisType().getLabel();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    if (slotPos == null) {
      return null;
    }
    if (MLNEUtil.isType(MLNE.NodeType.ML669X)) {
      switch (chassisType) {
        case "amm 6692":
          return (slotPos % 2 == 1) ? slotPos + 1 : slotPos - 1;
        case "amm 6691":
          if (slotPos == 1l) {
            return slotPos + 2;
          }
          if (slotPos == 3l) {
            return slotPos - 2;
          }
          break;
      }
    }
    return (slotPos % 2 == 1) ? slotPos - 1 : slotPos + 1;
  }

  @Override
  public String getDestinationAttributeName() {
    return ATTR_STM1ADMINSTATUS;
  }

  @Override
  public String[] getSourceAttributeNames() {
    return new String[] { ATTR_STM1ADMINSTATUS, ATTR_ADMINSTATUS,
      ATTR_STM1_PORTOPERSTATUS, ATTR_SDHINTERFACEMODE,
      ATTR_STM1_PORTOPERSTATUS };
  }

  /**
   * Acts only when network sync is disabled. It removes choice 3 from the constraint attached to
   * the current clock source value; if 3 was selected, the value becomes 1. It then fires a value
   * change that carries the caller's userData. Example: 3 becomes 1, while 2 stays 2 with the
   * reduced choice list. A missing attribute or constraint changes nothing.
   */
  private void resetLtu155ClockSourceConstraints(boolean isNetworkSyncEnabled,
                                                 AttributeList list,
                                                 Object sourceContext,
                                                 Object userData) {
    if (!isNetworkSyncEnabled) {
      // Remove "Network Sync" from clock source constraint
      Attribute clockSource = list.getAttribute(ATTR_STM1CLOCKSOURCE);
      if (clockSource != null) {
        AxxEnum clockSourceEnum = (AxxEnum) clockSource.getValue();
        AxxEnumConstraint clockSourceConstraint =
          (AxxEnumConstraint) clockSourceEnum.getConstraint();
        if (clockSourceConstraint != null) {
          int clockFromNetworkSync = 3;
          int rxClock = 1;
          int clockSourceValue = clockSourceEnum.value();

          clockSourceConstraint.removeValue(clockFromNetworkSync);
          // Fall back to "Clock from Rx" when network sync was selected
          if (clockSourceValue == clockFromNetworkSync)
            clockSourceValue = rxClock;

          AttributeValueChangeEvent changeEvent =
            new AttributeValueChangeEvent(sourceContext,
                                          ATTR_STM1CLOCKSOURCE, null,
                                          new AxxEnum(clockSourceValue,
                                                      clockSourceConstraint));
          changeEvent.setUserData(userData);
          firePropertyChange(changeEvent);
        }
      }
    }
  }

}

/*
 * Enables or disables the RAUIndex attribute from its own value and the protection setting of the
 * terminal above the owning MMU, then hides or shows other attributes by node type. Every path
 * returns null; the rule acts only through these side effects.
 */
package com.ericsson.mlcraft.im.app.rl.common.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.MLNE;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class RauIndexRule extends EnhancedAbstractDefaultRule {

  private static final String RELATED_TASKS = "RAURestart";

  private static final int NOT_AVAILABLE = 0;

  public RauIndexRule() {
    super("RAUIndex", "OperStatus");
  }

  @Override
  public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {
    if (list.getAttribute("RAUIndex") == null || list.getAttribute("RAUIndex").getValue() == null) {
      // Without a RAUIndex value, nothing is enabled, disabled, hidden or shown.
      return null;
    }

    AxxEnum rauIndex = (AxxEnum) list.getAttribute("RAUIndex").getValue();

    // If no MMU ancestor is found within the given depth of 2, RAUIndex keeps its current state.
    MOID mmuMoid = RelationSearchUtil.getParent((MOID) sourceContext, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU", 2);
    if (mmuMoid != null) {
      MOID terminal = RelationSearchUtil.getTerminal(mmuMoid);
      AxxEnum isProtected = null;
      if (terminal != null) {
        try {
          // Carrier MMUs take the setting from RltMode, others from Protection.
          if (RelationSearchUtil.isCarrierMMU(mmuMoid)) {
            isProtected = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(terminal, "RltMode");
          } else {
            isProtected = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(terminal, "Protection");
          }
        } catch (Exception e) {
          // A failed read is logged and treated like a missing setting, so isProtected stays null.
          Logger.getLogger().warn(e);
        }
      }

      // For example, a setting of 2 with index 3 enables RAUIndex, while index 0 or any other
      // setting disables it.
      if ((isProtected == null || isProtected.value() == 2) && rauIndex.value() != NOT_AVAILABLE) {
        enableAttributes(sourceContext, "RAUIndex");
      } else {
        disableAttributes(sourceContext, "RAUIndex");
      }
    }

    if (MLNEUtil.isType(MLNE.NodeType.CN_R0)) {
      hideAttributes(sourceContext, "AdminStatus");
      hideAttributes(sourceContext, "Notifications");
    }

    if (MLNEUtil.isType(MLNE.NodeType.CN_R2) || MLNEUtil.isLeafNode()) {
      showAttributes(sourceContext, RELATED_TASKS);
    }

    return null;
  }
}

package com.ericsson.mlcraft.common.session.connectionlost;

import com.ericsson.mlcraft.IMC;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;

/**
 * Static accessors for the expected-restart reason and type. Both are stored as attributes on the
 * MOID that Env holds under "EQUIPMENT.MOID".
 */
public final class ConnectionLostHelper implements IMC {

  // To store restartReason in correct context
  public static final String RESTART_REASON_CONST = "EXPECTED_RESTART_REASON";
  public static final String RESTART_TYPE_CONST = "EXPECTED_RESTART_TYPE";

  // NOTE: Use the two reason types in the following when you handle the expected Disconnection.
  // 1. Set up restartType before performing the restart action. 
  //      ConnectionLostHelper.setRestartType(RESTARTTYPE_REMAINCFG)
  // 2. Then set up restartReason right after clicking on the GUI of the restart action.
  //      ConnectionLostHelper.setRestartReason(RESTARTREASON_WARM_RESTART).

  // action introduces restart
  public static final int RESTARTREASON_DEFAULT_UNEXPECTED_DISCONNECT = 0;
  public static final int RESTARTREASON_WARM_RESTART  = 1;
  public static final int RESTARTREASON_COLD_RESTART  = 2;
  public static final int RESTARTREASON_SOFTWARE_UPGRADE = 3;
  public static final int RESTARTREASON_LICENSE_INSTALLATION = 4;
  public static final int RESTARTREASON_FACTORY_SETTING = 5;
  public static final int RESTARTREASON_EMERGENCY_FALLBACK = 6;
    
  // action of restart is done internally by network element to apply some settings on NE or interfaces. 
  public static final int RESTARTREASON_NPU_COLDRESTART = 7;
  public static final int RESTARTREASON_CLOCK_SETTINGS = 8;
  public static final int RESTARTREASON_UNLOCKED_LICENSE = 9;
  public static final int RESTARTREASON_PRIVACY_PROTOCOL = 10;
  public static final int RESTARTREASON_RESTORE_CONFIGURATION = 11;
  public static final int RESTARTREASON_INSTALLATION_MODE_EXIT = 12;
  public static final int RESTARTREASON_TELECOM_STANDARD = 13;

  // type of restart which will helps the GUI in a correct context.
  public static final int RESTARTTYPE_REMAINCFG = 1;
  public static final int RESTARTTYPE_LOSTCFG = 2;
  // on restarting, the configuration remains but auto-connect is not configured on the NE.
  public static final int RESTARTTYPE_REMAINCFG_NOTAUTOCONNECT = 3;

  /**
   * Looked up on every call, so each get or set uses whatever MOID Env holds at that moment.
   */
  private static MOID getNE() {
    return (MOID)Env.getInstance().getObject("EQUIPMENT.MOID");
  }

  private static AxxEnum createEnum(int val, String constId) {
    return new AxxEnum(val, constId);
  }

  /**
   * The handler treats a null result the same as reason 0.
   */
  public static AxxEnum getRestartReason() {
    return (AxxEnum) getAttribute(getNE(), "RestartReason");
  }

  public static void setRestartReason(int val) {
    setAttribute(getNE(), "RestartReason", createEnum(val, RESTART_REASON_CONST));
  }

  public static void setRestartType(int val) {
    setAttribute(getNE(), "RestartType", createEnum(val, RESTART_TYPE_CONST));
  }

  /**
   * The reason is written before the type. If writing the reason throws, the type keeps its
   * previous value.
   */
  public static void setRestartReasonAndType(int reason, int type) {
    setRestartReason(reason);
    setRestartType(type);
  }

  public static AxxEnum getRestartType() {
    return (AxxEnum) getAttribute(getNE(), "RestartType");
  }

  /**
   * Back to the unexpected-disconnect state: reason 0 and type 1. With reason 0 the handler leaves
   * the form unchanged.
   */
  public static void setDefaultConnectionLost() {
    setRestartReason(RESTARTREASON_DEFAULT_UNEXPECTED_DISCONNECT);
    setRestartType(RESTARTTYPE_REMAINCFG);
  }

  /**
   * Any exception from MgtUtil is wrapped in a RuntimeException, so callers need no throws clause.
   */
  private static Object getAttribute(final MOID moid, final String attributeName) {
    try {
      return MgtUtil.getInstance().getAttribute(moid, attributeName);
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
  }

  /**
   * Same wrapping as getAttribute, so a failed write reaches the caller unchecked.
   */
  private static void setAttribute(final MOID moid, final String attributeName, Object attributeValue) {
    try {
      MgtUtil.getInstance().setAttribute(moid, attributeName, attributeValue);
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
  }

}

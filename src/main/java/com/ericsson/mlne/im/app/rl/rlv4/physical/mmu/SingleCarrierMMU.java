/*
 * Abstract base for single-carrier MMUs that answers restore-capability and loop-type queries from
 * management-server attributes. Restore checks read RAU OperStatus through the management server,
 * with RAU MOIDs resolved by RLMoidHelper from the near-end or far-end radio link terminal. On the
 * far end, the terminal's Protection attribute decides whether two RAUs or one must be up. The
 * loop-type getters pick a LOOPS_MODULE_TYPE code from the caller's authorization, the MMU's own
 * OperStatus, TDM support and, in the equipment variant, the equipment state. Unit protection is
 * always reported as false.
 */
package com.ericsson.mlne.im.app.rl.rlv4.physical.mmu;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.im.app.rl.common.RLMoidHelper;
import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;
import com.ericsson.mlne.AC;
import com.ericsson.mlne.im.app.rl.rlv4.logical.tdm.TdmConfigUtil;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

public abstract class SingleCarrierMMU extends CarrierMMU implements AC, IMC, IAttributeGroupProvider {

  private static final long serialVersionUID = 7841253533280727664L;
  
  /**
   * Chosen by isAuthorized(): authorized callers map to CONTROL (0), all others to VIEW (1).
   */
  protected static final int VIEW_USER_FEATURE_VIEW = 1;
  protected static final int VIEW_USER_FEATURE_CONTROL = 0;

  public SingleCarrierMMU(MBeanInfo info) {
    super(info);
  }

  @Override
  protected Boolean isUnitProtected() {
    return false;
  }

  @Override
  public boolean getIsNearEndTermCanRestore() {
    boolean rauOperStatus = false;
    // The third argument is the negation of isLowMmu(), so which RAU is checked depends on that
    // flag; the result is true only when OperStatus reads 1, and a failed read is logged and
    // leaves false.
    MOID rau = RLMoidHelper.getRAUMoid(getRadio_Link_Terminal_Near_End().getMoid(), false, !isLowMmu());
    try {
      AxxEnum rauStatus = (AxxEnum) context.getManagementServer().getAttribute(rau, "OperStatus");
      rauOperStatus= rauStatus.value()==1;
    } catch (MBeanException e) {
      log.error(e);
    } catch (OperationException e) {
      log.error(e);
    }
    return rauOperStatus;
  }

  @Override
  public boolean getIsFarEndTermCanRestore() {
    boolean isProtected = false;
    // The value-0 default means a failed Protection read falls through to the unprotected
    // single-RAU branch below.
    AxxEnum protection = new AxxEnum(0, "BOOLEAN");
    try {
      protection = (AxxEnum) context.getManagementServer()
          .getAttribute(getRadio_Link_Terminal_Far_End().getMoid(), "Protection");
    } catch (OperationException e) {
      log.error(e);
      
    } catch (MBeanException e) {
      log.error(e);
    }

    // Only Protection values 3, 4 or 6 select the two-RAU check; any other value is treated as
    // unprotected.
    if((protection.value()==3) || (protection.value()==4) || (protection.value()==6)) {
      isProtected=Boolean.TRUE;
    }
    else {
      isProtected=Boolean.FALSE;
    }
    
    if(isProtected)
    {
      // Both RAUs must report OperStatus 1, e.g. rau1=1 and rau2=2 gives false; an exception on
      // either read counts as false and is not logged.
      boolean rau1OperStatus=false;
      boolean rau2OperStatus=false;
      MOID rau1 = RLMoidHelper.getRAUMoid(getRadio_Link_Terminal_Far_End().getMoid(),true, false);
      MOID rau2 = RLMoidHelper.getRAUMoid(getRadio_Link_Terminal_Far_End().getMoid(),true, true);
      try {
        AxxEnum rau1Status = (AxxEnum) context.getManagementServer().getAttribute(rau1, "OperStatus");
        rau1OperStatus= rau1Status.value()==1;
      }catch (Exception e) {
        rau1OperStatus= false;
      }
      try {
        AxxEnum rau2Status = (AxxEnum) context.getManagementServer().getAttribute(rau2, "OperStatus");
        rau2OperStatus= rau2Status.value()==1; 
      }catch (Exception e) {
        rau2OperStatus=false;
      }
      return rau1OperStatus && rau2OperStatus;
    }
    else
    {
      boolean rauOperStatus=false;
      // The unprotected far end checks one RAU, chosen by the negated isLowMmu() flag as on the
      // near end.
      MOID rau = RLMoidHelper.getRAUMoid(getRadio_Link_Terminal_Far_End().getMoid(), true,!isLowMmu());
      try {
        AxxEnum rauStatus = (AxxEnum) context.getManagementServer().getAttribute(rau, "OperStatus");
        rauOperStatus= rauStatus.value()==1;
      } catch (MBeanException e) {
        log.error(e);
      } catch (OperationException e) {
        log.error(e);
      }
      return rauOperStatus;
    }
  }

  public AxxEnum getLoopsLowSlotMmuTypeEqp() {
    return getEqpLoopsMmuType(false);
  }

  public AxxEnum getLoopsHighSlotMmuTypeEqp() {
    return getEqpLoopsMmuType(true);
  }

  public AxxEnum getEqpLoopsMmuType(boolean isEqpHighSlotMmu) {
    String eqpMMUState = getEqpMMUState();

    // A substring match, so any state text containing "active" sets this flag.
    final boolean mmuEqpActive = eqpMMUState.contains("active");

    final int viewUserFeature;
    if(isAuthorized()) viewUserFeature=VIEW_USER_FEATURE_CONTROL;
    else viewUserFeature=VIEW_USER_FEATURE_VIEW;

    /*special condition for launching loops from nodes related to fakeFarEnd eqp*/
    if(moid.getObjectId().toString().startsWith("MMU Fake Far End:")) {
      // Object ids with the fake-far-end prefix return 37 for view users or 36 for control users
      // before OperStatus is read.
      return ((viewUserFeature == VIEW_USER_FEATURE_VIEW) ? new AxxEnum(37, "LOOPS_MODULE_TYPE"): new AxxEnum(36, "LOOPS_MODULE_TYPE"));
    }
    
    // OperStatus 1 enables loops; it only affects control users, because view users are decided by
    // the equipment state alone.
    AxxEnum oper = (AxxEnum)getAttribute("OperStatus");
    boolean loopsEnabled = oper.value()==1;
    AxxEnum ret = null;
    // Worked cases: a view user gets 34 when active and 45 otherwise; for a control user with
    // loops enabled, no TDM support and an active state the result is 35, with TDM support and an
    // inactive state it is 42; with loops disabled and an inactive state it is 43.
    if(viewUserFeature==VIEW_USER_FEATURE_VIEW) {
      if (mmuEqpActive) {
        ret = new AxxEnum(34, "LOOPS_MODULE_TYPE");
      } else {
        ret = new AxxEnum(45, "LOOPS_MODULE_TYPE");
      }
    } else {
      if(loopsEnabled) {
        if (!TdmConfigUtil.getInstance().isTdmSupport(moid)) {
          if (mmuEqpActive) {
            ret = new AxxEnum(35, "LOOPS_MODULE_TYPE");
          } else {
            ret = new AxxEnum(44, "LOOPS_MODULE_TYPE");
          }
        } else if (mmuEqpActive) {
          ret = new AxxEnum(32, "LOOPS_MODULE_TYPE");
        } else {
          ret = new AxxEnum(42, "LOOPS_MODULE_TYPE");
        }
      } else {
        if (mmuEqpActive) {
          ret = new AxxEnum(33, "LOOPS_MODULE_TYPE");
        } else {
          ret = new AxxEnum(43, "LOOPS_MODULE_TYPE");
        }
      }
    }
    return ret;
  }

  @Override
  public AxxEnum getLoopsMmuType() {
    final int viewUserFeature;
    if(isAuthorized()) viewUserFeature=VIEW_USER_FEATURE_CONTROL;
    else viewUserFeature=VIEW_USER_FEATURE_VIEW;
    
    if(moid.getObjectId().toString().startsWith("MMU Fake Far End:")) {
      return ((viewUserFeature == VIEW_USER_FEATURE_VIEW) ? new AxxEnum(37, "LOOPS_MODULE_TYPE"): new AxxEnum(36, "LOOPS_MODULE_TYPE"));
    }
    
    AxxEnum oper = (AxxEnum)getAttribute("OperStatus");
    boolean loopsEnabled = oper.value()==1;
    AxxEnum ret = null;
    if(viewUserFeature==VIEW_USER_FEATURE_VIEW) {
      ret = new AxxEnum(34, "LOOPS_MODULE_TYPE");
    } else {
      if(loopsEnabled) {
        if(!TdmConfigUtil.getInstance().isTdmSupport(moid)) {
          ret = new AxxEnum(35, "LOOPS_MODULE_TYPE");
        } else {
          ret = new AxxEnum(32, "LOOPS_MODULE_TYPE");
        } 
      } else {           
        ret = new AxxEnum(33, "LOOPS_MODULE_TYPE");
      }
    }
    
    return ret;
  }
}

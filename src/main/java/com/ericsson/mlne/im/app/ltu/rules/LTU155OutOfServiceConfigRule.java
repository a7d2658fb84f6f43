/*
 * Sets which out-of-service markers appear on a form, based on the admin status of the enclosing
 * LTU 155 module and of the object itself. evaluate returns early for a "view_user" login, then
 * reads the parent module's AdminStatus. A module status of 2 overrides the object's own pending
 * status, and the Id field is disabled in that case.
 */
package com.ericsson.mlne.im.app.ltu.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class LTU155OutOfServiceConfigRule extends EnhancedAbstractDefaultRule
implements IMC {

  private static Logger log = Logger.getLogger();

  private static final String id = "Id";

  public AttributeList evaluate(Object sourceContext, AttributeList list,
                                IContextProvider callback, Object userData) {

    MOID moid = (MOID) sourceContext;
    MgtUtil mgtUtil = MgtUtil.getInstance();
    MOID neMoid = mgtUtil.getNe(moid);
    // Defaults stay in force when reads fail: status 0 treats the module as in service, and an
    // empty user type passes the view_user check.
    Integer moduleAdminStatus = 0;
    String userType = "";
    try {
      userType = mgtUtil.getAttribute(neMoid, "UserName").toString();
    }
    catch (Exception e) {
      log.error(e);
    }
    if (userType.toString().equals("view_user"))
      return null;

    MOID parent = transferMOID(moid);
    try {
      moduleAdminStatus =
        ((AxxEnum) mgtUtil.getAttribute(parent, "AdminStatus")).value();
    }
    catch (Exception e) {
      log.error(e);
    }

    if (moduleAdminStatus == 2) {
      showAttributes(sourceContext, "LTUOutofService");
      hideAttributes(sourceContext, "AdminStatusDown");
      disableAttributes(sourceContext, id);
      return null;
    }
    // For a module in service, the object's own pending status of 2 disables PmViewStatus and
    // shows the AdminStatusDown marker; any other status reverses both.
    if (((AxxEnum) list.getAttribute("AdminStatus").getValue()).value() == 2) {

      disableAttributes(sourceContext, "PmViewStatus");
      showAttributes(sourceContext, "AdminStatusDown");
    }
    else {
      enableAttributes(sourceContext, "PmViewStatus");
      hideAttributes(sourceContext, "AdminStatusDown");
    }

    return null;
  }

  @Override
  public String getDestinationAttributeName() {
    return "STS_1_NOT_FIRST";
  }

  @Override
  public String[] getSourceAttributeNames() {
    return new String[] { "AdminStatus" };
  }

  /**
   * Looks for an LTU_155 parent with the helper's default search, then for an LTU2_155 parent up
   * to 6 levels up. Returns null when neither is found.
   */
  private MOID transferMOID(MOID moid) {
    MOID parentMoid =
      RelationSearchUtil.getParent(moid,
                                   "com.ericsson.mlne.im.app.ltu.physical.LTU_155");
    if (parentMoid == null)
      parentMoid =
        RelationSearchUtil.getParent(moid, "com.ericsson.mlne.im.app.ltu.physical.LTU2_155",
                                     6);

    return parentMoid;
  }

}

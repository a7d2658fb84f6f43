/*
 * Validates a switch port's user priority group table before saving. The UserPriority cells are
 * joined into one comma list, checked against a number-or-range pattern, and parsed by
 * UserPriorityGroupTable.parse. The port's TrustedPort setting is then read from the
 * SwitchPortUserPriorityConfigTable of the first SwitchPortConfigureQoS bean, and it chooses the
 * highest allowed priority. The priorities must be free of duplicates, lie within 0 and that
 * limit, and cover the whole range before the base FormSaveCallback validation runs.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.common.license.FormSaveCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxString;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.TableRef;

public class SwitchPortBandwidthProfileCallback extends FormSaveCallback {
  private static final String DELIMITER = ",";
  private static final Integer UPPER_LIMIT_CTAG_PCP_AND_MPLS = 7;
  private static final Integer UPPER_LIMIT_DSCP_IPV4_AND_DSCP_IPV6 = 63;
  /**
   * Accepts one or more comma-separated items, each a number or a hyphenated range: "1", "1,2,3",
   * "1-3" and "1,3-5" match, while an empty string, "1," or "1,,2" do not.
   */
  private static final String PRIO_EXP_REG = "(\\d+(\\-\\d+)?,)*(\\d+(\\-\\d+)?)";

  /**
   * Index 0 is null and serves as validateContinuity's success result; entries 1 and 2 wrap the
   * limit, entries 3 and 4 wrap a priority list, and entry 5 is followed by the limit.
   */
  private static final String[] errMessages = { null,"All possible User Priority values (0-", ") must be assigned to a group",
      "User Priority ", " assigned to more than one group", "User Priority must be from 0 to ","The valid format for User Prioriyt should be like  \"1\" or \"1,2,3\" or \"1-3\" or \"1,3-5\"" };

  @Override
  public boolean validate(final ApplicationContext appContext, final MoAttributeList list[]) {
    // The selected port number is the numeric object id of the edited bean.
    final Integer selectedPortId = Integer.parseInt(list[0].getMOID().getObjectId().getId());
    final AxxMBTableModel prioTable = (AxxMBTableModel) list[0].getAttribute("com.ericsson.mlne.im.fa.ethernet_bridge.UserPriorityGroupTable".substring("com.ericsson.mlne.im.fa.ethernet_bridge.UserPriorityGroupTable".lastIndexOf('.') + 1)).getValue();
    final Map<?, ?>[] rows = prioTable.getRows();

    final StringBuilder prios = new StringBuilder();
    for (int i = 0; i < rows.length; i++) {
      final Map<?, ?> subRow = rows[i];
      final String userPrio = (String) ((AxxString) subRow.get("UserPriority")).getValue();

      // Blank cells are skipped so they add no empty items between commas.
      if (userPrio == null || userPrio.trim().length() == 0) {
        continue;
      } else {
        prios.append(userPrio + DELIMITER);
      }
    }

    // Drops the single trailing delimiter; cells "0-3" and "4-7" join to "0-3,4-7".
    final String string = prios.length() > 0 && prios.substring(prios.length() - 1).equals(DELIMITER) ? prios.substring(0, prios.length() - 1) : prios.toString();
    if (!validateFormat(string)) {
      appContext.showErrorDialog(errMessages[6]);
      return false;
    }
    final Set<Integer> res = UserPriorityGroupTable.parse(string, true);

    final MOID searchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortConfigureQoS", "*:*", list[0].getMOID().getResourceId());
    final MOIDList switches = MgtUtil.getInstance().getMgtService().queryMBeans(searchMoid);

    TableRef tableRef;

    // Stays -1 if the lookup throws or no row matches the port, and then no range check is made
    // below.
    Integer trustedPort = -1;
    try {
      // The attribute name is the text after the last dot, "SwitchPortUserPriorityConfigTable";
      // only the first SwitchPortConfigureQoS bean found is consulted.
      tableRef = (TableRef) MgtUtil.getInstance().getMgtService().getAttribute(switches.get(0), "com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortUserPriorityConfigTable".substring("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortUserPriorityConfigTable".lastIndexOf('.') + 1));
      final AxxMBTableMBean prioConfigTable = (AxxMBTableMBean) MBeanProxy.createInstance(tableRef.getMoid(), MgtUtil.getInstance().getMgtService());
      final AxxIterator<?> it = prioConfigTable.getRowIterator(new String[] { "PortID", "TrustedPort" });

      while (it.hasNext()) {
        final MoAttributeList l = (MoAttributeList) it.next();
        final Integer portId = (Integer) l.getAttribute("PortID").getValue();
        if (selectedPortId.compareTo(portId) == 0) {
          trustedPort = (Integer) ((AxxEnum) l.getAttribute("TrustedPort").getValue()).getValue();
          break;
        }
      }
      
    } catch (final OperationException e1) {
      e1.printStackTrace();
    } catch (final MBeanException e1) {
      e1.printStackTrace();
    } catch (final ClassNotFoundException e) {
    	Logger.getLogger().warn(e);
    }

    // A null or empty parse result rejects the save without showing any dialog.
    if (res == null || res.size() == 0) {
      return false;
    } else {
      // compare user priority validity according to trustedPort
      // 3:ctagPcp 6:mpls 5:itagPcp - 7
      // 2:dscpIpv4 4:dscpIpv6 - 63
      // the result is continuous
      String errMessage = null;
      if ((trustedPort.compareTo(new Integer(3)) == 0) || (trustedPort.compareTo(new Integer(6)) == 0) || (trustedPort.compareTo(new Integer(5)) == 0)) {
        errMessage = validateContinuity(res, UPPER_LIMIT_CTAG_PCP_AND_MPLS);
      } else if ((trustedPort.compareTo(new Integer(2)) == 0) || (trustedPort.compareTo(new Integer(4)) == 0)) {
        errMessage = validateContinuity(res, UPPER_LIMIT_DSCP_IPV4_AND_DSCP_IPV6);
      }

      // Trusted-port values outside 2 to 6, including -1, leave errMessage null and pass on to the
      // base validation.
      if (errMessage != null) {
        appContext.showErrorDialog(errMessage);
        return false;
      }

      if (!super.validate(appContext, list)) {
        return (false);
      }

      return (true);
    }
  }


  private static boolean validateFormat(final String ori) {
    final Pattern p = Pattern.compile(PRIO_EXP_REG);
    final Matcher m = p.matcher(ori);
    return m.matches();
  }

  /**
   * Returns null when the set passes, otherwise the message text. A HashSet is treated as the
   * duplicate report. For any other set, the first and last elements are read as its lowest and
   * highest values, which relies on its iteration order.
   */
  private static String validateContinuity(final Set<Integer> prios, final Integer upperLimit) {
    if (prios instanceof HashSet<?>) {
      return errMessages[3] + UserPriorityGroupTable.translate(new ArrayList<Integer>(prios)) + errMessages[4];
    }
    final Integer[] arr = prios.toArray(new Integer[0]);
    if (!(arr[arr.length - 1].intValue() <= upperLimit.intValue() && arr[0].intValue() >= 0 && arr[arr.length - 1].intValue() >= 0)) {
      return errMessages[5] + upperLimit;
    }

    // With every value between 0 and the limit, the count must be limit plus one: for limit 7,
    // {0..7} has eight members and passes, while {0,1,2} fails.
    if (arr.length - 1 != upperLimit.intValue()) {
      return errMessages[1] + upperLimit + errMessages[2];
    }

    return errMessages[0];
  }

}

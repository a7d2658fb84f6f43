/*
 * Validates changes to the StaticUnicastForwardingTable before they are applied, and stops at the
 * first failed row with an error dialog and a false result. For each attribute list carrying the
 * table model, added rows and then edited rows are checked. Every row must name exactly one egress
 * port. Added rows must also name a port that is a member of the row's VLAN, which is read from
 * the CurrentVLANs table. A port whose PortRole value is 1 is rejected when its source-address
 * whitelist is not 0. A failure reading the switch port also rejects the row.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlne.im.fa.ethernet.PortUtil;

import java.util.Iterator;
import java.util.Map;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxBitInteger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.TableRef;

public class StaticUnicastCallback extends StaticFilteringCallback {
   private static MgtUtil mgtUtil = MgtUtil.getInstance();
   private static TranslationManager tm = TranslationManager.getInstance();
   private static Logger log = Logger.getLogger();
   /**
    * Prefix of a SwitchPortsConfigAndStatus instance id; the id is this prefix, a colon and the
    * port number.
    */
   private static final String SWITCHPORTSCONFIGANDSTATUS_ETHERNETSWITCHPORT = "SwitchPortsConfigAndStatus.EthernetSwitchPort";

   public StaticUnicastCallback() {
      super("StaticUnicastForwardingTable");
   }

   @Override
   public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
      // The base class checks run first, and their failure ends validation without any table
      // checks.
      if (!super.validate(appContext, list)) {
         return false;
      }
      for (MoAttributeList mal : list) {
         if (mal.getAttribute("StaticUnicastForwardingTable") != null) {
            AxxMBTableModel model = (AxxMBTableModel) mal.getAttribute("StaticUnicastForwardingTable").getValue();
            if (model != null) {
               // Each row is a map key holding column name to value, so the code reads the keys
               // and never uses the entry values.
               Map<?, ?> rows = model.getAddedRows();
               Iterator<?> itr = rows.entrySet().iterator();
               while (itr.hasNext()) {
                  Map.Entry<?, ?> pairs = (Map.Entry<?, ?>) itr.next();
                  AxxBitInteger allowedToGoTo = (AxxBitInteger) ((Map<?, ?>) pairs.getKey())
                        .get("AllowedToGoToEgressPort");
                  String allowedToGoToString = allowedToGoTo.toString();
                  // "-- none --" is how an empty port set prints, and a comma means more than one
                  // port, e.g. "1, 3". Both break the one-port rule.
                  if ("-- none --".equals(allowedToGoToString) || allowedToGoToString.indexOf(',') > 0) {
                     appContext.showErrorDialog(tm.getString("$ETHERNET.UNI_CAST_ONE_PORT_ONLY"));
                     return false;
                  }
                  Object vlanId = ((Map<?, ?>) pairs.getKey()).get("VlanId");
                  // A row without a VlanId is checked against VLAN 0.
                  long lanId = vlanId != null ? Long.parseLong(vlanId.toString()) : 0;
                  // The membership array has 8 entries per egress byte so it lines up bit for bit
                  // with the chosen ports. It is read from the resource of the first attribute
                  // list.
                  boolean[] constr = createConstr(lanId, allowedToGoTo.byteValue().length, list[0].getResourceId());
                  // Legal only when every chosen port is a member of the row's VLAN.
                  boolean legal = checkIfLegal(allowedToGoTo.byteValue(), constr);
                  if (!legal) {
                     // Builds the list of allowed ports for the message; bit n is port n, e.g. bits
                     // 1 and 3 give "1, 3".
                     String legalportstr = "";
                     for (int i = 0; i < constr.length; i++)
                        if (constr[i]) {
                           if (legalportstr.length() > 0)
                              legalportstr += ", ";
                           legalportstr += i;
                        }
                     Object[] errordata = { allowedToGoToString, vlanId, legalportstr };
                     appContext.showErrorDialog(tm.getFormattedString("$ETHERNET.UNI_CAST_PORT_NOT_SUPPORTED",
                           errordata));
                     return false;
                  }
                  // PortUtil turns the single chosen port into the number used in the switch port
                  // instance id.
                  MOID switchPortMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortsConfigAndStatus",
                        SWITCHPORTSCONFIGANDSTATUS_ETHERNETSWITCHPORT + ":"
                              + PortUtil.getPortNo(allowedToGoTo, allowedToGoToString), mal.getMOID().getResourceId());
                  try {
                     AxxEnum portRole = (AxxEnum) mgtUtil.getMgtService().getAttribute(switchPortMoid, "PortRole");
                     // Only ports whose PortRole enum value is 1 have their whitelist checked. Any
                     // other role passes this check.
                     if (portRole.value() == 1) {
                        AxxEnum macWhiteList = (AxxEnum) mgtUtil.getMgtService().getAttribute(switchPortMoid, "SourceAddressWhiteList");
                        if (macWhiteList.value() != 0) {
                           appContext.showErrorDialog(tm
                                 .getFormattedString(
                                       "$ETHERNET.UNI_CAST_PORT_HAS_MAC_WHITE_LIST",
                                       new Integer[] { new Integer(Integer.parseInt(allowedToGoToString)) }));
                           return false;
                        }
                     }
                  } catch (MBeanException e) {
                     log.error(e);
                     appContext.showErrorDialog(tm.getString("$ETHERNET.UNI_CAST_FAILED_TO_GET_SWITCH_PORT"));
                     return false;
                  } catch (OperationException e) {
                     log.error(e);
                     appContext.showErrorDialog(tm.getString("$ETHERNET.UNI_CAST_FAILED_TO_GET_SWITCH_PORT"));
                     return false;
                  }
               }
               // Edited rows repeat the one-port and whitelist checks but skip the VLAN membership
               // check that added rows get.
               rows = model.getEditedRows();
               Iterator<?> itr1 = rows.entrySet().iterator();
               while (itr1.hasNext()) {
                  Map.Entry<?, ?> pairs = (Map.Entry<?, ?>) itr1.next();
                  AxxBitInteger allowedToGoTo = (AxxBitInteger) ((Map<?, ?>) pairs.getKey())
                        .get("AllowedToGoToEgressPort");
                  String allowedToGoToString = allowedToGoTo.toString();
                  if (allowedToGoToString.equals("-- none --") || allowedToGoToString.indexOf(',') > 0) {
                     appContext.showErrorDialog(tm.getString("$ETHERNET.UNI_CAST_ONE_PORT_ONLY"));
                     return false;
                  }
                  MOID switchPortMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortsConfigAndStatus",
                        SWITCHPORTSCONFIGANDSTATUS_ETHERNETSWITCHPORT + ":"
                              + PortUtil.getPortNo(allowedToGoTo, allowedToGoToString), mal.getMOID().getResourceId());
                  try {
                     AxxEnum portRole = (AxxEnum) mgtUtil.getMgtService().getAttribute(switchPortMoid, "PortRole");
                     if (portRole.value() == 1) {
                        AxxEnum macWhiteList = (AxxEnum) mgtUtil.getMgtService().getAttribute(switchPortMoid, "SourceAddressWhiteList");
                        if (macWhiteList.value() != 0) {
                           appContext.showErrorDialog(tm
                                 .getFormattedString(
                                       "$ETHERNET.UNI_CAST_PORT_HAS_MAC_WHITE_LIST",
                                       new Integer[] { new Integer(Integer.parseInt(allowedToGoToString)) }));
                           return false;
                        }
                     }
                  } catch (MBeanException e) {
                     log.error(e);
                     appContext.showErrorDialog(tm.getString("$ETHERNET.UNI_CAST_FAILED_TO_GET_SWITCH_PORT"));
                     return false;
                  } catch (OperationException e) {
                     log.error(e);
                     appContext.showErrorDialog(tm.getString("$ETHERNET.UNI_CAST_FAILED_TO_GET_SWITCH_PORT"));
                     return false;
                  }
               }
            }
         }
      }
      return true;
   }

   /**
    * Returns an array where index n is true when port n belongs to the VLAN with the given id. It
    * scans every CurrentVLANs row on the given resource and ORs in the ListOfMemberPorts of each
    * row whose VlanId matches. If no row matches, the array stays all false, so every chosen port
    * then fails checkIfLegal.
    */
   private boolean[] createConstr(long vlanid, int allowedToGoToLenght, RID rid) {
      boolean[] constr = new boolean[allowedToGoToLenght * 8];

      final String VLANCONFIGANDSTATUS_BRIDGECONFIGANDSTATUS_ETHERNETSWITCH = "VlanConfigAndStatus.BridgeConfigAndStatus.EthernetSwitch";
      final String VLAN_TABLE = "CurrentVLANs";
      
      MOID currVlansMoid = new MOID(
            "com.ericsson.mlne.im.fa.ethernet_bridge.VlanConfigAndStatus",
            VLANCONFIGANDSTATUS_BRIDGECONFIGANDSTATUS_ETHERNETSWITCH, rid);
      
      try {
         TableRef forwardingTable = (TableRef) mgtUtil.getMgtService().getAttribute(
               currVlansMoid, VLAN_TABLE);
         
         AxxMBTableMBean entries = (AxxMBTableMBean) MBeanProxy.createInstance(
               forwardingTable.getMoid(), mgtUtil.getMgtService());
         String[] cols = { "ListOfMemberPorts", "VlanId" };
         
         AxxIterator<?> iter = entries.getRowIterator(cols);
         
         // Rows are fetched one at a time through the table proxy, and an empty batch is skipped.
         while (iter.hasNext()) {
            Object[] o = iter.next_n(1);
            if(o.length > 0) {
               MoAttributeList atts = (MoAttributeList) o[0];
               AxxInteger id = (AxxInteger) atts.getAttribute("VlanId").getValue();
               if(vlanid == id.value()) {
                  AxxBitInteger attr = (AxxBitInteger) atts.getAttribute("ListOfMemberPorts").getValue();
                  byte[] memberports = attr.byteValue();
                  // Bit j of byte i sets index i*8+j, e.g. member byte 0x05 marks ports 0 and 2.
                  for (int i = 0; i < memberports.length; i++) {
                     int mask = 128;
                     for (int j = 7; j >= 0 ; j--) {
                        if ((memberports[i] & mask) > 0) {
                           // With j starting at 7 and the mask at 128, the top bit of a byte maps
                           // to index i*8+7 and the lowest bit to i*8. The same
                           // mapping is used in checkIfLegal, so the two arrays line up.
                           constr[i * 8 + j] = true;
                        }
                        mask = mask >> 1;
                     }
                  }
               }
            }
         }
      } catch (MBeanException e) {
         log.error(e);
      } catch (OperationException e) {
         log.error(e);
      } catch (ClassNotFoundException e) {
         log.error(e);
      }
      return constr;
   }

   /**
    * Turns the egress bytes into bits with the same bit-to-index mapping as createConstr. Returns
    * false if any set bit is missing from the membership array. For example, with members {0, 2},
    * egress 0x04 (port 2) is legal and 0x02 (port 1) is not. Unset bits are never checked.
    */
   private boolean checkIfLegal(byte[] allowedToGoTo, boolean[] constr) {
      boolean legal = true;
      boolean[] bits = new boolean[allowedToGoTo.length * 8];
      for (int i = 0; i < allowedToGoTo.length; i++) {
         int mask = 128;
         for (int j = 7; j >= 0 ; j--) {
            if ((allowedToGoTo[i] & mask) > 0) {
               bits[i * 8 + j] = true;
            }
            mask = mask >> 1;
         }
      }
      // The loop runs to the end without breaking, but one mismatch is enough to make the result
      // false.
      for (int i = 0; i < constr.length; i++) {
         if (bits[i] && (constr[i] != bits[i])) {
            legal = false;
         }
      }
      return legal;
   }
}

/*
 * Validates edits to a static filtering table before the form is saved, for each attribute list
 * that carries the configured table attribute. For each such list it reads the VLAN ids that
 * currently exist on the same resource, then walks the table model. Unchanged rows feed a set of
 * existing VLAN/MAC keys. Added rows are checked against the VLAN filter from getVlanFilter, those
 * existing keys, the current VLAN ids, an empty MAC and each other. The first failed check shows a
 * localized error dialog and returns false; the inherited validation runs only when every list
 * passes.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.common.license.FormSaveCallback;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.im.common.MacAddress;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.TableRef;

public class StaticFilteringCallback extends FormSaveCallback {
    private static final Logger log = Logger.getLogger();
    private static final String MAC_ADDRESS = "MacAddress";
    private static final String VLANCONFIGANDSTATUS_BRIDGECONFIGANDSTATUS_ETHERNETSWITCH = "VlanConfigAndStatus.BridgeConfigAndStatus.EthernetSwitch";
    private static final String CURRENT_VLANS = "CurrentVLANs";
    /**
     * Name of the table attribute to validate; subclasses pass it in, for example the multicast
     * forwarding table.
     */
    private String              staticFilteringTable;
    private static final String VLAN_ID = "VlanId";
    
    public StaticFilteringCallback(String staticFilteringTable) {
        this.staticFilteringTable = staticFilteringTable;
    }   
    @SuppressWarnings("unchecked")
    @Override
    public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
        MgtUtil mgtUtil = MgtUtil.getInstance();

        for (MoAttributeList mal : list) {
            // Lists without the table attribute are skipped, so no VLAN lookup is made for them.
            if (mal.getAttribute(staticFilteringTable) == null) {               
                continue;
            }
             // Ids of the VLANs that exist on the device, stored as Long so that added rows can be
             // checked for membership later.
             HashSet<Long> currVlanIds = new HashSet<Long>();
             MOID currVlansMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.VlanConfigAndStatus", VLANCONFIGANDSTATUS_BRIDGECONFIGANDSTATUS_ETHERNETSWITCH, mal.getMOID()
                    .getResourceId());

            TableRef currVlans;
            try {
                currVlans = (TableRef) mgtUtil.getMgtService().getAttribute(currVlansMoid, CURRENT_VLANS);

                // The CurrentVLANs attribute is only a table reference, so a proxy on its MOID is
                // needed to iterate the rows.
                AxxMBTableMBean entries = (AxxMBTableMBean) MBeanProxy.createInstance(currVlans.getMoid(), mgtUtil.getMgtService());
                String[] cols = { VLAN_ID };
                AxxIterator<?> iter = entries.getRowIterator(cols);
                while (iter.hasNext()) {
                    // Rows are fetched one at a time, each as an attribute list holding only the
                    // VlanId column.
                    Object[] o = iter.next_n(1);
                    if (o.length > 0) {
                        MoAttributeList atts = (MoAttributeList) o[0];                      
                        Attribute attr = atts.getAttribute(VLAN_ID);                        
                        currVlanIds.add(((AxxInteger) attr.getValue()).longValue());
                    }
                }

            } catch (MBeanException e) {
                // Any failure to read the VLANs shows the same dialog and rejects the whole save;
                // the three catch blocks differ only in exception type.
                log.error(e);
                TranslationManager tm = TranslationManager.getInstance();
                appContext.showErrorDialog(tm.getString("$ETHERNET.UNI_CAST_FAILED_TO_GET_VLANIDS"));
                return false;

            } catch (OperationException e) {
                log.error(e);
                TranslationManager tm = TranslationManager.getInstance();
                appContext.showErrorDialog(tm.getString("$ETHERNET.UNI_CAST_FAILED_TO_GET_VLANIDS"));
                return false;
            } catch (ClassNotFoundException e) {
                log.error(e);
                TranslationManager tm = TranslationManager.getInstance();
                appContext.showErrorDialog(tm.getString("$ETHERNET.UNI_CAST_FAILED_TO_GET_VLANIDS"));
                return false;

            }

            
            AxxMBTableModel model = (AxxMBTableModel) mal.getAttribute(staticFilteringTable).getValue();
            // Holds the keys of rows that were not added, in lowercase "vlan,mac" form. It is
            // filled while getRows is walked, so at any point it holds only the unchanged rows
            // already passed.
            HashSet<String> vlanIdMacAddressOld = new HashSet<String>();
            // Keys of added rows, used to reject the same VLAN/MAC pair being added twice.
            HashSet<String> vlanIdMacAddressNew = new HashSet<String>();
           
            for (Map<?, ?> row : model.getRows()) {
                  if (model.isRowAdded(row)) {                  
                    // Each time an added row is met, all added rows in the model are checked
                    // again, not just the current one.
                    Map<?, ?> addedRows = model.getAddedRows();
                    Iterator<?> itr = addedRows.entrySet().iterator();

                    while (itr.hasNext()) {
                        Map.Entry pairs = (Map.Entry) itr.next();
                        Long vlanId = null;
                        Object vlanObj = ((Map<?, ?>) pairs.getKey()).get(VLAN_ID);
                        // The VLAN id may arrive as a Long or an Integer. It is turned into a Long
                        // because a HashSet<Long> never matches an Integer key.
                        if (vlanObj instanceof Long) {
                            vlanId = (Long) ((Map<?, ?>) pairs.getKey()).get(VLAN_ID);
                        } else {
                            vlanId = new Long(((Integer) ((Map<?, ?>) pairs.getKey()).get(VLAN_ID)).intValue());
                        }
                                             
                        // An empty filter means no restriction; with filter 20, an added row on
                        // VLAN 30 is rejected.
                        String vlanFilterId = getVlanFilter(list);
                        if (!vlanFilterId.equals("") && !vlanId.toString().equals(vlanFilterId)){                            
                            TranslationManager tm = TranslationManager.getInstance();
                            Object[] params = { vlanId, vlanFilterId };                           
                            appContext.showErrorDialog(tm.getFormattedString("$ETHERNET.UNI_CAST_WRONG_VLAN_ID_FILTER", params));
                            return false;
                        }
                        
                        MacAddress macAddress = (MacAddress) ((Map<?, ?>) pairs.getKey()).get(MAC_ADDRESS);
                        
                        // Uses the same key format as the unchanged-row keys: VLAN 10 gives "10,"
                        // followed by the MAC text.
                        String vlanIdMac = new String(Long.toString(vlanId.longValue()) + "," + macAddress.toString());
                        
                        if (vlanIdMacAddressOld.contains(vlanIdMac.toLowerCase())) {
                            TranslationManager tm = TranslationManager.getInstance();
                            Object[] params = { vlanId, macAddress };
                            appContext.showErrorDialog(tm.getFormattedString("$ETHERNET.UNI_CAST_VLAN_ID_MAC_ALREADY_EXIST", params));
                            return false;
                        }

                        // An added entry may only use a VLAN that currently exists on the device.
                        if (!currVlanIds.contains(vlanId)) {
                            TranslationManager tm = TranslationManager.getInstance();
                            Object[] params = { vlanId };
                            appContext.showErrorDialog(tm.getFormattedString("$ETHERNET.UNI_CAST_VLAN_ID_MUST_EXIST",params));
                            return false;
                        }
                     
                        if (macAddress.toString().equals("")) {
                            TranslationManager tm = TranslationManager.getInstance();
                            Object[] params = { vlanId };
							appContext.showErrorDialog(tm.getFormattedString("$ETHERNET.UNI_CAST_WRONG_MAC_ADDRESS",params));
                            return false;
                        }                       

                    }
                    // Built from the row's own values by string concatenation, so an Integer or a
                    // Long VLAN id gives the same digits.
                    String vlanIdMac = new String(row.get(VLAN_ID) + "," + row.get(MAC_ADDRESS));
                    // HashSet.add returns false when the key is already present, which marks a
                    // duplicate among the added rows.
                    if (!vlanIdMacAddressNew.add(vlanIdMac.toLowerCase())) {                     
                      TranslationManager tm = TranslationManager.getInstance();
                      Object[] params = { row.get(VLAN_ID), row.get(MAC_ADDRESS) };
                      appContext.showErrorDialog(tm.getFormattedString("$ETHERNET.UNI_CAST_VLAN_ID_MAC_ALREADY_EXIST", params));
                      return false;
                    }                                                
                } else {                   
                    // These keys are stored in lowercase, like the lookups against them.
                    vlanIdMacAddressOld.add((row.get(VLAN_ID) + "," + row.get(MAC_ADDRESS)).toLowerCase());
                }
            }
        }

        // The inherited checks run only after every table has passed.
        if (!super.validate(appContext, list)) {
            return false;
        }

        return true;
    }

    /**
     * Takes the first list that carries a VLANFilter attribute and returns the digits at the start
     * of its text, such as "20" from "20 x". Returns an empty string when that text has no leading
     * digits or when no list carries the attribute.
     */
    private String getVlanFilter(MoAttributeList[] list) {
        String regex = "^\\d+";
        Pattern p = Pattern.compile(regex);
        String vlanFilterIdString = "";
        
        for (MoAttributeList mal : list) {
            if (mal.getAttribute("VLANFilter") != null) {
                vlanFilterIdString = mal.getAttribute("VLANFilter").getValue().toString();
                Matcher m = p.matcher(vlanFilterIdString);
                
                if (m.find()) {
                    String vFilter = m.group();
                    return vFilter;
                }
                return "";
            }
        }
        return "";
    }

}

/*
 * Validates and prepares saves of a MAC whitelist form. The form has a master table of named
 * lists, and each master row holds a detail table of MAC addresses. validate stores the
 * application context that the helper dialogs use. It then checks name length, that no deleted
 * list still has users, and that names are non-empty and unique. For edited lists it checks the
 * added and edited MAC rows and duplicate addresses, while deleted lists have their detail tables
 * emptied. preSave asks each deleted list's managed object to remove all of its addresses.
 * postSave waits at least two seconds when validate saw deleted MAC rows.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.Util;

import java.util.Map;
import java.util.TreeSet;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.GUIAttRef;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.im.common.MacAddress;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;

import org.snmp4j.smi.OctetString;

/**
 * Save callback validating the MAC whitelists.
 */

public class ConfigureMacWhitelistsCallback extends FormSaveCallback {

  private static Logger log = Logger.getLogger();

  /**
   * Shared management helper fetched once at class load; it supplies the service used to create
   * the MBean proxies.
   */
  private static MgtUtil mgtUtil = MgtUtil.getInstance();

  private static final String ATTR_SOURCE_ADDRESS_WHITELIST_TABLE = "SourceAddressWhitelistTable";
  private static final String ATTR_SOURCE_ADDRESS_WHITELIST = "SourceAddressWhitelist";

  /**
   * Byte count an address value must have to pass validateMacAddresses.
   */
  private static final int LENGTH_OF_MAC_ADDRESS = 6;
  /**
   * Set by validate when an edited list has deleted MAC rows; postSave reads it to decide whether
   * to pause.
   */
  private boolean deleted = false;

  /**
   * Compared against the start of the address's string form to catch the 01 multicast prefix.
   */
  private static final String PREFIXOFMULTICASTSTRING = "01";
  private static final String BROADCASTSTRING = "FF:FF:FF:FF:FF:FF";

  /**
   * Stored by validate and preSave so the helper checks can show their own error dialogs.
   */
  private ApplicationContext appContext = null;

  @Override
  public void postSave(ApplicationContext appContext, MoAttributeList[] list) {
    // The base save handling runs first, and any pause comes after it.
    super.postSave(appContext, list);
    if (deleted) {
      try {
        // On interruption the error is logged and postSave returns without waiting further.
        Util.sleepAtLeast(2000);
      } catch (InterruptedException e) {
        log.error("Failed to sleep current thread.");
      }
    }
  }

  /**
   * Each entry's key is a deleted row map whose "Id" value is the list's MOID. A proxy is created
   * for that object and told to delete all its addresses. A failure on one row is logged, and the
   * loop goes on to the next row.
   */
  private void deleteAllReferencedMacAddresses(Object[] rowsToDelete) {
    for (int i = 0; i < rowsToDelete.length; i++) {
      @SuppressWarnings("unchecked")
      final Map<String, Object> m = (Map<String, Object>) ((Map.Entry<?, ?>) rowsToDelete[i]).getKey();
      final MOID moid = (MOID) m.get("Id");
      SourceAddressWhitelistTableMBean tableMBean;
      try {
        tableMBean = (SourceAddressWhitelistTableMBean) MBeanProxy.createInstance(moid,
            mgtUtil.getMgtService());
        if (tableMBean != null) {
          tableMBean.deleteAllMacAddresses();
        }
      } catch (Exception e) {
        Logger.getLogger().warn(e);
      }
    }

  }

  @Override
  public void preSave(ApplicationContext appContext, MoAttributeList[] list) {
    super.preSave(appContext, list);
    this.appContext = appContext;
    // Every attribute list holding the whitelist table is processed, unlike validate, which stops
    // after the first.
    for (int j = 0; j < list.length; j++) {
      // Find MAC addresses to delete
      Attribute attribute = list[j].getAttribute(ATTR_SOURCE_ADDRESS_WHITELIST_TABLE);
      if (attribute == null) {
        continue;
      }
      AxxMBTableModel table = (AxxMBTableModel) attribute.getValue();
      if (table != null) {
        @SuppressWarnings("rawtypes")
        final Object[] deletedRows = table.getDeletedRows().entrySet().toArray(); // Rows
                                                                                  // to
                                                                                  // be
                                                                                  // deleted
        if (deletedRows != null && deletedRows.length > 0) {
          // Runs before the save, so each removed list is emptied on its managed object first.
          deleteAllReferencedMacAddresses(deletedRows);
        }
      }
    }
  }

  @Override
  public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
    // Saved before any helper runs, because the helpers show dialogs through this field.
    this.appContext = appContext;
    for (int j = 0; j < list.length; j++) {
      Attribute attribute = list[j].getAttribute(ATTR_SOURCE_ADDRESS_WHITELIST_TABLE);

      if (attribute == null) {
        continue;
      }
      AxxMBTableModel masterTableModel = (AxxMBTableModel) attribute.getValue();
      // Fails when any row name is longer than 32 characters, whether or not the row is deleted.
      if (!validateNMacWhiteListNameLength(masterTableModel)) {
        appContext.showErrorDialog(TranslationManager.getInstance().getString(
            "$ETHERNET.ERROR_INVALID_NAME"));
        return false;
      }
      // This helper and the next show their own dialogs, so only false is returned here.
      if (!validateMacWhitelistInUse(masterTableModel)) {
        return false;
      }
      if (!validateNoDuplicateMacLists(masterTableModel)) {
        return false;
      }
      final Map<?, ?>[] MasterRows = masterTableModel.getRows();
      for (final Map<?, ?> masterRow : MasterRows) {
        // Clearing a deleted list's detail table removes its addresses from the save as well.
        if (masterTableModel.isRowDeleted(masterRow)) {
          Object detailTableCellValue = masterRow.get(ATTR_SOURCE_ADDRESS_WHITELIST);
          AxxMBTableModel detailTableModel = null;
          if (detailTableCellValue instanceof GUIAttRef
              && ((GUIAttRef) detailTableCellValue).get(ATTR_SOURCE_ADDRESS_WHITELIST) instanceof AxxMBTableModel) {
            detailTableModel = (AxxMBTableModel) ((GUIAttRef) detailTableCellValue)
                .get(ATTR_SOURCE_ADDRESS_WHITELIST);
          }
          if (detailTableModel != null) {
            detailTableModel.removeAll();
          }
        } else if (masterTableModel.isRowEdited(masterRow)) {
          final Object detailTableCellValue = masterRow.get(ATTR_SOURCE_ADDRESS_WHITELIST);
          if (detailTableCellValue instanceof GUIAttRef) {
            final AxxMBTableModel detailTableModel = (AxxMBTableModel) ((GUIAttRef) detailTableCellValue)
                .get(ATTR_SOURCE_ADDRESS_WHITELIST);

            if (detailTableModel != null) {
              Object[] addedMacRows = detailTableModel.getAddedRows().entrySet().toArray();
              Object[] modifiedMacRows = detailTableModel.getEditedRows().entrySet().toArray();
              // Added rows are checked first, and edited rows only if the added ones passed, so a
              // single error dialog is shown.
              boolean result = validateMacAddresses(addedMacRows);
              if (detailTableModel.getDeletedRows().size() != 0) {
                // Set whether or not the address checks pass.
                deleted = true;
              }
              if (result) {
                result = validateMacAddresses(modifiedMacRows);
              }
              if (!result) {
                return false; // only displays the first error
              } else {
                // Duplicates are looked for across every row of the detail table, not only the
                // changed ones.
                result = validateNoDuplicateMacAddresses(detailTableModel);
                if (!result) {
                  final TranslationManager tm = TranslationManager.getInstance();
                  appContext.showErrorDialog(tm.getString("$ETHERNET.ERROR_DUPLICATE_MAC_ADDRESS"));
                  return false;
                }
              }
            } else {
              log.error("ERROR in validation of 'Configure MAC White Lists' - table is null");
            }
          }
        }
      }
      // Only the first attribute list that holds the table is checked; the rest are skipped.
      break; // only the first list entry holding the table is validated
    }
    // The base validation runs only after every check of this class has passed.
    if (!super.validate(appContext, list)) {
      return false;
    }
    return true;
  }

  /**
   * Names from rows that are not deleted are trimmed, and a null name counts as empty. The
   * comparison is exact and case-sensitive, so "A " and "A" clash but "a" and "A" do not.
   */
  private boolean validateNoDuplicateMacLists(AxxMBTableModel table) {
    TreeSet<String> existingNames = new TreeSet<String>();
    final Map<?, ?>[] rows = table.getRows();
    for (final Map<?, ?> row : rows) {
      if (!table.isRowDeleted(row)) {
        String name = (String) row.get("Name");
        name = (name == null) ? "" : name.trim();
        if (name.length() == 0) {
          final TranslationManager tm = TranslationManager.getInstance();
          appContext.showErrorDialog(tm.getString("$ETHERNET.ERROR_EMTPY_MACLIST_NAME"));
          return false;
        }
        if (!existingNames.add(name)) {
          final TranslationManager tm = TranslationManager.getInstance();
          appContext.showErrorDialog(tm.getString("$ETHERNET.ERROR_DUPLICATE_MACLIST_NAME"));
          return false;
        }
      }
    }
    return true;
  }

  /**
   * The Users count may be a Long or an Integer. The first deleted list with a count above zero
   * stops the save with a message naming the list and its count.
   */
  private boolean validateMacWhitelistInUse(AxxMBTableModel table) {
    @SuppressWarnings("rawtypes")
    final Object[] deletedRows = table.getDeletedRows().entrySet().toArray();
    for (int i = 0; i < deletedRows.length; i++) {
      @SuppressWarnings({"unchecked"})
      final Map<String, Object> m = (Map<String, Object>) ((Map.Entry<?, ?>) deletedRows[i]).getKey();
      final String name = (String) m.get("Name");
      final Object o = m.get("Users");
      // A deleted row with no "Users" value is skipped, and later deleted rows are still checked.
      if (o == null) {
        continue;
      }
      int references = 0;
      if (o instanceof Long) {
        references = ((Long) o).intValue();
      } else {
        references = ((Integer) o).intValue();
      }
      if (references > 0) {
        final TranslationManager tm = TranslationManager.getInstance();
        appContext.showErrorDialog(tm.getFormattedString(MLNEUtil.isAutoSwPortAssignmentSupported() ?
            "$ETHERNET.ERROR_MAC_WHITE_LIST_DELETE_WHEN_IN_USE_INTERFACE"
            : "$ETHERNET.ERROR_MAC_WHITE_LIST_DELETE_WHEN_IN_USE", new Object[] {name,
            references}));
        return false;
      }
    }
    return true;
  }

  /**
   * Stops at the first bad row and returns false after showing one dialog. Non-MacAddress values
   * and null byte arrays pass.
   */
  private boolean validateMacAddresses(Object[] rows) {
    boolean result = true;
    if (rows != null) {
      for (int i = 0; result && i < rows.length; i++) {
        result = true;
        @SuppressWarnings("unchecked")
        final Map<String, Object> m = (Map<String, Object>) ((Map.Entry<?, ?>) rows[i]).getKey();
        final Object o = m.get("MacAddress");
        if (o instanceof MacAddress) {
          final MacAddress macAddress = (MacAddress) o;
          final byte[] value = (byte[]) macAddress.getValue();
          final String macAddressString = macAddress.toString();
          if (value != null) {
            final TranslationManager tm = TranslationManager.getInstance();
            if (value.length != LENGTH_OF_MAC_ADDRESS) {
              result = false;
              appContext.showErrorDialog(tm.getString("$ETHERNET.ERROR_INVALID_MAC_ADDRESS"));
              return result;
            } else {
              // The second character of the string form is the low hex digit of the first octet.
              // An odd digit means the group bit is set, so "03:..." is rejected as multicast.
              final String str = Character.toString(macAddressString.charAt(1));
              final int secondChar = Integer.valueOf(str, 16);
              if (macAddressString.equalsIgnoreCase(BROADCASTSTRING)
                  || macAddressString.startsWith(PREFIXOFMULTICASTSTRING) || (secondChar % 2 != 0)) {
                result = false; // IF THE MAC ADDRESS IS A BROADCAST OR
                                // MULTICAST MAC ADDRESS, SHOW ERROR AND
                                // STOP
                appContext.showErrorDialog(tm
                    .getString("$ETHERNET.LANG_INVALID_BROADCASTANDMUTICAST_MAC_ADDRESS"));
              }
            }
          }
        }
      }
    }
    return result;
  }

  /**
   * Addresses are compared by the string form of their bytes. Values that are not MacAddress are
   * logged and compared by toString.
   */
  private boolean validateNoDuplicateMacAddresses(AxxMBTableModel table) {
    final Map<?, ?>[] rows = table.getRows();
    final TreeSet<String> existingAddresses = new TreeSet<>();
    for (final Map<?, ?> row : rows) {
      final Object o = row.get("MacAddress");
      if (o instanceof MacAddress) {
        final MacAddress macAddress = (MacAddress) o;
        String value = new OctetString(macAddress.byteValue()).toString();
        if (!existingAddresses.add(value)) {
          return false;
        }
      } else {
        log.error("Invalid class of MAC address found in Source Address Whitelist: "
            + o.getClass().getName());
        if (!existingAddresses.add(o.toString())) {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Allows names of up to 32 characters; null names pass.
   */
  private boolean validateNMacWhiteListNameLength(AxxMBTableModel table) {
    final Map<?, ?>[] rows = table.getRows();
    for (final Map<?, ?> row : rows) {
      final String name = (String) row.get("Name");
      if ((name != null) && (name.length() > 32)) {
        return false;
      }
    }
    return true;
  }

}

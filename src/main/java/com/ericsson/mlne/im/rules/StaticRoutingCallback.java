/*
 * Validates pending edits to the IPv4 static routing table of the "DCN.eqroot" object before a
 * form is saved. validate finds that object and skips it when the table has no edited or added
 * rows. Otherwise it runs checkStaticRoutes, which throws CheckFailedException at the first broken
 * rule. validate turns that exception into an error dialog and a false result, and turns any other
 * exception into a log entry and false. The checks run in a fixed order: format and duplicate
 * checks over all non-deleted rows, default-route counting, then added rows compared against
 * existing edited entries and against the model's filtered list.
 */
package com.ericsson.mlne.im.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;
import com.ericsson.mlne.im.model.IproutingTableModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;

import junit.framework.Assert;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.IFormCallback;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.im.common.IPAddress;
import no.dravivio.mgt.MoAttributeList;

public class StaticRoutingCallback implements IMC, IFormCallback {
    private static Logger log = Logger.getLogger();
    private final static TranslationManager tm = TranslationManager.getInstance();

    /**
     * Each validate call sets this before any check runs. showErrorMsg reads it, so dialogs are
     * only shown on the validate path.
     */
    private ApplicationContext context;

    private static final String ATTR_IP_ROUTING_TABLE = "IPRoutingTable";
    private static final String ZERO_IP = "0.0.0.0";

    private final static String ADD_EXIST_RECORD_ERROR = "Adding an existing record is not allowed.";

    /**
     * Shows msg in an error dialog titled with the static route configuration string. A null msg
     * is ignored, which is how a cancelled warning ends validation without a second dialog. A null
     * context fails the JUnit assertion instead.
     */
    private void showErrorMsg(String msg) {
        Assert.assertNotNull("Application can not be null", context);
        if (null == msg) {
            return;
        }
        context.showErrorDialog(tm.getString("$MLTN.STATIC_ROUTE_CONF"), msg);
    }

    /**
     * Exception used to break out from the static routing check.
     */
    private class CheckFailedException extends Exception {
        private static final long serialVersionUID = 5308127638358871965L;
        /**
         * Stays null when the no-arg constructor is used; showErrorMsg treats that as aborting
         * without a dialog.
         */
        private String msg = null;

        public CheckFailedException() {
            // Do Nothing
        }

        public CheckFailedException(String msg) {
            this.msg = msg;
        }

        public String getMsg() {
            return msg;
        }
    }

    /**
     * Reads the routing table model from eqRoot and throws CheckFailedException with a translated
     * message at the first violation; a normal return means the edits pass. It may block on a
     * warning dialog shown through appContext.
     */
    protected void checkStaticRoutes(ApplicationContext appContext, MoAttributeList eqRoot)
            throws CheckFailedException {
        AxxMBTableModel staticRouteTable = (AxxMBTableModel) eqRoot.getAttribute(ATTR_IP_ROUTING_TABLE).getValue();
        int amoutOfEditedDefaultRoutes = 0;
        int totalDefaultGateWay = 0;
        // The added and edited maps are read once and turned into entry arrays. The row maps
        // themselves are the entry keys, which later loops cast back to Map.
        Map<?, ?> addedStaticRouteRows = staticRouteTable.getAddedRows();
        Object[] addedRows = addedStaticRouteRows.entrySet().toArray();
        Map[] allRows = staticRouteTable.getRows();
        Map<?, ?> editedStaticRouteRows = staticRouteTable.getEditedRows();
        Object[] editedRows = editedStaticRouteRows.entrySet().toArray();
        // Holds one key per non-deleted row: normalized destination, mask and gateway concatenated
        // without separators. A second row with the same three addresses, even one written with
        // leading zeros, makes add return false.
        Set<String> set = new HashSet<String>();
        for (int i = 0; i < allRows.length; i++) {
            if (!staticRouteTable.isRowDeleted(allRows[i])) {
                IPAddress destinationIP = (IPAddress) allRows[i].get("Destination");
                IPAddress routeMask = (IPAddress) allRows[i].get("RouteMask");
                IPAddress gatewayIP = (IPAddress) allRows[i].get("Gateway");
                // Format checks run on the raw strings first, so removeZero below only sees
                // addresses that passed IPAddress.validate or isValidNetMask.
                if (!IPAddress.validate(destinationIP.toString())) {
                    throw new CheckFailedException(tm.getString("$MLTN.NE_DCN_CONF_ROUTE_DEST_IP"));
                }
                if (!isValidNetMask(routeMask.toString())) {
                    throw new CheckFailedException(tm.getString("$MLTN.NE_DCN_CONF_ROUTE_MASK"));
                }
                if (!IPAddress.validate(gatewayIP.toString())) {
                    throw new CheckFailedException(tm.getString("$MLTN.NE_DCN_CONF_ROUTE_GATEWAY_IP"));
                }

                routeMask = removeZero(routeMask);
                destinationIP = removeZero(destinationIP);
                gatewayIP = removeZero(gatewayIP);
                if (gatewayIP.equals(ZERO_IP)) {
                    throw new CheckFailedException(tm.getString("$MLTN.NE_DCN_CONF_ROUTE_GATEWAY_ZEROIP"));
                }
                if (!checkRouteMaskTowardsRouteDest(destinationIP.toString(), routeMask.toString())) {
                    throw new CheckFailedException(
                            tm.getString("$MLTN.NE_DCN_CONF_INVALID_ROUTE_MASK_IP_COMBINATION"));
                }
                if (!set.add(destinationIP.toString() + routeMask.toString() + gatewayIP.toString())) {
                    throw new CheckFailedException(tm.getString("$MLTN.NE_DCN_CONF_NO_DUPLICATE_ENTRIES"));
                }
            }
        }

        for (int i = 0; i < editedRows.length; i++) {
            Map<?, ?> m = (Map<?, ?>) ((Map.Entry<?, ?>) editedRows[i]).getKey();
            Object editedDestination = m.get("Destination");
            Object editedRoutemask = m.get("RouteMask");
            if (removeZero((IPAddress) editedDestination).equals(ZERO_IP) && removeZero((IPAddress) editedRoutemask).equals(ZERO_IP)) {
                if (!staticRouteTable.isRowDeleted(m)) {
                    amoutOfEditedDefaultRoutes++;
                }
            }
        }

        // Default routes have destination and mask 0.0.0.0
        Iterator<String> iterator = set.iterator();
        // A key starting with "0.0.0.00.0.0.0" is a distinct non-deleted default route, because
        // each key is the destination followed directly by the mask.
        while (iterator.hasNext()) {
            if (iterator.next().startsWith(ZERO_IP + ZERO_IP)) {
                totalDefaultGateWay++;
            }
        }

        // With exactly one edited default route, two default routes in total, and automatic switch
        // port assignment unsupported, the user must confirm. OK returns 0, the same value as
        // YES_OPTION. Cancel or closing the dialog throws a message-less exception, so no error
        // dialog follows.
        if (amoutOfEditedDefaultRoutes == 1 && totalDefaultGateWay == 2 && !EthernetUtil.isAutoSwPortAssignmentSupported()) {
            int res = appContext.showWarningDialog(tm.getString("$MLTN.NE_DCN_CONF_WARN_DEFAULT_GATEWAY_REPLACED"),
                                                   tm.getString("$MLTN.STATIC_ROUTE_CONF"), JOptionPane.OK_CANCEL_OPTION);
            if (res != JOptionPane.YES_OPTION) {
                throw new CheckFailedException();
            }
        }
        // More than one edited, non-deleted default route is rejected with an error.
        if (amoutOfEditedDefaultRoutes > 1) {
            throw new CheckFailedException(tm.getString("$MLTN.NE_DCN_CONF_ERROR_MULTI_DEFAULT_GATEWAY"));
        }

        /**
         * loop thru the added rows to find exist records added.
         */
        for (int i = 0; i < addedRows.length; i++) {
            // Each added row becomes a key of normalized destination, mask, TypeOfService and
            // normalized gateway joined by dots. isExistInMIB rejects the row when an edited row
            // that is neither added nor deleted carries that key in its Id.
            Map<?, ?> m = (Map<?, ?>) ((Map.Entry<?, ?>) addedRows[i]).getKey();
            Object addedDestination = m.get("Destination");
            Object addedRoutemask = m.get("RouteMask");
            Object addedGateway = m.get("Gateway");
            Object addTypeOfService = m.get("TypeOfService");
            /**
             * Search if the added record is an exist record that is not listed
             * in the form.
             */
            if ((isExistInMIB(staticRouteTable,
                              removeZero((IPAddress) addedDestination) +
                                      "." + removeZero((IPAddress) addedRoutemask) + "." + addTypeOfService + "." +
                                      removeZero((IPAddress) addedGateway)))) {
                throw new CheckFailedException(ADD_EXIST_RECORD_ERROR);
            }
        }

        // Only IproutingTableModel offers getFilteredList; other models skip this check. An added
        // row whose raw Destination, RouteMask, Gateway and TypeOfService strings all equal those
        // of a filtered row is rejected. The comparison uses toString values without removeZero.
        if (staticRouteTable instanceof IproutingTableModel) {
            ArrayList<LinkedHashMap<String, Object>> unMgmtRows = ((IproutingTableModel) staticRouteTable).getFilteredList();
            for (LinkedHashMap<String, Object> unMgmtRow : unMgmtRows) {
                String destination = unMgmtRow.get("Destination").toString();
                String routemask = unMgmtRow.get("RouteMask").toString();
                String gateway = unMgmtRow.get("Gateway").toString();
                String typeofservice = unMgmtRow.get("TypeOfService").toString();
                for (int row = 0; row < addedRows.length; row++) {
                    Map<?, ?> m = (Map<?, ?>) ((Map.Entry<?, ?>) addedRows[row]).getKey();
                    String destinationAdded = m.get("Destination").toString();
                    String routemaskAdded = m.get("RouteMask").toString();
                    String gatewayAdded = m.get("Gateway").toString();
                    String typeofserviceAdded = m.get("TypeOfService").toString();
                    if (destinationAdded.equals(destination) && routemaskAdded.equals(routemask) && gatewayAdded.equals(gateway) && typeofserviceAdded.equals(typeofservice)) {
                        String invalidMsgRowsHeader = "\nDestination              RouteMask              Gateway";
                        String invalidMsgRows = "\n";
                        invalidMsgRows = invalidMsgRows.concat(destinationAdded);
                        for (int nrOfSpaces = 0; nrOfSpaces < 17 - destinationAdded.length(); nrOfSpaces++) {
                            invalidMsgRows = invalidMsgRows.concat("  ");
                        }
                        invalidMsgRows = invalidMsgRows.concat(routemaskAdded);
                        for (int nrOfSpaces = 0; nrOfSpaces < 17 - routemaskAdded.length(); nrOfSpaces++) {
                            invalidMsgRows = invalidMsgRows.concat("  ");
                        }
                        invalidMsgRows = invalidMsgRows.concat(gatewayAdded);
                        invalidMsgRows = invalidMsgRows.concat("\n");
                        throw new CheckFailedException("'" + tm.getString("$MLTN.NE_CONF_STATIC_ROUTING") + "' " +
                                tm.getString("$MLTN.NE_CONF_STATIC_ROUTE_DUPLICATE_WITH_NO_NETMGMET") + "\n" +
                                invalidMsgRowsHeader + invalidMsgRows);
                    }
                }
            }
        }

    }

    /**
     * Function which removes leading ZEROS from the IP Address Like 000.00.000.0
     * 
     * @param destinationIP Address
     * @return destinationIP
     */
    private IPAddress removeZero(IPAddress destinationIP) {
        String address = destinationIP.toString();
        StringBuffer sb = new StringBuffer();
        String tokens[] = address.split("\\.");
        String ret = "";
        // Anything other than exactly four parts leaves ret empty instead of a normalized address.
        if (tokens != null && tokens.length == 4) {
            for (int i = 0; i < tokens.length; i++) {
                tokens[i] = Integer.parseInt(tokens[i]) + "";
                sb.append(tokens[i]);
                sb.append(".");
            }
            if (sb.length() > 0) {
                // Drops the trailing dot appended after the last octet.
                ret = sb.substring(0, sb.length() - 1);
            }
        }
        destinationIP = new IPAddress(ret);
        return destinationIP;
    }

    /**
     * Validate netmask against the list of allowed byte values; once a byte is
     * below 255, all following bytes must be 0.
     */
    private boolean isValidNetMask(String mask) {
        int i = 0;
        int byteNo = 0;
        int netMaskNo;
        String[] tmpArray = mask.toString().split("\\.");
        // A wrong number of parts or a non-numeric part returns false.
        if (tmpArray != null && tmpArray.length == 4) {
            int netMaskArray[] = new int[tmpArray.length];
            try {
                for (i = 0; i < tmpArray.length; i++) {
                    netMaskArray[i] = Integer.parseInt(tmpArray[i]);
                }
            } catch (NumberFormatException e) {
                return false;
            }

            int allowedNetMaskArray[] = { 255, 254, 252, 248, 240, 224, 192, 128, 0 };
            OUTER_LOOP: for (byteNo = 0; byteNo < netMaskArray.length; byteNo++) {
                if (byteNo < netMaskArray.length - 1 && netMaskArray[byteNo] < 255) {
                    if (netMaskArray[byteNo + 1] > 0) {
                        return false;
                    }
                }
                for (netMaskNo = 0; netMaskNo < allowedNetMaskArray.length; netMaskNo++) {
                    if (netMaskArray[byteNo] == allowedNetMaskArray[netMaskNo]) {
                        // A match moves on to the next byte; leaving the inner loop means the
                        // value is not one of the leading-ones octets.
                        continue OUTER_LOOP;
                    }
                }
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Checks if destination address AND Subnet Mask is Valid e.g IP = 10.9.0.0
     * => 00001010.00001001.00000000.00000000 SUBNET = 255.0.0.0 =>
     * 11111111.00000000.00000000.00000000 (match as at most significant 8 bits)
     * IP &Subnet MASK => 00001010.00000000.00000000.00000000 is the same as Old
     * IP address
     * 
     * @param dest
     * @param mask
     * @return
     */
    private boolean checkRouteMaskTowardsRouteDest(String dest, String mask) {
        // Both strings arrive normalized by removeZero and already checked as four dotted parts.
        String[] tmp_destArray = dest.split("\\.");
        String[] tmp_maskArray = mask.split("\\.");
        int[] destArray = new int[4];
        int[] maskArray = new int[4];
        for (int i = 0; i < 4; i++) {
            destArray[i] = Integer.parseInt(tmp_destArray[i]);
            maskArray[i] = Integer.parseInt(tmp_maskArray[i]);
            // A destination octet with any bit set where the mask octet has 0 fails. The check
            // passes only when destination AND mask equals the destination in all four octets.
            if ((destArray[i] & maskArray[i]) != destArray[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * The save hooks do nothing; all checking happens in validate.
     */
    @Override
    public void postSave(ApplicationContext appContext, MoAttributeList[] list) {
    }

    @Override
    public void preSave(ApplicationContext appContext, MoAttributeList[] list) {
    }

    @Override
    public boolean validate(ApplicationContext appContext, MoAttributeList[] changedList) {
        MoAttributeList eqRoot = null;
        this.context = appContext;
        boolean result = true;
        // Only the first entry whose object id is "DCN.eqroot" is checked; without one the save
        // proceeds unchecked.
        for (MoAttributeList object : changedList) {
            if (object.getObjectId().toString().equals("DCN.eqroot")) {
                eqRoot = object;
                break;
            }
        }

        // skipValidation may also remove the unchanged table attribute from eqRoot, so this call
        // has a side effect even when it returns true.
        if (eqRoot == null || skipValidation(eqRoot)) {
            return true;
        }

        try {
            checkStaticRoutes(appContext, eqRoot);
        } catch (CheckFailedException e) {
            showErrorMsg(e.getMsg());
            result = false;
        } catch (Exception e) {
            log.error(e);
            result = false;
        }

        return result;

    }

    /**
     * Scans edited rows that are neither added nor deleted and returns true when a row's "Id"
     * string contains obj. Because the match uses contains rather than equality, a key found
     * inside a longer Id also counts.
     */
    private boolean isExistInMIB(final AxxMBTableModel tableModel, final String obj) {
        Object[] editedRows = tableModel.getEditedRows().entrySet().toArray();
        for (int i = 0; i < editedRows.length; i++) {
            Map<?, ?> m = (Map<?, ?>) ((Map.Entry<?, ?>) editedRows[i]).getKey();
            if (!tableModel.isRowAdded(m) && !tableModel.isRowDeleted(m)) {
                String moid = m.get("Id").toString();
                if (moid.contains(obj)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Captures the edited and added maps before removeUnchangedTable runs, then returns true when
     * both are empty.
     */
    private boolean skipValidation(final MoAttributeList eqRoot) {
        AxxMBTableModel staticRouteTable = (AxxMBTableModel) eqRoot.getAttribute(ATTR_IP_ROUTING_TABLE).getValue();
        Map<?, ?> editedRows = staticRouteTable.getEditedRows();
        Map<?, ?> addedRows = staticRouteTable.getAddedRows();
        removeUnchangedTable(eqRoot);
        if (editedRows.isEmpty() && addedRows.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Removes the IPRoutingTable attribute from eqRoot when the table has no edited or added rows.
     */
    private void removeUnchangedTable(MoAttributeList eqRoot) {
        AxxMBTableModel tableModel = (AxxMBTableModel) eqRoot.getAttribute(ATTR_IP_ROUTING_TABLE).getValue();
        Map<?, ?> editedRows = tableModel.getEditedRows();
        Map<?, ?> addedRows = tableModel.getAddedRows();
        if (editedRows.isEmpty() && addedRows.isEmpty()) {
            eqRoot.removeAttribute(ATTR_IP_ROUTING_TABLE);
        }
    }
}

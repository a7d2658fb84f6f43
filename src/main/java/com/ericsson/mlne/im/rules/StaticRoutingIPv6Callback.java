/*
 * Validates pending edits to the IPv6 static routing table of the "DCN.eqroot" object before a
 * form is saved. validate locates that object and returns true when the table has no edited or
 * added rows; otherwise it runs checkIPv6StaticRoutes. A CheckFailedException becomes an error
 * dialog and any other exception a log entry, and both make validate return false. The check first
 * rejects duplicates among all non-deleted rows, then tests the prefix length and both addresses
 * of each edited and added row, stopping at the first failure.
 */
package com.ericsson.mlne.im.rules;

import com.ericsson.mlcraft.IMC;

import java.net.InetAddress;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import junit.framework.Assert;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.IFormCallback;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.im.common.IPv6Address;
import no.dravivio.mgt.MoAttributeList;

public class StaticRoutingIPv6Callback implements IMC, IFormCallback {
    private static Logger log = Logger.getLogger();
    private final static TranslationManager tm = TranslationManager.getInstance();

    /**
     * Each validate call sets this before any check; showErrorMsg reads it.
     */
    private ApplicationContext context;

    private final static String INVALID_PREFIX_LENGTH = "Prefix length is invalid, only 0-128 is allowed.";
    private final static String INVALID_DESTINATION_FORMAT = "The format of destination ipv6 address is invalid.";
    private final static String INVALID_NEXT_HOP_FORMAT = "The format of next hop ipv6 address is invalid.";
    private final static String ERROR_MULTI_CAST_ADDR = "Multi-cast IPv6 address isn't allowed in ";
    private final static String ERROR_LOOPBACK_ADDR = "Loopback IPv6 address isn't allowed in ";
    private final static String ERROR_LINK_LOCAL_ADDR = "Link Local IPv6 address isn't allowed in ";
    private final static String DESTINATION = "Destination Address.";
    private final static String NEXTHOP = "Next Hop Address.";

    /**
     * Works like the IPv4 version but uses the IPv6 title. A null msg is skipped, and a null
     * context fails the assertion.
     */
    private void showErrorMsg(String msg) {
        Assert.assertNotNull("Application can not be null", context);
        if (null == msg) {
            return;
        }
        context.showErrorDialog(tm.getString("$MLTN.STATIC_ROUTE_IPV6_CONF"), msg);
    }

    /**
     * Exception used to break out from the static routing check.
     */
    private class CheckFailedException extends Exception {
        private static final long serialVersionUID = 5308127638358871965L;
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

    protected void checkIPv6StaticRoutes(ApplicationContext appContext, MoAttributeList eqRoot)
            throws CheckFailedException {
        // Takes the text after the last dot, giving the attribute name "IPv6RoutingTable".
        String ipv6RoutingTable = "com.ericsson.mlne.im.IPv6RoutingTable".substring("com.ericsson.mlne.im.IPv6RoutingTable".lastIndexOf(".") + 1);
        AxxMBTableModel staticRouteTable = (AxxMBTableModel) eqRoot.getAttribute(ipv6RoutingTable).getValue();
        Map<?, ?> editedStaticRouteRows = staticRouteTable.getEditedRows();
        Map<?, ?> addedStaticRouteRows = staticRouteTable.getAddedRows();
        Object[] editedRows = editedStaticRouteRows.entrySet().toArray();
        Object[] addedRows = addedStaticRouteRows.entrySet().toArray();

        // Duplicates are tested before any per-row check, so a table with both problems reports
        // the duplicate.
        if (!checkDuplicatedRows(staticRouteTable)) {
            throw new CheckFailedException(tm.getString("$MLTN.NE_DCN_CONF_NO_DUPLICATE_ENTRIES"));
        }
        if (editedRows.length > 0 || addedRows.length > 0) {
            validateRows(editedRows);
            validateRows(addedRows);
        }

    }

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
        for (MoAttributeList object : changedList) {
            if (object.getObjectId().toString().equals("DCN.eqroot")) {
                eqRoot = object;
                break;
            }
        }

        if (eqRoot == null || skipValidation(eqRoot)) {
            return true;
        }

        try {
            checkIPv6StaticRoutes(appContext, eqRoot);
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
     * Each row map is the key of an entry. PrefixLength is parsed from its string form; for
     * example 64 passes and 129 fails. A non-numeric value throws NumberFormatException, which
     * validate only logs. Returns true whenever no exception is thrown.
     */
    private boolean validateRows(Object[] rows) throws CheckFailedException {
        for (Object row : rows) {
            Map<?, ?> staticRouteEntry = (Map<?, ?>) ((Map.Entry<?, ?>) row).getKey();
            IPv6Address destination = (IPv6Address) staticRouteEntry.get("Destination");
            IPv6Address nextHop = (IPv6Address) staticRouteEntry.get("NextHop");
            int prefixLength = Integer.parseInt(staticRouteEntry.get("PrefixLength").toString());
            if (prefixLength < 0 || prefixLength > 128) {
                throw new CheckFailedException(INVALID_PREFIX_LENGTH);
            }
            validateDestinationAddress(destination.toString());
            validateNextHopAddress(nextHop.toString());

        }
        return true;
    }

    /**
     * Key is destination, next hop and prefix length concatenated without separators, built over
     * non-deleted rows only. A repeated key makes add fail and the method return false.
     */
    private boolean checkDuplicatedRows(AxxMBTableModel ipv6RoutingTable) {
        Map[] allRows = ipv6RoutingTable.getRows();
        Set<String> set = new HashSet<String>();
        for (Map<?, ?> row : allRows) {
            if (!ipv6RoutingTable.isRowDeleted(row)) {
                IPv6Address destination = (IPv6Address) row.get("Destination");
                IPv6Address nextHop = (IPv6Address) row.get("NextHop");
                int prefixLength = Integer.parseInt(row.get("PrefixLength").toString());
                if (!set.add(destination.toString() + nextHop.toString() + Integer.toString(prefixLength))) {
                    return false;
                }
            }
        }

        return true;
    }

    private void validateDestinationAddress(String destinationAddr) throws CheckFailedException {
        validateAddress(destinationAddr, true);
    }

    private void validateNextHopAddress(String nextHopAddr) throws CheckFailedException {
        validateAddress(nextHopAddr, false);
    }

    /**
     * A null InetAddress from IPv6Address means the text did not parse. The checks run in order:
     * format, link-local for destinations only (so a link-local next hop passes), loopback, then
     * multicast. The first hit gives the message, with the suffix naming the field.
     */
    private void validateAddress(String ipv6Addr, boolean isDestinationAddr) throws CheckFailedException {
        IPv6Address ipv6Address = new IPv6Address(ipv6Addr);
        InetAddress inetIpAddr = ipv6Address.getIpv6InetAddress();
        if (inetIpAddr == null) {
            throw new CheckFailedException(isDestinationAddr ? INVALID_DESTINATION_FORMAT : INVALID_NEXT_HOP_FORMAT);
        }
        if (isDestinationAddr && inetIpAddr.isLinkLocalAddress()) {
            throw new CheckFailedException(ERROR_LINK_LOCAL_ADDR + DESTINATION);
        }
        if (inetIpAddr.isLoopbackAddress()) {
            throw new CheckFailedException(isDestinationAddr ? ERROR_LOOPBACK_ADDR + DESTINATION : ERROR_LOOPBACK_ADDR +
                    NEXTHOP);
        }
        if (inetIpAddr.isMulticastAddress()) {
            throw new CheckFailedException(isDestinationAddr ? ERROR_MULTI_CAST_ADDR + DESTINATION : ERROR_MULTI_CAST_ADDR +
                    NEXTHOP);
        }
    }

    /**
     * Unlike the IPv4 callback, this leaves the unchanged table attribute on eqRoot.
     */
    private boolean skipValidation(final MoAttributeList eqRoot) {
        AxxMBTableModel staticRouteTable = (AxxMBTableModel) eqRoot.getAttribute("com.ericsson.mlne.im.IPv6RoutingTable".substring("com.ericsson.mlne.im.IPv6RoutingTable".lastIndexOf(".") + 1)).getValue();
        Map<?, ?> editedRows = staticRouteTable.getEditedRows();
        Map<?, ?> addedRows = staticRouteTable.getAddedRows();
        if (editedRows.isEmpty() && addedRows.isEmpty()) {
            return true;
        }
        return false;
    }

}

/*
 * Validates rows of GenericTacacsServerTable instead of the plain TACACS+ table. It checks the
 * key, server address and source address of each edited row, and it detects an address change
 * against the OldAddress value that GenericTacacsServerTable adds when reading.
 */
package com.ericsson.mlne.im.fa.security.tacacs_plus;

import java.util.Map;

public class GenericTacacsPlusCallback extends TacacsPlusCallback {
    public GenericTacacsPlusCallback() {
        tableMbean = "GenericTacacsServerTable";
    }

    @Override
    protected void checkEditedRow(Map<?, ?> map, int row) throws Exception {
        // Does not call the parent, so the generic address columns are checked in place of the
        // parent's address columns.
        checkKeyValue(map.get("Key"), row);
        checkIpValue(map.get("GenericAddress"), "Server IP Address", 8);
        checkIpValue(map.get("GenericSourceAddress"), "IP Source Address", 9);
    }

    @Override
    protected boolean isServerIpChanged(Map<?, ?> map, int row) {
        // Compares the text of the current address with the value captured when the row was read;
        // a different value counts as a change.
        if (!map.get("GenericAddress").toString().equals(map.get("OldAddress"))) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected String getServerAddress() {
        return "GenericAddress";
    }
}

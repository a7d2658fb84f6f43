/*
 * Reuses RadiusCallback's validation for the TACACS+ server table, with its own table name, title
 * and a key length limit of 128. On top of that, it checks SourceAddress in each edited row.
 */
package com.ericsson.mlne.im.fa.security.tacacs_plus;

import com.ericsson.mlne.im.fa.security.radius.RadiusCallback;

import java.util.Map;

public class TacacsPlusCallback extends RadiusCallback {

    public TacacsPlusCallback() {
        tableMbean = "TacacsServerTable";
        MSG_TITLE = "TACACS+";
        MAX_KEY_LENGTH = 128;
    }

    @Override
    protected void checkEditedRow(Map<?, ?> map, int row) throws Exception {
        // The parent's row checks run first, so their errors come before any source address error.
        super.checkEditedRow(map, row);
        checkIpValue(map.get("SourceAddress"), "IP Source Address", 1);
    }
}

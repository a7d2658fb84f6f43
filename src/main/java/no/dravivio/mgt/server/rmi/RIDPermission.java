package no.dravivio.mgt.server.rmi;

import java.security.BasicPermission;

import no.dravivio.mgt.RID;

/**
 * Permission to access a managed resource, named by its RID.
 */
public class RIDPermission extends BasicPermission {

    private static final long serialVersionUID = -8151947305629734873L;

    public RIDPermission(RID rid) {
        // The name is rid.toString(), so BasicPermission's name and wildcard matching works on
        // that string.
        super(rid.toString());
    }
}

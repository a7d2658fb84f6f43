package no.dravivio.common.db.xmldb.local.modules.access;

import static org.junit.Assert.assertTrue;

import java.security.PermissionCollection;

import org.junit.Test;

public class LocalResourcePermissionTest {

    @Test
    public void collectionUsesThePermissionsOwnMatching() {
        LocalResourcePermission read = new LocalResourcePermission("/db/*/config", "Read");
        PermissionCollection pc = read.newPermissionCollection();
        pc.add(read);
        pc.add(new LocalResourcePermission("/db/*/config", "Write"));
        assertTrue(pc.implies(new LocalResourcePermission("/db/ne1/config", "Read")));
        assertTrue(pc.implies(new LocalResourcePermission("/db/ne1/config", "Write")));
    }
}

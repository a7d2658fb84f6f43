/*
 * Models a cross connection with no connected CTPs: its CTP set is empty and unmodifiable, and
 * role lookups in both directions return null instead of throwing.
 */
package no.dravivio.im.common.xc;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import no.dravivio.im.common.SPContainerId;
import no.dravivio.mgt.AttributeList;

public class BroadcastXc extends CrossConnection
{
    public BroadcastXc(AttributeList list)
    {
        super(list);
    }

    public BroadcastXc()
    {
        super();
    }

    public Set getCtps()
    {
        // The set is built once and cached in the inherited ctps field.
        if (ctps == null)
        {
            Set ctps = new HashSet();
            // No connected CTPs
            this.ctps = Collections.unmodifiableSet(ctps);
        }
        return this.ctps;
    }

    public String getRoleFor(SPContainerId ctp)
    {
        return null;
    }

    public SPContainerId getCtpForRole(String role)
    {
        return null;
    }

}

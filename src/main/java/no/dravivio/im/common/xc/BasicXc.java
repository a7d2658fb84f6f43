package no.dravivio.im.common.xc;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.SPContainerId;
import no.dravivio.mgt.AttributeList;

public class BasicXc extends CrossConnection
{

    public BasicXc(AttributeList list)
    {
        super(list);
    }

    public BasicXc()
    {
        super();
    }

    public SPContainerId getA()
    {
        return (SPContainerId) getValue("A");
    }

    public SPContainerId getB()
    {
        return (SPContainerId) getValue("B");
    }

    public SPContainerId getP()
    {
        return (SPContainerId) getValue("Protection");
    }

    /**
     * Return true if the protection connection exists. Use the field "Port" in
     * the protection ctp is zero or not.
     *
     * @return Flag, true if the cross connection is connected to a protection
     *         CTP.
     */
    public boolean isProtected()
    {
        SPContainerId p = getP();
        // Protection counts only when the Protection value is present and its Port is non-zero. A
        // null Port throws NullPointerException.
        return p != null && p.getPort().intValue() != 0;
    }

    /**
     * Return the CTP which the protection connection is associated with. If
     * e.g. B is protected, B is returned. If no protection connection exists,
     * null is returned.
     *
     * @return Protected CTP.
     */
    public SPContainerId getProtectedCtp()
    {
        // Get SPContainerId of the CTP which protection connection
        // we are protecting
        SPContainerId protCtp;

        // ProtectedTp must be present, or the switch throws NullPointerException.
        AxxEnum protTp = (AxxEnum) getValue("ProtectedTp");

        // Value 2 selects A and 3 selects B; any other value means there is no protected CTP.
        switch (protTp.value())
        {
        case 2:
            protCtp = getA();
            break;
        case 3:
            protCtp = getB();
            break;
        default:
            protCtp = null;
        }
        return protCtp;
    }

    /**
     * Returns direction for this cross-connection.
     */
    public AxxEnum getDirectionality()
    {
        return (AxxEnum) getValue("Direction");
    }

    public boolean isBidirectional()
    {
        // Direction value 2 counts as bidirectional; Direction must be present.
        return getDirectionality().value() == 2;
    }

    public Set getCtps()
    {
        // The set is cached on first use, so later changes to A, B or Protection are not reflected
        // in it.
        if (ctps == null)
        {
            Set ctps = new HashSet();
            ctps.add(getA());
            ctps.add(getB());
            if (isProtected())
            {
                ctps.add(getP());
            }
            this.ctps = Collections.unmodifiableSet(ctps);
        }
        return this.ctps;
    }

    public String getRoleFor(SPContainerId ctp)
    {
        // A is checked before B and Protection, so a CTP that fills several roles reports the
        // first match.
        if (ctp.equals(getA()))
        {
            return "A";
        }
        if (ctp.equals(getB()))
        {
            return "B";
        }
        if (ctp.equals(getP()))
        {
            return "Protection";
        }

        throw new IllegalArgumentException(
                "CTP not associated with cross connection: " + ctp);
    }

    public SPContainerId getCtpForRole(String role)
    {
        if (role.equals("A"))
        {
            return getA();
        }
        if (role.equals("B"))
        {
            return getB();
        }
        if (role.equals("Protection"))
        {
            return getP();
        }
        throw new IllegalArgumentException("Unknown ctp role " + role);
    }

}

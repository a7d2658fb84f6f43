package no.dravivio.im.common.xc;

import java.util.Set;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.SPContainerId;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;

/**
 * Base class with logic to separate that which is universal for all cross
 * connection types, from that which differs.
 */
public abstract class CrossConnection extends AttributeList implements XcConstants
{
    /**
     * Filled lazily by the getCtps implementations in subclasses and then cached.
     */
    protected Set ctps = null;

    public CrossConnection(AttributeList list)
    {
        super(list);
    }

    public CrossConnection()
    {
        super();
    }

    public MOID getId()
    {
        return (MOID) getValue("Id");
    }

    public void setId(MOID id)
    {
        this.set("Id", id);
    }

    /**
     * Return an unordered set of ctps which are part of the cross connection.
     *
     * @return An unordered set of ctps.
     */
    public abstract Set getCtps();

    /**
     * Return XC Layer
     */
    public AxxEnum getLayer()
    {
        return (AxxEnum) getValue("Layer");
    }

    /**
     * Return XC Description
     */
    public String getDescription()
    {
        return (String) getValue("Description");
    }

    /**
     * @param ctp CTP
     * @return The role for the ctp (A or B for instance)
     *
     * @throws IllegalArgumentException if the ctp is not part of the xc.
     */
    public abstract String getRoleFor(SPContainerId ctp);

    /**
     * Get the ctp which plays the given role in the xc. For instance in a basic
     * xc B plays the role 'B'.
     *
     * @param role Role name
     * @return CTP Attribute value.
     */
    public abstract SPContainerId getCtpForRole(String role);

}

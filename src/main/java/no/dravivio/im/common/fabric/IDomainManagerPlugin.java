package no.dravivio.im.common.fabric;

import java.util.List;

import no.dravivio.mgt.MOID;

import org.apache.commons.collections.Closure;

/**
 * A plugin of the entity domain managers, named in the profile property
 * "entitydomainmanager.plugins": it may change the rows the managers return, for example to add
 * columns of its own.
 */
public interface IDomainManagerPlugin {

    /**
     * @param manager the domain manager returning the rows
     * @param columns the columns of the rows
     * @return true if the plugin changes rows of these columns from this manager
     */
    public boolean applies(IEntityDomainManager manager, List<String> columns);

    /**
     * @param neMoid the network element of the manager
     * @return the closure run on each row (an AttributeList)
     */
    public Closure getRowClosure(MOID neMoid);
}

package no.dravivio.im;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.Mo;

import org.apache.log4j.Priority;

/**
 * Management interface of the parameters of an adapter: its log level and log category, and
 * whether traps are enabled.
 */
public interface AdapterParametersMBean extends Mo {

    /**
     * A log4j Priority, the log level for the adapter's log category.
     */
    public void setDebugLevel(Priority level);

    public Priority getDebugLevel();

    public MOID getId();

    public void setCategoryName(String name);

    public String getCategoryName();

    public Boolean getTrapsEnabled();

    public void setTrapsEnabled(Boolean value);
}

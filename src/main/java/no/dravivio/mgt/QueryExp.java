package no.dravivio.mgt;

import java.io.Serializable;

/**
 * A query expression narrowing the managed objects a query on a MOID finds.
 */
public interface QueryExp extends Serializable {
}

package com.ericsson.mlne.im.fa.security.syslog;

import com.ericsson.mlne.im.fa.dcn.strategy.RemoteSysLogServerCreateAndGoStrategy;

/**
 * Add IPv4 remote syslog security server with specified parameters
 */
public class IPv4RemoteSecuritySysLogServerCreateAndGoStrategy extends RemoteSysLogServerCreateAndGoStrategy {

    /**
     * Constructor for IPv4 remote syslog security server create-and-go strategy class
     */
    public IPv4RemoteSecuritySysLogServerCreateAndGoStrategy() {
        // The syslog security table for IPv4 is keyed by IP and Port.
        super();
    }

    /**
     * Overrides {@link RemoteSysLogServerCreateAndGoStrategy#getRowStatusName()}
     * @return the name of the xFlow table row status
     */
    @Override
    protected String getRowStatusName() {
        return "xfRemoteSysLogSecurityRowStatus";
    }

    /**
     * Overrides {@link RemoteSysLogServerCreateAndGoStrategy#getIndices()}
     * @return the names of the xFlow table index attributes
     */
    @Override
    protected String[] getIndices() {
        // The index names must match the key columns of the table returned by getTableName.
        return new String[] { "IP", "Port" };
    }

    /**
     * Overrides {@link RemoteSysLogServerCreateAndGoStrategy#getTableName()}
     * @return the name of the xFlow table
     */
    @Override
    protected String getTableName() {
        return "xfRemoteSysLogSecurityEntry";
    }
}

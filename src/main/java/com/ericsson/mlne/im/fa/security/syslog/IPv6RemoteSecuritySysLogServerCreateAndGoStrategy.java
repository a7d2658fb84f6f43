package com.ericsson.mlne.im.fa.security.syslog;

import com.ericsson.mlne.im.fa.dcn.strategy.RemoteSysLogServerCreateAndGoStrategy;

/**
 * Add IPv6 remote syslog security server with specified parameters
 */
public class IPv6RemoteSecuritySysLogServerCreateAndGoStrategy extends RemoteSysLogServerCreateAndGoStrategy {

    /**
     * Create and go strategy for IPv6 remote security syslog server objects.
     * Extends {@link RemoteSysLogServerCreateAndGoStrategy} by overriding 
     * {@link #getRowStatusName()}, {@link #getIndices()} and {@link #getTableName()}.
     */
    public IPv6RemoteSecuritySysLogServerCreateAndGoStrategy() {
        // Same as the IPv4 strategy except for the row status and table names.
        super();
    }

    /**
     * Overrides {@link RemoteSysLogServerCreateAndGoStrategy#getRowStatusName()}
     * @return the name of the xFlow table row status
     */
    @Override
    protected String getRowStatusName() {
        return "xfIPv6RemoteSysLogSecurityRowStatus";
    }

    /**
     * Overrides {@link RemoteSysLogServerCreateAndGoStrategy#getIndices()}
     * @return the names of the xFlow table index attributes
     */
    @Override
    protected String[] getIndices() {
        // Same key columns as the IPv4 table.
        return new String[] { "IP", "Port" };
    }

    /**
     * Overrides {@link RemoteSysLogServerCreateAndGoStrategy#getTableName()}
     * @return the name of the xFlow table
     */
    @Override
    protected String getTableName() {
        return "xfIPv6RemoteSysLogSecurityEntry";
    }
}

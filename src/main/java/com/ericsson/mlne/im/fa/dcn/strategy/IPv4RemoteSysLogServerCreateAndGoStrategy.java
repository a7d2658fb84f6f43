/*
 * Sets the inherited remote syslog create-and-go logic to the xfRemoteSysLogEntry table, with IP
 * and Port as its index attributes.
 */
package com.ericsson.mlne.im.fa.dcn.strategy;

public class IPv4RemoteSysLogServerCreateAndGoStrategy extends RemoteSysLogServerCreateAndGoStrategy {

	@Override
	protected String getRowStatusName() {
		return "xfRemoteSysLogRowStatus";
	}

	@Override
	protected String[] getIndices() {
		return new String[] { "IP", "Port" };
	}

	@Override
	protected String getTableName() {
		return "xfRemoteSysLogEntry";
	}

}

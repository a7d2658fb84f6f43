/*
 * Sets the inherited remote syslog create-and-go logic to the xfIPv6RemoteSysLogEntry table. It
 * uses the same IP and Port indices as the xfRemoteSysLogEntry variant and differs only in its
 * row-status and entry names.
 */
package com.ericsson.mlne.im.fa.dcn.strategy;

import com.ericsson.mlcraft.IMC;

public class IPv6RemoteSysLogServerCreateAndGoStrategy extends RemoteSysLogServerCreateAndGoStrategy implements IMC{

	@Override
	protected String getRowStatusName() {
		return "xfIPv6RemoteSysLogRowStatus";
	}

	@Override
	protected String[] getIndices() {
		return new String[] { "IP", "Port" };
	}

	@Override
	protected String getTableName() {
		return "xfIPv6RemoteSysLogEntry";
	}

}

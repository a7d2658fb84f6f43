/*
 * Gives the shared ConfigureAllVC12Table behaviour a separate class, built from MBeanInfo and
 * adding nothing of its own.
 */
package com.ericsson.mlne.im.app.ltu.interfaces;

import com.ericsson.mlne.im.common.interfaces.ConfigureAllVC12Table;

import no.dravivio.mgt.MBeanInfo;

public class LTU2_ConfigureAllVC12Table extends ConfigureAllVC12Table {

	private static final long serialVersionUID = -2511019141547971400L;

	public LTU2_ConfigureAllVC12Table(MBeanInfo info) {
		super(info);
	}
}

/*
 * Management bean interface for the history record table, adding nothing to AxxMBTableMBean.
 */
package com.ericsson.mlne.im.fa.soam;

import no.dravivio.mgt.AxxMBTableMBean;

public interface HisotryDMRMBTableMBean extends AxxMBTableMBean {

}

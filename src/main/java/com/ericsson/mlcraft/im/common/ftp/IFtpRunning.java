/*
 * Reads and toggles a service's enabled state, and reports it as an enum.
 */
package com.ericsson.mlcraft.im.common.ftp;

import no.dravivio.common.val.AxxEnum;

public interface IFtpRunning
{

    public Boolean getEnabled();

    public void setEnabled(Boolean enable);
    
    public AxxEnum getRunning();
}

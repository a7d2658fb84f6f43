/*
 * Ignores the resource and repository arguments and returns the FTP server list constraint held by
 * the FtpUtil singleton.
 */
package com.ericsson.mlne.im.fa.dcn;

import com.ericsson.mlcraft.common.util.FtpUtil;

import no.dravivio.common.val.AxxValueConstraint;
import no.dravivio.common.val.ConstraintRepository;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.constrfac.ResourceConstraintFactory;

public class FtpListConstraintFactory extends ResourceConstraintFactory
{

    @Override
    public AxxValueConstraint createConstraint(ManagedResource resource, ConstraintRepository repository)
    {
        return FtpUtil.getInstance().getFtpList();
    }

}

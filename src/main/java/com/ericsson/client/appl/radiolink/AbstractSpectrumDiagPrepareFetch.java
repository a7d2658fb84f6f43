/*
 * Base class for the spectrum diagnostics fetchers. The constructor keeps the OID, takes the
 * resource id from the equipment MOID held in the shared Env, and builds the ConfigRadioLink MOID
 * that subclasses query. By default XPIC reports as disabled and the scan date is the current
 * time, formatted.
 */
package com.ericsson.client.appl.radiolink;

import java.util.Date;

import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.util.AxxDateFormat;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OID;
import no.dravivio.mgt.RID;

public abstract class AbstractSpectrumDiagPrepareFetch implements ISpectrumDiagPrepareFetch {
    protected final Logger log = Logger.getLogger(this.getClass().getName());
    protected OID oid;
    protected RID rid;
    protected MOID configureRadioLink;
    
    public AbstractSpectrumDiagPrepareFetch(OID oid) {
        this.oid = oid;
        // Requires Env to hold a MOID under "EQUIPMENT.MOID". Otherwise the cast or the
        // getResourceId call throws out of the constructor.
        rid = ((MOID)Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
        configureRadioLink = new MOID("com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRadioLink", oid.getId(), rid);        
    }
    
    public boolean isXpicEnabled() {
        return false;
    }
    
    public String getScanDate() {
        Date date = new Date();
        AxxDateFormat df = new AxxDateFormat();
        return df.format(date);
    }
}

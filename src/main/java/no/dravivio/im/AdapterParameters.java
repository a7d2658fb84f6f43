/*
 * Exposes the debug level, log category name and traps-enabled flag as MBean attributes. Each
 * getter and setter passes straight through to the managed resource under this object's moid, and
 * nothing is cached locally.
 */
package no.dravivio.im;

import java.io.Serializable;

import no.dravivio.mgt.DefaultMo;
import no.dravivio.mgt.MOID;

import org.apache.log4j.Priority;

public class AdapterParameters extends DefaultMo implements AdapterParametersMBean, Serializable {

    /**
     * These are instance fields, not constants; their values are the resource's attribute keys, so
     * changing one makes the getters read a different key.
     */
    String   ATT_DEBUGLEVEL    = "DebugLevel";
    String   ATT_CATEGORYNAME  = "CategoryName";
	String   ATT_TRAPSENABLED  = "TrapsEnabled";

    public AdapterParameters() {
        // Default no param constructor
    }

    @Override
    public void setDebugLevel( Priority level ) {
        resource.setAttribute( moid, ATT_DEBUGLEVEL, level);
    }

    @Override
    public Priority getDebugLevel() {
        return (Priority)resource.getAttribute( moid, ATT_DEBUGLEVEL );
    }

    @Override
    public MOID getId() {
        return moid;
    }

    @Override
    public void setCategoryName( String name ) {
        resource.setAttribute( moid, ATT_CATEGORYNAME, name );
    }

    @Override
    public String getCategoryName() {
        return (String)resource.getAttribute( moid, ATT_CATEGORYNAME );
    }

    @Override
    public Boolean getTrapsEnabled() {
        return (Boolean)resource.getAttribute( moid, ATT_TRAPSENABLED );
    }
	
	@Override
	public void setTrapsEnabled( Boolean value ) {
        resource.setAttribute( moid, ATT_TRAPSENABLED, value);
	}

}

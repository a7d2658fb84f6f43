/*
 * Near-end RAU IF bean that enables AVC when constructed and delegates reset, far-end reset and
 * far-end contact to a RauIfSwitchHelper. It writes IF loop values straight to the resource.
 */
package com.ericsson.mlne.im.app.rl.common.interfaces;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.AC;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

/**
 * EL_INTERFACE RAU_IF_Near_End
 * 
 */
public class RAU_IF_Near_End extends RAU_IF implements AC, IMC {

    private static final long serialVersionUID = 1072275361486393145L;

    private MOID farEndRauIfMoid = null;
    private RauIfSwitchHelper helper = null;

    public RAU_IF_Near_End(MBeanInfo infoLevel) {
          super(infoLevel);
          enableAVC();
      }

    @Override
    public void onCreate() {
          super.onCreate();
          // The helper needs resource, context and moid, so it is created after super.onCreate;
          // methods that use it must not run before onCreate.
          helper = new RauIfSwitchHelper(resource, context, moid);
      }
    
    public void setReset(Integer newValue) {
        helper.setReset(newValue);
    }

    public void setResetFarEnd(Integer newValue) {
        // A far-end reset is forwarded only while the helper reports the far end in contact;
        // otherwise nothing happens.
        if (getFarEndInContact()) {
            helper.setResetFarEnd(newValue, getFarEndRauIfMoid());
        }
    }

    /**
     * Writes the IF loop value directly to the resource.
     */
    public void setIFLoop(AxxEnum val) {
        resource.setAttribute(moid, "IFLoop", new Integer(val.value()));
    }

    public Boolean getFarEndInContact() {
        return helper.getFarEndInContact();
    }
    
    protected MOID getFarEndRauIfMoid() {
        // A found far-end MOID is cached; a null result is searched for again on the next call.
        if (farEndRauIfMoid != null) {
            return farEndRauIfMoid;
        }
		farEndRauIfMoid = RelationSearchUtil.getChild(helper.getFarEndTermMoid(), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End");
        return farEndRauIfMoid;
    }
    
}

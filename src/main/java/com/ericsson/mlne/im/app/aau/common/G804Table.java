/*
 * Bean type that adds nothing to MrBean; its constructor passes the MBeanInfo straight to the
 * superclass.
 */
package com.ericsson.mlne.im.app.aau.common;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;

public class G804Table  extends MrBean{
    
    private static final long serialVersionUID = -4931145874510074801L;

    public G804Table(MBeanInfo beanInfo){
        super(beanInfo);
    }
}

/*
 * MBean for OSPF that chooses a help context by node type and exposes the network element of its
 * resource as an AttRef.
 */
package com.ericsson.mlne.im.fa.dcn;

import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlne.im.MLNE;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

public class OSPF extends MrBean {

    private static final long serialVersionUID = -2566868878056302976L;

    public OSPF(MBeanInfo info) {
        super(info);
    }
    
    @Override
    public String getHelpContext() {
        // The CN_810 variants are checked before CN, so a type set holding both gives MLTN; a type
        // set matching neither also gives MLTN.
        if(MLNEUtil.getType().contains(MLNE.NodeType.CN_810) || MLNEUtil.getType().contains(MLNE.NodeType.CN_810_R2)) {
            return "MLTN";
            
        } else if(MLNEUtil.getType().contains(MLNE.NodeType.CN)) {
            return "MLCN510_R2";
            
        } else {
            return "MLTN";
        }
    }

    public AttRef getMLNE() {
        MOID neMoid = IMUtil.getInstance().getNe(new MOID(null, "MLNE", moid.getResourceId()));
        // Returns null when no network element is found for this resource.
        if (neMoid != null) {
            return new AttRef(neMoid);
        } else {
            return null;
        }
    }
}

package com.ericsson.mlcraft.app.rl.common.xframework;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.xframework.MLResolver;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

/**
 * This resolver will traverse the ne tree and find the moid (npu/channel node)
 * within three levels below the context. The OID is only returned when the NE
 * is an ML CN, otherwise null is returned.
 */
public class LeafNodeAndCnOidResolver extends MLResolver implements VariableResolver {
    private static final String name = "LEAF_NODE_CN_OID";

    public String getVariableName() {
        return name;
    }

    @Override
    public Object resolve(Object context) {
        MOID neMoid = (MOID) context;
        // special case for NE created for ML CN, id should directly return.;
        MOID NeMoid = IMUtil.getInstance().getNe(neMoid);

        String[] toClasses = new String[] { "com.ericsson.mlne.im.barebone.npu.CN_ML6651",
                "com.ericsson.mlne.im.barebone.npu.NPU3_C" };
        // The search runs from the context, not from the NE, up to three levels down.
        MOIDList neList = RelationSearchUtil.getChildren(neMoid, toClasses, 3);
        // Returns null unless the NE is an MLCN and at least one matching node exists, so an empty
        // search never fails here.
        if ((NeMoid.getClassname().equals("com.ericsson.mlcn.im.MLCN"))
                && (neList.size() > 0)) {
            return neList.get(0).getObjectId();
        } else {
            return null;
        }

    }

}

package com.ericsson.mlcraft.app.rl.common.xframework;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.xframework.MLResolver;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

/**
 * This resolver will traverse the ne tree and find
 * the class of the first sub unit (npu/channel node)
 * within three levels below the context.
 */
public class LeafNodeAndCnClassResolver extends MLResolver implements
        VariableResolver {

    private static final String name = "LEAF_NODE_CN_CLASS";

    public String getVariableName() { return name; }

    @Override
    public Object resolve(Object context) {
        MOID neMoid = (MOID)context;
        
        String[] toClasses = new String[] { "com.ericsson.mlne.im.barebone.npu.CN_ML6651",
                                            "com.ericsson.mlne.im.barebone.npu.NPU3_C"
                                          };
        // Either class may match, up to three levels below the context.
        MOIDList snglist =  RelationSearchUtil.getChildren(neMoid, toClasses, 3);
        // Only the first match is used; an empty list makes get(0) fail instead of returning null.
        return snglist.get(0).getClassname();
    }

}

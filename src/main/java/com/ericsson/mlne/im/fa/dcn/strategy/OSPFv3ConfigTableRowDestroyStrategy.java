/*
 * Supplies the OSPFv3 area-config table name and the OSPFv3 area-config and config class names to
 * the OSPF row-destroy strategy it extends.
 */
package com.ericsson.mlne.im.fa.dcn.strategy;

import com.ericsson.mlne.im.fa.dcn.OSPFv3AreaConfigTable;
import com.ericsson.mlne.im.fa.dcn.OSPFv3ConfigTable;

/**
 * This class handles OSPFv3ConfigTableRowDestroy custom mappings.
 *
 */
public class OSPFv3ConfigTableRowDestroyStrategy extends OSPFConfigTableRowDestroyStrategy
{

    @Override
    protected String getOspfAreaConfigTableName() {
        return OSPFv3AreaConfigTable.class.getSimpleName();
    }

    @Override
    protected String getOspfAreaConfigClassName() {
        return OSPFv3AreaConfigTable.class.getName();
    }

    @Override
    protected String getOspfConfigClassName() {
        return OSPFv3ConfigTable.class.getName();
    }

}

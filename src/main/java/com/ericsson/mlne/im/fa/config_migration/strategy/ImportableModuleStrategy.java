/*
 * Module-table strategy whose rows come from stored import data instead of interfaces.
 * getRowProvider selects its nested ImportableModuleTableRowProvider when the table attribute is
 * named ImportableModuleTable. That provider fills the inherited shared moids array, which the
 * inherited AttributeIterator then reads.
 */
package com.ericsson.mlne.im.fa.config_migration.strategy;

import com.ericsson.mlne.im.fa.config_migration.MigrationContainer;

import java.util.ArrayList;
import java.util.Iterator;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.RID;

/**
 * ImportableModuleStrategy<br>
 * 
 * <br>
 * Implements a mapping strategy for Importable table.
 */
public class ImportableModuleStrategy extends ExportableModuleStrategy {

    class ImportableModuleTableRowProvider extends ExportableModuleTableRowProvider {
        public ImportableModuleTableRowProvider(String rowClass, String estiChildClass, String ansiChildClass) {
            super(rowClass, estiChildClass, ansiChildClass);
        }

        /**
         * Rows exist only when the MigrationContainer MBean of the current network element reports
         * Importable as true. In that case one row is built per module entry of the IMPORTABLE
         * environment section, with object id "Module:" plus the entry's slot string. For example,
         * slots 3 and 7 give rows Module:3 and Module:7.
         */
        @SuppressWarnings("rawtypes")
        @Override
        public MOID[] getRows(ManagedResource mr) {

            RID neRID = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
            MOID container = new MOID(MigrationContainer.class.getName(), "MigrationContainer", neRID);
            try {
                Boolean importable = (Boolean) MgtUtil.getInstance().getAttribute(container, "Importable");
                if (!importable) {
                    moids = EMPTY_ARRAY;
                } else {
                    Env importData = Env.getInstance().getEnv("IMPORTABLE");
                    // Without an IMPORTABLE section, moids is left as it was. An exception is
                    // logged, and whatever moids holds at that point is returned.
                    if (importData != null) {
                        ArrayList<?> modules = importData.getList("module");
                        moids = new MOID[modules.size()];
                        int i = 0;
                        MOID m = null;
                        for (Iterator it = modules.iterator(); it.hasNext();) {
                            Env mod = (Env) it.next();
                            m = new MOID(rowClass, "Module:" + mod.getString("slot"), neRID);
                            moids[i++] = m;
                        }
                    }
                }

            } catch (Exception e) {
                Logger.getLogger().warn(e);
            }
            return moids;
        }

        @Override
        public AxxIterator<?> getAttributes(ManagedResource mr, final String[] fields) {
            // Behaves the same as the inherited method: the iterator reads the enclosing
            // strategy's moids.
            return new AttributeIterator(fields);
        }

    }

}

/*
 * Bean for one module offered for configuration export. Its selection starts false and is restored
 * on creation from the ExportList in MigrationContainer's shared env, which
 * MigrationContainer.getExportList rewrites and saves, so that list must be loaded before these
 * beans are created. The unit is read from the Module bean with the same index, and the slot is
 * derived from the index through StaticSnmpIdxHelper.
 */
package com.ericsson.mlne.im.fa.config_migration;

import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.im.common.physical.Module;

import java.util.List;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;

public class ExportableModuleTable extends MrBean {
    private Boolean selected = Boolean.FALSE;
    private Boolean rulable = Boolean.TRUE;
    private static final long serialVersionUID = -1291245412515294192L;

    public ExportableModuleTable(MBeanInfo info) {
        super(info);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        List<Object> sl = MigrationContainer.env.getList("ExportList");
        // A missing list means nothing has been exported yet, so the bean stays unselected.
        if(sl == null) return; //no module has been selected
        for (Object o : sl) {
            Env e = (Env) o;
            String soid = e.getString("oid");
            // Entries match on the full object id string, not just the index.
            if (moid.getObjectId().toString().equals(soid)) {
                selected = Boolean.TRUE;
                break;
            }
        }
    }

    public String getUnit() {
        String index = MOIDUtil.getIndexPart(moid);
        MOID m = new MOID(Module.class.getName(), "*:" + index, moid.getResourceId());
        try {
            MOIDList ml = MgtUtil.getInstance().getMgtService().queryMBeans(m);
            // More than one matching module is treated as an error; it is caught below, logged,
            // and reported as "Wrong MocMoi".
            if (ml.size() > 1) {
                throw new RuntimeException("Which one should be used?\n" + ml.toString());
            }
            m = ml.get(0);
            return MgtUtil.getInstance().getAttribute(m, "MocMoi").toString();
        } catch (Exception e) {
            Logger.getLogger().warn(e);
            return "Wrong MocMoi";
        }
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public Boolean getRulable() {
        return rulable;
    }

    public void setRulable(Boolean rulable) {
        this.rulable = rulable;
    }

    public Long getSlot() {
        return StaticSnmpIdxHelper.instance().getSlotNo(Long.parseLong(MOIDUtil.getIndexPart(moid)));
    }
}

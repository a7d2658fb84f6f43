/*
 * Bean for one module offered for configuration import, selected by default. Its unit comes from
 * the "module" list of the IMPORTABLE environment entry whose slot equals this bean's index, and
 * it is selectable only when the interface map for that slot has a non-empty entry.
 */
package com.ericsson.mlne.im.fa.config_migration;

import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.utils.InterfaceUtil;

import java.util.List;
import java.util.Map;

import no.dravivio.common.Env;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;

public class ImportableModuleTable extends MrBean {
    private Boolean selected = Boolean.TRUE;
    private Boolean rulable = Boolean.TRUE;
    private static final long serialVersionUID = -1291245412515294192L;

    public ImportableModuleTable(MBeanInfo info) {
        super(info);
    }

    public String getUnit() {
        List<Object> list = Env.getInstance().getEnv("IMPORTABLE").getList("module");
        String pos = MOIDUtil.getIndexPart(moid);
        for (Object o : list) {
            Env e = (Env) o;
            if (pos.equals(e.getString("slot"))) {
                return e.getString("MocMoi");
            }
        }
        // Returned when no module entry has a matching slot.
        return "Wrong MocMoi";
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
    	return Long.parseLong(MOIDUtil.getIndexPart(moid));
    }
    
    public Boolean getSelectable() {
    	Map<String,MOIDList> imap = InterfaceUtil.createX1Util().getInterfaceByModuleMap(getSlot());
    	// The map is keyed by the slot as a string, so slot 3 looks up "3"; a null map, a missing
    	// key or an empty list all give false.
    	return imap != null && imap.get(getSlot().toString()) != null && !imap.get(getSlot().toString()).isEmpty();
    }
}

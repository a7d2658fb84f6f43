/*
 * Filter rule for the ErrorAIS attribute. For ErrorAIS it queries the DCNOverTraffic MBeans on the
 * current network element and returns true only when the first one's E1Mode enum value is 4. Every
 * other attribute name passes with true.
 */
package com.ericsson.mlne.im.fa.config_migration.rules;

import com.ericsson.mlne.im.fa.config_migration.filter.IFilterRule;
import com.ericsson.mlne.im.fa.dcn.DCNOverTraffic;

import java.util.Map;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.RID;

public class DCNRule implements IFilterRule {
    
    public String[] getSourceAttributeNames() {
        return new String[]{"E1"};
    }

    public Boolean evaluate(String attName, MOID moid, Map<String, Object> vars) {
        if("ErrorAIS".equals(attName)){
          
            boolean errorAIS = Boolean.FALSE;
 
            // The network element's resource id comes from the MOID stored in Env under
            // EQUIPMENT.MOID, and the wildcard query matches every DCNOverTraffic instance under
            // it.
            RID neRID = ((MOID)Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
            MOID searchMoid = new MOID(DCNOverTraffic.class.getName(), "*", neRID);
            MOIDList moidList = MgtUtil.getInstance().getMgtService().queryMBeans(searchMoid);
            try {
                AxxEnum e1mode = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(moidList.get(0), "E1Mode");
                if (e1mode.value() == 4)
                    errorAIS = Boolean.TRUE;
            } catch (Exception e) {
                // Any failure while reading E1Mode is logged, and the result stays false.
                Logger.getLogger().warn(e);
            } 
            return errorAIS;
        }
        return Boolean.TRUE;
    }
}

/*
 * Builds the node's value as an AttributeList of subreports the managed object supports. The list
 * is keyed by display name and preset with each report's default selection. The report mappings
 * come from a per-network-element-type file chosen by the simple class name of the root object's
 * class. ReportElement then shows this list as check boxes.
 */
package no.dravivio.client.gui.forms.nodes;

import java.util.Iterator;
import java.util.List;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

/**
 * <p>
 * Implemented to be able to dynamically list subreports in the Report form.
 * </p>
 * 
 */
public class ReportNode extends AxxFormNode {

    private static Logger log = Logger.getLogger();
    
    /**
     * @see no.dravivio.client.gui.forms.AxxFormNode#fetch(no.dravivio.client.gui.forms.AxxFormModel)
     */
    public boolean fetch(AxxFormModel model) throws Exception {
        AttributeList list = new AttributeList();
        try {
            // The mapping file is named after the simple class name of the root network element's
            // class, for example "../res/config/report/X.Reports.env.xml" for class X.
            MOID rootMoid = IMUtil.getInstance().getNe(getMOID());
            String neType = Class.forName(rootMoid.getClassname()).getSimpleName();
            String reportMappingFile = "../res/config/report/" + neType
                    + ".Reports.env.xml";
            Env reportEnv = new Env(reportMappingFile, false);
            @SuppressWarnings("rawtypes")
            List reportMapperList = reportEnv.getList("reportmappings");

            @SuppressWarnings("rawtypes")
            Iterator it = reportMapperList.iterator();
            while (it.hasNext()) {
                // get sub report tag name here
                Env reportMapping = (Env) it.next();
                String subReport = reportMapping.getString("report");
                String subReportDisplayName = reportMapping.getString("displayname");
                // Any value other than "true", in any letter case, leaves the report unselected by
                // default.
                boolean subReportDefaultSelected = reportMapping.getString("defaultselected")
                        .equalsIgnoreCase("TRUE");
                // get value here and list the sub report if it is supported
                boolean subReportSupported = (Boolean) MgtUtil.getInstance().getMgtService()
                        .getAttribute(getMOID(), subReport + "Supported");
                // Support is queried as the management attribute named by the report tag plus
                // "Supported"; reports that are not supported are left out of the list.
                if (subReportSupported)
                    list.add(new no.dravivio.mgt.Attribute(subReportDisplayName, new Boolean(subReportDefaultSelected)));
            }

        } catch (MBeanException e) {
            log.error(e);
        } catch (OperationException e) {
            log.error(e);
        }
        // Only MBeanException and OperationException are caught here. After either one, the partly
        // filled list is still set and true is returned, while other exceptions leave the method.
        setValue(list);
        return true;
    }

}

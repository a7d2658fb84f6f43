/*
 * Shows one check box per report in an AttributeList keyed by display name, arranged in columns of
 * eight, and keeps that list in step with the boxes. getFormComponent must run first with a
 * non-null value: it stores the node, list and MOID that drawing, selectAll, clearAll and
 * getSelectedReports all read. Each box click writes its state straight into the shared list.
 * getSelectedReports maps the selected display names back to report tags through the network
 * element's report mapping file.
 */
package no.dravivio.client.gui.forms.elements;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.util.Iterator;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.FormUtil;
import no.dravivio.client.gui.forms.IFormElement;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;

/**
 * The <code>ReportElement</code> class is a custom form element that shows one check box per
 * available report, in columns of eight.
 * 
 */
public class ReportElement extends JPanel implements IFormElement {
    private static final long serialVersionUID = 8451732739502969858L;
    /**
     * Shared with the form node that supplied it; box clicks, selectAll and clearAll all change it
     * in place.
     */
    private AttributeList list;
    private MOID moid;
    private AxxFormNode node;
    private String tooltip = null;
    /**
     * The box text is used as the attribute name, so each label must match an attribute name in
     * the list exactly.
     */
    private ActionListener checkListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            JCheckBox check = (JCheckBox) e.getSource();
            String name = check.getText();
            list.set(name, check.isSelected() ? Boolean.TRUE : Boolean.FALSE);
        }
    };

    private static Logger log = Logger.getLogger();

    /**
     * The default constructor
     */
    public ReportElement() {
        setOpaque(false);
        setLayout(new GridBagLayout());
    }

    /**
     * Without node settings, the element fills horizontally, is anchored north-west, and takes all
     * spare width but no extra height.
     */
    public Object getConstraints(AxxFormNode node) {
        Rectangle r = FormUtil.getGrid(node);
        Point2D.Double w = FormUtil.getWeights(node, new Point2D.Double(1.0, 0.0));
        int anchor = FormUtil.getAnchor(node, GridBagConstraints.NORTHWEST);
        int fill = FormUtil.getFill(node, GridBagConstraints.HORIZONTAL);
        return new GridBagConstraints(r.x, r.y, r.width, r.height, w.x, w.y, anchor, fill,
                FormUtil.getInsets(node, null), 0, 0);
    }

    /**
     * Columns start at x = 1, not 0, because the first box already meets the y % 8 == 0 test.
     */
    private void drawElement() {
        int y = 0;
        int x = 0;
        Iterator<Attribute> iterator = list.iterator();
        while (iterator.hasNext()) {
            Attribute a = iterator.next();
            JCheckBox check = new JCheckBox(a.getName(), a.getBooleanValue());
            // With ten attributes, boxes 1–8 go to column 1 at rows 0–7. The ninth box finds y =
            // 8, moves to column 2 at row 0, and the tenth goes to row 1.
            if (y % 8 == 0) {
                x++;
                y = 0;
            }
            check.setOpaque(false);
            boolean editable = true;
            // The "editable" property is read again for every box; if it is absent, the boxes stay
            // enabled.
            Object editableObject = node.getProperty("editable");
            if (editableObject != null)
                editable = FormUtil.getBoolean(editableObject);
            if (editable == false)
                check.setEnabled(false);
            check.addActionListener(checkListener);
            check.setToolTipText(tooltip);
            add(check, new GridBagConstraints(x, y++, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                            GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        }
    }

    /**
     * removeAll comes first, otherwise the rebuilt boxes would be added after the old ones.
     */
    private void updateElement() {
        removeAll();
        drawElement();
        updateUI();
    }

    /**
     * @see no.dravivio.client.gui.forms.IFormElement#getFormComponent(java.awt.Component,
     *      no.dravivio.client.gui.forms.AxxFormModel, no.dravivio.client.gui.forms.AxxFormNode,
     *      java.lang.Object)
     */
    @Override
    public JComponent getFormComponent(Component container, AxxFormModel model, AxxFormNode node, Object value) {
        // Clears boxes left over from an earlier call before the new node and value are stored.
        removeAll();
        this.node = node;
        list = (AttributeList) value;
        moid = node.getMOID();
        tooltip = (String) node.getProperty("tooltip");
        if (value != null)
            drawElement();
        return this;
    }

    /**
     * Selects all available reports
     */
    public void selectAll() {
        // Sets only values already in the list, so no reports are added; the boxes are then
        // rebuilt to show the new values.
        Iterator<Attribute> iterator = list.iterator();
        while (iterator.hasNext()) {
            Attribute a = iterator.next();
            list.set(a.getName(), Boolean.TRUE);
        }
        updateElement();
    }

    /**
     * Clears all available reports
     */
    public void clearAll() {
        Iterator<Attribute> iterator = list.iterator();
        while (iterator.hasNext()) {
            Attribute a = iterator.next();
            list.set(a.getName(), Boolean.FALSE);
        }
        updateElement();
    }

    /**
     * Returns a colon separated list of the selected reports
     * 
     * @return list of selected reports.
     */
    public String getSelectedReports() {
        // Returns report tags, not display names, joined by ':' in mapping file order. For
        // example, if the boxes for tags a and c are selected, the result is "a:c". Mappings whose
        // display name is not in the list are skipped.
        String selectedReports = "";
        try {
            MOID rootMoid = IMUtil.getInstance().getNe(moid);
            String neType = Class.forName(rootMoid.getClassname()).getSimpleName();
            String reportMappingFile = "../res/config/report/" + neType
                    + ".Reports.env.xml";
            Env reportEnv = new Env(reportMappingFile, false);
            @SuppressWarnings("rawtypes")
            List reportMapperList = reportEnv.getList("reportmappings");
            @SuppressWarnings("rawtypes")
            Iterator it = reportMapperList.iterator();
            while (it.hasNext()) {
                Env reportMapping = (Env) it.next();
                String subReport = reportMapping.getString("report");
                String subReportDisplayName = reportMapping.getString("displayname");
                if (null != list.getAttribute(subReportDisplayName)) {
                    boolean isSelected = list.getAttribute(subReportDisplayName).getBooleanValue();
                    if (isSelected)
                        selectedReports += selectedReports.length() == 0 ? subReport : ":" + subReport;
                }
            }
        } catch (Exception e) {
            // On any failure the error is logged and whatever was joined so far is returned,
            // possibly an empty string.
            log.error(e);
        }
        return selectedReports;
    }

}

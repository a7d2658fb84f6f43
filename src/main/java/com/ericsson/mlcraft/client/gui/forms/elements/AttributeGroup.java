/*
 * Builds a Swing panel that lays out a node's field list as a grid of label and value displays and
 * keeps them updated from dynamic data. getFormComponent stores the node and builds the grid. It
 * creates one display per field, chosen by the field's type value, and records it in displayMap by
 * field id before registering a listener. Reports from that listener are queued and drained on the
 * Swing event thread, each updating the display whose id matches its source id. Data subscription
 * follows visibility; cleanUp and the element visibility callbacks use the node without a null
 * check, so getFormComponent must run first.
 */
package com.ericsson.mlcraft.client.gui.forms.elements;

import com.ericsson.mlcraft.client.gui.forms.elements.attributegroup.AlarmDisplay;
import com.ericsson.mlcraft.client.gui.forms.elements.attributegroup.AttributeDisplay;
import com.ericsson.mlcraft.client.gui.forms.elements.attributegroup.ButtonDisplay;
import com.ericsson.mlcraft.client.gui.forms.elements.attributegroup.IAttributeGroup;
import com.ericsson.mlcraft.client.gui.forms.elements.attributegroup.IconDisplay;
import com.ericsson.mlcraft.client.gui.forms.elements.attributegroup.LabelDisplay;
import com.ericsson.mlcraft.client.gui.forms.elements.attributegroup.ProgressDisplay;
import com.ericsson.mlcraft.client.gui.forms.elements.attributegroup.SeparatorDisplay;
import com.ericsson.mlcraft.client.gui.forms.elements.attributegroup.SpaceDisplay;
import com.ericsson.mlcraft.client.gui.forms.elements.attributegroup.TextDisplay;
import com.ericsson.mlcraft.client.gui.forms.nodes.IAttributeGroupNode;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.AttributeGroupUtil;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.geom.Point2D;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import no.dravivio.bs.dyndata.DataChangeReport;
import no.dravivio.bs.dyndata.DynamicDataListener;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.DynamicFormUIEvent;
import no.dravivio.client.gui.forms.FormUtil;
import no.dravivio.client.gui.forms.IDynamicFormUI;
import no.dravivio.client.gui.forms.IFormElement;
import no.dravivio.client.gui.forms.ui.AxxFormGroupBorder;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.ICleanUp;
import no.dravivio.common.Logger;
import no.dravivio.mgt.Attribute;

public class AttributeGroup extends JPanel implements IAttributeGroup, IFormElement, ICleanUp, IDynamicFormUI {

    private static final long serialVersionUID = -4714138030100525537L;

    private static final int GRIDBAG_INSETS = 3;

    private IAttributeGroupNode agNode;

    private HashMap<String, AttributeDisplay> displayMap = new HashMap<String, AttributeDisplay>();

    /**
     * Vector is synchronized, so the listener can append while the event thread removes from the
     * front.
     */
    private Vector<DataChangeReport> msgQueue = new Vector<DataChangeReport>();
    private Runnable handleEvent = new Runnable() {
        @Override
        public void run() {
            // Drains oldest first and stops early at a null element; a later queued run may find
            // the queue already emptied by an earlier one and then does nothing.
            while (msgQueue.size() > 0 && msgQueue.elementAt(0) != null) {
                DataChangeReport report = msgQueue.remove(0);
                String id = report.getSourceId();
                AttributeDisplay d = displayMap.get(id);
                // Reports whose id has no display are dropped.
                if (d != null) {
                    Attribute a = new Attribute(report.getSourceId(), report.getValue());
                    d.update(a);
                }
            }
        }
    };

    private DynamicDataListener fieldListener = new DynamicDataListener() {
        public void handleDataChange(DataChangeReport report) {
            msgQueue.add(report);
            // Display updates are Swing work, so they are deferred to the event dispatch thread
            // instead of running on the reporting thread.
            SwingUtilities.invokeLater(handleEvent);
        }
    };

    public Object getConstraints(AxxFormNode node) {
        java.awt.Rectangle r = FormUtil.getGrid(node);
        // Node properties override these defaults: weights (1, 0), north-west anchor and
        // horizontal fill, with null as the insets default.
        Point2D.Double w = FormUtil.getWeights(node, new Point2D.Double(1, 0));
        int anchor = FormUtil.getAnchor(node, GridBagConstraints.NORTHWEST);
        int fill = FormUtil.getFill(node, GridBagConstraints.HORIZONTAL);

        return new GridBagConstraints(r.x, r.y, r.width, r.height, w.x, w.y, anchor, fill, FormUtil.getInsets(node, null), 0, 0);

    }

    @Override
    public JComponent getFormComponent(Component container, AxxFormModel model, AxxFormNode node, Object value) {
        agNode = (IAttributeGroupNode) node;
        List<FieldInfo> fields = agNode.getFields();
        // The layout is built before the listener is registered, so displayMap already holds the
        // displays when the first report is handled.
        createLayout(node, fields);
        this.agNode.registerListener(fieldListener);
        MgtUtil.setComponentName(node, this);
        return this;
    }

    @Override
    public void setVisible(boolean visible) {
        // agNode stays null until getFormComponent has run, so visibility changes before that only
        // affect the Swing component.
        super.setVisible(visible);

        Logger.getLogger().debug("AttributeGroup: setVisible(" + visible + ")");

        if (agNode != null) {
            if (visible) {
                agNode.subscribe();
            } else {
                agNode.unsubscribe();
            }
        }
    }

    public void cleanUp() {
        // agNode must already have been set by getFormComponent.
        agNode.unsubscribe();
    }

    private void createLayout(AxxFormNode node, List<FieldInfo> fields) {
        // Clears earlier children so a rebuild does not stack a second inner panel.
        removeAll();

        // c1 places ordinary cells one after another with no horizontal weight.
        GridBagConstraints c1 = new GridBagConstraints();
        c1.gridx = GridBagConstraints.RELATIVE;
        c1.gridheight = 1;
        c1.gridwidth = 1;
        c1.weightx = 0;
        c1.anchor = GridBagConstraints.NORTHWEST;
        c1.fill = GridBagConstraints.BOTH;
        c1.insets = new Insets(GRIDBAG_INSETS, GRIDBAG_INSETS, GRIDBAG_INSETS, GRIDBAG_INSETS);

        GridBagConstraints c2 = new GridBagConstraints();
        c1.gridx = GridBagConstraints.RELATIVE;
        c1.gridheight = 1;
        // c2 ends the current row and takes all extra width; it is used for separators, for filler
        // cells that close a row, and to add the inner panel to this component.
        c2.gridwidth = GridBagConstraints.REMAINDER;
        c2.weightx = 1;
        c2.anchor = GridBagConstraints.NORTHWEST;
        c2.fill = GridBagConstraints.BOTH;
        c2.insets = new Insets(GRIDBAG_INSETS, GRIDBAG_INSETS, GRIDBAG_INSETS, GRIDBAG_INSETS);

        this.setOpaque(false);

        JPanel panel = new JPanel();
        panel.setOpaque(false);
        panel.setLayout(new GridBagLayout());
        FieldInfo fi = null;

        panel.setLayout(new GridBagLayout());

        String title = (String) node.getProperty("title");
        String prop = (String) node.getProperty("cols");
        // With no "cols" property, columns stays 0 and rows are closed only by separators.
        int columns = 0;
        if (prop != null) {
            // A non-numeric value throws NumberFormatException, which is not caught here.
            columns = Integer.parseInt(prop);
        }
        java.awt.Color backgroundColor = null;
        prop = (String) node.getProperty("color");
        if (prop != null) {
            backgroundColor = java.awt.Color.decode(prop);
        }

        boolean showBorder = false;
        prop = (String) node.getProperty("border");
        if (prop != null) {
            // Only "true", in any letter case, turns the border on.
            showBorder = prop.compareToIgnoreCase("true") == 0;
        }

        // With no fields nothing is added, and the layout and preferred size are left unchanged.
        if (fields != null && !fields.isEmpty()) {
            Iterator<FieldInfo> fieldIter = fields.iterator();
            Iterator<FieldInfo> peekIter = fields.iterator();
            List<Boolean> cellList = new LinkedList<Boolean>();
            while (fieldIter.hasNext()) {
                fi = fieldIter.next();
                if (fi.getType().value() == 5) {
                    cellList.add(new Boolean(true));
                } else {
                    if (fi.hasValue()) {
                        cellList.add(new Boolean(false));
                    }
                    if (fi.showLabel()) {
                        cellList.add(new Boolean(false));
                    }
                }
            }

            if (backgroundColor != null) {
                panel.setBackground(backgroundColor);
                panel.setOpaque(true);
            }

            // The border appears only when a title is also set; a null translation falls back to
            // an empty title.
            if (showBorder && title != null) {
                title = AttributeGroupUtil.translate(title);
                AxxFormGroupBorder border = new AxxFormGroupBorder(title != null ? title : "");
                border.setGradientEnabled(true);

                panel.setBorder(border);
            }

            boolean nextRow = false;
            // i counts cells in the current row starting at 1; a cell whose position is divisible
            // by columns closes the row.
            int i = 1;
            fieldIter = fields.iterator();
            FieldInfo peek = null;
            // peekIter is advanced once here, so inside the loop peek is the field after fi, or
            // null for the last field.
            if (peekIter.hasNext()) {
                peek = peekIter.next();
            }
            while (fieldIter.hasNext()) {
                nextRow = false;
                fi = fieldIter.next();
                peek = null;
                if (peekIter.hasNext()) {
                    peek = peekIter.next();
                }
                AttributeDisplay att = null;
                // A type value without a case leaves att null, and that field takes no grid cells.
                switch (fi.getType().value()) {
                    case 0:
                        att = new AlarmDisplay(fi, this);
                        break;
                    case 1:
                        att = new IconDisplay(fi, this);
                        break;
                    case 2:
                        att = new TextDisplay(fi, this);
                        break;
                    case 3:
                        att = new LabelDisplay(fi, this);
                        break;
                    case 4:
                        att = new SpaceDisplay(fi);
                        break;
                    case 5:
                        att = new SeparatorDisplay(fi);
                        break;
                    case 6:
                        att = new ButtonDisplay(fi, this);
                        break;
                    case 7:
                        att = new ProgressDisplay(fi, this);
                        break;
                }
                if (att != null) {
                    displayMap.put(fi.getFieldId(), att);

                    // Visibility is read before the components are added and applied after each
                    // one is placed.
                    boolean visible = att.isVisible(fi, null);

                    // if we have columns and hit the end, just add an empty cell to make everything line up

                    if (fi.showLabel()) {

                        // A label closes the row when it fills the last column, when it is a
                        // separator, or when the next field is a separator, so the separator
                        // starts its own row. Setting i to 0 before the increment restarts the
                        // count at 1.
                        if ((columns > 0 && i % columns == 0) || fi.getType().value() == 5 || (peek != null && peek.getType().value() == 5)) {
                            nextRow = true;
                            i = 0;
                        }
                        i++;

                        if (fi.getType().value() == 5) {
                            // A separator label spans the rest of the row by itself.
                            panel.add(att.getLabel(), c2);
                        } else {
                            panel.add(att.getLabel(), c1);
                            if (nextRow) {
                                // An empty label with c2 fills the remaining cells so the next
                                // component starts a new row.
                                panel.add(new JLabel(), c2);
                            }
                        }
                        att.setVisible(visible);
                        // Reset so the value check below decides on its own whether to close the
                        // row.
                        nextRow = false;
                    }

                    if (fi.hasValue()) {
                        // i is not reset here, so the count just continues. Example with cols 2
                        // and fields having a label and a value: label at i=1, value at i=2 closes
                        // the row and i becomes 3; the next label at 3 stays, and its value at 4
                        // closes the row again.
                        if (columns > 0 && i % columns == 0) {
                            nextRow = true;
                        }
                        i++;
                        JComponent v = att.getValue();
                        if (v != null) {
                            int oldfill = c1.fill;
                            // c1 is shared by all cells, so the field's value fill applies only to
                            // this add and is then restored, leaving later labels with BOTH.
                            c1.fill = fi.getValueFill();
                            panel.add(att.getValue(), c1);
                            c1.fill = oldfill;
                        }

                        if (nextRow) {
                            panel.add(new JLabel(), c2);
                        }

                        att.setVisible(visible);
                    }

                }

            }

            setLayout(new GridBagLayout());
            // The inner panel is the single cell of this component and takes its full width.
            add(panel, c2);
            updatePreferredSize();
        }
    }

    @Override
    public AxxFormModel getModel() {
        return agNode.getModel();
    }

    @Override
    public AxxFormNode getNode() {
        // Returns the same object that was passed to getFormComponent, cast back to AxxFormNode.
        return (AxxFormNode) agNode;
    }

    public Collection<AttributeDisplay> getDislays() {
        // Returns the HashMap's live view, which changes whenever displayMap does.
        return displayMap.values();
    }

    public HashMap<String, AttributeDisplay> getDisplayHashMap() {
        return displayMap;
    }

    protected void updatePreferredSize() {
        String prop;

        // -1 marks an unset dimension; only dimensions given as properties replace the computed
        // size, and a value of 0 counts as given.
        int preferredWidth = -1, preferredHeight = -1;
        Dimension d = null;
        prop = (String) agNode.getProperty("prefwidth");

        if (prop != null) {
            preferredWidth = Integer.parseInt(prop);
        }

        prop = (String) agNode.getProperty("prefheight");
        if (prop != null) {
            preferredHeight = Integer.parseInt(prop);
        }

        if (preferredWidth >= 0 || preferredHeight >= 0) {
            // Starts from the current preferred size so a dimension without a property keeps its
            // computed value.
            d = getPreferredSize();
            if (preferredWidth >= 0) {
                d.width = preferredWidth;
            }
            if (preferredHeight >= 0) {
                d.height = preferredHeight;
            }
            this.setPreferredSize(d);
        }
    }

    /**
     * Invoked when an element of the form will be destroyed from the form.
     * 
     * @param e
     *            The event that can be used to retrieve the model and node of the element
     */
    public void elementWillBecomeInvisible(DynamicFormUIEvent e) {
        // agNode must already be set; unlike setVisible there is no null check.
        this.agNode.unsubscribe();
    }

    /**
     * Invoked when an element of the form will be shown in the form.
     * 
     * @param e
     *            The event that can be used to retrieve the model and node of the element
     */
    public void elementWillBecomeVisible(DynamicFormUIEvent e) {
        // Same precondition as elementWillBecomeInvisible; getFormComponent must have set agNode.
        this.agNode.subscribe();
    }
}

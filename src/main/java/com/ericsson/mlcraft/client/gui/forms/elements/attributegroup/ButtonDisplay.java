package com.ericsson.mlcraft.client.gui.forms.elements.attributegroup;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.FormUtil;
import no.dravivio.client.gui.forms.ITargetable;
import no.dravivio.client.util.GUIUtil;
import no.dravivio.mgt.Attribute;

/**
 * <p>
 * A JButton featuring the same behavior (except commands as for a label) as other
 * IAttributeDisplays, i.e. it is bound to an IAttributeGroup and reacts to events in the same way.
 */
public class ButtonDisplay extends AttributeDisplay {

    /** The serial version UID **/
    private static final long serialVersionUID = 3666603898110853193L;

    /** The current AxxFormModel **/
    private AxxFormModel model;

    /** The current AxxFormNode **/
    private AxxFormNode node;

    /** The function to call (may be null) on click **/
    private String onClick;

    /** The action listener to be assigned to the button **/
    private ActionListener actionListener = new ActionListener() {
        // Model and node are reread on each click so the button follows the group's current node.
        public void actionPerformed(ActionEvent e) {

            // Execute command from navigation node
            String command = getFieldInfo().getLabelCmd();
            model = getAttributeGroup().getModel();
            node = getAttributeGroup().getNode();

            if (command != null && model != null) {
                command = CommandManager.resolveContext(command, model);
            }

            // Without a model the command runs unresolved and with no script.
            GUIUtil.execute(FormUtil.getFormContainer(getLabel()).getApplicationContext(),
                            model != null ? model.getScript() : null, command);

            // Notify model
            if (onClick != null && model != null) {
                // The notification runs after this event has finished, on a later turn of the
                // event queue.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        model.fireNotification(onClick);
                    }
                });
            }
            
            ITargetable[] target = FormUtil.getTargets(FormUtil.getFormContainer(getLabel()), 
                node);
            // Every target in the form container receives the node and the button label.
            for (int i = 0; i < target.length; i++) {
                target[i].handleEvent(node, getFieldInfo().getLabel());
            }
        }
    };

    /**
     * Default constructor
     * 
     */
    public ButtonDisplay() {
        super();
    }

    public ButtonDisplay(FieldInfo fi, IAttributeGroup ag) {
        super(fi, ag);

        JButton labelComp = new JButton(fi.getLabel());
        labelComp.addActionListener(actionListener);

        // Set font and size
        Font f = labelComp.getFont();

        if (fi.boldLabel()) {
            // XOR toggles bold, so an already bold font becomes plain.
            f = f.deriveFont(f.getStyle() ^ Font.BOLD);
        }
        // Size is a multiplier on 11 points, e.g. 2 gives 22.
        f = f.deriveFont((float) (fi.getLabelSize()) * 11.0f);
        labelComp.setFont(f);

        labelComp.setHorizontalAlignment(fi.getLabelAlign());
        labelComp.setName("Label(" + fi.getLabel() + ")");

        setLabel(labelComp);

        // Set the preferred size
        updatePreferredSize(fi);
    }

    /**
     * Only updates the visibility of the button
     */
    public void doUpdate(Attribute attr) {
        // Only visibility changes; the button label does not depend on the attribute value.
        getLabel().setVisible(isVisible(getFieldInfo(), attr));
        super.doUpdate(attr);
    }
}

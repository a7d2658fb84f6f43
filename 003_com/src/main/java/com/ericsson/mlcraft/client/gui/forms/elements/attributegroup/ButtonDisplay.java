/*
 * Shows a field as a button, with no value component. A click resolves the field's label command
 * against the attribute group's current model and executes it in the form's application context
 * with the model's script. When an onClick name is set, it also queues that notification on the
 * event thread. Finally it passes the node and label to every target the form container lists for
 * that node. doUpdate only toggles the button's visibility.
 */
package com.ericsson.mlcraft.client.gui.forms.elements.attributegroup;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.common.util.MLCraftConstants;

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
 * Shows a button that executes the field's label command when clicked.
 */
public class ButtonDisplay extends AttributeDisplay {

	private static final long serialVersionUID = 3666603898110853193L;
    private AxxFormModel model;
    private AxxFormNode node;
    private String onClick;
    
    public ButtonDisplay() {
        super();
    }
    
	public ButtonDisplay(FieldInfo fieldInfo, IAttributeGroup attrGroup) {
		super(fieldInfo, attrGroup);

        JButton labelComp = new JButton(fieldInfo.getLabel());
        // Field initialisers run after super returns but before the rest of the constructor body,
        // so actionListener is already set here.
        labelComp.addActionListener(actionListener);
    	Font font = labelComp.getFont();
    	if (fieldInfo.boldLabel()) font = font.deriveFont(font.getStyle() ^ Font.BOLD);
    	font = font.deriveFont(MLCraftConstants.MLC_FONT_SZ * fieldInfo.getLabelSize());
        labelComp.setFont(font);
        labelComp.setHorizontalAlignment(fieldInfo.getLabelAlign());
        labelComp.setName("Label("+fieldInfo.getLabel()+")");
        
        setLabel(labelComp);
        updatePreferredSize(fieldInfo);
	}

    public void doUpdate(Attribute a) {
    	// getLabel returns the button, so this hides or shows the whole display.
    	getLabel().setVisible(isVisible(getFieldInfo(), a));
        super.doUpdate(a);
    }

    private ActionListener actionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            String labelCmd = getFieldInfo().getLabelCmd();
            
            // resolve the labelCmd using the model
            model = getAttributeGroup().getModel();
            node = getAttributeGroup().getNode();
            if (labelCmd!=null && model!=null) {
                labelCmd = CommandManager.resolveContext(labelCmd, model);
            }
            
            // The button must sit inside a form container when clicked, since both the application
            // context and the targets are looked up from it.
            GUIUtil.execute(FormUtil.getFormContainer(getLabel()).getApplicationContext(),model!=null ? model.getScript() : null, labelCmd);
            
            // fire onClick event
            if (onClick !=null && model!=null) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
						model.fireNotification(onClick);
                    }
                });
            }
            
            // handle targets
            ITargetable[] target = FormUtil.getTargets(FormUtil.getFormContainer(getLabel()), node);
            for (int i=0; i<target.length; i++) {
                target[i].handleEvent(node, getFieldInfo().getLabel());
            }

        }
    };
}

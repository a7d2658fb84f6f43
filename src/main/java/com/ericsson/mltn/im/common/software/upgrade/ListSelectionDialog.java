/*
 * Shows a modal dialog that lets the user pick one string from a list, and returns it, or null
 * when the user cancels or closes the dialog. showListSelectionDialog builds the dialog, blocks in
 * setVisible until a button hides it, reads the result and then disposes the dialog.
 */
package com.ericsson.mltn.im.common.software.upgrade;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import no.dravivio.client.gui.DesktopWindow;

/**
 * This dialog shows a list of values. One value can be selected.
 */
public class ListSelectionDialog extends JDialog implements ActionListener, ListSelectionListener {

	private static final long serialVersionUID = 7109276803368484630L;
	
    private JOptionPane optionPane;
    private JList<?> list;
    private JButton selectButton;
    private JButton cancelButton;
    /**
     * Only the select button clears this, so the cancel button and the window's close button both
     * give null.
     */
    private boolean aborted = true;

    
    public ListSelectionDialog(Frame owner, JComponent parent, Vector<String> items, String selectButtonText, String cancelButtonText, String title) {
        super(owner);
      
        list = new JList<Object>(items);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.addListSelectionListener(this);
            
        JScrollPane scrollPane = new JScrollPane(list);
        
        selectButton = new JButton(selectButtonText);
        // Stays disabled until valueChanged sees a selected row.
        selectButton.setEnabled(false);
        selectButton.addActionListener(this);
        cancelButton = new JButton(cancelButtonText);
        cancelButton.addActionListener(this);
        
        Object[] options = new Object[] { selectButton, cancelButton };
        // Both buttons are handled by actionPerformed in this class, which hides the dialog for
        // either one.
        optionPane = new JOptionPane(scrollPane, JOptionPane.PLAIN_MESSAGE,JOptionPane.YES_NO_CANCEL_OPTION,null,options,null);
        setContentPane(optionPane);
        
        setModal(true);
        setTitle(title);
        setLocationRelativeTo(parent);
    }
            
    public String getSelectedValue() {
        if (aborted)
            return null;
        return (String)list.getSelectedValue();
    }
    
	public void actionPerformed(ActionEvent e) {
        if (e.getSource() == selectButton) {
            aborted = false;
        }
        setVisible(false);
    }

	public void valueChanged(ListSelectionEvent event) {
        if (list.isSelectionEmpty()) {
            selectButton.setEnabled(false);
        } else {
            selectButton.setEnabled(true);
        }
    }

    public static String showListSelectionDialog(JComponent parent, Vector<String> items, String selectionButtonText, String cancelButtonText, String title) {
        // The root window of parent must be a Frame for this cast to succeed.
        ListSelectionDialog dialog = new ListSelectionDialog((Frame)DesktopWindow.getRootWindow(parent), parent, items, selectionButtonText, cancelButtonText, title);
        dialog.pack();
        dialog.setVisible(true);
        // Read after setVisible returns, which happens once actionPerformed hides the modal
        // dialog; disposing afterwards releases its native resources.
        String result = dialog.getSelectedValue();
        dialog.dispose();
        return result;
    }
}

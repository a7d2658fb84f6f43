/*
 * Shows a modal single-choice list of strings with an optional case-insensitive substring filter
 * and returns the chosen string. showFilteredListSelectionDialog builds the UI through initUI on
 * this same instance, then blocks in setVisible until the dialog is hidden or disposed, and
 * returns the selectedFileName field. That field is written on two paths: the select button
 * through actionPerformed, and double-click or Enter through notifyUITheSelectedFile, which calls
 * the listener that also disposes the dialog. The checkbox and key releases in the text field both
 * rerun filterList.
 */
package com.ericsson.mltn.im.common.software.upgrade;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import no.dravivio.client.gui.DesktopWindow;

/**
 * This dialog shows a list of values. One value can be selected.
 */
public class FilteredListSelectionDialog extends JDialog implements ActionListener, ListSelectionListener, KeyListener {

	private static final long serialVersionUID = -1919402283270144045L;

    /**
     * The full list; filterList always filters from this and never from the list shown.
     */
    Vector<String> items;
	JTextField filtertext;
	JCheckBox checkbox ;

    /**
     * Static, so all instances share the latest constructor argument, which initUI uses to place
     * the dialog.
     */
    private static JComponent parent;
    
    /**
     * Stays null on Escape or cancel when the dialog is fresh.
     */
    private String selectedFileName;
    private JOptionPane optionPane;
    private JScrollPane scrollPane;
    private JList<Object> list;
    private JButton selectButton;
    private JButton cancelButton;
    /**
     * Only the select button clears this, so getSelectedValue returns null for every other way of
     * closing.
     */
    private boolean aborted = true;

    /**
     * Common end point for double-click and Enter: stores the new value as the result and disposes
     * the dialog, which ends the modal wait.
     */
    PropertyChangeListener selectedFileNameListener = new PropertyChangeListener() {

		public void propertyChange(PropertyChangeEvent selectedFilteredFileEvent) {
			selectedFileName = (String) selectedFilteredFileEvent.getNewValue();
			dispose();
		}

	};

	ActionListener enterActionListener = new ActionListener() {

		public void actionPerformed(ActionEvent keyActionEvent) {
			notifyUITheSelectedFile();
		}
	};
	
	MouseAdapter doubleClickListener = new MouseAdapter() {
		
		public void mouseClicked(MouseEvent e) {
			if (e.getClickCount() == 2) {
				notifyUITheSelectedFile();
			}
		};
 }; 
	
	ActionListener escActionListener = new ActionListener() {
		
		public void actionPerformed(ActionEvent keyActionEvent) {
			dispose();
			
		}
	};

	
    public FilteredListSelectionDialog(JComponent filterDialogParent) {
        super ((Frame)DesktopWindow.getRootWindow(filterDialogParent));
        parent = filterDialogParent;

    }

    /**
     * setVisible blocks because the dialog is modal, so the returned field holds whatever was
     * stored before the dialog closed.
     */
    public String showFilteredListSelectionDialog(Vector<String> items, String selectionButtonText, String cancelButtonText, String title,String defaultFilter, boolean filteredByDefault) {
    	FilteredListSelectionDialog dialog = initUI(items, selectionButtonText, cancelButtonText, title, defaultFilter,filteredByDefault);
    	dialog.pack();
    	dialog.setVisible(true);
    	dialog.addPropertyChangeListener(selectedFileNameListener);
        return selectedFileName;

    }
    
  public FilteredListSelectionDialog initUI(Vector<String> items, String selectButtonText, String cancelButtonText, String title,String defaultFilter, boolean filteredByDefault) {
	  this.items=items;
	  list = new JList<Object>(items);
      list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      list.addListSelectionListener(this);    
      list.addMouseListener(doubleClickListener);
      // checkSelected runs only once, here, while the new list has no selection, so Enter is bound
      // with WHEN_FOCUSED and works only while the list has focus; with nothing selected, it
      // stores null.
      list.registerKeyboardAction(enterActionListener,KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),checkSelected());

	   
      scrollPane = new JScrollPane(list);
      scrollPane.setPreferredSize(new Dimension(450,135));
      
      selectButton = new JButton(selectButtonText);
      selectButton.setEnabled(false);
      selectButton.addActionListener(this);
      cancelButton = new JButton(cancelButtonText);
      cancelButton.addActionListener(this);
      
      checkbox= new JCheckBox("Filtered");
      checkbox.addActionListener(this);
      checkbox.setSelected(filteredByDefault);
      
      JPanel panel= new JPanel(new GridBagLayout());
      panel.add(checkbox,new GridBagConstraints(0,0,1,1,0.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(0,0,0,0),0,0));

      filtertext= new JTextField();
      // Queued on the event thread, so the focus request runs after the current build has
      // finished.
      SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					filtertext.requestFocusInWindow();
				}
 	  });

      
      filtertext.setEditable(filteredByDefault);
      filtertext.addKeyListener(this);
      
      // The default text is applied through filterList, which shows every item when the checkbox
      // is clear.
      if (defaultFilter!=null)
      {
    	  filtertext.setText(defaultFilter);
    	  filterList();
      }
      panel.add(filtertext, new GridBagConstraints(1,0,1,1,0.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0),0,0));
      panel.add(scrollPane, new GridBagConstraints(0,2,2,1,0.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(10,0,0,0),20,0));

      Object[] options = new Object[] { selectButton, cancelButton };
      optionPane = new JOptionPane(panel, JOptionPane.PLAIN_MESSAGE,JOptionPane.YES_NO_CANCEL_OPTION,null,options,null);
      
      optionPane.registerKeyboardAction(escActionListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),JComponent.WHEN_IN_FOCUSED_WINDOW);
      
      setContentPane(optionPane);
      setModal(true);
      setTitle(title);
      setPreferredSize(new Dimension(500,260));
      setResizable(false);
      setLocationRelativeTo(parent);

      return this;
  }
        
        
        private void notifyUITheSelectedFile() {
            // The listener is called directly, not fired as a property event, so it runs at once
            // on the current thread.
            selectedFileNameListener.propertyChange(new PropertyChangeEvent(this, "SelectedFileName", "",
                    list.getSelectedValue()));
		}

		private void filterList() {
			// setListData swaps the list model, which clears the selection and so disables the
			// select button. The match is a case-insensitive substring test, and an empty filter
			// keeps every item, so "Ab" keeps "cab.zip" but not "a-b".
			if (!checkbox.isSelected()) {
				list.setListData(items);
	        }
	        else {
	        	Vector<String> filtereditems= new Vector<String>();
	        	String filter=filtertext.getText().toLowerCase();
	        	for (int i=0;i<items.size();i++)
	        		if (items.get(i).toLowerCase().contains(filter)) { filtereditems.add(items.get(i));}
	        	
	        	
				list.setListData(filtereditems);
	        }
			

		}

		public String getSelectedValue() {
			if (aborted)
				return null;
			return (String) list.getSelectedValue();
		}
        
        /**
         * The select button sets the result and falls through to hide the dialog. The checkbox
         * toggles editing, refilters and returns early, so the dialog stays open. The cancel
         * button only hides the dialog and leaves the result unchanged.
         */
        public void actionPerformed(ActionEvent e) {
            if (e.getSource() == selectButton) {
                aborted = false;
                selectedFileName = getSelectedValue();
                
            } else if (e.getSource() == checkbox) {
            if (checkbox.isSelected())
            	{
            	filtertext.setEditable(true);
            	}
            else
            	{
            	filtertext.setEditable(false);
            	}
            filterList();
            return;

			}
            this.setVisible(false);
        }

        public void valueChanged(ListSelectionEvent event) {
            if (list.isSelectionEmpty()) {
                selectButton.setEnabled(false);
            } else {
                selectButton.setEnabled(true);
            }
        }

		public void keyPressed(KeyEvent e) {
			
		}

		/**
		 * Refilters after each key release, so the list follows the text as it is typed.
		 */
		public void keyReleased(KeyEvent e) {
			filterList();
		}

		public void keyTyped(KeyEvent e) {
			
		}
		private int checkSelected()
  	  	{
  	  		if (list.isSelectionEmpty())
  	  			return JComponent.WHEN_FOCUSED;	
  	  		else
  	  			return JComponent.WHEN_IN_FOCUSED_WINDOW;
  	  	}

}

/*
 * Edits an AxxIntegerRange value either as a JTable cell or as a form field, showing it as text in
 * an editable combo whose popup holds an AxxIntegerRangePanel. Text typed into the combo's text
 * field is parsed by the panel after each key release, and an action fired by the panel writes the
 * range back into the text and the form node. The panel holds the edited value: getCellEditorValue
 * reads it from there. The table field is set only by getTableCellEditorComponent and editNode
 * only by getFormComponent, so each listener checks them for null before use.
 */
package no.dravivio.client.gui.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.PopupMenuEvent;

import no.dravivio.client.gui.AxxPopupMenu;
import no.dravivio.client.gui.AxxScrollPane;
import no.dravivio.client.gui.AxxTextField;
import no.dravivio.client.gui.PopupMenuAdapter;
import no.dravivio.client.gui.combo.AbstractPopupComboBox;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormEditor;
import no.dravivio.common.OSUtil;
import no.dravivio.common.val.AxxIntegerRange;

public class AxxIntegerRangeEditor extends DefaultCellEditor implements IFormEditor
{
    private AxxPopupMenu popup = new AxxPopupMenu();
    private AxxIntegerRangePanel panel = new AxxIntegerRangePanel();
    /**
     * When true, each call to getTableCellEditorComponent gives the combo the table's selection
     * colors and removes its border.
     */
    private boolean installTableLF = true;
    /**
     * Null until getFormComponent is called; while null, edits are not written to any form node.
     */
    private AxxFormNode editNode;
    /**
     * Decides where focus goes after a pick: the table when set, otherwise the combo itself.
     */
    private JTable table;
    private AxxScrollPane scrollPanel;
    private Combo combo;
    private static class Combo extends AbstractPopupComboBox{}
    
    private AxxIntegerRangeComboBoxEditor comboBoxEditor = new AxxIntegerRangeComboBoxEditor();
    
    /**
     * Runs when the panel fires an action; copies the panel's range into the text field and, for
     * forms, into the node marked as edited.
     */
    private ActionListener actionListener = new ActionListener()
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
            AxxIntegerRange integerRange = panel.getIntegerRange();
            
            comboBoxEditor.setItem(integerRange);
            
            if(editNode != null)
            {
                editNode.setValue(integerRange);
                editNode.setEdited(true);
                
                comboBoxEditor.getEditor().setText(integerRange.toString());
            }
            
            if(table != null)
            {
                table.grabFocus();
            }
            else
            {
                combo.requestFocus();
            }
            combo.repaint();
        }
    };
    
    PopupMenuAdapter popUpListener = new PopupMenuAdapter()
    {
        @Override
        public void popupMenuWillBecomeVisible(PopupMenuEvent e)
        {
            String inputStr = comboBoxEditor.getEditor().getText();
            AxxIntegerRange integerRange = panel.getIntegerRange();
            // Parsing only when the text differs from the panel's range string keeps an unchanged
            // text from marking the node as edited.
            if(!inputStr.equals(integerRange.toString()))
            {
                panel.setIntegerRange(inputStr);
                if(editNode != null)
                {
                    editNode.setValue(panel.getIntegerRange());
                    editNode.setEdited(true);
                }
            }
            
            // Show the popup above the combo if it would not fit below it on screen
            Insets scrInsets = Toolkit.getDefaultToolkit().getScreenInsets(GraphicsEnvironment.getLocalGraphicsEnvironment().
                    getDefaultScreenDevice().getDefaultConfiguration());
            // Usable height is the screen height minus the bottom inset, e.g. 1080 - 40 = 1040.
            int screenHeight = Toolkit.getDefaultToolkit().getScreenSize().height - scrInsets.bottom;
            int comboY = (int)combo.getLocationOnScreen().getY();
            int comboHeight = combo.getSize().height;
            int popupHeight = (int)popup.getPreferredSize().getHeight();
            // With the combo at y 900 and 25 high, the popup would start at 935; a 200-high popup
            // ends at 1135 > 1040, so it is moved to y 700, directly above the combo.
            int popupY = comboY+comboHeight+10;
            if(popupY + popupHeight > screenHeight)
            {
                popup.setLocation((int)combo.getLocationOnScreen().getX(),comboY-popupHeight);
            }
        }
    };
    
    /**
     * The panel sits in a scroll pane inside the popup, and the panel gets references to both; the
     * combo then gets that popup, the text editor and a renderer.
     */
    public AxxIntegerRangeEditor()
    {
        super(new Combo());
        combo = (Combo)getComponent();
        
        // On systems other than Windows the combo border takes the panel background color and the
        // panel is made transparent.
        if(!OSUtil.isWindows())
        {
            combo.setBorder(BorderFactory.createLineBorder(UIManager.getColor("Panel.background")));
            panel.setOpaque(false);
        }
        scrollPanel = new AxxScrollPane(panel, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPanel.setBorder(null);
        scrollPanel.setOpaque(false);
        panel.setScrollPanel(scrollPanel);
        panel.setPopup(popup);
        popup.add(scrollPanel);
        
        combo.setPopupMenu(popup);
        combo.setAdjustWidth(true);
        combo.setEditable(true);
        combo.setEditor(comboBoxEditor);
        combo.getPopupMenu().addPopupMenuListener(popUpListener);
        
        AxxIntegerRangeRenderer renderer = new AxxIntegerRangeRenderer();
        renderer.setBackground(Color.BLACK);
        combo.setRenderer(renderer);
        panel.addActionListener(actionListener);
    }
    
    
    @Override
    public Component getTableCellEditorComponent(JTable tbl,Object value,boolean isSelected,int row,int column)
    {
        table = tbl;
        // Setting this JTable client property to false keeps the table from ending the edit when
        // it loses focus, such as when focus moves into the popup.
        table.putClientProperty("terminateEditOnFocusLost",Boolean.FALSE);
        
        if(installTableLF)
        {
            combo.setBorder(null);
            combo.setBackground(UIManager.getColor("Table.selectionBackground"));
            combo.setForeground(UIManager.getColor("Table.selectionForeground"));
        }
        
        setValue(value);
        
        return combo;
    }
    
    
    private void setValue(Object value)
    {
        // Values that are not AxxIntegerRange, such as null, empty both the panel and the text.
        if(value instanceof AxxIntegerRange)
        {
            AxxIntegerRange integerRange = (AxxIntegerRange)value;
            panel.setIntegerRange(integerRange);
            comboBoxEditor.getEditor().setText(integerRange.toString());
        }
        else
        {
            panel.setIntegerRange(new AxxIntegerRange());
            comboBoxEditor.getEditor().setText("");
        }
    }
    
    
    @Override
    public JComponent getFormComponent(Component container,AxxFormModel model,AxxFormNode node,Object value)
    {
        editNode = node;
        setValue(value);
        
        return combo;
    }
    
    
    @Override
    public Object getCellEditorValue()
    {
        return panel.getIntegerRange();
    }
    
    
    /**
     * Listeners go to the panel, so they fire on the panel's actions, not on typing.
     */
    @Override
    public void addActionListener(ActionListener l)
    {
        panel.addActionListener(l);
    }
    
    
    @Override
    public void removeActionListener(ActionListener l)
    {
        panel.removeActionListener(l);
    }
    
    
    /**
     * Supplies the combo's text field and turns each released key into a parse of the whole text
     * by the panel.
     */
    class AxxIntegerRangeComboBoxEditor implements ComboBoxEditor
    {
        public AxxTextField editor;
        /**
         * Set to true only while a keystroke's text is being parsed and passed on.
         */
        boolean inProgress = false;
        
        public AxxTextField getEditor()
        {
            return editor;
        }
        
        
        public void setEditor(AxxTextField editor)
        {
            this.editor = editor;
        }
        
        public AxxIntegerRangeComboBoxEditor()
        {
            editor = new AxxTextField();
            editor.setBorder(null);
            
            editor.addKeyListener( new KeyAdapter()
            {
                public void keyReleased(final KeyEvent e)
                {
                    // The handling is queued to run later on the event dispatch thread instead of
                    // inside the key event.
                    SwingUtilities.invokeLater( new Runnable()
                    {
                        public void run()
                        {
                            // Hitting enter
                            if(e.getKeyCode() == KeyEvent.VK_ENTER && table != null)
                            {
                                table.editingStopped(null);
                                table.requestFocus();
                            }
                            
                            String tmp = editor.getText();
                            
                            inProgress = true;
                            // The range is read after the typed text is parsed, so the form node
                            // receives the range from this key.
                            panel.setIntegerRange(tmp);
                            AxxIntegerRange integerRange = panel.getIntegerRange();
                            
                            // While the popup is open, typing updates only the panel; the node is
                            // then updated when the panel fires its action.
                            if(!popup.isVisible() && editNode != null)
                            {
                                editNode.setValue(integerRange);
                                editNode.setEdited(true);
                            }
                            inProgress = false;
                        }
                    });
                }
            });
            
            // Requires the text field to have at least three focus listeners here, otherwise this
            // throws; the one at index 2 is removed before the listener below is added.
            editor.removeFocusListener(editor.getFocusListeners()[2]);
            
            editor.addFocusListener(new FocusAdapter()
            {
                // With the popup hidden, all text is selected so typing replaces it; with it open,
                // the caret moves to the end so typing appends.
                public void focusGained(FocusEvent e)
                {
                    if(popup.isVisible() == false)
                    {
                        editor.selectAll();
                    }
                    else
                    {
                        editor.setCaretPosition(editor.getText().length());
                    }
                }
                
                
                public void focusLost(FocusEvent e)
                {
                }
            });
        }
        
        
        /**
         * One listener is registered in three places: the text field, the outer editor's listener
         * list and the panel, and removal undoes all three.
         */
        public void addActionListener(ActionListener l)
        {
            editor.addActionListener(l);
            listenerList.add(ActionListener.class,l);
            panel.addActionListener(l);
        }
        
        
        public void removeActionListener(ActionListener l)
        {
            editor.removeActionListener(l);
            listenerList.remove(ActionListener.class,l);
            panel.removeActionListener(l);
        }
        
        
        public Component getEditorComponent()
        {
            return editor;
        }
        
        
        /**
         * Does nothing; selection on focus is handled by the focus listener in the constructor.
         */
        public void selectAll()
        {
        }
        
        
        /**
         * A null item leaves the current text unchanged rather than clearing it.
         */
        public void setItem(Object anObject)
        {
            if(anObject != null)
            {
                editor.setText(anObject.toString());
            }
        }
        
        
        /**
         * Returns the raw typed string, not an AxxIntegerRange.
         */
        public Object getItem()
        {
            return editor.getText();
        }
    }
}

/*
 * A Swing editor for bit-array values, usable as a table cell editor or as a form field. It shows
 * an editable combo box: its text field takes bit positions such as "1-3,5", and its drop-down
 * popup holds an AxxBitArrayPanel for picking bits directly. The shared field bitArray holds the
 * current value. Typing, popup selections and values from the table or form each update it, and
 * each path also pushes the result to editNode when a form node is attached. The text and the
 * popup are synchronised each time the popup is about to open.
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
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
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
import no.dravivio.common.val.AxxBitArray;
import no.dravivio.common.val.AxxValueConstraint;

public class AxxBitArrayEditor extends DefaultCellEditor implements IFormEditor
{
    private AxxPopupMenu popup = new AxxPopupMenu();
    private AxxBitArrayPanel panel = new AxxBitArrayPanel();
    /**
     * Current value shared by every listener below; null when the editor was given something that
     * is not an AxxBitArray.
     */
    private AxxBitArray bitArray;
    private boolean installTableLF = true;
    /**
     * Form node that receives edits; it stays null when the editor is used only as a table cell
     * editor, and the node updates are then skipped.
     */
    private AxxFormNode editNode;
    /**
     * Set by getTableCellEditorComponent; when non-null, focus goes back to the table after a
     * popup selection instead of to the combo.
     */
    private JTable table;

    private static class Combo extends AbstractPopupComboBox
    {
    }

    private Combo combo;

    private AxxBitArrayComboBoxEditor comboBoxEditor = new AxxBitArrayComboBoxEditor();

    /**
     * Runs when the panel fires an action, for example when the user picks bits in the popup. It
     * adopts the panel's array, marks it valid and rewrites the text field so the text matches the
     * picked bits.
     */
    private ActionListener actionListener = new ActionListener()
    {
        public void actionPerformed( ActionEvent e )
        {
            bitArray = panel.getBitArray();
            if (editNode != null)
            {
                editNode.setValue( bitArray );
                editNode.setEdited( true );
                comboBoxEditor.setValid( true );
                comboBoxEditor.getEditor().setContentValid( true );
                bitArray.setValid( true );
                comboBoxEditor.getEditor().setText( bitArray.toString() );
            }
            if (table != null)
                table.grabFocus();
            else
                combo.requestFocus();
            combo.repaint();
        }
    };

    /**
     * Before the popup appears, the text typed so far is parsed into the panel, and the popup is
     * moved above the combo if it would not fit below.
     */
    PopupMenuAdapter popUpListener = new PopupMenuAdapter()
    {
        public void popupMenuWillBecomeVisible( PopupMenuEvent e )
        {
            if (comboBoxEditor.isValid())
            {
                String inputStr = comboBoxEditor.getEditor().getText();
                // convertString assumes text that checkValid accepted, which the isValid check
                // above ensures.
                AxxBitArray tempBitArray = comboBoxEditor.convertString( inputStr );
                // The node is only marked edited when the parsed value differs from the current
                // one, so opening the popup without typing leaves the form untouched.
                if (editNode != null && tempBitArray.compareTo( bitArray ) != 0)
                {
                    editNode.setValue( tempBitArray );
                    editNode.setEdited( true );
                }
                tempBitArray.setValid( true );
                setValue( tempBitArray );
            }
            else
            {
                // Invalid text is kept as typed, while the panel gets an all-zero array of the
                // same length and constraint, so no bits appear ticked for unparseable input.
                String inputStr = comboBoxEditor.getEditor().getText();
                AxxBitArray tempBitArray = new AxxBitArray();
                tempBitArray.setDynamicConstraint( bitArray.getConstraint() );
                byte[] encodeByte = new byte[bitArray.byteValue().length];
                for (int i = 0; i < encodeByte.length; i++)
                {
                    encodeByte[i] = 0;
                }
                tempBitArray.setValue( encodeByte );
                tempBitArray.setValid( false );
                setValue( tempBitArray );
                // setValue may overwrite the text field, so the user's invalid text is put back
                // afterwards.
                comboBoxEditor.getEditor().setText( inputStr );
                comboBoxEditor.setValid( false );
                comboBoxEditor.getEditor().setContentValid( false );
            }

            // The bottom inset, such as a task bar, is subtracted so the popup is not placed under
            // it.
            Insets scrInsets = Toolkit.getDefaultToolkit().getScreenInsets(
                GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration() );
            int screenHeight = (int) Toolkit.getDefaultToolkit().getScreenSize().height - scrInsets.bottom;

            int comboY = (int) combo.getLocationOnScreen().getY();
            int comboHeight = combo.getSize().height;
            int popupHeight = (int) popup.getPreferredSize().getHeight();

            // The popup is expected 10 pixels below the combo. If its bottom would pass the usable
            // screen height, it is placed directly above the combo. Otherwise the location is left
            // to the popup's own placement.
            int popupY = comboY + comboHeight + 10;
            if (popupY + popupHeight > screenHeight)
            {
                popup.setLocation( (int) combo.getLocationOnScreen().getX(), comboY - popupHeight );
            }
        }
    };

    private AxxScrollPane scrollPanel;

    @SuppressWarnings("serial")
    public AxxBitArrayEditor()
    {
        super( new Combo() );
        // DefaultCellEditor stores the component passed to super, so it is fetched back here to
        // keep a typed reference.
        combo = (Combo) getComponent();

        if (!OSUtil.isWindows())
        {
            // Outside Windows the combo gets a border in the panel background colour and the panel
            // is made transparent.
            combo.setBorder( BorderFactory.createLineBorder( UIManager.getColor( "Panel.background" ) ) );
            panel.setOpaque( false );
        }

        scrollPanel = new AxxScrollPane( panel, 20, 31 );
        scrollPanel.setBorder( null );
        scrollPanel.setOpaque( false );

        panel.setScrollPanel( scrollPanel );
        panel.setPopup( popup );

        popup.add( scrollPanel );

        combo.setPopupMenu( popup );
        combo.setAdjustWidth( true );
        combo.setEditable( true );

        combo.setEditor( comboBoxEditor );
        combo.getPopupMenu().addPopupMenuListener( popUpListener );

        // The renderer ignores the value it is handed and always paints the editor's current
        // bitArray, so the closed combo shows the edited value rather than a list item.
        AxxBitArrayRenderer renderer = new AxxBitArrayRenderer()
        {
            @Override
            public void setValue( Object value )
            {
                super.setValue( bitArray );
            }
        };
        renderer.setBackground( Color.BLACK );
        combo.setRenderer( renderer );
        panel.addActionListener( actionListener );
    }

    /**
     * Disabling terminateEditOnFocusLost stops the table from ending the edit when focus moves
     * into the popup or its panel. The returned component is the combo's renderer, with table
     * selection colours applied.
     */
    public Component getTableCellEditorComponent( JTable tbl, Object value, boolean isSelected, int row, int column )
    {
        table = tbl;
        table.putClientProperty( "terminateEditOnFocusLost", Boolean.FALSE );
        if (installTableLF)
        {
            combo.setBorder( null );
            combo.setBackground( UIManager.getColor( "Table.selectionBackground" ) );
            combo.setForeground( UIManager.getColor( "Table.selectionForeground" ) );
        }
        setValue( value );
        return (Component) combo.getRenderer();
    }

    @Override
    public Object getCellEditorValue()
    {
        // May be null if the last value given to setValue was not an AxxBitArray.
        return bitArray;
    }

    public void addActionListener( ActionListener l )
    {
        panel.addActionListener( l );
    }

    public void removeActionListener( ActionListener l )
    {
        panel.removeActionListener( l );
    }

    /**
     * Adopts a new value unless it narrows the dynamic constraint. When the new constraint id is
     * smaller than the old one, the new value is never adopted. If the current array has a bit set
     * above the new limit, the current array is instead marked invalid under the new constraint.
     * Example: old id 31, new id 16, bit 20 set gives an invalid value with text unchanged. With
     * no bit above 16, nothing changes at all.
     */
    private void setValue( Object value )
    {
        if (value instanceof AxxBitArray)
        {
            AxxValueConstraint oldCons = null;
            AxxValueConstraint newCons = null;
            if (bitArray != null)
            {
                oldCons = bitArray.getDynamicConstraint();
                newCons = ((AxxBitArray) value).getDynamicConstraint();
            }
            if (oldCons != null && newCons != null
                    && Integer.parseInt( newCons.getConstraintId() ) < Integer.parseInt( oldCons.getConstraintId() ))
            {
                Integer newLargestE1 = Integer.parseInt( newCons.getConstraintId() );
                boolean flag = false;
                // Checks bit positions from one past the new limit up to 80.
                for (int i = newLargestE1 + 1; i < 81; i++)
                {
                    if (bitArray.isBitposSet( i ))
                    {
                        flag = true;
                        break;
                    }
                }
                if (flag)
                {
                    comboBoxEditor.getEditor().setText( bitArray.toString() );
                    comboBoxEditor.getEditor().setContentValid( false );
                    comboBoxEditor.setValid( false );
                    bitArray.setDynamicConstraint( newCons );
                    bitArray.setValid( false );
                }
                return;
            }

            this.panel.setBitArray( bitArray = (AxxBitArray) value );

            // Validity is decided by reparsing the value's own text form against the current
            // constraint. The text field is only overwritten when that text is valid.
            comboBoxEditor.setValid( comboBoxEditor.checkValid( bitArray.toString() ) );

            if (comboBoxEditor.isValid())
            {
                comboBoxEditor.getEditor().setContentValid( true );
                comboBoxEditor.getEditor().setText( ((AxxBitArray) value).toString() );
            }
        }
        else
        {
            this.panel.setBitArray( bitArray = null );
        }
    }

    /**
     * Binds the editor to a form node and returns the combo itself, unlike the table path, which
     * returns the renderer.
     */
    public JComponent getFormComponent( Component container, AxxFormModel model, AxxFormNode node, Object value )
    {
        editNode = node;
        setValue( value );
        return combo;
    }

    /**
     * Text-field side of the combo. It parses the position syntax, validates it against the
     * constraint limit, and reports whether the current text is usable through isValid.
     */
    class AxxBitArrayComboBoxEditor implements ComboBoxEditor
    {
        public AxxTextField editor;
        private AxxBitArray axxBitArray = new AxxBitArray();
        /**
         * Set only while the deferred key handler runs.
         */
        boolean inProgress = false;
        boolean isValid = true;

        public AxxTextField getEditor()
        {
            return editor;
        }

        public void setEditor( AxxTextField editor )
        {
            this.editor = editor;
        }

        public boolean isValid()
        {
            return isValid;
        }

        public void setValid( boolean isValid )
        {
            this.isValid = isValid;
        }

        @SuppressWarnings("serial")
        public AxxBitArrayComboBoxEditor()
        {
            editor = new AxxTextField();
            editor.setBorder( null );
            editor.addKeyListener( new KeyAdapter()
            {
                public void keyTyped( KeyEvent e )
                {
                    // keyTyped fires before the typed character reaches the document, so the check
                    // is deferred until the text includes it.
                    SwingUtilities.invokeLater( new Runnable()
                    {
                        public void run()
                        {
                            if (bitArray == null)
                                return;
                            String tmp = editor.getText();
                            inProgress = true;
                            isValid = checkValid( tmp );
                            editor.setContentValid( isValid );

                            if (isValid)
                            {
                                AxxBitArray tempBitArray = convertString( tmp );

                                // While the popup is open the value is not adopted here; reopening
                                // the popup below makes popUpListener parse the text into the
                                // panel instead.
                                if (!popup.isVisible())
                                {
                                    bitArray = tempBitArray;
                                    bitArray.setValid( true );
                                    if (editNode != null)
                                    {
                                        editNode.setValue( bitArray );
                                        editNode.setEdited( true );
                                    }
                                }
                            }
                            else
                            {
                                bitArray.setValid( false );
                            }

                            if (popup.isVisible())
                            {
                                // Hiding and reshowing the popup fires popupMenuWillBecomeVisible
                                // again, so the panel follows each keystroke.
                                popup.setVisible( false );
                                popup.setVisible( true );
                            }

                            inProgress = false;
                        }
                    } );
                }

            } );

            // Removes the text field's third registered focus listener, so the focus handling
            // added next decides what happens on focus changes.
            editor.removeFocusListener( editor.getFocusListeners()[2] );
            editor.addFocusListener( new FocusAdapter()
            {
                public void focusGained( FocusEvent e )
                {
                    // With the popup open, the caret goes to the end so typing continues.
                    // Selecting all there would let the next key replace the whole entry.
                    if (!popup.isVisible())
                        editor.selectAll();
                    else
                        editor.setCaretPosition( editor.getText().length() );
                }

                @Override
                public void focusLost( FocusEvent e )
                {
                    if (isValid)
                    {
                        // Spaces are removed from the field text.
                        editor.setText( getRidOfSpace( editor.getText() ) );
                    }

                }
            } );
        }

        /**
         * listenerList is the one inherited by the enclosing cell editor, so one listener is
         * registered on the text field, the cell editor and the panel.
         */
        public void addActionListener( ActionListener l )
        {
            editor.addActionListener( l );
            listenerList.add( ActionListener.class, l );
            panel.addActionListener( l );
        }

        public void removeActionListener( ActionListener l )
        {
            editor.removeActionListener( l );
            listenerList.remove( ActionListener.class, l );
            panel.removeActionListener( l );
        }

        public Component getEditorComponent()
        {
            return editor;
        }

        /**
         * Left empty; selection is handled by the focus listener instead.
         */
        public void selectAll() {}

        /**
         * Gives the combo a parsed value for valid text, or an invalid all-zero array shaped like
         * the current value.
         */
        public Object getItem()
        {
            String inputStr = editor.getText();
            if (checkValid( inputStr ))
            {
                AxxBitArray tempBitArray = new AxxBitArray();

                tempBitArray = comboBoxEditor.convertString( inputStr );
                tempBitArray.setValid( true );

                return tempBitArray;
            }
            else
            {
                AxxBitArray tempBitArray = new AxxBitArray();
                tempBitArray.setDynamicConstraint( bitArray.getConstraint() );
                byte[] encodeByte = new byte[bitArray.byteValue().length];
                for (int i = 0; i < encodeByte.length; i++)
                {
                    encodeByte[i] = 0;
                }
                tempBitArray.setValue( encodeByte );
                tempBitArray.setValid( false );
                return tempBitArray;
            }

        }

        /**
         * Text is only rewritten while the field is valid, so the combo does not replace text the
         * user is still correcting.
         */
        public void setItem( Object anObject )
        {
            if (anObject != null)
            {
                axxBitArray = (AxxBitArray) anObject;

                if (axxBitArray != null && isValid)
                    editor.setText( axxBitArray.toString() );
            }
        }

        /**
         * Expands ranges into single positions, then sets bit p mod 8 of byte p / 8 for each
         * position p. Example: "1-3,5" becomes "1,2,3,5", which gives byte 0 the bits 2+4+8+32 =
         * 46. The result has the same byte length and constraint as the current value. Position 0
         * sets no bit.
         */
        public AxxBitArray convertString( String inputStr )
        {
            inputStr = getRidOfSpace( inputStr );
            String[] inputStrArray = inputStr.split( "," );

            StringBuffer bf = new StringBuffer();
            for (int i = 0; i < inputStrArray.length; i++)
            {
                String s = inputStrArray[i];
                if (s.contains( "-" ))
                {
                    String[] sArray = s.split( "-" );
                    int firstNumber = Integer.parseInt( sArray[0].trim() );
                    int secondNumber = Integer.parseInt( sArray[1].trim() );
                    // A range includes both ends.
                    for (int m = firstNumber; m <= secondNumber; m++)
                        if (bf.length() == 0)
                            bf.append( m );
                        else
                        {
                            bf.append( "," );
                            bf.append( m );
                        }
                }
                else if (bf.length() == 0)
                {
                    bf.append( s );
                }
                else
                {
                    bf.append( "," );
                    bf.append( s );
                }
            }

            String preString = bf.toString();
            String[] preStringArray = preString.split( "," );

            ArrayList<ArrayList<Byte>> k = new ArrayList<ArrayList<Byte>>();
            for (int i = 0; i < preStringArray.length; i++)
            {
                ArrayList<Byte> byteArray = convertBitPosToByteArray( Integer.parseInt( preStringArray[i].trim() ) );
                k.add( byteArray );
            }

            AxxBitArray tempBitArray = new AxxBitArray();
            // New Java byte arrays already hold zeros; the loop below sets them explicitly.
            byte[] by = new byte[bitArray.getValue().length];
            for (int i = 0; i < by.length; i++)
                by[i] = 0;

            for (int i = 0; i < k.size(); i++)
            {
                ArrayList<Byte> byteArray = k.get( i );
                by[byteArray.size() - 1] = (byte) (by[byteArray.size() - 1] | byteArray.get( byteArray.size() - 1 )
                        .byteValue());
            }
            tempBitArray.setDynamicConstraint( bitArray.getConstraint() );
            tempBitArray.setValue( by );
            return tempBitArray;
        }

        /**
         * Builds p / 8 + 1 bytes, with all zero except the last, which holds 1 << (p mod 8).
         * Example: 10 gives [0, 4]. Position 0 gives [0], which sets nothing.
         */
        private ArrayList<Byte> convertBitPosToByteArray( int bitPos )
        {
            ArrayList<Byte> bitval = new ArrayList<Byte>();
            if (bitPos != 0)
            {
                int bytes = 1;
                int result = bitPos / 8;
                int remainder = bitPos % 8;
                bytes += result;
                for (int i = 0; i < bytes; i++)
                {
                    if (i != bytes - 1)
                        bitval.add( new Byte( (byte) 0 ) );
                    else
                    {
                        bitval.add( new Byte( (byte) (1 << (byte) remainder) ) );
                    }
                }
            }
            else
                bitval.add( new Byte( (byte) 0 ) );

            return bitval;
        }

        /**
         * Accepts comma-separated one- or two-digit positions or ascending ranges "a-b". The first
         * value may be 0, but later ones may not. All values up to the first zero entry must be
         * within getLargestNumberOfE1s.
         */
        public boolean checkValid( String inputStr )
        {
            inputStr = getRidOfSpace( inputStr );

            // Rejects a two-character entry with a leading zero, such as "05".
            String regex = "(0\\d)";
            Pattern p = Pattern.compile( regex );
            Matcher m = p.matcher( inputStr );
            boolean b = m.matches();
            if (b)
                return false;

            regex = "(\\d{1,2}|\\d{1,2},\\d{1,2}|\\d{1,2}\\-\\d{1,2})((,(\\d{1,2}|\\d{1,2}\\-\\d{1,2}))*)";
            p = Pattern.compile( regex );
            m = p.matcher( inputStr );
            b = m.matches();
            if (!b)
                return false;

            if (inputStr.equals( "01" ))
                return false;

            // Holds each single value and each range endpoint in typed order; unused slots stay 0
            // and mark the end of the list.
            Integer[] numbers = new Integer[80];
            for (int k = 0; k < numbers.length; k++)
            {
                numbers[k] = 0;
            }

            int i = 0;
            String[] strArray = inputStr.split( "," );
            for (String s : strArray)
            {
                if (s.contains( "-" ))
                {
                    String[] partArray = s.split( "-" );

                    // Ranges must be strictly ascending: "5-5" and "6-2" both fail.
                    if (Integer.parseInt( partArray[0] ) >= Integer.parseInt( partArray[1] ))
                    {
                        return false;
                    }

                    for (String partS : partArray)
                    {
                        if (i == 0)
                        {
                            numbers[i] = Integer.parseInt( partS );
                            i++;
                        }
                        else
                        {
                            if (Integer.parseInt( partS ) == 0)
                            {

                                return false;
                            }
                            numbers[i] = Integer.parseInt( partS );
                            i++;
                        }
                    }
                }
                else
                {
                    if (i == 0)
                    {
                        numbers[i] = Integer.parseInt( s );
                        i++;
                    }
                    else
                    {
                        if (Integer.parseInt( s ) == 0)
                        {
                            return false;
                        }
                        numbers[i] = Integer.parseInt( s );
                        i++;
                    }
                }

            }

            int largestNumber = getLargestNumberOfE1s();

            int k = 0;
            // Walks entries until the first zero slot. Each entry must be non-zero and within the
            // limit, and the last must also be within the limit. Example with limit 31: "1-3,40"
            // stores [1,3,40], so 40 fails. "0-5" fails because 0 is followed by 5. A lone "0"
            // passes.
            while (k < numbers.length - 1)
            {
                if (numbers[k + 1] != 0)
                {
                    if (numbers[k] != 0 && numbers[k] <= largestNumber)
                    {
                        k++;
                        continue;
                    }
                    else
                        return false;
                }
                else
                {
                    if (numbers[k] > largestNumber)
                        return false;
                    else
                        break;
                }
            }

            return true;

        }

        /**
         * Removes only space characters by splitting on them and joining the pieces; tabs and
         * other whitespace stay.
         */
        public String getRidOfSpace( String inputStr )
        {
            // get rid of the space
            String[] splitStrArray = inputStr.split( " " );
            String result = new String();
            for (String s : splitStrArray)
            {
                result += s;
            }
            return result;
        }

        /**
         * Limit for bit positions: the array's own constraint id if present, else its dynamic
         * constraint id, else 80.
         */
        private int getLargestNumberOfE1s()
        {
            int largestNumber = 80;
            if (bitArray.getConstraintId() != null)
                largestNumber = Integer.parseInt( bitArray.getConstraintId() );
            else if (bitArray.getDynamicConstraint() != null && bitArray.getDynamicConstraint().getConstraintId() != null)
            {
                largestNumber = Integer.parseInt( bitArray.getDynamicConstraint().getConstraintId() );
            }
            return largestNumber;
        }
    }
}

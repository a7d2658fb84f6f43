/*
 * JSpinner whose editor text field marks itself valid or invalid against an AxxSpinnerNumberModel
 * as the user types, leaves the field or steps the value. Model changes reach action listeners
 * through fireActionPerformed, which fires only when the value differs from the last one fired.
 * The spinner also serves as list cell renderer and combo box editor by returning itself. The
 * validity checks cast the model to AxxSpinnerNumberModel, and setValue, getNextValue and
 * getPreviousValue read ftf, so they rely on the editor set in the constructor.
 */
package no.dravivio.client.gui.spinner;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.ParseException;
import java.util.EventListener;

import javax.swing.ComboBoxEditor;
import javax.swing.JFormattedTextField;
import javax.swing.JList;
import javax.swing.JSpinner;
import javax.swing.ListCellRenderer;
import javax.swing.SpinnerModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Custom spinner based on an AxxSpinnerNumberModel. Adds input validation
 * to the original spinner: the text field is marked invalid when the entered
 * value falls outside the model's minimum and maximum range.
 */
public class AxxSpinner extends JSpinner implements ListCellRenderer, ComboBoxEditor
{
    private int alignment = SwingConstants.RIGHT;
    private Color fg = UIManager.getColor("TextField.foreground");
    /**
     * Result of the latest range check; it is written by typing, focus loss, stepping and
     * setValue.
     */
    private boolean valid;
    /**
     * Replacement text field installed by SpinnerNumberEditor; null until that editor is built.
     */
    private FormattedSpinnerTextField ftf;

    private class SpinnerNumberEditor extends JSpinner.NumberEditor
    {
        public SpinnerNumberEditor(JSpinner spinner)
        {
            super(spinner);

            JFormattedTextField old = getTextField();
            Container parent = old.getParent();
            // Inserting at index 0 makes the new field the one getTextField returns, since
            // DefaultEditor reads child 0.
            parent.remove(old);
            parent.add(new FormattedSpinnerTextField(old), 0);


            ftf = (FormattedSpinnerTextField) getTextField();
            ftf.setBorder(new EmptyBorder(0, 1, 0, 0));

            ftf.addKeyListener(new KeyAdapter()
            {
                public void keyTyped(KeyEvent e)
                {
                    // Deferred so the check sees the text after the typed character is inserted.
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            SpinnerModel model = getModel();

                            // Get the value entered by the user
                            String text = ftf.getText();

                            // If model is a ranged spinner we validate that the user-entered
                            // value is within range
                            if (model instanceof AxxSpinnerNumberModel)
                            {
                                // If entered value is valid number we validate the value,
                                // otherwise we are not valid
                                try
                                {
                                    Object value = ((AxxSpinnerNumberModel) model).parseValue(text);
                                    valid = ((AxxSpinnerNumberModel) model).isValid(((Number) value).doubleValue());
                                } catch (Throwable t)
                                {
                                    // Any failure in parsing or checking, e.g. for "12a", marks
                                    // the field invalid.
                                    valid = false;
                                }

                                // Set validity
                                ftf.setValid(valid);
                            }
                        }
                    });
                }
            });

            ftf.addFocusListener(new FocusAdapter()
            {
                public void focusLost(FocusEvent e)
                {
                    try
                    {
                        SpinnerModel model = getModel();
                        Object value = ((AxxSpinnerNumberModel) model).parseValue(ftf.getText());
                        valid = ((AxxSpinnerNumberModel) model).isValid(((Number) value).doubleValue());
                        // Leaving the field pushes the parsed value through setValue, which also
                        // marks the field; text that makes parseValue throw NumberFormatException
                        // is left as typed.
                        setValue(value);
                    } catch (NumberFormatException ex) { /* ignore */ }
                }
            });

            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    // Deferred to the event queue, so it runs after construction and reads fg and
                    // alignment at that time, picking up setForeground or setHorizontalAlignment
                    // calls made before it runs.
                    ftf.setBackground(UIManager.getColor("TextField.background"));
                    ftf.setForeground(AxxSpinner.this.fg);
                    ftf.setHorizontalAlignment(AxxSpinner.this.alignment);
                }
            });
        }
    }

    private ChangeListener changeListener = new ChangeListener()
    {
        public void stateChanged(ChangeEvent e)
        {
            fireActionPerformed();
        }
    };

    /**
     * Creates a new AxxSpinner with an AxxSpinnerNumberModel ranging from 0 to 100.
     */
    public AxxSpinner()
    {
        // Default range 0 to 100, starting at 0 with step 1, all as Long.
        this(new AxxSpinnerNumberModel(new Long(0), new Long(0), new Long(100), new Long(1)));
    }

    /**
     * Creates a new AxxSpinner with the following model
     * @param model model following the typical model parameters for a spinner
     */
    public AxxSpinner(SpinnerModel model)
    {
        super(model);

        // The editor must be set before setValue, which reads ftf; setValue then marks the initial
        // validity.
        setEditor(new SpinnerNumberEditor(this));
        Object value = model.getValue();
        setValue(value);
        addChangeListener(changeListener);
    }

    public void setForeground(Color fg)
    {
        // fg is stored so the deferred editor setup applies it too.
        this.fg = fg;
        super.setForeground(fg);
        if (ftf != null)ftf.setForeground(fg);
        getEditor().setForeground(fg);
    }

    /**
     * Sets the alignment
     * @param alignment horizontal alignment of text
     */
    public void setHorizontalAlignment(int alignment)
    {
        this.alignment = alignment;
        // Also stored for the deferred editor setup; ftf must already exist here.
        ftf.setHorizontalAlignment(alignment);
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        return this;
    }

    public void selectAll()
    {
        ((JSpinner.NumberEditor) getEditor()).getTextField().selectAll();
    }

    public Component getEditorComponent()
    {
        return this;
    }

    public void addActionListener(ActionListener l)
    {
        listenerList.add(ActionListener.class, l);
    }

    public void removeActionListener(ActionListener l)
    {
        listenerList.remove(ActionListener.class, l);
    }

    public Object getItem()
    {
        return null;
    }

    public void setItem(Object anObject)
    {
    }

    private Object oldValue = null;

    public void fireActionPerformed()
    {
        EventListener[] list = listenerList.getListeners(ActionListener.class);
        ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null);

        Object val = getValue();
        // Suppresses repeats, e.g. values 5, 5, 6 fire twice; the first call fires because
        // oldValue starts null.
        if (val.equals(oldValue))
        {
            return;
        } else
        {
            oldValue = val;
        }

        for (int i = 0; i < list.length; i++)
        {
            ((ActionListener) list[i]).actionPerformed(e);
        }
    }

    /**
     * Skips committing the edit when the model is an AxxSpinnerNumberOutOfRangeModel.
     */
    public void commitEdit() throws ParseException
    {
        // With an AxxSpinnerNumberOutOfRangeModel the field's text is not committed to the model.
        if (!(getModel() instanceof AxxSpinnerNumberOutOfRangeModel))
        {
            super.commitEdit();
        }
    }

    public JFormattedTextField getTextField()
    {
        // The cast assumes the editor is the SpinnerNumberEditor set in the constructor.
        return ((SpinnerNumberEditor) getEditor()).getTextField();
    }


    public Object getNextValue()
    {
        SpinnerModel model = getModel();
        // Out-of-range typed text, e.g. 150 with a maximum of 100, is first passed to setValue
        // before the model computes the next value; in-range text steps from the model's current
        // value.
        Object value = ((AxxSpinnerNumberModel) model).parseValue(ftf.getText());
        valid = ((AxxSpinnerNumberModel) model).isValid(((Number) value).doubleValue());
        if(!valid) setValue(value);
        return super.getNextValue();
    }

    public Object getPreviousValue()
    {
        SpinnerModel model = getModel();
        Object value = ((AxxSpinnerNumberModel) model).parseValue(ftf.getText());
        valid = ((AxxSpinnerNumberModel) model).isValid(((Number) value).doubleValue());
        if(!valid) setValue(value);
        return super.getPreviousValue();
    }

    public void setValue(Object value)
    {
        SpinnerModel model = getModel();
        // A null value skips the check and goes straight to super.setValue.
        if (value != null)
        {
            valid = ((AxxSpinnerNumberModel) model).isValid(((Number) value).doubleValue());
            ftf.setValid(valid);
        }

        super.setValue(value);
    }
}

/*
 * Numeric spinner made of a text field with up and down arrow buttons beside it, kept in step with
 * a SpinnerNumberModel. The buttons, the Up and Down keys and typed text all change the model. The
 * model's change listener rewrites the text, updates validity for an AxxSpinnerNumberModel and
 * fires action events. The inProgress flag stops typed values from being echoed back into the
 * field. setModel must be called before use, since the listeners and ComboBoxEditor methods read
 * the model directly; a decimal step makes the display pad values to the step's number of
 * decimals.
 */
package no.dravivio.client.gui.spinner;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.ComboBoxEditor;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import no.dravivio.client.gui.AxxTextField;
import no.dravivio.client.gui.text.MaskCharDocument;

/**
 * Custom numeric spinner that uses a SpinnerNumberModel as model.
 */
public class AxxNumberSpinner extends JPanel implements ComboBoxEditor
{
    private AxxArrowButton up;
    private AxxArrowButton down;
    private AxxTextField textfield;
    private SpinnerNumberModel model;
    /**
     * True only while a typed value is being pushed into the model, so the model listener skips
     * rewriting the text the user is typing.
     */
    private boolean inProgress;
    /**
     * Number of decimals in the model's step size, taken from its Double form in setModel; 0 for a
     * non-Double step.
     */
    private int dec = 0;

    /**
     * Creates spinner with no model. Use <code>setModel</code> to
     * set model before using spinner.
     */
    public AxxNumberSpinner()
    {
        super(new GridBagLayout());

        textfield = new AxxTextField();
        textfield.setName("text");

        up = new AxxArrowButton(AxxArrowButton.Direction.UP);
        up.setName("up");

        down = new AxxArrowButton(AxxArrowButton.Direction.DOWN);
        down.setName("down");

        // The text field spans both rows and takes all extra width; the buttons share the right
        // column, each taking half the height.
        add(textfield, new GridBagConstraints(0,0,1,2,1.0d,1.0d,GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0));
        add(up, new GridBagConstraints(1,0,1,1,0d,0.5d,GridBagConstraints.NORTHWEST,
                GridBagConstraints.VERTICAL,new Insets(0,0,0,0),0,0));
        add(down, new GridBagConstraints(1,1,1,1,0d,0.5d,GridBagConstraints.SOUTHWEST,
                GridBagConstraints.VERTICAL,new Insets(0,0,0,0),0,0));

        // Setup UI
        String lafId = UIManager.getLookAndFeel().getID();

        // Under a Windows look and feel the field's border moves to the panel, so it surrounds the
        // field and the buttons together.
        if (lafId.contains("Windows"))
        {
            Border border = textfield.getBorder();
            textfield.setBorder(new EmptyBorder(0,2,0,0));
            setBorder(border);
        }
        else if (lafId.contains("Motif"))
        {
            up.setBorder(new EmptyBorder(2,2,2,2));
            down.setBorder(new EmptyBorder(2,2,2,2));
        }
        else if (lafId.contains("Metal"))
        {
            textfield.setBorder(new LineBorder(new Color(122, 138, 153)));
        }
        setBackground(textfield.getBackground());

        // Add action listeners
        textfield.addFocusListener(new FocusAdapter()
        {
            public void focusGained(FocusEvent e)
            {
                textfield.selectAll();
            }

            public void focusLost(FocusEvent e)
            {
                // Pads decimals on leaving the field, e.g. "1.5" becomes "1.50" for a step of
                // 0.25.
                formatDisplayValue();
            }
        });

        up.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                up();
                textfield.selectAll();
            }
        });

        down.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                down();
                textfield.selectAll();
            }
        });

        // add key bindings
        InputMap inputMap = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        ActionMap actionMap = getActionMap();

        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT bindings make the arrow keys step the value while the
        // text field has focus.
        KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0, false);
        inputMap.put(ks, "AxxNumberSpinner.up");
        actionMap.put("AxxNumberSpinner.up", new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                up();
                textfield.selectAll();
            }
        });

        ks = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0, false);
        inputMap.put(ks, "AxxNumberSpinner.down");
        actionMap.put("AxxNumberSpinner.down", new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                down();
                textfield.selectAll();
            }
        });

        textfield.addKeyListener(new KeyAdapter()
        {
            public void keyTyped(KeyEvent e)
            {
                // Deferred because keyTyped runs before the typed character reaches the document;
                // the later run reads the updated text.
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        String text = textfield.getText();

                        Number type = model.getNumber();
                        try
                        {
                            // Builds a value of the model's current Number class from the text
                            // through its String constructor, e.g. an Integer model turns "42"
                            // into Integer 42; partial or non-numeric text such as "-" throws and
                            // is ignored.
                            Number value = (Number) Class.forName(type.getClass().getName()).getConstructor(String.class).newInstance(text);
                            // inProgress stops the model listener from overwriting the text being
                            // typed; the listener still updates validity and fires events.
                            inProgress = true;
                            model.setValue(value);
                            inProgress = false;
                        }
                        catch (Exception ex)
                        {
                            // Text that is not a valid number is ignored
                        }
                    }
                });
            }
        });
    }

    // Invoke next value
    private void up()
    {
        // SpinnerNumberModel returns null past the maximum, so stepping stops at the limit without
        // changing the value.
        Number value = (Number) model.getNextValue();
        if (value != null)
        {
            model.setValue(value);
            formatDisplayValue();
        }
    }

    // Invoke previous value
    private void down()
    {
        // Null below the minimum leaves the value unchanged.
        Number value = (Number) model.getPreviousValue();
        if (value != null)
        {
            model.setValue(value);
            formatDisplayValue();
        }
    }

    /**
     * Sets spinner model. This method must be called to set
     * model and init spinner.
     *
     * @param model spinner model
     */
    public void setModel(SpinnerNumberModel model)
    {
        this.model = model;
        model.addChangeListener(modelListener);

        Number value = (Number) model.getValue();
        Number step = model.getStepSize();

        // Only a Double step sets decimals, e.g. step 0.25 gives "0.25" and dec = 2; any other
        // step leaves dec as it was (0 on a new spinner).
        if (step instanceof Double)
            dec = getDecimals(step.toString());

        // Integer steps and decimal steps get different MaskCharDocument masks; the decimal one
        // also takes "E".
        if (dec == 0)
        {
            textfield.setDocument(new MaskCharDocument(292));
        }
        else
        {
            textfield.setDocument(new MaskCharDocument(628,"E"));
        }

        // Set after the document swap, since the new document starts empty.
        textfield.setText(value.toString());

        if (model instanceof AxxSpinnerNumberModel)
        {
            // Shows the model's initial validity before any edit.
            setContentValid(((AxxSpinnerNumberModel)model).isValid());
        }

        formatDisplayValue();
    }

    /**
     * Returns current spinner model or null if not set.
     * @return spinner model
     */
    public SpinnerNumberModel getModel()
    {
        return model;
    }

    /**
     * Returns text component for this spinner. If the spinner is supposed
     * to be read only, use this component to disable editing.
     */
    public JTextField getTextComponent()
    {
        return textfield;
    }

    /**
     * Sets the tool tip text for all components.
     * @param text text to use as tool tip for all components
     */
    public void setToolTipText(String text)
    {
        super.setToolTipText(text);

        for (Component c : getComponents())
        {
            // The cast holds for the three children added in the constructor: the text field and
            // the two buttons.
            JComponent j = (JComponent) c;
            j.setToolTipText(text);
        }
    }

    public Component getEditorComponent()
    {
        return this;
    }

    public void addActionListener(ActionListener l)
    {
        // Listeners hear Enter in the text field directly and model changes through
        // fireActionEvent.
        textfield.addActionListener(l);
        listenerList.add(ActionListener.class, l);
    }

    public void removeActionListener(ActionListener l)
    {
        textfield.removeActionListener(l);
        listenerList.remove(ActionListener.class, l);
    }

    public Object getItem()
    {
        return model.getValue();
    }

    public void selectAll()
    {
        textfield.selectAll();
    }

    public void setItem(Object value)
    {
        // Null is ignored; other values go to the model, whose listener updates the text.
        if (value != null)
            model.setValue(value);
    }

    public void setForeground(Color fg)
    {
        super.setForeground(fg);
        // Guards calls made while the JPanel constructor runs, before textfield is assigned.
        if (textfield != null)
        {
            textfield.setForeground(fg);
        }
    }

    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        textfield.setEnabled(enabled);
        up.setEnabled(enabled);
        down.setEnabled(enabled);
    }

    /**
     * Fires action event when a value is set for the spinner.
     */
    protected void fireActionEvent()
    {
        ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "ACTION_PERFORMED");
        ActionListener[] list = listenerList.getListeners(ActionListener.class);
        // Listeners whose class name contains "BasicComboBoxUI" are skipped, so a combo box's own
        // UI listener hears only Enter in the field, not model changes.
        for (int i = 0; i < list.length; i++)
            if (list[i].getClass().toString().indexOf("BasicComboBoxUI") == -1)
                list[i].actionPerformed(e);
    }

    // Utility methods

    private int getDecimals(String value)
    {
        String text = value.toString();
        int index = text.indexOf('.');
        int decimals = 0;

        // Falls back to a comma when there is no dot; the count is the characters after the
        // separator, e.g. "3,125" gives 3.
        if (index == -1)index = text.indexOf(',');

        if (index != -1)
        {
            decimals = text.substring(index + 1).length();
        }

        return decimals;
    }

    private void formatDisplayValue()
    {
        if (dec > 0)
        {
            // Only text that already has decimals is padded, e.g. dec = 2 turns "1.5" into "1.50",
            // while "2" stays "2".
            int decimals = getDecimals(textfield.getText());

            if (decimals > 0)
            {
                String text = textfield.getText();
                StringBuffer buf = new StringBuffer(text);
                for (int i = decimals; i < dec; i++)buf.append("0");
                textfield.setText(buf.toString());
            }
        }
    }

    // Forward validity state to text component

    public void setContentValid(boolean valid)
    {
        textfield.setContentValid(valid);
    }

    // Handle changes in spinner model value

    private ChangeListener modelListener = new ChangeListener()
    {
        public void stateChanged(ChangeEvent e)
        {
            // Skipped for typed input, so the field keeps the user's text; button, key and other
            // model changes rewrite it.
            if (!inProgress)
            {
                Number value = (Number) model.getValue();
                textfield.setText(value.toString());
                formatDisplayValue();
            }

            if (model instanceof AxxSpinnerNumberModel)
            {
                boolean valid = ((AxxSpinnerNumberModel)model).isValid();
                setContentValid(valid);
            }

            // Fires on every model change, whether typed or not.
            fireActionEvent();
        }
    };
}

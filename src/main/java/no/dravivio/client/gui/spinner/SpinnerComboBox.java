/*
 * Builds an editable combo box from an AxxSpinner editor and a popup slider whose indexes are step
 * counts from the minimum. setValues installs a fresh model and caches minimum, maximum and step,
 * which the conversions between slider index and number use. Moving the slider sets the spinner
 * and fires its action event; a spinner change or a typed key moves the slider. The isAdjusting
 * flag is held around each of these updates so the other side's listener skips the echo. After a
 * slider or spinner change, the text field is marked valid or not by the model's isValid.
 */
package no.dravivio.client.gui.spinner;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFormattedTextField;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.MenuSelectionManager;
import javax.swing.SpinnerModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import no.dravivio.client.gui.AxxPopupMenu;
import no.dravivio.client.gui.combo.AbstractPopupComboBox;

public class SpinnerComboBox extends AbstractPopupComboBox {
    /**
     * Fixed-point scale used when turning numbers into slider indexes and back.
     */
    private int DEC = 10000;
    private AxxSpinner spinner = new AxxSpinner();
    private JSlider slider = new JSlider(JSlider.HORIZONTAL);
    private boolean isAdjusting;
    /**
     * Copies of the last values given to setValues; step also decides the Number class the slider
     * produces.
     */
    private Number minimum, maximum, step;

    PopupMenuListener pml = new PopupMenuListener() {
        @Override
        public void popupMenuWillBecomeVisible(PopupMenuEvent e) {}

        @Override
        public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            // Focus returns to the combo box after the popup hides, deferred so the popup's own
            // hiding runs first.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    SpinnerComboBox.this.requestFocus();
                }
            });
        }

        @Override
        public void popupMenuCanceled(PopupMenuEvent e) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    SpinnerComboBox.this.requestFocus();
                }
            });
        }
    };

    /**
     * Default number spinner. Same defaults as for <code>AxxSpinnerNumberModel</code>.
     *
     * @see AxxSpinnerNumberModel
     */
    public SpinnerComboBox() {
        this(new Long(0), new Long(0), new Long(100), new Long(1));
    }

    /**
     * Creates spinner with given values and range.
     *
     * @param value
     *            The current value
     * @param minimum
     *            The minimum value
     * @param maximum
     *            The maximum value
     * @param stepSize
     *            The step size
     * @see javax.swing.SpinnerNumberModel
     */
    public SpinnerComboBox(Number value, Comparable minimum, Comparable maximum, Number stepSize) {
        setAdjustWidth(true);
        spinner.setBorder(null);
        AxxPopupMenu menu = new AxxPopupMenu();
        menu.addPopupMenuListener(pml);
        // setValues runs before the slider listener is added below, so the first positioning
        // writes nothing back.
        setValues(value, minimum, maximum, stepSize);
        slider.setSnapToTicks(true);
        slider.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                if (!isAdjusting) {
                    isAdjusting = true;
                    Number value = null;
                    // Uses long arithmetic so a scaled range above Integer.MAX_VALUE does not
                    // overflow.
                    long min = (long) (SpinnerComboBox.this.minimum.doubleValue() * DEC);
                    long scaledStep = (long) (step.doubleValue() * DEC);
                    // Minimum 0, step 0.5 and index 3 give 15000, so 1.5; minimum 10, step 1 and
                    // index 3 give 130000, so 13.
                    long v = min + slider.getValue() * scaledStep;
                    double scaled = (double) v / DEC;
                    // The result takes the class of the step, not of the current value, so a Long
                    // step truncates any fraction.
                    if (step instanceof Long) {
                        value = new Long((long) scaled);
                    } else if (step instanceof Double) {
                        value = new Double(scaled);
                    } else if (step instanceof Integer) {
                        value = new Integer((int) scaled);
                    } else if (step instanceof Float) {
                        value = new Float((float) scaled);
                    }
                    // isAdjusting is still true here, so the spinner's change listener does not
                    // move the slider back.
                    spinner.setValue(value);
                    repaint();

                    // Notifies listeners added through addActionListener, which are registered on
                    // the spinner.
                    spinner.fireActionPerformed();

                    boolean valid = ((AxxSpinnerNumberModel) spinner.getModel()).isValid(value.doubleValue());
                    FormattedSpinnerTextField ftf = (FormattedSpinnerTextField) ((JSpinner.DefaultEditor) spinner
                            .getEditor()).getTextField();
                    // The text field's valid flag comes from the model's isValid for the number
                    // just set.
                    ftf.setValid(valid);

                    isAdjusting = false;
                }
            }
        });
        slider.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                // Releasing the mouse clears the menu selection path, which closes the open popup
                // menu.
                MenuSelectionManager.defaultManager().clearSelectedPath();
            }
        });
        spinner.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                if (!isAdjusting) {
                    isAdjusting = true;
                    Number val = (Number) spinner.getValue();
                    // Moves the slider to the new spinner value; with the flag set the slider
                    // listener does not write back.
                    setValue(val);
                    isAdjusting = false;
                    boolean valid = ((AxxSpinnerNumberModel) spinner.getModel()).isValid(val.doubleValue());
                    FormattedSpinnerTextField ftf = (FormattedSpinnerTextField) ((JSpinner.DefaultEditor) spinner
                            .getEditor()).getTextField();
                    ftf.setValid(valid);
                }
            }
        });
        menu.add(slider);
        setPopupMenu(menu);
        setEditor(spinner);
        setEditable(true);
        JFormattedTextField tf = ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField();
        tf.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
                // keyTyped arrives before the character reaches the document, so the text is read
                // later in invokeLater.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        SpinnerModel model = spinner.getModel();
                        if (model instanceof AxxSpinnerNumberModel) {
                            final JFormattedTextField field = ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField();
                            final int pos = field.getCaretPosition();
                            try {
                                Object val = ((AxxSpinnerNumberModel) model)
                                        .parseValue(field.getText());
                                isAdjusting = true;
                                // Only the slider follows the typed text; setSpinner false leaves
                                // the text being edited untouched, and isAdjusting keeps the
                                // slider listener from replacing it.
                                setValue((Number) val, false);
                                isAdjusting = false;
                            } catch (NumberFormatException t) {}
                            // The caret position saved before the update is restored in a further
                            // invokeLater; IllegalArgumentException from a position past the end
                            // of a shorter text is ignored.
                            SwingUtilities.invokeLater(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        field.setCaretPosition(pos);
                                    } catch (IllegalArgumentException e) {}
                                }
                            });
                        }
                    }
                });
            }
        });
        JFormattedTextField ftf = ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField();
        // The factory gets the constructor's step size; setValues does not replace it.
        ftf.setFormatterFactory(new SpinnerFormatterFactory(stepSize));
        getTextField().addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                // Selection is deferred so it runs after the focus event is handled, leaving the
                // whole text selected.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        getTextField().selectAll();
                    }
                });
            }
        });
        spinner.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                // Focus given to the spinner is passed on to its text field.
                getTextField().requestFocus();
            }
        });
    }

    public void setValue(Number value) {
        setValue(value, true);
    }

    public void setValue(Number value, boolean setSpinner) {
        // The index is (value - minimum) * DEC / round(step * DEC), truncated: minimum 0, step 0.5
        // and value 1.7 give 17000 / 5000 = 3.4, so index 3.
        int v = (int) ((value.doubleValue() - minimum.doubleValue()) * DEC / Math.round(step.doubleValue() * DEC));
        // If isAdjusting is false and the index changes, the slider listener first writes the
        // snapped number into the spinner, and with setSpinner true the given value then replaces
        // it.
        slider.setValue(v);
        if (setSpinner) {
            spinner.setValue(value);
        }
    }

    public Number getValue() {
        return (Number) spinner.getValue();
    }

    public void setValues(Number value, Comparable minimum, Comparable maximum, Number stepSize) {
        // isAdjusting is held so moving the slider here does not write a snapped value back.
        isAdjusting = true;
        AxxSpinnerNumberOutOfRangeModel model = new AxxSpinnerNumberOutOfRangeModel(value, minimum, maximum, stepSize);
        spinner.setModel(model);
        this.minimum = (Number) minimum;
        this.maximum = (Number) maximum;
        double min = this.minimum.doubleValue();
        double max = this.maximum.doubleValue();
        double rangeScaled = (max - min) * DEC;
        double stepScaled = Math.round(stepSize.doubleValue() * DEC);
        // step must be stored before setValue below, which divides by it.
        step = stepSize;
        slider.setMinimum(0);
        // The slider maximum is the truncated step count: 0 to 10 with step 0.5 gives 100000 /
        // 5000 = 20.
        slider.setMaximum((int) (rangeScaled / stepScaled));
        setValue(value);
        isAdjusting = false;
    }

    public AxxSpinner getSpinner() {
        return spinner;
    }

    @Override
    public void addActionListener(ActionListener l) {
        spinner.addActionListener(l);
    }

    @Override
    public void removeActionListener(ActionListener l) {
        spinner.removeActionListener(l);
    }

    @Override
    public void setForeground(Color fg) {
        super.setForeground(fg);
        if (spinner != null) {
            spinner.setForeground(fg);
        }
    }

    @Override
    public void setEnabled(boolean b) {
        super.setEnabled(b);
        spinner.setEnabled(b);
    }

    public JFormattedTextField getTextField() {
        return spinner.getTextField();
    }
}

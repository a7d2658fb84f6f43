/*
 * Pairs a number spinner editor with a slider shown in a popup menu, both reading and writing the
 * spinner's SpinnerNumberModel. The slider counts steps rather than values: index 0 is the model
 * minimum, and each index adds one step size. Moving the slider converts its index to a number and
 * sets the model; a spinner action moves the slider to the nearest index. The inProgress flag is
 * held around each of these writes so the other side's listener ignores the echo. Closing the
 * popup hands focus back to the spinner's text.
 */
package no.dravivio.client.gui.spinner;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JSlider;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import no.dravivio.client.gui.AxxPopupMenu;
import no.dravivio.client.gui.combo.AbstractPopupComboBox;

public class NumberSpinnerComboBox extends AbstractPopupComboBox {
    /**
     * Fixed-point scale: minimum and step are multiplied by it before the integer index
     * arithmetic, so a step of 0.25 becomes 2500.
     */
    private int DEC = 10000;
    private AxxNumberSpinner spinner = new AxxNumberSpinner();
    private JSlider slider = new JSlider(JSlider.HORIZONTAL);
    /**
     * True while one view is being updated from the other; both listeners return early while it is
     * set.
     */
    private boolean inProgress;

    private PopupMenuListener popupListener = new PopupMenuListener() {
        @Override
        public void popupMenuWillBecomeVisible(PopupMenuEvent e) {}

        @Override
        public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            // Deferred with invokeLater so the focus request runs after the popup has finished
            // hiding.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    spinner.getTextComponent().requestFocus();
                }
            });
        }

        @Override
        public void popupMenuCanceled(PopupMenuEvent e) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    spinner.getTextComponent().requestFocus();
                }
            });
        }
    };

    private ActionListener spinnerListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            // Skipped while the slider is writing the model, so the slider is not moved back to a
            // rounded index.
            if (!inProgress) {
                Number value = (Number) spinner.getModel().getValue();
                setSliderValue(value);
            }
        }
    };

    /**
     * Default number spinner. Same defaults as for <code>AxxSpinnerNumberModel</code>.
     *
     * @see AxxSpinnerNumberModel
     */
    public NumberSpinnerComboBox() {
        this(new AxxSpinnerNumberModel(new Long(0), new Long(0), new Long(100), new Long(1)));
    }

    /**
     * Creates spinner with given values and range.
     *
     * @param model
     *            The number model
     * @see SpinnerNumberModel
     */
    public NumberSpinnerComboBox(SpinnerNumberModel model) {
        // The slider range is set by setNumberModel before the slider's change listener is
        // attached, so the initial positioning does not write a value back into the model.
        setAdjustWidth(true);
        spinner.setBorder(null);
        AxxPopupMenu menu = new AxxPopupMenu();
        menu.addPopupMenuListener(popupListener);
        setNumberModel(model);
        slider.setSnapToTicks(true);
        slider.setFocusable(false);
        slider.setRequestFocusEnabled(false);
        slider.setName("slider");
        menu.add(slider);
        setPopupMenu(menu);
        setEditor(spinner);
        setEditable(true);
        spinner.addActionListener(spinnerListener);
        slider.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                if (!inProgress) {
                    inProgress = true;
                    long sliderValue = slider.getValue();
                    SpinnerNumberModel model = spinner.getModel();
                    Number currentValue = (Number) model.getValue();
                    Number stepSize = model.getStepSize();
                    Number value = null;
                    Number minimum = (Number) model.getMinimum();
                    long min = (long) (minimum.doubleValue() * DEC);
                    long step = (long) (stepSize.doubleValue() * DEC);
                    // Index to value: with minimum 10, step 1 and index 5 this gives 100000 + 5 *
                    // 10000 = 150000, scaled back to 15; with minimum 0, step 0.25 and index 6 it
                    // gives 1.5.
                    long v = min + sliderValue * step;
                    double scaled = (double) v / DEC;
                    // The new number takes the class of the current value, so a Long model keeps
                    // Long values and any fraction is truncated.
                    if (currentValue instanceof Long) {
                        value = new Long((long) scaled);
                    } else if (currentValue instanceof Double) {
                        value = new Double(scaled);
                    } else if (currentValue instanceof Integer) {
                        value = new Integer((int) scaled);
                    }
                    model.setValue(value);
                    inProgress = false;
                }
            }
        });
    }

    /**
     * Moves the slider to round((value - minimum) / step); with minimum 0 and step 0.5, a value of
     * 1.8 gives 3.6 and index 4.
     */
    public void setSliderValue(Number value) {
        SpinnerNumberModel model = spinner.getModel();
        Number minimum = (Number) model.getMinimum();
        Number step = model.getStepSize();
        double doubleValue = (value.doubleValue() - minimum.doubleValue()) / step.doubleValue();
        int v = (int) Math.round(doubleValue);
        // The flag stops the slider listener from turning the rounded index back into a number and
        // overwriting the exact value in the model.
        inProgress = true;
        slider.setValue(v);
        inProgress = false;
    }

    public Number getValue() {
        return (Number) spinner.getModel().getValue();
    }

    public void setNumberModel(SpinnerNumberModel model) {
        inProgress = true;
        double min = ((Number) model.getMinimum()).doubleValue();
        double max = ((Number) model.getMaximum()).doubleValue();
        double rangeScaled = (max - min) * DEC;
        Number stepSize = model.getStepSize();
        // The step is rounded to the fixed-point scale, so a float step such as 0.1 counts as 0.1.
        double stepScaled = Math.round(stepSize.doubleValue() * DEC);
        slider.setMinimum(0);
        // Truncating division: 0 to 10 with step 0.25 gives 100000 / 2500 = 40; with step 3 it
        // gives 3, so the top index maps to 9, not 10.
        int sliderMax = (int) (rangeScaled / stepScaled);
        slider.setMaximum(sliderMax);
        // The model goes into the spinner before setSliderValue, which reads minimum and step from
        // the spinner's model.
        spinner.setModel(model);
        setSliderValue((Number) model.getValue());
        inProgress = false;
    }

    public SpinnerNumberModel getNumberModel() {
        return spinner.getModel();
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
        // Field initializers run after the superclass constructor, so spinner is still null if
        // this is called from there.
        if (spinner != null) {
            spinner.setForeground(fg);
        }
    }

    @Override
    public void setEnabled(boolean b) {
        super.setEnabled(b);
        spinner.setEnabled(b);
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        Dimension size1 = spinner.getPreferredSize();
        size.height = Math.max(size.height, size1.height);
        return size;
    }

    @Override
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }
}

package no.dravivio.client.gui.spinner;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import javax.swing.JFormattedTextField;
import javax.swing.text.NumberFormatter;

/**
 * Formatter factory of a number spinner's text field: values are shown with as
 * many decimals as the step size has (a step of 0.25 gives two decimals, a step
 * of 1 none), without grouping.
 */
public class SpinnerFormatterFactory extends JFormattedTextField.AbstractFormatterFactory {

    private int decimals;

    /**
     * @param stepSize the step size of the spinner
     */
    public SpinnerFormatterFactory(Number stepSize) {
        // Going through toString gives a double step of 0.1 a scale of 1, not that of its binary
        // expansion. Stripping zeros makes 1.50 give 1 decimal; 100 strips to 1E+2, whose scale is
        // -2.
        int scale = stepSize != null ? new BigDecimal(stepSize.toString()).stripTrailingZeros().scale() : 0;
        decimals = Math.max(scale, 0);
    }

    public JFormattedTextField.AbstractFormatter getFormatter(JFormattedTextField tf) {
        DecimalFormat format = new DecimalFormat();
        format.setGroupingUsed(false);
        format.setMinimumFractionDigits(decimals);
        format.setMaximumFractionDigits(decimals);
        NumberFormatter formatter = new NumberFormatter(format);
        Object value = tf.getValue();
        if (value != null) {
            // Parsed text then gives the same Number class as the current value. Without a value,
            // the class is left to NumberFormatter.
            formatter.setValueClass(value.getClass());
        }
        return formatter;
    }
}

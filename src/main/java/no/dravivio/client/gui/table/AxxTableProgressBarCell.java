/*
 * Shows a ProgressEnum's progress status as a percentage bar in both the renderer and the editor.
 * Each call builds a new JProgressBar, and editing returns no value.
 */
package no.dravivio.client.gui.table;

import java.awt.Component;

import javax.swing.JProgressBar;
import javax.swing.JTable;

import no.dravivio.common.val.ProgressContext;
import no.dravivio.common.val.ProgressEnum;

public class AxxTableProgressBarCell extends AxxTableRendererEditor {

    private static final long serialVersionUID = 1L;

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // The range is 0 to 100, with the percentage text painted on the bar; the bar's model
        // clamps statuses outside that range.
        JProgressBar progress = new JProgressBar(0,100);
        progress.setBorderPainted(true);
        progress.setStringPainted(true);
        ProgressEnum progressValue = (ProgressEnum)value;
        ProgressContext progressContext = progressValue.getProgressContext();
        progress.setValue(progressContext.getProgressStatus());
        return progress;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        JProgressBar progress = new JProgressBar(0,100);
        progress.setBorderPainted(true);
        progress.setStringPainted(true);
        // The value must be a ProgressEnum with a progress context.
        ProgressEnum progressValue = (ProgressEnum)value;
        ProgressContext progressContext = progressValue.getProgressContext();
        progress.setValue(progressContext.getProgressStatus());
        return progress;
    }

    @Override
    public Object getCellEditorValue() {
        //ProgressBar er kun display.
        return null;
    }
}

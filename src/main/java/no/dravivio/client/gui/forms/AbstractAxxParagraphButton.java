/*
 * Wraps a Swing button in a paragraph panel so that the whole panel acts as that button. Mouse
 * hover on the panel drives the button's rollover look, a press moves focus to the button, and a
 * click triggers it. The button's focus changes swap the panel border between a focus border and a
 * plain one. Selection, enablement, clicking and action listeners are all delegated to the wrapped
 * button, which holds that state.
 */
package no.dravivio.client.gui.forms;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;

import no.dravivio.client.gui.AxxParagraph;
import no.dravivio.client.gui.border.CellFocusBorder;
import no.dravivio.common.ICleanUp;

public abstract class AbstractAxxParagraphButton extends AxxParagraph implements ICleanUp {

    /**
     * Shared by every instance, and each constructor resets its color from the look-and-feel key,
     * so all instances draw with the most recently read color.
     */
    private static final CellFocusBorder FOCUS = new CellFocusBorder(1, 1, 1, 1);
    private static final EmptyBorder NORMAL = new EmptyBorder(1, 1, 1, 1);

    private AbstractButton btn;
    /**
     * Attached to the panel rather than the button, and registered as both a mouse listener and a
     * motion listener.
     */
    private final MouseInputListener mouseListener = new MouseInputAdapter() {

        @Override
        public void mouseEntered(MouseEvent e) {
            btn.getModel().setRollover(true);
        }


        @Override
        public void mouseExited(MouseEvent e) {
            btn.getModel().setRollover(false);
        }


        @Override
        public void mousePressed(MouseEvent e) {
            // isEnabled reads the button's state, so presses and clicks on the panel are ignored
            // while the button is disabled.
            if (isEnabled()) {
                btn.requestFocus();
            }
        }


        @Override
        public void mouseClicked(MouseEvent e) {
            if (isEnabled()) {
                btn.doClick();
            }
        }
    };
    private final FocusListener focusListener = new FocusListener() {

        public void focusGained(FocusEvent e) {
            setBorder(FOCUS);
        }


        public void focusLost(FocusEvent e) {
            setBorder(NORMAL);
        }
    };


    public AbstractAxxParagraphButton(AbstractButton comp) {
        this(comp, false);
    }


    public AbstractAxxParagraphButton(AbstractButton comp, boolean selected) {
        this.btn = comp;
        // The button sits in column 0 and spans two rows, anchored west and not stretched, with a
        // 10-pixel gap on its left and right.
        add(comp, new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 10, 0, 10), 0, 0));
        addMouseListener(mouseListener);
        addMouseMotionListener(mouseListener);
        setSelected(selected);
        comp.addFocusListener(focusListener);
        setBorder(NORMAL);
        FOCUS.setColor(UIManager.getColor("Radio.focusForeground"));
    }


    public void setSelected(boolean selected) {
        btn.setSelected(selected);
    }


    public boolean isSelected() {
        return btn.isSelected();
    }


    public AbstractButton getButton() {
        return btn;
    }


    /**
     * Registers an ActionListener on the wrapped button.
     * @param l Interactive listener
     */
    public void addActionListener(ActionListener l) {
        btn.addActionListener(l);
    }


    public void removeActionListener(ActionListener l) {
        btn.removeActionListener(l);
    }


    @Override
    public void setEnabled(boolean enabled) {
        // Both panel and button are updated, but isEnabled below reports only the button.
        super.setEnabled(enabled);
        btn.setEnabled(enabled);
    }


    @Override
    public boolean isEnabled() {
        return btn.isEnabled();
    }


    public void cleanUp() {
        removeMouseListener(mouseListener);
    }


    public void doClick() {
        btn.doClick();
    }

}

package no.dravivio.client.gui.spinner;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.Timer;

import no.dravivio.client.util.GUIUtil;
import no.dravivio.common.resource.ResourceService;

/**
 * Arrow button for use in number spinners.
 */
public class AxxArrowButton extends JButton
{
    /**
     * Direction of arrow (up or down)
     */
    public static enum Direction
    {
        UP, DOWN
    }

    /**
     * Creates up/down arrow buttons for use in number spinners.
     *
     * @param direction direction of arrow button
     */
    public AxxArrowButton(Direction direction)
    {
        if (direction == Direction.DOWN)
            setIcon(ResourceService.getInstance().getImage("Arrow_down.gif"));
        else
            setIcon(ResourceService.getInstance().getImage("Arrow_up.gif"));

        addMouseListener(mouseListener);
        setFocusPainted(false);
        setRequestFocusEnabled(false);

        if (GUIUtil.IS_UI_SKINNED)
        {
            setContentAreaFilled(false);
        }
    }

    /**
     * Returns the preferred size of the button.
     *
     * @return preferred size (at most 16 wide, 5 high)
     */
    public Dimension getPreferredSize()
    {
        Dimension size = super.getPreferredSize();
        // Width is capped at 16 and height forced to 5 so two buttons stack beside the text field.
        if (size.width > 16) size.width = 16;
        size.height = 5;
        return size;
    }

    /**
     * Sets the location and size of the button.
     * Adjust the position to fit in spinner border.
     *
     * @param x x-location
     * @param y y-location
     * @param width width
     * @param height height
     */
    public void setBounds(int x, int y, int width, int height)
    {
        if (GUIUtil.IS_UI_SKINNED)
            super.setBounds(x, y - 1, width, height + 2);
        else
            super.setBounds(x, y, width, height);
    }

    private MouseListener mouseListener = new MouseAdapter()
    {
        private Timer timer;

        public void mousePressed(MouseEvent e)
        {
            if (timer == null)
            {
                // Auto-repeat: first event after 300 ms, then one every 60 ms while the button is
                // held.
                timer = new Timer(60, new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        fireActionPerformed(new ActionEvent(AxxArrowButton.this,
                                ActionEvent.ACTION_PERFORMED, "ACTION_PERFORMED"));
                    }
                });
                timer.setInitialDelay(300);
            }

            // Each press restarts the same timer, so at most one repeat timer exists per button.
            timer.start();
        }

        public void mouseReleased(MouseEvent e)
        {
            // Stops the repeat; a release always follows the press that started the timer.
            timer.stop();
        }

        public void mouseEntered(MouseEvent e)
        {
            // Skinned buttons show their content area only while hovered and enabled.
            if (GUIUtil.IS_UI_SKINNED && isEnabled())
                setContentAreaFilled(true);
        }

        public void mouseExited(MouseEvent e)
        {
            if (GUIUtil.IS_UI_SKINNED && isEnabled())
                setContentAreaFilled(false);
        }
    };
}

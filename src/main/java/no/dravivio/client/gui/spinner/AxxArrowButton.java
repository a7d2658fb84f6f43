/*
 * Makes a small up or down arrow button for a spinner that repeats its action while held. A mouse
 * press starts a timer that fires an action event after 300 ms and then every 60 ms, but only
 * while the pointer is over the button. Releasing the mouse stops the timer. Under a skinned UI
 * the button paints its background only while hovered, and it is laid out one pixel taller on each
 * side.
 */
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

public class AxxArrowButton extends JButton {
	
	public static enum Direction {UP, DOWN};
	
	public AxxArrowButton(Direction direction) {
		if (direction == Direction.DOWN) {
			setIcon(ResourceService.getInstance().getImage("Arrow_down.gif"));
		}
		else {
			setIcon(ResourceService.getInstance().getImage("Arrow_up.gif"));
		}
		
		// Field initializers run before the constructor body, so mouseListener is already set
		// here.
		addMouseListener(mouseListener);
		setFocusPainted(false);
		setRequestFocusEnabled(false);
		
		if (GUIUtil.IS_UI_SKINNED) {
			setContentAreaFilled(false);
		}
	}

	@Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        // Width is capped at 16 but may be smaller, while the height is always forced to 5
        // whatever the icon size.
        if (size.width > 16) { size.width = 16; }
        size.height = 5;
        return size;
    }
	
	/**
	 * The minimum size is the preferred size, so that in a narrow cell the two buttons keep their
	 * width and leave the rest to the spinner's text field.
	 */
	@Override
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	@Override
	public void setBounds(int x, int y, int width, int height) {
		if (GUIUtil.IS_UI_SKINNED) {
			// When skinned, the button moves up 1 pixel and grows by 2, so bounds (0,10,16,5)
			// become (0,9,16,7) and overlap the neighbours by one pixel on each side.
			super.setBounds(x, y-1, width, height+2);
		}
		else {
			super.setBounds(x, y, width, height);
		}
	}
	
	/**
	 * Set on enter and cleared on exit. The repeat timer keeps running after the pointer leaves
	 * but fires nothing until it returns, and it stops only on release.
	 */
	private boolean readyForPress = false;
	
	private MouseListener mouseListener = new MouseAdapter() {

        private Timer timer;

        @Override
		public void mousePressed(MouseEvent e) {
            if (timer == null) {
                // Created once on the first press and reused for every later press.
                timer = new Timer(60, new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        if (readyForPress) {
                            // 1001 is ActionEvent.ACTION_PERFORMED, so listeners see the same
                            // event id as a normal click.
                            fireActionPerformed(new ActionEvent(AxxArrowButton.this,
									1001, "ACTION_PERFORMED"));
                        }
					}
				});
                timer.setInitialDelay(300);
            }
            timer.start();
        }

		@Override
		public void mouseReleased(MouseEvent e) {
            timer.stop();
        }
        
        @Override
        public void mouseEntered(MouseEvent e) {
        	// Hover fill is toggled only while enabled, so a disabled skinned button stays
        	// transparent.
        	if (GUIUtil.IS_UI_SKINNED && AxxArrowButton.this.isEnabled()) {
        		AxxArrowButton.this.setContentAreaFilled(true);
        	}
        	readyForPress = true;
        }
        
        @Override
        public void mouseExited(MouseEvent e) {
        	if (GUIUtil.IS_UI_SKINNED && AxxArrowButton.this.isEnabled()) {
        		AxxArrowButton.this.setContentAreaFilled(false);
        	}
        	readyForPress = false;
        }
	};
}

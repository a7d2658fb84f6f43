/*
 * Lays out a header, a help link and a card-switched content area in a GridBagLayout, and scrolls
 * only vertically. Callers add pages with set under a card id, show one with update, and fill the
 * header through setText.
 */
package no.dravivio.client.gui.wfwizard;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.UIManager;

import no.dravivio.client.gui.AxxHelpMenuHyperlink;
import no.dravivio.client.gui.AxxParagraph;
import no.dravivio.client.gui.DesktopWindow;

/**
 * Vertical panel with a title, description, help button and content
 * panel shown to the bottom and left. Title uses the desktop font enlarged
 * by 15 points while description uses the look and feel label font.
 */
public class VerticalPanel extends JPanel implements Scrollable
{
	private static final int MARGIN = 10;
	/**
	 * The right inset is doubled, so content sits 10 pixels from the top, left and bottom and 20
	 * from the right edge.
	 */
	private static final Insets INSETS = new Insets(MARGIN,MARGIN,MARGIN,MARGIN*2); 

	private AxxParagraph header = new AxxParagraph();
	private CardLayout cardLayout;
	private JPanel center;
    private AxxHelpMenuHyperlink helpIcon;

    private static final String descriptionCss = "<html><div style=\"font-family : %s; font-size : %dpt;\">";

    public VerticalPanel(CardLayout cardLayout)
	{
        super(new GridBagLayout());
		this.cardLayout = cardLayout;
		// update shows cards through the CardLayout passed in, so that layout must be the one
		// managing this center panel.
		this.center = new JPanel(cardLayout);
		center.setOpaque(false);

        Font font = DesktopWindow.getFont();

        // Header title uses the desktop font enlarged by 15 points
		this.header.setTitleFont(new Font(font.getName(),font.getStyle(),font.getSize()+15));

        // Description uses the look and feel label font
        Font labelFont = UIManager.getFont("Label.font");
		this.header.setFont(labelFont);

		this.add(header,new GridBagConstraints(0,0,1,1,1,0,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,
				new Insets(MARGIN,MARGIN,MARGIN,MARGIN),5,0));
		helpIcon = new AxxHelpMenuHyperlink();
		helpIcon.setOpaque(false);
		this.add(helpIcon,new GridBagConstraints(1,0,1,1,0,0,GridBagConstraints.NORTHEAST,GridBagConstraints.NONE,
				new Insets(MARGIN,MARGIN,MARGIN,MARGIN),0,0));
		// Spans both columns. With gridheight 0 (REMAINDER) and weighty 1 it takes all the
		// remaining vertical space.
		this.add(center,new GridBagConstraints(0,1,2,0,1,1,GridBagConstraints.WEST,GridBagConstraints.BOTH,INSETS,0,0));
	}
	
	public void set(Component comp, String id)
	{
		center.add(comp,id);
	}
	
	/**
	 * Removes the component from both the panel and the card area, so the call works for cards
	 * added with set as well as for direct children.
	 */
	public void remove(Component comp)
	{
		super.remove(comp);
		center.remove(comp);
	}

	public boolean getScrollableTracksViewportHeight()
	{
		return false;
	}

	/**
	 * Tracking the width but not the height makes an enclosing scroll pane fit the panel to its
	 * width and scroll vertically.
	 */
	public boolean getScrollableTracksViewportWidth()
	{
		return true;
	}

	public Dimension getPreferredScrollableViewportSize()
	{
		return null;
	}

	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction)
	{
		return 0;
	}

	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction)
	{
		return 0;
	}
	
    public void update(String id)
    {
    	cardLayout.show(center,id);
    }
    
    public void setText(Icon icon, String title, String description)
    {
	    header.setIcon(icon);
	    header.setTitle(title);
		// Swaps the opening html tag for one that wraps the text in a div styled with the header
		// font's family and point size, so HTML descriptions render in the label font. Text
		// without "<html>" is left as it is, and a null description throws.
		description = description.replace("<html>",String.format(descriptionCss,header.getFont().getFamily(),header.getFont().getSize()));
		header.setText(description);
    }

	public void setHelpVisible(boolean visible)
	{
		helpIcon.setVisible(visible);
	}

	public AxxParagraph getHeader()
	{
		return header;
	}
}

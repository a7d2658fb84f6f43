/*
 * A panel with a caption bar on top of one replaceable center component, where the caption bar
 * holds a title label and a toolbar with a close button and any extra controls. The focus flag
 * drives the look: setFocus changes the label color, swaps titlePaint between a horizontal
 * gradient and the plain background, notifies FocusListeners and passes keyboard focus to the
 * focusable component. TitlePanel paints with that shared titlePaint and rebuilds the gradient
 * when its width changes while focused. Title clicks focus the pane, through the owning
 * DesktopWindow when there is one. Double clicks and the close button are passed on to an
 * enclosing SplitPane.
 */
package no.dravivio.client.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import no.dravivio.client.gui.border.ClosePaneBorder;
import no.dravivio.client.gui.toolbar.AxxBasicToolbar;

public class ClosePane extends JPanel
{

	/**
	 * Shared by every instance and returned from getInsets, so the title bar and center component
	 * sit flush against the panel edges.
	 */
	private final static Insets INSETS=new Insets(0,0,0,0);
	/**
	 * One border instance is shared by the title bars of all panes.
	 */
	private final static ClosePaneBorder BORDER=new ClosePaneBorder();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	TitlePanel titlePane = new TitlePanel();
	GridBagLayout gridBagLayout2 = new GridBagLayout();
	JLabel title = new JLabel();
	Close close = new Close();
	private AxxBasicToolbar controls=new AxxBasicToolbar();

	/**
	 * Logical focus for this pane, separate from Swing keyboard focus; hasFocus is overridden to
	 * return it.
	 */
	private boolean focus=false;
	private DesktopWindow window;
	private Component comp;
	/**
	 * When false, setFocus and TitlePanel leave titlePaint alone, so only the label color shows
	 * focus.
	 */
	private boolean focusPainted=true;
	/**
	 * Receives requestFocus whenever this pane gains logical focus; may be null.
	 */
	private JComponent focusableComponent;

	public ClosePane()
	{
		super();
		setLayout(new BorderLayout());
		title.setOpaque(false);
		title.setName("label(title)");
		title.setBorder(new EmptyBorder(1,1,1,0));
		close.setOpaque(false);
		titlePane.setOpaque(true);
		// Height follows the DesktopWindow font size plus 6 pixels, e.g. a 12-point font gives an
		// 18-pixel title; the width of 10 is stretched by the BorderLayout center.
		title.setPreferredSize(new Dimension(10,DesktopWindow.getFont().getSize()+6));
		// Only the label listens for clicks, so clicks on the close button or controls neither
		// focus nor toggle the pane.
		title.addMouseListener(mouseListener);
		titlePane.setLayout(new BorderLayout());
		titlePane.add(title,BorderLayout.CENTER);
		controls.setFloatable(false);
		controls.setRollover(true);
		controls.add(close);
		controls.setOpaque(false);
		controls.setBorder(null);
		titlePane.add(controls,BorderLayout.EAST);
		titlePane.setBorder(BORDER);
		add(titlePane,BorderLayout.NORTH);
		// Pressing close asks the parent SplitPane to close this pane, alongside any listeners
		// added through addActionListener.
		close.addActionListener(closeActionListner);
	}
	public ClosePane(String title)
	{
		this();
		setText(title);
	}

	public ClosePane(String title,Component comp)
	{
		this();
		setText(title);
		setComponent(comp);
	}

	public ClosePane(String title,Component comp,ActionListener listener)
	{
		this();
		setText(title);
		setComponent(comp);
		addActionListener(listener);
	}

	public ClosePane(String title,Component comp,ActionListener listener,DesktopWindow owner)
	{
		this();
		setOwner(owner);
		setText(title);
		setComponent(comp);
		addActionListener(listener);
	}

	public void setOwner(DesktopWindow dw)
	{
		window=dw;
	}

	public DesktopWindow getOwner()
	{
		return window;
	}

	public void setFocusableComponent(JComponent comp)
	{
		focusableComponent=comp;
	}

	public JComponent getFocusableComponent()
	{
		return focusableComponent;
	}

	/**
	 * Listeners attach to the close button, so they fire only when the user presses close.
	 */
	public void addActionListener(ActionListener l)
	{
		close.addActionListener(l);
	}

	public void removeActionListener(ActionListener l)
	{
		close.removeActionListener(l);
	}

	public Insets getInsets()
	{
		return INSETS;
	}

	/**
	 * Replaces the previous center component; passing null removes the old one and leaves the
	 * center empty.
	 */
	public Component setComponent(Component comp)
	{
		// Removing the old component first takes it out of the container's children; adding a new
		// one to the center alone would leave the old one as a child.
		if(this.comp!=null)
			remove(this.comp);
		
		if(comp!=null)
			add(comp,BorderLayout.CENTER);
		this.comp=comp;
		return comp;
	}
	public Component getComponent()
	{
		return comp;
	}
	public String getText()
	{
		String text=title.getText();
		// Drops the single leading space setText adds, so setText("Log") then getText() returns
		// "Log"; an empty label text is returned unchanged.
		return text.length()>0?text.substring(1):text;
	}
	public Component getCloseButton()
	{
		return close;
	}
	public Component getTitleComponent()
	{
		return titlePane;
	}

	public void setText(String text)
	{
		// The leading space pads the title away from the left edge; getText strips it again.
		title.setText(" "+text);
	}

	public void addControlComponent(Component comp)
	{
		// Index 0 puts each new control before earlier ones, so the close button added in the
		// constructor stays rightmost.
		controls.add(comp,0);
	}

	public boolean hasFocus()
	{
		return focus;
	}

	public void setFocus(boolean focus)
	{
		// Only a real change goes on, so repeated calls with the same value fire no duplicate
		// focus events.
		if(this.focus!=focus)
		{
			this.focus=focus;
			title.setForeground(focus?SystemColor.activeCaptionText:
							   SystemColor.controlText);
			if(isFocusPainted())
			{
				// The gradient runs from the active caption color at x=0 to the panel background
				// at the title bar's current width; TitlePanel.setBounds rebuilds it when that
				// width changes.
				if(focus)
					titlePaint=new GradientPaint(new Point(0,0),SystemColor.activeCaption,
												 new Point(titlePane.getWidth(),0),
											  getBackground(),
											 false);
				else
					titlePaint=getBackground();
				titlePane.repaint();
			}
			// Listeners hear of the gain before the focusable component is asked for keyboard
			// focus.
			if(focus)
			{
				fireFocusGained();
				if(focusableComponent!=null)
					focusableComponent.requestFocus();
			}
			else
				fireFocusLost();
		}
	}

	public void setCloseVisible(boolean aFlag)
	{
		close.setVisible(aFlag);
	}

	public boolean isCloseVisible()
	{
		return close.isVisible();
	}

	/**
	 * Shared by setFocus and TitlePanel; field initializers run before the constructor body, so it
	 * starts as the unfocused background.
	 */
	private Paint titlePaint=getBackground();

	class TitlePanel extends JPanel
	{
		public TitlePanel()
		{
			super();
		}

		/**
		 * Width the current gradient was built for; starts at 0, so the first nonzero width while
		 * focused rebuilds it.
		 */
		private int oldWidth;

		/**
		 * Fills the title background with the current title paint.
		 */
		public void paintComponent(Graphics g)
		{
			Graphics2D g2=(Graphics2D)g;
			g2.setPaint(titlePaint);
			Rectangle bounds=getBounds();
			// The label and toolbar are non-opaque, so this fill shows behind them.
			g2.fill(bounds);
		}

		/**
		 * Recalculates the background of a focused pane
		 * when the component width changes.
		 */
		public void setBounds(int x,int y,int w,int h)
		{
			// Rebuilds only while focused and when the width actually changed, so moves and height
			// changes keep the existing gradient.
			if(isFocusPainted() && focus && w!=oldWidth)
			{
				titlePaint=new GradientPaint(new Point(0,0),SystemColor.activeCaption,
										 new Point(w,0),
											  getBackground(),
											 false);
				oldWidth=w;
			}
			super.setBounds(x,y,w,h);
		}

		/**
		 * Same gradient rebuild as the int version, for callers that pass a Rectangle.
		 */
		public void setBounds(Rectangle r)
		{
			int w=(int)r.getWidth();
			if(isFocusPainted() && focus && w!=oldWidth)
			{
				titlePaint=new GradientPaint(new Point(0,0),SystemColor.activeCaption,
										 new Point(w,0),
											  getBackground(),
											 false);
				oldWidth=w;
			}
			super.setBounds(r);
		}
	}

	private MouseListener mouseListener=new MouseAdapter()
	{
		public void mouseClicked(MouseEvent e)
		{
			Container parent=getParent();
			int clickCount=e.getClickCount();
			// A single click focuses the pane; two or more toggle expansion in the enclosing
			// SplitPane.
			if(clickCount==1)
				title_mousePressed();
			else if(clickCount>=2)
			{
				// Find the nearest SplitPane ancestor and toggle the child holding this pane
				if(!(parent instanceof SplitPane))
				{
					Container content;
					// Walks upward, remembering the child just below each ancestor, so the
					// SplitPane toggles its own direct child that contains this pane; reaching the
					// top without a SplitPane does nothing.
					while(true)
					{
						if(parent==null)
							return;
						content=parent;
						parent=parent.getParent();
						if(parent instanceof SplitPane)
						{
							((SplitPane)parent).toggleExpand(content);
							return;
						}
					}
				}
				((SplitPane)parent).toggleExpand(ClosePane.this);
			}
		}
	};

	void title_mousePressed()
	{
		// With an owner, focus goes through the DesktopWindow's postAppFocus; otherwise the pane
		// focuses itself directly.
		if(window!=null)
			window.postAppFocus();
		else
			setFocus(true);
	}

	private ActionListener closeActionListner=new ActionListener()
	{

		public void actionPerformed(ActionEvent e)
		{
			Container parent=getParent();
			// Only a direct SplitPane parent handles close; in any other container this listener
			// does nothing.
			if(parent instanceof SplitPane)
			{
				((SplitPane)parent).closeAction(ClosePane.this);
			}
		}
	}

		;

	protected void fireFocusGained()
	{
		FocusListener[] list=getFocusListeners();
		// The event has id 0 and this pane as source, and it is delivered synchronously to each
		// listener registered with addFocusListener.
		FocusEvent e=new FocusEvent(this,0);
		for(int i=0; i<list.length; i++)
		{
			list[i].focusGained(e);
		}
	}

	protected void fireFocusLost()
	{
		FocusListener[] list=getFocusListeners();
		FocusEvent e=new FocusEvent(this,0);
		for(int i=0; i<list.length; i++)
		{
			list[i].focusLost(e);
		}
	}

	public boolean isFocusPainted()
	{
		return focusPainted;
	}

	public void setFocusPainted(boolean painted)
	{
		// Takes effect at the next focus change or resize; the current titlePaint is not
		// recomputed here.
		focusPainted=painted;
	}
}

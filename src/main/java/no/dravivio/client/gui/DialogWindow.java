package no.dravivio.client.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import no.dravivio.client.gui.cmd.ContextSensitiveHelp;
import no.dravivio.client.gui.template.CommonWindowApplicationContext;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.resource.ResourceService;

/**
 * Implements a standard dialog. This consist of a content panel, a OK button (applies and closes the dialog if apply succeeds), 
 * apply button (commits changes, marks dialog unmodified) and cancel button (closes the dialog without applying).
 *
 */
public abstract class DialogWindow extends DesktopWindow
{
  /** Select which button configuration you wish to use for this dialog. OK Apply Cancel ("OAC").
   * Use the setButtons() command to choose between these states. */
  public final static int OK_APPLY_CANCEL = 1;
  /** Select which button configuration you wish to use for this dialog. OK Cancel ("OC"). */
  public final static int OK_CANCEL = 2;
  /** Select which button configuration you wish to use for this dialog. "OK" is the only button. */
  public final static int OK = 3;
  /** Select which button configuration you wish to use for this dialog. Shows only "Close" button. */
  public final static int CLOSE = 4;
	
  /** OK button. Use getOKButton() to access it from outside. */
  protected JButton ok = new JButton();
  /** Cancel button. Use getCancelButton() to access it from outside. */
  protected JButton  cancel = new JButton();
  /** Apply button. Use getApplyButton() to access it from outside. */
  protected JButton  apply = new JButton();
  /** Content panel in which to add components*/
  protected JPanel centerPanel = new JPanel();
  private JPanel space = new JPanel();
  private AxxMultilineLabel2 info = new AxxMultilineLabel2();
  private JLabel icon = new JLabel();
  private boolean cancelling = false;
  /** Auto pack dialog unless this flag has been set to false before dialog is made visible. Default is set to true. setAutoPack() */
  private boolean packDialog = true;
  private int pos = 0;
  private ArrayList buttons = new ArrayList();
  private boolean autoSizeButtons = false;
  private int minButtonWidth = 40;


  private AxxHyperlink help =
	new AxxHyperlink(null, ResourceService.getInstance().getImage("16x16/Help.gif"));
  private String helpCmd;
  
  
  /** Number of grid columns spanned by the dialog layout */
  private static final int MAX_WIDTH = 14;

  /** Constructor */
  public DialogWindow()
  {
	this(null, Desktop.getInstance(), false);
  }
  
  /** Constructor.
   * @param title Title of dialog */
  public DialogWindow(String title, DesktopWindow parent, boolean modal)
  {
	setDefaultCloseOperation(HIDE_ON_CLOSE);
	// The parent and modality are handed to JDialogWrapper before setFrameType names that class,
	// so the frame it builds can pick them up.
	JDialogWrapper.setParent(parent, modal);
	setFrameType(JDialogWrapper.class);
	setTitle(title);
	// This setLayout is overridden below and goes to centerPanel, not the dialog itself; jbInit
	// uses super.setLayout for the outer GridBagLayout.
	setLayout(new BorderLayout());
	setResizable(false);

	try
	{
	  jbInit();
	  // All three standard buttons get the width of the widest one, at least 75 pixels, so they
	  // line up whatever their labels.
	  adjustWidest(new JComponent[] { ok, apply, cancel }, 75);
	}
	catch (Exception e)
	{
	  e.printStackTrace();
	}
	
	setRecallBounds(false);
    // initially mark dialog as unmodified
    setModified(false);
    
    // The standard buttons come first in the list, so setShowButtons and auto-sizing in
    // addButtonComponent always include them.
    buttons.add(ok);
    buttons.add(apply);
    buttons.add(cancel);
  }
  /** Configure button state for modal dialog. 
   * @param buttons choose between OK_APPLY_CANCEL, OK_CANCEL, OK or CLOSE.*/
  public void setButtons(int buttons)
  {
	switch (buttons)
	{
	  case OK_APPLY_CANCEL:
		ok.setVisible(true);
		apply.setVisible(true);
		cancel.setVisible(true);
		break;
	  case OK_CANCEL:
		ok.setVisible(true);
		apply.setVisible(false);
		cancel.setVisible(true);
		break;
	  case OK:
		ok.setVisible(true);
		apply.setVisible(false);
		cancel.setVisible(false);
		break;
	  case CLOSE:
		ok.setVisible(false);
		apply.setVisible(false);
		cancel.setVisible(true);
		// CLOSE reuses the cancel button, so pressing it runs cancel() and applies nothing.
		cancel.setText("Close");
		break;
	}

  }

  /** Configure dialog as a modal or modeless dialog */
  public void setModal(boolean modal)
  {
	JDialog d = (JDialog)getFrame();
	d.setModal(modal);
  }

  /**
   * Every component ends with the same preferred and minimum width, the largest preferred width or
   * minWidth, whichever is greater. Preferred heights are kept. With widths 60 and 90 and minWidth
   * 75, all become 90, and 90 is returned.
   */
  protected int adjustWidest(JComponent[] comp, int minWidth)
  {
	Dimension[] widths = new Dimension[comp.length];
	int widest = minWidth;
	int i;
	for(i = 0; i < comp.length; i++){
	  widths[i] = comp[i].getPreferredSize();
	  if(widest < widths[i].width)
		widest = widths[i].width;
	}
	for(i = 0; i < comp.length; i++){
	  widths[i].width = widest;
	  comp[i].setPreferredSize(widths[i]);
	  comp[i].setMinimumSize(widths[i]);
	}
	return widest;
  }


  private void jbInit() throws Exception
  {
	info.setVisible(false);
	icon.setVisible(false);
	ok.setText("OK");
	super.setLayout(new GridBagLayout());
	cancel.setText("Cancel");
	apply.setText("Apply");
	info.setText("Information");

	// This first call is what puts centerPanel into the grid; it must run before any caller uses
	// setInsets, which removes and re-adds the panel.
	setInsets(new Insets(0, 0, 0, 0));


	Dimension size = new Dimension(16, 16);
	help.setPreferredSize(size);
	help.setMaximumSize(size);
	help.setMinimumSize(size);
	help.setToolTipText(
	  TranslationManager.getInstance().getString("$ONLINE_HELP_DESCR"));
	help.setVisible(false);

	// Info and help share row 0; help sits in the last column over the right end of the info
	// label. addToolbar also uses row 0.
	super.add(info,
	  new GridBagConstraints(0, 0, MAX_WIDTH, 1, 0.0, 0.0
					, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 5, 5), 0, 0));
	super.add(help,
	  new GridBagConstraints(MAX_WIDTH-1, 0, 1, 1, 0.0, 0.0
					, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));
	// The space panel takes the only horizontal weight in the button row, pushing OK, Cancel and
	// Apply to the right edge.
	super.add(space,
	  new GridBagConstraints(MAX_WIDTH - 4, 11, 1, 1, 1.0, 0.0
					, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 6, 6, 5), 0, 0));
	// Buttons go at row 11, below centerPanel, which spans rows 2 to 10. Visually the order is OK,
	// Cancel, Apply, but focus runs OK, Apply, Cancel.
	super.add(ok,
	  new GridBagConstraints(MAX_WIDTH - 3, 11, 1, 1, 0.0, 0.0
					, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 6, 6), 0, 0));
	super.add(cancel,
	  new GridBagConstraints(MAX_WIDTH - 2, 11, 1, 1, 0.0, 0.0
					, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 6, 6), 0, 0));
	super.add(apply,
	  new GridBagConstraints(MAX_WIDTH - 1, 11, 1, 1, 0.0, 0.0
					, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 6, 5), 0, 0));
	ok.setNextFocusableComponent(apply);
	apply.setNextFocusableComponent(cancel);

	setDefaultButton(ok);

	ok.addActionListener(new ActionListener()
	{public void actionPerformed(ActionEvent e){ok();}
	});
	apply.addActionListener(new ActionListener()
	{public void actionPerformed(ActionEvent e){apply();}
	});
	cancel.addActionListener(new ActionListener()
	{public void actionPerformed(ActionEvent e){cancel();}
	});

	// Each click builds a new help command and context from helpCmd at that moment, so a later
	// setHelp call takes effect without re-registering.
	help.addActionListener(new ActionListener()
	{public void actionPerformed(ActionEvent e){
	  System.out.println("Performing online help command: " + helpCmd);
	  ContextSensitiveHelp help = new ContextSensitiveHelp();
	  CommonWindowApplicationContext appContext =
		new CommonWindowApplicationContext("DialogWindowAppContext", null);
	  appContext.setContextSensitiveHelp(helpCmd);
	  help.setApplicationContext(appContext);
	  help.execute(null);
	}});
  }

  /** Add toolbar to dialog. The toolbar will be placed above the editing area.
   * The toolbar can be of any component. */
  public void addToolbar(JComponent toolbar)
  {
	super.add(toolbar,
	  new GridBagConstraints(0, 0, MAX_WIDTH, 1, 1.0, 0.0
					, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
  }
  
  /**
   * Marks the window as modified. Enables the apply button.
   */
  public void setModified(boolean modified)
  {
	apply.setEnabled(modified);
  }

  /** Set information text info at top of dialog */
  public void setText(String text)
  {
	info.setText(text);
	info.setVisible(true);
  }

  /** Set a symbolic icon beside the info text. pass null to remove icon.*/
  public void setIcon(Icon infoIcon)
  {
	info.setIcon(infoIcon);
	info.setVisible(true);
  }

  /** Override this method and provide commands for OK button here.
   * @return If false the window will stay open. Set true to allow window to close as normal. */
  public boolean ok()
  {
	// OK closes the dialog only when apply() returns true; a subclass vetoes the close by
	// returning false.
	boolean result = apply();
	if (result)
	  dispose();
	return result;
  }

  /** Override this method to provide apply functionality.
   * <br>
   * By default this method only resets the modification flag, which disables the apply button.
   * @return if false the OK command should not be proceeded */

  public boolean apply()
  {
	setModified(false);
	return true;
  }
  /** Override this method to perform rollback of changes. This method will be called here when cancel button is pressed and when
   * the window is cleaned up without having been cancelled */
  public void cancel()
  {
	// The flag is set before dispose so that cleanUp, if reached through dispose, does not call
	// cancel a second time.
	cancelling = true;
	dispose();
  }


  /** Executed when the window is cleaned up. Cancels the dialog unless it is already cancelling. */
  public void cleanUp()
  {
	super.cleanUp();
	// Any close that did not go through cancel(), such as the window's close control, still runs
	// the rollback in cancel().
	if (!cancelling)
	  cancel();
  }


  /** Using centerPanel*/
  public void add(Component c, Object constraints, int index)
  {
	centerPanel.add(c, constraints, index);
  }

  /** Using centerPanel */
  public void add(Component c, Object constraints)
  {
	centerPanel.add(c, constraints);
  }

  /** Using centerPanel */
  public Component add(Component c)
  {
	centerPanel.add(c, "Center");
	return c;
  }


  public void setAutoSizeButtons(boolean autoSize, int minWidth){
	this.autoSizeButtons = autoSize;
	this.minButtonWidth = minWidth;
  }

  /**
   * Use this method to manually add buttons
   *
   * @param c Component to add ( Button etc..)
   */
  public void addButtonComponent(Component c)
  {
	// The first manual button gets a 5 pixel left inset and later ones 6. They fill columns from 0
	// upward and collide with the standard buttons once pos reaches MAX_WIDTH - 4.
	int xofs = 6;
	if(pos == 0)
	  xofs = 5;
	super.add(c,
	  new GridBagConstraints(pos++, 11, 1, 1, 0.0, 0.0
					, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, xofs, 6, 0), 0, 0));
	buttons.add(c);
	if(autoSizeButtons){
	  JComponent[] comps = new JComponent[buttons.size()];
	  int cnt = 0;
	  Iterator i = buttons.iterator();
	  while(i.hasNext()){
		Component comp = (Component)i.next();
		// This cast requires every component passed to addButtonComponent to be a JComponent when
		// auto-sizing is on.
		comps[cnt++] = (JComponent)comp;
	  }
	  adjustWidest(comps, minButtonWidth);
	}
  }


  /** Using centerPanel */
  public void setLayout(LayoutManager lm)
  {
	centerPanel.setLayout(lm);
  }

  /** Using centerPanel */
  public void setBorder(Border border)
  {
	centerPanel.setBorder(border);
  }

  /**
   * Using centerPanel*/
  public void repaint()
  {
	centerPanel.repaint();
  }


  /** Set to pack dialog when it is made visible.
   * Set this before setVisible(true);
   * @param packDialog Set true for auto pack*/
  public void setAutoPack(boolean packDialog)
  {
	this.packDialog = packDialog;
  }

  private boolean first = true;
  
  public void setVisible(boolean visible)
  {
      // initUI runs only on the first showing; first is cleared below even when the call hides the
      // dialog.
      if (visible && first) {
          initUI();
      }
    // Reset on every show, so a dialog cancelled once is rolled back again if later closed another
    // way.
    cancelling = false;
    if(visible && packDialog)
    {
      Dimension size = getContentPane().getPreferredSize();
      // The info label is first given its preferred width so a multiline label can wrap, then the
      // preferred size is measured again with that wrap.
      info.setSize(size.width, 10);
      size = getContentPane().getPreferredSize();
      int width = Math.max(size.width, getContentPane().getMinimumSize().width);
      int height = Math.max(size.height, getContentPane().getMinimumSize().height);
      // The frame insets are added so the content, not the whole window, gets the measured size.
      Insets insets = DesktopWindow.getInsets();
      size.height = height + insets.top + insets.bottom;
      size.width = width + insets.left + insets.right;
      setSize(size);
    }
    first = false;
    super.setVisible(visible);
  }
  /** Show or hide buttons in this dialog */
  public void setShowButtons(boolean visible)
  {
	Iterator i = buttons.iterator();
	while (i.hasNext())
	{
	  Component c = (Component) i.next();
	  c.setVisible(visible);
	}
	space.setVisible(visible);
  }
  /** Show or hide the "Apply" button in this dialog.
   */
  public void setShowApply(boolean visible)
  {
	apply.setVisible(visible);
  }

  public void setInsets(Insets insets)
  {
	// centerPanel is removed and re-added because GridBagLayout constraints, including insets, are
	// only taken when a component is added.
	remove(centerPanel);
	super.add(centerPanel,
	  new GridBagConstraints(0, 2, MAX_WIDTH, 9, 1.0, 1.0
					, GridBagConstraints.CENTER, GridBagConstraints.BOTH, insets, 0, 0));
  }

  public void setEnabled(boolean enabled)
  {
	ok.setEnabled(enabled);
	cancel.setEnabled(enabled);
	apply.setEnabled(enabled);
  }

  /** Getter for OK button */
  public JButton getOKButton() { return ok; }
  /** Getter for Apply button */
  public JButton getApplyButton() { return apply; }
  /** Getter for Cancel button */
  public JButton getCancelButton() {return cancel; }
  /** Getter for content panel */
  public JPanel getCenterPanel() { return centerPanel; }
  

  /** Chains the focus order through the given components, wrapping from the last back to the first */
  public void setTabOrder(JComponent[] comps) {
	for
	(int i = 0; i < comps.length-1; i++)
	  comps[i].setNextFocusableComponent(comps[i+1]);

	// Wraps focus from the last component back to the first. An empty array throws here, since
	// index -1 is read.
	comps[comps.length-1].setNextFocusableComponent(comps[0]);
  }

  /** Shows online help icon in this window. Default is hidden. Pass argument null to hide help icon  */
  public void setHelp(String cmd){
	helpCmd = cmd;
	// A null command both clears the command and hides the help link.
	help.setVisible(cmd != null);
  }

}

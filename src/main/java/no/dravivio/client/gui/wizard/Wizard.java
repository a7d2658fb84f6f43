/*
 * A page-based wizard window. Pages are kept in a list and shown as cards of a CardLayout under
 * unique names. step is the 1-based position of the shown page, with 0 for the optional front
 * page, and a history stack of step/page pairs lets Back return along the path actually taken.
 * Next asks the current page for its successor, so pages can skip ahead or stay put. Finish first
 * switches to the progress page, if one is set, which hides the navigation buttons and turns
 * Cancel into Close.
 */
package no.dravivio.client.gui.wizard;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;

import no.dravivio.client.gui.AxxMultilineLabel2;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.JDialogWrapper;
import no.dravivio.client.gui.JFrameWrapper;
import no.dravivio.common.Env;
import no.dravivio.common.ICleanUp;
import no.dravivio.common.resource.ResourceService;

/**
 * A simple page-based wizard with Back, Next, Finish and Cancel buttons.
 */
public class Wizard extends DesktopWindow {

	/**
	 * Return values of WizardPage.getNextPage: advance one page, jump to the last page, or stay
	 * put. NEXT_PAGE and LAST_PAGE also serve as positions for addPage.
	 */
	public static final int NEXT_PAGE = -1;
	public static final int LAST_PAGE = -2;
	public static final int SAME_PAGE = -3;

	/**
	 * Card name of the progress page; it is not in the pages list and has no step number.
	 */
	private static final String PROGRESS_PAGE = "_PROGRESS_PAGE_";

	private String title;
	private List<WizardPage> pages = new ArrayList<WizardPage>();
	/**
	 * Holds the pages in the order they were reached; the top entry is the page on screen, and
	 * setVisible resets it.
	 */
	private Stack<Page> history = new Stack<Page>();
	private WizardPage current = null;
	/**
	 * 1-based position in pages of the shown page, 0 when the front page is shown; pages.get(step
	 * - 1) is the current page.
	 */
	private int step = 0;
	/**
	 * Step before the last move; it is passed to pageWillBecomeInvisible and can be read with
	 * getPreviousStep.
	 */
	private int prevStep = 0;
	private FrontPage frontPage = null;
	private WizardPage progressPage = null;

	private ImageIcon logo = null;
	private String welcomeTitle = null;
	private String welcomeText = "Click Next to continue.";

	private Env env = new Env();

	private JPanel top = new JPanel();
	private JLabel pageTitle = new JLabel();
	private GridBagLayout gridBagLayout2 = new GridBagLayout();
	private JLabel image = new JLabel();
	private JTextArea info = new JTextArea();
	private JSeparator topSeparator = new JSeparator();
	private JSeparator bottomSeparator = new JSeparator();
	private JPanel bottom = new JPanel();
	private BorderLayout borderLayout1 = new BorderLayout();
	private JButton cancel = new JButton();
	private JButton finish = new JButton();
	private JButton next = new JButton();
	private JButton back = new JButton();
	private JPanel space = new JPanel();
	private GridBagLayout gridBagLayout1 = new GridBagLayout();
	private CardLayout cardLayout = new CardLayout();
	private JPanel center = new JPanel(cardLayout);
	/**
	 * Suffix counter that keeps card names distinct when pages share a title.
	 */
	private int unique = 0;
	private DesktopWindow parent;



	/**
	 * History entry pairing a page with the step number it had when reached, so Back restores
	 * both.
	 */
	private static class Page {
		public int step;
		public WizardPage page;

		public Page(int step, WizardPage page) {
			this.step = step;
			this.page = page;
		}
	}

	public Wizard(String title, DesktopWindow parent, boolean modal) {
	    super();
		JDialogWrapper.setParent(parent, modal);
		this.title = title;
	    setTitle(title);
	    this.parent = parent;
	}

	public void setTitle(String title) {
		this.title = title;
		super.setTitle(title);
	}

	/**
	 * Override this method to create your own GUI.
	 */
	public void initUI() {
		// A parent makes the wizard a dialog; without one it is a top-level frame.
		if (parent != null) {
			setFrameType(JDialogWrapper.class);
		}
		else {
			setFrameType(JFrameWrapper.class);
		}
	    setResizable(false);
	    try {
	        jbInit();
	        // Gives the four buttons one common width of at least 75 pixels.
	        adjustWidest(new JComponent[] { back, next, finish, cancel }, 75);
	
	        info.setBorder(null);
	        info.setEditable(false);
	        info.setWrapStyleWord(true);
	        info.setLineWrap(true);
	        back.setEnabled(false);
	        Font font = pageTitle.getFont();
	        // Adds 1 to the style, so a plain font (0) becomes Font.BOLD (1).
	        pageTitle.setFont(new Font(font.getName(), font.getStyle() + 1, font.getSize()));
	    }
	    catch (Exception e) {
	        e.printStackTrace();
	    }
	    setRecallBounds(false);
	}


	/**
	 * Appends a wizard page at the end.
	 * 
	 * @param page
	 *            A wizard page.
	 */
	public void addPage(WizardPage page) { addPage(page, LAST_PAGE); }

	/**
	 * Inserts page to a wizard.
	 * 
	 * @param page
	 *            Page to be inserted.
	 * @param pos
	 *            Index to insert at, -1 to insert at the current step, -2 to
	 *            append at the end.
	 */
	public void addPage(WizardPage page, int pos) {
		// Because step is 1-based, index step is the slot right after the current page; for
		// example, at step 2 (index 1) the page goes to index 2.
		if (pos == NEXT_PAGE) {
			pos = step;
		}
		else if (pos == LAST_PAGE) {
			pos = pages.size();
		}
		pages.add(pos, page);
		// The counter makes the card name unique; two pages titled "A" become "A1" and "A2".
		page.setName(String.valueOf(page.getTitle() + ++unique));
		center.add(page, page.getName());
		Env pageEnv;
		// Values a page gathered before being added are merged into the shared wizard env, and the
		// page's own copy is cleared.
		if ((pageEnv = page.getPageEnv()) != null) {
		    env.copy(pageEnv);
		    pageEnv.clear();
		}
		updateTitle();
	}

	/**
	 * Remove the particular page from the Wizard.
	 * 
	 * @param page The page to be removed.
	 * @return The removed page.
	 */
	public WizardPage removePage(WizardPage page) {
	    pages.remove(page);
		center.remove(page);
	    // When another page is removed, the current page is shown again to refresh buttons and
	    // title. Otherwise the page that followed it, or the new last page, takes its place.
	    if(page != current) {
	        showPage(current);
	    } 
	    else {
	        // Example: with 3 pages at step 2, removing the current page leaves 2 pages, step
	        // stays 2 and index 1 (the former third page) is shown; at step 3 it becomes 2 and the
	        // new last page is shown.
	        step = Math.min(step, pages.size());
	        showPage(step - 1);
	    }
	    updateTitle();
		return page;
	}

	public WizardPage removePage(int pos) {
		return removePage(pages.get(pos));
	}
	/**
	 * Removes all pages after the given index.
	 * 
	 * @param idx Starting index.
	 */
	public void removeConsecutivePages(int idx) {
	    // Removes index idx+1 until nothing follows idx; with 4 pages and idx 1, indexes 2 and 3
	    // go and 0 and 1 remain.
	    while(idx+1 < pages.size()) {
	    	removePage(idx+1);
	    }
	}

	public int pages() {
		return pages.size();
	}

	/**
	 * Sets back, next, finish buttons with the same widest prefered size =
	 * width.
	 * 
	 * @param comp
	 *            Components to adjust
	 * @param minWidth
	 *            Minimum width
	 * @return Adjusted width
	 */
	private int adjustWidest(JComponent[] comp, int minWidth) {
	    Dimension[] widths = new Dimension[comp.length];
	    int widest;
	    widest = minWidth;
	    // First pass finds the widest preferred width; for example, widths 60, 80 and 70 with
	    // minimum 75 give 80, which the second pass applies to all.
	    for (int i = 0; i < comp.length; i++) {
	        widths[i] = comp[i].getPreferredSize();
	        if (widest < widths[i].width) {
	            widest = widths[i].width;
	        }
	    }
	    for (int i = 0; i < comp.length; i++) {
	        widths[i].width = widest;
	        comp[i].setPreferredSize(widths[i]);
	        comp[i].setMinimumSize(widths[i]);
	    }
	    return widest;
	}

    private void jbInit() throws Exception {
        Insets insets = new Insets(2, 0, 2, 0);
        back.setMargin(insets);
        next.setMargin(insets);
        finish.setMargin(insets);
        cancel.setMargin(insets);
        back.setText("< Back");
        next.setText("Next >");
        // Left blank until setVisible sets the Finish label.
        finish.setText(" ");
        cancel.setText("Cancel");
        setLayout(borderLayout1);
        top.setLayout(gridBagLayout2);
        top.setBackground(Color.white);
        bottom.setLayout(gridBagLayout1);
        this.add(top, BorderLayout.NORTH);
        top.add(pageTitle, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 22, 0, 0), 0, 0));
        top.add(image, new GridBagConstraints(2, 0, 1, 2, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        top.add(info, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 42, 5, 5), 0, 0));
        top.add(topSeparator, new GridBagConstraints(0, 3, 3, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        this.add(center, BorderLayout.CENTER);
        this.add(bottom, BorderLayout.SOUTH);
        bottom.add(bottomSeparator, new GridBagConstraints(0, 0, 5, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        bottom.add(space, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        bottom.add(back, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        bottom.add(next, new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        bottom.add(finish, new GridBagConstraints(3, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        bottom.add(cancel, new GridBagConstraints(4, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
        back.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Wizard.this.back();
            }
        });
        next.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Wizard.this.next();
            }
        });
        finish.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Wizard.this.finish();
            }
        });
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Wizard.this.cancel();
            }
        });
    }


    public void setVisible(boolean visible) {
		if (visible) {
	        back.setVisible(true);
	        next.setVisible(true);
	        finish.setVisible(true);
	        finish.setText("Finish");
	        cancel.setVisible(true);
	        // Each showing starts a fresh history with only the first page.
	        history.clear();
	        // The front page is built once, on the first showing after setWelcomeText gave a
	        // title.
	        if (frontPage == null && welcomeTitle != null) {
	            frontPage = new FrontPage(logo, welcomeTitle, welcomeText);
	            frontPage.setName("0");
	            center.add(frontPage, "0");
	        }
	        if (frontPage != null) {
	        	// With a front page the walk starts at step 0, otherwise at step 1 with the first
	        	// page.
	        	history.push(new Page(step = 0, frontPage));
	        }
	        else {
	        	history.push(new Page(step = 1, pages.get(0)));
	        }
	
			// Size the window to the preferred size of its content
	        showPage(frontPage != null ? frontPage : pages.get(0));
	        // The window size comes from the content's preferred size, with 5 pixels added to the
	        // width and the window insets added to the height.
	        Dimension size = mainPanel.getPreferredSize();
	        size.width += 5;
			Insets insets = DesktopWindow.getInsets();
			size.height += insets.top + insets.bottom;
			setSize(size);
		}
		super.setVisible(visible);
	}


	public void setPages(WizardPage[] pages) {
	    this.pages.clear();
	    for (int i = 0; i < pages.length; i++) {
	        addPage(pages[i]);
	    }
	}


	/**
	 * Shows page (must be in pages collection) given its index.
	 * 
	 * @param page
	 *            Page to show [0, number of pages)
	 */
	protected void showPage(int page) {
		// Looks up by 0-based list index, unlike step, which is 1-based.
		if (pages != null) {
			showPage(pages.get(page));
	    }
	}


	/**
	 * Shows given page.
	 * 
	 * @param page
	 *            Page to show
	 */
	protected void showPage(WizardPage page) {
	    if (page != null) {
	        if (current != null) {
	            // The outgoing page is told the step it is being left from, which next and back
	            // store in prevStep before switching.
	            current.pageWillBecomeInvisible(prevStep);
	        }
	        // The title and description banner is hidden on the front page.
	        top.setVisible(page != frontPage);

	        // Switching pages...
	        current = page;
	        cardLayout.show(center, page.getName());

			// The progress page offers no navigation; finish is left hidden with the label
			// "Details..." until a progress page reveals it.
			if (page == progressPage) {
				back.setVisible(false);
				next.setVisible(false);
				finish.setVisible(false);
				finish.setText("Details...");
				cancel.setText("Close");
			}
			else {
		        // Set button states...
		        back.setEnabled(step > (frontPage != null ? 0 : 1));
		        // Next is disabled on the last page (step equals the page count) or when the page
		        // says so.
		        next.setEnabled(step != pages.size() && page.isNextEnabled());
		        finish.setEnabled(page.isFinishEnabled());
			}
	        pageTitle.setText(page.getTitle());
	        info.setText(page.getDescription());
	        updateTitle();

	        page.pageWillBecomeVisible(step);
	        repaint();
	    }
	}


	/**
	 * Updates title by calculating the current page step.
	 */
	private void updateTitle() {
		// For example, step 2 of 5 pages gives "<title> - Step 2 of 5"; the front page shows the
		// plain title.
		if (step > 0) {
			appendTitle("Step " + step + " of " + pages.size());
	    }
	    else {
	    	super.setTitle(title);
	    }
	}

	/**
	 * Set a seperate title for the Wizard Page. Use null or empty string to
	 * clear.
	 * 
	 * @param aTitle
	 */
    public void appendTitle(String aTitle) {
        // Null and empty both restore the plain wizard title.
        if (aTitle == null || aTitle != null && aTitle.equals("")) {
            super.setTitle(title);
        }
        else {
            super.setTitle(title + " - " + aTitle);
        }

    }

	protected void back() {
		// Drops the shown page and returns to the entry below it, so the history needs at least
		// two entries; the Back button is disabled on the first step.
		history.pop();
		Page page = history.peek();
		prevStep = step;
		step = page.step;
		back.setEnabled(step > (frontPage != null ? 0 : 1));
		showPage(page.page);
	}


	protected void next() {
		// SAME_PAGE keeps the page on screen without touching step or history.
		int nextStep = current.getNextPage();
		if (nextStep == SAME_PAGE) {
			return;
		}
		prevStep = step;
		step++;
		back.setEnabled(true);
		if (nextStep != NEXT_PAGE) {
			// LAST_PAGE jumps to step pages.size(); any other value is a 0-based index, so a
			// return of 3 gives step 4 and pages.get(3).
			step = nextStep == LAST_PAGE ? pages.size() : nextStep+1;
		}
		WizardPage page = pages.get(step - 1);
		history.push(new Page(step, page));
		showPage(page);
	}

	protected void finish() {
		// The first Finish shows the progress page; Finish pressed on the progress page, or with
		// no progress page set, closes the window.
		if(progressPage != null && current != progressPage) {
			showPage(progressPage);
		}
		else {
			dispose();
		}
	}

	protected void cancel() {
		dispose();
	}

	public void setImage(ImageIcon image) {
		this.image.setIcon(logo = image);
	}

	public void setWelcomeText(String title, String text) {
		welcomeTitle = title;
		welcomeText = text;
	}

	public void setPageTitle(String title) {
		pageTitle.setText(title);
	}

	public void setPageDescription(String text) {
		info.setText(text);
	}

	public AbstractButton getNextButton() {
		return next;
	}

	public AbstractButton getFinishButton() {
		return finish;
	}

	public AbstractButton getCancelButton() {
		return cancel;
	}

	public AbstractButton getBackButton() {
		return back;
	}

	public void setEnv(String key, Object value) {
		env.set(key, value);
	}

	public Object getEnv(String key) {
		return env.getObject(key);
	}

	public int getPreviousStep() {
		return prevStep;
	}

	public Env getEnv() {
		return env;
	}

	public WizardPage getProgressPage() {
		return progressPage;
	}

	public void setProgressPage(WizardPage page) {		
		// Added as a card only, so it takes no part in step counting or the history.
		page.setName(PROGRESS_PAGE);
		center.add(page, PROGRESS_PAGE);
		progressPage = page;		
	}

	
/**
 * Welcome page shown at step 0; it has no title or description of its own because the banner above
 * is hidden for it.
 */
private class FrontPage extends WizardPage {
	private GridBagLayout gridBagLayout1 = new GridBagLayout();

	private Logo logo;
	private AxxMultilineLabel2 title = new AxxMultilineLabel2();
	private JTextArea info = new JTextArea();


	public FrontPage(ImageIcon pip, String title, String description) {
		super(null, null);
		setBorder(null);
		// Draws the caller's image on top of the fixed front-page background.
		logo = new Logo(
			ResourceService.getInstance().getImage("wizard/Frontpage.gif"),
			pip);
		jbInit();
		Font font = this.title.getFont();
		this.title.setFont(
			new Font(font.getName(), font.getStyle(), font.getSize() + 8));
		this.title.setBorder(null);
		info.setBorder(null);
		info.setEditable(false);
		this.title.setText(title);
		info.setText(description);
		}


    private void jbInit() {
        this.setLayout(gridBagLayout1);
        setBackground(Color.white);
        this.setAlignmentX(0.0F);
        this.setAlignmentY(0.0F);
        add(logo, new GridBagConstraints(0, 0, 1, 2, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        add(title, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(13, 10, 0, 50), 0, 0));
        add(info, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(20, 10, 20, 50), 0, 0));
    }
}


	private class Logo extends JLabel {
	    /**
	     * Image drawn over the background icon; null when no image was given.
	     */
	    private Image pip;

	    public Logo(ImageIcon background, ImageIcon image) {
	        super();
	        if (image != null) {
	            pip = image.getImage();
	        }
	        setIcon(background);
	    }

	    protected void paintComponent(Graphics g) {
	        super.paintComponent(g);
	        if (pip != null) {
	            // Drawn after the background icon, at a fixed offset of 86 by 17 pixels.
	            g.drawImage(pip, 86, 17, null);
	        }
	    }
	}

	public void cleanUp() {
		super.cleanUp();
		//Notify pages and let then clean up.
		int num = pages.size();
		// Only pages that implement ICleanUp are told to release their resources.
		for (int i = 0; i < num; i++) {
			WizardPage page = pages.get(i);
			if(page instanceof ICleanUp) {
				((ICleanUp) page).cleanUp();
			}
		}
	}
}

package no.dravivio.client.gui.wizard;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.common.Env;

/**
 * A page of a {@link Wizard}: a panel with a title and a description, shown one at a time.
 */
public class WizardPage extends JPanel
{
	private static final long serialVersionUID = 1L;

	private String title;
	private String description;
	/**
	 * Values the page gives the wizard when it is added; the wizard takes them and clears it.
	 */
	private Env pageEnv = new Env();

	/**
	 * @param title Title shown above the page, may be null.
	 * @param description Description shown under the title, may be null.
	 */
	public WizardPage(String title, String description)
	{
		this.title = title;
		this.description = description;
	}

	public String getTitle()
	{
		return title;
	}

	public String getDescription()
	{
		return description;
	}

	/**
	 * @return The values the page gives the wizard when it is added.
	 */
	public Env getPageEnv()
	{
		// The held Env itself is returned, so what callers put in it is what the wizard takes.
		return pageEnv;
	}

	/**
	 * @return The page to go to on Next: an index, or Wizard.NEXT_PAGE, Wizard.LAST_PAGE or
	 *         Wizard.SAME_PAGE. The next page by default.
	 */
	public int getNextPage()
	{
		// Pages that branch or stay override this; the default moves one page on.
		return Wizard.NEXT_PAGE;
	}

	/**
	 * @return true when the user may go on from the page; true by default.
	 */
	public boolean isNextEnabled()
	{
		return true;
	}

	/**
	 * @return true when the user may finish the wizard on the page; false by default.
	 */
	public boolean isFinishEnabled()
	{
		return false;
	}

	/**
	 * Called before the page is shown.
	 * @param step The step of the page.
	 */
	protected void pageWillBecomeVisible(int step)
	{
	}

	/**
	 * Called before another page is shown.
	 * @param step The step of the page that was shown before this one.
	 */
	protected void pageWillBecomeInvisible(int step)
	{
	}

	/**
	 * @return The wizard showing the page, or null when it is not shown.
	 */
	private Wizard getWizard()
	{
		DesktopWindow window = DesktopWindow.getDesktopWindow(this);
		// A page not shown in a Wizard window gets null here.
		return window instanceof Wizard ? (Wizard) window : null;
	}

	/**
	 * @return The Finish button of the wizard, or null when the page is not shown.
	 */
	protected AbstractButton getFinishButton()
	{
		Wizard wizard = getWizard();
		// Callers must handle null while the page is not shown.
		return wizard != null ? wizard.getFinishButton() : null;
	}

	/**
	 * Shows the text after the title of the wizard.
	 * @param text The text, such as "40%".
	 */
	protected void setWizardTitle(String text)
	{
		Wizard wizard = getWizard();
		// Before the page is shown this does nothing.
		if (wizard != null)
		{
			wizard.appendTitle(text);
		}
	}
}

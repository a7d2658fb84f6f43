package no.dravivio.client.gui.filter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Map;

import javax.swing.JTabbedPane;

import no.dravivio.client.gui.ComboItemsToolbar;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.DialogWindow;
import no.dravivio.client.gui.IComboItemsListener;

/**
 * Dialog for editing a filter: a table of the filter rows with their possible values, and,
 * when asked for, a page showing the filter as an expression. A toolbar with a combo box of
 * filter names can be added for dialogs that keep several filters.
 */
public abstract class FilterWindow extends DialogWindow {

	/** The page with the table of filter rows. */
	protected TableFilterPanel tablePage = new TableFilterPanel();

	/** The toolbar of filter names, when added with addComboToolbar. */
	protected ComboItemsToolbar toolbar;

	/**
	 * The expression page is created with the window but becomes a tab only through
	 * setShowExpression(true).
	 */
	private ExpressionPanel expressionPage = new ExpressionPanel();
	private JTabbedPane pages = new JTabbedPane();

	/**
	 * @param title Title of the dialog.
	 * @param parent The window the dialog belongs to.
	 * @param modal true for a modal dialog.
	 */
	public FilterWindow(String title, DesktopWindow parent, boolean modal) {
		super(title, parent, modal);
		setResizable(true);
		// The tab title is the page's getName.
		pages.addTab(tablePage.getName(), tablePage);
		add(pages, BorderLayout.CENTER);
	}

	/**
	 * Sizes the dialog the first time it is shown.
	 */
	public void initUI() {
		// The table page is selected again, even when the expression page was left showing.
		setSize(640, 420);
		pages.setSelectedComponent(tablePage);
	}

	/**
	 * Adds a toolbar with a combo box of filter names.
	 * @param name Name of the toolbar.
	 * @param listener Told when a filter is chosen, added, renamed or deleted.
	 */
	public void addComboToolbar(String name, IComboItemsListener listener) {
		toolbar = new ComboItemsToolbar(name, listener);
		addToolbar(toolbar);
	}

	/**
	 * @param show true to show the page with the filter as an expression.
	 */
	public void setShowExpression(boolean show) {
		// indexOfComponent gives -1 when the page is not a tab. Repeating the same call changes
		// nothing.
		int index = pages.indexOfComponent(expressionPage);
		if (show && index == -1) {
			pages.addTab(expressionPage.getName(), expressionPage);
		} else if (!show && index != -1) {
			pages.removeTabAt(index);
		}
	}

	/**
	 * Shows the filter as an expression.
	 * @param expression The expression.
	 * @param values The filter values it was made of.
	 */
	public void setExpression(String expression, Map values) {
		// The expression page is filled even while hidden, so it is up to date once its tab is
		// added.
		expressionPage.setExpression(expression);
		expressionPage.setValues(values);
	}

	/**
	 * @param advanced true to let the rows hold several values joined by operators.
	 */
	public void setAdvancedQuery(boolean advanced) {
		tablePage.setAdvancedQuery(advanced);
	}

	public void addFilterRowListener(FilterRowListener l) {
		tablePage.addFilterRowListener(l);
	}

	/**
	 * @param values The possible values of the selected row, null for none.
	 */
	public void setPossibleValues(String[] values) {
		tablePage.setPossibleValues(values);
	}

	/**
	 * Shows the filter values; the dialog counts as unchanged.
	 * @param values The filter values, by row id.
	 */
	public void setValues(Map values) {
		setValues(values, false);
	}

	/**
	 * Shows the filter values.
	 * @param values The filter values, by row id.
	 * @param modified true to mark the dialog as changed.
	 */
	public void setValues(Map values, boolean modified) {
		tablePage.setValues(values);
		// The flag is set after the table is filled, so the given value is the one that remains.
		setModified(modified);
	}

	/**
	 * @return The filter values, by row id.
	 */
	public Map getValues() {
		// Values always come from the table page, even while the expression page is shown.
		return tablePage.getValues();
	}

	/**
	 * @return The page shown.
	 */
	public IFilterPage getCurrentPage() {
		Component page = pages.getSelectedComponent();
		// With no tab selected, or a selected tab that is not an IFilterPage, the table page is
		// returned, never null.
		return page instanceof IFilterPage ? (IFilterPage) page : tablePage;
	}
}

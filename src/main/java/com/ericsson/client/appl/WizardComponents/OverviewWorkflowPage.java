package com.ericsson.client.appl.WizardComponents;

import com.ericsson.client.appl.gui.OrderedFocusTraversalPolicy;
import com.ericsson.client.appl.gui.WzBagConstraints;
import com.ericsson.client.appl.gui.WzPanel;
import com.ericsson.client.appl.gui.WzScrollPane;
import com.ericsson.client.appl.wfm.ETHLayer1EngineImpl;
import com.ericsson.client.appl.wfm.IWizardLang;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JPanel;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.AxxSpace;
import no.dravivio.client.gui.wfwizard.ActivityWizard;
import no.dravivio.client.gui.wfwizard.WorkflowPage;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.im.common.wfm.Activity;

/**
 * An abstract class with a few overridden methods from 
 * the {@link WorkflowPage} class.
 */
public abstract class OverviewWorkflowPage<T extends Overviewable> extends WorkflowPage implements IWizardLang {

	protected static TranslationManager tm = TranslationManager.getInstance();
	protected static Logger log = Logger.getLogger();

	private JPanel panelHolder;
	WzScrollPane scroll;
	private KOverViewComponent overview;

	protected String id;
	protected String name;
	protected String description;
	protected String iconKey;
	protected String smallIconKey;

	private boolean isOverviewVisible;
	private boolean isAligned;
	private boolean hasBeenViewed;
	private String helpId;
	private HashSet<String> pageValidationErrors;
	protected T configuredComponent;

	/**
	 * The page's error set is created once and stored in the shared map under the page id, so
	 * later lookups return the same set.
	 */
	@SuppressWarnings("unchecked")
	protected Set<String> getErrors() {
		if (pageValidationErrors == null) {
			Map<String, HashSet<String>> globalValidationErrors = (Map<String, HashSet<String>>)get("PageValidationErrors");
			if (!globalValidationErrors.containsKey(getId())) {
				pageValidationErrors = new HashSet<String>();
				globalValidationErrors.put(getId(), pageValidationErrors);
			} else {
				pageValidationErrors = globalValidationErrors.get(getId());
			}
		}
		return pageValidationErrors;
	}

	/**
	 * Writes the same map back so that its storage and listeners fire; the silent variants skip
	 * this.
	 */
	protected void revalidateErrors() {
		// In order to trigger storage of error set
		set("PageValidationErrors", get("PageValidationErrors"));
	}

	protected void addError(String error) {
		addError(error, false);
	}

	protected void addError(String error, boolean silently) {
		getErrors().add(error);
		if (!silently) {
			revalidateErrors();
		}
	}

	protected void removeError(String error) {
		removeError(error, false);
	}

	protected void removeError(String error, boolean silently) {
		getErrors().remove(error);
		if (!silently) {
			revalidateErrors();
		}
	}

	protected OverviewWorkflowPage(String id, String name, String description, String icon, String smallIcon, boolean isOverviewVisible) {
		this(id, name, description, icon, smallIcon, null, isOverviewVisible);
	}

	protected OverviewWorkflowPage(String id, String name, String description, String icon, String smallIcon, String helpId, boolean isOverviewVisible) {
		this(id, name, description, icon, smallIcon, helpId, isOverviewVisible, false);
	}

	protected OverviewWorkflowPage(String id, String name, String description, String icon, String smallIcon, boolean isOverviewVisible, boolean isAligned) {
		this(id, name, description, icon, smallIcon, null, isOverviewVisible, isAligned);
	}

	/**
	 * Creates a new Page with the specified properties.
	 * The help context id passed is directly set as the help id
	 * for the GUI framework to activate the context sensitive help.
	 * 
	 * @param id page id
	 * @param name sequence name
	 * @param description textual description
	 * @param icon page icon
	 * @param smallIcon small version of page icon
	 * @param helpId help context id
	 * @param isOverviewVisible true if overview should be visible, else false
	 * @param isAligned true if the page content should be aligned with the wizard margin
	 */
	protected OverviewWorkflowPage(String id, String name, String description, String icon, String smallIcon, String helpId, boolean isOverviewVisible, boolean isAligned) {
		this.id = id;
		this.name = name;
		this.description = description;
		this.iconKey = icon;
		this.smallIconKey = smallIcon;
		this.isOverviewVisible = isOverviewVisible;
		this.hasBeenViewed = false;

		panelHolder = new WzPanel();

		panel = new JPanel(new BorderLayout());
		panel.setOpaque(false);

		WzBagConstraints pc = new WzBagConstraints(50,50,1.0,1.0,1,GridBagConstraints.NORTHWEST);
		pc.insets = new Insets(0,0,0,0);

		panelHolder.add(panel, pc); 

		this.isAligned = isAligned;
		// The overview starts empty; setOverview or the model attribute supplies its root later.
		overview = new KOverViewComponent(null, "Overview");
		
		WzBagConstraints oc = new WzBagConstraints(50,100,0.0,0.0,1,GridBagConstraints.SOUTHWEST);
		oc.insets = new Insets(0,0,0,0);
		panelHolder.add(overview, oc);
		setOverviewVisible(isOverviewVisible);
		this.helpId = helpId;
	}

	/**
	 * Tells whether this page is driven by the layer 1 wizard engine.
	 * 
	 * @return true if the manager is an ETHLayer1EngineImpl
	 */
	protected boolean isLayer1Wizard() {
		// Exact class comparison, so a subclass of the layer 1 engine is not treated as layer 1.
		return ((Object)super.mgr).getClass() == ETHLayer1EngineImpl.class;
	}

	public void setHelpId(String id) {
		setHelpId(id, getApplicationContext());
	}

	private void setHelpId(String id, ApplicationContext ac) {
		// A null or empty id falls back to "WIZARDS". The L1 or L2 tag in the id is then swapped
		// to match the engine, e.g. "X_L2" becomes "X_L1" in the layer 1 wizard.
		id = (id == null || id.length() <= 0) ? "WIZARDS" : id;
		helpId = isLayer1Wizard() ? id.replace("L2", "L1") : id.replace("L1", "L2");
		ac.setContextSensitiveHelp(null, helpId, null, "MLCraftFormViewer");
	}

	public void setOverview(Overviewable overviewable) {
		overview.setRoot(overviewable);
	}

	public boolean isOverviewVisible() {
		return isOverviewVisible;
	}

	public void setOverviewVisible(boolean isVisible) {
		isOverviewVisible = isVisible;
		overview.setVisible(isVisible);
	}

	/**
	 * Returns the component to be shown if this Page is viewed 
	 * in the GUI.
	 * 
	 * @return user interface component
	 */
	public Component getComponent() {
		return panelHolder;
	}

	/**
	 * Gets the description for this Page.
	 * 
	 * @return page description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Obtains the icon for this Page.
	 * 
	 * @return page icon or null
	 */
	public Icon getIcon() {
		return ResourceService.getInstance().getImage(iconKey);
	}

	/**
	 * Gets the id of this Page.
	 * 
	 * @return page id
	 */
	public String getId() {
		return id;
	}

	/**
	 * Obtains the name of this Page.
	 * 
	 * @return page name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Obtains the small icon for this Page.
	 * 
	 * @return small page icon or null
	 */
	public Icon getSmallIcon() {
		return ResourceService.getInstance().getImage(smallIconKey);
	}

	/**
	 * Returns if this page is reached by going back in the wizard.
	 * @return true - if there is no previous activity, or if a back action has been performed in the wizard
	 */
	protected boolean isFromFuture() {
		// Get activities and current position 
		Activity[] acts = mgr.getActivities();
		String currentId = mgr.getCurrentActivity();
		String lastId = mgr.getPreviousActivity();

		// If this is first time, just return true
		if(lastId == null) {
			return true;
		}

		// The start values mean that when an id is missing from the list, the comparison is false
		// and the page is not treated as reached by going back.
		int thisIndex = Integer.MAX_VALUE;
		int lastIndex = Integer.MIN_VALUE;

		for(int i = 0; i < acts.length; i++) {
			Activity a = acts[i];
			if(a.getId().equals(lastId)) {
				lastIndex = i;
			} else if(a.getId().equals(currentId)) {
				thisIndex = i;
			}
		}

		// return true if  going back (thisIndex is a lower number than lastIndex)
		return thisIndex < lastIndex;
	}

	public void clearCake() {

	}

	/** 
	 * Subclasses overrides this method to do page initialization which
	 * will only get performed once (on first activation of page).
	 */
	protected void pageInit() {

	}

	/**
	 * Sub classes override this method to load the 
	 * user interface with data each time the Page is shown.
	 */
	protected void loadData() { }

	/**
	 * When needed, prepares the user interface for this Page and loads
	 * it with data. {@link #getComponent()} must get the user interface
	 * component to be shown by this method call.
	 */
	public void pageWillBecomeVisible() {

		// Going back clears the cake before init and data loading so that stale state is not
		// shown.
		if(isFromFuture()) {
			clearCake();
		}

		// pageInit runs only on the first showing; loadData runs on every showing, after the
		// overview is set from the model.
		if(!hasBeenViewed) {
			hasBeenViewed = true;
			pageInit();
		}
		setOverviewFromModelAttribute();
		loadData();
	}

	protected List<? extends Component> getFocusOrder() {

		return null; // In a sub class, return list of the components in the correct order
	}

	/**
	 * Checks whether there is a SelectedConnectionOverview
	 * attribute available in the model. If so, assign it to the 
	 * configuredComponent and the Overviewable to the current page overview.
	 */
	@SuppressWarnings("unchecked")
	private void setOverviewFromModelAttribute() {

		// Anything other than an Overviewable in the attribute is ignored, so the previous
		// overview and component stay.
		Object o = get("SelectedConnectionOverview");
		Overviewable oi = o instanceof Overviewable ? (Overviewable)o : null;

		if (oi != null) {
			configuredComponent = (T)oi;
			setOverview(oi);
		}

	}

	/**
	 * Sets the context sensitive help id for this Page and
	 * prepares the user interface for it showing after the
	 * new page is visible.
	 * 
	 * @param ac the application context
	 */
	@Override
	public void pageIsVisible(ApplicationContext ac) {

		setHelpId(helpId, ac);
		List<? extends Component> list = getFocusOrder();
		if(list != null && list.size() > 0) {
			// Focus settings change only when a subclass supplies a non-empty order.
			panel.setFocusTraversalPolicy(new OrderedFocusTraversalPolicy(getFocusOrder()));

			panel.setFocusable(true);
			panel.setFocusTraversalKeysEnabled(true);
			panel.setFocusCycleRoot(true);
		}

		if(isAligned) {
			AxxSpace as = new AxxSpace();
			int margin = 70;
			// Waits for the wizard up to 10 times at 500 ms each, about 5 seconds in all, blocking
			// this thread. Without a wizard the margin stays 70, otherwise it is the wizard margin
			// plus 10.
			for(int i = 0; i < 10; i++) {
				ActivityWizard w = getWizard();
				if(w != null) {
					margin = w.getAlignementMargin() + 10;
					break;
				}
				try { Thread.sleep(500); } catch(InterruptedException e) {
					Logger.getLogger().warn(e);
				}
			}
			as.setMinimumSize(new Dimension(margin, 0));
			as.setPreferredSize(new Dimension(margin, 0));

			WzBagConstraints sc = new WzBagConstraints(0,50,0.0,0.0,0);
			sc.insets = new Insets(0,0,0,0);
			panelHolder.add(as, sc);
			panelHolder.getParent().validate();
		}
	}

	/**
	 * Subclasses may override this method to release
	 * resources when the Page is hidden.
	 */
	public void pageWillBecomeInvisible() {

	}
}

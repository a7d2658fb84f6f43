/*
 * Base window for workflow-driven wizards. It attaches one listener to a WizardModel and turns
 * each model event into an overridable hook, so subclasses can react to insert, remove, change,
 * state and current-activity events. Next and previous are passed on to the model. When the
 * current activity changes, the old page is hidden, the new one is shown and the window title gets
 * a step counter. The first title ever set is also prefixed with the resource id and Name of the
 * management root object.
 */
package no.dravivio.client.gui.wizard;

import no.dravivio.client.gui.template.CommonWindow;
import no.dravivio.client.gui.wfwizard.ActivityItem;
import no.dravivio.client.gui.wfwizard.IActivityPage;
import no.dravivio.client.gui.wfwizard.WizardModel;
import no.dravivio.client.gui.wfwizard.WizardModelListener;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxString;
import no.dravivio.im.common.wfm.Activity;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

/**
 * Base class for Wizards.
 */
public abstract class AbstractWizard extends CommonWindow
		implements IWizardOperations {

	public static final String VAL_COMPLETE = "COMPLETE";
	public static final String VAL_INCOMPLETE = "INCOMPLETE";
	public static final String VAL_COMMITTED = "COMMITTED";

	private WizardModel model;
	private String orgTitle;
	/**
	 * Set only while updateTitle writes a step-decorated title, so that setTitle keeps orgTitle as
	 * the undecorated base and the suffix never piles up.
	 */
	private boolean titleHack = false;
	/**
	 * True until the first setTitle call; only that call queries the management service for the
	 * node prefix.
	 */
	private boolean titleInitial = true;
	protected ActivityItem lastItem;
	
	/**
	 * Forwards model events to the protected hooks below. Activities are cast to ActivityItem, so
	 * the model must deliver ActivityItem instances.
	 */
	private WizardModelListener modelListener = new WizardModelListener() {
		public void currentChanged(ActivityItem newCurrent) {
			AbstractWizard.this.currentChanged();
		}

		public void workflowStateChanged(String newState) {
			AbstractWizard.this.stateChanged(newState);
		}

		public void insert(Activity activity, Activity insertAfterActivity) {
			AbstractWizard.this.activityInserted((ActivityItem) activity,
					(ActivityItem) insertAfterActivity);
		}

		public void remove(Activity activity) {
			AbstractWizard.this.activityRemoved((ActivityItem) activity);
		}

		public void activityChanged(Activity activity) {
			AbstractWizard.this.activityChanged((ActivityItem) activity);
		}
	};


	public void setModel(WizardModel model) {
	    // Detaches from the previous model first, so that its events no longer reach this window
	    // after the switch.
	    if (this.model != null) {
	    	this.model.removeModelListener(modelListener);
	    }
	    this.model = model;
	    appContext.setActive(WizardModel.class, model);
	    model.addModelListener(modelListener);
	}

	public WizardModel getModel() {
		return model;
	}

	
    public void setTitle(String title) {
    	String nodeName = "";
    	if(titleInitial) {
    		titleInitial = false;
    		// The root object's resource id and Name attribute form the prefix; for example, id R
    		// and name N turn title T into "R(N) - T".
    		MOIDList mlcsroot = MgtUtil.getInstance().getMgtService().queryMBeans(new MOID(null, "eqroot", null));
    		String iP = "";
    		MOID moid = mlcsroot.get(0);
    		try {
				if(moid!=null) {
					Object name = MgtUtil.getInstance().getMgtService().getAttribute(moid, "Name");
					nodeName = name instanceof AxxString ? ((AxxString)name).value() : name.toString();
					iP = moid.getResourceId().toString();
				}
            } catch (OperationException e) {
                e.printStackTrace();
            } catch (MBeanException e) {
                e.printStackTrace();
            }
			// No prefix is added when the lookup gave no id or the title already contains the id;
			// the name part is dropped when it is empty or already in the title.
			if(!iP.equals("")) {
				if(title.indexOf(iP)==-1) {
					if(!nodeName.equals("") && title.indexOf(nodeName)==-1) {
						iP = iP + "(" + nodeName + ")";
					}
					title = iP + " - "+ title;
				}
			}
    	}
    	// Decorated step titles must not replace the base title that later step titles are built
    	// from.
    	if(!titleHack) {
    		orgTitle = title;
    	}
    	super.setTitle(title);
    }

    protected void updateTitle() {
    	// Step 0 shows the plain base title; otherwise, for example, step 2 with 4 activities
    	// gives "<base> - Step 2 of 3".
    	int step = model.getCurrentStep();
		if(step == 0) {
    		setTitle(orgTitle);
    	}
    	else {
    		titleHack = true;
			setTitle(orgTitle + " - Step " + step + 
				" of " + (model.getActivityCount() - 1));
			titleHack = false;
    	}
    }
    protected void activityInserted(ActivityItem activity, ActivityItem insertAfter) {}
    protected void activityRemoved(ActivityItem activity) {}
    protected void activityChanged(ActivityItem activity) {}
	
	protected void currentChanged() {
	    ActivityItem current = model.getCurrent();
	    // The previous page is told it is hidden before the new one is told it is visible;
	    // lastItem is null only before the first change.
	    if(lastItem != null) {
			IActivityPage page = lastItem.getPage();
			page.pageWillBecomeInvisible();
	    }
		IActivityPage page = current.getPage();
		lastItem = current;
		page.pageWillBecomeVisible();
	    updateTitle();
	}
	
	protected void stateChanged(String newState) {
	}

	public void next() {
		this.model.next();
	}

	public void previous() {
		this.model.previous();
	}

	public void finish() {
	}

	public void cancel() {
		dispose();
	}

	public void stop() {
	}
	
	public void cleanUp() {
		super.cleanUp();
		// The model may never have been set, so it is cleaned up only when present.
		if (this.model != null) {
			this.model.cleanUp();
		}
	}
}

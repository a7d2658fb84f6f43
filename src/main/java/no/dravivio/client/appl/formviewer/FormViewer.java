/*
 * Loads a form from an address into a scrollable window, keeps its values current, and saves the
 * user's edits back. handleAddress queues a background operation that clears the old form, builds
 * an AxxFormModel, runs the form's onLoad script, and shows a progress panel while the components
 * are created. It then schedules the data fetch on the event thread, applies license handling,
 * puts the form back, runs postFetch and re-enables it. After loading, one AVCListener is
 * registered per MOID, and each change notification refetches the affected node through
 * refreshData. saveInCurrentThread commits the model and may then refetch or run the onSave
 * script. The flags inProgress, isChanging and isSaving coordinate these paths, which can run at
 * the same time.
 */
package no.dravivio.client.appl.formviewer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.io.FileNotFoundException;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.FocusManager;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.plaf.PanelUI;

import no.dravivio.client.appl.license.EnhancedLicenseService;
import no.dravivio.client.appl.viewer.Viewer;
import no.dravivio.client.gui.AppOperation;
import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.AxxProgressBar;
import no.dravivio.client.gui.Desktop;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.ICustomUI;
import no.dravivio.client.gui.IOpenLinks;
import no.dravivio.client.gui.MouseGestureListener;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.forms.AxxFormAttributesValidator;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.appl.formviewer.exception.ISnmpToMbeanExceptionMsg;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormModelAdapter;
import no.dravivio.client.gui.forms.AxxFormModelListener;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormElement;
import no.dravivio.client.gui.forms.IFormPostFetch;
import no.dravivio.client.gui.forms.elements.Label;
import no.dravivio.client.gui.forms.elements.Table;
import no.dravivio.client.gui.plaf.basic.BasicFormUI;
import no.dravivio.client.gui.plaf.form.AxxFormUI;
import no.dravivio.client.gui.template.CommonWindow;
import no.dravivio.client.gui.template.IFileOperations;
import no.dravivio.client.gui.template.INavigationOperations;
import no.dravivio.client.gui.template.IRefreshOperations;
import no.dravivio.client.gui.template.cmd.RefreshAction;
import no.dravivio.client.gui.template.cmd.SaveAction;
import no.dravivio.client.gui.template.cmd.StopAction;
import no.dravivio.client.gui.wfwizard.VerticalViewport;
import no.dravivio.client.macro.AxxMacro;
import no.dravivio.client.util.IHistoryList;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.client.util.TabSelectionHistoryList;
import no.dravivio.common.Env;
import no.dravivio.common.IContextProvider;
import no.dravivio.common.Logger;
import no.dravivio.common.as.BaseService;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.msg.AxxRuntimeException;
import no.dravivio.common.msg.RemoteException;
import no.dravivio.common.msg.RemoteValidationException;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.notification.AVCNotification;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationListener;
import no.dravivio.mgt.notification.filter.AVCFilter;

public class FormViewer extends CommonWindow implements IRefreshOperations, IFileOperations, ICustomUI, FormViewerConstants, IOpenLinks { 
    private AxxFormContainer form;
    /**
     * Reports the exceptions of saving; an application may install one that gives clearer
     * messages for the errors of SNMP requests.
     */
    private ISnmpToMbeanExceptionMsg snmpToMbeanException = new ISnmpToMbeanExceptionMsg() {
        // The default handler returns the exception unchanged, so callers see the original
        // message.
        public Throwable changeExceptionMsg(Throwable originalException) {
            return originalException;
        }

        // Shows the message in an error dialog and then logs it together with the throwable.
        public void handleSaveException(Throwable t, ApplicationContext context) {
            context.showErrorDialog(t.getMessage());
            context.error(t.getMessage(), t);
        }
    };
    private JPanel progressPanel;
    private AxxProgressBar progressBar;
    private JScrollPane scrollPane;
    /**
     * Because the field is static, every initUI call overwrites it, and the last window
     * initialised wins. handleAddress therefore takes this window's own bar from
     * licenseNotificationMap before handing it to the license handler.
     */
    private static LicenseNotificationBar licenseNotificationBar;
    private boolean inProgress = false;
    /**
     * Maps each distinct MOID of the current form's attribute nodes to the listener registered for
     * it. The map stays null until addAVCListeners first runs.
     */
    private Map<MOID, AVCListener> avcListeners;
    /**
     * Set for the duration of a commit, so askSaveChanges returns true without prompting and
     * cannot start a second save.
     */
    private boolean isSaving = false;
    /**
     * True while a form with a different label from the previous address is loading. During that
     * time refreshData ignores notifications, and a save does not trigger the onSave refresh.
     */
    private boolean isChanging = false;
    private Address oldAddress = null;
    /**
     * The component that had focus before a save took it for the form. It is restored on the event
     * thread afterwards and then cleared.
     */
    private Component lastFocusComp = null;
    private FormLicenseHandler licenseHandler;
    /**
     * The desktop-wide context shared by all windows. It holds the tab selection history and the
     * optional enableRefreshAction flag.
     */
    private ApplicationContext globalAc = Desktop.getInstance().getApplicationContext(); 
    /**
     * Keyed by this window's hashCode(), which depends on the desktop parent. This lets a window
     * find its own bar even after another window has replaced the static field.
     */
    private Map<Integer, LicenseNotificationBar> licenseNotificationMap = new HashMap<Integer, LicenseNotificationBar>();
 
	/**
	 * Receives attribute value change notifications for one MOID. Only the first attribute of a
	 * MoAttributeList is passed to refreshData; notifications carrying any other kind of attribute
	 * list are ignored.
	 */
	private class AVCListener implements NotificationListener {

		public void handleNotification(Notification notification,
				Object handback) {
			if (((AVCNotification)notification).getAttributeList() instanceof MoAttributeList) {
				refreshData(((MoAttributeList)((AVCNotification)notification).getAttributeList()).getMOID(), ((AVCNotification)notification).getAttributeList().get(0));
		    	
			}
		}
		

		 /**
		  * Batched notifications are handled one at a time, in list order.
		  */
		 public void handleNotifications(List<Notification> notifications, Object handback) {
	         for (int i = 0; i < notifications.size(); i++) {
	             handleNotification(notifications.get(i), handback);
	         }
	     }
	}
	
	/**
	 * Rebuilds the notification subscriptions for the current model. Listeners registered by an
	 * earlier call are unregistered first, so a reload does not leave the previous form's
	 * listeners active.
	 */
	private void addAVCListeners() {
		AxxFormModel model = form.getModel();
		// Used as a set, so several attribute nodes on the same MOID share a single listener. For
		// example, three attribute nodes on two MOIDs yield two listeners.
		Map<MOID, MOID> moids = new HashMap<MOID, MOID>();
		
		if (avcListeners == null) {
			avcListeners = new HashMap<MOID, AVCListener>();
		} else {
			removeAVCListeners();				
		}
		
		AxxFormNode [] nodes = model.getAllNodes();
		for (int i=0;i<nodes.length;i++) {
			// Only nodes tagged "attribute", compared case-insensitively, contribute a MOID.
			if (nodes[i].getTag().equalsIgnoreCase("attribute")) {
				moids.put(nodes[i].getMOID(), nodes[i].getMOID());
			}
		}
		
		Iterator<MOID> iter = moids.keySet().iterator();
		while (iter.hasNext()) {
			MOID moid = iter.next();
			AVCFilter filter = new AVCFilter(moid);
			AVCListener listener = new AVCListener();
			avcListeners.put(moid, listener);
			// Each listener gets an AVCFilter for its MOID and a null handback.
			MgtUtil.getInstance().getNotificationHandler().addNotificationListener(listener,filter, null);		
		}		
	}
	
	/**
	 * Unregisters every listener in the map from the notification handler. It does nothing before
	 * the first addAVCListeners call.
	 */
	private void removeAVCListeners() {
		if (avcListeners != null) {
			Iterator<MOID> iter = avcListeners.keySet().iterator();
			while (iter.hasNext()) {
				MOID moid = iter.next();
				MgtUtil.getInstance().getNotificationHandler().removeNotificationListener(avcListeners.get(moid));
			}
		}
	}
	
    /**
     * Builds the window once: the form container inside a scroll pane, the license bar above it,
     * and the progress panel that later loads swap in.
     */
    public void initUI() {
    	initUI(FormViewerApplicationContext.ACTIONS);
    	
        setTitle("$FormViewer.TITLE");
        setLocation(100, 100);
        setSize(400, 500);
        form = new AxxFormContainer();
        setMainFocus(form);
        
        setLayout(new BorderLayout());
        
        // Removes any components already in the content pane, so a repeated initialisation does
        // not stack a second layout on the first.
        if (getContentPane().getComponentCount() > 0) {
        	Component [] cmps = getContentPane().getComponents();        	
        	for (Component cmp:cmps) {
        		remove(cmp);
        	}
        }
        
        scrollPane = new JScrollPane();
        
       
        VerticalViewport view = new VerticalViewport();
          
        // The VerticalViewport is installed before the form is set as the view, so the form is
        // placed inside it.
        scrollPane.setViewport(view);
        scrollPane.setViewportView(form);
        Component [] c = scrollPane.getComponents();
        // Only the scroll pane's scroll bars are changed: each arrow step moves the view by 4
        // pixels.
        for (int i=0;i<c.length;i++) {
        	if (c[i] instanceof JScrollBar) {
        		((JScrollBar)c[i]).setUnitIncrement(4);
        	}
        }
        
        add(scrollPane, BorderLayout.CENTER);
        
        licenseNotificationBar = new LicenseNotificationBar(); 
        // The bar's border wraps the scroll pane's border, so it takes that border's line colour
        // and thickness.
        licenseNotificationBar.setBorder(new LicenseNotifyBorderLineVisibleDecorator(scrollPane.getBorder()));
        add(licenseNotificationBar, BorderLayout.NORTH);
        
        // Stored under the hashCode() current at this point; see hashCode().
        licenseNotificationMap.put(hashCode(), licenseNotificationBar);
        
        // register the notification bar as receiver of license notifications
        BaseService service = ServiceLocator.getInstance().lookup(
				"EnhancedLicenseService", true);
        ((EnhancedLicenseService)service).addNotificationHandler(licenseNotificationBar);
        
        form.setUI(new AxxFormUI());
        
        MouseGestureListener.installMouseGesturesRecursively(form, gestureListener);
        
        getViewMenu(viewMenu);
        
        // Each initialisation puts a new history list into the shared desktop context, replacing
        // any list an earlier viewer put there.
        globalAc.add("$TAB_SELECTION_HISTORY_LIST", new TabSelectionHistoryList());
        
        // Stop and Save start disabled and stay so until a later step enables them.
        appContext.setActionEnabled(new Class[] {
                StopAction.class,
                SaveAction.class
        }, false);
        appContext.add("filename", "nofile");
        appContext.setActive(AxxFormContainer.class, form);
        form.setApplicationContext(appContext);
        
        // Built once and reused by handleAddress and showProgressView whenever the form is being
        // built or refreshed.
        progressPanel = new JPanel();
        progressPanel.setLayout(new GridBagLayout());
        progressPanel.add(new JLabel(TranslationManager.getInstance().getString("$FormViewer.LOADING_FORM") + "     "), new GridBagConstraints());
        // The bar's range is 0 to 100.
        progressBar = new AxxProgressBar(0, 100);
        progressPanel.add(progressBar, new GridBagConstraints());
        progressPanel.setBackground(Color.WHITE);
        progressPanel.setName("panel(progress)");
        
        // Allow two operations at a time in the application context
        appContext.setMaximumOperations(2);
    }

    /**
     * Returns addr at once. The loading happens later in an operation queued on the application
     * context, so callers must not expect the form to be ready when this returns.
     */
    public Address handleAddress(final Address addr) {
    	// The timer started here is stopped by the final event-thread step of the load.
    	FormTimerManager.getInstance().start();
    	this.getCurrentTabSelection(addr.getPath());
       	super.handleAddress(addr);
         
        // isChanging is set unless the previous address had the same label. A refresh of the same
        // form therefore leaves it false and notifications keep being handled; with no previous
        // address it is true.
        if (oldAddress != null && oldAddress.getLabel().equalsIgnoreCase(addr.getLabel())) isChanging = false; else isChanging = true;
        oldAddress = addr;
        
        // A load still in progress is cancelled, so only the newest address finishes loading.
        if (inProgress) {
        	appContext.getAppThread().getCurrentOperation().cancel();        	
        }
        inProgress = true;
        
        appContext.setActionEnabled(SaveAction.class, false);
        setCursor(Cursor.WAIT_CURSOR);
        
        try {
        	
        	// The execute body runs off the event thread. Every Swing change goes through
        	// invokeAndWait or invokeLater, and each step checks isCancelled so a newer load or
        	// stop() can end it between steps.
        	appContext.addOp(new AppOperation() {
        	
        		@Override
        		public Object execute() {
        			try {
        					if (!isCancelled()) {
        						// Clear the old form on the event dispatch thread
	        					SwingUtilities.invokeAndWait(new Runnable() {
	        						public void run() {	        							
	        			                 clearForm();	        			                 
	        							}				                        			
	        					});
	        				}
        					
	        					
		                    AxxFormModel model = null;		                    		                	
		                    String helpCmd = null;
		                    
		                    if (!isCancelled()) {
		                    	// The model is built from the address on this background thread.
		                    	model = new AxxFormModel(addr);
	
					                    				                    				                    
					            appContext.setActive(AxxFormModel.class, model);
					            // modelListener reacts to "license_refresh" node changes and to
					            // "refresh" notifications; the validator checks attribute input
					            // against this context.
					            model.addModelListener(modelListener);
					            
					            model.addModelListener(new AxxFormAttributesValidator(appContext));
								
								form.setModel(model, false);                             		
		                    	 // Get help info
		                        String help = (String)model.getRoot().getProperty("help");
		                        // The help command is kept in helpCmd and later handed to the form
		                        // UI on the event thread.
		                        helpCmd = appContext.setContextSensitiveHelp(addr, help, model.getRoot().getMOID(),  appContext.getBaseContextId());
		                        
		                        //Run onLoad macro if present                     
		                        String onLoad = (String)model.getRoot().getProperty("onLoad");                    
		                        // onLoad runs in the form's own script when it has one, otherwise
		                        // in a new AxxMacro. A Throwable returned by the call is shown as
		                        // an error dialog, not thrown.
		                        if (onLoad != null) {
		                            AxxMacro macro = getModel().getScript();
		                            
		                            if (macro == null)             
										macro = new AxxMacro();	                            
		    
		                            macro.setApplicationContext(appContext);                
		                            Object result = macro.call(onLoad);                    
		                            if (result instanceof Throwable) {                        
		                                appContext.showErrorDialog(result.toString());                    
		                            }		                            
		                        }		                    	
		                    }
	                    
		                    if (!isCancelled()) {
		                    	SwingUtilities.invokeAndWait(new Runnable() {
		        					public void run() {		        							
		        							// The progress panel replaces the form in the scroll
		        							// pane while the components are created.
		        							progressBar.setValue(0);
				                            progressBar.setValue(-2);
		        							scrollPane.setViewportView(progressPanel);		        			                 
		        			            }				                        			
		        					});
	                        
		                    }
		                    // The components are created on this background thread; center is null
		                    // when the load has been cancelled.
		                    final JComponent center = (!isCancelled())?form.createForm():null ;
		                    
		                    if (!isCancelled()) {
		    	                MouseGestureListener.installMouseGesturesRecursively(center, gestureListener);
		    	                final String tmpHelp = helpCmd;         
		                    	// Invoke the swing dispatch thread again to do the UI specific work. Do this before we fetch data from AX
		    					if (!isCancelled()) {
		    						SwingUtilities.invokeAndWait(new Runnable() {
		    							public void run() {
		    								scrollPane.setBackground(form.getBackground());
		    								// The form stays disabled until the fetch and
		    								// postFetch are done; it is re-enabled in the step
		    								// below that calls addAppFocus.
		    								form.setEnabled(false);
		    								form.setFormComponent(center);
		    								
		    								PanelUI ui = form.getUI();
		    								if (ui instanceof BasicFormUI) {
		    									((AxxFormUI)ui).setHelp(tmpHelp);
		    								}			                        			
		    							}
		    						});
		    					}
		    					
//		    					Fetch new data from AX					                    
		    					if (!isCancelled()) {
		    						final AxxFormModel finalModel = model;
		    						// The fetch is posted with invokeLater and not awaited, and
		    						// its errors are only logged. The later invokeAndWait that
		    						// puts the form back is queued behind it, so the fetch runs
		    						// first, and postFetch only runs after that call returns.
		    						SwingUtilities.invokeLater(new Runnable() {
		    							public void run() {
		    								try {
												finalModel.fetch(appContext);
										    } catch (Exception e) {
												log.error(e);
											}			                        			
		    							}
		    						});
		    					}
		    					
		    					// A missing map entry yields null and fails the instanceof test,
		    					// so the static bar is then left as it is.
		    					if (licenseNotificationMap.get(FormViewer.this.hashCode()) instanceof LicenseNotificationBar) {
			    					licenseNotificationBar = licenseNotificationMap.get(FormViewer.this.hashCode());
			    				}
		    					
		    					// A license handler is obtained for the new model and applied to
		    					// its licensed attributes before the form is shown again.
		    					licenseHandler = FormLicenseHandler.getInstance(getModel(), licenseNotificationBar);	
		    					licenseHandler.handleLicensedAttributes();
		                        
		    					if (!isCancelled()) {
		    						SwingUtilities.invokeAndWait(new Runnable() {
		    							public void run() {
		    								scrollPane.setViewportView(form);	   
		    								progressBar.setValue(0);
		    							}
		    						});
		    					}
				
		                        // Runs the form's postFetch even when the load was cancelled, since
		                        // it sits outside an isCancelled check.
		                        postFetch(model);
		                        
//		        					UI ready to interact with user again
		    					if (!isCancelled()) {
		    						// Enables the form and focuses the new component only after
		    						// the data and postFetch are in place.
		    						SwingUtilities.invokeAndWait(new Runnable() {
		    							public void run() {	            	
		    								form.setEnabled(true);
		    								addAppFocus(center, true);			                        			
		    							}
		    						});
		    					}			
		                    }				                    
                    } catch (Throwable t) {
                        // Errors from a cancelled load are dropped. Otherwise showErrorMessage
                        // loads the error form in place of this one.
                        if (!isCancelled()) {
                        	showErrorMessage(t);
                        }
                    } 
                    
                    if (!isCancelled()) {
	                    SwingUtilities.invokeLater(new Runnable() {
	                        public void run() {
	                        	// Sets the status, cursor, title and file name from the loaded
	                        	// model, then stops the load timer.
	                        	appContext.setStatusText(generatStatusText(), 2);
	                            setCursor(null);

	                            AxxFormModel model = form.getModel();
	                            String title = CommandManager.resolveContext((String)model.getRoot().getProperty("title"), model);
	                            ((BasicFormUI)form.getUI()).setTitle(title);
	                            setFileName(title);
	                            FormTimerManager.getInstance().stop();
	                        }
	                        
	                        // For a "form" address with path x/y.form this yields "Ready
	                        // (x/y.form)"; for any other protocol it yields just "Ready".
	                        private String generatStatusText() {
	                        	StringBuilder statusText = new StringBuilder("Ready");
	                        	
	                        	if(address != null && address.getProtocol().equals("form")) {
	                        		statusText.append(" (");
	                        		statusText.append(address.getPath());
	                        		statusText.append(")");
	                        	}
	                        	return statusText.toString();
	                        }
	                        
	                    });
                    }

					appContext.setActionEnabled(StopAction.class, false);
					
					// The Refresh action follows the desktop flag "enableRefreshAction", and is
					// enabled when that flag is absent.
					final Boolean enableRerfreshAction = (Boolean) globalAc.get("enableRefreshAction");
					appContext.setActionEnabled(RefreshAction.class, enableRerfreshAction == null ? true : enableRerfreshAction);
					appContext.setActionEnabled(SaveAction.class, false);
                    
                    // Cleared so the next handleAddress does not try to cancel a load that has
                    // already ended.
                    inProgress = false;
                    
					// A cancelled load skipped the final step above, so the status text and cursor
					// are reset here instead.
					if (isCancelled()) {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								appContext.setStatusText("$READY", 2);
								setCursor(null);					
							}
						});
					}    				
					
                    // Listeners for the new form's MOIDs replace the old ones. Only after that is
                    // isChanging cleared, so notifications start refreshing values again.
                    addAVCListeners();
                    isChanging = false;
                    
                    return null;
                }								
			});
        	
        	
        } catch (Throwable t) {
            // Reached if queuing the operation itself fails: the UI state set above is undone and
            // the error form is shown.
            appContext.setStatusText("$READY", 2);
            appContext.setActionEnabled(StopAction.class, false);
            setCursor(null);

            showErrorMessage(t);
        }				
        
		return addr;                
    }
    
    /**
     * Marks formPath as the current item of the history list that initUI put into the desktop
     * context.
     */
    private void getCurrentTabSelection(String formPath) {
    		
    	 IHistoryList tabSelList = (IHistoryList) globalAc.get("$TAB_SELECTION_HISTORY_LIST");
     	 tabSelList.setCurrentHistoryItem(formPath);
    }
    

    /**
     * Returns true when the caller may go on (no changes, No, or saved after Yes) and false when
     * the user cancels or closes the dialog.
     */
    public boolean askSaveChanges() {
        if(isSaving)
            return true;
        AxxFormModel model = form.getModel();
        Collection<JComponent> comps = form.getFormComponents();
        Iterator<JComponent> iter = comps.iterator();
        while (iter.hasNext()) {
        	Object comp = iter.next();
        	if (comp instanceof Table) {
        		Table tab = (Table)comp;
        		if (tab.getTable().isEditing()) {
        			// Ends any cell edit in progress so the typed value reaches the model before
        			// isEdited is checked.
        			tab.getTable().editingStopped(null);
        		}
        	}
        }
        // The user is prompted only when the model has edits and Save is enabled. Yes saves on the
        // calling thread before returning.
        if (model != null && model.isEdited() && appContext.getAction(SaveAction.class).isEnabled()) {
            int result = appContext.showWarningDialog("$DO_YOU_WANT_TO_SAVE_CHANGES", JOptionPane.YES_NO_CANCEL_OPTION);
            if (result == JOptionPane.YES_OPTION) {
            	saveInCurrentThread();
                return true;
            }
            if (result == JOptionPane.CANCEL_OPTION || result == JOptionPane.CLOSED_OPTION) {
                return false;
            }
        }

        return true;
    }

    /**
     * Replaces the view with the error form and shows a message for t in its "Error" label. The
     * address field is restored afterwards, so a refresh reloads the page that failed.
     */
    private void showErrorMessage(final Throwable t) {
        // save old address
        Address oldAddr = address;
        final String location = address.toString();
        int pos = location.indexOf('?');
        // Cleared before handleAddress so that call does not cancel the running operation, which
        // may be the very load that reported this error.
        inProgress = false;        
        final String file = (pos != -1)?location.substring(0, pos):location;
        handleAddress(new Address("form://../res/forms/Error.form"));

        // Queued after the error form's load, so getModel and the "Error" node are looked up in
        // the error form's model.
        appContext.addOp(
            new AppOperation() {
                public Object execute() {
                    try {
                        AxxFormModel model = getModel();
                        final Label label = (Label)form.getElement(model.getNode("Error"));

                        SwingUtilities.invokeAndWait(new Runnable() {
                            public void run() {
                                // Picks a message by type: a file-not-found text naming the
                                // address, the message of an AxxRuntimeException or
                                // RemoteException, or otherwise t.toString().
                                String msg =  t.toString();
                                if (t instanceof FileNotFoundException) {
                                    msg = TranslationManager.getInstance().getFormattedString("$FILE_NOT_FOUND", new Object[] { address.toString() });
                                } else if (t instanceof AxxRuntimeException) {
                                    msg = ((AxxRuntimeException)t).getMessage();
                                } else if (t instanceof RemoteException) {
                                    msg = ((RemoteException)t).getMessage();
                                }
                                Logger.getLogger().error(TranslationManager.getInstance().getString("$THE_PAGE_CANNOT_BE_DISPLAYED") + ": " + file, t);
                                label.setText(msg);
                                label.setVisible(true);
                            }
                        });
                    } catch (Throwable error) {
                    }
                    return null;
                }
            }
        );
        // handleAddress set address to the error form; putting the old value back keeps refresh
        // and the status text pointing at the original page.
        address = oldAddr;
    }

    /**
     * Shows the progress view (the loading text and a running progress bar) in place of the form,
     * for example while an action runs that the form is refreshed after. Call it outside the event
     * thread: it waits until the view is shown.
     */
    public void showProgressView() throws InterruptedException, InvocationTargetException {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                progressBar.setValue(0);
                progressBar.setValue(-2);
                scrollPane.setViewportView(progressPanel);
            }
        });
    }

    public void refresh() {
        // Reloads only when askSaveChanges lets the user go on. Because the label is unchanged,
        // isChanging stays false.
        if (askSaveChanges()) {
        	
        	DesktopWindow parentWindow = getDesktopParent();
        	 if(parentWindow instanceof Viewer){
        		 Viewer viewer = (Viewer) parentWindow;
        	     viewer.setFocusToContainer();
        	 }
        		 
            handleAddress(address);
        } 
    }

    public void stop() {
        super.stop();
        // Cancels the operation running on the application thread, such as a load or refetch,
        // which then stops at its next isCancelled check.
        appContext.getAppThread().cancelCurrent(true);
    }

    /**
     * The recent menu is saved before the configuration is returned, so the returned settings
     * include it.
     */
    public Env getConfig() {
        if(getRecentMenu() != null) {
            getRecentMenu().saveMenu();
        }
        return super.getConfig();
    }

    public void setConfig(Env env) {
        // The recent menu is loaded after the base configuration has been applied.
        super.setConfig(env);
        if(getRecentMenu() != null) {
            getRecentMenu().loadMenu();
        }
    }

    public void open(String location) {
        handleAddress(new Address(location));
    }

    /**
     * This method requests new values for the given attribute
     * 
     * @param attMoid the MOID owning the attribute
     * @param toUpdate the changed attribute
     */
    public void refreshData(MOID attMoid, final Attribute toUpdate) {
    	// Ignored while a form with a new label is loading, or when no node matches the MOID and
    	// attribute name. When several nodes match, only the first is refetched.
    	if (form.getModel().getNodes(attMoid, toUpdate.getName()).length != 0 && !isChanging) {
	    	final AxxFormNode node = form.getModel().getNodes(attMoid, toUpdate.getName())[0];
	        appContext.addOp(
	            new AppOperation() {
	                public Object execute() {
	                    try {
	                        SwingUtilities.invokeAndWait(new Runnable() {
	                            public void run() {
	                               // The form is locked with a wait cursor during the fetch and
	                               // unlocked in the second invokeAndWait.
	                               form.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	                               appContext.setStatusText("$FormViewer.LOADING_FORM", 1);
	                               form.setEnabled(false);                            	
	                            }
	                        });
	                        
	                        if (!isCancelled()) { 
	                        	// Only this node's values are fetched, on the operation's thread.
	                        	form.getModel().fetchValues(appContext, node);
	                        }
	                        
	                        SwingUtilities.invokeAndWait(new Runnable() {
	                            public void run() {
	                                
                                	setCursor(null);
	 	                            appContext.setStatusText("$READY", 2);                          
	 	                            form.setEnabled(true);
	                                form.setCursor(null);
	                                AxxFormModel model = form.getModel();
	                                String title = CommandManager.resolveContext((String)model.getRoot().getProperty("title"), model);
	                                ((AxxFormUI)form.getUI()).setTitle(title);
	                                setFileName(title);	                            	
	                            }
	                        });
	                    } catch (Exception t) {
	                        // On failure the error form is shown and the form is unlocked again.
	                        showErrorMessage(t);
	                        form.setEnabled(true);
	                        form.setCursor(null);
	                    }
	                    return null;
	                }
	            }
	        );
    	}
    }

    /**
     * Commits the model on the calling thread, which askSaveChanges and save() rely on. Only the
     * UI updates are posted to the event thread.
     */
    public void saveInCurrentThread() {
        FormTimerManager.getInstance().start();
        boolean saved = false;
        
        // Ensure we block actions which could invoke extra saves
        isSaving = true;
        
        // Read before the invokeLater step below moves focus to the form.
        lastFocusComp = FocusManager.getCurrentManager().getFocusOwner();
        
        SwingUtilities.invokeLater(
       		new Runnable() {
              public void run()  {
            	 form.requestFocus();
            	 form.setEnabled(false);
                 form.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                 appContext.setStatusProgress(-2);
              }
           });
           
        
        try {
        	appContext.setActionEnabled(SaveAction.class, false);
            // commit reports whether anything was saved. Save is enabled again only if the model
            // still has edits after the commit.
            saved = form.getModel().commit(appContext);
            appContext.setActionEnabled(SaveAction.class, form.getModel().isEdited());
        } catch (RemoteValidationException rve) {
            Logger.getLogger().debug(rve);
            appContext.showErrorDialog(getRemoteErrorTitle(), rve.getMessage());
        } catch (no.dravivio.common.msg.RemoteException re) {
            // Matching is done in lower case, so "SNMP error: noAccess" matches "noaccess". It
            // then shows the license message without logging, while any other remote error is
            // logged and shows the remote error message.
            String snmpResponseMessage = new String(re.getMessage().toLowerCase());
            
            boolean noAccess = snmpResponseMessage.indexOf("noaccess") >= 0 ||
            				  snmpResponseMessage.indexOf("no access") >= 0; 
        	
            String errorMessage = "$LICENSE_MISSING_MESSAGE";
            
            if (!noAccess) {
            	Logger.getLogger().error(TranslationManager.getInstance().getString("$UNABLE_TO_SAVE_CHANGES"), re);
            	errorMessage = "$REMOTE_ERROR_MESSAGE";
            }
            
            // Show "missing license" and not the REMOTE_ERROR_MESSAGE
            // if SNMP responds "no access"
        	appContext.showErrorDialog(TranslationManager.getInstance().getString(errorMessage));
        	
        } catch (Throwable t) {
            // Any other failure is logged and shown in an exception dialog; saved stays false.
            Logger.getLogger().error(TranslationManager.getInstance().getString("$UNABLE_TO_SAVE_CHANGES"), t);
            appContext.showExceptionDialog(null, t);
        }
        // Cleared whether or not the commit succeeded, so later prompts and saves work again.
        isSaving = false;
        
        SwingUtilities.invokeLater(
        		new Runnable() {
                  public void run()  {    	
                	  form.setEnabled(true);
                	  form.setCursor(null);
                	  if (lastFocusComp != null) {
	        			 	Component cmp = lastFocusComp;
	        			 	cmp.requestFocusInWindow();
	        		  }
                	  lastFocusComp = null;
                  }
               });

        appContext.setActionEnabled(StopAction.class, false);

        final boolean wasSaved = saved;
        // After a successful save, onSave decides what follows: "refresh" refetches the whole
        // model unless a new form is loading, a value containing '(' is called as a script, and
        // anything else only stops the timer.
        if (wasSaved) {
        	
        	SwingUtilities.invokeLater(
                    new Runnable() {
                         public void run()  {    	
                        	 appContext.setStatusProgress(100);
                             appContext.setStatusText("$READY");
                         }
                     });          
            
            AxxFormNode root = form.getModel().getRoot();
            String onSave =(String)root.getProperty("onSave");
            if (onSave != null && onSave.equals("refresh") && !isChanging) {
                appContext.addOp(
                    new AppOperation() {
                        public Object execute() {
                            try {
                                SwingUtilities.invokeAndWait(new Runnable() {
                                    public void run() {
                                        // inProgress is set during the refetch so a handleAddress
                                        // arriving meanwhile cancels it.
                                        inProgress = true;
                                        form.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                                        appContext.setStatusText("$FormViewer.LOADING_FORM", 1);
                                        form.setEnabled(false);
                                    }
                                });
                                
                                if (!isCancelled()) { 
	                                // A full fetch, then license handling and postFetch, all on
	                                // the operation's thread and only if not cancelled.
	                                form.getModel().fetch(appContext);
	                                if (licenseHandler != null) {
	                					licenseHandler.handleLicensedAttributes(); 
	                				}
	                                postFetch(form.getModel());
                                }
                                
                                SwingUtilities.invokeAndWait(new Runnable() {
                                    public void run() {
                                    	setCursor(null);
                                        appContext.setStatusProgress(100);
                                        appContext.setStatusText("$READY", 2);                                    	
                                        inProgress = false;
                                        
                                       	form.setEnabled(true);
                                       	form.setCursor(null);
                                        AxxFormModel model = form.getModel();
                                        String title = CommandManager.resolveContext((String)model.getRoot().getProperty("title"), model);
                                        ((BasicFormUI)form.getUI()).setTitle(title);
                                        setFileName(title);
                                        // The timer started at the beginning of the save is
                                        // stopped once the refreshed form is shown.
                                        FormTimerManager.getInstance().stop();
                                    }
                                });
                            } catch (Exception t) {
                                showErrorMessage(t);
                                form.setEnabled(true);
                                form.setCursor(null);
                            }
                            return null;
                        }
                    }
                );
            } else if (onSave != null && onSave.indexOf('(' )> -1) {
                AxxMacro macro = getModel().getScript();
                if (macro == null)              
					macro = new AxxMacro();	                            

                macro.setApplicationContext(appContext);
                // The script's return value is not inspected here, unlike onLoad and postFetch.
                macro.call(onSave); 
                FormTimerManager.getInstance().stop();
            } else {
            	FormTimerManager.getInstance().stop();
            }
        } else {
        	// Nothing was saved: the status is reset and no refresh or onSave script runs.
        	SwingUtilities.invokeLater(
                    new Runnable() {
                         public void run()  {  
                        	 appContext.setStatusProgress(100);
                             appContext.setStatusText("$READY", 2);
                         }
                     });            
            inProgress = false;
            FormTimerManager.getInstance().stop();
        }
    }
    
    /**
     * For file name "Port" this gives "Port - " followed by the translated title; with no file
     * name, only the translated title.
     */
    private String getRemoteErrorTitle() {
    	StringBuilder sb = new StringBuilder();
        String formTitle = getFileName();
        if (formTitle != null && formTitle.length() > 0) {
            sb.append(formTitle);
            sb.append(" - ");
        }
        sb.append(TranslationManager.getInstance().getString("$REMOTE_VALIDATION_TITLE"));
        return sb.toString();
    }

    public void save(String location) {
       // Queues the save as an operation, so the commit runs off the event thread.
       appContext.addOp(
            new AppOperation() {
                public Object execute() {
                    saveInCurrentThread();
                    return null;
                }
            }
        );
    }

    /**
     * For ids starting "form.", the id is split at the first dot: "form.port.speed" looks up node
     * "port.speed". If its element can provide context, that element resolves the id; errors are
     * swallowed. Otherwise the model's context is used, then the parent's.
     */
    public String getContext(String id) {
        String res = null;
        if (id.startsWith("form.")) {
            try {
                String[] items = id.split("\\.", 2);
                AxxFormNode node = form.getModel().getNode(items[1]);
                IFormElement element = form.getElement(node);
                if (element instanceof IContextProvider) {
                    res = CommandManager.resolveContext(id, (IContextProvider)element);
                }
            } catch (Throwable t) {
            }
        }
        if (res == null) {
            res = form.getModel().getContext(id);
        }

        if (res != null) {
            return res;
        }

        return super.getContext(id);
    }    

    public void pageWillBecomeInvisible() {
        // Clears the form so its listeners and model resources are released while the page is
        // hidden.
        clearForm();
    }
    
    /**
     * Unregisters the notification listeners, clears the title, removes the components, and cleans
     * up the old model. It then installs an empty model, so getModel never returns the old one.
     */
    public void clearForm() {
    	removeAVCListeners();
    	((BasicFormUI)form.getUI()).setTitle("");    	
        form.removeForm();
        AxxFormModel m = form.getModel();
        if (m != null) {
            m.cleanUp();
        }        
        form.setModel(new AxxFormModel(), false);
        
    }

    public AxxFormModel getModel() {
        return form.getModel();
    }

    public void setModel(AxxFormModel model) {
        form.setModel(model);
    }

    public AxxFormContainer getFormContainer() {
        return form;
    }


    public void cleanUp() {
    	// Listeners are removed before the model is cleaned up, so no notification reaches a
    	// cleaned-up model.
    	removeAVCListeners();
    	form.getModel().cleanUp();
        super.cleanUp();
    }

    public void windowClosing() {
        // The form's components are removed before the base class closes the window.
        form.removeForm();
        super.windowClosing();
    }
    
    public void openLink(Address address) {
    	// A parent that opens links handles the address; otherwise it loads in this window.
    	DesktopWindow dw = getDesktopParent();
    	if (dw != null && dw instanceof IOpenLinks) {
    		((IOpenLinks)dw).openLink(address);
    	} else {            
            handleAddress(address);
        }    	
    }    
    
    public void openLinkInNewWindow(Address address) {
    	DesktopWindow dw = getDesktopParent();
    	if (dw != null && dw instanceof IOpenLinks) {
    		((IOpenLinks)dw).openLinkInNewWindow(address);
    	} else {    		
    		try {
    			// The address is put into the command inside single quotes, its own quotes escaped.
    			String cmd = "Browser.Run(address:'" + String.valueOf(address).replaceAll("'", "\\\\'") + "')";
    			CommandManager.getInstance().execute(cmd, null);         
            } catch (Exception e) { 
            	// A failure to run the command is shown in an exception dialog, not thrown.
            	appContext.showExceptionDialog("Unable to launch a new window for the link", e);
            }
    	}
    }
    
    protected void postFetch(AxxFormModel model) {
        String postFetch =(String)model.getRoot().getProperty("postFetch");
        // A value holding no '(' names the form's IFormPostFetch class; it is given the desktop's
        // context, where the form handlers keep what it restores (e.g. the selected row).
        if (postFetch != null && postFetch.indexOf('(') < 0) {
            // A new instance is created through the no-argument constructor on every call; any
            // failure is logged and the load continues.
            try {
                ((IFormPostFetch) Class.forName(postFetch).newInstance()).postFetch(model, globalAc);
            } catch (Throwable t) {
                Logger.getLogger().error("Unable to run IFormPostFetch " + postFetch, t);
            }
        } else if (postFetch != null) {
            // A value containing '(' is called in the form's script, or in a new AxxMacro. A
            // Throwable result is shown as an error dialog.
            AxxMacro macro = getModel().getScript();
            
            if (macro == null)              
				macro = new AxxMacro();	                            

            macro.setApplicationContext(appContext);                
            Object result = macro.call(postFetch);                    
            if (result instanceof Throwable) {                        
                appContext.showErrorDialog(result.toString());                    
            }		                            
        }
    }
    
    /**
     * A "license_refresh" property change passes the changed node to the license handler. A
     * "refresh" notification calls refresh(), which may first ask to save changes.
     */
    private AxxFormModelListener modelListener = new AxxFormModelAdapter() {
        public void nodePropertyChanged(PropertyChangeEvent evt) {
        	// Uses the licenseHandler of the most recent load or refetch.
        	if (evt.getPropertyName().equals("license_refresh")) {
        		licenseHandler.handleLicenseNode((AxxFormNode)evt.getSource());
            }
        }

        public void notificationReceived(String notification) {
            if(notification.equals("refresh")) {
                refresh();
            }
        }
    };

    /**
     * Navigation away follows the same rule as a refresh: unsaved edits prompt first, and Cancel
     * keeps the user here.
     */
    public boolean canNavigateAway() {
        return askSaveChanges();
    }
    
    /**
     * Mouse back and forward gestures are passed to the navigation operations in the application
     * context.
     */
    private MouseGestureListener gestureListener = new MouseGestureListener() {
        public void back() {
            ((INavigationOperations)appContext.get(INavigationOperations.class)).back();
        }
        
        public void forward() {
            ((INavigationOperations)appContext.get(INavigationOperations.class)).forward();
        }
    };

    /**
     * For a LineBorder it paints the top, left and right edges in the line colour and leaves out
     * the bottom; any other border paints itself. With thickness 1, width 200 and height 30 it
     * fills (0,0,200,1), (0,1,1,29) and (199,1,1,29).
     */
    private class LicenseNotifyBorderLineVisibleDecorator implements Border {
        
        private Border border;
        private Color oldColor;
        
        public LicenseNotifyBorderLineVisibleDecorator(Border b) {
            border = b;
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int width,
            int height) {
                
            if (border instanceof LineBorder) {  
                // The colour is saved and the translation undone afterwards, so the Graphics is
                // left as it was passed in.
                oldColor = g.getColor();
            
                g.translate(x, y);
                g.setColor(((LineBorder)border).getLineColor());
                g.fillRect( 0, 0, width, ((LineBorder)border).getThickness());
                g.fillRect(0, ((LineBorder)border).getThickness(), ((LineBorder)border).getThickness(), height- ((LineBorder)border).getThickness());
                g.fillRect(width- ((LineBorder)border).getThickness(), ((LineBorder)border).getThickness(), ((LineBorder)border).getThickness(), height- ((LineBorder)border).getThickness());
    
                g.translate(-x, -y);
                g.setColor(oldColor);        
            } else {
                border.paintBorder( c, g, x, y, width, height);
            }
            
        }
        
        public Insets getBorderInsets(Component c) {
            // With no wrapped border the insets are zero.
            if(border == null) {
                return new Insets(0,0,0,0);
            }
            return border.getBorderInsets(c);
        }
        public boolean isBorderOpaque() {
            return border.isBorderOpaque();
        }       
    }

	/**
	 * Gives the window a hash derived from its desktop parent when it has one, so the value
	 * changes once a parent is attached. For a parent hash of 10 the result is 10 * 31 + 7 = 317.
	 * This value is the key into licenseNotificationMap.
	 */
	@Override
	public int hashCode() {
		if (getDesktopParent() == null) {
			return super.hashCode();
		} else {
			return (getDesktopParent().hashCode() * 31 + 7);
		}	
	}

    /**
     * Installs the handler that reports the exceptions of saving.
     */
    public void initSnmpToMbeanExceptionMsg(ISnmpToMbeanExceptionMsg handler) {
        // Replaces the default handler that only shows and logs the message.
        snmpToMbeanException = handler;
    }

    public ISnmpToMbeanExceptionMsg getSnmpToMbeanException() {
        return snmpToMbeanException;
    }
}

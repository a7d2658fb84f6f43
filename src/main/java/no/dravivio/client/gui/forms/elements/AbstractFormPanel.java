/*
 * Swing panel, laid out by FormGridBagLayout, that shows a form node's children and rebuilds them
 * when another node reports a change. An Attribute event that carries a MOID enum rebinds the
 * node's model to that MOID and refetches. A Table event copies the selected row into the child
 * nodes and wraps complex column values in GUIAttRef objects. It then resolves and fetches those
 * objects on an application operation and registers their business rules, and the rules are
 * evaluated on the event thread. The fields complex and nodeMap hold per-row state between these
 * steps, and fetchData loads lazy nodes on one background thread per panel that cleanUp ends.
 */
package no.dravivio.client.gui.forms.elements;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import no.dravivio.client.appl.formviewer.FormTimerManager;
import no.dravivio.client.gui.AppOperation;
import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.FormGridBagLayout;
import no.dravivio.client.gui.forms.FormUtil;
import no.dravivio.client.gui.forms.IFormElement;
import no.dravivio.client.gui.forms.ITargetable;
import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.client.gui.table.PropertyConstraint;
import no.dravivio.client.util.GUIAttRef;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.client.util.OfflineTableRef;
import no.dravivio.common.ICleanUp;
import no.dravivio.common.Logger;
import no.dravivio.common.OpThread;
import no.dravivio.common.Operation;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxMOIDEnum;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MOID;

public abstract class AbstractFormPanel extends JPanel implements IFormElement, ITargetable, ICleanUp {
	private static final long serialVersionUID = -3083589422489162988L;
	/**
	 * Set by getFormComponent; handleEvent and fetch read it, so getFormComponent must run before
	 * any event arrives.
	 */
	protected AxxFormNode node;
	/**
	 * GUIAttRef objects built for the current row; they are cleared, and their business rules
	 * removed, before the next row is loaded.
	 */
	private TreeSet<GUIAttRef> complex = new TreeSet<GUIAttRef>();
	/**
	 * Scratch list used so that complex.removeAll drops an equal older element before the new
	 * instance is added; TreeSet.add alone would keep the old instance.
	 */
	private List delComplex = new ArrayList();
	/**
	 * Maps each child node to the GUIAttRef its value comes from; updateModel fills it, and
	 * resolveComplexConstraints and fetch read it.
	 */
	private HashMap<AxxFormNode, GUIAttRef> nodeMap = new HashMap<AxxFormNode, GUIAttRef>();
	/**
	 * Created on first use in fetchData and ended in cleanUp.
	 */
	private OpThread thread;
	/**
	 * Last enum handled, so an event that repeats the same selection does not rebuild the panel.
	 */
	private Object lastValue;
	
	public AbstractFormPanel() {
		super(new FormGridBagLayout());
		setOpaque(false);
	}

	/**
	 * Returns the panel itself; container, model and value are not used.
	 */
	public JComponent getFormComponent(Component container, final AxxFormModel model, final AxxFormNode node, Object value) {
		this.node = node;
		MgtUtil.setComponentName(node, this);
		return this;
	}

	public AxxFormNode getNode() {
		return node;
	}

	/**
	 * Defaults apply where the node sets nothing: weightx 1, weighty 0, NORTHWEST anchor,
	 * HORIZONTAL fill and zero ipad, so a bare node stretches across its cell but not down.
	 */
	public Object getConstraints(AxxFormNode node) {
		// Create and parse grid integer
		Rectangle r = FormUtil.getGrid(node);
		// Get weights
		Point2D.Double w = FormUtil.getWeights(node, new Point2D.Double(1, 0));
		int anchor = FormUtil.getAnchor(node, GridBagConstraints.NORTHWEST);
		int fill = FormUtil.getFill(node, GridBagConstraints.HORIZONTAL);
	
		// Create gridbag constraints
		return new GridBagConstraints(r.x, r.y, r.width, r.height,
				w.x, w.y, anchor, fill, FormUtil.getInsets(node, null),
				FormUtil.getIpadx(node, 0), FormUtil.getIpady(node, 0));
	}

	/**
	 * Only direct children are switched; deeper components change only if those children pass the
	 * call on.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		Component[] comps = getComponents();
		for (int i=0; i<comps.length; i++)
			comps[i].setEnabled(enabled);
	}
	
	/**
	 * A child added to a disabled panel becomes disabled, and a child that arrives disabled stays
	 * disabled even in an enabled panel.
	 */
	protected void addImpl(Component comp, Object constraints, int index) {
		super.addImpl(comp, constraints, index);
		comp.setEnabled(isEnabled() && comp.isEnabled());
	}
	
	public void handleEvent(AxxFormNode source, Object data) {
		// Events that arrive while the panel is hidden are dropped, and lastValue is not updated.
		if (isVisible()) {
			final DesktopWindow app = DesktopWindow.getDesktopWindow(this);
			final ApplicationContext appContext = app.getApplicationContext();
			final AxxFormContainer form = FormUtil.getFormContainer(this);
		
			if (source instanceof no.dravivio.client.gui.forms.nodes.Attribute) {
				// Data that is not an AxxMOIDEnum is ignored.
				if (data instanceof AxxMOIDEnum && !data.equals(lastValue)) {
					AxxMOIDEnum en = (AxxMOIDEnum) data;
					Object label = en.getLabel();
					// An enum whose label is not a MOID binds the model to a null MOID.
					final MOID moid = label instanceof MOID ? (MOID) label : null;
					final AxxFormModel model = node.getModel();
					lastValue = en;
					// Old components are removed and ids restored before the MOID is set and the
					// children are rebuilt, so new components reflect the rebound nodes.
					form.removeAll(this);
					restoreOriginalID(node);
					model.setMOID(node, moid);
					int num = node.getChildrenCount();
					for (int i=0; i<num; i++) {
						Component comp = form.createComponent(node.getChild(i));
						app.addAppFocus(comp, true);
					}
		        	revalidate();
		        	// Values are fetched as an application operation, not on the event thread.
		        	appContext.addOp(new AppOperation() {
		        		public Object execute() {
	        				model.fetchValues(appContext, node);
			        		return null;
		        		}
		            });
				}
			} else if (source instanceof no.dravivio.client.gui.forms.nodes.Table) {
				// The source's value must be an AxxTableModel; data is the selected row as a Map,
				// or null when no row is selected.
				AxxTableModel tableModel = (AxxTableModel) source.getValue();
				Map constraints = source.getPropertyConstraint().getTableConstraints();
				Map edited = tableModel.getEditedRows();
				String rootTarget = (String) node.getProperty("target");
				if (rootTarget != null) {
					// Rules and mappings from the previous row are dropped before the new row is
					// applied.
					removeBusinessRules(complex);
					complex.clear();
					nodeMap.clear();
					form.removeAll(this);
					
					// The edited-rows map is keyed by row, so only this row's edits are passed
					// down.
					updateModel(source, rootTarget, node, constraints, tableModel.getAddedRows(), edited != null ? (Map) edited.get(data) : null, (Map) data);
					resolveComplexConstraints(data);
		
					int num = node.getChildrenCount();
					for (int i=0; i<num; i++) {
						Component comp = form.createComponent(node.getChild(i));
						app.addAppFocus(comp, true);
					}
					if (data == null) {
						// disable the entire subtree
						for (int i=0; i<num; i++) {
							final AxxFormNode child = node.getChild(i);
							JComponent c = form.getElement(child).getFormComponent(form, child.getModel(), child, null);
							c.setEnabled(false);
						}
					}
					revalidate();
					if (data != null) {
						// fetch copies complex and nodeMap, then loads the values asynchronously.
						fetch();
					} else {
						// With no row there is nothing to fetch, so the node mapping is dropped
						// here; fetch() clears it itself once it has taken its copy.
						nodeMap.clear();
					}
				} else {
					appContext.showErrorDialog(TranslationManager.getInstance().getFormattedString("$FormViewer.NO_TARGET_DEFINED", new Object[] { node.getId() }));
				}
			}
		}
	}
	
	/**
	 * Recursive, depth first, over the whole subtree with the same row, and does nothing when row
	 * is null. A child falls into one of three cases: a table-valued column, a column reached
	 * through an original_id of the form column.part, or a plain column copied into the node.
	 */
	private void updateModel(AxxFormNode source, String rootTarget, AxxFormNode parent, Map constraints, Map added, Map edited, Map row) {
		if (row != null) {
			int num = parent.getChildrenCount();
			for (int i=0; i<num; i++) {
				AxxFormNode node = parent.getChild(i);
				String id = node.getId();
				Object val = row != null ? row.get(id) : null;
		
				String orgId = (String) node.getProperty("original_id");
		
				// Children of a table node do not get an edited flag.
				if (!(parent instanceof no.dravivio.client.gui.forms.nodes.Table))
					node.setEdited(edited != null && edited.get(id) != null);
				if (id != null) {
					PropertyConstraint pc = node.getPropertyConstraint();
					// The node's own constraint wins; otherwise the table's constraint is cloned
					// so the per-row editable change below does not alter the shared one.
					if (pc == null) {
						pc = (PropertyConstraint) constraints.get(id);
						if (pc != null)
							pc = pc.clone();
					}
					if (pc != null && pc.isTable()) {
						val = row.get(id);
						// A missing value becomes an OfflineTableRef and a plain AttRef is
						// wrapped; either is written back into the row, so a later event on the
						// same row reuses the wrapper.
						if (val == null || ((val instanceof AttRef) && !(val instanceof GUIAttRef))) {
							if (val == null)
								val = new OfflineTableRef(source, id);
							else
								val = new GUIAttRef((AttRef) val);
							row.put(id, val);
							delComplex.add(val);
							complex.removeAll(delComplex);
							delComplex.clear();
							complex.add((GUIAttRef) val);
						} else {
							// An existing wrapper supplies the constraint for this column.
							pc = ((GUIAttRef) val).getPropertyConstraint(id);
						}
						((GUIAttRef) val).add(id);
					} else if (orgId != null) {
						// For original_id "Addr.Street", column is "Addr" and complexId is
						// "Street"; an id with no dot makes substring(0, -1) throw.
						int pos = orgId.indexOf('.');
						String column = orgId.substring(0, pos);
						String complexId = orgId.substring(pos+1);
						val = row.get(column);
						if ((val instanceof AttRef) && !(val instanceof GUIAttRef)) {
							val = new GUIAttRef((AttRef) val);
							row.put(column, val);
							delComplex.add(val);
							complex.removeAll(delComplex);
							delComplex.clear();
							complex.add((GUIAttRef) val);
						}
						if (val != null) {
							((GUIAttRef) val).add(complexId);
							pc = ((GUIAttRef) val).getPropertyConstraint(complexId);
						}
					} else {
						if (!(val instanceof GUIAttRef))
							node.setValue(val);
					}
					if (pc != null) {
						// A column is editable if its constraint allows editing, or allows
						// creation and the row is in the added map. Example: not editable,
						// creatable, row added gives true; the same row not added gives false.
						if (row != null) {
							boolean isAdded = added != null ? added.containsKey(row) : false;
							boolean editable = pc.isEditable() || (pc.isCreatable() && isAdded);
							pc.setEditable(editable);
						} else
							pc.setEditable(false);
					}
					if (val instanceof GUIAttRef)
						nodeMap.put(node, (GUIAttRef) val);
					node.setPropertyConstraint(pc);
					// Children without their own target inherit the panel's root target.
					if (node.getProperty("target") == null)
						node.setProperty("target", rootTarget);
					// Marks the node lazy so fetchData loads its values later.
					node.setProperty("lazy", Boolean.TRUE.toString());
				}
				
				if (node.getChildrenCount() > 0)
					updateModel(source, rootTarget, node, constraints, added, edited, row);
			}
		}
	}
	
	/**
	 * Exceptions are logged and not rethrown, so the panel still rebuilds with whatever values
	 * were set.
	 */
	private void resolveComplexConstraints(Object data) {
		try {
			if (data != null) {
				Iterator<AxxFormNode> iter = nodeMap.keySet().iterator();
				while (iter.hasNext()) {
					AxxFormNode node = iter.next();
					GUIAttRef c = nodeMap.get(node);
					if (c.isTable()) {
						// Table references take the MOID from the row's "Id" entry; a row without
						// it leaves the reference unchanged.
						MOID moid = (MOID) ((Map)data).get("Id");
						if (moid != null) {
							node.setMOID(moid);
							c.setMoid(moid);
						}
					}
				}
			}
	
			Iterator<GUIAttRef> iter = complex.iterator();
			while (iter.hasNext())
				iter.next().resolveContext();
	
			Iterator<AxxFormNode> iter1 = nodeMap.keySet().iterator();
			while (iter1.hasNext()) {
				AxxFormNode node = iter1.next();
				if (data != null) {
					GUIAttRef c = nodeMap.get(node);
					String orgId = (String) node.getProperty("original_id");
					Object value = null;
					if (c.isTable()) {
						String id = node.getId();
						value = c.get(id);
					} else if (orgId != null) {
						// Reads the part after the first dot, so "Addr.Street" gives "Street".
						String id = orgId.substring(orgId.indexOf('.')+1);
						PropertyConstraint pc = c.getPropertyConstraint(id);
						node.setPropertyConstraint(pc);
						value = c.get(id);
						node.setEdited(c.isEdited(id));
					}
					node.setValue(value);
				} else {
					node.setValue(null);
					node.setPropertyConstraint(null);
					node.setEdited(false);
				}
			}
		} catch (Exception e) {
			Logger.getLogger().error("Unable to resolve MOID context", e);
		}
	}
	
	/**
	 * Copies are taken on the calling thread, so a later row event that clears complex or nodeMap
	 * does not affect this fetch.
	 */
	private void fetch() {
		final List<GUIAttRef> complexCopy = new ArrayList<GUIAttRef>(complex);
		final Map<AxxFormNode, GUIAttRef> nodeMapCopy = new HashMap<AxxFormNode, GUIAttRef>(nodeMap);
		nodeMap.clear();
		DesktopWindow.getDesktopWindow(this).getApplicationContext().addOp(new AppOperation() {
            public Object execute() {
            	try {
	        		Iterator<GUIAttRef> iter = complexCopy.iterator();
					while (iter.hasNext()) {
						GUIAttRef c = iter.next();
						// References already fetched are skipped.
						if (!c.isFetched()) {
							// The window is looked up when the operation runs; if the panel has
							// left it, fetch receives a null context.
							DesktopWindow app = DesktopWindow.getDesktopWindow(AbstractFormPanel.this);
							c.fetch(app != null ? app.getApplicationContext() : null);
						}
					}
					
					Iterator<AxxFormNode> iter1 = nodeMapCopy.keySet().iterator();
					while (iter1.hasNext()) {
						AxxFormNode node = iter1.next();
						GUIAttRef c = nodeMapCopy.get(node);
						String id = node.getId();
						String orgId = (String) node.getProperty("original_id");
						if (orgId != null)
							id = orgId.substring(orgId.indexOf('.')+1);
						Object value = c.get(id);
						node.setMOID(c.getMOID(id));
						node.setValue(value);
					}
					
					// Rules are registered only after every value is set, and are evaluated after
					// that on the event thread.
					Iterator<GUIAttRef> iter2 = complexCopy.iterator();
					while (iter2.hasNext()) {
						GUIAttRef c = iter2.next();
						Map rules = c.getBusinessRules();
						if (rules != null && rules.size() > 0)
							AbstractFormPanel.this.node.getModel().addBusinessRules(rules);
					}
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							AbstractFormPanel.this.node.getModel().evaluateRules();
						}
					});
            	} catch (Exception e1) {
            		Logger.getLogger().error("Unable to load attribute values", e1);
	            }
            	return null;
            }
        });
	}
	
	/**
	 * Walks the whole subtree; nodes without original_id keep their current id.
	 */
	private void restoreOriginalID(AxxFormNode node) {
		String orgId = (String) node.getProperty("original_id");
		if (orgId != null)
			node.setId(orgId);
		AxxFormNode[] nodes = node.getChildren();
		for (AxxFormNode child : nodes)
			restoreOriginalID(child);
	}
	
	/**
	 * The parameter is the set to process, and it hides the field of the same name.
	 */
	private void removeBusinessRules(TreeSet complex) {
		Iterator<GUIAttRef> iter = complex.iterator();
		while (iter.hasNext()) {
			GUIAttRef c = iter.next();
			Map rules = c.getBusinessRules(); 
			if (rules != null && rules.size() > 0)
				node.getModel().removeBusinessRules(rules);
		}
	}
	
	public void fetchData(final AxxFormNode node, Component container) {
		// Nodes not marked lazy are not fetched again.
		if (FormUtil.getBoolean(node.getProperty("lazy"))) {
			FormTimerManager.getInstance().lazyStart();
			final AxxFormContainer form = FormUtil.getFormContainer(container);
			// Without a form container, or inside an orphan tab, nothing is fetched and the node
			// stays lazy.
			if (null != form && !FormUtil.getOrphanTab(container)) {
		        final ApplicationContext appContext = form.getApplicationContext();
		    	final DesktopWindow app = DesktopWindow.getDesktopWindow(form);
	
		        //cursor/status
	        	form.setEnabled(false);
		    	if (app != null) {
		        	app.setStatusProgress(-2);
		        	app.setCursor(Cursor.WAIT_CURSOR);
		    	}
				
			    // The flag is cleared before the fetch is queued, so a second call does not queue
			    // it again.
			    node.setProperty("lazy", Boolean.FALSE.toString());
			    //the thread is ended in cleanUp()
			    if (thread == null) {
			    	thread = new OpThread("AbstractFormPanel.Fetch", 1);
			    	thread.start();
			    }
			    thread.addOp(new Operation() {
			        public Object execute() {
				        node.getModel().fetchValues(appContext, node);
		        		SwingUtilities.invokeLater(new Runnable() {
		        			public void run() {
		    		        	form.setEnabled(true);
		                    	// The cursor and progress are restored only when no part of the
		                    	// form is still disabled.
		                    	if (app != null && form.getDisabledCount() == 0) {
		        		        	app.setStatusProgress(100);
		        		        	app.setCursor(null);
		                    	}
		                		FormTimerManager.getInstance().lazyStop();
		        			}
		        		});
				        return null;
			        }
			    });
			}
		}
	}
	
	public void setAlignLabels(boolean enabled) {
		((FormGridBagLayout) getLayout()).setAlignLabels(enabled);
	}
	
	/**
	 * Does nothing if fetchData never started the thread.
	 */
	public void cleanUp() {
		if (thread != null)
			thread.endThread();
	}
	
}

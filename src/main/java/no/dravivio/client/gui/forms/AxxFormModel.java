/*
 * Holds a form as a tree of AxxFormNode objects and binds its nodes to managed objects identified
 * by MOIDs. load parses a form document, gives each node a MOID and a property constraint, applies
 * feature permissions and builds the business rules. fetch batches node attributes per MOID, reads
 * them through MgtUtil, stores the values in the nodes and then evaluates the rules on the Swing
 * event thread; a shared listener copies rule results back into matching nodes. commit groups
 * edited nodes by MOID, runs an optional validation callback, lets ordered and self-saving nodes
 * save first and writes the rest per MOID. Node property changes and model events are relayed to
 * AxxFormModelListener instances, and dynamic-data subscriptions are tracked per MOID until
 * cleanUp.
 */
package no.dravivio.client.gui.forms;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

import no.dravivio.bs.BSLookup;
import no.dravivio.bs.dyndata.DataSubscription;
import no.dravivio.bs.dyndata.DynamicDataListener;
import no.dravivio.bs.dyndata.DynamicDataService;
import no.dravivio.client.gui.AppOperation;
import no.dravivio.client.gui.AppThread;
import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.DefaultContextStore;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.addressing.MOIDPath;
import no.dravivio.client.gui.table.PropertyConstraint;
import no.dravivio.client.macro.AxxMacro;
import no.dravivio.client.util.Filter;
import no.dravivio.client.util.MOIDContext;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.ContextStore;
import no.dravivio.common.ICleanUp;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.expr.Expression;
import no.dravivio.common.feature.Feature;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.msg.ApplicationException;
import no.dravivio.common.msg.AxxRuntimeException;
import no.dravivio.common.msg.SystemException;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AttributesNullValueException;
import no.dravivio.mgt.InstanceNotFoundException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.rule.BusinessRuleDefinition;
import no.dravivio.mgt.rule.DefaultCompositeRule;
import no.dravivio.mgt.rule.event.AttributeValueChangeEvent;
import no.dravivio.mgt.rule.inf.IBusinessRule;
import no.dravivio.mgt.rule.inf.IContextProvider;
import no.dravivio.mgt.ui.UIAttributeInfoSet;

import org.apache.commons.collections.MultiHashMap;
import org.apache.commons.collections.MultiMap;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Passed as itself to rule.evaluate, so rules read form values through getContexts, getValue and
 * getMOID; getContext answers from contextStore, which holds the "selected" and "form" contexts
 * used when node moid properties are resolved.
 */
public class AxxFormModel implements IContextProvider, ICleanUp, no.dravivio.common.IContextProvider, Cloneable {
    
    /**
     * Replaced by createRoot, so callers should fetch it through getRoot rather than keep a
     * reference across removeAll or load.
     */
    private AxxFormNode root;
    protected EventListenerList listenerList = new EventListenerList();
    /**
     * Cache of property constraints per MOID, filled lazily by resolveContext and emptied by
     * removeAll.
     */
    private Map<MOID, Map<String, PropertyConstraint>> constraints = new HashMap<MOID, Map<String, PropertyConstraint>>();
    /**
     * Maps a MOID to its single IBusinessRule; the MOID.NULL key instead maps to an ArrayList of
     * global rules, which is why values are typed Object.
     */
    private Map<MOID, Object> rules = new Hashtable<MOID, Object>();
    /**
     * When it holds any criteria it becomes the commit callback, in preference to a callback class
     * named on the root.
     */
    private ExpressionValidationCallback exprValidation = new ExpressionValidationCallback();
    /**
     * Rule definitions keyed by bean class name, with global definitions under the null key; one
     * key may hold several definitions.
     */
    private MultiMap ruleDefs = new MultiHashMap();
    /**
     * Attribute filters from the last fetch, per MOID, each mapping an attribute id to the list of
     * nodes showing it; evaluateRule reads values through them.
     */
    private Map<MOID, Filter> moids = new HashMap<MOID, Filter>();
    /**
     * Receives every rule property change after ruleListener has copied attribute values into the
     * nodes.
     */
    private List<PropertyChangeListener> ruleListeners = new ArrayList<PropertyChangeListener>();
    private MOID moid;
    private Address address;
    /**
     * Set by cleanUp so its work runs once, and reset by load so a reloaded model can be cleaned
     * up again.
     */
    private boolean cleanedUp;
    protected ContextStore contextStore = new DefaultContextStore();
    protected MOIDContext moidContext = new MOIDContext();
    protected AxxFormModelContext formContext = new AxxFormModelContext(this);
    private AxxMacro script;

    /**
     * Looked up from the ServiceLocator on the first subscribe that has attributes to poll.
     */
    private DynamicDataService dynamicDataService;
    /**
     * This model's subscriptions; unsubscribe() removes only these.
     */
    private HashMap<MOID, Node> moidNodes = new HashMap<MOID, Node>();

    /**
     * Feature lookups keyed by feature key, null results included, so each key is queried from the
     * management service at most once per model.
     */
    private Map<String, Feature> featuresCache = new HashMap<String, Feature>();
    
    /**
     * Tags of components that are marked as not authorized, instead of not editable,
     * when the user lacks permission on the related feature.
     */
    private List<String> authorizedComponets = new ArrayList<String>();
    
    
    /**
     * Record of one dynamic-data subscription: the id returned by addSubscription, the subscribed
     * MOID and the context given to subscribe.
     */
    private class Node {
    	public String id;
    	public MOID moid;
    	public Object context;
    	
    	public Node(String id, MOID moid, Object context) {
    		this.id = id;
    		this.moid = moid;
    		this.context = context;
    	}
    }

    public AxxFormModel() {
    	// updateNodesStatus marks nodes with these tags as not authorized instead of not editable;
    	// tags are compared in lower case.
    	this.authorizedComponets.add("button");
    	this.authorizedComponets.add("choice");    	
        // Copies rule results into the form; the event source tells where to look, either a parent
        // node id as a String or a MOID.
        ruleListener = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                if (e instanceof AttributeValueChangeEvent) {
                    String name = e.getPropertyName();
                    Object value = e.getNewValue();
                    Object context = e.getSource();
                    AxxFormNode[] nodes = null;
                    if (context instanceof String) {
                    	nodes = getNodes((String) context, name);
                    } else {
                    	nodes = getNodes((MOID) context, name);
                    }
                    if (nodes != null) {
                        int num = nodes.length;
                        for (int i = 0; i < num; i++) {
                            AxxFormNode node = nodes[i];
                            // getNodes also matches on original_id, so this check keeps only nodes
                            // whose current, stripped id equals the attribute name.
                            if (name.equals(node.getId())) {
                                node.setValue(value);
                            }
                        }
                    }
                }
                // Every event, not only attribute value changes, is forwarded to the business-rule
                // listeners.
                Iterator<PropertyChangeListener> iter = ruleListeners.iterator();
                while (iter.hasNext()) {
                    iter.next().propertyChange(e);
                }
            }
        };
        // Attached to every node in the tree; relays node property changes to the model listeners.
        nodeChangeListener = new PropertyChangeListener() {
            @SuppressWarnings("boxing")
            public void propertyChange(PropertyChangeEvent e) {
            	
                // Old and new values are compared by reference, so an equal but distinct new value
                // is still relayed. An "edited" change to true is relayed even when both are the
                // same object, for example Boolean.TRUE replacing Boolean.TRUE after autoboxing.
                if (e.getOldValue() != e.getNewValue() ||
					("edited".equals(e.getPropertyName()) &&
					 e.getNewValue() != null &&
					 (Boolean) e.getNewValue())) {
                    EventListener[] listeners = listenerList.getListeners(AxxFormModelListener.class);
                    for (int i = 0; i < listeners.length; i++) {
                        ((AxxFormModelListener) listeners[i]).nodePropertyChanged(e);
                    }
                }                
            }
        };
        
        this.dynamicDataService = null;
        // The root is built before the contexts are registered; resolveContext later expands node
        // moid properties against "selected", which setMOID and load update through moidContext,
        // and "form".
        createRoot();
        contextStore.addContext("selected", moidContext);
        contextStore.addContext("form", formContext);
    }

    /**
     * Declared without initializers, so the values set in the constructor body are kept;
     * createRoot relies on nodeChangeListener being assigned before it runs.
     */
    private PropertyChangeListener ruleListener;
    private PropertyChangeListener nodeChangeListener;

    /**
     * Builds an empty model, then loads the form at the address; address is set before load
     * because resolveContext consults it for table MOIDs and ancestor constraints.
     */
    public AxxFormModel(Address address) throws Exception {
        this();
        this.address = address;
        load(address);
    }

    public AxxFormNode getRoot() {
        return root;
    }
    
    /**
     * Only the old root itself is detached here; the new root is named "form" and gets
     * nodeChangeListener.
     */
    private void createRoot() {
        if (root != null) {
            root.removePropertyChangeListener(nodeChangeListener);
        }
        this.root = new AxxFormNode("form", null);
        addPropertyChangeListener(root);
    }
    
    /**
     * Attaches the listener to the whole added subtree before model listeners hear of it, so
     * changes inside the new subtree are relayed from the start.
     */
    public void add(AxxFormNode parent, AxxFormNode node) {
        parent.add(node);
        addPropertyChangeListener(node);
        fireNodeAdded(node);
    }
    
    /**
     * Subscribe to dynamic data for the given attributes of a MOID.
     * @param listener
     * @param moid
     * @param context
     * @param pollingArray
     */
    public synchronized void subscribe(DynamicDataListener listener, MOID moid, Object context, String[] pollingArray) {
    	// No attributes to poll means no subscription and no service lookup.
    	if (pollingArray == null || pollingArray.length == 0) {
    		return;
    	}
    	
    	if (this.dynamicDataService == null) {
    		this.dynamicDataService = (DynamicDataService) ServiceLocator.getInstance().lookup("DynamicDataService", true);
    	}
    	
    	DataSubscription dataSubscription = new DataSubscription();
    	for (int i = 0; i < pollingArray.length; i++) {
    		// context must be a String; each attribute source is named by the context plus its
    		// index, so context "row" with two attributes yields "row0" and "row1".
    		dataSubscription.addAttributeSource(moid, pollingArray[i], ((String)context)+i);
    	}
    	
    	// The returned id is kept so the subscription can later be removed from the service.
    	String id = this.dynamicDataService.addSubscription(listener, dataSubscription);
    	Node node = new Node(id, moid, context);
		// Only one subscription per MOID is kept here; a second subscribe for the same MOID
		// replaces the entry and removes the earlier subscription.
		Node old = moidNodes.put(moid, node);
		if (old != null) {
			unsubscribe(old);
		}
    }
    
    
    /**
     * Removes every subscription of this model, then empties the map; entries are cleared after the
     * loop so the iterator is not invalidated.
     */
    public synchronized void unsubscribe() {
    	Iterator<Node> iter = moidNodes.values().iterator();
       	while (iter.hasNext()) {
       		unsubscribe(iter.next());
       	} 
       	moidNodes.clear();
    }
    
    public synchronized void unsubscribe(MOID moid) {
    	// Removes the service subscription before dropping the map entry; an unknown MOID does
    	// nothing.
    	Node node = moidNodes.get(moid);
    	if (node != null) {
    		unsubscribe(node);
    		moidNodes.remove(moid);
    	}
    }

    public synchronized void unsubscribe(Object context) {
    	// The argument is used directly as the map key, so an entry is removed only when the
    	// object equals a stored MOID key.
    	Node node = moidNodes.get(context);
    	if (node != null) {
    		unsubscribe(node);
    		moidNodes.remove(context);
    	}
    }
    
    /**
     * Without a looked-up service no subscription was added, so there is nothing to remove.
     */
    private synchronized void unsubscribe(Node node) {
    	if (node != null) {
			if (this.dynamicDataService != null) {
				this.dynamicDataService.removeSubscription(node.id);
			}
		}
    }
    
    /**
     * Pre-order recursion over the subtree; used for the root in createRoot and for nodes passed
     * to add.
     */
    private void addPropertyChangeListener(AxxFormNode node) {
        node.addPropertyChangeListener(nodeChangeListener);
        AxxFormNode[] children = node.getChildren();
        for (AxxFormNode child : children) {
            addPropertyChangeListener(child);
        }
    }

    /**
     * Mirror of addPropertyChangeListener, detaching the listener from every node in the subtree.
     */
    private void removePropertyChangeListener(AxxFormNode node) {
        node.removePropertyChangeListener(nodeChangeListener);
        AxxFormNode[] children = node.getChildren();
        for (AxxFormNode child : children) {
            removePropertyChangeListener(child);
        }
    }    
    
    /**
     * Listeners are detached from the whole subtree before it leaves the tree. A node without a
     * parent is treated as the root and replaced by a fresh empty root.
     */
    public void remove(AxxFormNode node) {
        AxxFormNode parent = node.getParent();
        removePropertyChangeListener(node);        
        if (parent != null) {
            parent.remove(node);
        } else {
            createRoot();
        }
        fireNodeDeleted(node);
    }

    /**
     * Resets the tree, the constraint cache, the fetched filters and the rules, then fires one
     * modelChanged; ruleDefs, featuresCache and subscriptions stay as they are.
     */
    public void removeAll() {
        removePropertyChangeListener(getRoot());
        constraints.clear();
        moids.clear();
        rules.clear();
        createRoot();
        fireModelChanged();
    }

    /**
     * @return true if any node in the form is edited.
     */
    public boolean isEdited () {
    	return findOneEditedNode();
    }
    
    /**
     * The one-element array acts as a counter the recursion can update; any non-zero count means
     * an edited node was found.
     */
    private boolean findOneEditedNode() {
        int [] found = new int[1];
        _findOneEditedNode(root, found);
        if (found[0] == 0) {
            return false;
        }
        return true;
    }
    
    private void _findOneEditedNode(AxxFormNode node, int [] found) {
        // Stops once a match is found, and does not descend into an edited node's children.
        if (found[0] != 0) {
            return;
        }
        if (node.isEdited() == true) {
            found[0]++;
        } else {
            for (int i=0; i<node.getChildrenCount(); i++) {
                _findOneEditedNode(node.getChild(i), found);
            }
        }
    }

    public MOID getMOID() {
        return moid;
    }

    /**
     * Both the selected context and the tree's MOIDs follow the new value; any failure, unchecked
     * ones included, is rethrown as an ApplicationException.
     */
    public void setMOID (MOID moid) {
        this.moid = moid;
        try {
            moidContext.setMOID(moid);
            resolveContext(moid, getRoot());
        } catch (Throwable t) {
            throw new ApplicationException("Unable to get constraints for MOID " + moid, t);
        }
    }

    /**
     * Resolves only the given subtree, with moid as the inherited context; the model's own MOID
     * and the selected context are unchanged.
     */
    public void setMOID(AxxFormNode node, MOID moid) {
        try {
            resolveContext(moid, node);
        } catch (Throwable t) {
            throw new ApplicationException("Unable to get constraints for MOID " + moid, t);
        }        
    }
    
    /**
     * Re-resolves the whole tree, starting from the MOID currently on the root.
     */
    public void resolveContext() throws Exception {
    	resolveContext(root.getMOID(), root);
    }

     /**
      * Gives the node its MOID and property constraint, then recurses so each child inherits the
      * MOID just set on its parent unless it names its own.
      */
     private void resolveContext(MOID ctxMoid, AxxFormNode node) throws Exception {
         String moidString = (String) node.getProperty("moid");
         String id = node.getId();
         
         // The moid property may refer to context values, which are expanded through contextStore
         // with its "selected" and "form" entries.
         moidString = CommandManager.resolveContext(moidString, contextStore);
         
         // A node with neither an id nor a moid simply takes the inherited MOID.
         if (id != null || moidString != null) {
             // A dotted id such as "port.speed" gives dot 4; the part before the dot selects a
             // related object and the part after names the attribute.
             int dot = id != null ? id.lastIndexOf('.') : -1;             
             if (moidString != null) {
            	
            	 ctxMoid = MOID.createMOID(moidString);
                 // An incomplete MOID is resolved with a single query; a complete one is used as
                 // given.
                 if (!ctxMoid.isComplete()) {
                     ctxMoid = BSLookup.queryOne(ctxMoid);
                 } 
             } else if (id != null && dot != -1) {
                 // If the related object cannot be found the error is dropped and the inherited
                 // MOID is kept.
                 try {                	 
                     ctxMoid= MgtUtil.getInstance().getMOID(ctxMoid, id);               	             	 
                 } catch (Throwable t) {}                
             }             
             
             if (ctxMoid != null) {
                 // Constraints are fetched once per MOID and then served from the cache.
                 Map<String, PropertyConstraint> c = constraints.get(ctxMoid);
                 if (c == null) {                	 
                     constraints.put(ctxMoid, c = MgtUtil.getInstance().getConstraints(ctxMoid));
                 }
                 // The full id is kept as original_id so getNodes can still find the node by it;
                 // "port.speed" becomes "speed".
                 if (dot != -1) {
                     node.setProperty("original_id", id);
                     if (id != null) {
                         id = id.substring(dot+1);
                     }
                     node.setId(id);
                 }
                 // When the address points at a table and that table is this MOID, the node is
                 // bound to the table's parent in the MOID path instead; the constraints above
                 // were still taken from the table MOID.
                 if (address != null) {
                     MOID testVal = address.getMOID();
                     if (MgtUtil.getInstance().isTable(testVal) && testVal.equals(ctxMoid)) {
                         ctxMoid = address.getMOIDPath().getParent();
                     }
                 }
                 // Fallback for attributes this MOID does not define: ancestors in the address
                 // path are tried and, on a hit, the node moves to that ancestor's MOID.
                 PropertyConstraint pc = c.get(id);
                 PropertyConstraint[] result = new PropertyConstraint[1];
                 if (pc == null) {
                     MOID parent = searchMOIDInParents(address != null ? address.getMOIDPath() : null, id, result);
                     if (parent != null) {
                         pc = result[0];
                         ctxMoid = parent;
                     }
                 }
                 // pc stays null when no MOID on the path defines the attribute.
                 node.setPropertyConstraint(pc);
             }
         }
         // Runs even when ctxMoid is null, in which case the children inherit null.
         node.setMOID(ctxMoid);
         int num = node.getChildrenCount();
         for (int i=0; i<num; i++) {
             resolveContext(node.getMOID(), node.getChild(i));
         }
     }

      /**
       * Walks the path from the entry before the last back to the first and returns the nearest
       * ancestor whose constraints define id, placing that constraint in result[0]; a path of
       * three entries checks index 1 and then 0.
       */
      private MOID searchMOIDInParents(MOIDPath moidPath, String id, PropertyConstraint [] result) {
         if (moidPath != null && moidPath.getParent() != null) {
             for (int i=moidPath.getSize()-2; i>=0; i--) {
                 // An ancestor whose constraints cannot be read is skipped and the search moves
                 // on.
                 try {
                     Map<String, PropertyConstraint> constr = MgtUtil.getInstance().getConstraints(moidPath.get(i));
                     if (constr != null) {
                         PropertyConstraint pc = constr.get(id);
                         if (pc != null) {
                             result[0] = pc;
                             return moidPath.get(i);
                         }
                     }
                 } catch (Exception e) {
                 }
             }
             return null;
         }
         return null;
     }
    
     /**
      * removeAll runs first, clearing the tree and caches before the document is parsed with this
      * model as target.
      */
     public void load(Address addr) throws Exception {
        String file = addr.getPath();
        AxxFormParser parser = new AxxFormParser();
        Map<String, String> params = addr.getParameters();

        removeAll();

        // A reloaded model may be cleaned up again.
        cleanedUp = false;

        parser.parseDocument(file, this);

        String paramMOID = params.get("moid");
        String rootMOID = (String) getRoot().getProperty("moid");
        MOIDPath mp = addr.getMOIDPath();

        // The path from the address wins; otherwise a non-empty "moidpath" parameter is used,
        // otherwise the path stays null.
        if (mp == null) {
            String mpStr = params.get("moidpath");
            if (mpStr != null && mpStr.length() > 0) {
                mp = new MOIDPath(mpStr);
            }
        }
        moidContext.setMOIDPath(mp);
        // A moid on the root element takes precedence over the "moid" address parameter; with
        // neither, setMOID is not called and node MOIDs are not resolved here.
        if (rootMOID != null) {
            setMOID(MOID.createMOID(rootMOID));
        } else if (paramMOID != null) {
            setMOID(MOID.createMOID(paramMOID));
        }
        // A featureid on the root becomes the default for every leaf that has none.
        String featureKey = (String) getRoot().getProperty("featureid");
        if(featureKey != null){
           setLeafNodesFeatureId(getRoot(), featureKey);
        }
        // Feature status is applied once MOIDs are known, and rules come last because they are
        // collected from the resolved node MOIDs.
        updateNodesStatus(getRoot());        
        loadBusinessRules();        
    }
     
     /**
      * Only leaves receive the key; inner nodes keep whatever they had.
      */
     private void setLeafNodesFeatureId (AxxFormNode node, String featureKey) {
        if (node.hasChildren()){
            for (AxxFormNode n : node.getChildren()){
                setLeafNodesFeatureId(n, featureKey);
            }
        } else {
            if (node.getProperty("featureid") == null) {
            	node.setProperty("featureid", featureKey);
            }
        }
     }

     
     /**
      * Only leaves are checked, and the feature is looked up against the model's MOID rather than
      * the node's.
      */
     private void updateNodesStatus (AxxFormNode node) {     	
    	if (node.hasChildren()){
            for (AxxFormNode n : node.getChildren()){
            	updateNodesStatus(n);
            }
        } else {        	
        	Feature feature = null;
        	String featureKey = (String) node.getProperty("featureid");
        	if (featureKey != null) {
        		if(this.featuresCache.containsKey(featureKey)) {
        			feature = this.featuresCache.get(featureKey);
        		} else {
        			feature = MgtUtil.getInstance().getMgtService().getFeature(moid, featureKey);
        			this.featuresCache.put(featureKey, feature);
        		}
        	}
        	// A missing or disabled feature leaves the node unchanged; only an enabled feature the
        	// user is not authorized for restricts it.
        	if (feature != null && feature.isEnabled()) {
            	if (!feature.isAuthorized( )) {
            		if( this.authorizedComponets.contains(node.getTag().toLowerCase())) {
            			node.setProperty("authorized", false);
            		} else {
            			node.setProperty("editable", false);
            		}
            	}
        	}
        }
     }
     
    /**
     * Retrieve all edited attributes in the form and group them by moid.

     * @return An array of <code>MoAttributeList</code>.
     *
     */
    public MoAttributeList[] getEditedAttributes () {
        AxxFormNode nodes [] = getEditedNodes();
        Map<MOID, MoAttributeList> allMoids = new HashMap<MOID, MoAttributeList>();
        MoAttributeList[] array = null;

        // Nodes without an id are skipped; grouping is by node MOID, so two edited nodes on one
        // object end in one list.
        for (int i=0; i<nodes.length; i++) {
            String id = nodes[i].getId();
            if (id != null) {
                MOID nodeMoid =  nodes[i].getMOID();
                Object value = nodes[i].getValue();
                MoAttributeList list = allMoids.get(nodeMoid);
                if (list == null) {
                    allMoids.put(nodeMoid, list = new MoAttributeList(nodeMoid));
                }
                Attribute a = new Attribute(id, value);
                list.add(a);
            }
        }

        if (allMoids.size()>0) {
            int i = 0;
            array = new MoAttributeList[allMoids.size()];
            Iterator<MoAttributeList> iter = allMoids.values().iterator();
            while (iter.hasNext()) {
                array[i++] = iter.next();
            }
        }
        // Returns an empty array rather than null, unlike getAttributes.
        if(array==null)
            return new MoAttributeList[0];
        return array;
    }

    /**
     * Commits one node found by id; returns false without saving when the node is not edited, and
     * reports any failure in an error dialog instead of throwing.
     */
    public boolean commit(ApplicationContext appContext, String id) {
        try {
            AxxFormNode node = getNode(id);
            if (node.isEdited() == false) {
                return false;
            }
            return commit(appContext, new AxxFormNode [] {node});
        } catch (SystemException t) {
            String msg = t.getLocalizedMessage();
            Logger.getLogger().error(msg, t);
            appContext.showErrorDialog(msg);
            return false;
        } catch (Throwable t) {
            String msg = TranslationManager.getInstance().getString("$FormViewer.UNABLE_TO_SET_ATTRIBUTE") + " " + id;
            Logger.getLogger().error(msg, t);
            appContext.showErrorDialog(msg);
            return false;
        }
    }
    
    /**
     * Pending editor input is committed into all nodes first so getEditedNodes sees it. The commit
     * event fires after a finished save or a refused validation, but not when the save throws.
     */
    public boolean commit(ApplicationContext appContext) throws Exception {
    	commitEdit();
        boolean result = commit(appContext, getEditedNodes());   
        fireModelCommitted(appContext);
        return result;
    }

    private void commitEdit () {
        AxxFormNode [] nodes = getAllNodes();
        for (int i=0; i<nodes.length; i++) {
            nodes[i].commitEdit();
        }
    }

    /**
     * Groups the nodes' attributes by MOID in first-seen order, validates them through an optional
     * callback, then writes what the nodes did not save themselves.
     */
    public boolean commit(ApplicationContext appContext, AxxFormNode nodes[]) throws Exception {
        Map<MOID, MoAttributeList> save_moid_map = new LinkedHashMap<MOID, MoAttributeList> ();
        for (int i=0; i<nodes.length; i++) {            

            String id = nodes[i].getId();
            if (id != null) {
                MOID next_moid =  nodes[i].getMOID();                
                Object value = nodes[i].getValue();
                MoAttributeList list = save_moid_map.get(next_moid);
                if (list == null) {
                    save_moid_map.put(next_moid, list = new MoAttributeList(next_moid));
                }                
                Attribute a = new Attribute(id, value);                
                list.add(a);

            }
        }        
        IFormCallback cb = null;
        MoAttributeList[] moList = null;
        // Without a callback, or when the callback approves, the save goes ahead.
        boolean doit = true;

        // Names an IFormCallback implementation created by reflection; if it cannot be created the
        // error is logged and the commit goes on without a callback.
        String callbackClassName = (String) getRoot().getProperty("callback");

        // Expression validation takes precedence; when both are present the class name is ignored
        // with a warning.
        if (exprValidation.isEmpty()==false) {
            cb = exprValidation;
            if (callbackClassName != null) {
                Logger.getLogger().warn("Expression validation elements specified, but IFormCallback class present in form");
            }
        } else if (callbackClassName != null) {
            try {
                cb = (IFormCallback) Class.forName(callbackClassName).newInstance();
            } catch (Exception e) {
                Logger.getLogger().error("Unable to instantiate IFormCallback interface", e);
            }
        }

        // If the callback throws, the error is only logged and doit keeps its last value, so
        // saving may go ahead with moList still null.
        if (cb != null) {
            try {
                // Validation sees all form attributes, not only edited ones; preSave then receives
                // the edited attributes grouped by MOID.
                doit = cb.validate(appContext, getAttributes());
                if (doit) {
                    moList = new MoAttributeList[save_moid_map.size()];
                    int i = 0;
                    Iterator<MOID> iter = save_moid_map.keySet().iterator();
                    while (iter.hasNext()) {
                        moList[i++] = save_moid_map.get(iter.next());
                    }
                    cb.preSave(appContext, moList);
                }
            } catch (Throwable t) {
                Logger.getLogger().error("Unable to run IFormCallback interface", t);
            }
        }
        if (doit) {
            try {
               boolean remove = false;

               // Nodes named in the root's order property are saved first and lose their edited
               // flag, so the loop below drops their attributes from the batch.
               commitOrderedItems();

                for (int i=0; i<nodes.length; i++) {
                    MOID nodeMoid = nodes[i].getMOID();
                    MoAttributeList list = save_moid_map.get(nodeMoid);
                    String id = nodes[i].getId();
                    // An attribute leaves the batch when its node is no longer edited or saved
                    // itself. Edited nodes a and b on MOID M, where only a saves itself, leave {b}
                    // to write to M.
                    remove = true;
                    if(nodes[i].isEdited()){
                        remove = nodes[i].commit(this);
                    }

                    // A MOID whose list becomes empty is removed so no empty write is sent.
                    if (remove && list != null) {
                        list.removeAttribute(id);
                        if (list.size() == 0) {
                            save_moid_map.remove(nodeMoid);
                        }
                    }
                } 

                // One setAttributes call per remaining MOID.
                Iterator<MOID> iter = save_moid_map.keySet().iterator();
                while (iter.hasNext()) {
                    MOID next_moid = iter.next();
                    AttributeList list = save_moid_map.get(next_moid);
                    MgtUtil.getInstance().setAttributes(next_moid, list);
                }
            } catch (Exception e) {
                throw e;
            } finally {
                try {
                    // Let the callback give some extra notification, even if the save
                    // operation fail.
                    if (cb != null) {
                        cb.postSave(appContext, moList);
                    }
                } catch (Exception ex) {
                    throw ex;
                }
            }

            // Edited flags are cleared and modelChanged fired only when every write succeeded; an
            // exception leaves the nodes edited.
            for (int i=0; i<nodes.length; i++) {
                nodes[i].setEdited(false);
            }
            fireModelChanged();
        }

        return doit;
    }


    /**
     * Reads values for the node and its subtree with one request per MOID, stores them in the
     * nodes and records the filters in moids; on success the rules are evaluated later on the
     * Swing event thread.
     */
    public void fetchValues(ApplicationContext appContext, AxxFormNode node) {
        try {
            // A "true" skipAttributeCheck on the root turns off the unknown-attribute logging
            // below.
            boolean skipIMCheck = "true".equals(root.getProperty("skipAttributeCheck"));
            Thread th = Thread.currentThread();
            AppOperation op = null;
            boolean error = false;
            Exception exception = null;

            // Only an AppThread carries an operation that can be cancelled; on other threads every
            // MOID is read.
            if (th instanceof AppThread) {
                op = ((AppThread) th).getCurrentOperation();
            }

            Map<MOID, Filter> nodeFilters = new HashMap<MOID, Filter>();
            fetchItemValue(nodeFilters, node);

            Iterator<MOID> iter = nodeFilters.keySet().iterator();
            while (iter.hasNext() && (op == null || op.isCancelled() == false)) {
                MOID m = iter.next();


                // The filter maps each attribute id to the nodes that show it, so one value can
                // fill several nodes.
                Filter attrs = nodeFilters.get(m);
                Map<String, Object> data = MgtUtil.getInstance().getAttributes(m, attrs);
                Iterator<String> aIter = attrs.keySet().iterator();
                while (aIter.hasNext()) {
                	String id = aIter.next();                	
                    ArrayList<AxxFormNode> nodes = (ArrayList<AxxFormNode>) attrs.get(id);
                    Object value = data.get(id);
                    int num = nodes.size();
                    for (int i=0; i<num; i++) {
                        node = nodes.get(i);
                        // A value that is an Exception is the per-attribute error from
                        // getAttributes; anything else, null included, is stored in each node.
                        if (value instanceof Exception == false) {
                            node.setValue(value);   
                            // N/A is reset only on nodes that already carry the property.
                            if (node.getProperty("N/A") != null) {
                                node.setProperty("N/A", Boolean.FALSE);
                            }
                             // A null value on an attribute node is logged when the id is absent
                             // from the class's UI attribute info, the node does not opt out with
                             // skipSingleAttributeCheck, and FormUtil does not report the node as
                             // targeted.
                             if(value==null){
                                if("attribute".equals(node.getTag()) && !skipIMCheck){
                                    boolean realAtt = false;
                                    UIAttributeInfoSet uiinfo = MgtUtil.getInstance().getUIAttInfo(node.getMOID(), false);
                                    if(uiinfo != null){
                                        realAtt = uiinfo.containsKey(id);
                                    }
                                    boolean skipSingleAttributeCheck = Boolean.TRUE.toString().equals(
                                            node.getProperty("skipSingleAttributeCheck"));
                                    if (!skipSingleAttributeCheck && !realAtt) {
                                        if (!FormUtil.isTargeted(this, node)) {
                                            String moidString = node.getMOID() != null ? node.getMOID().toString() : "Unknown";
                                            Logger.getLogger().error("Attribute not found : '" +
                                                    node.getId() + " for class " + moidString);
                                        }
                                    }
                                }
                            }
                        } else {
                            // A missing instance or null attribute marks the node N/A instead of
                            // failing; other exceptions are logged and the last one is raised
                            // after all values are processed.
                            if (value instanceof InstanceNotFoundException || value instanceof AttributesNullValueException) {
                                node.setProperty("N/A", Boolean.TRUE);
                            } else {
                                error = true;
                                exception = (Exception) value;
                                Logger.getLogger().error("Unable to get attribute " + node.getId(), exception);
                            }
                        }
                    }
                }
            }

            // Merges this fetch into moids even when the loop was cancelled; for a MOID already
            // present, putAll replaces the node list of each fetched id.
            iter = nodeFilters.keySet().iterator();
            while (iter.hasNext()) {
                MOID m = iter.next();
                Filter org = moids.get(m);
                if (org == null) {
                    moids.put(m, nodeFilters.get(m));
                } else {
                    moids.get(m).putAll(nodeFilters.get(m));
                }
            }

            // The ApplicationException raised here also passes through the handler below, which
            // wraps it once more.
            if (error) {
                String msg = TranslationManager.getInstance().getString("$FormViewer.LOAD_ERROR");
                if (exception instanceof AxxRuntimeException) {
                    msg += ": " + ((AxxRuntimeException) exception).getMessage(); 
                }
                throw new ApplicationException(msg, exception);
            } else {
            	// Rules run after the current event work, on the event dispatch thread, and only
            	// when no attribute failed.
            	SwingUtilities.invokeLater(new Runnable() {
                      public void run() {                    	  
                    	  evaluateRules();                    	   
                      }
                });
            }
        } catch (Throwable t) {
        	// Every failure prints its stack trace and is rethrown as an ApplicationException; an
        	// AxxRuntimeException supplies its own message in place of the generic one.
        	t.printStackTrace();
        	String msg = TranslationManager.getInstance().getString("$FormViewer.LOAD_ERROR");
        	if (t instanceof AxxRuntimeException)
        		msg = ((AxxRuntimeException) t).getMessage();
        	throw new ApplicationException(msg, t);
        }
    }
    /**
     * Load all business rules for objects in the form, using the MgtUtil class.
     */
    private void loadBusinessRules () throws Exception {
        // The TreeSet drops duplicate MOIDs and visits them in sorted order; nodes without a MOID
        // are ignored.
        AxxFormNode [] nodes = getAllNodes();
        Set<MOID> formMoids = new TreeSet<MOID>();

        // Rules from an earlier load are discarded.
        rules = new HashMap<MOID, Object>();

        for (AxxFormNode node : nodes) {
            MOID nodeMoid =  node.getMOID();
            if (nodeMoid != null) {
                formMoids.add(nodeMoid);
            }

        }
         Iterator<MOID> iter = formMoids.iterator();

        while (iter.hasNext()) {         	
            MOID m = iter.next();
            // The rule from the management layer and the form-defined rules for the MOID's class
            // both go through addBusinessRule.
            IBusinessRule rule = MgtUtil.getInstance().getBusinessRule(m);
            if (rule != null) {
                addBusinessRule(m, rule);
            }
            // Add any defined form rules
            addFormRules(m);
        }
        // Add any "global" form rules (moid = null)
        Collection<BusinessRuleDefinition> myGlobRules = (Collection<BusinessRuleDefinition>) ruleDefs.get(null);
        // Each global definition creates its own rule instance, appended to the MOID.NULL list.
        if (myGlobRules!=null) {
            for (BusinessRuleDefinition globDef : myGlobRules) {
                addBusinessRule(MOID.NULL, globDef.createBusinessRule());
            }
        }

    }

    /**
     * Creates one rule per form definition registered under the MOID's class name.
     */
    private void addFormRules( MOID ruleMoid ) {
        String beanClass = ruleMoid.getClassname( );
        Collection<BusinessRuleDefinition> classrules = (Collection<BusinessRuleDefinition>) ruleDefs.get(beanClass);
        if ( classrules!=null ) {
            Iterator<BusinessRuleDefinition> iter = classrules.iterator();
            while ( iter.hasNext() ) {
                BusinessRuleDefinition next = iter.next();
                IBusinessRule rule = next.createBusinessRule();
                addBusinessRule(ruleMoid, rule);
            }
        }
    }

    /**
     * moids is replaced before fetching so rule evaluation sees only this fetch's filters;
     * modelFetched fires only after fetchValues returns without error.
     */
    public void fetch (ApplicationContext appContext) throws Exception {
        try {
            moids = new HashMap<MOID, Filter>();
            fetchValues(appContext, getRoot());
            fireModelFetched(appContext);
        } catch (Throwable t) {
        	String msg = TranslationManager.getInstance().getString("$FormViewer.LOAD_ERROR");
        	if (t instanceof AxxRuntimeException)
        		msg = ((AxxRuntimeException) t).getMessage();
            throw new ApplicationException(msg, t);
        }
    }

    /**
     * Collects the attributes to fetch for the node and its children, grouped by MOID.
     * Nodes flagged as lazy, nodes whose feature is disabled, and nodes visited after
     * the current operation is cancelled are skipped together with their children.
     * @param batch
     * @param node
     */
    private void fetchItemValue(Map<MOID, Filter> batch, AxxFormNode node)  throws Exception {
        boolean doit = true;

        // Checked on every node, so a cancel during the walk stops the remaining subtrees.
        Thread thread = Thread.currentThread();
        if (thread instanceof AppThread) {
            if (((AppThread) thread).getCurrentOperation().isCancelled()) {
                doit = false;
            }
        }
        String featureid = (String) node.getProperty("featureid");
        if (doit && featureid!=null) {
            // The feature is checked against MgtUtil's getNe result for the node's MOID.
            doit = MgtUtil.getInstance().isFeatureEnabled(MgtUtil.getInstance().getNe(node.getMOID()), featureid);
        }
        String lazy = (String) node.getProperty("lazy");
        // A lazy value that FormUtil reads as true skips the node and its children.
        if(doit && lazy!=null){
            doit = !FormUtil.getBoolean(lazy);
        }
        if (doit) {
            MOID nodeMoid =  node.getMOID();             
            String id = node.getId();
            Filter attrs = batch.get(nodeMoid);
            // The node may fetch itself first; only when it does not, and it has both an id and a
            // MOID, is it added to the batch.
            boolean fetched = node.fetch(this);
            if (!fetched && id != null && nodeMoid != null) {              
                if (attrs == null) {
                    attrs = new Filter(0);
                    batch.put(nodeMoid, attrs);
                }
                // Two nodes with id "speed" on one MOID end in one filter entry holding both, so
                // the value is read once and set on both.
                ArrayList<AxxFormNode> nodes = (ArrayList<AxxFormNode>) attrs.get(id);
                if (nodes == null) {
                    nodes = new ArrayList<AxxFormNode>();
                }
                nodes.add(node);
                attrs.put(id, nodes);
            }
                       
            // Children are visited even when the node fetched itself.
            int num = node.getChildrenCount();            
            for (int i=0; i<num; i++) {            	
            	fetchItemValue(batch, node.getChild(i));
            }
        }
    }

    public Address getAddress () {
        return address;
    }

    /**
     * Pre-order, so an edited parent precedes its edited children; unlike isEdited, the search
     * continues below edited nodes.
     */
    public AxxFormNode [] getEditedNodes () {
        Vector<AxxFormNode> edited = new Vector<AxxFormNode>();
        getEditedNodes(getRoot(), edited);
        AxxFormNode [] a = new AxxFormNode[edited.size()];
        for (int i=0; i<a.length; i++) {
            a[i] = edited.get(i);
        }
        return a;
    }

    private void getEditedNodes(AxxFormNode parent, Vector<AxxFormNode> edited) {
        if (parent.isEdited()) {
            edited.add(parent);
        }
        int num = parent.getChildrenCount();
        for (int i=0; i<num; i++) {
            getEditedNodes(parent.getChild(i), edited);
        }
    }

    /**
     * Pre-order list of the root and all its descendants, rebuilt on each call.
     */
    public AxxFormNode [] getAllNodes () {
        ArrayList<AxxFormNode> nodes = new ArrayList<AxxFormNode>();
        getAllNodes(getRoot(), nodes);
        return nodes.toArray(new AxxFormNode[0]);
    }

    private void getAllNodes(AxxFormNode parent, ArrayList<AxxFormNode> nodes) {
        nodes.add(parent);
        int num = parent.getChildrenCount();

        for (int i=0; i<num; i++) {
            getAllNodes(parent.getChild(i), nodes);
        }
    }

    public void addModelListener (AxxFormModelListener l) {
        listenerList.add(AxxFormModelListener.class, l);
    }

    public void removeModelListener (AxxFormModelListener l) {
        listenerList.remove(AxxFormModelListener.class, l);
    }

    /**
     * The listener array is a snapshot, so a listener removed during dispatch still receives this
     * event.
     */
    protected void fireModelChanged() {
        EventListener[] listeners = listenerList.getListeners(AxxFormModelListener.class);
        AxxFormModelEvent e = new AxxFormModelEvent(this);
        for (int i = 0; i < listeners.length; i++) {
            ((AxxFormModelListener) listeners[i]).modelChanged(e);
        }
    }

    protected void fireNodeDeleted(AxxFormNode node) {
        EventListener[] listeners = listenerList.getListeners(AxxFormModelListener.class);
        AxxFormModelEvent e = new AxxFormModelEvent(this, node);
        for (int i = 0; i < listeners.length; i++) {
            ((AxxFormModelListener) listeners[i]).nodeDeleted(e);
        }
    }

    protected void fireNodeAdded(AxxFormNode node) {
        EventListener[] listeners = listenerList.getListeners(AxxFormModelListener.class);
        AxxFormModelEvent e = new AxxFormModelEvent(this, node);
        for (int i = 0; i < listeners.length; i++) {
            ((AxxFormModelListener) listeners[i]).nodeAdded(e);
        }
    }

    /**
     * Delivers a named notification to every model listener without building an event object.
     */
    public void fireNotification (String name) {
    	EventListener[] listeners = listenerList.getListeners(AxxFormModelListener.class);
        for (int i = 0; i < listeners.length; i++) {
            ((AxxFormModelListener) listeners[i]).notificationReceived(name);
        }
    }
    
    /**
     * Returns null if building the DOM fails; the failure is only logged.
     */
    public Element getDOM (Document document) {
        Element domRoot = null;
        try {
            domRoot = createElements(document, null, getRoot());
        } catch (Throwable t) {
            Logger.getLogger().error("Unable to create DOM model for form model", t);
        }
        return domRoot;
    }

    @SuppressWarnings("boxing")
	private Element createElements (Document document, Element element, AxxFormNode node) {
        // Each node becomes an element named by its tag, with its children appended in order.
        Element e = document.createElement(node.getTag());
        int num = node.getChildrenCount();
        Iterator<String> iter = node.getProperties().keySet().iterator();
        while (iter.hasNext()) {
            String name = iter.next();
            Object value = node.getProperty(name);
            // Null values and empty strings are left out; other values are written through string
            // conversion, so Boolean.TRUE becomes "true".
            if (value != null && (value instanceof String == false || "".equals(value) == false)) {
                e.setAttribute(name, value + "");
            }
        }

        if (element != null) {
            element.appendChild(e);
        }

        for (int i=0; i<num; i++) {
            createElements(document, e, node.getChild(i));
        }
        return e;
    }

    /**
     * Lists each distinct non-null MOID among the nodes, in HashMap iteration order.
     */
    public Object [] getContexts() {
        // The node array is built on first use and kept in allNodes, shared with getValue; later
        // tree changes do not refresh it.
        if (allNodes == null) {
            allNodes = getAllNodes();
        }
        Map<MOID, Object> map = new HashMap<MOID, Object>();
        List<MOID> ctxMoids =new ArrayList<MOID>();
        for (int i=0; i<allNodes.length; i++) {
            map.put(allNodes[i].getMOID(), null);
        }
        Iterator<MOID> iter = map.keySet().iterator();
        while (iter.hasNext()) {
            ctxMoids.add(iter.next());
        }
        // The null key comes from nodes without a MOID and is dropped.
        ctxMoids.remove(null);        
        return ctxMoids.toArray();
    }
    
    
    private AxxFormNode [] allNodes;
    /**
     * Returns the value of the first cached node with this id and MOID, or null when none matches.
     */
    public Object getValue(Object srcMoid, String id) {
        if (allNodes == null) {
            allNodes = getAllNodes();
        }
        for (int i=0; i<allNodes.length; i++) {
            if (id.equals(allNodes[i].getId()) && allNodes[i].getMOID().equals(srcMoid)) {
                return allNodes[i].getValue();
            }
        }
        return null;
    }

    /**
     * Context objects handed out by getContexts are MOIDs, so they are cast back directly.
     */
    public MOID getMOID(Object moidObj) {
        return (MOID) moidObj;
    }

    /**
     * Returns the live map, which fetch replaces on each run.
     */
    public Map<MOID, Filter> getMOIDs() {
        return moids;
    }

    public void addBusinessRuleListener(PropertyChangeListener l) {
        ruleListeners.add(l);
    }

    public void removeBusinessRuleListener(PropertyChangeListener l) {
        ruleListeners.remove(l);
    }

    /**
     * Checks ancestors only, not the node itself; id must not be null.
     */
    public boolean hasParentId(AxxFormNode node, String id) {
        AxxFormNode parent = node.getParent();
        while (parent != null) {
            if (id.equals(parent.getId())) {
                return true;
            }
            parent = parent.getParent();
        }
        return false;
    }

    /**
     * Matches the current id or the original_id kept for dotted ids, so "speed" and "port.speed"
     * both find a node resolved from "port.speed"; a null parentId places no restriction on
     * ancestors.
     */
    public AxxFormNode [] getNodes(String parentId, String id) {
        if (id == null) {
            throw new NullPointerException("The node id parameter cannot be null");
        }
        List<AxxFormNode> list = new ArrayList<AxxFormNode>();
        AxxFormNode [] nodes = getAllNodes();
        for (int i=0; i<nodes.length; i++) {
            if ((id.equals(nodes[i].getId()) ||
                 id.equals(nodes[i].getProperty("original_id"))) &&
                 (parentId == null || hasParentId(nodes[i], parentId))) {
                list.add(nodes[i]);
            }
        }
        return list.toArray(new AxxFormNode[list.size()]);
    }
    
    /**
     * A null matchMoid finds nodes without a MOID.
     */
    public AxxFormNode [] getNodes(MOID matchMoid) {        
        List<AxxFormNode> list = new ArrayList<AxxFormNode>();
        AxxFormNode [] nodes = getAllNodes();
        for (int i=0; i<nodes.length; i++) {            
            MOID nodeMoid = nodes[i].getMOID();
            if (matchMoid == nodeMoid || (matchMoid != null && matchMoid.equals(nodeMoid))) {
                list.add(nodes[i]);
            }
        }
        return list.toArray(new AxxFormNode[list.size()]);
    }
        
    /**
     * Only descendants of the root are tested; the root's own MOID does not count.
     */
    public boolean contains(MOID matchMoid) {
    	return contains(getRoot(), matchMoid);
	}
    
    private boolean contains(AxxFormNode parent, MOID matchMoid) {    
    	int num = parent.getChildrenCount();
	    for (int i=0; i<num; i++) {
	        AxxFormNode node = parent.getChild(i);
	        MOID nodeMoid = node.getMOID();
	        if (matchMoid == nodeMoid || (matchMoid != null && matchMoid.equals(nodeMoid))) {
	            return true;
	        }
	        if (contains(node, matchMoid)) {
		    	return true;
		    }
	    }
	    return false;
	}
    
    public AxxFormNode [] getNodes(String id) {
        return getNodes((String)null, id);
    }

    /**
     * Unlike getNodes(String, String), only the current id is compared, not original_id.
     */
    public AxxFormNode [] getNodes(MOID nodeMoid, String id) {
        if (nodeMoid == null) {
            throw new NullPointerException("The node MOID cannot be null");
        }
        if (id == null) {
            throw new NullPointerException("The node id cannot be null");
        }
        List<AxxFormNode> list = new ArrayList<AxxFormNode>();
        AxxFormNode [] nodes = getAllNodes();
        for (int i=0; i<nodes.length; i++) {
            if (id.equals(nodes[i].getId()) && nodeMoid.equals(nodes[i].getMOID())) {
                list.add(nodes[i]);
            }
        }
        return list.toArray(new AxxFormNode[list.size()]);
    }

    /**
     * Returns the first match in pre-order, or null.
     */
    public AxxFormNode getNode (String id) {
        AxxFormNode [] nodes = getNodes(id);
        if (nodes != null && nodes.length > 0) {
            return nodes[0];
        }
        return null;
    }
    
    /**
     * Picks the first node whose parent has visible set to true.
     */
    public AxxFormNode getActiveTableNode (String id) {
        AxxFormNode [] nodes = getNodes(id);
        for(AxxFormNode node : nodes){
            if(node != null && isParentGroupVisible(node)){                
                return node;
            }
        }
        return null;        
    }
    
    /**
     * A node without a parent, or whose parent lacks a true visible property, counts as not
     * visible; the property value must be a Boolean.
     */
    private boolean isParentGroupVisible(AxxFormNode node){
        AxxFormNode parent = node.getParent();
        if(parent != null) {
            Map<String,Object> prop = parent.getProperties();
            if (prop.containsKey("visible") && (Boolean)prop.get("visible"))
                return true;
            return false;
        }
        else
            return false;        
    }

    public AxxFormNode [] getNodes(AxxFormNode node) {
        if (node == null) {
            throw new NullPointerException("Parameter node cannot be null!");
        }
        ArrayList<AxxFormNode> list = new ArrayList<AxxFormNode>();
        getAllNodes(node, list);
        return list.toArray(new AxxFormNode[list.size()]);
    }
    
    /**
     * Global rules are stored as a list under MOID.NULL and evaluated one by one; every other key
     * holds a single rule.
     */
    public void evaluateRules ()  {
        try {
            Iterator<MOID> iter = rules.keySet().iterator();
            while (iter.hasNext()) {
                MOID nextMoid = iter.next();   
                // Identity comparison, so only the MOID.NULL constant itself selects the global
                // list.
                if (nextMoid == MOID.NULL) {
                    ArrayList<IBusinessRule> globalRules = (ArrayList<IBusinessRule>) rules.get(MOID.NULL);
                    int num;
                    if (globalRules != null) {
                        num = globalRules.size();
                        for (int i=0; i<num; i++) {
                            evaluateRule(MOID.NULL, globalRules.get(i));
                        }
                    }
                } else {
                    evaluateRule(nextMoid, (IBusinessRule) rules.get(nextMoid));
                }
            }
        } catch (Throwable t) {
            // errors during rule evaluation are ignored
        }
    }

    /**
     * A null MOID returns every node.
     */
    public AxxFormNode[] getAllNodes(MOID nodeMoid) {
        AxxFormNode [] nodes = getAllNodes();
        List<AxxFormNode> list = new ArrayList<AxxFormNode>();
        for (int i=0; i<nodes.length; i++) {
            if (nodeMoid == null || nodeMoid.equals(nodes[i].getMOID())) {
                list.add(nodes[i]);
            }
        }
        return list.toArray(new AxxFormNode[list.size()]);
    }

    /**
     * Builds the attribute list the rule sees and evaluates the rule only when its mandatory
     * attributes are present; rule output comes back through ruleListener.
     */
    private void evaluateRule(MOID srcmoid, IBusinessRule rule) {
    	try {
            boolean global = srcmoid.isNull();
            String destAtt = rule.getDestinationAttributeName();
            // Without a fetched filter the values come from the nodes of this MOID, or from all
            // nodes for a global rule.
            Filter attrs = moids.get(srcmoid);
            AttributeList list = new AttributeList();

            if (attrs == null) {
                attrs = new Filter(0);
                AxxFormNode [] nodes = getAllNodes(global ? null : srcmoid);
                for (int i=0; i<nodes.length; i++) {
                    String id = nodes[i].getId();
                    if (id != null) {
                        list.set(id, nodes[i].getValue());
                        // A global rule is evaluated against the MOID of the node holding its
                        // destination attribute; if several nodes have that id, the last one in
                        // pre-order wins.
                        if (global && id.equals(destAtt)) {
                            MOID switchTo = nodes[i].getMOID();
                            if (switchTo != null) {
                                srcmoid = switchTo;
                            }
                        } 
                    }
                }
            } else {
                 // With a fetched filter each node showing an attribute adds one entry, so an id
                 // shown by two nodes appears twice in the list.
                 Iterator iter = attrs.keySet().iterator();
                 while (iter.hasNext()) {
                     Object key = iter.next();
                     ArrayList<AxxFormNode> nodes = (ArrayList<AxxFormNode>) attrs.get(key);
                     for (int i=0; i<nodes.size(); i++) {
                         AxxFormNode node = nodes.get(i);
                         Attribute a = new Attribute((String) key, node.getValue());
                         list.add(a);
                     }
                 }
            }
            
            if (rule.isMandatoryAttributesAvailable(list)) {
                rule.evaluate(srcmoid, list, this, null);
            }else{
                Logger.getLogger().debug("Mandatory attributes not available for rule " + rule.getDestinationAttributeName());
            }
        } catch (Throwable t) {
            Logger.getLogger().error("Unable to evaluate business rule", t);
        }
    }

    /**
     * Cleanup also runs at finalization if it has not happened already.
     */
    protected void finalize() throws Throwable {
        cleanUp();
        super.finalize();
    }

    /**
     * Also removes this model's subscriptions.
     */
    public void cleanUp() {
        // Only the first call has any effect
        if (cleanedUp == false) {
            // Set before any work, so a nested or later call returns at once.
            cleanedUp= true;
            unsubscribe();
            // Nodes that implement ICleanUp get their own cleanUp call.
            AxxFormNode [] nodes= getAllNodes();
            for (int i=0; i<nodes.length; i++) {
                if (nodes[i] instanceof ICleanUp) {
                    ((ICleanUp) nodes[i]).cleanUp();
                }
            }
        }
    }

    /**
     * Implementation of IContextProvider
     */
    public String getContext(String id) {
        return contextStore.getContext(id);
    }

    /**
     * Return all form attributes grouped by MOID, one attribute list
     * per MOID.
     * @return the attribute lists, or null if the form has no attributes
     */
    protected MoAttributeList[] getAttributes() {
        // Unlike getEditedAttributes, all nodes count, but a node needs both an id and a MOID.
        AxxFormNode [] nodes = getAllNodes();
        Map<MOID, MoAttributeList> resultMap = new HashMap<MOID, MoAttributeList>();
        MoAttributeList[] array = null;        
        for (int i=0; i<nodes.length; i++) {
            String id = nodes[i].getId();
            MOID nextMoid = nodes[i].getMOID();
            if (nextMoid != null && id != null) {
                Object value = nodes[i].getValue();
                MoAttributeList list = resultMap.get(nextMoid);
                if (list == null) {
                    resultMap.put(nextMoid, list = new MoAttributeList(nextMoid));
                }              
                Attribute a = new Attribute(id, value);                
                list.add(a);
            }
        }       
        if (resultMap.size() > 0) {
            int i = 0;
            array = new MoAttributeList[resultMap.size()];
            Iterator<MoAttributeList> iter = resultMap.values().iterator();            
            while (iter.hasNext()) {            	
                array[i++] = iter.next();
            }
        }        
        // Null when no node qualifies.
        return array;
    }

    public AxxMacro getScript() {
        return script;
    }

    public void setScript(AxxMacro script) {
        this.script = script;
    }

    @SuppressWarnings( "unchecked" )
	public void addBusinessRules (Map<MOID, Object> rulesByMoid) {
        if (rulesByMoid != null && rulesByMoid.size() > 0) {
            Iterator<MOID> iter = rulesByMoid.keySet().iterator();
            while (iter.hasNext()) {                
                MOID nextMoid = iter.next();
                int num, i;
                if (nextMoid == MOID.NULL) {
                    ArrayList<IBusinessRule> globalRules = (ArrayList<IBusinessRule>) rulesByMoid.get(MOID.NULL);
                    num = globalRules.size();
                    for (i=0; i<num; i++) {
                        addBusinessRule(nextMoid, globalRules.get(i));
                    }
                } else {
                    addBusinessRule(nextMoid, (IBusinessRule) rulesByMoid.get(nextMoid));
                }
            }
        }
    }

    /**
     * Add a business rule definition. The definition can be of a
     * "global" type for all classes, or specific to classes (non-compound definitions).
     */
    public void addBusinessRuleDefinition( BusinessRuleDefinition brDef ) {
        // The bean name is the key, so a null name registers a global definition used for
        // MOID.NULL.
        ruleDefs.put(brDef.getMBean(), brDef);
    }

    /**
     * Get all rules for a specific bean class / object type.
     * @param beanClass
     * @return Collection of BusinessRuleDefinition objects
     */
    public Collection<BusinessRuleDefinition> getBusinessRuleDefinition( String beanClass ) {
        // Never returns null: a class without definitions gets an empty list.
        Collection<BusinessRuleDefinition> list = (Collection<BusinessRuleDefinition>) ruleDefs.get(beanClass);
        if ( list != null ) {
            return list;
        }
        return Collections.emptyList();
    }

    /**
     * Only the keys matter; each key drops its whole entry, so MOID.NULL removes all global rules
     * at once.
     */
    public void removeBusinessRules (Map<MOID, IBusinessRule> rulesByMoid) {
        if (rulesByMoid != null && rulesByMoid.size() > 0) {
            Iterator<MOID> iter = rulesByMoid.keySet().iterator();
            while (iter.hasNext()) {
                rules.remove(iter.next());
            }
        }
    }

    /**
     * Returns the live map.
     */
    public Map<MOID, Object> getBusinessRules () {
        return rules;
    }

    /**
     * Add a business rule valid for the specified MOID.
     */
    @SuppressWarnings( "unchecked" )
	private void addBusinessRule (MOID nodeMoid, IBusinessRule rule) {
        // Non-null MOIDs keep one rule each, so a later call for the same MOID replaces the stored
        // rule; MOID.NULL collects a list.
        if (rule != null) {
            String beanClassname = nodeMoid.getClassname( );
            Collection<BusinessRuleDefinition> defList = (Collection<BusinessRuleDefinition>) ruleDefs.get(beanClassname);
            DefaultCompositeRule compRule;

            // When the form defines rules for this class, the given rule and a fresh rule from
            // each definition are merged into one composite; a rule that is already a composite is
            // extended in place.
            if (defList != null) {
            	
            	if (rule instanceof DefaultCompositeRule == false) {
            		compRule = new DefaultCompositeRule();            	
	                compRule.addSimpleRule(rule);      
            	} else {
            		compRule = (DefaultCompositeRule)rule;
            	}
            		            	                        
                Iterator<BusinessRuleDefinition> iter = defList.iterator();
                while ( iter.hasNext() ) {
                    BusinessRuleDefinition ruleDef = iter.next();
                    IBusinessRule ruleToAdd = ruleDef.createBusinessRule();
                    compRule.addSimpleRule(ruleToAdd, true);
                }
                rule = compRule;
            }
            if (nodeMoid == MOID.NULL) {
            	ArrayList globalRules = (ArrayList) rules.get(MOID.NULL);
            	if (globalRules == null) {
            		rules.put(MOID.NULL, globalRules = new ArrayList());
            	}
            	globalRules.add(rule);
            } else {
            	rules.put(nodeMoid, rule);
            }
            // ruleListener is attached to the rule that is finally stored, composite or not.
            rule.addPropertyChangeListener(ruleListener);
        }
    }

    public void addValidationExpression(Expression when, Expression criteria, String warnMsg, String infoMsg, String errorMsg) {
        exprValidation.addValidationCriteria(when, criteria, warnMsg, infoMsg, errorMsg);
    }

    /**
     * The root's order property lists ids separated by commas; "a,b" saves every edited node with
     * id a before those with id b, and parts are not trimmed. Nodes that do not save themselves
     * are written with one setAttribute each. Returns whether any node was saved.
     */
    private boolean commitOrderedItems() throws Exception{

       String orderProperty = (String) getRoot().getProperty("order");

        String [] order = orderProperty != null ? orderProperty.split(",") : null;
        if(order!=null){
            boolean committed = false;
            for(int i=0; i<order.length; i++){
                AxxFormNode[] nodes = getNodes(order[i]);
                for(int j=0; j<nodes.length; j++){
                    AxxFormNode node = nodes[j];
                    MOID nodeMoid = node.getMOID();
                    if (node.isEdited()) {
                        boolean saved = node.commit(this);
                        if(!saved){
                            String id = node.getId();
                            Object value = node.getValue();
                            MgtUtil.getInstance().setAttribute(nodeMoid, id, value);

                        }
                        node.setEdited(false);
                        committed = true;
                    }
                }
           
            }
            return committed;
        }
        return false;

    }

    /**
     * To execute some code after all attributes has been fetched.
     */
    protected void fireModelFetched(ApplicationContext appContext) {
        // Carries the application context so listeners can act once all attributes are fetched.
        EventListener[] listeners = listenerList.getListeners(AxxFormModelListener.class);
        AxxFormModelEvent e = new AxxFormModelEvent(this);
        e.setApplicationContext(appContext);
        for (int i = 0; i < listeners.length; i++) {
            ((AxxFormModelListener) listeners[i]).modelFetched(e);
        }
    }

    /**
     * Fired by commit(ApplicationContext) with the same application context.
     */
    protected void fireModelCommitted(ApplicationContext appContext) {
        EventListener[] listeners = listenerList.getListeners(AxxFormModelListener.class);
        AxxFormModelEvent e = new AxxFormModelEvent(this);
        e.setApplicationContext(appContext);
        for (int i = 0; i < listeners.length; i++) {
            ((AxxFormModelListener) listeners[i]).modelCommited(e);
        }
    }

	/**
     * Creates a new model holding a clone of this model's root node.
     */
	public Object clone() throws CloneNotSupportedException {
		
		// Only the root is carried over: address, MOID, rules, constraints, caches and
		// subscriptions start empty, and nodeChangeListener is not attached to the cloned nodes.
		AxxFormModel model = new AxxFormModel();		
		AxxFormNode modelRoot = (AxxFormNode) this.getRoot().clone();
		model.root = modelRoot;
		return model;
	}
 
}

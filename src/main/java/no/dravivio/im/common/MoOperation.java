package no.dravivio.im.common;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import no.dravivio.common.ICallback;
import no.dravivio.common.msg.ApplicationException;
import no.dravivio.common.msg.CommunicationException;
import no.dravivio.im.IMLookup;
import no.dravivio.im.common.fabric.IEntityDomainManager;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementOperations;

public abstract class MoOperation implements Serializable, Comparable {

    private static final long serialVersionUID = -6017406818640248336L;

    public static final char SET = 's';
    public static final char DELETE = 'r';
    public static final char CREATE = 'c';
    public static final char ROLLBACK = 'R';
    public static final char NOTINIT = 'N';

    protected transient IEntityDomainManager entityManager;

    protected transient ManagementOperations managementOps;

    protected MOID target = null;

    protected AttributeList attributes = null;

    protected char operation = NOTINIT;

    /**
     * Defaults to true until changed through the setter.
     */
    private boolean failAtInstanceNotFound = true; // default
    
    protected int entityManagerType;

    /**
     * The callback list is transient, so it is not serialized and starts empty again after
     * deserialization.
     */
    private transient List<ICallback> resultCallbacks = new ArrayList<ICallback>();

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        resultCallbacks = new ArrayList<ICallback>();
    }

    private String semantics;

    private String executionDecoration;

    private MOID ne;

    /** Published operation result */
    public static final String A_SELF = "Self";

    public static final String A_OPERATION = "Operation";

    public static final String A_RESULT = "Result";

    public static final String A_COMPLETION_STATUS = "CompletionStatus";

    public boolean getFailAtInstanceNotFound() {
        return failAtInstanceNotFound;
    }

    public void setFailAtInstanceNotFound(boolean failAtInstanceNotFound) {
        this.failAtInstanceNotFound = failAtInstanceNotFound;
    }

    /**
     * Assert that <code>char</code> represent a valid operation (SET,DELETE or CREATE).
     * <P>
     * Throws an <code>IllegalArgumentException</code> if <code>op</code> is invalid.
     * 
     * @param op
     *            operation to check
     * @throws IllegalArgumentException
     *             if <code>op</code> is invalid
     */
    protected void checkValidOperation(char op) throws IllegalArgumentException {
        switch (op) {
        case SET:
        case DELETE:
        case CREATE:
            return;
        default:
            throw new IllegalArgumentException("Operation '" + op + "' is not a valid operation - must be one of "
                    + "'" + SET + "','" + DELETE + "' or '" + CREATE + "'");
        }
    }

    /**
     * Get the operation which will be executed.
     * <P>
     * Valid operations are <code>MoOperation.SET</code>, <code>MoOperation.DELETE</code> and
     * <code>MoOperation.CREATE</code>.
     * <P>
     * 
     * @return operation
     */
    public char getOperation() {
        return operation;
    }

    /**
     * Get the MO that will be affected by this modification.
     * 
     * @return affected instance
     */
    public MOID getMoid() {
        return target;
    }

    /** Set affected object. */
    public void setMoid(MOID moid) {
        target = moid;
    }

    /**
     * Get a list of attributes to set.
     * <P>
     * This method is only relevant if {@link #getOperation()} returns <code>MoOperation.SET</code>
     * 
     * @return a list of attributes to create/set.
     */
    public AttributeList getAttributeList() {
        return attributes;
    }

    /**
     * Asks if this MoOperation is initialized.
     * <p>
     * An object is initialized when its operation has a non NOTINIT value.
     * @return <code>true</code> if the operation isn't {@link #NOTINIT}
     */
    public boolean getInitialized() {
        return (NOTINIT != this.getOperation());
    }

    public String toString() {
        String rc = getClass().getName();
        if (!this.getInitialized()) {
            rc += " - not initialized";
        } else {
            rc += "{";
            switch (this.getOperation()) {
            case CREATE:
                rc += "CREATE";
                break;
            case DELETE:
                rc += "REMOVE";
                break;
            case SET:
                rc += "SET";
                break;
            default:
                rc += "INVALID_STATE(" + this.getOperation() + ")";
            }
            rc += ",target=" + (null != target ? target.toString() : "<not defined>");
            rc += ",attribs=";
            if (null != attributes) {
                String[] names = attributes.getNames();
                for (int i = 0; i < names.length; i++) {
                    rc += names[i];
                    if (i < names.length - 1) {
                        rc += ",";
                    }
                }
            } else {
                rc += "<null>";
            }
            rc += "}";
        }
        return rc;
    }

    public void setAttributeList(AttributeList atts) {
        attributes = atts;
    }

    public void setManagementOperations(ManagementOperations mops) {
        managementOps = mops;
        // Setting one executor clears the other, keeping at most one set as execute() requires.
        entityManager = null;
    }

    public void setEntityManager(IEntityDomainManager manager) {
        entityManager = manager;
        managementOps = null;
    }

    public void setEntityType(int type) {
    	entityManagerType = type;
    }

    /**
     * Publishes an operation result through any registered java Callback objects.
     * 
     * @param op
     *            operation
     * @param success
     *            completion status
     * @param result
     *            result object
     */
    protected void publishResult(char op, boolean success, Object result) {
        AttributeList data = new AttributeList();
        data.set(A_SELF, this);
        data.set(A_OPERATION, new Character(op));
        data.set(A_RESULT, result);
        data.set(A_COMPLETION_STATUS, new Boolean(success));
        // Callbacks receive a read-only view so one callback cannot change what the next sees.
        AttributeList _data = AttributeList.unmodifiableAttributeList(data);
        Iterator<ICallback> iter = resultCallbacks.iterator();
        while (iter.hasNext()) {
            ICallback cb = iter.next();
            cb.call(_data);
        }

    }

    /**
     * Adds a callback for operation result publication.
     * 
     * @param cb
     *            callback
     * @see #publishResult
     */
    public void addResultCallback(ICallback cb) {
        resultCallbacks.add(cb);
    }

    /** Semantics when applying the modification. */
    public void setOperationSemantics(String semantics) {
        this.semantics = semantics;
    }

    /** Semantics when applying the modification. */
    public String getOperationSemantics() {
        return (null == semantics) ? DEFAULT_SEMANTICS : semantics;
    }

    /** Default operation semantics = "Applying modification". */
    public static final String DEFAULT_SEMANTICS = "Applying modification";

    /** Set Network Element MOID. */
    public void setNE(MOID m) {
        ne = IMLookup.getNeMoid(m);
    }

    /** Get Network Element MOID. */
    public MOID getNE() {
        // An explicitly set NE wins; otherwise it is derived from the target, and MOID.NULL is
        // returned when both are absent.
        return (null != ne) ? ne : (null != target ? IMLookup.getNeMoid(target) : MOID.NULL);
    }

    public int compareTo(Object o) {
        // Non-MoOperation arguments yield Integer.MIN_VALUE rather than throwing.
        int rc = Integer.MIN_VALUE;
        if (o instanceof MoOperation) {
            MoOperation other = (MoOperation) o;
            if (null == target && null == other.target) {
                rc = 0;
            } else if (null != target && null != other.target) {
                rc = target.toString().compareTo(other.target.toString());
            } else if (null != target) {
                rc = -1;
            } else if (null != other.target) {
                rc = 1;
            }
            if (0 == rc) {
                if (other.operation == operation) {
                    if (null != attributes) {
                        rc = attributes.compareTo(other.attributes);
                    } else if (null != other.attributes) {
                        rc = 1;
                    } else {
                        // With no attributes on either side, order falls back to the hash code
                        // difference, which can overflow for large hash values.
                        rc = this.hashCode() - other.hashCode();
                    }
                } else {
                    rc = new Character(this.operation).compareTo(new Character(other.operation));
                    // compare operations
                }
            }
        }
        return rc;
    }

    public boolean equals(Object o) {
        // Equal hash codes are taken as equality before any field is compared; a null argument
        // throws here.
        boolean rc = this.hashCode() == o.hashCode();
        if (!rc && o instanceof MoOperation) {
            MoOperation other = (MoOperation) o;
            rc = 0 == this.compareTo(other);
        }
        return rc;
    }

    /**
     * Executes the operation, dispatching to {@link #executeManagementOps()} or
     * {@link #executeEntityDomainManager()} depending on whether <code>ManagementOperations</code> or
     * <code>EntityDomainManager</code> is set.
     * 
     * @throws ApplicationException
     *             if neither or both are set
     * @throws CommunicationException
     *             for failed execution attempts
     */
    public void execute() throws ApplicationException, CommunicationException {
        try {
            // Exactly one of managementOps or entityManager must be set; both or neither is an
            // ApplicationException.
            if (null != managementOps && null == entityManager) {
                executeManagementOps();
            } else if (null == managementOps && null != entityManager) {
                executeEntityDomainManager();
            } else if (null == managementOps && null == entityManager) {
                throw new ApplicationException(
                        "Neither an instance of ManagementOperaions or IEntityDomainManager was registered - cannot do anything!");
            } else {
                throw new ApplicationException(
                        "Both an instance of ManagementOperations and IEntityDomainManager is regsiteres - don't know what to do");
            }
        } catch (MBeanException me) {
            // MBeanException from either path is wrapped so callers see only
            // CommunicationException.
            throw new CommunicationException("Failed to execute MoModification due to MBeanException", me);
        }
    }

    /**
     * @see #execute
     */
    protected abstract void executeEntityDomainManager() throws MBeanException;

    /**
     * @see #execute
     */
    protected abstract void executeManagementOps() throws MBeanException;

    /** Get EntityManager. */
    public IEntityDomainManager getEntityDomainManager() {
        return entityManager;
    }

    /** Get execution decoration. */
    public String getExecutionDecoration() {
        return this.executionDecoration;
    }

    /** Set execution decoration. */
    public void setExecutionDecoration(String decoration) {
        this.executionDecoration = decoration;
    }

    /** 
     * Get EntityManager type.
     */
    public int getEntityType() {
        return this.entityManagerType;
    }

    /** Get the associated ManagementOperations instance. */
    public ManagementOperations getManagementOperations() {
        return 	this.managementOps;
    }

    /** Get iterator for attached callbacks. */
    public Iterator<ICallback> callbacks() {
        return resultCallbacks.iterator();
    }

    /** Get elaborated string. */
    public String toElaboratedString() {
        StringBuffer sb = new StringBuffer();
        // header
        sb.append(getClass().getName());
        sb.append(": ");
        // Entity manager mode is assumed whenever no ManagementOperations is set, even if no
        // entity manager is set either.
        if (null == this.getManagementOperations()) {
            sb.append("ent_mgr(");
            sb.append(this.getEntityType());
            sb.append(")");
        } else {
            sb.append("mgmt_ops");
        }
        sb.append(", ");
        switch (this.getOperation()) {
        case MoOperation.CREATE:
            sb.append("CREATE");
            break;
        case MoOperation.DELETE:
            sb.append("DELETE");
            break;
        case MoOperation.SET:
            sb.append("SET");
            break;
        default:
            sb.append(this.getOperation() + "??");
        }
        sb.append("(");
        sb.append(this.getOperationSemantics());
        sb.append(")");
        // target
        sb.append("\nTarget: ");
        sb.append(IMUtil.getInstance().getLabel(getMoid()));
        sb.append(" (");
        sb.append(getMoid());
        sb.append(")");
        // attributes
        sb.append("\nAttributes:\n");
        sb
                .append(null == this.getAttributeList() ? "<null>" : this.getAttributeList()
                        .toColumnString());

        return sb.toString();
    }

}

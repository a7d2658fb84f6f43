/*
 * Exposes a management-server facade that checks the caller's MBean permissions and then forwards
 * each request to the ManagementOperations that owns the target resource. The resource is chosen
 * by the RID inside the MOID and found through a ResourceLocator. Checks run only when SubjectUtil
 * reports a caller subject. Most forwarded calls then run under a freshly built "system" subject,
 * so the resource-side code does not see the caller's identity. MBean metadata, features and the
 * class hierarchy come from an MBeanContainer, and listener calls go to a NotificationHandler. All
 * three are looked up in init, which must run before any other method. Batches are
 * permission-checked as a whole, then split by resource and executed.
 */
package no.dravivio.mgt.impl;

import java.security.AccessControlContext;
import java.security.AccessControlException;
import java.security.Permission;
import java.security.Principal;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Properties;
import java.util.Set;

import javax.security.auth.Subject;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.as.BaseService;
import no.dravivio.common.as.DefaultBaseService;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.as.SubjectUtil;
import no.dravivio.common.feature.Feature;
import no.dravivio.common.feature.FeatureList;
import no.dravivio.common.msg.ApplicationException;
import no.dravivio.common.msg.AxxRuntimeException;
import no.dravivio.common.msg.PermissionException;
import no.dravivio.common.msg.SystemException;
import no.dravivio.common.security.RolePrincipal;
import no.dravivio.common.security.UserPrincipal;
import no.dravivio.common.user.DefaultUserContext;
import no.dravivio.common.user.UserContext;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.Batch;
import no.dravivio.mgt.BatchCreate;
import no.dravivio.mgt.BatchDelete;
import no.dravivio.mgt.BatchGet;
import no.dravivio.mgt.BatchInvoke;
import no.dravivio.mgt.BatchOp;
import no.dravivio.mgt.BatchSet;
import no.dravivio.mgt.IntrospectionException;
import no.dravivio.mgt.MBeanAttributeInfo;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MBeanNotificationInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementOperations;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.NotCompliantMBeanException;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.QueryExp;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.ReflectionException;
import no.dravivio.mgt.ResourceLocator;
import no.dravivio.mgt.notification.NotificationFilter;
import no.dravivio.mgt.notification.NotificationHandler;
import no.dravivio.mgt.notification.NotificationListener;
import no.dravivio.mgt.query.QueryPath;
import no.dravivio.mgt.query.QueryPathElement;
import no.dravivio.mgt.security.AxxAccessController;
import no.dravivio.mgt.security.MBeanPermission;

/**
 * Holds no per-request state. The only fields are the three collaborators set in init, plus the
 * static logger that also records operation failures.
 */
public class ManagementServerImpl extends DefaultBaseService implements ManagementServer,
	BaseService, InternalMBeanRepository {
    /**
     * Shared by every instance. Debug output is gated by isDebugEnabled so the string
     * concatenation is skipped when debugging is off.
     */
    private static Logger cat = Logger.getLogger("mgt.ManagementServer");

    /**
     * Maps a RID to the ManagementOperations that serves it. It is null until init runs, and getMO
     * then fails with a NullPointerException.
     */
    private ResourceLocator theResourceLocator = null;
    /**
     * Supplies MBeanInfo, features and the MBean repository. It is assigned directly in init,
     * without a setter.
     */
    private MBeanContainer beanContainer;
    /**
     * Receives all listener registration and notification-info calls unchanged.
     */
    private NotificationHandler notificationHandler;

    /**
     * Builds a new subject on every call, with user and role principals both named "system". The
     * current UserContext, when one exists, is added as a public credential so the system-side
     * action keeps the request's user context. The subject is created with the read-only flag
     * false, so its sets can still be changed later.
     */
    private static Subject getSystemSubject() {
        UserContext ctx = DefaultUserContext.getUserContext();
        Subject systemSubject = new Subject(false, new HashSet(), new HashSet(), new HashSet());
        Set<Principal> princ = systemSubject.getPrincipals();
        princ.add(new UserPrincipal("system"));
        princ.add(new RolePrincipal("system"));
        if (ctx != null) {
            systemSubject.getPublicCredentials().add(ctx);
        }
        return systemSubject;
    }


    /**
     * A denied read raises AccessControlException from the auditable check before the resource is
     * even looked up. The resource call then runs as the system subject, under a context built
     * from that subject.
     */
    public Object getAttribute(MOID moid, String attribute) throws OperationException, MBeanException {
        assertNotNull(moid, "getAttribute");
        if (SubjectUtil.hasSubject()) {
            Permission perm = new MBeanPermission(moid, attribute, "read");
            AxxAccessController.getAccessController().checkAuditablePermission(perm);
        }

        final ManagementOperations mo = getMO(moid);
        PrivilegedExceptionAction<Object> action = new PrivilegedExceptionAction<Object>() {
            public Object run() throws Exception {
                return mo.getAttribute(moid, attribute);
            }
        };
        Object retvalue = null;
        try {
            Subject subject = getSystemSubject();
            AccessControlContext ctx = SubjectUtil.createContext(subject);
	        retvalue = SubjectUtil.doActionAs(action, subject, ctx);
	        if( cat.isDebugEnabled() ){
		        cat.debug("GET - "+attribute+": \""+retvalue+"\" for MOID "+moid);
	        }
        } catch (OperationException e) {
            throw e;
        } catch (SystemException e) {
            throw e;
        } catch (MBeanException e) {
            throw e;
        } catch (AccessControlException ae) {
            cat.error("getAttributes", ae);
            throw ae;
        } catch (Throwable e) {
            cat.error("getAttributes", e);
            throw new OperationException("getAttribute failed", e);
        }

        // For table MBeans, the raw "Access" value is narrowed to what the caller may do with
        // rows. Create and delete rights are checked against a MOID of the row class on the same
        // resource.
        String atts = "no.dravivio.mgt.AxxMBTable";
        if( moid.getClassname().equals(atts) && attribute.equals("Access")){
            // This recursive call reads "RowClassname", not "Access", so it does not reach this
            // block again. It still goes through the caller's read check for that attribute.
            String rowClassName = (String) getAttribute(moid, "RowClassname");
            MOID rowMoid = new MOID(rowClassName, null, moid.getResourceId());
            MBeanPermission cperm = new MBeanPermission(rowMoid, "create");
            MBeanPermission dperm = new MBeanPermission(rowMoid, "delete");
            boolean create = AxxAccessController.getAccessController().isAllowed(cperm);
            boolean delete = AxxAccessController.getAccessController().isAllowed(dperm);

            // The value is parsed from its string form. A null value counts as 0, so no row rights
            // are granted.
            int access = retvalue != null ? Integer.parseInt(retvalue.toString()) : 0;

            // clear the row delete (2) and row create (1) bits the caller may not use
            if( !delete ) access &= ~2;
            // Example: a raw value of 3, with create allowed and delete denied, becomes 3 & ~2 =
            // 1.
            if( !create ) access &= ~1;

            retvalue = access;

        }
        
        return retvalue;
    }

    /**
     * Rejects a null MOID with IllegalArgumentException, and the message names the calling
     * operation.
     */
    private void assertNotNull(MOID moid, String string) {
	if(moid == null) {
            throw new IllegalArgumentException("ManagementServer."+string+" does not accept null MOID");
        }

    }

    /**
     * With an explicit attribute array, every name must pass the auditable read check, and the
     * first denial aborts the call. With a null array, the request is narrowed instead to the
     * attributes the caller may read.
     */
    public AttributeList getAttributes(MOID moid, String[] attributes) throws OperationException, MBeanException {
        // Builds a debug string of the requested names. It is not passed to the logger.
        if( cat.isDebugEnabled() && attributes != null){
            String attr = "";
            for (int i = 0; i < attributes.length; i++) {
                attr += ("\n - "+attributes[i]);
            }
        }
	assertNotNull(moid, "getAttributes");
        if (SubjectUtil.hasSubject()) {
            if(attributes != null){
                for (int i = 0; i < attributes.length; i++) {
                    String att = attributes[i];
                    Permission perm = new MBeanPermission(moid, att, "read");
                    AxxAccessController.getAccessController().checkAuditablePermission(perm);
                }
            } else {
                // check for access to all attributes
                MBeanInfo beanInfo = getMBeanInfo(moid);
                MBeanAttributeInfo[] attInfos = beanInfo.getAttributes();
                Collection<String> legalAtts = new ArrayList<String>();
                for (int i = 0; i < attInfos.length; i++) {
                    MBeanAttributeInfo info = attInfos[i];
                    String attName = info.getName();
                    final Permission perm = new MBeanPermission(moid, attName, "read");
                    try{
                        AxxAccessController.getAccessController().checkPermission(perm);
                        legalAtts.add(attName);
                    } catch (AccessControlException ace){
                    }
                }
                // When no caller subject is present, this branch is skipped and a null array is
                // passed on to the resource unchanged.
                attributes=legalAtts.toArray(new String[legalAtts.size()]);
            }
        }
        // A final copy is kept so the anonymous action can capture the possibly replaced array.
        final String[] attsToGet = attributes;

        final ManagementOperations mo = getMO(moid);
        PrivilegedExceptionAction<Object> action = new PrivilegedExceptionAction<Object>() {
            public Object run() throws Exception {
                return mo.getAttributes(moid, attsToGet);
            }
        };
        AttributeList retvalue = null;
        try {
            // Unlike getAttribute, this call passes no explicit access-control context to
            // doActionAs.
            retvalue = (AttributeList) SubjectUtil.doActionAs(action, getSystemSubject());
	        if( cat.isDebugEnabled() ){
		        cat.debug("GET - \""+retvalue+"\"\nfor "+moid);
	        }
	        return retvalue;
        } catch (OperationException e) {
            throw e;
        } catch (MBeanException e) {
            throw e;
        } catch (SystemException e) {
            throw e;
        } catch (AccessControlException ae) {
            cat.error("getAttributes", ae);
            throw ae;
        } catch (Throwable e) {
            cat.error("getAttributes", e);
            // The cause is attached with initCause rather than through a constructor argument.
            OperationException ex = new OperationException("getAttributes failed");
            ex.initCause(e);
            throw ex;
        }
    }

    /**
     * Equivalent to getMBeanInfo(moid, true), so a caller with a subject sees only the attributes
     * they may read.
     */
    public MBeanInfo getMBeanInfo(MOID moid) {
	return getMBeanInfo(moid, true);
    }

    /**
     * Returns the container's info as is when accessControl is false, when no subject is present,
     * or when the info is null. Otherwise it removes attributes the caller may not read, and
     * clears access bits 2 and 4 on readable attributes the caller may not write.
     */
    public MBeanInfo getMBeanInfo(MOID moid, boolean accessControl) {
	assertNotNull(moid, "getMBeanInfo");
	MBeanInfo info = beanContainer.getMBeanInfo(moid);
        if( info != null && accessControl && SubjectUtil.hasSubject() ){
	    boolean changed = false;
           //check for all attributes
           List<MBeanAttributeInfo> tmp = new ArrayList<MBeanAttributeInfo>();
           // The filtering works on a copy of the array, so removals and replacements do not touch
           // the info until setAttributes runs at the end.
           tmp.addAll(Arrays.asList(info.getAttributes()));
           ListIterator<MBeanAttributeInfo> iter = tmp.listIterator();
           while( iter.hasNext() ){
               MBeanAttributeInfo att = iter.next();
               String attname = att.getName();
               MBeanPermission rperm = new MBeanPermission(moid, attname, "read");
               MBeanPermission wperm = new MBeanPermission(moid, attname, "write");

               boolean read = AxxAccessController.getAccessController().isAllowed(rperm);
               boolean write = AxxAccessController.getAccessController().isAllowed(wperm);
               int access = att.getAccess();
               // For a removed attribute, access still equals att.getAccess(), so the change check
               // below does nothing for it.
               if( !read ) {
                   iter.remove();
		   changed = true;
               } else {
                   if( !write ){
                       // Example: an attribute with access 7 that is readable but not writable
                       // ends with 7 & ~2 & ~4 = 1.
                       access &= ~2;
                       access &= ~4;
                   }
               }
               if (access != att.getAccess()) {
                   // An attribute info that is not mutable is cloned before setAccess, so only
                   // instances marked mutable are changed in place.
                   if(!att.isMutable()){
                       att = (MBeanAttributeInfo) att.clone();
                   }
                   att.setAccess(access);
                   iter.set(att);
		   changed = true;
               }
           }
	    // The info is cloned or updated only when something was removed or narrowed. An unchanged
	    // result is the same object the container returned.
	    if(changed){
		if(!info.isMutable()){
		    info = (MBeanInfo) info.clone();
		}
		   info.setAttributes(tmp.toArray(new MBeanAttributeInfo[tmp.size()]));
	    }
        }
        return info;

    }
    /**
     * The single attribute is wrapped in a list so that the write permission has the same shape as
     * setAttributes. The audit record is written only after the resource call succeeds.
     */
    public void setAttribute(MOID moid, Attribute attribute) throws OperationException, MBeanException {
            if( cat.isDebugEnabled() ){
                cat.debug("SET - "+attribute+" for MOID "+moid);
            }
	    assertNotNull(moid, "setAttribute");
        AttributeList list = new AttributeList();
        list.add(attribute);
        final Permission perm = new MBeanPermission(moid, list, "write");
        if( SubjectUtil.hasSubject() ){
            AxxAccessController.getAccessController().checkAuditablePermission(perm);
        }

        final ManagementOperations mo = getMO(moid);
        PrivilegedExceptionAction action = new PrivilegedExceptionAction() {
            public Object run() throws Exception {
                mo.setAttribute(moid, attribute);
                return null;
            }
        };
        try {
            SubjectUtil.doActionAs(action, getSystemSubject());
            AxxAccessController.getAccessController().audit(perm);
        } catch (SystemException e) {
            throw e;
        } catch (MBeanException e) {
            throw e;
        } catch (AccessControlException ae) {
            cat.error("setAttribute", ae);
            throw ae;
        } catch (Throwable e) {
            cat.error("setAttribute", e);
            // Any other failure is logged and wrapped in an OperationException, so callers see
            // only the declared exception types or an AccessControlException.
            throw new OperationException("setAttribute failed", e);
        }
    }

    /**
     * The debug string is built before the null-MOID check, from every element of the attribute
     * list. One write permission covers the whole list, and it is audited only after a successful
     * update.
     */
    public void setAttributes(MOID moid, AttributeList attributes) throws OperationException, MBeanException {
        String attr = "";
        for (int i = 0; i < attributes.size(); i++) {
            attr += ("\n - "+attributes.get(i));
        }
        if( cat.isDebugEnabled() ){
            cat.debug("SET - "+attr+"\nfor "+moid);
        }
	    assertNotNull(moid, "setAttributes");

        final Permission perm = new MBeanPermission(moid, attributes, "write");
	    if(SubjectUtil.hasSubject()) {
            AxxAccessController.getAccessController().checkAuditablePermission(perm);
        }

        final ManagementOperations mo = getMO(moid);
        PrivilegedExceptionAction action = new PrivilegedExceptionAction() {
            public Object run() throws Exception {
                mo.setAttributes(moid, attributes);
                return null;
            }
        };
        try {
            SubjectUtil.doActionAs(action, getSystemSubject());
            AxxAccessController.getAccessController().audit(perm);
        } catch (SystemException e) {
            throw e;
        } catch (MBeanException e) {
            throw e;
        } catch (AccessControlException ae) {
            cat.error("setAttributes", ae);
            throw ae;
        } catch (Throwable e) {
            cat.error("setAttributes", e);
            throw new OperationException("setAttributes failed", e);
        }
    }

    /**
     * Passed straight to the container's repository without any permission check, so its
     * reflection and compliance exceptions reach the caller.
     */
    public MBeanInfo registerMBean(String className) throws ReflectionException, NotCompliantMBeanException, IntrospectionException {
        return beanContainer.getMBeanRepository().registerMBean(className);
    }

    /**
     * Any failure is logged and turned into a null return, so callers must treat null as a failed
     * registration.
     */
    public MBeanInfo registerMBean(MBeanInfo beanInfo) {
        try {
            return beanContainer.getMBeanRepository().registerMBean(beanInfo);
        } catch (Exception ex) {
            cat.error("Failed to register bean", ex);

        }
        return null;
    }

    /**
     * Delegates to the repository with no permission check.
     */
    public void unRegisterMBean(String className) {
        beanContainer.getMBeanRepository().unRegisterMBean(className);
    }

    /**
     * The create permission is built from the constructor parameters. Any failure other than
     * OperationException or MBeanException is wrapped in an MBeanException, without logging.
     */
    public MOID create(MOID moid, Object[] params, String[] sigs) throws OperationException, MBeanException {
        if( cat.isDebugEnabled() ){
            cat.debug("CREATE MBean "+moid);
        }
	    assertNotNull(moid, "create");

        if (SubjectUtil.hasSubject()) {
            final Permission perm = new MBeanPermission(moid, params, "create");
            AxxAccessController.getAccessController().checkAuditablePermission(perm);
        }
        final ManagementOperations mo = getMO(moid);
        PrivilegedExceptionAction<MOID> action = new PrivilegedExceptionAction<MOID>() {
            public MOID run() throws Exception {
                return mo.create(moid, params, sigs);
            }
        };
        try {
	        MOID retvalue = (MOID) SubjectUtil.doActionAs(action, getSystemSubject());
	        return retvalue;
        } catch (OperationException e) {
            throw e;
        } catch (MBeanException e) {
            throw e;
        } catch (Throwable e) {
	        throw new MBeanException(e);
        }
    }

    /**
     * Checks delete permission on the MOID itself. Because only OperationException is declared, a
     * checked MBeanException from the resource ends up wrapped as an OperationException in the
     * Throwable branch.
     */
    public void delete(MOID moid) throws OperationException {
        if( cat.isDebugEnabled() ){
            cat.debug("DELETE MBean "+moid);
        }
	    assertNotNull(moid, "delete");

        if (SubjectUtil.hasSubject()) {
            final Permission perm = new MBeanPermission(moid, "delete");
	        AxxAccessController.getAccessController().checkAuditablePermission(perm);
        }

        final ManagementOperations mo = getMO(moid);
        PrivilegedExceptionAction action = new PrivilegedExceptionAction() {
            public Object run() throws Exception {
                mo.delete(moid);
                return null;
            }
        };
        try {
            SubjectUtil.doActionAs(action, getSystemSubject());
        } catch (SystemException e) {
            throw e;
        } catch (AccessControlException ae) {
            cat.error("delete", ae);
            throw ae;
        } catch (Throwable e) {
            cat.error("delete", e);
            throw new OperationException("delete failed", e);
        }
    }

    /**
     * For table MBeans, row methods are checked against the row class instead of the table.
     * addRow* needs create and deleteRow* needs delete on a MOID of the row class, named "NA", on
     * the same resource. editRows is handed off to a per-row write check. Any other method is
     * checked under its own name. The resource call here runs directly, not as the system subject.
     */
    public Object invoke(MOID moid, String method, Object[] args, String[] sigs) throws OperationException, MBeanException {
	    assertNotNull(moid, "invoke");
        MOID checkedMOID = moid;
        String checkMethod = null;

        if( moid.getClassname() != null && moid.getClassname().equals("no.dravivio.mgt.AxxMBTable")) {

            if( method.startsWith("addRow"))
                checkMethod = "create";
            else if( method.startsWith("deleteRow"))
                checkMethod = "delete";
            else if( method.equals("editRows"))
                return invokeEditRows(moid, method, args, sigs);
            if (checkMethod != null) {
                // Reads the row class through getAttribute, so the caller also needs read access
                // to "RowClassname".
                String rowClassName = (String) getAttribute(moid, "RowClassname");
                checkedMOID = new MOID(rowClassName, "NA", moid.getResourceId());
            }
        }
        if (checkMethod == null) checkMethod = method;
        MBeanPermission perm = new MBeanPermission(checkedMOID, checkMethod, args, "invoke");
        // The permission is given the checked name. For row operations this is "create" or
        // "delete", not the real method name.
        perm.setMethod(checkMethod);

        if(SubjectUtil.hasSubject()) {
            AxxAccessController.getAccessController().checkAuditablePermission(perm);
        }


        ManagementOperations mo = getMO(moid);
        // Exceptions from the resource propagate unwrapped, and in that case no audit record is
        // written.
        Object retvalue = mo.invoke(moid, method, args, sigs);

        AxxAccessController.getAccessController().audit(perm);

        return retvalue;
    }

    /**
     * Expects args[0] to be a MoAttributeList array, with one entry per row to edit. Each row
     * needs write permission on its own MOID for its own attributes, and all of them are checked
     * before the table's invoke runs. As in invoke, the call does not switch to the system
     * subject.
     */
    private Object invokeEditRows(MOID moid, String method, Object[] args, String[] sigs) throws OperationException, MBeanException {
	MoAttributeList[] lists = (MoAttributeList[]) args[0];
        Permission[] perms = new MBeanPermission[lists.length];
        for (int i = 0; i < lists.length; i++) {
            perms[i] = new MBeanPermission(lists[i].getMOID(), lists[i].getAttributeList(), "write");
        }
        if(SubjectUtil.hasSubject()) {
            AxxAccessController.getAccessController().checkAuditablePermission(perms);
        }

        ManagementOperations mo = getMO(moid);
        Object retvalue = mo.invoke(moid, method, args, sigs);
        AxxAccessController.getAccessController().audit(perms);
        return retvalue;
    }

    /**
     * The resource is chosen from the MOID of the first path element only, so an empty path fails
     * before any query runs. Failures other than OperationException and SystemException are
     * logged, and the method then returns null.
     */
    public MOIDList queryMBeans(final QueryPath qp) {
        QueryPathElement elt = qp.getQueryPathElements()[0];
        MOID fromMoid = elt.getElementMOID();
        final ManagementOperations mo = getMO(fromMoid);
        PrivilegedExceptionAction<MOIDList> action = new PrivilegedExceptionAction<MOIDList>() {
            public MOIDList run() throws Exception {
                return mo.queryMBeans(qp);
            }
        };
        MOIDList retvalue = null;
        try {
            retvalue = (MOIDList) SubjectUtil.doActionAs(action, getSystemSubject());
        } catch (OperationException e) {
            throw e;
        } catch (SystemException se) {
            throw se;
        } catch (Throwable e) {
            cat.error("queryMBeans", e);
        }
        // The MOIDs in the result are checked against the caller after the query, and entries the
        // caller may not read are removed from the returned list.
        if(SubjectUtil.hasSubject() && retvalue != null){
            filterAccess(retvalue);
        }
        return retvalue;
    }

    /**
     * Same flow as the QueryPath variant: query as the system subject, then remove the MOIDs the
     * caller may not read. A logged failure returns null.
     */
    public MOIDList queryMBeans(final MOID moid) {
	    assertNotNull(moid, "queryMBeans");
        final ManagementOperations mo = getMO(moid);
        PrivilegedExceptionAction<MOIDList> action = new PrivilegedExceptionAction<MOIDList>() {
            public MOIDList run() throws Exception {
                return mo.queryMBeans(moid);
            }
        };
        MOIDList retvalue = null;
        try {
            retvalue = (MOIDList) SubjectUtil.doActionAs(action, getSystemSubject());
        } catch (OperationException e) {
            throw e;
	    } catch (SystemException se) {
		    throw se;
		} catch (Throwable e) {
            cat.error("queryMBeans:" + moid, e);
        }
        if(SubjectUtil.hasSubject() && retvalue != null){
            filterAccess(retvalue);
        }
        return retvalue;
    }

    /**
     * Runs the query directly with the caller's identity and applies no permission filtering.
     */
    @Deprecated
    public AxxIterator queryMBeans(MOID moid, QueryExp exp) {
        ManagementOperations mo = getMO(moid);
        return mo.queryMBeans(moid, exp);
    }

    /**
     * Removes, in place, each MOID the caller lacks read permission for. The removal relies on the
     * list's iterator supporting remove.
     */
    private void filterAccess(MOIDList list){
        Iterator<MOID> iter = list.iterator();
        while(iter.hasNext()){
            MOID moid = iter.next();
            Permission p = new MBeanPermission(moid, "read");
            if (!AxxAccessController.getAccessController().isAllowed(p)) {
                iter.remove();
                if(cat.isDebugEnabled()){
                    // The exception is created only to record the current call stack in the debug
                    // log next to the filtered MOID. It is caught straight away.
                    try{
                        throw new Exception();
                    } catch (Exception e){
                        cat.debug("Filtered out "+moid, e);
                    }
                }
            }
        }
    }

    /**
     * Listener management is passed directly to the handler set in init, with no permission check.
     */
    public void addNotificationListener(NotificationListener listener, NotificationFilter filter, Object handback) throws IllegalArgumentException {
	notificationHandler.addNotificationListener(listener, filter, handback);
    }

    public void removeNotificationListener(NotificationListener listener) {
	notificationHandler.removeNotificationListener(listener);
    }

    public MBeanNotificationInfo[] getNotificationInfo() {
	return notificationHandler.getNotificationInfo();
    }


    // -------------------------------------------------------
    // methods from BaseService

    public void init(Properties properties) {
	// Each collaborator's service name can be overridden in the properties, and it defaults to its
	// interface's simple name. The lookups pass true as their second argument. Later calls depend
	// on all three fields being set here.
	super.init(properties);
	String handlerName = properties.getProperty("NotificationHandler", "NotificationHandler");
	ServiceLocator locator = ServiceLocator.getInstance();
	NotificationHandler handler = (NotificationHandler) locator.lookup(handlerName, true);
	setNotificationHandler(handler);
	String resLocatorName = properties.getProperty("ResourceLocator", "ResourceLocator");
	ResourceLocator resLocator = (ResourceLocator) locator.lookup(resLocatorName, true);
	setResourceLocator(resLocator);
	String containerName = properties.getProperty("MBeanContainer", "MBeanContainer");
	beanContainer = (MBeanContainer) locator.lookup(containerName, true);
    }



    /**
     * The four feature methods pass through to the container without any permission check.
     */
    public FeatureList getFeatures(MOID moid, boolean onlyEnabled) {
        return beanContainer.getFeatures(moid, onlyEnabled);
    }

    public Feature getFeature(MOID moid, String featureKey) {
        return beanContainer.getFeature(moid, featureKey);
    }

    public void setFeatureEnabled(MOID moid, String featureKey, boolean enableStatus) {
        beanContainer.setFeatureEnabled(moid, featureKey, enableStatus);
    }

    public boolean isEnabled(MOID moid, String featureKey) {
        return beanContainer.isEnabled(moid, featureKey);
    }

    /**
     * The MOID built here carries only the RID, because getMO routes on the resource id alone.
     */
    public String getEquipmentType(RID rid) {
	ManagementOperations mo = this.getMO(new MOID(null,null,rid));
	return mo.getEquipmentType(rid);
    }
    /**
     * Resolves the handler for the MOID's RID. A null MOID raises AxxRuntimeException, but a null
     * result from the locator is returned unchanged.
     */
    private ManagementOperations getMO(MOID moid) {
        if (moid != null) {
            RID rid = moid.getResourceId();
            final ManagementOperations mops = theResourceLocator.getResource(rid);
            return mops;
        }
        throw new AxxRuntimeException("Cannot resolve management operations for null MOID");
    }


    private void setNotificationHandler(NotificationHandler notifHandler) {
	notificationHandler = notifHandler;
    }

    private void setResourceLocator(ResourceLocator theLocator) {
	this.theResourceLocator = theLocator;
    }

    /**
     * A null or empty batch does nothing. Every operation's permission is checked first, so one
     * denied operation stops the whole batch before anything runs. A batch on a single resource is
     * sent in one call. Otherwise each sub-batch runs in turn. In operation mode 1 the first
     * failure is thrown at once. In any other mode the remaining sub-batches still run, and the
     * first failure is thrown at the end.
     */
    public void executeBatch(Batch batch) throws SystemException {
        if( batch != null && !batch.isEmpty() ){
            checkPermissions(batch);
            if( isSameResource(batch)){
                execute(batch);
            } else {
		SystemException exceptionToThrow = null;
	        Batch[] batches = createSubBatches(batch);
		for (int i = 0; i < batches.length; i++) {
		    Batch b = batches[i]; 
		    try{
			execute(b);
		    } catch (SystemException e){
			if( batch.getOperationMode() == 1) 
			    throw e; // abort processing
			if( exceptionToThrow == null) 
			    exceptionToThrow = e;
		    }
		}
		if (exceptionToThrow != null) throw exceptionToThrow;
	    }
        }
    }
    /**
     * Splits the batch into runs of consecutive operations that share a RID, preserving their
     * order. Non-adjacent operations on the same resource are not merged. Example: RIDs A, A, B, A
     * give three sub-batches, [A, A], [B] and [A]. Each sub-batch keeps the original operation
     * mode. The caller guarantees at least one operation.
     */
    private Batch[] createSubBatches(Batch batch) {
        List<Batch> subBatchList = new ArrayList<Batch>();
        int size = batch.size();
        List<BatchOp> batchList = batch.getBatchList();
        Batch subBatch = new Batch(batch.getOperationMode());
        subBatchList.add(subBatch);
        BatchOp curOp = batchList.get(0);
        subBatch.addBatchOperation(curOp);
        for (int i = 1; i < size; i++) {
            BatchOp tmpOp = batchList.get(i);
            if( curOp.getRID().equals(tmpOp.getRID())){
                subBatch.addBatchOperation(tmpOp);
            } else {
                subBatch = new Batch(batch.getOperationMode());
                subBatchList.add(subBatch);
                subBatch.addBatchOperation(tmpOp);
            }
            curOp = tmpOp;
        }
        return subBatchList.toArray(new Batch[subBatchList.size()]);
    }

    /**
     * Routes the whole batch by the MOID of its first operation, which is why callers hand it only
     * single-resource batches. A SystemException passes through. Any other failure becomes an
     * ApplicationException.
     */
    private void execute(final Batch batch) {
        BatchOp op = batch.getBatchList().get(0);
        MOID moid = op.getMoid();
        final ManagementOperations mo = getMO(moid);
        PrivilegedExceptionAction action = new PrivilegedExceptionAction() {
            public Object run() throws Exception {
                mo.executeBatch(batch);
                return null;
            }
        };
        try {
            SubjectUtil.doActionAs(action, getSystemSubject());
        } catch (Throwable e) {
            SystemException se = null;
            if( e instanceof SystemException) {
                se = (SystemException) e;
            } else {
                se = new ApplicationException("General error during batch operation", e);
            }
            throw se;
        }
    }

    /**
     * Compares each operation's resource id with the previous one. A batch of one operation counts
     * as single-resource. If the first RID is null and there is more than one operation, the
     * result is false.
     */
    private boolean isSameResource(Batch batch) {
        List<BatchOp> batchList = batch.getBatchList();
        int size = batchList.size();
        RID rid = null;
        for (int i = 0; i < size; i++) {
            BatchOp op = batchList.get(i);
            if( i > 0 ) {
                RID tmpRid = op.getMoid().getResourceId();
                if( rid == null || !rid.equals(tmpRid))
                    return false;
            }
            rid = op.getMoid().getResourceId();
        }
        return true;
    }

    /**
     * Without a caller subject, no operation is checked.
     */
    private void checkPermissions(Batch batch) {
        if(SubjectUtil.hasSubject()){
            List<BatchOp> batchList = batch.getBatchList();
            Iterator<BatchOp> iter = batchList.iterator();
            while (iter.hasNext()) {
                BatchOp op =  iter.next();
                chechBatchOperationPermissions(op);
            }
        }
    }

    /**
     * Builds the permission that matches each operation type, using the same actions as the
     * single-call methods. A denial is turned into a PermissionException that carries the denied
     * permission. That exception is also stored on the operation, so the caller can see which
     * operation failed. An unknown type raises a plain RuntimeException.
     */
    private void chechBatchOperationPermissions(BatchOp op) throws PermissionException {
        MOID moid = null;
        try{
            // operation types: 1 create, 2 delete, 3 set, 4 invoke, 5 get
            switch( op.getType()){
                case 1:
                    BatchCreate createOp = (BatchCreate) op;
                    moid = createOp.getMoid();
                    AttributeList params = createOp.getAttributeList();
                    MBeanPermission perm = new MBeanPermission(moid, params, "create");
                    AxxAccessController.getAccessController().checkAuditablePermission(perm);
                    break;
                case 2:
                    BatchDelete deleteOp = (BatchDelete) op;
                    moid = deleteOp.getMoid();
                    MBeanPermission perm1 = new MBeanPermission(moid, "delete");
                    AxxAccessController.getAccessController().checkAuditablePermission(perm1);
                    break;
                case 3:
                    BatchSet setOp = (BatchSet) op;
                    MoAttributeList attributes = setOp.getAttributes();
                    moid = attributes.getMOID();
                    params = attributes.getAttributeList();
                    perm = new MBeanPermission(moid, params, "write");
                    AxxAccessController.getAccessController().checkAuditablePermission(perm);
                    break;
                case 4:
                    BatchInvoke invokeOp = (BatchInvoke) op;
                    String checkMethod = invokeOp.getMethod();
                    moid = invokeOp.getMoid();
                    Object[] args = invokeOp.getArgs();
                    perm1 = new MBeanPermission(moid, checkMethod, args, "invoke");
                    perm1.setMethod(checkMethod);
                    AxxAccessController.getAccessController().checkAuditablePermission(perm1);
                    break;
                case 5:
                    BatchGet getOp = (BatchGet) op;
                    String[] attrs = getOp.getAttributes();
                    moid = getOp.getMoid();
                    // A get operation needs a separate read check for every attribute it names,
                    // and an empty array requires none.
                    for (int i = 0; i < attrs.length; i++) {
                        String att = attrs[i];
                        perm = new MBeanPermission(moid, att, "read");
                        AxxAccessController.getAccessController().checkAuditablePermission(perm);
                    }
                    break;
                default:
                    throw new RuntimeException("Batch operation not recognized");

            }
        } catch ( AccessControlException e){
            PermissionException pe = new PermissionException("Insufficient permissions to execute batch operation", e);
            pe.setPermission(e.getPermission());
            op.setException(pe);
            throw pe;
        }
    }

    /**
     * The hierarchy queries delegate to the container's repository without permission checks.
     */
    public Set<String> getDescendants(String classname) {
	return beanContainer.getMBeanRepository().getDescendants(classname);
    }

    public Set<String> getDescendants(MOID m) {
	return beanContainer.getMBeanRepository().getDescendants(m);
    }

    public Set<String> getAncestors(String classname) {
	return beanContainer.getMBeanRepository().getAncestors(classname);
    }

    public Set<String> getAncestors(MOID child) {
	return beanContainer.getMBeanRepository().getAncestors(child);
    }

    public boolean isInstanceOf(MOID moid, String className) {
	return beanContainer.getMBeanRepository().isInstanceOf(moid, className);
    }

    /**
     * Answers without throwing or auditing, using isAllowed. SET, GET, INVOKE, CREATE and DELETE
     * map to write, read, invoke, create and delete. Any other type keeps the initial action
     * value.
     */
    public boolean isAuthorized(MOID moid, ManagementOperations.OperationType opType, String name, Object[] args) {
	String action = "";

	if(opType == ManagementOperations.OperationType.SET) action = "write";
	else if(opType == ManagementOperations.OperationType.GET) action = "read";
	else if(opType == ManagementOperations.OperationType.INVOKE) action = "invoke";
	else if(opType == ManagementOperations.OperationType.CREATE) action = "create";
	else if(opType == ManagementOperations.OperationType.DELETE) action = "delete";
	MBeanPermission perm = new MBeanPermission(moid,name,args,action);

	boolean isAuthorized = AxxAccessController.getAccessController().isAllowed(perm);
	return isAuthorized;

    }

}

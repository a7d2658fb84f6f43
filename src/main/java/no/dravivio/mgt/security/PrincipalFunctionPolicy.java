/*
 * A java.security.Policy that grants permissions per principal, using "policy" configuration
 * containers obtained through the ConfigManager. implies allows everything when there is no
 * subject or it is the system subject. Otherwise it gathers the principals, expands composite
 * permissions, adds permissions that container transformers derive from them, and requires each
 * resulting permission to be implied by the union of the principals' permission collections.
 * Per-principal container sets and the set of collection definitions are cached, and refresh
 * clears them, either when called directly or through the configuration update listener.
 */
package no.dravivio.mgt.security;

import java.security.CodeSource;
import java.security.Permission;
import java.security.PermissionCollection;
import java.security.Policy;
import java.security.Principal;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.security.auth.Subject;

import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.as.SubjectUtil;
import no.dravivio.common.config.AbstractConfigContainer;
import no.dravivio.common.config.ConfigContainer;
import no.dravivio.common.config.ConfigManager;
import no.dravivio.common.config.ConfigTypeManager;
import no.dravivio.common.config.ConfigTypeManagerImpl;
import no.dravivio.common.config.ConfigUpdateEvent;
import no.dravivio.common.config.ConfigUpdateListener;
import no.dravivio.common.config.SourceId;
import no.dravivio.common.security.CompositablePermission;
import no.dravivio.common.security.RolePrincipal;
import no.dravivio.common.security.UserPrincipal;
import no.dravivio.mgt.security.policy.PolicyConfigContainer;

import org.apache.commons.collections.Transformer;

@SuppressWarnings("unchecked")
public class PrincipalFunctionPolicy extends Policy {

    /**
     * Resolved lazily by getTypeManager and kept after refresh.
     */
    private ConfigTypeManager  typeManager         = null;

    /**
     * Accessed inside the synchronized getAllContainers and emptied by refresh; empty sets are
     * cached too.
     */
    private Map<Principal, Set<PolicyConfigContainer>> allContainersCache  = new HashMap<Principal, Set<PolicyConfigContainer>>(); 
    /**
     * Null means the set is rebuilt on the next getCollectionFor call.
     */
    private Set<CollectionDefinition> functionCollectionCache = null;

    /**
     * Registered in getTypeManager only when the type manager is an AbstractConfigContainer.
     */
    private ConfigUpdateListener configUpdateListener = new ConfigUpdateListener() {
        public void configUpdated(ConfigUpdateEvent evt) {
            refresh();
        }

    };

    public void addPermission(Principal principal, Permission permission) {
        PolicyConfigContainer cont = getContainer(principal);
        // Permissions are filed under the principal's class name, so a RolePrincipal and a
        // UserPrincipal with the same name keep separate entries in the same container.
        String roleClass = principal.getClass().getName();
        cont.add(roleClass, permission);
    }

    public void removePermission(Principal principal, Permission permission) {
        PolicyConfigContainer cont = getContainer(principal);
        String roleClass = principal.getClass().getName();
        cont.add(roleClass, permission);
    }

    public void removePermissions(Principal principal) {
        PolicyConfigContainer cont = getContainer(principal);
        String roleClass = principal.getClass().getName();
        cont.remove(roleClass);
    }

    @Override
    public boolean implies(ProtectionDomain domain, Permission permission) {

        Subject sub = SubjectUtil.getSubject();
        // Both a missing subject and the system subject bypass every check.
        if (sub == null || isSystemSubject(sub)) {
            return true;
        }
        SortedSet<Principal> principals = getPrincipals(domain, sub);
        // Composite permissions are replaced by their elements, and each element must pass on its
        // own.
        Collection<Permission> expandedPermissions = expandPermissions(permission);
        Collection<PermissionCollection> permCols = new ArrayList<PermissionCollection>();
        for (Iterator<Principal> iter = principals.iterator(); iter.hasNext();) {
            Principal principal = iter.next();
            List<PermissionCollection> permCol = getCollection(principal);
            permCols.addAll(permCol);
        }
        // toCheck is the same list as expandedPermissions, with any implied permissions appended.
        Collection<Permission> toCheck = addImpliedPermissions(principals, permCols, expandedPermissions);

        boolean result=false;
        for (Permission p : toCheck) {
            // Each permission is checked against a fresh collection built from every collection of
            // every principal, and the first one not implied ends the loop with false; a composite
            // with no elements leaves toCheck empty and yields false.
            NegatablePermissionCollection tmpCol = new NegatablePermissionCollection(); 
            for (Iterator<PermissionCollection> iter = permCols.iterator(); iter.hasNext();) {
                Enumeration<Permission> permissionEnum = iter.next().elements();
                while (permissionEnum.hasMoreElements()) {
                    tmpCol.add(permissionEnum.nextElement());
                }
            }
            if(tmpCol.implies(p)){
                result=true;
            }else{
                result=false;
                break;
            }

        }
        
        return result;
    }

    private Collection<Permission> addImpliedPermissions(SortedSet<Principal> principals, Collection<PermissionCollection> permCols,
            Collection<Permission> permissions) {
        for (Iterator<Principal> iter = principals.iterator(); iter.hasNext();) {
            Principal principal = iter.next();
            Set<PolicyConfigContainer> policyConts = getAllContainers(principal);
            // iterate over a snapshot, implied permissions are added to the collection below
            for (Iterator<Permission> permIter = new ArrayList<Permission>(permissions).iterator(); permIter.hasNext();) {
                Permission p = permIter.next();
                for (Iterator<PolicyConfigContainer> policContIter = policyConts.iterator(); policContIter.hasNext();) {
                    PolicyConfigContainer policyCont = policContIter.next();
                    Collection<Transformer> txs =policyCont.getImplyTransformers(p);
                    if(txs != null){
                        for (Iterator<Transformer> txIter = txs.iterator() ; txIter.hasNext();) {
                            Transformer tx=txIter.next();
                            Permission implied = (Permission)tx.transform(p);
                            // A null result from a transformer means nothing is implied and
                            // nothing is added.
                            if(implied != null) {
                                permissions.add(implied);
                            }
                        }
                    }
                }
            }
        }
        return permissions;
    }

    private List<Permission> expandPermissions(Permission permission) {
        List<Permission> toCheck = new ArrayList<Permission>();
        if (permission instanceof CompositablePermission) {
            Permission[] elts = ((CompositablePermission) permission).getCompositeElements();
            toCheck.addAll(Arrays.asList(elts));
        } else {
            toCheck.add(permission);
        }
        return toCheck;
    }

    private SortedSet<Principal> getPrincipals(ProtectionDomain domain, Subject sub) {
        // Roles sort before other principal types; the subject's principals are used only when the
        // protection domain carries none.
        SortedSet<Principal> principals = new TreeSet<Principal>(principalComparator);
        Principal[] domainPrincipals = domain.getPrincipals();
        if (domainPrincipals.length == 0) {
            Set<Principal> set = sub.getPrincipals();
            principals.addAll(set);
        } else {
            principals.addAll(Arrays.asList(domainPrincipals));
        }
        return principals;
    }

    private boolean isSystemSubject(Subject sub) {
        Set<RolePrincipal> sss = sub.getPrincipals(RolePrincipal.class);
        if (sss.isEmpty()==false){
            // Only the first RolePrincipal returned by the set is examined.
            RolePrincipal rp=sss.iterator().next();
            if (rp.getName().equals("system")){
                return true;
            }

        }
       
        //JAAS system subject
        if (sub == systemSubject) {
            // Compared by reference with the subject obtained from SubjectUtil in the static field
            // below.
            return true;
        }
        return false;
    }

    private static Subject   systemSubject = SubjectUtil.getSystemSubject();
    private static Comparator<Principal> principalComparator;

    static {
        if ( systemSubject != null ) 
        {
            Set<Principal> princ = systemSubject.getPrincipals();// NOSONAR
            // These additions give the system subject a RolePrincipal named "system", so the first
            // test in isSystemSubject also recognises it.
            princ.add(new UserPrincipal("system"));
            princ.add(new RolePrincipal("system"));
        }

        // Principals of different classes order as -1 when the first is a RolePrincipal and as 1
        // otherwise; principals of the same class compare as 0.
        principalComparator =    new Comparator<Principal>() {// groups before users
            public int compare(Principal o1, Principal o2) {
                int result = 0;
                if (!o1.getClass().equals(o2.getClass())) {
                    result = o1 instanceof RolePrincipal ? -1 : 1;
                } 
                return result;
            }
        };
    }

    /**
     * Returns the first definition found that implies an element; for a composite the search runs
     * per element and a later matching element overwrites an earlier result, so if p1 matches A
     * and p2 matches B the result is B; null when nothing matches.
     */
    public CollectionDefinition getCollectionFor(Permission perm) {
        CollectionDefinition result = null;
        Permission[] toCheck;
        if (perm instanceof CompositablePermission )
        {
            toCheck = ((CompositablePermission)perm).getCompositeElements();
        } else {
            toCheck = new Permission[] { perm };
        }
        // Built lazily from every CollectionDefinition in every policy container, so when several
        // definitions match, which one wins depends on HashSet iteration order.
        if ( functionCollectionCache == null ) 
        {
            functionCollectionCache = new HashSet<CollectionDefinition>();
            ConfigTypeManager tm = getTypeManager();
            if (tm != null) {
                Set<PolicyConfigContainer> allContainers = tm.getContainers();
                for (Iterator<PolicyConfigContainer> iter = allContainers.iterator(); iter.hasNext();) {
                    PolicyConfigContainer policyCont = iter.next();
                    for (Iterator alxCollDefIter = policyCont.iterator(); alxCollDefIter.hasNext();) {
                        functionCollectionCache.add((CollectionDefinition) alxCollDefIter.next());
                    }
                }
            }
        }
        for (int i = 0 ; i < toCheck.length ; i ++ ) 
        {
            Permission p = toCheck[i];
            for (Iterator iterator2 = functionCollectionCache.iterator(); iterator2.hasNext();) {
                CollectionDefinition definition = (CollectionDefinition) iterator2.next();
                if ( definition.implies(p)) 
                {
                    result = definition;
                    break;
                }
            }
        }
        return result;
    }

    public PermissionCollection getPermissions(CodeSource codesource) {
        // Grants are decided only by implies, so this code-source lookup always throws.
        throw new UnsupportedOperationException("should not be invoked");
    }

    @Override
    public void refresh() {
        // Clearing the caches makes the next lookups re-read the containers; the type manager and
        // its listener are kept.
        allContainersCache.clear();
        functionCollectionCache = null;
    }

    private List<PermissionCollection> getCollection(Principal principal) {
        Set<PolicyConfigContainer> conts = getAllContainers(principal);
        List<PermissionCollection> result = new ArrayList<PermissionCollection>();
        String roleclass = principal.getClass().getName();
        for (Iterator<PolicyConfigContainer> iter = conts.iterator(); iter.hasNext();) {
            PolicyConfigContainer cont = iter.next();
            // Each container contributes the collection stored under the principal's class name.
            PermissionCollection permissions = cont.getPermissions(roleclass);
            result.add(permissions);
        }
        return result;
    }

    private PolicyConfigContainer getContainer(Principal princ) {
        String name = princ.getName();
        ConfigTypeManager tm = getTypeManager();
        PolicyConfigContainer result = null;
        if (tm != null) {
            result = (PolicyConfigContainer) tm.getContainer(name,true);
        }
        return result;
    }
    
    /**
     * Synchronized so concurrent first lookups of the same principal do not both fill the cache.
     */
    private synchronized Set<PolicyConfigContainer> getAllContainers(Principal princ) {
        Set<PolicyConfigContainer> result = allContainersCache.get(princ);
        if ( result == null ) 
        {
            String name = princ.getName();
            ConfigTypeManager tm = getTypeManager();
            result = new LinkedHashSet<PolicyConfigContainer>();
            if (tm != null) {
                Set<PolicyConfigContainer> allContainers = tm.getContainers();
                for (Iterator<PolicyConfigContainer> iter = allContainers.iterator(); iter.hasNext();) {
                    PolicyConfigContainer policyCont = iter.next();
                    SourceId id = policyCont.getId();
                    // A container whose id equals the principal's name is used unless one of its
                    // included containers has that same id.
                    if ( id.getId().equals(name)) 
                    {
                        Collection<ConfigContainer<CollectionDefinition>> including = policyCont.getIncluding();
                        // check that the included containers does no contain this name
                        // if it does it implies that this is "inherited "
                        boolean skipContainer = false;
                        for (Iterator<ConfigContainer<CollectionDefinition>> includingIter = including.iterator(); includingIter.hasNext();) {
                            ConfigContainer<CollectionDefinition> child = includingIter.next();
                            if ( child.getId().getId().equals(name))
                            {
                                skipContainer = true;
                                break;
                            }
                        }
                        if ( skipContainer == false ) 
                        {
                            result.add(policyCont);
                        }
                    }
                }
            }
            allContainersCache.put(princ,result);
        }
        return result;
    }

    private ConfigTypeManager getTypeManager() {
        // Created once; the ConfigManager lookup happens only here.
        if (typeManager == null) {
            ServiceLocator sl = ServiceLocator.getInstance();
            ConfigManager cm = (ConfigManager) sl.lookup("ConfigManager", true);
            typeManager = cm.getTypeManager("policy");
            if (typeManager == null) {
                Logger.getLogger().error("Config Type Manager for *.policy.xml files is not available, this Policy will be disabled");
                // The fallback is a new manager that has no listener attached, and because it is
                // non-null it is returned from then on.
                typeManager = new ConfigTypeManagerImpl("policy");
            } else {
                if (typeManager instanceof AbstractConfigContainer) {
                    ((AbstractConfigContainer) typeManager).addConfigUpdateListener(configUpdateListener);
                }
            }
        }
        return typeManager;
    }
}

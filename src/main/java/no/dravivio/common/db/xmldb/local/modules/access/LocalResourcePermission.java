/*
 * Grants actions on resources whose names match a pattern in which '*' stands for any sequence.
 * The constructor turns the action list into a set and a string in Read, Write, Execute order.
 * implies requires both a full-name match and every requested action in the set.
 */
package no.dravivio.common.db.xmldb.local.modules.access;

import java.security.BasicPermission;
import java.security.Permission;
import java.security.PermissionCollection;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.regex.Pattern;

import no.dravivio.mgt.security.NegatablePermissionCollection;

/**
 * Description:
 * <p/>
 * Permission on a resource path, where '*' in the name acts as a wildcard.
 * 'actions' is a comma-separated string of Read, Write and Execute, or '*'
 * for all of them.
 */
public class LocalResourcePermission
    extends BasicPermission
{
    public static final String OP_READ = "Read";
    public static final String OP_WRITE = "Write";
    public static final String OP_EXECUTE = "Execute";
    private static final long serialVersionUID = 5572220659963993831L;
    private String actions;
    private Set<String> actionSet= new TreeSet<String>();

    public LocalResourcePermission( String name, String action )
    {
        // BasicPermission ignores the actions argument, so the set parsed below is what implies
        // uses.
        super( name, action );
        if( "*".equals( action ) ) {
            actions = OP_READ + "," + OP_WRITE + "," + OP_EXECUTE;
            actionSet.add(OP_READ);
            actionSet.add(OP_WRITE);
            actionSet.add(OP_EXECUTE);
        }else{
            // These slots fix the order whatever the input order. Example: "Execute,Read,Bogus"
            // gives "Read,Execute"; unknown tokens and repeats are dropped.
            String found[] = new String[3];
            StringTokenizer st = new StringTokenizer(action, ",");
            String tok;
            while(st.hasMoreTokens()){
                tok = st.nextToken();
                if( OP_READ.equals( tok ) ) {
                    found[0] = tok;
                    actionSet.add(OP_READ.intern());
                }else if( OP_WRITE.equals( tok ) ) {
                    found[1] = tok;
                    actionSet.add(OP_WRITE.intern());
                }else if( OP_EXECUTE.equals( tok ) ) {
                    found[2] = tok;
                    actionSet.add(OP_EXECUTE.intern());
                }
            }
            for(int i=0;i<found.length;i++){
                if( null != found[i] ) {
                    if( null != actions ) {
                        actions += ",";
                    }
                    actions = (null == actions ? "" : actions ) + found[i];
                }
            }
            // With no recognised token the string becomes "*" but the set stays empty, so implies
            // then passes only permissions with no action tokens.
            if( null == actions ) {
                actions = "*";
            }
        }
    }

    public boolean implies( Permission perm )
    {
        boolean rc = true;
        // The name is used as a pattern, '*' matching any sequence.
        String pattern = getName();
        if( -1 < pattern.indexOf('*') ){
            pattern = pattern.replaceAll("\\*",".*");
        }
        rc = Pattern.matches(pattern, perm.getName());

        // On success, make sure all actions of the checked permission are granted here.
        if( rc ) {
            // Tokens are compared exactly and by case, and an empty action string grants on the
            // name alone. A LocalResourcePermission passes its normalized string, so its "*" is
            // checked as all three actions.
            StringTokenizer st = new StringTokenizer( perm.getActions(), "," );
            String tok;
            while( rc &&
                   st.hasMoreTokens() ) {
                tok = st.nextToken();
                rc = actionSet.contains( tok );
            }
        }

        return rc;
    }

    public String toString()
    {
        return super.toString();
    }

    public String getActions()
    {
        // Returns a uniformized string for these perms.
        return actions;
    }

    public PermissionCollection newPermissionCollection()
    {
        return new NegatablePermissionCollection();
    }

}

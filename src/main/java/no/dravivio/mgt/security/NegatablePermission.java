package no.dravivio.mgt.security;

import java.security.Permission;
import java.security.PermissionCollection;
import java.util.StringTokenizer;

import no.dravivio.common.security.CompositablePermission;

/**
 * A named permission with actions that may be negated. A name starting with
 * "!" gives a negated permission: in a {@link NegatablePermissionCollection}
 * it denies what it implies, whatever other permissions grant.
 * <p>
 * A name implies itself, the names below it ("a.b" implies "a.b.c"), and
 * "*" or a name ending in "*" implies every name starting with what comes
 * before the "*". The actions are a comma separated list of read, write,
 * create, delete and invoke, or "*" for all of them.
 */
public abstract class NegatablePermission extends Permission
{
    static final long serialVersionUID = -2167399420377211587L;

    /**
     * Each action has its own bit, so action sets combine with OR. For example, "read,write" gives
     * 3 and ALL is 31.
     */
    public static final int NONE   = 0;
    public static final int READ   = 1;
    public static final int WRITE  = 2;
    public static final int CREATE = 4;
    public static final int DELETE = 8;
    public static final int INVOKE = 16;
    public static final int ALL    = READ | WRITE | CREATE | DELETE | INVOKE;

    private static final String[] ACTION_NAMES = { "read", "write", "create", "delete", "invoke" };
    private static final int[]    ACTION_CODES = { READ, WRITE, CREATE, DELETE, INVOKE };

    private final boolean negated;
    private final int     mask;

    public NegatablePermission(String name, String actions) {
        // The superclass keeps the name without the "!", so getName never shows the negation. A
        // null name throws in stripNegation before the negated flag is set.
        super(stripNegation(name));
        negated = name != null && name.startsWith("!");
        mask = getActionCode(actions);
    }

    private static String stripNegation(String name) {
        if (name == null) {
            throw new NullPointerException("name can't be null");
        }
        return name.startsWith("!") ? name.substring(1) : name;
    }

    /**
     * Returns the action bits of a comma separated action list; unknown
     * actions are ignored and a null list gives {@link #NONE}.
     */
    public static int getActionCode(String actions) {
        int result = NONE;
        if (actions != null) {
            // Commas, spaces and tabs all separate actions, so "read, write" and "read write" both
            // give READ | WRITE.
            StringTokenizer st = new StringTokenizer(actions, ", \t");
            while (st.hasMoreTokens()) {
                String action = st.nextToken();
                if ("*".equals(action)) {
                    result |= ALL;
                } else {
                    // Names match ignoring case. A token matching no action adds nothing, so "foo"
                    // alone gives NONE.
                    for (int i = 0; i < ACTION_NAMES.length; i++) {
                        if (ACTION_NAMES[i].equalsIgnoreCase(action)) {
                            result |= ACTION_CODES[i];
                        }
                    }
                }
            }
        }
        return result;
    }

    public boolean isNegated() {
        return negated;
    }

    /**
     * Whether p is of the same class, its name falls under this name and its
     * actions are among these actions. Negation is not looked at here.
     */
    public boolean implies(Permission p) {
        boolean result = false;
        if (p != null && p.getClass() == getClass()) {
            result = impliesName(p.getName()) && impliesActions((NegatablePermission)p);
        }
        return result;
    }

    private boolean impliesName(String other) {
        String name = getName();
        boolean result;
        // A trailing "*" is plain prefix matching: "a.b*" implies "a.bc" as well as "a.b.c", and
        // "*" alone implies every name.
        if (name.endsWith("*")) {
            result = other.startsWith(name.substring(0, name.length() - 1));
        } else {
            // Without "*" the match stops at dots: "a.b" implies "a.b.c" but not "a.bc".
            result = other.equals(name) || other.startsWith(name + ".");
        }
        return result;
    }

    /**
     * Whether every action of p is one of these actions.
     */
    protected boolean impliesActions(NegatablePermission p) {
        // This is a subset test. READ|WRITE (3) implies READ (1), but READ does not imply
        // READ|WRITE, since 1 & 3 is 1, not 3. A permission with NONE is implied by any action
        // set.
        return (mask & p.mask) == p.mask;
    }

    /**
     * Whether this permission implies each element of a composite permission
     * too (the element that is p itself excepted).
     */
    protected boolean impliesNested(Permission p) {
        boolean result = true;
        // A permission that is not composite, or a composite with a null element array, gives
        // true. An element that is p itself is not checked again.
        if (p instanceof CompositablePermission) {
            Permission[] elements = ((CompositablePermission)p).getCompositeElements();
            for (int i = 0; result && elements != null && i < elements.length; i++) {
                if (elements[i] != p) {
                    result = implies(elements[i]);
                }
            }
        }
        return result;
    }

    public String getActions() {
        StringBuffer sb = new StringBuffer();
        // Names always come in the fixed read, write, create, delete, invoke order, whatever order
        // was given, and never show the "!". NONE gives "".
        for (int i = 0; i < ACTION_CODES.length; i++) {
            if ((mask & ACTION_CODES[i]) != 0) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(ACTION_NAMES[i]);
            }
        }
        return sb.toString();
    }

    public boolean equals(Object obj) {
        boolean result = false;
        if (obj != null && obj.getClass() == getClass()) {
            NegatablePermission other = (NegatablePermission)obj;
            result = getName().equals(other.getName()) && mask == other.mask
                    && negated == other.negated;
        }
        return result;
    }

    public int hashCode() {
        // Negation sets a bit above the action bits, so a permission and its negation usually hash
        // apart, matching equals.
        return getClass().hashCode() ^ getName().hashCode() ^ mask ^ (negated ? 0x40000000 : 0);
    }

    public PermissionCollection newPermissionCollection() {
        return new NegatablePermissionCollection();
    }

}// NegatablePermission

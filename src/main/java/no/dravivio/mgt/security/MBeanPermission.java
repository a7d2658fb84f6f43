/*
 * Permission on a managed object, named by its MOID class name alone or extended with an attribute
 * or operation name. It can also carry an attribute list and a method name for the audit log.
 * implies checks the name through the superclass, then the actions, then the nested elements.
 * getCompositeElements splits a permission built from an attribute list into one permission per
 * attribute, while one built from operation arguments stays a single element.
 */
package no.dravivio.mgt.security;

import java.security.Permission;

import no.dravivio.common.security.CompositablePermission;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;

public class MBeanPermission extends NegatablePermission
        implements CompositablePermission
{
    static final long    serialVersionUID  = 1648179855551321521L;

    private MOID            moid;
    private AttributeList    attributes      = null;
    private transient Permission[] toCheck = null;
    private String method = null;

    public MBeanPermission(String name, String actions) {
        super(name, actions);
    }

    public MBeanPermission(MOID moid, String actions) {
        this(moid.getClassname(), actions);
        this.moid = moid;
    }

    /**
     * The name is the class name plus the attribute, so "x.Node" and "Speed" give "x.Node.Speed".
     */
    public MBeanPermission(MOID moid, String attribute, String actions) {
        this(moid.getClassname()+"."+attribute, actions);
        this.moid = moid;
    }

    public MBeanPermission(MOID moid, AttributeList attributes, String actions) {
        this(moid, actions);
        this.attributes = attributes;
    }

    public MBeanPermission(MOID moid, Object[] args, String actions) {
        this(moid, null, args, actions);
    }

    /**
     * Arguments are recorded as attributes named arg0, arg1 and so on for the audit record.
     * Setting toCheck to this permission keeps them from being split into per-attribute checks.
     */
    public MBeanPermission(MOID moid, String name, Object[] args, String actions) {
        this((name == null ? moid.getClassname() : moid.getClassname()+"."+name), actions);
        this.moid = moid;
        attributes = new AttributeList();
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                Object object = args[i];
                attributes.add("arg"+i, object);
            }
        }
        toCheck = new Permission[] { this };
    }

    public boolean implies(Permission p) {
        boolean result = super.implies(p);
        if (result) {
            // p is cast to NegatablePermission here, so once the name matches, p must be of that
            // type.
            result = impliesActions((NegatablePermission)p);
        }
        if (result) {
            result = impliesNested(p);
        }
        return result;
    }

    public MOID getMoid() {
        return moid;
    }

    public AttributeList getAttributes() {
        return attributes;
    }
    
    public String getMethod() {
    	return method;
    }
    
    public void setMethod(String method) {
    	this.method = method;
    }

    public Permission[] getCompositeElements() {
        // toCheck is transient, so after deserialization it is rebuilt here from attributes on the
        // first call.
        if (toCheck == null) {
            if (attributes != null) {
                // Create sub permissions for all attributes
                int size = attributes.size();
                toCheck = new Permission[size];
                String actions = getActions();
                for (int i = 0; i < size; i++) {
                    Attribute att = attributes.getAttribute(i);
                    // Each element reuses this permission's actions and names one attribute, as
                    // the three-argument constructor does.
                    toCheck[i] = new MBeanPermission(moid, att.getName(), actions);
                }
            } else {
                toCheck = new Permission[] { this };
            }
        }
        return toCheck;
    }
    
    public String toString() {
        StringBuffer sb = new StringBuffer("(");
        sb.append(getClass().getName());
        sb.append(" ");
        if (this.isNegated()) {
          sb.append("!");
        }
        // Get target
        String name = getName();
        sb.append(name);
        
        // Get the action(s)
        String actions = getActions();
        if (actions != null && actions.length() > 0) {
          sb.append(" ").append(actions);
        }
        
        // Get the MOID
        MOID moid = getMoid();
        if (moid != null) {
            sb.append(", ");
            sb.append(moid.toString());
        }
        sb.append(")");
        return sb.toString();
    }

}

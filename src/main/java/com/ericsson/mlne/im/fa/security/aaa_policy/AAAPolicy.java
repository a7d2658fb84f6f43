package com.ericsson.mlne.im.fa.security.aaa_policy;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.OperationException;

/**
 * <!--
 *  ATTR_OLD_ADMIN_LOGIN_AUTH is used for comparing - detection of unmodified values (form save process).
 *  ATTR_ENABLE_LOCAL_USERS_GUI is used to disable checkbox 
 * -->
 * 
 */
public class AAAPolicy extends MrBean
{
    // GUI & others attributes
    private final String ATTR_OLD_ADMIN_LOGIN_AUTH   = "OldAdminLoginAuth";
    private final String ATTR_ENABLE_LOCAL_USERS_GUI = "EnableLocalUsers_GUI";

    // Model attributes
    private final String ATTR_ENABLE_LOCAL_USERS     = "EnableLocalUsers";
    private final String ATTR_ADMIN_LOGIN_AUTH       = "AdminLoginAuth";
    private final String ATTR_CAPABILITY             = "Capability";
    private final String ATTR_AAA_POLICY_STATUS      = "AAAPolicyStatus";

    private static final long serialVersionUID       = 7782710149339076517L;

    // values
    private final int ENABLE_LOCAL_USRES             = 1;
    private final int DISABLE_LOCAL_USRES            = 2;

    public AAAPolicy(MBeanInfo info)
    {
        super(info);
    }

    /**
     * <!--
     *  This method is used for GUI, to decide if GUI tab should present or not.
     * -->
     *  
     * @return AAA Policy supported by NE or not.
     */
    public boolean getAAAPolicySupport()
    {
        // Both attributes are fetched in one call; support is assumed when either has its expected
        // type, so a node reporting only one of them still shows the tab.
        AttributeList attrList = resource.getAttributes(moid, new String[] { ATTR_CAPABILITY, ATTR_ADMIN_LOGIN_AUTH });
        Object bits = attrList.getAttribute(ATTR_CAPABILITY).getValue();
        Object authType = attrList.getAttribute(ATTR_ADMIN_LOGIN_AUTH).getValue();

        // if neither Capability nor admin login auth present <==> not supported
        if (!(bits instanceof ByteArray) && !(authType instanceof Integer))
            return false;
        else
            return true;
    }

    @Override
    public AttributeList getAttributes(String[] attributes)
    {
        AttributeList attrList = super.getAttributes(resourceNames(attributes, ATTR_ENABLE_LOCAL_USERS_GUI));
        
        // to decide if AAA PAGE GUI form is modified.
        attrList.add(new Attribute(ATTR_OLD_ADMIN_LOGIN_AUTH, attrList.getValue(ATTR_ADMIN_LOGIN_AUTH)));

        // enableLocalUsersValue
        // -1        : unknown state 
        // 0         : EnableLocalUsers attribute not present (AAA policy not supported)
        // ENABLE    : set "EnableLocalUsers" GUI Checkbox
        // DISABLE   : unset "EnableLocalUsers" GUI Checkbox 
        
        Attribute att = attrList.getAttribute(ATTR_ENABLE_LOCAL_USERS);
        // A missing EnableLocalUsers attribute makes this line throw, since att is used without a
        // null check; the other branches only handle values at or below zero.
        int enableLocalUsers = att.getIntValue();   
        
        if (enableLocalUsers > 0) // AAA POLICY Supported
        {
            // Only 1 checks the box; 2, or any other positive value, leaves it unchecked.
            attrList.add(new Attribute(ATTR_ENABLE_LOCAL_USERS_GUI, (enableLocalUsers == ENABLE_LOCAL_USRES ? true : false)));
        }
        else // -1 (unknown stats) OR 0 (AAA policy NOT Supported)
            attrList.add(new Attribute(ATTR_ENABLE_LOCAL_USERS_GUI, true)); // Boolean = true => default checkbox true
        
        return attrList;
    }

    @Override
    public AttributeList setAttributes(AttributeList attributes) throws MBeanException, OperationException
    {
        /**
         * If the admin login is set to Local user, the enable local users checkbox value is not saved.
         */
        Attribute aaa = attributes.getAttribute(ATTR_ADMIN_LOGIN_AUTH);
        // Enum value 0 is local-user login; the checkbox value is then dropped, so a save never
        // changes EnableLocalUsers in that mode.
        if (aaa != null && ((AxxEnum)aaa.getValue()).value() == 0) // Local user
            attributes.removeAttribute(ATTR_ENABLE_LOCAL_USERS_GUI);

        return super.setAttributes(attributes);
    }

    public AxxEnum getAdminLoginAuth()
    {
        AttributeList attrList = resource.getAttributes(moid, new String[] { ATTR_CAPABILITY, ATTR_ADMIN_LOGIN_AUTH });
        ByteArray bits = null;
        Integer authType = null;
        try
        {
            // Any cast failure or missing attribute ends in null rather than an exception, so
            // callers must handle a null enum.
            bits = ((ByteArray) (attrList.getAttribute(ATTR_CAPABILITY).getValue()));
            authType = ((Integer) (attrList.getAttribute(ATTR_ADMIN_LOGIN_AUTH).getValue()));
        }
        catch (Exception e)
        {
            return null;
        }

        AxxEnum authEnum = new AxxEnum("ADMIN_LOGIN_AUTHENTICATION");
        // The loop removes enum values the node cannot use: bit 7 clear removes 0, bit 6 removes
        // 1, bit 5 removes 2. For example, with only bit 6 set, values 0 and 2 are removed and
        // only 1 remains.
        AxxEnumConstraint con = (AxxEnumConstraint) authEnum.getConstraint();

        // capability bits 7..5 map to enum values 0..2
        for (int i = 7; i > 4; --i)
            if (!bits.get(i))
                con.removeValue(7 - i);

        // authType is kept even when the loop has removed its value from the constraint.
        return new AxxEnum(authType.intValue(), con);
    }

    public AxxEnum getAAAPolicyStatus()
    {
        Integer value = (Integer) resource.getAttribute(moid, ATTR_AAA_POLICY_STATUS);
        // A missing status is shown as enum value 0, not as null.
        if (value == null)
            value = 0;
        return new AxxEnum(value.intValue(), "AAA_POLICY_STATSUS");
    }

    /**
     * 
     * @return EnableLocalUsers
     * 1 : ENABLE(true)
     * 2 : DISABLE(false)
     * 0 : not present
     */
    public Integer getEnableLocalUsers()
    {
        Object value = resource.getAttribute(moid, ATTR_ENABLE_LOCAL_USERS);
        if (value instanceof Integer)
            return (Integer) value;
        // 0 stands for "not present", which getAttributes also treats as not supported.
        return 0;
    }

    /**
     * 
     * @param value
     *            true to enable local users, false to disable them
     */
    public void setEnableLocalUsers_GUI(Boolean value)
    {
        // A null value throws here; true maps to 1 and false maps to 2.
        int int_value = (value.booleanValue() == true ? ENABLE_LOCAL_USRES : DISABLE_LOCAL_USRES);
        resource.setAttribute(moid, ATTR_ENABLE_LOCAL_USERS, int_value);
    }

    public Boolean getTACACSPlusSupport()
    {
        ByteArray bits = (ByteArray) resource.getAttribute(moid, ATTR_CAPABILITY);
        if (bits == null)
            return false;

        // Bit 5 is the same bit that getAdminLoginAuth uses for enum value 2, and bit 6 below is
        // the one it uses for value 1.
        if (bits.get(5))
            return true;
        else
            return false;
    }

    public Boolean getRadiusSupport()
    {
        ByteArray bits = (ByteArray) resource.getAttribute(moid, ATTR_CAPABILITY);
        if (bits == null)
            return false;

        if (bits.get(6))
            return true;
        else
            return false;
    }
}

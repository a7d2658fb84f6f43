/*
 * A RADIUS server table bean that adds form-only attributes to each read. These are OldAddress and
 * OldPriority copies, an empty Key, a Start button for testing the connection, and a TestStatus
 * that starts at 0. RadiusCallback compares edited cells against the copies and uses TestStatus to
 * block deletes.
 */
package com.ericsson.mlne.im.fa.security.radius;

import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.im.fa.security.tacacs_plus.TacacsRadiusTestConnectionAction;

import no.dravivio.common.val.AxxColorEnum;
import no.dravivio.common.val.ButtonCommand;
import no.dravivio.common.val.PasswordString;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;

public class RadiusServerTable extends MrBean {
    public RadiusServerTable(MBeanInfo info) {
        super(info);
    }
    
	private static final long serialVersionUID = -4898988710443043216L;

    @Override
    public AttributeList getAttributes(final String[] attributes) {

        final AttributeList result = super.getAttributes(attributes);

        Attribute att = result.getAttribute("Address");
        if (att != null) {
            result.add(new Attribute("OldAddress", att.getValue()));
        }
        att = result.getAttribute("Priority");
        if (att != null) {
            result.add(new Attribute("OldPriority", att.getValue()));
        }
        // The key always reads back empty, so it is checked only when its cell is edited or the
        // row is new.
        result.add(new Attribute("Key", new PasswordString("")));
        result.add(new Attribute("TestConnection", new ButtonCommand("Start", new TacacsRadiusTestConnectionAction())));
        result.add(new Attribute("TestStatus", new AxxColorEnum(0, "RADIUS_TACACS_SERVER_STATUS")));
        return result;
    }

	/**
	 * A null or empty password is stored as anonymous; any other value is written as given.
	 */
	public void setKey(PasswordString pwd) {
		if (pwd == null || pwd.getValue().toString().length() == 0) {
			resource.setAttribute(moid, "Key", "anonymous");
		} else {
			resource.setAttribute(moid, "Key", pwd.getValue());
		}
    }
}

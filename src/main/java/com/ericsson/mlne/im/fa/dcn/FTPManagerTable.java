/*
 * Backs one FTP server row for the UI, converting raw attributes to value types and back. It adds
 * an ID from the row's index, shows a fixed placeholder test result and a blank password, defaults
 * an empty user name to "anonymous", and stores the port as a string. Before FTP version 3 the
 * protocol is fixed to FTP.
 */
package com.ericsson.mlne.im.fa.dcn;

import com.ericsson.mlcraft.common.util.FtpUtil;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.val.AxxColorEnum;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.common.val.AxxString;
import no.dravivio.common.val.ButtonCommand;
import no.dravivio.common.val.PasswordString;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOIDUtil;

import org.apache.commons.lang.StringUtils;

public class FTPManagerTable extends MrBean
{
    private static final long serialVersionUID = 2776640541162589295L;

    public FTPManagerTable(MBeanInfo info)
    {
        super(info);
    }
    
    @Override
    public AttributeList getAttributes(String[] attributes)
    {
        AttributeList result = super.getAttributes(attributes);
        // The ID is the index part of this row's MOID, in text form.
        result.set("ID", MOIDUtil.getIndexPart(moid) + "");
        return result;
    }

    public AxxColorEnum getTestResult()
    {
        // Always shows value 0; getRealTestResult reads the device's actual TestResult.
        return new AxxColorEnum(new Integer(0), "FTP_TEST_RESULT");
    }
    
    public AxxColorEnum getRealTestResult()
    {
        return new AxxColorEnum(((Integer)resource.getAttribute(moid, "TestResult")), "FTP_TEST_RESULT");
    }
    
    public ButtonCommand getTestCon()
    {        
        return new ButtonCommand("Start", new FtpTestConnectionAction());
    }
    
    public PasswordString getPassword()
    {
        // The stored password is never read back; the field always starts empty.
        return new PasswordString("", "PWD_STRING_0_64");
    }
    
    public void setUserName(AxxString userName)
    {
        // The name is trimmed, and a blank name is sent as "anonymous".
        String name = userName.value().trim();
        if (StringUtils.isEmpty(name))
        {
            name = "anonymous";
        }
        resource.setAttribute(moid, "UserName",name);
    }
    
    public AxxInteger getPort()
    {
        // Port is held as a string on the resource; non-numeric text throws NumberFormatException.
        String port = (String)resource.getAttribute(moid, "Port");
        return new AxxInteger(Integer.parseInt(port));
    }
    
    public AxxString getSiteName()
    {
        return new AxxString((String) resource.getAttribute(moid, "SiteName"));
    }
    
    public AxxString getAddress()
    {
        return new AxxString((String) resource.getAttribute(moid, "Address"));
    }
    
    public void setSiteName(AxxString name)
    {
        resource.setAttribute(moid, "SiteName", name.toString());
    }
    
    public void setPort(AxxInteger port)
    {
        resource.setAttribute(moid, "Port", String.valueOf(port.value()));
    }
    
    public void setPassword(PasswordString password)
    {
        String pass = (String) password.getValue();
        // A whitespace-only password is sent as empty; any other password is sent untrimmed.
        if (StringUtils.isEmpty(pass.trim()))
        {
            pass = "";
        }
        resource.setAttribute(moid, "Password", pass);
    }
    
    public AxxEnum getProtocol()
    {
        // Before version 3 the only choice is FTP at value 1, matching the strategy that drops
        // Protocol on row creation.
        if(FtpUtil.getInstance().getFtpVersion() < 3)
        {
            AxxEnumConstraint cons = new AxxEnumConstraint();
            cons.addValue(1, "FTP", null);
            return new AxxEnum(1, cons);
        }
        Integer protocol = (Integer)resource.getAttribute(moid, "Protocol");
        return new AxxEnum(protocol, (AxxEnumConstraint)resource.getConstraintRepository().getConstraint("FTP_PROTOCOL_TYPES"));
    }

}

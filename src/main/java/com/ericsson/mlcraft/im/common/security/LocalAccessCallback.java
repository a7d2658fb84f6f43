/*
 * Validates the local access settings of a ConfigureSecurity attribute list before it is saved.
 * validate finds that list and then runs the checks in a fixed order. The first two checks show
 * warning dialogs, and if the user declines, the check throws WarningException. The last two
 * checks throw ValidationFailedException, and its message is shown in an error dialog. Either
 * exception makes validate return false. Each check acts only on attributes whose form node is
 * marked edited, and the IPv6 support flag, read first, decides which ping target attribute and
 * which unset value apply.
 */
package com.ericsson.mlcraft.im.common.security;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlne.im.rules.WarningException;
import com.ericsson.mlne.utils.IPUtil;
import com.ericsson.mlne.utils.PingTargetHostv4Validator;
import com.ericsson.mlne.utils.PingTargetHostv6Validator;
import com.ericsson.mlne.utils.UsbInterfaceAddressValidator;
import com.ericsson.mlne.utils.ValidationFailedException;

import javax.swing.JOptionPane;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormCallback;
import no.dravivio.im.common.IPAddress;
import no.dravivio.im.common.IPv4v6Address;
import no.dravivio.im.common.IPv6Address;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MoAttributeList;

/**
 * This class validates the local access settings: enabling/disabling access via the USB interface,
 * the ping target host and the IPv6 USB interface address.
 */
public class LocalAccessCallback implements IFormCallback
{
    /** contains local access attributes */
    private AttributeList localAccessAttrs;
    /** flag for IPv6 enabled */
    private boolean isIPv6Supported = false;
    /** handle to applicationcontext */
    private ApplicationContext appCtx;
    /**
     * Title used for every warning and error dialog in this callback.
     */
    private static final String SECURITY_MSG_BOX_TITLE = "Security Warning";

    @Override
    public boolean validate(ApplicationContext appContext, MoAttributeList[] ml)
    {
        try
        {
            appCtx = appContext;
            // Only the first attribute list whose MOID class is ConfigureSecurity is used; the
            // loop stops there.
            for (int i = 0; i < ml.length; i++)
            {
                if (ml[i].getMOID().getClassname().equals("com.ericsson.mlcraft.im.common.security.ConfigureSecurity"))
                {
                    localAccessAttrs = ml[i].getAttributeList();
                    break;
                }
            }

            // With no local access attributes there is nothing to check, and the save is refused
            // without any dialog.
            if(localAccessAttrs == null)
            {
                return false;
            }

            checkLocalAccessAttributes();
        }
        catch (WarningException e)
        {
            // The user already declined in a warning dialog, so nothing more is shown.
            return false;
        }
        catch (ValidationFailedException e)
        {
            // showErrorMsg skips the dialog when the exception carries no message, but false is
            // still returned.
            showErrorMsg(e.getErrorMsg());
            return false;
        }

        return true;
    }

    private void checkLocalAccessAttributes() throws WarningException, ValidationFailedException
    {
        // This must run before the other checks, because isIPv6Supported picks the ping target
        // attribute name and the branches they take.
        checkIfIPv6Supported();

        // Both warning checks run before the validators, so a user who declines a warning never
        // sees validation errors for the same save.
        checkIfUsbInterfaceDisabled();

        checkIfPingTargetChangedToDefault();

        checkIfPingTargetHostValid();
        
        checkUSBInterfaceAddress();
    }

    private void checkIfIPv6Supported()
    {
        isIPv6Supported = IPUtil.isIPv6Supported();
    }

    /*
     * If the USB interface is disabled in this session while a non-default ping target host is configured,
     * the user has to confirm in a warning dialog.
     */
    private void checkIfPingTargetChangedToDefault() throws WarningException
    {
        Attribute pingTargetHostAttr = localAccessAttrs.getAttribute(getPingTargetHostAttrName());
        Attribute usbIfEnabled = localAccessAttrs.getAttribute("USBEnabled");

        // If either attribute is absent from the list, the check is skipped.
        if(pingTargetHostAttr != null && usbIfEnabled != null)
        {
            // The warning only concerns a change of USBEnabled made in this session, and only when
            // it was switched to false.
            if(isAttributeEdited("USBEnabled"))
            {
                if (!usbIfEnabled.getBooleanValue())
                {
                    if (isIPv6Supported)
                    {
                        if (pingTargetHostAttr.getValue().toString().compareTo("") != 0)
                        {
                            if (appCtx.showWarningDialog("Disabling the USB interface will terminate any connected management sessions.\nDo you want to continue?", SECURITY_MSG_BOX_TITLE, JOptionPane.YES_NO_OPTION) != JOptionPane.OK_OPTION)
                            {
                                throw new WarningException();
                            }
                        }
                    }
                    else if (pingTargetHostAttr.getValue().toString().compareTo("0.0.0.0") != 0) //IPv4 only
                    {
                        if (appCtx.showWarningDialog("Disabling the USB interface will terminate any connected management sessions.\nDo you want to continue?", SECURITY_MSG_BOX_TITLE, JOptionPane.YES_NO_OPTION) != JOptionPane.OK_OPTION)
                        {
                            throw new WarningException();
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns PingTargetGenericHost when IPv6 is supported and PingTargetHost otherwise, so every
     * check reads the same attribute and form node.
     */
    private String getPingTargetHostAttrName()
    {
        String nodeName;
        if (isIPv6Supported)
            nodeName = "PingTargetGenericHost";
        else
            nodeName = "PingTargetHost";
        return nodeName;
    }

    /*
     * Show a warning if the configured Ping Target Host is unreachable, 
     * a disabled USB Interface will be temporary re-enabled
     */
    private void checkIfUsbInterfaceDisabled() throws WarningException
    {
        Attribute usbIfEnabled = localAccessAttrs.getAttribute("USBEnabled");
        Attribute pingTargetHostAttr = localAccessAttrs.getAttribute(getPingTargetHostAttrName());

        if (usbIfEnabled != null && pingTargetHostAttr != null)
        {
            // Fires when the ping target host was edited while USBEnabled is false, whether or not
            // USBEnabled itself changed.
            if(isAttributeEdited(getPingTargetHostAttrName()))
            {
                if (!usbIfEnabled.getBooleanValue())
                {
                    // Any answer other than the confirming one throws WarningException, which
                    // makes validate return false.
                    if (appCtx.showWarningDialog("If configured Ping Target Host is unreachable, a disabled USB Interface"+
                        " will be temporary re-enabled.", SECURITY_MSG_BOX_TITLE, JOptionPane.OK_CANCEL_OPTION) != JOptionPane.YES_OPTION ) 
                    {
                        throw new WarningException();
                    }
                }
            }
        }
    }


    /*
     * check whether valid ping target host address is configured
     */
    private void checkIfPingTargetHostValid() throws ValidationFailedException
    {
        Attribute pingTargetHostAttr = localAccessAttrs.getAttribute(getPingTargetHostAttrName());

        if(pingTargetHostAttr != null)
        {
            if (isAttributeEdited(getPingTargetHostAttrName()))
            {
                if (isIPv6Supported)
                {
                    // In IPv6 mode the value holds either family, and an empty value means no
                    // target, so no validation is needed.
                    IPv4v6Address pingTargetHost = (IPv4v6Address)pingTargetHostAttr.getValue();
                    if(pingTargetHost.toString().equals(""))
                    {
                        return;
                    }
                    else
                    {
                        // The address is parsed again from its text form before its family is
                        // checked.
                        pingTargetHost = new IPv4v6Address(pingTargetHost.toString());

                        if (pingTargetHost.IsIPv4Address())
                        {
                            PingTargetHostv4Validator.validate(pingTargetHost.getIPv4Address());
                        }
                        else if (!IPv6Address.isDefaultIPv6Address(IPUtil.formatInputIPv6Address(pingTargetHost.getIPv6Address())))
                        {
                            PingTargetHostv6Validator.validate(pingTargetHost.getIPv6Address());
                        }
                    }
                }
                else //IPv4 only
                {
                    // In IPv4-only mode there is no empty-value shortcut, so every edited value
                    // goes to the IPv4 validator.
                    IPAddress pingTargetHost = (IPAddress)pingTargetHostAttr.getValue();
                    PingTargetHostv4Validator.validate(pingTargetHost);
                }
            }
        }
    }

    /*
     * check if a specific attribute has been changed
     */
    private boolean isAttributeEdited(String nodeName)
    {
        // The edited flag comes from the form model node, not from the attribute, so it reflects
        // user edits in the current form.
        AxxFormNode node = getFormNode(nodeName);
        return node.isEdited();
    }

    /*
     * gets the specified node from client config form
     */
    private AxxFormNode getFormNode(String nodeId)
    {
        // The form viewer is fetched from the application context object store under the key
        // "status", and its container model supplies the nodes.
        MLCraftFormViewer view = (MLCraftFormViewer) appCtx.getObjectStore().get("status");
        AxxFormContainer formContainer = view.getFormContainer();
        AxxFormModel formModel = formContainer.getModel();
        return formModel.getNode(nodeId);
    }

    private void showErrorMsg(String message)
    {
        if(message == null)
        {
            return;
        }
        appCtx.showErrorDialog(SECURITY_MSG_BOX_TITLE, message);
    }

    @Override
    public void preSave(ApplicationContext appContext, MoAttributeList[] ma)
    {
        // DO NOTHING
    }

    @Override
    public void postSave(ApplicationContext appContext, MoAttributeList[] ma)
    {
        // DO NOTHING
    }
    
    /**
     * This check runs whatever the IPv6 flag is; only an edit of IPv6UsbAddress triggers it, and
     * the default address is skipped.
     */
    private void checkUSBInterfaceAddress() throws ValidationFailedException
    {
        // If IPv6UsbAddress has be edited, check the input address
        if (isAttributeEdited("IPv6UsbAddress"))
        {
            IPv6Address ipv6UsbAddr = (IPv6Address) localAccessAttrs.getAttribute("IPv6UsbAddress").getValue();
            if (!IPv6Address.isDefaultIPv6Address(IPUtil.formatInputIPv6Address(ipv6UsbAddr)))
            {
                UsbInterfaceAddressValidator.validate(ipv6UsbAddr);
            }
        }
    }
}

/*
 * Validates a LAN DCN interface form before saving it, and readdresses part of what gets saved
 * afterwards. When automatic switch port assignment is supported, validate splits the incoming
 * attribute lists into an interface share and a switch-port share, and hands the switch-port share
 * to a switch-port callback first. It then runs a chain of checks on the interface share. These
 * checks read attributes through getAttributeByName and form nodes through getNodeOnForm. A check
 * either throws ValidationFailedException, which is shown as an error dialog, or WarningException
 * after the user declines a warning dialog; both make validate return false. The context field is
 * stored inside validate and used by every dialog and node lookup, so those helpers only work
 * after validate has set it.
 */
package com.ericsson.mlcraft.fa.ethernet.rules;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.client.appl.MLCraftFormViewerApplicationContext;
import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.fa.ethernet_bridge.rules.EthernetSwitchPortConfigCallback;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;
import com.ericsson.mlne.im.rules.WarningException;
import com.ericsson.mlne.utils.EthernetV6AddrValidator;
import com.ericsson.mlne.utils.IPUtil;
import com.ericsson.mlne.utils.ValidationFailedException;

import java.util.ArrayList;

import junit.framework.Assert;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormCallback;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.im.common.IPv6Address;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;

/**
 * This class handles validation of the LAN DCN Interface Configuration attribute list. <br/>
 * Implements pre-save validation for LAN DCN interface configuration attributes. <br/>
 * Call back designed for LANDCNInterface config forms. <br/>
 */
public class LanDcnInterfaceConfigCallback extends FormSaveCallback
{

    /**
     * Holds name of IPv6 address object.
     */
    public final static String ETHERNET_IPV6_ADDRESS_NAME = "IPv6 address";

    /**
     * Holds name of IPv4 address object.
     */
    public final static String ETHERNET_IPV4_ADDRESS_NAME = "IPv4 address";

    private static final String TEXT_ADMIN_WARNING = "WARNING!\n Setting Administrative Status to Down will disturb the\n traffic. Do you want to continue?";
    private static final String TEXT_ADMIN_WARNING_TITLE = "Configure LAN-DCN - Warning";
    
    /**
     * Stored by validate just before the checks run; warning dialogs, getNodeOnForm and
     * showErrorMsg all read it.
     */
    private ApplicationContext context;
    private TranslationManager tm = TranslationManager.getInstance();
    /**
     * The interface share of the list passed to validate; every attribute lookup in this class
     * searches only this array.
     */
    private MoAttributeList[] landcnInterfaceConfiglist;
    /**
     * Assigned only on the supported branch of initializeMoAttributeLists, and read only when that
     * same flag is true.
     */
    private MoAttributeList[] switchPortConfiglist;
    private IFormCallback ethernetSwitchPortConfigCallback;
    
    /*
     * (non-Javadoc)
     * 
     * @see com.ericsson.mlcraft.common.license.FormSaveCallback#validate(no.dravivio.client.gui.ApplicationContext,
     * no.dravivio.mgt.MoAttributeList[])
     */
    @Override
    public boolean validate(ApplicationContext appContext, final MoAttributeList[] list)
    {

        // Read once, so the list split and the switch-port step below act on the same answer.
        boolean isAutoSwPortAssignmentSupported = EthernetUtil.isAutoSwPortAssignmentSupported();

        // Must run before any check, because every attribute lookup reads the arrays that this
        // call fills.
        initializeMoAttributeLists(list, isAutoSwPortAssignmentSupported);

        // Perform switch port validation prior to landcninterface validation
        if (isAutoSwPortAssignmentSupported)
        {
            ethernetSwitchPortConfigCallback = new EthernetSwitchPortConfigCallback();
            
            // If the switch-port callback returns false, validation stops here, before any
            // interface check or dialog runs.
            if (!ethernetSwitchPortConfigCallback.validate(appContext, switchPortConfiglist))
                return false;
        }
        
        // Stored only after the switch-port step; the checks and showErrorMsg below dereference
        // it.
        context = appContext;
        try
        {
            validateLanDcnInterfaceAttributes();
            // Runs only when every attribute check passed. Its ValidationFailedException carries a
            // null message, so showErrorMsg shows nothing and the save is simply refused.
            showAdminStatusMsg(appContext, landcnInterfaceConfiglist);
        }
        catch (WarningException e)
        {
            // The user has already declined a warning dialog, so no further message is shown.
            return false;
        }
        catch (ValidationFailedException e)
        {
            showErrorMsg(e.getErrorMsg());
            return false;
        }

        // The base class receives the original, unsplit list, including the switch-port entries.
        return super.validate(appContext, list);
    }

    /**
     * Initializes the Attribute lists, based on whether switch port assignment is supported or not
     * The attribute list is separated into 2 different lists.
     * - "landcnInterfaceConfiglist" for normal validations
     * - "switchPortConfiglist" for EthernetSwitchPort validations
     * @param list
     * @param isAutoSwPortAssignmentSupported
     */
    private void initializeMoAttributeLists(final MoAttributeList[] list, boolean isAutoSwPortAssignmentSupported)
    {
        // If automatic switch port assignment is not supported, then set the list directly
        if (!isAutoSwPortAssignmentSupported)
        {
            // The same array object is used, so lookups see every entry unchanged.
            landcnInterfaceConfiglist = list;
        }
        // Else separate the switch port objects and landcn objects for different validations
        else
        {
            ArrayList<MoAttributeList> lanDcnAttributes = new ArrayList<MoAttributeList>();
            ArrayList<MoAttributeList> switchPortAttributes = new ArrayList<MoAttributeList>();
            
            // Each entry goes to one list or to both. For example, one EthernetConfigTable entry,
            // one entry whose object id contains "Switch Port" and one other entry give an
            // interface list of two and a switch-port list of two.
            for (int i = 0; i < list.length; i++)
            {
                // The ConnectTo attribute is distributed between the LANDCN and EthernetSwitchPort
                if ("com.ericsson.mlne.im.EthernetConfigTable".equals(list[i].getMOID().getClassname()))
                {
                    // The class test comes first, so an EthernetConfigTable entry lands in both
                    // lists even if its object id also contains "Switch Port".
                    switchPortAttributes.add(list[i]);
                    lanDcnAttributes.add(list[i]);
                }
                // Assign object to EthernetSwitchPort list
                else if (list[i].getMOID().getObjectId().getId().contains("Switch Port"))
                {
                    switchPortAttributes.add(list[i]);
                }
                // Assigning object to LANDCN list
                else
                {
                    lanDcnAttributes.add(list[i]);
                }
            }
            // Declaring new attribute list with the correct size to avoid NullPointerException
            landcnInterfaceConfiglist = new MoAttributeList[lanDcnAttributes.size()];
            // The copies keep the input order. This matters because getAttributeByName returns on
            // the first list whose class matches.
            for (int i = 0; i < landcnInterfaceConfiglist.length; i++)
            {
                landcnInterfaceConfiglist[i] = lanDcnAttributes.get(i);
            }
            
            switchPortConfiglist = new MoAttributeList[switchPortAttributes.size()];
            for (int i = 0; i < switchPortConfiglist.length; i++)
            {
                switchPortConfiglist[i] = switchPortAttributes.get(i);
            }
        }
    }
    
    /**
     * Validate the whole LAN DCN attribute list.
     * 
     * @throws ValidationFailedException
     * @throws WarningException
     */
    private void validateLanDcnInterfaceAttributes() throws ValidationFailedException, WarningException
    {
        // The first check that throws ends the chain, so later checks and their dialogs are
        // skipped. For example, a declined IPv4 warning means the MTU warning never appears.
        checkIPv4Values();
        checkDefaultUserPriority();
        checkInterfaceUsage();
        checkIPv6Address();
        checkManualConfigSpeed();
        checkMtuSize();
    }

    /**
     * Returns attribute for specified class name and specified attribute name.
     * 
     * @param className
     * @param attributeName
     * @return
     */
    private Attribute getAttributeByName(final String className, final String attributeName)
    {
        // Returns what getAttribute gives for the first list whose MOID class equals className,
        // even if that list lacks the attribute; later lists of the same class are never searched.
        // Returns null when no class matches.
        MoAttributeList attributeList = null;
        for (int i = 0; i < landcnInterfaceConfiglist.length; i++)
        {
            attributeList = landcnInterfaceConfiglist[i];
            if (attributeList.getMOID().getClassname().equals(className))
                return attributeList.getAttribute(attributeName);
        }
        return null;
    }

    /**
     * Validate only the default user priority attribute.
     * 
     * @throws ValidationFailedException
     */
    private void checkDefaultUserPriority() throws ValidationFailedException
    {
        Attribute defaultPrio = getAttributeByName("com.ericsson.mlne.im.fa.ethernet.EthInterfaceStatusAndConfig", "DefaultUserPriority");
        Attribute defaultPrioDepricated = getAttributeByName("com.ericsson.mlne.im.fa.ethernet.EthInterfaceStatusAndConfig", "DefaultUserPriorityDepricated");

        // Skipped when the priority attribute is absent or unset, or when the deprecated flag is
        // true.
        if (defaultPrio != null && defaultPrio.getValue() != null && !defaultPrioDepricated.getBooleanValue()) {
            AxxInteger defaultPrioInt = (AxxInteger) defaultPrio.getValue();
            AxxIntConstraint limits = (AxxIntConstraint) defaultPrioInt.getConstraint();
            // The bounds are read only to fill the error text; the legality test itself is left to
            // the constraint's isLegal.
            int minPrio = (int) limits.getMinValue();
            int maxPrio = (int) limits.getMaxValue();
            // Do validation use constraint
            if (!limits.isLegal(defaultPrioInt.value())) {
                // The minimum and maximum from the constraint fill the two placeholders of the
                // translated message, in that order.
                throw new ValidationFailedException(tm.getFormattedString("$ETHERNET.DEFAULT_USER_PRIORITY_ERROR", new Integer[]{ minPrio, maxPrio }));
            }
        }
    }

    /**
     * Validate the interface usage settings.
     * 
     * @throws WarningException
     */
    private void checkInterfaceUsage() throws WarningException
    {
        Attribute connectTo = getAttributeByName("com.ericsson.mlne.im.fa.ethernet.LanDcnInterface", "ConnectTo");

        if (connectTo != null && connectTo.getValue() != null)
        {
            // The enum's raw value is unboxed as an Integer and compared against literal codes in
            // the helpers below.
            Integer connectToInt = (Integer) ((AxxEnum)connectTo.getValue()).getValue();
            validateConnectToUnused(connectToInt);

            // If ipv4 loopback is supported, then front connector(ethernet port) is available.
            // else front connector is available, except of loopback connector.
            //
            validateConnectToFrontConnector(connectToInt);
        }
    }

    /**
     * Only value 513 opens the OK/Cancel dialog; any choice other than 0 aborts the save through
     * WarningException.
     */
    private void validateConnectToUnused(Integer connectToInt) throws WarningException
    {
        if (connectToInt.equals(513))
        {
            int choice = context.showWarningDialog(
                    TranslationManager.getInstance().getFormattedString("$ETHERNET.POTENTIAL_CONNECTION_LOST_CONNECTING_TO_VLAN", new String[]
            { }), ApplicationContext.TYPE_OK_CANCEL);

            if (choice != 0) throw new WarningException();
        }
    }

    /**
     * Reads IsIPv4LoopbackSupported from the first MBean that matches the eqroot MOID pattern; a
     * failed read yields false.
     */
    private boolean isIPv4LoopbackSupported()
    {
        MOID neMoid = MgtUtil.getInstance()
                .getMgtService().queryMBeans(new MOID(null, "eqroot", null)).get(0);

        boolean result = false;

        try
        {
            result = ((Boolean) MgtUtil.getInstance().getAttribute(
                    neMoid, "IsIPv4LoopbackSupported")).booleanValue();
        }
        catch (Exception e)
        {
            result = false;
        }

        return result;
    }

    /**
     * Decides whether edits outside the protected nodes get their edited flag cleared. With
     * loopback support, only 513 qualifies; without it, every value except 514 qualifies, so 513
     * gives true, 514 false and 515 true.
     */
    private boolean skipCommit(Integer connectToInt)
    {
        boolean result = false;

        if (isIPv4LoopbackSupported())
        {
            if (connectToInt.equals(513))
                result = true;
        }
        else
        {
            // If ipv4 loopback does not supported, then all objects except loopback connector
            // and 'used' radio button of loopback objects are available to modify
            //
            if (connectToInt.equals(513)
                    || !connectToInt.equals(514))
                result = true;
        }

        return result;
    }

    private void validateConnectToFrontConnector(Integer connectToInt)
    {
        if (skipCommit(connectToInt))
        {
            // Works on the edited nodes of the form model held in the context, not on the
            // attribute lists passed to validate.
            AxxFormNode[] edited = ((AxxFormContainer) context.get(AxxFormContainer.class))
                    .getModel().getEditedNodes();

            // Select front connector, set edited as false to avoid
            // commit some attributes, but don't commit 'Connect To'
            // Except of 'Used' 'Unused' 'Ipv6 used' radio button
            //              'Used' 'Unused' radio button
            //                ip /subnet mask for IPV4 ip Address
            //                IP address/ prefix length for IPV6 ip
            //
            for (AxxFormNode node : edited)
            {
                // The edited flag is cleared on every edited node except ConnectTo, the four
                // IPv4/IPv6 address and mask nodes, and nodes whose object id contains "Switch
                // Port".
                if (!"ConnectTo".equals(node.getId()) &&
                        !"IPv6EthernetConfigIpAddress".equals(node.getId()) &&
                        !"IPv6EthernetConfigPrefixLength".equals(node.getId()) &&
                        !"IPv4EthernetConfigIpAddress".equals(node.getId()) &&
                        !"IPv4EthernetConfigSubnetMask".equals(node.getId()) &&
                        !node.getMOID().getObjectId().getId().contains("Switch Port"))
                    node.setEdited(false);
            }
        }
    }
    
    /**
     * Check manual configured speed and throw exception if not valid.
     * 
     * @throws ValidationFailedException if manual config speed is not valid
     */
    private void checkManualConfigSpeed() throws ValidationFailedException
    {
        
        Attribute manualConfigSpeed = getAttributeByName("com.ericsson.mlne.im.EthernetConfigTable", "ManualConfigSpeed");
        // An unset value passes; a value whose enum reports itself invalid is rejected with a
        // translated message.
        if (manualConfigSpeed.getValue() != null && !((AxxEnum)manualConfigSpeed.getValue()).isValid())
        {
            throw new ValidationFailedException(tm.getString("$ETHERNET.LAN_INTERFACE_INVALID_SPEED"));
        }
    }

    /**
     * Check MTU size. IPv6 requires to have an MTU size of at least 1280 bytes.
     * @throws WarningException 
     * @throws ValidationFailedException 
     */
    private void checkMtuSize() throws ValidationFailedException, WarningException 
    {
        // Uses the lookup that skips null values, so a missing or unset MTUSize ends the check
        // early.
        Attribute mtuAttribute = getMTUAttributeByName("com.ericsson.mlne.im.EthernetConfigTable", "MTUSize");
        if (mtuAttribute == null)
        {
            return;
        }

        AxxInteger mtuSizeIntegerVal = (AxxInteger) mtuAttribute.getValue();
        if (mtuSizeIntegerVal != null) 
        {
            // The minimum applies only when IPv6 is supported and the interface's IPv6 address is
            // not empty.
            if (IPUtil.isIPv6Supported() && !isIPv6AddressEmpty())
            {
                Attribute connectTo = getAttributeByName("com.ericsson.mlne.im.fa.ethernet.LanDcnInterface", "ConnectTo");
                Integer connectToInt = (Integer) ((AxxEnum)connectTo.getValue()).getValue();
                // A ConnectTo value of 513 skips the MTU minimum entirely.
                if (connectToInt.equals(513))
                {
                    // No MTU size check for this connection
                    return;
                }

                int minMtuSizeForSupportIpv6 = 1280;
                // For example, an MTU of 1279 opens the warning while 1280 passes; any answer
                // other than 0 aborts the save.
                if (mtuSizeIntegerVal.longValue() < minMtuSizeForSupportIpv6)
                {
                    String warningMsg = "IPv6 requires to have an MTU size of at least "+ minMtuSizeForSupportIpv6 
                    +" bytes. \r\nIPv6 address(es) of the interface will be lost. \r\nYou may lose contact with the Network Element. \r\nDo you want to continue?";
                    int choice = context.showWarningDialog(warningMsg, tm.getString("$ETHERNET.ETHERNET_LAN_DCN_SETTINGS_TITLE"), ApplicationContext.TYPE_OK_CANCEL);
                    if (choice != 0)
                    {
                        throw new WarningException();
                    }
                }
            }
        }
    }

    /**
     * Returns MTU attribute( MTUSize) for specified class name and specified attribute name.
     * 
     * @param className
     * @param attributeName
     * @return
     */
    private Attribute getMTUAttributeByName(final String className, final String attributeName)
    {
        // Unlike getAttributeByName, this scans every list of the class and every attribute by
        // name, skips matches whose value is null, and returns the first match that has a value.
        // Returns null when none does.
        MoAttributeList attributeList = null;
        for (int i = 0; i < landcnInterfaceConfiglist.length; i++)
        {
            attributeList = landcnInterfaceConfiglist[i];

            if (attributeList.getMOID().getClassname().equals(className))
            {
                for (int j = 0; j < attributeList.size(); j++)
                {
                    Attribute att = attributeList.get(j);
                    if (att.getName().equals(attributeName))
                    {
                        if (att.getValue() != null)
                        {
                            return att;
                        }
                    }
                }
            }
        }
        
        return null;
    }

    private boolean isIPv6AddressEmpty()
    {
        Attribute ipv6EthAddressAttr = getAttributeByName("com.ericsson.mlne.im.EthernetIPv6Configuration", "IPv6EthernetConfigIpAddress");

        // The address counts as empty only when its text, normalised by formatInputIPv6Address,
        // equals "::".
        IPv6Address ipv6EthnetAddress = IPUtil.formatInputIPv6Address((IPv6Address) ipv6EthAddressAttr.getValue());
        if (ipv6EthnetAddress.toString().equals("::"))
        {
            return true;
        }

        return false;
    }

    /**
     * Reads HostInterfaceIPv4 from the first eqroot MBean; a failed read leaves null, which
     * checkIPv4Values treats as a reason to warn.
     */
    private AxxEnum getHostInterface()
    {
        MOID neMoid = MgtUtil.getInstance()
                .getMgtService().queryMBeans(new MOID(null, "eqroot", null)).get(0);

        AxxEnum hostInterface = null;

        try
        {
            hostInterface = ((AxxEnum) MgtUtil.getInstance().getAttribute(
                    neMoid, "HostInterfaceIPv4"));
        }
        catch (Exception e)
        {
        }

        return hostInterface;
    }

    //
    // Warn before changing the IPv4 address or subnet mask
    //
    private void checkIPv4Values() throws WarningException
    {
        // Both nodes must exist on the form for the check to run; if either lookup gives null, the
        // check is skipped.
        AxxFormNode IPv4EthernetConfigIpAddress = getNodeOnForm("IPv4EthernetConfigIpAddress");
        AxxFormNode IPv4EthernetConfigSubnetMask = getNodeOnForm("IPv4EthernetConfigSubnetMask");
        if (IPv4EthernetConfigIpAddress == null || IPv4EthernetConfigSubnetMask == null)
        {
            //
            // Ignore the objects, if they are not supported
            //
            return;
        }

        if (IPv4EthernetConfigIpAddress.isEdited() ||
            IPv4EthernetConfigSubnetMask.isEdited())
        {
            String warningMsg;
            // When both fields were edited, the IP address message is the one shown.
            if (isFormNodeEdited("IPv4EthernetConfigIpAddress"))
            {
                warningMsg = "$MLTN.NE_CONF_WARN_IP_ADDRESS_CHANGED";
            }
            else
            {
                warningMsg = "$MLTN.NE_CONF_WARN_SUBNET_MASK_CHANGED";
            }
            
            AxxEnum hostInterface = getHostInterface();
            // Warns when HostInterfaceIPv4 has value 1, or when it could not be read and
            // getHostInterface returned null.
            if (hostInterface == null || hostInterface.value() == 1)
            {  
                // Any answer other than 0 from the yes/no dialog aborts the save.
                if (context.showWarningDialog(warningMsg ,
                        tm.getString("$ETHERNET.ETHERNET_LAN_DCN_SETTINGS_TITLE"), ApplicationContext.TYPE_YES_NO) != 0 ) {
                    throw new WarningException();
                }
            }
        }
    }  
    /**
     * Check IPv6 Address and its length.
     * 
     * @throws ValidationFailedException
     */
    private void checkIPv6Address() throws ValidationFailedException
    {
        Attribute ipv6EthAddressPrefixLenAttr = getAttributeByName("com.ericsson.mlne.im.EthernetIPv6Configuration", "IPv6EthernetConfigPrefixLength");
        Attribute ipv6EthAddressAttr = getAttributeByName("com.ericsson.mlne.im.EthernetIPv6Configuration", "IPv6EthernetConfigIpAddress");
        
        // Runs only when the address attribute exists and has a value; the prefix length is taken
        // from the same EthernetIPv6Configuration class.
        if (ipv6EthAddressAttr != null && ipv6EthAddressAttr.getValue() != null)
        {
            IPv6Address ipv6EthnetAddress = IPUtil.formatInputIPv6Address((IPv6Address) ipv6EthAddressAttr.getValue());
            checkEthernetAddress(ipv6EthnetAddress,((AxxInteger) ipv6EthAddressPrefixLenAttr.getValue()).value());
        }
    }

    /**
     * Check Ethernet address for IPv6.
     * 
     * @param ethernetConfigIpAddress
     * @param prefixlength
     * @throws ValidationFailedException
     */
    private void checkEthernetAddress(final IPv6Address ethernetConfigIpAddress,final int prefixlength) throws ValidationFailedException
    {
        // An address that was not edited on this form, or that is the default address, skips
        // EthernetV6AddrValidator entirely.
        if (isFormNodeEdited("IPv6EthernetConfigIpAddress") && 
                !IPv6Address.isDefaultIPv6Address(ethernetConfigIpAddress))
        {
            EthernetV6AddrValidator.validate(ethernetConfigIpAddress,prefixlength);
        }
    }

    /**
     * Looks the node up on the form each time; callers must pass only ids that exist on the form,
     * since the result is dereferenced.
     */
    private boolean isFormNodeEdited(String formNodeName)
    {
        AxxFormNode ipv4EthCfgNode = getNodeOnForm(formNodeName);
           boolean isEdited = ipv4EthCfgNode.isEdited();
           return isEdited;
    }

    private AxxFormNode getNodeOnForm(String componentID)
    {
        // Reaches the form model through the viewer stored under the key "status" in the context's
        // object store.
        MLCraftFormViewer view = (MLCraftFormViewer) context.getObjectStore().get("status");
    	AxxFormContainer formContainer = view.getFormContainer();
    	AxxFormModel formModel = formContainer.getModel();
    	return formModel.getNode(componentID);
	}

	private void showErrorMsg(String errorMessage)
    {
        // The assertion fails if validate has not yet stored a context.
        Assert.assertNotNull("Application Context can not be null", context);
        // A null message, as thrown by showAdminStatusMsg, shows no dialog.
        if (null == errorMessage) return;

        context.showErrorDialog(
                TranslationManager.getInstance().getString("$ETHERNET.ETHERNET_LAN_DCN_SETTINGS_TITLE"),
                errorMessage);
    }
    
    /* (non-Javadoc)
     * @see com.ericsson.mlcraft.common.license.FormSaveCallback#postSave(no.dravivio.client.gui.ApplicationContext, no.dravivio.mgt.MoAttributeList[])
     */
    @Override
    public void postSave(ApplicationContext appContext, MoAttributeList[] moList) {
        // Runs only for a non-null list and a form viewer context; otherwise the list goes to the
        // base class untouched.
        if (moList != null && appContext != null && appContext instanceof MLCraftFormViewerApplicationContext) {
            MLCraftFormViewer formView = (MLCraftFormViewer)((MLCraftFormViewerApplicationContext)appContext).getDesktopWindow();
            for (int i = 0; i < moList.length; i++) {
                 if (moList[i].getAttribute("ConnectTo") != null) {
                     AttributeList attList = moList[i].getAttributeList();
                     // Replaces the entry in place with a list that keeps the same attributes but
                     // is addressed to the viewer's MOID; entries without ConnectTo pass through
                     // unchanged.
                     moList[i] = new MoAttributeList(formView.getAddress().getMOID(), attList);                 
                 }
            }
        }
        
        super.postSave(appContext, moList);
    }
    /**
     * Warns only when the stored AdminStatus is 1 and the form would save 2, so 1 to 2 prompts and
     * 2 to 1 does not. Any exception during the read or the comparison, including the
     * WarningException from a cancelled dialog, is rethrown as ValidationFailedException with a
     * null message.
     */
    private boolean showAdminStatusMsg(ApplicationContext appContext, final MoAttributeList[] moList) throws ValidationFailedException, WarningException
    {
 
        if(appContext != null && appContext instanceof MLCraftFormViewerApplicationContext) {
               for (int i = 0; i < moList.length; i++) {
                   // Only lists carrying AdminStatus are examined, and each one compares the live
                   // value on the managed object with the value about to be saved.
                   if( moList[i].getAttribute("AdminStatus") !=null){
                       try {
                           
                           AxxEnum currentStatus = (AxxEnum) MgtUtil.getInstance().getAttribute(moList[i].getMOID(), "AdminStatus");
                           Attribute adminStatus = moList[i].getAttribute("AdminStatus");
                           AxxEnum toBeSavedStatusVal = ((AxxEnum)adminStatus.getValue());
                           
                           if(currentStatus.value() == 1 && toBeSavedStatusVal.value() == 2){
                               int res = 0;
                               
                               res = appContext.showWarningDialog(TEXT_ADMIN_WARNING, TEXT_ADMIN_WARNING_TITLE, ApplicationContext.TYPE_OK_CANCEL);;
                               if(res != 0) throw new WarningException();                                 
                           }
                       } catch (Exception e) {
                                          // The null message makes showErrorMsg return without a
                                          // dialog, so validate just returns false.
                                          throw new ValidationFailedException(null);
                                       }
                   }
                 
               }
            
        }
        return true;

    }

}

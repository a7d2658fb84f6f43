/*
 * Renders Address values in a Swing list as one label with an icon and a text. The icon comes from
 * the address itself, from a MOID found in it, or from its protocol and path suffix. The text
 * comes from a custom translation tag, from translations of path segments, or from
 * management-server attributes. Label templates may hold <LABEL>, <TYPE> and <X1> placeholders,
 * which formatAddressLabel fills through server queries. Each render rewrites the pathName and
 * moidContext fields and the static MOID_RENDERER, so helper calls depend on the order in which
 * setValue runs them.
 */
package no.dravivio.client.gui.renderers;

import java.awt.Color;
import java.awt.Component;
import java.util.EnumSet;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import no.dravivio.client.appl.viewer.ViewConfigManager;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.addressing.MOIDPath;
import no.dravivio.client.gui.table.GUIMOIDRenderer;
import no.dravivio.client.util.GUIMOID;
import no.dravivio.client.util.GUIUtil;
import no.dravivio.client.util.MOIDContext;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.ContextStore;
import no.dravivio.common.Env;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.DynamicMBean;
import no.dravivio.mgt.InstanceAlreadyExistsException;
import no.dravivio.mgt.InstanceNotFoundException;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.db.DBErrorException;

public class AddressRenderer extends JLabel implements  ListCellRenderer
{
    private static final long serialVersionUID = -6272151548598284534L;

    /**
     * Icons are loaded once per class; DEF_ICON is the fallback when no rule in getAddressIcon
     * yields an icon.
     */
    private static final Icon DEF_ICON  = ResourceService.getInstance().getImage("16x16/Address.gif");
    private static final Icon MAP_ICON  = ResourceService.getInstance().getImage("16x16/Map.gif");
    private static final Icon FORM_ICON = ResourceService.getInstance().getImage("16x16/Form.gif");
    private static final Icon FILE_ICON = ResourceService.getInstance().getImage("16x16/File.gif");
    private static final Icon HTML_ICON = ResourceService.getInstance().getImage("16x16/Html.gif");
    private static final Icon APP_ICON  = ResourceService.getInstance().getImage("16x16/App.gif");

    /**
     * Colours are read from the look and feel once, when the class loads, so a later look-and-feel
     * change is not picked up.
     */
    private static final Color BG    = UIManager.getColor("List.background");
    private static final Color FG    = UIManager.getColor("List.foreground");
    private static final Color SELBG = UIManager.getColor("List.selectionBackground");
    private static final Color SELFG = UIManager.getColor("List.selectionForeground");

    /**
     * Shared by all instances: getAddressIcon loads a MOID into it with getComponent, and its icon
     * and text are then read back, including later by getPathNameFromMoidPath.
     */
    private static final GUIMOIDRenderer MOID_RENDERER = new GUIMOIDRenderer();
    /**
     * Scratch value built during one getPathNameFromAddress call by
     * getPathNameFromFormOrAppAddress and getPathNameFromMoidPath, in that order, each reading
     * what the previous step left.
     */
    private String pathName = "";
    private ContextStore contextStore = ApplicationManager.getInstance().getContext();
    /**
     * Registered under "selected" in contextStore; resolveAddress puts the address's MOID path
     * here before it resolves a preferred-view template against the store.
     */
    private MOIDContext moidContext = new MOIDContext();

    /**
     * Translation family used for every label lookup in this renderer.
     */
    private static final String FAMILY_NAME = "PageName2AddressLabel";

    // **************************************************************************
    // setting up the renderer.
    // **************************************************************************
    public AddressRenderer()
    {
        super();
        setBorder(new EmptyBorder(1,2,1,0));
        setOpaque(true);
        setBackground(Color.WHITE);

        // Makes moidContext reachable under the "selected" key of the application context store,
        // which CommandManager.resolveContext is given in resolveAddress.
        contextStore.addContext("selected", moidContext);
    }

    // ********************************************************************
    // Implementing the ListCellRenderer interface
    // ********************************************************************
    @Override
    public Component getListCellRendererComponent(
            final JList list,
            final Object value,
            final int index,
            final boolean isSelected,
            final boolean hasFocus )
    {
        // On a skinned Vista-or-later UI, index -1 (the combo box display area in Swing) stays
        // transparent even when selected; otherwise opacity simply follows selection.
        setOpaque( GUIUtil.IS_VISTA_OR_LATER && GUIUtil.IS_UI_SKINNED ? isSelected && index >= 0 : isSelected );

        setValue( value, isSelected );

        return this;
    }

    /**
     * The value must be an Address or null; any other type fails with ClassCastException at the
     * casts below.
     */
    public void setValue( Object value , boolean istSelected )
    {
        if ( value != null )
        {
            setBackground( istSelected ? SELBG : BG  );
            setForeground( istSelected ? SELFG : FG );

            // Icon is set before the text because getPathNameFromAddress may replace it with a
            // unit icon for management-tree labels.
            Icon icon = getAddressIcon( (Address) value );

            setIcon( icon != null ? icon : DEF_ICON );

            // A custom tag takes priority over every path- or MOID-based label.
            if ( isCustomAddressLabel( (Address) value ))
            {
                Map params = ((Address) value).getParameters();
                String customLabel = "";

                if ( !params.isEmpty() )
                {
                    customLabel = (String) params.get( "customName2AddressLabelTag" );
                }

                // The tag is used as a translation key; a missing translation gives an empty text.
                setText( getCustomAddressLabel( customLabel ) );
            }
            else
            {
                setText( getPathNameFromAddress( (Address) value ));
            }

        }
        else
        {
            // A null value clears icon and text but leaves the colours from the previous render.
            setIcon( null );
            setText( "" );
        }
    }

    /**
     * Precedence: an icon set on the address wins outright; otherwise a MOID-derived icon may be
     * chosen, and then protocol or path-suffix rules override it. For example, an address whose
     * protocol resolves to "form" gets FORM_ICON even when a MOID icon was found. Returns null
     * when nothing matches, and the caller then uses DEF_ICON.
     */
    private Icon getAddressIcon(Address address)
    {
        Icon icon = address.getIcon();
        if ( icon != null ) return icon;

        // May resolve an object address to its preferred view, so the protocol checked below can
        // differ from the address's own.
        String protocol = getProtocol(address);
        // fix the *.form URLs
        String path = address.getPath();

        // fix the MOIDPaths
        if ( address.toString() == address.getLabel() )
        {
            // This MOID comes from the moidForAddressLabel parameter, the last element of the MOID
            // path, or a path that is itself a MOID.
            MOID moidInPath = getMoidInAddressPath( address );
            if ( moidInPath != null )
            {
                // NOTE: -> summary table
                MOID_RENDERER.getComponent( moidInPath );

                // Always true here, since a non-null address icon returned earlier.
                if ( icon == null )
                {
                    // Table link icon
                    if ( MgtUtil.getInstance().isTable( moidInPath ))
                    {
                        // Table MOIDs get a table-link image rather than the MOID's own icon.
                        icon = ResourceService.getInstance().getImage("sw/TableLink.gif");
                    }
                    else
                    {
                        icon = MOID_RENDERER.getIcon();
                    }
                }
            }
        }
        // The checks run in order form, map, file, http, app, and the first match wins; a protocol
        // or a path suffix is enough.
        if (  protocol.equals("form")
           || ( path.endsWith(".form") ) )
        {
            icon = FORM_ICON;
        }
        else if ( protocol.equals("map") || path.endsWith(".map") )
        {
            icon = MAP_ICON;
        }
        else if ( protocol.equals("file") || path.endsWith(".txt") )
        {
            icon = FILE_ICON;
        }
        else if ( protocol.equals("http") || path.endsWith(".html") )
        {
            icon = HTML_ICON;
        }
        else if ( protocol.equals("app") )
        {
            icon = APP_ICON;
        }

        return icon;
    }

    /**
     * Variant used only for management-tree unit names: it takes the MOID from address.getMOID()
     * and applies no protocol or suffix rules, so it may return null.
     */
    private Icon getAddressIconNonForm(Address address)
    {
        Icon icon = address.getIcon();

        // fix the MOIDPaths
        if ( address.toString() == address.getLabel() )
        {
            MOID moidInPath = address.getMOID();
            if ( moidInPath != null )
            {
                GUIMOID guiMoid = GUIMOID.getInstance( moidInPath );
                if ( icon == null )
                {
                    // Table link icon
                    if ( MgtUtil.getInstance().isTable( moidInPath ))
                    {
                        icon = ResourceService.getInstance().getImage("sw/TableLink.gif");
                    }
                    else
                    {
                        icon = guiMoid.getIcon();
                    }
                }
            }
        }

        return icon;
    }

    /**
     * Object addresses that have a MOID, id and title parameters and no "MANAGER" provider take
     * the protocol of their resolved preferred view. Otherwise the address's own protocol is used.
     * Never returns null; a missing protocol becomes "".
     */
    private String getProtocol(Address address)
    {
        String protocol = null;

        if ( "object".equals(address.getProtocol())
          && address.getMOID() != null
          && !isProviderFromMgtTree( address )
          && address.getParam("id") != null
          && address.getParam("title") != null )
        {
            protocol = resolveAddress( address ).getProtocol();
        }

        if (protocol == null) protocol = address.getProtocol();
        if (protocol == null) protocol = "";

        return protocol;
    }

    /**
     * The moidForAddressLabel parameter takes priority, then the last element of the MOID path,
     * then the path string when it parses as a MOID; returns null if none applies.
     */
    private MOID getMoidInAddressPath( Address address )
    {
        String moidAddressLabel = address.getParam( "moidForAddressLabel" );
        if ( moidAddressLabel != null )
        {
            return MOID.createMOID( moidAddressLabel );
        }
        else
        {
            MOID moidInPath = null;
            MOIDPath moidPath = address.getMOIDPath();
            String path = address.getPath();

            if ( moidPath != null )
            {
                moidInPath = moidPath.getLast();
            }
            else if ( MOID.isMOID( path ) )
            {
                GUIMOID guiMoid = GUIMOID.getInstance( MOID.createMOID( path ) );
                moidInPath = guiMoid;
            }
            return moidInPath;
        }
    }

    private boolean isProviderFromMgtTree(Address address)
    {
        String addressProvider = address.getParam( "provider" );
        // True only for the exact value "MANAGER"; a missing parameter counts as false.
        return (addressProvider == null ? false : addressProvider.equals("MANAGER"));
    }

    // Returns true if this label has been read from the Management tree
    private boolean isAddressLabelFromMgtTree(Address address)
    {
        Map params = address.getParameters();
        String flag;

        if ( !params.isEmpty() )
        {
            flag = (String) params.get( "isAddressLabelFromMgtTree" );
            // Only the exact string "true" counts; any other value or a missing key is false.
            return ( flag != null) && ( flag.equals( "true" ));
        }
        else
        {
            return false;
        }
    }

    private boolean isCustomAddressLabel(Address address)
    {
        Map params = address.getParameters();

        if ( !params.isEmpty() )
        {
            // True when the tag key is present with a non-null value, even an empty string.
            return ( ((String) params.get( "customName2AddressLabelTag" ) ) != null );
        }
        else
        {
            return false;
        }
    }

    // Returns the translated address label for the tag,
    // or an empty string if no translation exists.
    private String getCustomAddressLabel( String customLabel )
    {
        String addrLabel = TranslationManager.getInstance().getString( FAMILY_NAME, customLabel );

        // "N/A" is the translation manager's no-entry result here and is mapped to "".
        return (addrLabel.equals("N/A") ? "" : addrLabel);
    }


    /**
     * Returns the address unchanged when its MOID has no preferred view; otherwise it builds a new
     * Address from the preferred view's string with context placeholders resolved.
     */
    private Address resolveAddress( Address address )
    {
        Address resolvedAddr = address;
        Address preferredView = ViewConfigManager.getInstance().getPreferredView( address.getMOID() );

        if ( preferredView != null )
        {
            if ( address.getMOIDPath() != null )
            {
                // Done before resolveContext so that the "selected" context in the store carries
                // this address's path while the template is expanded.
                moidContext.setMOIDPath( address.getMOIDPath() );
            }

            String adr = CommandManager.resolveContext( preferredView.toString(), contextStore, CommandManager.ReturnMode.BLANK );

            resolvedAddr = new Address( adr );
        }

        return resolvedAddr;
    }

    // ********************************************************************************
    // Returns everything following "launchView=" in the parameter string.
    // ********************************************************************************
    private String parseLaunchViewFromParam( String param )
    {
        // Example: "x&launchView=Alarms" gives "Alarms".
        String launchViewPrefix = "launchView=";
        int index = param.indexOf( launchViewPrefix );

        return param.substring( index + launchViewPrefix.length() );
    }

    // ********************************************************************
    // Returns the address label if found, otherwise an empty string.
    // ********************************************************************
    private String getPathNameFromAddress( Address address )
    {
        String addressLabel = "";

        addressLabel = lookupAddressLabelByName( address, null );

        if ( !"".equals(addressLabel) )
        {
            return addressLabel;
        }
        // if address is http
        if ( "http".equals( address.getProtocol() ) && address.getParam("user") != null )
        {
            // Returned directly, so placeholders in this translation are not filled.
            return TranslationManager.getInstance().getString( FAMILY_NAME, parseLaunchViewFromParam(address.getParam("user")));
        }
        else if (  "object".equals( address.getProtocol() )
                && address.getMOID() != null
                && addressLabel.equals("")
                && !isProviderFromMgtTree( address )
                && address.getParam("id") != null
                && address.getParam("title") != null )
        {
            // The conditions match getProtocol, so a label is taken from the same resolved
            // preferred view that chose the icon.
            addressLabel = lookupAddressLabelByName( resolveAddress(address), null );
        }

        addressLabel = formatAddressLabel( address.getMOID(), addressLabel );

        // Management-tree labels ignore the addressLabel built so far and start again from the
        // address label.
        if (  (  isAddressLabelFromMgtTree( address )
              || isProviderFromMgtTree( address ))
           && (  address.getMOID() != null ))
        {
            // the label comes from the management tree: derive it
            // from the address label and the MOID
            pathName = address.getLabel();

            // Order matters: form or app stripping runs first, and the MOID-path step may then
            // overwrite pathName entirely.
            getPathNameFromFormOrAppAddress( address );
            getPathNameFromMoidPath( address );

            String unitName = getUnitName( address.getMOID());
            // An empty result means the MOID is not a dynamic MBean, or none of its naming
            // attributes gave a value.
            if (unitName.equals( "" ))
            {
                return formatAddressLabel( address.getMOID(), pathName );
            }
            else
            {
                Icon icon=getAddressIconNonForm(address);
                // Replaces the icon setValue set, using the MOID-only rules, because the text is
                // now a unit name.
                setIcon( icon != null ? icon : DEF_ICON );
                return unitName;
            }

        }
        else if ( address.getMOID() != null && addressLabel.equals("") )
        {
            getPathNameFromMoidPath( address );

            // pathName here is whatever getPathNameFromMoidPath left, possibly a previous render's
            // value if the address has no MOID in its path.
            addressLabel = TranslationManager.getInstance().getString( FAMILY_NAME, pathName );

            if (addressLabel.equals("N/A"))
            {
                addressLabel = "";
            }
            else
            {
                addressLabel = formatAddressLabel( address.getMOID(), addressLabel );
            }
        }
        return addressLabel;
    }

    /**
     * Walks the path segments from the end, growing a key leftwards until a translation is found.
     * For example, "a/b/x.form" tries "x", then "b/x", then "a/b/x". The label is then filled from
     * a MOID: moidForForm if given, otherwise one chosen from the address parameters. Returns ""
     * when no translation exists, unless placeholder filling adds text.
     */
    private String lookupAddressLabelByName( Address address, MOID moidForForm )
    {
        String formFileName = "";
        String addrLabel = "";
        String addrPath = address.getPath();
        String[] pathGroups = addrPath.split( "/" );

        // walk the path groups from the end, stripping .form extensions,
        // until a translated label is found
        for( int i = pathGroups.length - 1; i >= 0; i--)
        {
            // A segment that starts with ".form" (index 0) is left as it is.
            if ( pathGroups[ i ].indexOf( ".form" ) > 0 )
            {
                // Cuts at the first dot, so "x.v2.form" becomes "x".
                pathGroups [ i ] = pathGroups[ i ].substring(0, pathGroups[i].indexOf(".") );
            }

            if ( pathGroups.length - 1 != i )
            {
                formFileName = pathGroups[ i ] + "/" + formFileName;
            }
            else
            {
                formFileName = pathGroups[ i ];
            }
            addrLabel = TranslationManager.getInstance().getString( FAMILY_NAME, formFileName );

            // A translation equal to its key is treated as missing, and the search moves one
            // segment further left.
            if ( addrLabel.equals( formFileName ) )
            {
                // reset
                addrLabel = "";
            }
            else
            {
                if ( moidForForm != null )
                {
                    addrLabel = formatAddressLabel( moidForForm, addrLabel );
                    return addrLabel;
                }
                // Without moidForForm the loop stops here, and the MOID for formatting is chosen
                // below.
                break;
            }
        }

        MOID moid = null;

        String moidAddressLabel = address.getParam( "moidForAddressLabel" );

        if ( moidAddressLabel != null )
        {
            moid = MOID.createMOID( moidAddressLabel );
        }
        else
        {
            // See if %selected.moid% is appended to the URL,
            // if so, lookup proper label from MOID located
            // in the selected table record.
            Map params = address.getParameters();

            String flag = (String) params.get( "moid" );
            if ( flag != null )
            {
                // The literal placeholder is replaced by the management tree's selected MOID, or
                // by the environment's EQUIPMENT.MOID when nothing is selected.
                if ( flag.equals( "%selected.moid%" ))
                {
                    String strMoid = ApplicationManager.getInstance().getContext().
                        getContext( "ManagementTree.selected.moid" );

                    if ( strMoid == null )
                    {
                        strMoid = Env.getInstance().getObject("EQUIPMENT.MOID").toString();
                    }

                    moid = new MOID( strMoid );
                }
                else if ( flag.contains( "%selected.address%" ) )
                {
                    String strMoid =
                            ApplicationManager.getInstance().getContext().getContext( "selected.address" );
                    moid = new MOID( strMoid );
                }
                else
                {
                    moid = address.getMOID();
                }
            }
            else
            {
                moid = address.getMOID();
            }
        }

        return formatAddressLabel( moid, addrLabel );
    }



    private String getPathNameFromFormOrAppAddress( Address address )
    {
        // substring form with "?"
        int pathLength = pathName.indexOf('?');

        if ( pathLength != -1 )
        {
            pathName = pathName.substring( 0, pathLength );

            if ( pathName.lastIndexOf(".") != -1 )
            {
                pathName = pathName.substring( pathName.lastIndexOf("//") + 2,
                                               pathName.lastIndexOf(".") );
            }
            else
            {
                pathName = pathName.substring( pathName.lastIndexOf("//") + 2 );
            }
        }
        else if (pathName.contains( ".form" )) // Filter out form name depending on directory struct
        {
            pathName = pathName.substring( pathName.lastIndexOf("//") + 2 , pathName.lastIndexOf(".") );
        }

        return pathName;
    }

    /**
     * Prefers the translated label of the MOID's preferred view when that view is a form,
     * formatted with the MOID. Otherwise it uses the label of a MOIDPath built from the MOID, or
     * MOID_RENDERER's text. Leaves pathName unchanged when the address yields no MOID.
     */
    private String getPathNameFromMoidPath( Address address )
    {
        MOID moidInPath = getMoidInAddressPath( address );

        if ( moidInPath != null )
        {
            Address add = ViewConfigManager.getInstance().getPreferredView( moidInPath );

            if ( add != null && add.toString().contains(".form") )
            {
                return pathName = lookupAddressLabelByName( add, moidInPath );
            }
            else if ( address.getMOIDPath() != null )
            {
                try
                {
                    pathName = (new MOIDPath(GUIMOID.getInstance(moidInPath))).getLabel();
                }
                catch( Throwable t )
                {
                    // Any failure while building the path label falls back to the shared
                    // renderer's text, as set by the last getComponent call in getAddressIcon.
                    pathName = MOID_RENDERER.getText();
                }
            }
            else
            {
                pathName = MOID_RENDERER.getText();
            }
        }
        return pathName;
    }

    /**
     * <X1> becomes "E1" when the network element's SystemType value is 1, and "DS1" otherwise; a
     * failed lookup leaves the placeholder in place.
     */
    private String replaceX1( MOID moid, String addressLabel )
    {
        if ( addressLabel.contains( "<X1>" ))
        {
            MOID neMoid = IMUtil.getInstance().getNe( moid );
            ServiceLocator locator = ServiceLocator.getInstance();
            ManagementServer server = (ManagementServer) locator.lookup( "ManagementServer", false);

            try
            {
                AxxEnum sysType = (AxxEnum)server.getAttribute( neMoid, "SystemType");

                addressLabel = addressLabel.replace( "<X1>",
                                                     sysType.value() == 1 ? "E1" : "DS1" );
            }
            catch (Exception e)
            {

            }
        }

        // For MOIDs whose object id carries this text, the whole label is replaced by the object's
        // Label attribute plus a suffix, even when the incoming label was "". A failed read keeps
        // the label.
        if ( (moid != null ) && (moid.getObjectId().toString().contains( "LACP Link Status and Counters" )) )
        {
            try
            {
                String label = (String) MgtUtil.getInstance().getAttribute( moid, "Label" );
                addressLabel= label + " - LACP Link Status and Counters";

            }
            catch (Exception e)
            {
            }
        }

        return addressLabel;
    }

    /**
     * For dynamic MBeans it reads MocMoi, Label, Name and Text in turn until one is non-empty.
     * Each successful read replaces every <LABEL>, so the first read that returns a value fills
     * the placeholder. A read that throws counts as a try and moves to the next attribute. Other
     * MOIDs leave the label unchanged.
     */
    private String getUnitName( MOID moid, String addressLabel )
    {
        if (isDynamicMbean( moid ))
        {
            String unit="";

            int index = 0;

            String[] attributes = {"MocMoi","Label","Name","Text"};

            ServiceLocator locator = ServiceLocator.getInstance();
            ManagementServer server = (ManagementServer) locator.lookup("ManagementServer", false);

            while(unit.equals( "" ) && index < 4)
            {
                try
                {
                    unit =(String) server.getAttribute( moid, attributes[index++] );
                    addressLabel = addressLabel.replace("<LABEL>", unit );
                }
                catch (Exception e)
                {
                    unit="";
                }
            }
        }
        return addressLabel;
    }

    // Returns the first non-empty naming attribute of a dynamic MBean
    private String getUnitName( MOID moid )
    {
        String unit="";

        if (isDynamicMbean( moid ))
        {
            int index = 0;

            String[] attributes = {"MocMoi","Label","Name","Text"};

            ServiceLocator locator = ServiceLocator.getInstance();
            ManagementServer server = (ManagementServer) locator.lookup("ManagementServer", false);

            while(unit.equals( "" ) && index < 4)
            {
                try
                {
                    unit =(String) server.getAttribute( moid, attributes[index++] );
                }
                catch (Exception e)
                {
                    unit="";
                }
            }
        }
        return unit;
    }

    /**
     * A null MOID leaves the label untouched. Otherwise <LABEL> is filled from the MOID's unit
     * name, then from a derived MOID, then from its base OID. <TYPE> is filled next, and replaceX1
     * always runs last.
     */
    private String formatAddressLabel( MOID moid, String addressLabel )
    {
        if (moid != null)
        {
            if (addressLabel.contains( "<LABEL>" ))
            {
                addressLabel = getUnitName( moid, addressLabel );

                // Still unresolved means the MOID gave no unit name, so an equivalent interface
                // MOID is tried.
                if ( addressLabel.contains( "<LABEL>" ) )
                {
                    MOID newMoid = getNewMoid( moid );

                    if ( newMoid != null )
                    {
                        addressLabel = getUnitName( newMoid, addressLabel );
                    }
                    else
                    {
                        // Last resort, so the placeholder never survives this branch.
                        addressLabel = addressLabel.replace( "<LABEL>", MOIDUtil.getBaseOid( moid ) );
                    }
                }
            }

            if (addressLabel.contains( "<TYPE>" ))
            {
                addressLabel = replaceType(moid, addressLabel);
            }

            return replaceX1( moid, addressLabel );
        }
        return addressLabel;
    }

    /**
     * Builds an interface MOID from a fixed class prefix, chosen by the first marker found in the
     * input, plus the text after the input's last colon. For example, an input containing "LAN:"
     * and ending in ":7" gives the LAN prefix followed by "7". Returns null for any MOID without
     * one of the four markers.
     */
    private MOID getNewMoid( MOID inMoid )
    {
        String inMoidStr = inMoid.toString();
        String outMoidStr = "";
        MOID outMoid = inMoid;

        if ( inMoidStr.contains( "LAN:" ) )
        {
            outMoidStr = "MOID[com.ericsson.mlne.im.fa.ethernet.LanInterface,LAN:";
        }
        else if ( inMoidStr.contains( "WAN:" ) )
        {
            outMoidStr = "MOID[com.ericsson.mlne.im.fa.ethernet.WanInterface,WAN:";
        }
        else if ( inMoidStr.contains( "EthernetSwitch:" ) )
        {
            outMoidStr = "MOID[com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch,EthernetSwitch:";
        }
        else if ( inMoidStr.contains( "Switch Port:" ) )
        {
            outMoidStr = "MOID[com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitchPort,Switch Port:";
        }
        else
        {
            return null;
        }

        String[] moidParts = inMoidStr.split( ":" );

        outMoidStr += moidParts[moidParts.length - 1];

        outMoid = new MOID( outMoidStr );

        return outMoid;
    }

    /**
     * Reads the network element's Type set and maps the first recognised constant, in the order
     * checked, to a display name. An unrecognised set replaces <TYPE> with "". A null set or a
     * failed lookup leaves the label unchanged.
     */
    private String replaceType(MOID moid, String addressLabel)
    {
        MOID neMoid = IMUtil.getInstance().getNe( moid );
        ServiceLocator locator = ServiceLocator.getInstance();
        ManagementServer server = (ManagementServer) locator.lookup( "ManagementServer", false);

        try
        {
            String type="";
            EnumSet enumSetNeTypes = (EnumSet)server.getAttribute( neMoid, "Type");
            if ( null != enumSetNeTypes )
            {
                String strNeTypes = enumSetNeTypes.toString();
                if ( strNeTypes.contains( "ML6651_1" ) )
                {
                    type = "MINI-LINK 6651/1";
                }
                else if ( strNeTypes.contains( "ML6651_2" ) )
                {
                    type = "MINI-LINK 6651/2";
                }
                else if ( strNeTypes.contains( "ML6366_1" ) )
                {
                    type = "MINI-LINK 6366/1";
                }
                else if ( strNeTypes.contains( "ML6366_4" ) )
                {
                    type = "MINI-LINK 6366/4";
                }

                addressLabel = addressLabel.replace("<TYPE>", type );
            }

        }
        catch (Exception e)
        {

        }

        return addressLabel;
    }

    /**
     * Looks up the MBean in the container database of the MOID's resource. If it is not found
     * there, it creates it and checks again, so this check can add an entry to the database. Any
     * failure during creation or the second lookup gives false.
     */
    private boolean isDynamicMbean(MOID moid)
    {
        MBeanContainer c = ((MBeanContainer)ServiceLocator.getInstance().lookup("MBeanContainer", false));
        ManagedResource resources = null;

        try
        {
            resources   = c.getMResource( moid.getResourceId() );
            return (resources.getContainerDB().getMBean( moid ) instanceof DynamicMBean);
        }
        catch (InstanceNotFoundException e)
        {
            try
            {
                resources.getContainerDB().create( moid );
                return (resources.getContainerDB().getMBean( moid ) instanceof DynamicMBean);
            }
            catch ( InstanceAlreadyExistsException | InstanceNotFoundException | DBErrorException | MBeanException e1 )
            {
                return false;
            }
        }
    }

}

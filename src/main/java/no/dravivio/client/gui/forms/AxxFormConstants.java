package no.dravivio.client.gui.forms;

/**
 * This class includes a list of constants which are used in forms.
 * <p>
 * The constants can be divided into five categories:
 * <ul>
 * <li>Tags
 * <li>Attributes
 * <li>Properties
 * <li>Element names
 * <li>Others
 * </ul>
 * </p>
 */
public class AxxFormConstants {

    // TAGS
    /** Form */
    public static final String TAG_FORM = "form";
    /** Menu Item */
    public static final String TAG_ITEM = "item";
    /** Elements */
    public static final String TAG_ELEMENTS = "elements";
    /** Script */
    public static final String TAG_SCRIPT = "script";
    /** Rule */
    public static final String TAG_RULE = "rule";
    /** Action */
    public static final String TAG_RULE_ACTION = "action";
    /** Validation */
    public static final String TAG_RULE_VALID = "validation";
    /** Include */
    public static final String TAG_INCLUDE = "include";
    /** Licensed Attribute */
    public static final String TAG_LICENSED_ATTRIBUTE = "licensedAttribute";
    /** Licensed Table */
    public static final String TAG_LICENSED_TABLE = "licensedTable";

    // ATTRIBUTES
    /** ID */
    public static final String ATTR_ID = "id";
    /** MOID */
    public static final String ATTR_MOID = "moid";
    /** X-coordinate */
    public static final String ATTR_X = "x";
    /** Y-coordinate */
    public static final String ATTR_Y = "y";
    /** Width */
    public static final String ATTR_WIDTH = "width";
    /** Height */
    public static final String ATTR_HEIGHT = "height";
    /** Title */
    public static final String ATTR_TITLE = "title";
    /** Text */
    public static final String ATTR_TEXT = "text";
    /** Icon */
    public static final String ATTR_ICON = "icon";
    /** Description */
    public static final String ATTR_DESCRIPTION = "description";
    /** Insets */
    public static final String ATTR_INSETS = "insets";
    /** Weight */
    public static final String ATTR_WEIGHT = "weight";
    /** Internal Command */
    public static final String ATTR_COMMAND = "command";
    /** Feature ID */
    public static final String ATTR_FEATURE = "featureid";
    /** Associated Help Document */
    public static final String ATTR_HELP = "help";
    /** Selected State */
    public static final String ATTR_SELECTED = "selected";
    /** Unselected State */
    public static final String ATTR_UNSELECTED = "unselected";
    /** Tag for the ApplicationContext */
    public static final String ATTR_TAG = "tag";
    /** Specific Component */
    public static final String ATTR_COMPONENT = "component";
    /** Internal File */
    public static final String ATTR_FILE = "file";
    /** Rows */
    public static final String ATTR_ROWS = "rows";
    /** Columns */
    public static final String ATTR_COLUMNS = "columns";
    /** Horizontal Gap */
    public static final String ATTR_GAP = "gap";
    /** Anti Aliasing */
    public static final String ATTR_ANTIALIAS = "antialias";
    /** Tab Target */
    public static final String ATTR_TARGET = "target";
    /** Border Style */
    public static final String ATTR_BORDER = "border";
    /**
     * Attribute naming the id of a label element.
     */
    public static final String ATTR_LABELID = "labelid";
    public static final String ATTR_CLASS = "class";
    /** Anchor */
    public static final String ATTR_ANCHOR = "anchor";
    /** Fill */
    public static final String ATTR_FILL = "fill";
    /** Visible */
    public static final String ATTR_VISIBLE = "visible";
    /** Enabled */
    public static final String ATTR_ENABLED = "enabled";
    /** Type */
    public static final String ATTR_TYPE = "type";
    /** Tooltip */
    public static final String ATTR_TOOLTIP = "tooltip";
    /** Data On Load */
    public static final String ATTR_ONLOAD = "onLoad";
    /** Data On Save */
    public static final String ATTR_ONSAVE = "onSave";
    /** Action On Click */
    public static final String ATTR_ONCLICK = "onClick";
    /**
     * Attribute naming an action that runs after data is fetched.
     */
    public static final String ATTR_POSTFETCH = "postFetch";
    /** Callback Function */
    public static final String ATTR_CALLBACK = "callback";
    /** Filter */
    public static final String ATTR_FILTER = "filter";
    public static final String ATTR_METHOD = "method";
    public static final String ATTR_INCLUDE = "include";
    public static final String ATTR_EXCLUDE = "exclude";
    public static final String ATTR_LAZY = "lazy";
    public static final String ATTR_HANDLER = "handler";
    /** True Value */
    public static final String ATTR_TRUEVALUE = "true";
    /** False Value */
    public static final String ATTR_FALSEVALUE = "false";
    /** Model */
    public static final String ATTR_MODEL = "model";
    /** Field */
    public static final String ATTR_FIELD = "field";
    /** Not Applicable */
    public static final String ATTR_NA = "N/A";
    /** Trigger Column */
    public static final String ATTR_TRIGGERCOLUMN = "triggerColumn";
    /** Combobox Items */
    public static final String ATTR_ITEMS = "items";
    /** Reference */
    public static final String ATTR_REFERENCE = "reference";
    /** Warning Message */
    public static final String ATTR_WARN = "warn";
    /** Error Message */
    public static final String ATTR_ERROR = "error";
    /** Information Message */
    public static final String ATTR_INFO = "info";
    /** Valid Data */
    public static final String ATTR_VALID = "valid";
    /** Rule Condition */
    public static final String ATTR_WHEN = "when";
    /**
     * Attribute whose value tells the form to skip the attribute check.
     */
    public static final String ATTR_SKIPIMCHECK = "skipAttributeCheck";
    /**
     * Attribute that decides whether deselected values are saved.
     */
    public static final String ATTR_SAVEDESELECTED = "saveDeselected";
    /**
     * Attribute that asks for the labels in a group to be aligned.
     */
    public static final String ATTR_ALIGNLABELS = "alignLabels";
    /** State Key */
    public static final String ATTR_STATEKEY = "stateKey";
    /** State Polling */
    public static final String ATTR_POLLING = "poll";
    /** Name */
    public static final String ATTR_NAME = "name";
    /** Bold Font */
    public static final String ATTR_BOLD = "bold";
    /** Internal Pad X */
    public static final String ATTR_IPADX = "ipadx";
    /** Internal Pad Y */
    public static final String ATTR_IPADY = "ipady";
    /** License's Tooltip */
    public static final String ATTR_LICENSE_TIP = "license_tip";
    /** License's Status */
    public static final String ATTR_LICENSE_STATUS = "license_status";
    /** License's Refresh */
    public static final String ATTR_LICENSE_REFRESH = "license_refresh";
    /** License's Index Handler */
    public static final String ATTR_LICENSE_INDEX_HANDLER = "licenseIndexHandler";
    /** License's Static Status */
    public static final String ATTR_LICENSE_STATIC_STATUS = "staticStatus";
    /** License's Static Tooltip */
    public static final String ATTR_LICENSE_STATIC_TOOLTIP = "staticTooltip";
    /** Skip License Notification Check */
    public static final String ATTR_SKIP_LICENSE_NOTIFICATION_CHECK = "skipLicenseNotificationCheck";
    /** Maximum Number of Rows That Can Be Added To Table */
    public static final String ATTR_MAXADDROWS = "maxAddRows";
    /** Order */
    public static final String ATTR_ORDER = "order";
    /** Validation Message */
    public static final String ATTR_VALIDATIONMSG = "validationMsg";
    /** From */
    public static final String ATTR_FROM = "from";
    /** To */
    public static final String ATTR_TO = "to";
    /** Track */
    public static final String ATTR_TRACK = "track";
    /** Attribute */
    public static final String ATTR_ATTRIBUTE = "attribute";
    /** Editable */
    public static final String ATTR_EDITABLE = "editable";
    /** Expanded */
    public static final String ATTR_EXPANDED = "expanded";
    /** Max Rows */
    public static final String ATTR_MAXROWS = "maxRows";
    /** No Rows Message */
    public static final String ATTR_NO_ROWS_MSG = "noRowsMsg";
    /**
     * Unlike the other attribute names, this one uses an underscore, so markup must spell it the
     * same way.
     */
    public static final String ATTR_ADD_CALLBACK = "add_callback";

    // PROPERTIES
    /** Value */
    public static final String VALUE = "value";
    /** Edited */
    public static final String EDITED = "edited";
    /** Authorized */
    public static final String AUTHORIZED = "authorized";
    /** Refresh the Property */
    public static final String REFRESH = "refresh";
    /** TableEditingStopped */
    public static final String EDITING_STOPPED="editingStopped";
    /** TableEditingStopped when destroying table */
    public static final String EDITING_STOP_NOW="editingStopNow";

    // ELEMENT NAMES
    public static final String ORIGINAL_ID = "original_id";
    // OTHERS
    public static final int MARGIN = 10;
    /**
     * Spacing in pixels between components; MARGIN is the outer margin.
     */
    public static final int SPACE = 5;
    public static final int LEFTMARGIN = 5;
    /**
     * Key for table access, written in UIManager-style "Component.key" form.
     */
    public static final String TABLE_ACCESS = "Table.access";

}

package com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup;

import com.ericsson.mlcraft.client.gui.forms.elements.attributegroup.IAttributeDisplayHandler;
import com.ericsson.mlcraft.common.util.Util;

import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;

/**
 * Class that contains information about the fields used in attribute groups
 */
public class FieldInfo extends AxxFormNode
{
    public static final String LEFT = "left";
    public static final String RIGHT = "right";
    public static final String CENTER = "center";

    //Type of elements
    public static final int ALARM_NUM = 0;
    public static final AxxEnum ALARM = new AxxEnum(ALARM_NUM, "alarm");
    public static final int ICON_NUM = 1;
    public static final AxxEnum ICON = new AxxEnum(ICON_NUM, "icon");
    public static final int TEXT_NUM = 2;
    public static final AxxEnum TEXT = new AxxEnum(TEXT_NUM, "text");
    public static final int LABEL_NUM = 3;
    public static final AxxEnum LABEL = new AxxEnum(LABEL_NUM, "label");;
    public static final int SPACE_NUM = 4;
    public static final AxxEnum SPACE = new AxxEnum(SPACE_NUM, "space");
    public static final int SEPARATOR_NUM = 5;
    public static final AxxEnum SEPARATOR = new AxxEnum(SEPARATOR_NUM, "separator");
    public static final int BUTTON_NUM = 6;
    public static final AxxEnum BUTTON = new AxxEnum(BUTTON_NUM, "button");
    public static final int PROGRESS_NUM = 7;
    public static final AxxEnum PROGRESS = new AxxEnum(PROGRESS_NUM, "progress");

    //Tag for variables to resolve
    private static final String VAR1_TAG = "#VAR1#";
    private static final String VAR2_TAG = "#VAR2#";
    private static final String VAR3_TAG = "#VAR3#";

    private static final String DELIMITER = ".";

    //Default tags for different types of elements (valid in the configuration file)
    private static final String ALARM_TAG = "alarm";
    private static final String ALARM_UNIQUE_TAG = "attgroupalarm";
    private static final String ICON_TAG = "icon";
    private static final String ICON_UNIQUE_TAG = "attgroupicon";
    private static final String TEXT_TAG = "text";
    private static final String TEXT_UNIQUE_TAG = "attgrouptext";
    private static final String LABEL_TAG = "label";
    private static final String LABEL_UNIQUE_TAG = "attgrouplabel";
    private static final String SPACE_TAG = "space";
    private static final String SEPARATOR_TAG = "separator";
    private static final String SEPARATOR_UNIQUE_TAG = "attgroupseparator";
    private static final String BUTTON_TAG = "button";
    private static final String BUTTON_UNIQUE_TAG = "attgroupbutton";
    private static final String PROGRESS_TAG = "progress";
    private static final String PROGRESS_UNIQUE_TAG = "attgroupprogress";
    private static final String[] FIELD_TAGS = { ALARM_TAG, ICON_TAG, TEXT_TAG, LABEL_TAG, SPACE_TAG, SEPARATOR_TAG, BUTTON_TAG, PROGRESS_TAG };
    private static final AxxEnum[] FIELD_TYPES = { ALARM, ICON, TEXT, LABEL, SPACE, SEPARATOR, BUTTON, PROGRESS };

    //Attributes in the configuration file to all elements
    private static final String SRC_ATTR = "attribute";
    private static final String TEXT_ATTR = "text";
    private static final String TITLE_ATTR = "title";
    private static final String SHOWLABEL_ATTR = "showlabel";
    private static final String VISIBLECOND_ATTR = "visiblecondition";
    private static final String VISIBLE_ATTR = "visible";
    private static final String CMD_ATTR = "command";
    private static final String LABELCMD_ATTR = "labelcmd";
    private static final String VALUECMD_ATTR = "valuecmd";
    private static final String TRANSFORMER_ATTR = "transformer";
    private static final String BOLDLABEL_ATTR = "boldlabel";
    private static final String BOLDVALUE_ATTR = "boldvalue";
    private static final String LABELSIZE_ATTR = "labelsize";
    private static final String VALUESIZE_ATTR = "valuesize";
    private static final String LABEL_ALIGN_ATTR = "labelalign";
    private static final String VALUE_ALIGN_ATTR = "valuealign";
    private static final String LABEL_WIDTH_ATTR = "labelwidth";
    private static final String LABEL_HEIGHT_ATTR = "labelheight";
    private static final String VALUE_WIDTH_ATTR = "valuewidth";
    private static final String VALUE_HEIGHT_ATTR = "valueheight";
    private static final String VALUE_FILL_ATTR = "valuefill";
    private static final String MIN_ATTR = "min";
    private static final String MAX_ATTR = "max";
    private static final String INDETERMINATE_ATTR = "indeterminate";
    private static final String TEXTPROGRESS_ATTR = "textprogress";

    private static final String HANDLER_ATTR = "handler";
    private static final String UNIT_ATTR = "unit";
    private String fieldId;
    /**
     * Defaults to false and changes only through setLazy.
     */
    private boolean lazy = false;

    private static final String NOTIFICATION_SWITCH = "notificationSwitch";

    /**
     * Type of field (see the constants at top)
     */
    private AxxEnum type;

    /**
     * Text in the label (before the value)
     */
    private String label;

    /**
     * Formatter class that is used to format the result depending on the requested attribute
     */
    private String transformer;

    /**
     * MOID that will be resolved to the ACTUAL moid that the attribute are
     * located
     */
    private MOID moid;

    /**
     * The moid how it is defined in the form (by .. etc)
     */
    private MOID formMoid;

    /**
     * Attribute of managed object
     */
    private String attribute;

    /**
     * Handler to parse the value of the attribute when it changes
     */
    private IAttributeDisplayHandler handler;

    /**
     * Attribute on the main IMm trigger notifications for instance "active"
     */
    private String notificationSwitch;

    private LabelOptions labelOptions;
    /**
     * Created eagerly so value options can be set through setAttribute even when no constructor
     * argument supplied them.
     */
    private ValueOptions valueOptions = new ValueOptions();

    /**
     * Starts as an empty string, so the getter returns null only if null is set explicitly.
     */
    private String featureid = "";

    /**
     * @param _type Type of field (see the constants at top)
     * @param _label Text in the label (before the value)
     * @param _moid MOID that will be resolved to the ACTUAL moid that the attribute are
     * @param _attribute Attribute of managed object
     * @param _transformer Formatter class that is used to format the result depending on the requested attribute
     * @param _labelOptions LabelOptions for the element
     * @param _valueOptions ValueOptions for the element
     */
    public FieldInfo( AxxEnum _type, String _label, MOID _moid, String _attribute, String _transformer, LabelOptions _labelOptions, ValueOptions _valueOptions )
    {
	// labelOptions is always set, using the type's defaults when none are given. valueOptions
	// keeps its default instance when the argument is null.
	type = _type;

	if( _label != null )
	{
	    label = AttributeGroupUtil.translate( _label );
	}
	if( _moid != null )
	{
	    setMoid0( _moid );
	}
	if( _attribute != null )
	{
	    attribute = _attribute;
	}
	if( _labelOptions != null )
	{
	    labelOptions = _labelOptions;
	}
	else
	{
	    labelOptions = LabelOptions.create( _type );
	}

	if( _valueOptions != null )
	{
	    valueOptions = _valueOptions;
	}

	if( _transformer != null )
	{
	    transformer = _transformer;
	}
    }

    /**
     * Keeps the local moid and the node's MOID in the parent class in step. All MOID assignments
     * in this class go through here.
     */
    private void setMoid0( MOID _moid )
    {
	moid = _moid;
	super.setMOID( _moid );
    }

    /**
     * 
     * @param _type Type of field (see the constants at top)
     * @param _label Text in the label (before the value)
     * @param _moid MOID that will be resolved to the ACTUAL moid that the attribute are
     * @param _attribute Attribute of managed object
     * @param _transformer Formatter class that is used to format the result depending on the requested attribute
     * @param _labelOptions LabelOptions for the element
     * @param _valueOptions ValueOptions for the element
     * @param _handlerClass Handler to parse the value of the attribute when it changes
     */
    public FieldInfo( AxxEnum _type, String _label, MOID _moid, String _attribute, String _transformer, LabelOptions _labelOptions, ValueOptions _valueOptions, String _handlerClass )
    {
	this( _type, _label, _moid, _attribute, _transformer, _labelOptions, _valueOptions );
	// Runs after the main constructor, so a handler that fails to load leaves handler null.
	createHandler( _handlerClass );
    }

    /**
     * 
     * @param _type Type of field (see the constants at top)
     * @param _label Text in the label (before the value)
     * @param _moid MOID that will be resolved to the ACTUAL moid that the attribute are
     * @param _attribute Attribute of managed object
     * @param _transformer Formatter class that is used to format the result depending on the requested attribute
     * @param _labelOptions LabelOptions for the element
     * @param _valueOptions ValueOptions for the element
     * @param _handler AttributeDisplayHandler to use as attribute handler, used when DisplayAttributeGroup is used
     */
    public FieldInfo( AxxEnum _type, String _label, MOID _moid, String _attribute, String _transformer, LabelOptions _labelOptions, ValueOptions _valueOptions, IAttributeDisplayHandler _handler )
    {
	this( _type, _label, _moid, _attribute, _transformer, _labelOptions, _valueOptions );
	handler = _handler;
    }

    /**
     * @param _type Type of field (see the constants at top)
     * @param _label Text in the label (before the value)
     * @param _labelOptions LabelOptions for the element
     */
    public FieldInfo( AxxEnum _type, String _label, LabelOptions _labelOptions )
    {
	type = _type;
	if(_label != null) {
	    label = AttributeGroupUtil.translate( _label );
	}
	if( _labelOptions != null )
	{
	    labelOptions = _labelOptions;
	}
	else
	{
	    labelOptions = LabelOptions.create( _type );
	}
    }
    
    /**
     * @param _type Type of field (see the constants at top)
     * @param _label Text in the label (before the value)
     * @param _moid MOID that will be resolved to the ACTUAL moid that the attribute are
     * @param _labelOptions LabelOptions for the element
     */
    public FieldInfo( AxxEnum _type, String _label, MOID _moid, LabelOptions _labelOptions )
    {
	type = _type;
	if(_label != null) {
	    label = AttributeGroupUtil.translate( _label );
	}
	if (_moid!=null) {
	    setMoid0( _moid );
	}
	if( _labelOptions != null )
	{
	    labelOptions = _labelOptions;
	}
	else
	{
	    labelOptions = LabelOptions.create( _type );
	}
    }

    /**
     * @param _type Type of field (see the constants at top)
     * @param _label Text in the label (before the value)
     * @param _moid MOID that will be resolved to the ACTUAL moid that the attribute are
     * @param _attribute Attribute of managed object
     */
    public FieldInfo( AxxEnum _type, String _label, MOID _moid, String _attribute )
    {
	type = _type;
	labelOptions = LabelOptions.create( _type );

	if( _label != null )
	{
	    label = AttributeGroupUtil.translate( _label );
	}
	if( _moid != null )
	{
	    setMoid0( _moid );
	}
	if( _attribute != null )
	{
	    attribute = _attribute;
	}
    }

    /**
     * @param _type Type of field (see the constants at top)
     */
    public FieldInfo( AxxEnum _type )
    {
	type = _type;
	labelOptions = LabelOptions.create( _type );
    }

    /**
     * Only this constructor sets the base tag. The others rely on whatever tag the parent class
     * starts with.
     */
    public FieldInfo()
    {
	// labelOptions stays null here, so label getters and setAttribute calls that touch label
	// options throw until labelOptions is set some other way.
	setTag( "fieldinfo" );
    }

    /**
     * @param _type Type of field (see the constants at top)
     * @param _moid MOID that will be resolved to the ACTUAL moid that the attribute are
     */
    private FieldInfo( AxxEnum _type, MOID _moid )
    {
	type = _type;

	labelOptions = LabelOptions.create( _type );

	// Only element types that show data from a managed object get a MOID. Label, space and
	// separator fields are left without one, even if _moid is given.
	switch( _type.value() )
	{
	case ALARM_NUM:
	case TEXT_NUM:
	case ICON_NUM:
	case BUTTON_NUM:
	case PROGRESS_NUM:
	    setMoid0( _moid );
	    break;
	default:
	    break;
	}
    }

    /**
     * Returns a field for the first tag matching one of FIELD_TAGS, or null when the tag is
     * unknown. FIELD_TAGS and FIELD_TYPES are parallel arrays, so their order must stay aligned. A
     * null _tag throws NullPointerException.
     */
    public static FieldInfo createField( String _tag, MOID _moid )
    {
	FieldInfo result = null;

	for( int i = 0; i < FIELD_TAGS.length; i++ )
	{
	    if( _tag.equals( FIELD_TAGS[i] ) )
	    {
		result = new FieldInfo( FIELD_TYPES[i], _moid );
	    }
	}

	return result;
    }

    public AxxEnum getType()
    {
	return type;
    }

    /**
     * Substitutes #VAR1#, #VAR2# and #VAR3# in the label, with null values becoming empty strings.
     * Has no effect when no label is set. The label is translated again after substitution because
     * the constructors translate it before the variables are filled in.
     */
    public void resolveVars( String value1, String value2, String value3 )
    {
	if( label != null )
	{
	    if( value1 == null )
	    {
		value1 = "";
	    }
	    if( value2 == null )
	    {
		value2 = "";
	    }
	    if( value3 == null )
	    {
		value3 = "";
	    }
	    label = Util.replaceAll( label, VAR1_TAG, value1 );
	    label = Util.replaceAll( label, VAR2_TAG, value2 );
	    label = Util.replaceAll( label, VAR3_TAG, value3 );

	    label = AttributeGroupUtil.translate( label );
	}
    }

    /**
     * Splits a dotted attribute path into a target MOID plus the last segment. For example, with
     * attribute "a.b.c" the MOID is resolved from moid and "a.b.c", and attribute becomes "c".
     * formMoid always keeps the MOID as written in the form, even when nothing is resolved.
     */
    public void resolveAttribute()
    {
	formMoid = moid;
	// Attributes without a dot are left alone, and a null moid or attribute skips resolution
	// entirely.
	if( moid != null && attribute != null && attribute.indexOf( DELIMITER ) != -1 )
	{
	    try
	    {
		moid = MgtUtil.getInstance().getMOID( moid, attribute );
	    }
	    catch( Exception e )
	    {
		Logger.getLogger().warn( e );
	    }
	    // This runs even when the lookup above threw, so the attribute is still shortened while
	    // moid stays unresolved.
	    attribute = attribute.substring( attribute.lastIndexOf( DELIMITER ) + 1 );
	}
    }

    /**
     * Applies one configuration attribute by key. Every value except valuefill is cast to String,
     * and numeric keys (sizes, widths, heights, min, max) throw NumberFormatException on text that
     * is not a number. Unknown keys are ignored.
     */
    public void setAttribute( String key, Object val )
    {
	if( key.equals( SRC_ATTR ) )
	{
	    attribute = (String)val;
	}
	else if( key.equals( TEXT_ATTR ) )
	{
	    label = AttributeGroupUtil.translate( (String)val );
	}
	else if( key.equals( TITLE_ATTR ) )
	{
	    label = AttributeGroupUtil.translate( (String)val );
	}
	else if( key.equals( SHOWLABEL_ATTR ) )
	{
	    labelOptions.setShowLabel( Boolean.valueOf( (String)val ) );
	}
	else if( key.equals( LABELCMD_ATTR ) )
	{
	    // labelcmd and command both set the label command, so whichever comes last wins.
	    labelOptions.setCmd( (String)val );
	}
	else if( key.equals( CMD_ATTR ) )
	{
	    labelOptions.setCmd( (String)val );
	}
	else if( key.equals( VALUECMD_ATTR ) )
	{
	    valueOptions.setCmd( (String)val );
	}
	else if( key.equals( TRANSFORMER_ATTR ) )
	{
	    transformer = (String)val;
	}
	else if( key.equals( BOLDLABEL_ATTR ) )
	{
	    labelOptions.setBold( Boolean.valueOf( (String)val ) );
	}
	else if( key.equals( BOLDVALUE_ATTR ) )
	{
	    valueOptions.setBold( Boolean.valueOf( (String)val ) );
	}
	else if( key.equals( LABELSIZE_ATTR ) )
	{
	    labelOptions.setSize( Double.valueOf( (String)val ) );
	}
	else if( key.equals( VALUESIZE_ATTR ) )
	{
	    valueOptions.setSize( Double.valueOf( (String)val ) );
	}
	else if( key.equals( LABEL_ALIGN_ATTR ) )
	{
	    // Both alignments are parsed with 4 as the fallback argument to getAlignment.
	    labelOptions.setAlign( AttributeGroupUtil.getAlignment( (String)val, 4 ) );
	}
	else if( key.equals( VALUE_ALIGN_ATTR ) )
	{
	    valueOptions.setAlign( AttributeGroupUtil.getAlignment( (String)val, 4 ) );
	}
	else if( key.equals( LABEL_WIDTH_ATTR ) )
	{
	    labelOptions.setWidth( Integer.valueOf( (String)val ) );
	}
	else if( key.equals( LABEL_HEIGHT_ATTR ) )
	{
	    labelOptions.setHeight( Integer.valueOf( (String)val ) );
	}
	else if( key.equals( VALUE_WIDTH_ATTR ) )
	{
	    valueOptions.setWidth( Integer.valueOf( (String)val ) );
	}
	else if( key.equals( VALUE_HEIGHT_ATTR ) )
	{
	    valueOptions.setHeight( Integer.valueOf( (String)val ) );
	}
	else if( key.equals( VISIBLECOND_ATTR ) )
	{
	    valueOptions.setVisibleCond( (String)val );
	}
	else if( key.equals( VISIBLE_ATTR ) )
	{
	    valueOptions.setVisible( Boolean.valueOf( (String)val ) );
	}
	else if( key.equals( MIN_ATTR ) )
	{
	    valueOptions.setMin( Integer.valueOf( (String)val ) );
	}
	else if( key.equals( MAX_ATTR ) )
	{
	    valueOptions.setMax( Integer.valueOf( (String)val ) );
	}
	else if( key.equals( INDETERMINATE_ATTR ) )
	{
	    valueOptions.setIndeterminate( Boolean.valueOf( (String)val ) );
	}
	else if( key.equals( TEXTPROGRESS_ATTR ) )
	{
	    valueOptions.setTextProgress( Boolean.valueOf( (String)val ) );
	}
	else if( key.equals( HANDLER_ATTR ) )
	{
	    createHandler( (String)val );
	}
	else if( key.equals( NOTIFICATION_SWITCH ) && type.equals( ALARM ))
	{
	    notificationSwitch = (String)val;	    
	}
	else if (key.equals( UNIT_ATTR )){
	    valueOptions.setUnit( (String)val );
	}else if( key.equals( VALUE_FILL_ATTR ) ){
	    // fill values: 0 = none, 1 = both, 2 = horizontal, 3 = vertical
	    if ( val.toString().toLowerCase().equals( "none" ) )
		valueOptions.setFill( 0 );
	    else if ( val.toString().toLowerCase().equals( "both" ) )
		valueOptions.setFill( 1 );
	    else if ( val.toString().toLowerCase().equals( "horizontal" ) )
		valueOptions.setFill( 2 );
	    else if ( val.toString().toLowerCase().equals( "vertical" ) )
		valueOptions.setFill( 3 );
	}
    }

    /**
     * Loads the handler class by name and creates it with its no-argument constructor. If loading
     * or creating the instance fails, the error is logged and the handler is left unchanged. A
     * class that does not implement IAttributeDisplayHandler throws ClassCastException, which is
     * not caught here. A null name does nothing.
     */
    private void createHandler( String handlerClass )
    {
	if( handlerClass != null )
	{
	    try
	    {
		@SuppressWarnings( "rawtypes" )
		Class classHandler = Class.forName( handlerClass );
		handler = (IAttributeDisplayHandler)classHandler.newInstance();
	    }
	    catch( ClassNotFoundException e )
	    {
		Logger.getLogger().error( e );
	    }
	    catch( IllegalAccessException e )
	    {
		Logger.getLogger().error( e );
	    }
	    catch( InstantiationException e )
	    {
		Logger.getLogger().error( e );
	    }
	}
    }

    public double getLabelSize()
    {
	return labelOptions.getSize();
    }

    public double getValueSize()
    {
	return valueOptions.getSize();
    }

    /**
     * Falls back to the attribute name when no label text is set. Returns null whenever the label
     * is hidden.
     */
    public String getLabel()
    {
	if( showLabel() )
	{
	    return (label != null) ? label : attribute;
	}
	return null;
    }

    /**
     * Returns the transformer class name configured for this field.
     */
    public String getTemplate()
    {
	return transformer;
    }

    public IAttributeDisplayHandler getHandler()
    {
	return handler;
    }

    public boolean showLabel()
    {
	return labelOptions.getShowLabel();
    }

    /**
     * Separators, buttons, spaces and plain labels carry no attribute value. Every other type is
     * treated as having one.
     */
    public boolean hasValue()
    {
	switch( type.value() )
	{
	case SEPARATOR_NUM:
	case BUTTON_NUM:
	case SPACE_NUM:
	case LABEL_NUM:
	    return false;
	default:
	    return true;
	}
    }

    public String getLabelCmd()
    {
	return labelOptions.getCmd();
    }

    public String getValCmd()
    {
	return valueOptions.getCmd();
    }

    public int getLabelAlign()
    {
	return labelOptions.getAlign();
    }

    public int getValueAlign()
    {
	return valueOptions.getAlign();
    }

    public String getValueUnit() {
    	return valueOptions.getUnit();
    }
    
    public boolean boldLabel()
    {
	return labelOptions.isBold();
    }

    public boolean boldValue()
    {
	return valueOptions.isBold();
    }

    public MOID getMoid()
    {
	return moid;
    }

    public String getAttribute()
    {
	return attribute;
    }
    
    public void setFieldId(String _fieldId)
    {
    	fieldId = _fieldId;
    }
    
    public boolean getLazy()
    {
    	return lazy;
    }
    
    public void setLazy( boolean _lazy )
    {
	lazy = _lazy;
    }
    
    public String getFieldId()
    {
    	return fieldId;
    }
    
    public int getLabelWidth()
    {
	return labelOptions.getWidth();
    }
    
    public int getLabelHeight()
    {
	return labelOptions.getHeight();
    }
    
    public int getValueWidth()
    {
	return valueOptions.getWidth();
    }
    
    public int getValueHeight()
    {
	return valueOptions.getHeight();
    }

    public boolean isLabelVisible()
    {
	return labelOptions.isVisible();
    }
    
    public boolean isValueVisible()
    {
	return valueOptions.isVisible();
    }

    public String getVisibleCond()
    {
	return valueOptions.getVisibleCond();
    }
    
    public int getMin()
    {
	return valueOptions.getMin();
    }
    public int getMax()
    {
	return valueOptions.getMax();
    }
    
    public boolean isIndeterminate()
    {
	return valueOptions.getIndeterminate();
    }
    
    public boolean getTextProgress()
    {
	return valueOptions.getTextProgress();
    }
    
    
    
    /* (non-Javadoc)
     * @see no.dravivio.client.gui.forms.AxxFormNode#getTag()
     */
    @Override
    public String getTag() 
    {
	String tag = null;
	
	// Maps each plain element tag to its "attgroup" variant so these nodes get a tag distinct from
	// generic form nodes. SPACE has no unique tag, so "space" and every unknown tag fall through
	// and are returned unchanged from the parent.
	if ( super.getTag().equals(LABEL_TAG) )
	    tag = LABEL_UNIQUE_TAG;
	else if ( super.getTag().equals(ALARM_TAG) )
	    tag = ALARM_UNIQUE_TAG;
	else if ( super.getTag().equals(TEXT_TAG) )
	    tag = TEXT_UNIQUE_TAG;
	else if ( super.getTag().equals(ICON_TAG) )
	    tag = ICON_UNIQUE_TAG;
	else if ( super.getTag().equals(BUTTON_TAG) )
	    tag = BUTTON_UNIQUE_TAG;
	else if ( super.getTag().equals(PROGRESS_TAG) )
	    tag = PROGRESS_UNIQUE_TAG;
	else if ( super.getTag().equals(SEPARATOR_TAG) )
	    tag = SEPARATOR_UNIQUE_TAG;
	//If tag is not null it means it was any field we are looking for
	//If tag is null we return the original tag, the parent version
	if ( tag == null )
	    tag = super.getTag();
	
	return tag;
    }

    public String getNotificationSwitch()
    {
        return notificationSwitch;
    }

    public MOID getFormMoid()
    {
	return formMoid;
    }

    public String getFeatureid()
    {
	return featureid;
    }

    public void setFeatureid( String _featureid )
    {
	featureid = _featureid;
    }

    public int getValueFill()
    {
	return valueOptions.getFill();
    }
}

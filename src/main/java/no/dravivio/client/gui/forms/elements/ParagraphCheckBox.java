/*
 * Binds a form node's value, either an AxxEnum or a Boolean, to a titled paragraph check box. The
 * first getFormComponent call runs create to read the title, text, icon and the true and false
 * values from the node and to install the item listener. Every call then stores the incoming value
 * and sets the selection, enabled state and edit colour. Toggling the box makes getValue build a
 * new value, which the item listener writes back to the node and marks as edited.
 */
package no.dravivio.client.gui.forms.elements;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.geom.Point2D;

import javax.swing.JComponent;
import javax.swing.UIManager;

import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.GUIConstants;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.AxxParagraphCheckBox;
import no.dravivio.client.gui.forms.FormUtil;
import no.dravivio.client.gui.forms.IFormElement;
import no.dravivio.client.gui.table.PropertyConstraint;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.val.AxxEnum;

public class ParagraphCheckBox extends AxxParagraphCheckBox implements IFormElement {

	/**
	 * Captured by create and used by the item listener and getValue, so create must run before the
	 * box is toggled.
	 */
	private AxxFormNode node;

	/**
	 * Strings from the node; all-digit strings are handled as integers when compared with or
	 * written to an AxxEnum.
	 */
	private String trueValue = null;
	private String falseValue = null;

	/**
	 * Only AxxEnum or Boolean values are stored here; other types leave the previous value in
	 * place.
	 */
	private Object value = null;

	private boolean isInitialized = false;
	
	private ItemListener itemListener = new ItemListener(){

		public void itemStateChanged(ItemEvent event) {
			Object newValue = getValue();
			Object oldValue = node.getValue();
			// The reference check skips an unchanged value such as an enum that getValue returns
			// as is, and equals skips an equal value, so the node is written and marked edited
			// only on a real change.
			if (oldValue != newValue && newValue != null) {
				if (!newValue.equals(oldValue)) {
					setValue(newValue);
					node.setValue(newValue);
					node.setEdited(true);
				}
			}
		}
	};

	public ParagraphCheckBox(){
		
	}
	
	/*
	 * (non-Javadoc)
	 * @see no.dravivio.client.gui.forms.IFormElement#getConstraints(no.dravivio.client.gui.forms.AxxFormNode)
	 */
	public Object getConstraints(AxxFormNode formnode ) {
		Rectangle r = FormUtil.getGrid(formnode);
		Point2D.Double w = FormUtil.getWeights(formnode, new Point2D.Double(1.0, 0.0));
		int anchor = FormUtil.getAnchor(formnode, GridBagConstraints.WEST );
        int fill = FormUtil.getFill(formnode, GridBagConstraints.HORIZONTAL);
        return new GridBagConstraints( r.x, r.y, r.width, r.height, w.x, w.y, anchor, fill, FormUtil.getInsets( formnode, null ), 0, 0 );
    }


	/*
	 * (non-Javadoc)
	 * @see no.dravivio.client.gui.forms.IFormElement#getFormComponent(java.awt.Component, no.dravivio.client.gui.forms.AxxFormModel, no.dravivio.client.gui.forms.AxxFormNode, java.lang.Object)
	 */
	public JComponent getFormComponent(Component container, AxxFormModel model, AxxFormNode formnode, Object val) {
		// create runs once, so the title, text, icon and true and false values are fixed by the
		// first node passed in.
		if(!isInitialized){
			create( (Container)container, model, formnode );
		}
		setValue( val );
		PropertyConstraint pc = formnode.getPropertyConstraint();
		// The box is editable only when the node has a property constraint that allows editing.
		setEnabled( (pc != null)? pc.isEditable(): false );
		if(val instanceof AxxEnum){
			// Selection follows the incoming value: an enum is selected when it matches the true
			// value, a Boolean by its own value.
			getCheckBox().setSelected( isTrue((AxxEnum)val) );
		}else if(val instanceof Boolean){
			getCheckBox().setSelected( ((Boolean)val).booleanValue() );
		}
		// Nodes already edited are drawn in the edit colour, others in the text-field foreground
		// colour.
		setForeground( (formnode.isEdited())? GUIConstants.EDIT_COLOR: UIManager.getColor("TextField.foreground") );
		MgtUtil.setComponentName(node, this);
		return this;
	}
	

	protected JComponent create( Container parent, AxxFormModel model, AxxFormNode formnode ) {
		node = formnode;
		String proptitle = (String)formnode.getProperty("title");
		String iconPath = (String)formnode.getProperty("icon");
		String proptext = (String)formnode.getProperty("text");

		// properties that specify what value is true and false,
		// numeric values included
		trueValue = (String)formnode.getProperty("true");
		falseValue = (String)formnode.getProperty("false");

		Font f = DesktopWindow.getFont();
		// The title uses the desktop font in bold, 4 points larger.
		Font font = new Font(f.getName(), Font.BOLD, f.getSize() +4);
		setTitleFont(font);
		setTitleAntialiased( false );
		 
		setTitle(proptitle);
		setText(proptext);
		if(iconPath != null){
			setIcon(ResourceService.getInstance().getImage(iconPath));	
		}

		setForeground( (formnode.isEdited())? GUIConstants.EDIT_COLOR: UIManager.getColor("TextField.foreground") );
		// The item listener is attached here, which happens once, so toggling does not fire it
		// repeatedly.
		getCheckBox().addItemListener(itemListener);
		isInitialized = true;
		return this;
	}

	
	/**
	 * Stores the value only if it is an AxxEnum or Boolean; null and other types are ignored.
	 */
	private void setValue(Object value){
		if(value != null){
			if(value instanceof AxxEnum){
				AxxEnum en = (AxxEnum)value;
				this.value = en; 
			}
			if(value instanceof Boolean){
				Boolean en = (Boolean)value;
				this.value = en; 
			}
		}
	}
	
	private Object getValue(){
		if(value != null){
			if(value instanceof AxxEnum){
				// An enum is replaced only when the selection disagrees with it: a clone gets the
				// true or false value, so the stored enum is not changed in place.
				if(isSelected() != isTrue((AxxEnum)value)){
					AxxEnum en = (AxxEnum)value;
					AxxEnum newEnum = (AxxEnum)en.clone();
					if(isSelected()){
						setTrue( newEnum );
					}else{
						setFalse( newEnum );
					}
					return newEnum;	
				}
			}
			
			// A Boolean value is always rebuilt from the current selection state.
			if(value instanceof Boolean){
				Boolean newBoolean = null;
				if(isSelected()){
					newBoolean = new Boolean(true);
				}else{
					newBoolean = new Boolean(false);
				}
				return newBoolean;
			}
		}
		MgtUtil.setComponentName(node, this);
		return value;
	}

	private boolean isTrue(AxxEnum en) {
		// With true value 1, an enum holding Integer 1 counts as true; a non-numeric true value is
		// compared with equals against the enum's value.
		if(isDigit(trueValue)){
			Integer val = new Integer(trueValue);
			if ( val.intValue() == ((Integer)(en.getValue()) ).intValue()){
				return true;	
			}
		}else if(trueValue.equals(en.getValue())){
			return true;	
		}
		return false;
	}
	
	private void setFalse( AxxEnum en ){
		if( isDigit( falseValue ) ){
			setIntegerValueInEnum(en,falseValue);
		} else {
			en.setValue(falseValue);
		}
	}
	
	private void setTrue( AxxEnum en ){
		if( isDigit( trueValue ) ){
			setIntegerValueInEnum(en,trueValue);
		}
		else{
			en.setValue(trueValue);
		}
	}
	
	/**
	 * Returns true only if every character is a digit, so 12 passes and 1a does not.
	 */
	private boolean isDigit( String val )
	{
		char[] c = val.toCharArray(); 
		for( int i = 0; i < c.length; i++ ) {
			if(!Character.isDigit( c[ i ] )) {
				return false;
			}
		}
		return true;
	}
	
	private void setIntegerValueInEnum(AxxEnum en,String value)
	{
		// Numeric true or false strings are stored as int, matching the Integer cast used in
		// isTrue.
		en.setValue( Integer.parseInt( value ) );
	}
	

}

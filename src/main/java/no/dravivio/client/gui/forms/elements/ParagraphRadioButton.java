/*
 * Binds a form node to a titled radio button whose selection maps to an enum or a boolean value.
 * getFormComponent calls create once to read the title, text, icon, initial selection and the
 * 'true' and 'false' property strings. On each call it then reapplies a pending selection with the
 * item listener detached, stores the value and sets the enabled state and colour. When the button
 * changes, the item listener computes a value from the selection, writes it to the node, marks the
 * node edited and sets its commit flag. An enum value is matched against trueValue and rewritten
 * with trueValue or falseValue, as an integer when the string is all digits.
 */
package no.dravivio.client.gui.forms.elements;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.geom.Point2D;

import javax.swing.JComponent;
import javax.swing.UIManager;

import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.GUIConstants;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.FormUtil;
import no.dravivio.client.gui.forms.IFormElement;
import no.dravivio.client.gui.radio.AxxParagraphRadioButton;
import no.dravivio.client.gui.table.PropertyConstraint;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.ICleanUp;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.val.AxxEnum;

public class ParagraphRadioButton extends AxxParagraphRadioButton implements IFormElement, ICleanUp
{
	/**
	 * Narrowed to the node subtype in create; the listeners read and write the node's value
	 * through it.
	 */
	protected no.dravivio.client.gui.forms.nodes.ParagraphRadioButton node;

	/**
	 * Raw 'true' and 'false' property strings. Strings made only of digits are compared and stored
	 * as integers.
	 */
	private String trueValue = null;
	private String falseValue = null;
	/**
	 * Last value kept by setValue; only AxxEnum and Boolean values are ever stored here.
	 */
	private Object value = null;

	protected boolean isInitialized = false;
	private boolean commitDeselected = true;
	/**
	 * One-shot flag taken from the 'selected' property and used up by the first getFormComponent
	 * that sees it.
	 */
	private Boolean isSelected = false;

	protected ItemListener itemListener = new ItemListener()
	{
		public void itemStateChanged(ItemEvent e)
		{
			// Writes back only when the computed value differs from the node's, so an event that
			// leaves the state unchanged does not mark the node edited.
			Object newValue = getValue();
			Object oldValue = node.getValue();
			if ( oldValue != newValue && newValue != null && !newValue.equals(oldValue))
			{
				setValue(newValue);
				node.setValue(newValue);
				node.setEdited(true);
			}

			if ( e.getStateChange() == ItemEvent.SELECTED )
			{
				node.setCommit(true);
			}

			// Deselection commits only while commitDeselected is true, which is the default; after
			// setCommitDeselected(false), deselecting clears the node's commit flag.
			if ( e.getStateChange() == ItemEvent.DESELECTED )
			{
				if ( commitDeselected )
				{
					node.setCommit(true);
				}
				else
				{
					node.setCommit(false);
				}
			}
		}
	};

	/**
	 * The same value write-back as the item listener, but it leaves the node's commit flag alone.
	 */
	protected ActionListener actionListener = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			Object newValue = getValue();
			Object oldValue = node.getValue();
			if ( oldValue != newValue && newValue != null && !newValue.equals(oldValue))
			{
				setValue(newValue);
				node.setValue(newValue);
				node.setEdited(true);
			}
		}
	};

	/**
	 * Like the other form elements, but anchored to the west so the button is vertically centred
	 * in its cell.
	 */
	public Object getConstraints(AxxFormNode node)
	{
		Rectangle r = FormUtil.getGrid(node);
		Point2D.Double w = FormUtil.getWeights(node, new Point2D.Double(1, 0));
		int anchor = FormUtil.getAnchor(node, GridBagConstraints.WEST);
		int fill = FormUtil.getFill(node, GridBagConstraints.HORIZONTAL);

		return new GridBagConstraints(r.x, r.y, r.width, r.height, w.x, w.y, anchor, fill, FormUtil.getInsets(node, null), 0, 0);
	}

	protected JComponent create(Container parent, AxxFormModel model, AxxFormNode node)
	{
		this.node = (no.dravivio.client.gui.forms.nodes.ParagraphRadioButton) node;

		String title = (String) node.getProperty("title");
		String iconPath = (String) node.getProperty("icon");
		String text = (String) node.getProperty("text");
		String selected = (String) node.getProperty("selected");

		trueValue = (String) node.getProperty("true");
		falseValue = (String) node.getProperty("false");


		//title font
		Font f = DesktopWindow.getFont();
		// The title font is the desktop font in bold, 4 points larger; for example, 12 becomes 16.
		Font font = new Font(f.getName(), Font.BOLD, f.getSize()+4);
		this.setTitleFont(font);
		this.setTitleAntialiased(false);

		this.setTitle(title);
		this.setText(text);

		if ( iconPath != null )
		{
			this.setIcon(ResourceService.getInstance().getImage(iconPath));
		}

		// Only the exact string "true" preselects the button; any other value leaves it
		// unselected.
		if ( selected != null && selected.equals("true") )
		{
			isSelected = true;
		}

		// add listener
		this.getButton().addItemListener(itemListener);

		// Marks create as done, so later getFormComponent calls skip it and reuse the fields read
		// here.
		isInitialized = true;
		return this;
	}

	public JComponent getFormComponent(Component container, AxxFormModel model, AxxFormNode node, Object value)
	{
		if ( !isInitialized )
		{
			create((Container) container, model, node);
		}

		// The listener is detached while the initial selection is applied, so this programmatic
		// change writes nothing to the node and does not mark it edited.
		this.getButton().removeItemListener(itemListener);

		if ( isSelected )
		{
			setSelected(true);
			// Cleared after use, so later calls do not select the button again.
			isSelected = false;
		}

		this.getButton().addItemListener(itemListener);

		setValue(value);
		PropertyConstraint pc = node.getPropertyConstraint();

		// Editable unless the node's constraint says otherwise; a node with no constraint stays
		// enabled.
		this.setEnabled(pc != null ? pc.isEditable() : true);

		// edited values are shown in the edit color
		this.setForeground(node.isEdited()
				? GUIConstants.EDIT_COLOR
				: UIManager.getColor("TextField.foreground"));

		MgtUtil.setComponentName(node, this);
		return this;
	}

	/**
	 * Set the initial value. This method initializes the
	 * state of the component to selected or not selected.
	 */
	protected void initializeValue(Object value)
	{
		// Selects the button exactly when the enum matches trueValue; other value types leave the
		// selection unchanged.
		if ( value instanceof AxxEnum )
		{
			this.setSelected(isTrue((AxxEnum) value));
		}
	}

	/**
	 * Null and values of other types are ignored, so the previously stored value stays in place.
	 */
	protected void setValue(Object value)
	{
		if ( value != null )
		{
			if ( value instanceof AxxEnum )
			{
				AxxEnum en = (AxxEnum) value;
				this.value = en;
			}

			if ( value instanceof Boolean )
			{
				Boolean en = (Boolean) value;
				this.value = en;
			}
		}
	}

	private Object getValue()
	{
		if ( this.value != null )
		{
			// An enum whose true/false match already agrees with the selection is returned as it
			// is. Only a mismatch builds a clone set to the true or false value, so getValue never
			// changes the stored enum.
			if ( (this.value instanceof AxxEnum) && (this.isSelected() != isTrue((AxxEnum) this.value)) )
			{
				AxxEnum en = (AxxEnum) ((AxxEnum) this.value).clone();

				// If the radio group is selected,
				// set the True value for this radio group.
				if ( this.isSelected() )
				{
					setTrue(en);
				}
				else
				{
					setFalse(en);
				}
				return en;
			}
			else if (this.value instanceof Boolean) {
				Boolean newBoolean = null;
				if (this.isSelected() )
				{
					newBoolean = new Boolean(true);
				}
				else
				{
					newBoolean = new Boolean(false);
				}

				return newBoolean;
			}
		}
		// Returns null when nothing has been stored, or returns the enum unchanged when it already
		// matches the selection.
		return this.value;
	}

	/**
	 * Checks if the value for this radio group is true
	 */
	private boolean isTrue(AxxEnum en)
	{
		// if the value in the trueValue property
		// is only digits, try to match it to
		// the values in the enumeration.
		if ( isDigit(trueValue) )
		{
			// With trueValue "2", an enum holding Integer 2 counts as true. A trueValue with
			// non-digit characters is compared as a string with the enum's value.
			Integer val = new Integer(trueValue);
			if ( val.intValue() == ((Integer) en.getValue()).intValue() )
			{
				return true;
			}
		}

		// If the model value equals the value assigned
		// in the "true" property.
		else if ( trueValue.equals((String) en.getValue()) )
		{
			return true;
		}
		return false;
	}

	/**
	 * Sets the false value for this radio group.
	 */
	private void setFalse(AxxEnum en)
	{
		if ( isDigit(falseValue) )
			setIntegerValueInEnum(en, falseValue);
		else
			en.setValue(falseValue);
	}

	/**
	 * Sets the "true" value of this radio group
	 */
	private void setTrue(AxxEnum en)
	{
		if ( isDigit(trueValue) )
			setIntegerValueInEnum(en, trueValue);
		else
			en.setValue(trueValue);
	}

	/**
	 * @return True if this string only contains digits
	 */
	private boolean isDigit(String value)
	{
		// Returns false at the first character that is not a digit; for example, "12" passes and
		// "1a" fails.
		char[] c = value.toCharArray();
		for ( int i=0; i < c.length; i++ )
		{
			if ( !Character.isDigit(c[i]) )
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Sets an integer value in the enumeration used in this radio group
	 */
	private void setIntegerValueInEnum(AxxEnum en, String value)
	{
		// The enum receives an Integer here, not the string, which matches the integer comparison
		// in isTrue.
		en.setValue(Integer.parseInt(value));
	}

	/**
	 * Decides whether a deselection event sets or clears the node's commit flag in the item
	 * listener.
	 */
	public void setCommitDeselected(boolean commit)
	{
		this.commitDeselected = commit;
	}

}

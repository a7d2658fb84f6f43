package no.dravivio.client.gui.wfwizard.comps;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import no.dravivio.client.gui.AxxCheckBox;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxStringEnum;
import no.dravivio.im.common.wfm.WFEngine;

/**
 * A checkbox that manages an boolean attribute for a storable.
 **/

public class WorkflowCheckBox extends AxxCheckBox {

    /**
     * These are the enum codes written for checked and unchecked. They start as 1 and 2 and can be
     * replaced through setTrueFalse.
     */
    private int TRUE = 1;
    private int FALSE = 2;
    /**
     * These are the string values for AxxStringEnum attributes. They stay empty until
     * setTrueFalseStringValues is called.
     */
    private String TRUE_STRING = "";
    private String FALSE_STRING = "";
    /**
     * The Storage manager handling the check box's content
     */
    private WFEngine mgr;
    /**
     * The attribute id
     */
    private String id;
    /**
     * The context
     */
    private Object context;
    /**
     * Cached value
     */
    private Object value;
    /**
     * An action listener that processes a change in the check box.
     */
    private static final ActionListener actionListener =
            new ActionListener() {
                // One shared listener serves every instance; it finds the box from the event
                // source.
                public void actionPerformed(ActionEvent e) {
                    ((WorkflowCheckBox) e.getSource()).handleAction();
                }
            };

    /**
     * Creates a new instance of the class
     * @param mgr The storage manager
     * @param cls The storeable class
     * @param id The attribute id
     */
    public WorkflowCheckBox(WFEngine mgr, Class cls, String id) {
        this.mgr = mgr;
        this.id = id;
        addActionListener(actionListener);
    }

    /**
     * Creates a new instance of the class
     * @param mgr The storage manager
     * @param cls The storeable class
     * @param id The attribute id
     * @param name The check box text
     */
    public WorkflowCheckBox(WFEngine mgr, Class cls, String id, String name) {
        super(name);
        this.mgr = mgr;
        this.id = id;
         addActionListener(actionListener);
    }

     /**
     * Sets if this is a yes/no or true/false box and what the true
     * and false values are. Possible values are YES/NO and TRUE/FALSE
     * @param trueValue The true value
     * @param falseValue The false value to make a boolean value represent
     * checked and unchecked status
     */
    public void setTrueFalse(int trueValue, int falseValue) {
        // Call this before fetch(), because fetch() compares the stored value with TRUE.
        FALSE = falseValue;
        TRUE = trueValue;
    }

     /**
     * Sets if this is a yes/no or true/false box and what the true
     * and false String values are.
     * @param trueValue The true value
     * @param falseValue The false value to make a boolean value represent
     * checked and unchecked status
     */
    public void setTrueFalseStringValues(String trueValue, String falseValue) {

        TRUE_STRING = trueValue;
        FALSE_STRING = falseValue;
    }

    /**
     * Updates the attribute with the selected value.
     */
    public void handleAction() {

        try {
            boolean selected = isSelected();

            // The value cached by fetch() decides how the checkbox state is written. The enum and
            // string-enum objects are changed in place and then stored again.
            if (value instanceof AxxEnum) {   // trust program is right

                ((AxxEnum)this.value).setValue(selected ? TRUE : FALSE);
                // A non-null context means the attribute belongs to a nested object, so the
                // context overload is used.
                if (context != null) {
                    mgr.set(context, id, value);
                }
                else {
                    mgr.set(id, value);
                }

            }
            else if (value instanceof Boolean) {  // ok, it's boolean

                if (context != null) {
                    mgr.set(context, id, selected ? Boolean.TRUE : Boolean.FALSE);
                }
                else {
                    mgr.set(id, selected ? Boolean.TRUE : Boolean.FALSE);
                }

            }
             else if (value instanceof AxxStringEnum) {   // trust program is right
                 AxxStringEnum en = (AxxStringEnum)this.value;
                 if (selected) {
                     en.setValue(TRUE_STRING);
                 }
                 else {
                     en.setValue(FALSE_STRING);
                 }
                 if (context != null) {
                     mgr.set(context, id, value);
                 }
                 else {
                     mgr.set(id, value);
                 }

             }
             else {
                 // The value is null when fetch() has not run or failed, so this line throws. The
                 // catch below then logs it as a failed set.
                 Logger.getLogger().warn("WorkflowCheckBox: unsupported type " + value.getClass().getName());
             }
        }
        catch (Throwable t) {
            Logger.getLogger().warn("Unable to set attribute " + id, t);
        }
    }

    /**
     * Retrieves the attribute and displays it.
     * The attribute may be an AxxEnum, a Boolean or an AxxStringEnum
     */
    public void fetch() {
        try {
            // The get always passes the context, even when it is null, while the set chooses an
            // overload by context.
            this.value = mgr.get(context, id);

            if (value instanceof AxxEnum) {
                setSelected( ((AxxEnum)value).value() == TRUE );
            }
            else if (value instanceof Boolean) {
                setSelected( ((Boolean)value).booleanValue());
            }
             else if (value instanceof AxxStringEnum) {
                 String v = (String)((AxxStringEnum)value).getValue();
                 // Only a value exactly equal to TRUE_STRING counts as checked; any other value,
                 // including FALSE_STRING, leaves the box unchecked.
                 setSelected( v.equals(TRUE_STRING));
             }
        }
        catch (Throwable t) {
            Logger.getLogger().warn("Unable to get value for " + id, t);
        }
    }

    /**
     * Checks if the component contains a value or not
     */
    public boolean isEmpty() {
        // Empty means no value was fetched, or the fetch returned null.
        return value == null;
    }

    /**
     * Sets the parent WorkflowObject for nested objects
     */
    public void setContext(Object context) {
        this.context = context;
    }

    /**
     * Gets the parent WorkflowObject for nested objects
     */
    public Object getContext() {
        return context;
    }

    /**
     * Gets the associated attribute id
     */
    public String getId() {
        return id;
    }

    /**
     * Returns the cached value.
     */
    public Object getValue() {
        return value;
    }
} // End of WorkflowCheckBox

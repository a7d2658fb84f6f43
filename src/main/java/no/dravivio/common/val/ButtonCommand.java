package no.dravivio.common.val;

import javax.swing.Action;

/**
 * {@code AxxValue} implementation that represents a button that displays 
 * a text and performs an action when pushed. Each {@code ButtonCommand} 
 * specifies the {@code Action} that will be performed when the button is 
 * pushed, as well as the text to be displayed for the button. In addition
 * the {@code ButtonCommand} can specify an arbitrary value that can be used
 * to differentiate between different {@code ButtonCommand} instances 
 * implementing the same {@code Action}.
 * 
 */
public class ButtonCommand extends AxxValue
{
    private static final long serialVersionUID = -6790472819347772303L;
    
    private String text = "";
    private Action action;
    private Object value;
    
    /**
     * Constructs a new instance with an empty text, no action and no
     * value.
     */
    public ButtonCommand()
    {
        // The text is "" rather than null, so toString does not return null for this constructor.
        this("", null, null);
    }
    
    /**
     * Constructs a new instance with the supplied text and action and
     * no value.
     * 
     * @param text The text to be displayed on the button.
     * @param action The action to perform when the button is pushed.
     */
    public ButtonCommand(String text, Action action)
    {
        this(text, action, null);
    }
    
    /**
     * Constructs a new instance with the supplied text, action and 
     * value. 
     * 
     * @param text The text to be displayed on the button.
     * @param action The action to perform when the button is pushed.
     * @param value The value of this instance.
     */
    public ButtonCommand(String text, Action action, Object value)
    {
        this.text = text;
        this.action = action;
        // The value may be any Object, but setValue always stores a String.
        this.value = value;
    }
    
    /**
     * Implementation of the {@code AxxValue} method <code>getValue</code>. This
     * method returns the current value.
     *  
     * @return The value of this instance, or null if 
     * {@link #ButtonCommand(String,Action)} was used to construct
     * this instance and no value has been set.
     */

    public Object getValue()
    {
        return value;
    }

    /**
     * Gets the text for this {@code ButtonCommand}.
     * 
     * @return The text to be displayed for the button mapped from this
     * {@code ButtonCommand}.
     */
    public String getText()
    {
        return text;
    }

    /**
     * Gets the action for this {@code ButtonCommand}.
     * 
     * @return the {@code Action} that will be performed when the button
     * mapped from this {@code ButtonCommand} is pushed.
     * 
     */
    public Action getAction()
    {
        return action;
    }
    
    /**
     * Sets the text for this {@code ButtonCommand}.
     * 
     * @param text the text to display on the button.
     */
    public void setText(String text)
    {
        this.text = text;
    }
    
    /**
     * Sets the action for this {@code ButtonCommand}.
     * 
     * @param action the new {@code Action} to perform.
     */
    public void setAction(Action action)
    {
        this.action = action;
    }
    
    /**
     * Sets the internal value for this {@code ButtonCommand}.
     * 
     * @param val The value to set.
     */
    public void setValue(String val)
    {
        this.value = val;
    }
    
    public String toString()
    {
        // The button text is shown instead of the value, unlike AxxValue.toString.
        return text;
    }
}

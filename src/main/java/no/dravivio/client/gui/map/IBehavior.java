package no.dravivio.client.gui.map;

/**
 * What a map object does when the data it is bound to changes, for example changing its color
 * after the alarm state of its managed object. The template names the mapper function that turns
 * the new value into the change.
 * @see Behavior
 */
public interface IBehavior {

    /**
     * @return The commands (kinds of change) the behavior offers, may be null.
     */
    String[] getCommands();

    /**
     * @return The name of the template (mapper function) in use.
     */
    String getTemplate();

    /**
     * @param id The name of the template (mapper function) to use.
     */
    void setTemplate(String id);

    /**
     * Changes the object after a change of its data.
     * @param event The object, the change and the map.
     */
    void handleChange(DynamicMapEvent event);
}

package no.dravivio.client.gui.forms;

/**
 * A form element that is the target of another node, e.g. a panel showing the
 * row selected in a table or the object selected in a choice.
 */
public interface ITargetable {

    /**
     * Called when the value of the source node changes (e.g. a row is selected).
     *
     * @param source the node the element is target of
     * @param data the new value (e.g. the selected row), may be null
     */
    void handleEvent(AxxFormNode source, Object data);
}

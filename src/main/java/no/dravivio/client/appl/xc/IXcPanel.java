/*
 * Operations the client window needs from a content panel: its free-list component, the toolbar
 * actions to show, a default action, and column filling.
 */
package no.dravivio.client.appl.xc;

import java.awt.Component;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.template.IContentOperations;

public interface IXcPanel extends IContentOperations {
    Component getFreeComponent();
    AxxAction[] getActions();
    AxxAction getDefaultAction();
    void setColumn(String columnName, Object[] values);

}

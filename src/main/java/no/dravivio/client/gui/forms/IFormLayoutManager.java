package no.dravivio.client.gui.forms;

import java.awt.LayoutManager2;

/**
 * The layout manager of form panels; the components are laid out by the
 * constraints given by their form elements (see IFormElement.getConstraints).
 */
public interface IFormLayoutManager extends LayoutManager2 {
}

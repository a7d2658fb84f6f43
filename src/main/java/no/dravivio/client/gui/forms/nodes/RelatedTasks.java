/*
 * A Group form node that differs only by its "relatedtasks" tag.
 */
package no.dravivio.client.gui.forms.nodes;

public class RelatedTasks extends Group {
	
	public RelatedTasks() {
		setTag("relatedtasks");
	}
}

package no.dravivio.client.gui.map;

/**
 * Group of map objects that was made from a template map; it remembers the template.
 */
public class MapTemplate extends MapGroup {

    private static final long serialVersionUID = 1L;

    /**
     * Null until setTemplateId is called.
     */
    private String templateId;

    public MapTemplate() {
    }

    /**
     * @param templateId Location of the template map the group was made from.
     */
    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }
}

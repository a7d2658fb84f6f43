/*
 * Parses a retransmit-settings XML document into RetransmitIntervalSettingEntry objects held in
 * the current container. The settings handler routes each retransmit element to a handler that
 * builds an entry from the element's attributes, stores it under its id and records that id in the
 * parse context. Nested mo elements read that id back and append their oid to the same entry's
 * contained-MO collection. An mo element therefore finds its entry only because the enclosing
 * retransmit start has already run.
 */
package no.dravivio.il.snmp.xml;

import no.dravivio.common.config.XmlConfigLoader;
import no.dravivio.common.xml.XmlContext;
import no.dravivio.common.xml.XmlTagHandler;
import no.dravivio.common.xml.XmlTagMapper;
import no.dravivio.il.snmp.RetransmitIntervalSettingEntry;

import org.xml.sax.Attributes;

/**
 * <code>RetransIntervalSettingsLoader</code> loads retransmit interval settings (<code>RetransmitIntervalSettingEntry</code>)
 * 
 */
public class RetransIntervalSettingsLoader extends XmlConfigLoader<Object> {
    /**
     * Child handlers accepted inside the settings element; only retransmit is registered.
     */
    private XmlTagMapper retransmitMap = new XmlTagMapper();
    /**
     * Child handlers accepted inside a retransmit element; only mo is registered.
     */
    private XmlTagMapper moMap = new XmlTagMapper();

    /**
     * Construct an object based on handlers and arg for initParser()
     */
    public RetransIntervalSettingsLoader() {
        XmlTagHandler settingsTag = new XmlTagHandler("settings", retransmitMap);
        // retransmitTag and moTag are field initializers, which Java runs before this constructor
        // body, so both are already set here even though they are declared further down.
        retransmitMap.addHandler(retransmitTag);
        moMap.addHandler(moTag);
        super.initParser(settingsTag);
    }

    /**
     * Handling the retransmit tag
     */

    XmlTagHandler retransmitTag = new XmlTagHandler("retransmit", moMap) {
        public void startElement(Attributes atts, XmlContext context) {
            String id = atts.getValue("id");
            String defaultValue = atts.getValue("defaultvalue");
            String minValue = atts.getValue("minvalue");
            String maxValue = atts.getValue("maxvalue");
            String numOfSample = atts.getValue("numofsample");
            String recalInterval = atts.getValue("recalinterval");
            String timeFactor = atts.getValue("timefactor");

            RetransmitIntervalSettingEntry settingEntry = new RetransmitIntervalSettingEntry();
            settingEntry.setId(id);
            // Integer.parseInt throws NumberFormatException for a missing (null) attribute or a
            // non-integer value such as "1.5", so every numeric attribute is required.
            settingEntry.setDefaltValue(Integer.parseInt(defaultValue));
            settingEntry.setMinValue(Integer.parseInt(minValue));
            settingEntry.setMaxValue(Integer.parseInt(maxValue));
            settingEntry.setNumOfSample(Integer.parseInt(numOfSample));
            settingEntry.setRecalInterval(Integer.parseInt(recalInterval));
            settingEntry.setTimeFactor(Integer.parseInt(timeFactor));

            RetransIntervalSettingsLoader.this.getCurrentContainer().add(id, settingEntry);

            // Nested mo elements read this id to find the entry just added.
            context.set("id", id);
        }
    };

    XmlTagHandler moTag = new XmlTagHandler("mo") {
        public void startElement(Attributes atts, XmlContext context) {
            // The id comes from the enclosing retransmit element, and the cast assumes the
            // container holds a RetransmitIntervalSettingEntry under it.
            String id = context.getString("id");

            ((RetransmitIntervalSettingEntry) RetransIntervalSettingsLoader.this.getCurrentContainer().get(id)).getContainedMo()
                    .add(atts.getValue("oid"));
        }
    };

}

package no.dravivio.mgt.deploy;

import no.dravivio.common.config.XmlConfigLoader;
import no.dravivio.common.feature.Feature;
import no.dravivio.common.xml.XmlContext;
import no.dravivio.common.xml.XmlTagHandler;
import no.dravivio.common.xml.XmlTagMapper;

import org.xml.sax.Attributes;

/**
 * Loads the features an equipment type has, read by the managed resources (their feature
 * list is refreshed from the container of their equipment type). The format is:
 *
 * <pre>
 *   &lt;features&gt;
 *     &lt;include ref="DEFAULT"/&gt;
 *     &lt;feature key="techsup" version="1.0" description="Technical support user"
 *              additionalText="..." enabled="false" locked="false"/&gt;
 *     &lt;feature key="ftp_server" version="1.0" description="..." licenseKey="FTP"/&gt;
 *   &lt;/features&gt;
 * </pre>
 *
 * Each feature is stored under its key. Only key is required; enabled and locked default to
 * false. The loader only tells which features exist: a feature naming a licenseKey is loaded
 * disabled whatever its enabled attribute says, since the installed licence decides its state
 * (see MBeanContainterImpl.checkEnableFlag), and the authorization of a feature is left to the
 * access controller.
 */
public class FeatureLoader extends XmlConfigLoader<Feature> {

  private XmlTagMapper featuresMap = new XmlTagMapper();

  public FeatureLoader() {
    featuresMap.addHandlers(new XmlTagHandler[] { featureTag });
    super.initParser(new XmlTagHandler("features", featuresMap));
  }

  private XmlTagHandler featureTag = new XmlTagHandler("feature") {
    public void startElement(Attributes atts, XmlContext context) {
      String key = atts.getValue("key");
      // A feature without a key is reported and not stored.
      if (key == null) {
        error("feature without key");
        return;
      }
      // Version, description and additional text may each be null.
      Feature feature = new Feature(key, atts.getValue("version"), atts.getValue("description"),
          atts.getValue("additionalText"));
      String licenseKey = atts.getValue("licenseKey");
      if (licenseKey != null) {
        // With a license key the enabled attribute is ignored, and the feature keeps the state it
        // was made with.
        feature.setLicenseKey(licenseKey);
      } else {
        // Boolean.valueOf is true only for "true", in any case. A missing or other value gives
        // false.
        feature.setEnabled(Boolean.valueOf(atts.getValue("enabled")).booleanValue());
      }
      // locked last, as setEnabled is ignored on a locked feature
      feature.setLocked(Boolean.valueOf(atts.getValue("locked")).booleanValue());
      // Stored under its key.
      addConfig(key, feature);
    }
  };
}

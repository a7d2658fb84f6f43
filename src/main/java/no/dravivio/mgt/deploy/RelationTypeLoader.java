package no.dravivio.mgt.deploy;

import java.util.ArrayList;
import java.util.List;

import no.dravivio.common.config.XmlConfigLoader;
import no.dravivio.common.xml.XmlContext;
import no.dravivio.common.xml.XmlTagHandler;
import no.dravivio.common.xml.XmlTagMapper;
import no.dravivio.mgt.relation.RelationType;
import no.dravivio.mgt.relation.RoleProp;
import no.dravivio.mgt.relation.RoleType;

import org.xml.sax.Attributes;

/**
 * Loads the relation types and the role types of their relations. The format is:
 *
 * <pre>
 *   &lt;reltypes&gt;
 *     &lt;relationType name="containment"&gt;
 *       &lt;roleType name="parent" property="STRICT_REL_DEPENDENCY"/&gt;
 *       &lt;roleType name="child"/&gt;
 *     &lt;/relationType&gt;
 *   &lt;/reltypes&gt;
 * </pre>
 *
 * Each {@link RelationType} is stored under its name. The property of a role type is the name
 * of a {@link RoleProp} constant, NONE when not given.
 */
public class RelationTypeLoader extends XmlConfigLoader<RelationType> {

  private static final String NAME = "relationType";

  private static final String ROLES = "roleTypes";

  private XmlTagMapper reltypesMap = new XmlTagMapper();

  private XmlTagMapper relationTypeMap = new XmlTagMapper();

  public RelationTypeLoader() {
    reltypesMap.addHandlers(new XmlTagHandler[] { relationTypeTag });
    relationTypeMap.addHandlers(new XmlTagHandler[] { roleTypeTag });
    super.initParser(new XmlTagHandler("reltypes", reltypesMap));
  }

  private XmlTagHandler relationTypeTag = new XmlTagHandler("relationType", relationTypeMap) {
    public void startElement(Attributes atts, XmlContext context) {
      String name = atts.getValue("name");
      if (name == null) {
        error("relationType without name");
      }
      // The name is stored even when null, so endElement skips this relation type. Its role types
      // are still read and then dropped.
      context.set(NAME, name);
      // Each relation type gets a new list, so role types do not carry over from the previous one.
      context.set(ROLES, new ArrayList<RoleType>());
    }

    public void endElement(XmlContext context) {
      String name = (String) context.get(NAME);
      if (name != null) {
        List<RoleType> roles = (List<RoleType>) context.get(ROLES);
        addConfig(name, new RelationType(name, roles.toArray(new RoleType[roles.size()])));
      }
    }
  };

  private XmlTagHandler roleTypeTag = new XmlTagHandler("roleType") {
    public void startElement(Attributes atts, XmlContext context) {
      String name = atts.getValue("name");
      if (name == null) {
        error("roleType without name");
        return;
      }
      int property = RoleProp.NONE;
      String prop = atts.getValue("property");
      // Property names are case-sensitive. An unknown property is reported, but the role type is
      // still added, with NONE.
      if ("STRICT_REL_DEPENDENCY".equals(prop)) {
        property = RoleProp.STRICT_REL_DEPENDENCY;
      } else if (prop != null && !"NONE".equals(prop)) {
        error("Unknown property " + prop + " of role type " + name + ", NONE used");
      }
      ((List<RoleType>) context.get(ROLES)).add(new RoleType(name, property));
    }
  };
}

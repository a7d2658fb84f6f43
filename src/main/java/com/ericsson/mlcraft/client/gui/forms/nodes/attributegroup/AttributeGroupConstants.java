/*
 * Holds the XML tag, attribute and alignment names used by the attribute group code.
 * AttributeGroupModel matches nodes by the id and moid names, and AttributeGroupUtil maps the
 * three alignment strings to SwingConstants values.
 */
package com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup;

public class AttributeGroupConstants {
    /**
     * Tag of the single root node that the no-argument AttributeGroupModel constructor creates.
     */
    public static final String TAG_ATTRIBUTEGROUP = "attributegroup";

    public static final String ATTR_ID = "id";

    public static final String ATTR_MOID = "moid";

    public static final String ATTR_COLOR = "color";

    public static final String ATTR_BORDER = "border";

    public static final String ATTR_TITLE = "title";

    public static final String ATTR_COLS = "cols";

    public static final String ATTR_SRC = "src";

    /**
     * AttributeGroupUtil.getAlignment compares with equals, so matching is case-sensitive and any
     * other value falls back to the caller's default.
     */
    public static final String ALIGN_LEFT = "left";

    public static final String ALIGN_RIGHT = "right";

    public static final String ALIGN_CENTER = "center";

    public static final String ATTR_PREF_WIDTH = "prefwidth";

    public static final String ATTR_PREF_HEIGHT = "prefheight";

    public static final String ATTR_VAR1 = "var1";

    public static final String ATTR_VAR2 = "var2";

    public static final String ATTR_VAR3 = "var3";

    public static final String VALUE = "value";

    public static final String ELEMENT = "element";

    public static final String MODEL = "model";
}

/*
 * Builds a Swing component by reflection from the node's tag and configures it from the node's
 * string properties. The first call resolves and caches the class: it takes the tag's text after
 * its first dot and tries it under each package prefix in turn. Every call then maps each
 * remaining property to a same-named setter through invoke, which converts the string to the
 * setter's parameter type. Layout comes separately from getConstraints, as GridBag constraints
 * read from the node.
 */
package no.dravivio.client.gui.forms.elements;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JComponent;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.FormUtil;
import no.dravivio.client.gui.forms.IFormElement;
import no.dravivio.common.Logger;
import no.dravivio.common.resource.ResourceService;

/**
 * Form element that instantiates a Swing component by class name and applies
 * the node properties to it through its setters.
 */
public class SwingProxy implements IFormElement {

    /**
     * Created on the first getFormComponent call and reused afterwards, so later calls only
     * reapply properties to the same instance.
     */
    private JComponent comp;

    
    public JComponent getFormComponent(Component container, AxxFormModel model, AxxFormNode node, Object value) {
        if (comp == null) {
            String tag = node.getTag();
            // Tried in order, and the empty prefix tries the stripped tag as a full class name.
            // For a tag such as x.JButton, the first attempt is javax.swing.JButton.
            String[] prefixes = new String[] { "javax.swing.",              //$NON-NLS-1$
                                               "no.dravivio.client.gui.",     //$NON-NLS-1$
                                               "com.ericsson.client.gui.",  //$NON-NLS-1$
                                               "" };                        //$NON-NLS-1$
            // Drops everything up to and including the first dot; a tag without a dot is kept
            // whole because indexOf returns -1.
            tag = tag.substring(tag.indexOf('.') + 1);
            for (String prefix : prefixes) {
                try {
                    String className = prefix + tag;
                    Class cls = Class.forName(className);
                    // The tag is rewritten to the resolved full class name, which the setter error
                    // log below then reports.
                    node.setTag(className);
                    comp = (JComponent) cls.newInstance();
                    comp.setOpaque(false);
                    break;
                } catch (java.lang.ClassNotFoundException e1) {
                    // Try next prefix
                } catch (Exception e) {
                    // Any failure other than a missing class stops the search and substitutes an
                    // empty StringRenderer, for example no public no-arg constructor or a class
                    // that is not a JComponent.
                    Logger.getLogger().error("Unable to create swing proxy form element", e);   //$NON-NLS-1$
                    comp = new StringRenderer();
                    break;
                }
            }
        }

        Map properties = node.getProperties();
        Iterator<String> iter = properties.keySet().iterator();
        while (iter.hasNext()) {
            String name = iter.next();
            String method = "";                                         //$NON-NLS-1$
            // Layout and identifier keys are skipped here and never become setter calls.
            if (!name.equals("id") &&                                   //$NON-NLS-1$
                !name.equals("x") &&                                    //$NON-NLS-1$
                !name.equals("y") &&                                    //$NON-NLS-1$
                !name.equals("weight") &&                               //$NON-NLS-1$
                !name.equals("width") &&                                //$NON-NLS-1$
                !name.equals("height") &&                               //$NON-NLS-1$
                !name.equals("anchor") &&                               //$NON-NLS-1$
                !name.equals("moid") &&                                 //$NON-NLS-1$
                !name.equals("insets") &&                               //$NON-NLS-1$
                !name.equals("featureid") ) {                           //$NON-NLS-1$
                try {
                    // The first character is title-cased to form the setter name, so text becomes
                    // setText. A property value that is not a String fails the cast and is only
                    // logged.
                    method = "set" + Character.toTitleCase(name.charAt(0))  //$NON-NLS-1$
                             + name.substring(1);
                    invoke(method, (String) properties.get(name));
                } catch (Exception e) {
                    Logger.getLogger().error("Unable to call method '" + method + "(" + value + //$NON-NLS-1$ //$NON-NLS-2$
                                             ")' on Swing proxy form element '" + node.getTag() + //$NON-NLS-1$
                                             "'", e);                                             //$NON-NLS-1$
                }
            }
        }

        return comp;
    }

    
    /**
     * Tries each public method with this name and each of its parameter types, converting the
     * string for that type and calling the one-argument method of that name. The first call that
     * succeeds ends the search. Failures fall through to the next candidate, and if none succeeds
     * an error is logged instead of thrown.
     */
    private void invoke(final String name, final String value) throws Exception {
        // Find methods with correct name
        Method[] methods = comp.getClass().getMethods();
        for (Method method : methods) {
            if (method.getName().equals(name)) {
                Class[] types = method.getParameterTypes();
                Object val = null;
                for (int i = 0; i < types.length; i++) {
                    try {
                        if (types[i].getName().equals("boolean")) {         //$NON-NLS-1$
                            types[i] = Boolean.TYPE;
                            // Any text other than true, ignoring case, gives false, so yes sets
                            // false.
                            val = new Boolean(value).booleanValue();
                        } else if (types[i].getName().equals("char") && //$NON-NLS-1$
                                   value.length() == 1) {               
                            types[i] = Character.TYPE;
                            val = value.charAt(0);
                        } else if (types[i].getName().equals("int")) {      //$NON-NLS-1$
                            types[i] = Integer.TYPE;
                            // A non-numeric value such as 4px throws here and moves on to the next
                            // candidate.
                            val = new Integer(value).intValue();
                        } else if (types[i].getName().equals("float")) {    //$NON-NLS-1$
                            types[i] = Float.TYPE;
                            val = new Float(value).floatValue();
                        } else if (types[i].getName().equals("javax.swing.Icon")) { //$NON-NLS-1$
                            // Icon parameters treat the value as a resource path loaded through
                            // ResourceService.
                            val = ResourceService.getInstance().getImage(value);
                        } else {
                            // Other types need a public constructor taking a single String, which
                            // covers String itself and wrappers such as Integer.
                            Constructor c = types[i].getConstructor(new Class[] { String.class });
                            val = c.newInstance(new Object[] { value });
                        }
                        comp.getClass().getMethod(name, types[i]).invoke(comp, new Object[] { val });
                        return;
                    } catch (Exception e) {
                        // Try next parameterType
                    }
                }
            }
        }
        Logger.getLogger().error("Unable to convert String to datatype required by " + name); //$NON-NLS-1$
    }

    
    /**
     * Unlike Tabs, the defaults here are no weight, no fill, a top-left anchor and no internal
     * padding.
     */
    public Object getConstraints(final AxxFormNode node) {
        Rectangle r = FormUtil.getGrid(node);
        java.awt.geom.Point2D.Double w = FormUtil.getWeights(node, new Point2D.Double(0, 0));
        int anchor = FormUtil.getAnchor(node, GridBagConstraints.NORTHWEST);
        int fill = FormUtil.getFill(node, GridBagConstraints.NONE);
        return new GridBagConstraints(r.x, r.y, r.width, r.height, w.x, w.y, anchor, fill,
                                      FormUtil.getInsets(node, null), 0, 0);
    }

}

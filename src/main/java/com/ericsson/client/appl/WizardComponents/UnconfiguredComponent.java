/*
 * Builds a white and light-gray placeholder tree. Each constructor that takes child names makes
 * the first name this component's single child and passes the remaining names down, so names A, B
 * give this → A → B. getChildren exposes that one child, or an empty array when there is none.
 */
package com.ericsson.client.appl.WizardComponents;

import java.awt.Color;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedList;
import java.util.List;

/**
 * This is a general unconfigured component
 *
 */
public class UnconfiguredComponent extends MockOverviewable {
    private static final long serialVersionUID = -3644183688788072213L;
    
    Overviewable child;

    public UnconfiguredComponent(String componentName) {
        super(Color.WHITE, Color.LIGHT_GRAY, componentName);
    }

    public UnconfiguredComponent(String componentName, List<String> childNames) {
        this(componentName);
        createChildWithChildren(childNames);
    }

    public UnconfiguredComponent(String componentName, String... childNames) {
        this(componentName);
        // The varargs are copied into a LinkedList because createChildWithChildren removes entries
        // from the list it receives.
        List<String> ccp = new LinkedList<String>();
        for (String s : childNames) ccp.add(s);
        createChildWithChildren(ccp);
    }

    // Builds a chain of nested components, one per remaining name
    private void createChildWithChildren(List<String> ccp) {
        if (ccp != null && ccp.size() > 0) {
            String childName = ccp.remove(0);
            try {
                // Looks up the runtime class's (String, List) constructor, so a subclass builds
                // children of its own type. If that constructor is missing or construction throws,
                // the exception is dropped and child stays null. The same list, now one name
                // shorter, is handed down, so a caller's list ends up emptied.
                Constructor<? extends UnconfiguredComponent> constructor = getClass().getDeclaredConstructor(String.class, List.class);
                child = constructor.newInstance(childName, ccp);
            } catch (SecurityException e) {
            } catch (NoSuchMethodException e) {
            } catch (IllegalArgumentException e) {
            } catch (InstantiationException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
    }

    @Override
    public Overviewable[] getChildren() {
        if (child != null) return new Overviewable[] {child};
        return new Overviewable[0];
    }

    /** Not implemented */
    @Override
    public Overviewable getParent() {return null;}
}

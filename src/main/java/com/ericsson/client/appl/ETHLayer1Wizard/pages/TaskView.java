package com.ericsson.client.appl.ETHLayer1Wizard.pages;

import java.awt.Color;

/**
 * Text colours shared by the wizard task pages: normal text, and text of a value that is
 * faulty (for example a capacity of zero).
 */
public class TaskView {

    /**
     * Colour of text showing an accepted value.
     */
    public static final Color COLOR_TEXT_NORMAL = Color.BLACK;

    /**
     * Colour of text showing a value the page rejects.
     */
    public static final Color COLOR_TEXT_FAULTY = Color.RED;
}

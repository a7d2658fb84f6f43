/*
 * Records a map's title, view size and background alongside the requested new values, so undo
 * restores the old set and redo applies the new one through the same setters. The constructor
 * applies nothing; each super call lets AbstractUndoableEdit throw if an undo or redo comes out of
 * turn.
 */
package no.dravivio.client.gui.map.undo;

import java.awt.Color;

import javax.swing.undo.AbstractUndoableEdit;

import no.dravivio.client.gui.map.AxxMap;

public class UndoableMapProperties extends AbstractUndoableEdit {

    private Color color, oldColor;
    private int width, oldWidth;
    private int height, oldHeight;
    private String title, oldTitle;
    private AxxMap source;


    public UndoableMapProperties (AxxMap source, String title, int width, int height, Color color) {
        this.source = source;
        // Old values are read from the map here, so this edit must be built before the new
        // properties are applied.
        oldTitle = source.getName();
        oldWidth = source.getView().getWidth();
        oldHeight = source.getView().getHeight();
        oldColor = source.getBackground();
        this.title = title;
        this.width = width;
        this.height = height;
        this.color = color;
    }

    public String getPresentationName() {
        return "map properties";
    }

    public void undo() {
        super.undo();
        source.setName(oldTitle);
        source.setSize(oldWidth, oldHeight);
        source.setBackground(oldColor);
    }

    public void redo() {
        super.redo();
        source.setName(title);
        source.setSize(width, height);
        source.setBackground(color);
    }

}

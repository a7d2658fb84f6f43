/*
 * Shows a one-button information message in its own Java process. popupMessage starts a JVM that
 * runs this class's main with the message as its only argument. main builds a JOptionPane dialog,
 * sets an 11-point Tahoma font on every component in it and shows the dialog on the event thread;
 * once hidden, the dialog is disposed. The caller does not wait for that process.
 */
package com.ericsson.mlcraft.common.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import no.dravivio.common.OSUtil;

public class ProcessedDialog
{
    
    public static void main(String[] args)
    {
        try
        {
            // This is set before any component is made so the dialog uses the platform look; a
            // failure is only printed and the default look stays.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
        
        if (args.length == 0)
            return;
        
        if (args[0] == null || args[0].length() == 0)
        {
            return;
        }
        
        JOptionPane pane = new JOptionPane(args[0], JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
        final JDialog dialog = pane.createDialog(null, "MINI-LINK Craft");
        
        setFontToAllChild(dialog, new Font("Tahoma", Font.PLAIN, 11));
        
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.setAlwaysOnTop(true);
        // Pressing OK makes the option pane hide its dialog; disposing it then frees the last
        // window so this separate JVM can exit.
        dialog.addComponentListener(new ComponentAdapter()
        {
            @Override
            public void componentHidden(ComponentEvent e)
            {
                dialog.dispose();
            }
        });
        
        // Packing and showing run on the event dispatch thread.
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                dialog.pack();
                dialog.setVisible(true);
            }
        });
    }
    
    private static void setFontToAllChild(Container parent, Font font)
    {
        parent.setFont(font);
        if (parent.getComponentCount() > 0)
        {
            for (Component child : parent.getComponents())
            {
                child.setFont(font);
                // The recursion walks the whole component tree depth-first, so nested panels and
                // buttons get the font too.
                setFontToAllChild((Container)child, font);
            }
        }
    }
    
    public static void popupMessage(String message)
    {
        try
        {
            String wrappedMessage = message;
            File libDir;
            char separator = File.separatorChar;
            libDir = new File(".." + separator + "lib");
            // The classpath is every jar in ../lib, resolved against the working directory; on
            // Windows both it and the message are quoted.
            String classPath = "\"" + libDir.getCanonicalPath() + separator + "*\"";
            if (!OSUtil.isWindows())
            {
                classPath = libDir.getCanonicalPath() + separator + "*";
                classPath.replaceAll(" ", "\\ ");
            }
            else
            {
                wrappedMessage = "\"" + message + "\"";
            }
            List<String> commandList = new ArrayList<String>();
            commandList.add(OSUtil.isWindows() ? "javaw" : "java");
            commandList.add("-cp");
            commandList.add(classPath);
            commandList.add(ProcessedDialog.class.getCanonicalName());
            commandList.add(wrappedMessage);
            ProcessBuilder pb = new ProcessBuilder(commandList.toArray(new String[] {}));
            // The call returns once the process starts; a launch I/O failure is only printed.
            pb.start();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
}

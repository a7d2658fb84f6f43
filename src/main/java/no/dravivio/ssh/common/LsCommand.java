/*
 * Runs an exec request that lists the entry names of one directory. createProcess parses the
 * target from the command line and resolves it against the user's home. onStart then prints each
 * name to the session output, but only when the directory's canonical path lies inside that home,
 * and closes the session. The exit code is 0 after a listing and stays -1 otherwise.
 */
package no.dravivio.ssh.common;

import com.maverick.sshd.platform.ExecutableCommand;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Map;

/**
 * A simple command that lists the names of the files in a directory.
 *
 */
public class LsCommand
    extends ExecutableCommand {
    String dir = ".";
    private String home = null;
    private int rc = -1;

    public LsCommand() {
    	
    }

    /**
     *
     * @param cmdLine String
     * @return boolean
     */
    public boolean createProcess(String cmdLine, Map env) {
    	super.session.getConnection().getUsername();
    	home = TMNAuthenticationProvider.getHome();
    	dir = home;
    	// Extract dir
    	int first = cmdLine.indexOf(' ');
    	if (-1 < first) {
	    	
    		// indexOf never returns more than length-1, so last is always the full length. The
    		// argument is everything after the first space, trimmed: 'ls ./docs' gives './docs'.
    		int last = Math.max(cmdLine.indexOf(' ', first+1), cmdLine.length());
	    	
	    	// Remove space
	    	String _dir = cmdLine.substring(first, last).trim();
	    	// Names starting with '.' are appended to home, so home '/h' and './a' give '/h/./a'.
	    	// Any other argument replaces dir outright and is only limited later by isInsideHome.
	    	if (_dir.startsWith(".")) {
	    		dir+=(File.separator+_dir);
	    	} else {
	    		dir = _dir;
	    	}
    	} 
    	return true;
    }

    public void onStart() {
        PrintStream ps = new PrintStream(super.getOutputStream());
        File fDir = new File(dir);
        if (fDir.exists() && isInsideHome(fDir)) {
        	File files[] = fDir.listFiles();
        	// listFiles() returns null when the path is not a directory
        	if (files != null) {
        		for (int i=0; i < files.length; i++) {
        			ps.println(files[i].getName());
        		}
        	}
        	rc = 0;
        } else {
        	ps.println("No such file: "+dir);
        }
        ps.flush();
        session.close();
    }

    public void kill() {
        // Not need
    }

    private boolean isInsideHome(File f) {
        if (home == null) {
            return false;
        }
        try {
            String base = new File(home).getCanonicalPath();
            String path = f.getCanonicalPath();
            // The trailing separator stops a sibling such as '/home/alice' from matching base
            // '/home/al'.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return path.equals(base) || path.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }
    
    public int getExitCode() {
    	return rc;
    }
}

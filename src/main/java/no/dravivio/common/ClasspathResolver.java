/*
 * Expands a URL into the full set of URLs it depends on by following the Class-Path attribute of
 * each jar manifest recursively. Relative entries are resolved against the directory of the jar
 * that lists them, and a shared visited set stops cycles. Results come back in HashSet order, so
 * callers get no guaranteed ordering.
 */
package no.dravivio.common;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

public class ClasspathResolver
{
    private static String SEP="";

    static{
	// Windows canonical paths start with a drive letter, so a slash is added to form
	// "file:/C:..."; paths on other systems already begin with "/".
	if(System.getProperty("os.name").indexOf("Windows")!=-1){
	    SEP="/";
	}
    }
    
    private static URL resolveURL(URL parent, String entry) throws IOException {
        File p = new File(parent.getPath());
        File fullpath = new File(p.getParentFile(), entry);
        return new URL("file:"+SEP+fullpath.getCanonicalPath());
    }
    
    
    /**
     * Only local .jar files are opened, and any other URL is returned on its own. A jar whose
     * manifest read throws is left out of the result, while a jar with no manifest or no
     * Class-Path is returned alone.
     */
    private static Set<URL> getClasspath(URL url, Set<URL> visited) throws IOException {
        Set<URL> resolved = new HashSet<URL>();
        resolved.add(url);
        if (!(url.getProtocol().equals("file") && url.getFile().endsWith(".jar")))
            return resolved;
        visited.add(url); 
        URL jarURL = new URL("jar:"+url.toExternalForm()+"!/");
        JarURLConnection jarConnection = (JarURLConnection) jarURL.openConnection();
        Manifest manifest = null;
        try {
            manifest = jarConnection.getManifest();
        } 
        catch (Exception e) {
            resolved.remove(url);
        }
        if (manifest == null)
            return resolved;
        Attributes attributes = manifest.getMainAttributes();
        if (attributes == null)
            return resolved;
        String classpath = attributes.getValue("Class-Path");
        if (classpath == null)
            return resolved;
        StringTokenizer tokenizer = new StringTokenizer(classpath);
        while (tokenizer.hasMoreTokens()) {
            URL nextUrl = resolveURL(url, tokenizer.nextToken());
            // Skipping visited entries also keeps a dependency shared by several input URLs from
            // being walked twice.
            if (visited.contains(nextUrl))
                continue;
            resolved.addAll(getClasspath(nextUrl, visited));
        }
        return resolved;
    }
    
    public static URL[] getClasspath(URL url) throws IOException {
        Set<URL> result = getClasspath(url,new HashSet<URL>());
        return result.toArray(new URL[result.size()]);
    }
    
    public static URL[] getClasspath(URL[] urls) throws IOException {
        Set<URL> visited = new HashSet<URL>();
        Set<URL> result = new HashSet<URL>();
        for(int i=0;i<urls.length;i++){
            result.addAll(getClasspath(urls[i],visited));
        }
        return result.toArray(new URL[result.size()]);
    }
    
    /**
     * Joins the file part of every URL with the platform path separator; any failure falls back to
     * the jar's absolute path alone.
     */
    public static String getClasspath(File jarFile) {
        StringBuffer retval = null;
        try {
	    retval = new StringBuffer();
	    URL url = new URL("file:"+SEP+jarFile.getCanonicalPath());
	    URL [] urls = getClasspath(url);
	    for (int i=0; i<urls.length; i++) {
		String fileName = urls[i].getFile();
		retval = retval.append(fileName);
		if (i < urls.length - 1)
		    retval = retval.append(File.pathSeparatorChar);
	    }
	} catch (Exception e) {
	    retval = new StringBuffer(jarFile.getAbsolutePath());
	}
	return retval.toString();
    }
}

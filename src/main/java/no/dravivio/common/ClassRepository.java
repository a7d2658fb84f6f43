/*
 * Lazily created singleton holding the union of lines from every "class.repository" resource its
 * class loader can see. The resources are read once, when getInstance first builds the instance,
 * and getFiles hands out that same set.
 */
package no.dravivio.common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

public class ClassRepository
{
    private static Logger log = Logger.getLogger();

    private static ClassRepository repository = null;

    private Set<String> files = new HashSet<String>();

    private ClassRepository()
    {
        load();
    }

    public static synchronized ClassRepository getInstance()
    {
        if (repository == null)
            repository = new ClassRepository();
        return repository;
    }

    public Set<String> getFiles()
    {
        return files;
    }

    private void load()
    {

        ClassLoader classLoader = null;
        classLoader = this.getClass().getClassLoader();
        if (classLoader == null)
            Thread.currentThread().getContextClassLoader();
        if (classLoader != null)
        {
            try
            {
                // getResources returns every match on the class path, so entries from several jars
                // are merged, and duplicate lines collapse in the set.
                Enumeration<URL> iter = classLoader.getResources("class.repository");
                while (iter.hasMoreElements())
                {
                    URL o = iter.nextElement();
                    if (log.isDebugEnabled())
                        log.debug("Load class file:" + o);
                    loadUrl(o);
                }
            } catch (Exception e)
            {
                // A failure here stops reading any further resources, while a read error inside
                // loadUrl only skips that one resource.
                log.warn("Could not find: class.repository", e);
            }
        }
    }

    private void loadUrl(URL url)
    {
        try
        {
            InputStreamReader is = new InputStreamReader(url.openStream());
            BufferedReader br = new BufferedReader(is);
            String line = null;

            // Each line, blank ones included, is added as is without trimming.
            while ((line = br.readLine()) != null)
            {
                files.add(line);
            }

            br.close();
            is.close();

        } catch (IOException e)
        {
            log.error("Was not able to read from url", e);
        }
    }
}

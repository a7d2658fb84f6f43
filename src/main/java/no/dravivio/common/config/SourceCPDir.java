/*
 * Finds config sources on the classpath. It gathers every resource URL the class loader returns
 * for one path and wraps each as a delegate: a SourceDir for file URLs or a SourceJar for jar
 * URLs. Enumeration and source creation go through the delegates in classpath order. createSource
 * falls back to resolving names directly against the URLs.
 */
package no.dravivio.common.config;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;

import no.dravivio.common.StringUtil;

import org.apache.commons.collections.Closure;

public class SourceCPDir extends SourceContainer {
  private URL[] urls;
  private SourceContainer[] delegates;

  SourceCPDir(String path, ConfigSourceFactory factory) {
    super(factory);
    Collection c;
    try {
      Enumeration enumeration = getClass().getClassLoader().getResources(path);
      c = Collections.list(enumeration);
    } catch(IOException ioe) {
      // If the lookup fails, the container has no URLs and no delegates, and every request returns
      // null.
      c = Collections.EMPTY_LIST;
    }
    urls = (URL[])c.toArray(new URL[c.size()]);
    // Kept parallel to urls; slots stay null for other protocols or an unparsable jar URL, and
    // every loop skips them.
    delegates = new SourceContainer[urls.length];
    for (int i = 0; i < urls.length; i++) {
      URL url = urls[i];
      String prot = url.getProtocol();
      if ("file".equals(prot)) {
        // A URL path keeps its escapes, so the directory is resolved through the URL's URI.
        File dir = toFile(url);
        delegates[i] = new SourceDir(dir, factory);
      } else if ("jar".equals(prot)) {
        // The jar URL's file part is split at '!' with StringUtil: one piece is parsed as a URL
        // for the jar file itself, the other is handed to SourceJar as the offset inside it.
        String file = url.getFile();
        String offset = StringUtil.substringFrom(file, '!', 1);
        file = StringUtil.substring(file, '!', 1);
        try {
          File jarFile = toFile(new URL(file));
          FileConfigSource fileSource = new FileConfigSource(jarFile, factory);
          delegates[i] = new SourceJar(fileSource, offset);
        } catch (MalformedURLException mue) {
          //@todo: Log this
        }
      }
    }
  }

  void forAllDo(Closure closure) {
    for (int i = 0; i < delegates.length; i++) {
      SourceContainer cont = delegates[i];
      if (cont != null) {
        cont.forAllDo(closure);
      }
    }
  }

  protected File getFile() {
    return null;
  }

  /**
   * Going through the URI decodes escapes, so a path written "/my%20dir" becomes "/my dir". If the
   * URI is invalid or not a file URI, the raw, undecoded URL path is used.
   */
  private static File toFile(URL url) {
    try {
      return new File(url.toURI());
    } catch (URISyntaxException | IllegalArgumentException e) {
      return new File(url.getFile());
    }
  }

  /**
   * The first delegate returning a source wins, so earlier classpath entries shadow later ones.
   * Only request types 1 and 3 fall back to the URLs: sid's full name is resolved against each
   * URL, and a URLConfigSource is returned only if it exists.
   */
  protected ConfigSource createSource(SourceId sid, int requestType) {
    ConfigSource result = null;
    //Try our own delegates first
    for (int i = 0; i < delegates.length; i++) {
      SourceContainer cont = delegates[i];
      if (cont != null) {
        result = cont.createSource(sid, requestType);
      }
      if (result != null) {
        break;
      }
    }
    if (result == null) {
      //Nothing found in delegates, try the urls directly
      for (int i = 0; i < urls.length; i++) {
        URL url = urls[i];
        switch(requestType) {
        case 1:
        case 3:
          String fullName = sid.getFullName();
          try {
            URL newUrl = new URL(url, fullName);
            if (newUrl != null) {
              ConfigSource source = new URLConfigSource(newUrl, sid, getFactory());
              if (source.exists()) {
                result = source;
              }
            }
          } catch (MalformedURLException mue) {
            //@todo: Log this
          }
          break;
        }
        if (result != null) {
          break;
        }
      }
    }
    return result;
  }
}

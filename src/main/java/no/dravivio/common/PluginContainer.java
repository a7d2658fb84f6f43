/*
 * Keeps a named set of plugins together with a plugin class name, an owner class and a package,
 * and saves and loads them through an Env. Each plugin id first maps to a class name; getPlugin
 * builds the instance by reflection, calls initPlugin, and caches it in place of the string. The
 * list getters go through getPlugin, so listing instantiates every pending plugin. getParams
 * writes instances back as class names, so a reloaded container starts with strings again.
 */
package no.dravivio.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PluginContainer implements IEnvParam, Cloneable
{
    private static final String PLUGINCLASS        = "pluginclass";
    private static final String OWNERCLASS         = "ownerclass";
    private static final String PACKAGE            = "package";
    private static final String NAME               = "name";
    private static final String PLUGINS            = "plugins";
    private static final String IPLUGIN            = "iplugin";

    /**
     * Each value is either a class name String not yet loaded or the IPlugin built from it; any
     * other value makes getPlugin return null.
     */
    HashMap<String, Object> iplugins;

    private String              pluginClassName;
    private String              ownerClass;
    private String              packageName;
    private String              name;

    private static final Logger log = Logger.getLogger(PluginContainer.class);

    public PluginContainer(Env e, String name)
    {
        this.name = name;
        iplugins = new HashMap<String, Object>();
        // The map must exist before setParams runs, because it adds each stored plugin through
        // addPlugin.
        setParams(e);
    }

    public PluginContainer(String name, String pluginClass, String ownerClass, String packageName)
    {
        this.name = name;
        pluginClassName = pluginClass;
        this.ownerClass = ownerClass;
        this.packageName = packageName;
        iplugins = new HashMap<String, Object>();
    }

    public PluginContainer getClone()
    {
        try
        {
            PluginContainer pc = (PluginContainer)super.clone();
            // super.clone copies fields only, so the clone gets its own map; later additions or
            // instantiations in one do not reach the other, but instances already built are
            // shared.
            pc.iplugins = new HashMap<String, Object>(iplugins);
            return pc;
        }
        catch (CloneNotSupportedException e)
        {
            log.error("Cloning of plugin failed", e);
            return null;
        }
    }

    public String getName()
    {
        return name;
    }

    public String getPluginClass()
    {
        return pluginClassName;
    }

    public String getOwnerClass()
    {
        return ownerClass;
    }

    public String getPackage()
    {
        return packageName;
    }

    public void addPlugin(String name, String plugin)
    {
        iplugins.put(name, plugin);
    }

    public IPlugin getPlugin(String id)
    {
        Object o = iplugins.get(id);
        if (o instanceof IPlugin)
            return (IPlugin)o;
        else if (o instanceof String)
        {
            // A missing id or a failed instantiation returns null, and the string stays in the map
            // so a later call tries again.
            Object p = instantiatePlugin(o.toString());
            if (p != null)
            {
                // A loaded class that does not implement IPlugin makes this cast throw
                // ClassCastException.
                IPlugin ip = (IPlugin)p;
                ip.initPlugin();
                iplugins.put(id, ip);
                return ip;
            }
        }
        return null;
    }

    public List<IPlugin> getPlugins()
    {
        Iterator<String> i = iplugins.keySet().iterator();
        List<IPlugin> a = new ArrayList<IPlugin>();
        while (i.hasNext())
        {
            String key = i.next().toString();
            a.add(getPlugin(key));
        }
        return a;
    }

    private Object instantiatePlugin(String pluginClass)
    {
        Object o = null;
        try
        {
            // newInstance needs an accessible no-argument constructor; any Throwable, including
            // errors, is logged and yields null.
            o = Class.forName(pluginClass).newInstance();
        }
        catch (Throwable e)
        {
            log.error("Could not instantiate plugin (" + pluginClass + ")", e);
        }

        return o;
    }

    public ArrayList<IPlugin> getPlugins(String[] priority)
    {
        ArrayList<IPlugin> a = new ArrayList<IPlugin>();
        Iterator<String> iter = iplugins.keySet().iterator();
        // Priority ids come first in the given order, skipping those that give null; the remaining
        // keys follow in HashMap order, which is unspecified.
        for(int i=0; i<priority.length;i++)
        {
            IPlugin plugin = getPlugin(priority[i]);
            if(plugin != null)
                a.add(plugin);
        }

        while (iter.hasNext())
        {
            String id = iter.next();
            // getPlugin may replace the value for this existing key but adds no key, so the open
            // key iterator stays valid.
            IPlugin plugin = getPlugin(id);
            if(!a.contains(plugin))
                a.add(plugin);
        }
        return a;
    }

    public Env getParams(Env env)
    {
        if (env == null)
            env = new Env();
        env.set(NAME, name);
        env.set(PLUGINCLASS, pluginClassName);
        if (ownerClass != null)
            env.set(OWNERCLASS, ownerClass);
        env.set(PACKAGE, packageName);

        ArrayList<Env> plugins = new ArrayList<Env>();
        Iterator<String> i = iplugins.keySet().iterator();
        while (i.hasNext())
        {
            Env e = new Env();
            String key = i.next();
            Object val = iplugins.get(key);
            e.set(NAME, key);
            // Instances are saved by class name and strings as they are; a null value gets no
            // IPLUGIN entry.
            if(val instanceof IPlugin)
                e.set(IPLUGIN, val.getClass().getName());
            else if (val instanceof String)
                e.set(IPLUGIN, val.toString());
            plugins.add(e);
        }
        env.set(PLUGINS, plugins);

        return env;
    }

    @SuppressWarnings("unchecked")
    public void setParams(Env env)
    {
        packageName = env.getString(PACKAGE);

        ArrayList plugins = env.getList(PLUGINS);
        if (plugins != null)
        {
            Iterator i = plugins.iterator();
            while(i.hasNext())
            {
                Env e = (Env)i.next();
                addPlugin(e.getString(NAME), e.getString(IPLUGIN));
            }
        }

        name = env.getString(NAME);

        String owner = env.getString(OWNERCLASS);
        // Owner and plugin class keep their earlier values when the Env lacks them, while package
        // and name take whatever getString returns.
        if (owner != null)
            ownerClass = owner;

        String plugin = env.getString(PLUGINCLASS);
        if (plugin != null)
            pluginClassName = plugin;
    }
}

// Stand-in for the framework's root dispatcher: the session bean "d". "#{d.X}" resolves to the
// page bean class whose @CCGenClass(expressionBase) is "#{d.X}" (abstract classes skipped;
// where several claim X, the one whose simple name is X wins, then the fuller family, then the
// fuller class). One instance per dispatcher, created lazily with the no-arg or the (dispatcher)
// constructor. Page beans that code creates itself are registered under "#{d.__inst['id']}" so
// that their pbx expressions reach that very instance.
package org.daltenia.jsfserver.managedbean;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.JarEntry;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.context.FacesContext;
import org.daltenia.jsfserver.managedbean.preview.IPreviewInstanceConfigurator;
import org.daltenia.jsfserver.util.HttpSessionAccess;

public class DefaultDispatcher implements Serializable
{
    static final String SCANNED_PACKAGE = "org/daltenia/ccaddons";
    static Map<String, List<Class<?>>> s_registry;
    static final ThreadLocal<Class<?>> s_creating = new ThreadLocal<Class<?>>();

    public static class DispatcherInfo implements Serializable
    {
        Class<?> m_dispatcherClass;

        public DispatcherInfo(Class<?> dispatcherClass)
        {
            m_dispatcherClass = dispatcherClass;
        }

        public Class<?> getDispatcherClass()
        {
            return m_dispatcherClass;
        }
    }

    Map<String, Object> m_beans = new HashMap<String, Object>();
    Map<String, Object> m_instances = new LinkedHashMap<String, Object>();
    int m_instanceCounter = 0;

    /** The bean "#{d.name}"; "__inst" is the map of page beans that code created. */
    public Object getBean(String name)
    {
        if ("__inst".equals(name))
            return m_instances;
        Object result = m_beans.get(name);
        if (result == null)
        {
            Class<?> c = findBeanClass(name);
            if (c == null)
                return null;
            result = createBean(name, c);
            m_beans.put(name, result);
        }
        return result;
    }

    Object createBean(String name, Class<?> c)
    {
        s_creating.set(c);
        try
        {
            Object result = null;
            for (Constructor<?> ctor : c.getConstructors())
                if (ctor.getParameterCount() == 0)
                    result = ctor.newInstance();
            for (Constructor<?> ctor : c.getConstructors())
                if (result == null && ctor.getParameterCount() == 1 && ctor.getParameterTypes()[0].isInstance(this))
                    result = ctor.newInstance(this);
            if (result == null)
                throw new IllegalStateException("No constructor to create " + c.getName());
            if (HttpSessionAccess.checkIfInLayoutEditorPreview())
                configureForPreview(name, c, result);
            return result;
        }
        catch (ReflectiveOperationException ex)
        {
            throw new IllegalStateException("Could not create " + c.getName(), ex);
        }
        finally
        {
            s_creating.remove();
        }
    }

    @SuppressWarnings("unchecked")
    void configureForPreview(String name, Class<?> c, Object bean) throws ReflectiveOperationException
    {
        try
        {
            Class<?> p = Class.forName(c.getPackage().getName() + ".preview." + c.getSimpleName() + "_PREV");
            ((IPreviewInstanceConfigurator<Object>) p.getConstructor().newInstance()).configureForPreview(name, bean);
        }
        catch (ClassNotFoundException ex)
        {
            // no preview configurator for this bean
        }
    }

    /**
     * Called by every page bean on creation: null for the bean the dispatcher is creating (it is
     * bound under its root expression), else the expression under which it is registered.
     */
    public static String registerInstance(Object bean)
    {
        if (s_creating.get() == bean.getClass())
        {
            s_creating.remove();
            return null;
        }
        FacesContext context = FacesContext.getCurrentInstance();
        if (context == null || !(context.getSessionMap().get("d") instanceof DefaultDispatcher))
            return null;
        DefaultDispatcher d = (DefaultDispatcher) context.getSessionMap().get("d");
        String id = "i" + (++d.m_instanceCounter);
        d.m_instances.put(id, bean);
        return "#{d.__inst['" + id + "']}";
    }

    public static Class<?> findBeanClass(String name)
    {
        List<Class<?>> candidates = getRegistry().get(name);
        if (candidates == null)
            return null;
        Class<?> best = null;
        for (Class<?> c : candidates)
        {
            if (best == null || rank(c, name) > rank(best, name))
                best = c;
        }
        return best;
    }

    /** The simple name first, then the fuller family (the classes of its package named X...), then the fuller class. */
    static int rank(Class<?> c, String name)
    {
        int family = 0;
        for (List<Class<?>> classes : getRegistry().values())
            for (Class<?> other : classes)
                if (other.getPackage() == c.getPackage() && other.getSimpleName().startsWith(name))
                    family++;
        return (c.getSimpleName().equals(name) ? 100000 : 0) + family * 1000 + c.getDeclaredMethods().length;
    }

    /** Names "X" of "#{d.X}" with the classes that claim them. */
    public static synchronized Map<String, List<Class<?>>> getRegistry()
    {
        if (s_registry != null)
            return s_registry;
        Map<String, List<Class<?>>> result = new TreeMap<String, List<Class<?>>>();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        List<String> classNames = new ArrayList<String>();
        try
        {
            Enumeration<URL> urls = loader.getResources(SCANNED_PACKAGE);
            while (urls.hasMoreElements())
            {
                URL url = urls.nextElement();
                if ("file".equals(url.getProtocol()))
                    collect(new File(url.toURI()), SCANNED_PACKAGE.replace('/', '.'), classNames);
                else if ("jar".equals(url.getProtocol()))
                {
                    Enumeration<JarEntry> entries = ((JarURLConnection) url.openConnection()).getJarFile().entries();
                    while (entries.hasMoreElements())
                    {
                        String n = entries.nextElement().getName();
                        if (n.startsWith(SCANNED_PACKAGE) && n.endsWith(".class") && !n.contains("$"))
                            classNames.add(n.substring(0, n.length() - 6).replace('/', '.'));
                    }
                }
            }
        }
        catch (Exception ex)
        {
            throw new IllegalStateException("Could not scan " + SCANNED_PACKAGE, ex);
        }
        for (String n : classNames)
        {
            try
            {
                Class<?> c = Class.forName(n, false, loader);
                CCGenClass gen = c.getAnnotation(CCGenClass.class);
                if (gen == null || Modifier.isAbstract(c.getModifiers()))
                    continue;
                String exp = gen.expressionBase();
                if (!exp.startsWith("#{d.") || !exp.endsWith("}"))
                    continue;
                result.computeIfAbsent(exp.substring(4, exp.length() - 1), k -> new ArrayList<Class<?>>()).add(c);
            }
            catch (Throwable t)
            {
                // a class that cannot be loaded is no bean
            }
        }
        s_registry = result;
        return result;
    }

    static void collect(File dir, String pkg, List<String> classNames)
    {
        File[] files = dir.listFiles();
        if (files == null)
            return;
        for (File f : files)
        {
            if (f.isDirectory())
                collect(f, pkg + "." + f.getName(), classNames);
            else if (f.getName().endsWith(".class") && !f.getName().contains("$"))
                classNames.add(pkg + "." + f.getName().substring(0, f.getName().length() - 6));
        }
    }
}

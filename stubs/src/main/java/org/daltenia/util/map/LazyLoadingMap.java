// Stand-in for the framework's lazy map: a value is loaded by the loader on its first read and
// kept from then on.
package org.daltenia.util.map;

import java.io.Serializable;
import java.util.HashMap;

public class LazyLoadingMap<V> extends HashMap<String, V>
{
    public interface ILazyLoader<V> extends Serializable
    {
        V lazyLoad(String key);
    }

    ILazyLoader<V> m_loader;

    public LazyLoadingMap(ILazyLoader<V> loader)
    {
        m_loader = loader;
    }

    @Override
    public V get(Object key)
    {
        String k = (String) key;
        if (!containsKey(k))
            put(k, m_loader.lazyLoad(k));
        return super.get(k);
    }

    public LazyLoadingMap()
    {
    }

    public void setLoader(ILazyLoader<V> loader)
    {
        m_loader = loader;
    }

    /** The value if loaded already; null otherwise (nothing is loaded). */
    public V getDirectly(String key)
    {
        return super.get(key);
    }
}

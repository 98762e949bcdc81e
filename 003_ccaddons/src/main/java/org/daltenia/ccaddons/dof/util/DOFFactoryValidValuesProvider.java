/*
 * Caches one valid-values provider for each pair of object type and property type, in a static map
 * reached through a single static instance. A lookup builds the key from both ids. On a miss it
 * loads the class named by the property type's provider id through the hot-deploy class loader,
 * creates it with its no-argument constructor and registers it, so later lookups for the same pair
 * reuse that object.
 */
package org.daltenia.ccaddons.dof.util;

import java.util.HashMap;
import java.util.Map;

import org.daltenia.ccaddons.dof.DOFObject;
import org.daltenia.ccaddons.dof.DOFObjectType;
import org.daltenia.ccaddons.dof.DOFPropertyType;
import org.daltenia.ccaddons.dof.IDOFValidValuesProvider;
import org.daltenia.jsfserver.managedbean.HotDeployManager;

public class DOFFactoryValidValuesProvider {

    static DOFFactoryValidValuesProvider s_instance = new DOFFactoryValidValuesProvider();

    static Map<String, IDOFValidValuesProvider> s_providerMap = new HashMap<String, IDOFValidValuesProvider>();

    public static DOFFactoryValidValuesProvider instance() {
        return s_instance;
    }

    /**
     * Registers the provider for the given object type / property type combination. An existing registration is
     * overwritten.
     */
    public synchronized void registerValidValuesProvider(DOFObjectType ot, DOFPropertyType pt, IDOFValidValuesProvider provider) {
        String key = buildKey(ot, pt);
        s_providerMap.put(key, provider);
    }

    public IDOFValidValuesProvider getValdiValuesProvider(DOFObject instance, DOFPropertyType propertyType) {
        String key = buildKey(instance.getObjectType(), propertyType);
        IDOFValidValuesProvider result = s_providerMap.get(key);
        if (result == null) {
            try {
                String className = propertyType.getValidValuesProviderId();
                ClassLoader loader = HotDeployManager.currentClassLoader();
                String params = null;

                // cut off a parameter part in brackets behind the class name
                int index = className.indexOf('(');
                if (index >= 0) {
                    className = className.substring(0, index);
                }

                Class c = Class.forName(className, true, loader);

                result = (IDOFValidValuesProvider) c.newInstance();

                registerValidValuesProvider(instance.getObjectType(), propertyType, result);
            } catch (Throwable t) {
                // Any failure is only logged, and the method returns null with nothing cached, so
                // the next call tries again. Failures include a null provider id, an unknown class
                // or a class that is not an IDOFValidValuesProvider.
                DOFLog.L.log(DOFLog.LL_INF, "Problem creating valid value provider instance", t);
            }
        }

        return result;
    }

    private String buildKey(DOFObjectType ot, DOFPropertyType pt) {
        // Object type id and property type id joined by a slash, e.g. ids "Order" and "status"
        // give "Order/status".
        return ot.getId() + "/" + pt.getId();
    }
}

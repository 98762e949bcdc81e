package org.daltenia.ccaddons.dof.util;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import org.daltenia.ccaddons.dof.DOFObject;
import org.daltenia.ccaddons.dof.DOFPropertyType;
import org.daltenia.ccaddons.dof.IDOFValidValuesProvider;
import org.daltenia.jsfserver.managedbean.HotDeployManager;

/**
 * Property files provider: the property file name is taken from the text
 * between the brackets of the valid values provider id. Each key/text pair
 * of the file becomes one valid value.
 */
public class DOFValidValuesProviderByProperties implements IDOFValidValuesProvider {

    /**
     * Loaded once on first use and reused afterwards, so the locale and the file name seen on that
     * first call stay fixed for this provider instance.
     */
    ResourceBundle m_resourceBundle;

    @Override
    public List<DOFValidValue> findValidValues(DOFObject instance, DOFPropertyType propertyType) {
        List<DOFValidValue> result = new ArrayList<DOFValidValue>();

        // Any failure (missing bundle, malformed id) yields the values collected so far, often an
        // empty list.
        try {
            if (m_resourceBundle == null) {
                String id = propertyType.getValidValuesProviderId();
                int index = id.indexOf("(");
                // The file name is the text between the first "(" and the last character, so
                // "PROPS(texts)" gives "texts"; the id must end with ")".
                String propertyFileName = id.substring(index + 1, id.length() - 1);

                Locale loc = Locale.getDefault();
                m_resourceBundle = ResourceBundle.getBundle(propertyFileName, loc, HotDeployManager.currentClassLoader());
            }
            Enumeration<String> keys = m_resourceBundle.getKeys();
            while (keys.hasMoreElements()) {
                String key = keys.nextElement();
                String text = m_resourceBundle.getString(key);
                result.add(new DOFValidValue(key, text));
            }
        } catch (Throwable t) {

        }

        return result;
    }

}

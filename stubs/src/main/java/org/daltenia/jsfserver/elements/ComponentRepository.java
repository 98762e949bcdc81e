// Stand-in for the framework's component repository: the components of a tag library with
// their attributes, read from the resource org/daltenia/jsfserver/elements/<library>.properties
// (one line per component: name=attribute,attribute,...).
package org.daltenia.jsfserver.elements;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

public class ComponentRepository
{
    public static class ComponentInfo
    {
        List<String> m_attributes;

        ComponentInfo(List<String> attributes)
        {
            m_attributes = attributes;
        }

        public List<String> getAttributes()
        {
            return m_attributes;
        }
    }

    Properties m_components = new Properties();

    public static ComponentRepository getInstance(String library)
    {
        ComponentRepository result = new ComponentRepository();
        try (InputStream in = ComponentRepository.class.getResourceAsStream(library + ".properties"))
        {
            if (in != null)
                result.m_components.load(in);
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
        return result;
    }

    /** The component's attributes; an unknown component has none. */
    public ComponentInfo getComponentInfo(String name)
    {
        String attributes = m_components.getProperty(name, "");
        return new ComponentInfo(attributes.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(attributes.split(","))));
    }
}

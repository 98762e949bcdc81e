// Stand-in for the framework's bean that carries free data in a map (properties "data.key").
package org.daltenia.util.map;

import java.util.Map;

public interface IBeanWithDataMap
{
    Map<String, Object> getData();
}

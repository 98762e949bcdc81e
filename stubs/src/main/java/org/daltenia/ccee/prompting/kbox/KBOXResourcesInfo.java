// Stand-in for the knowledge service's report of the resources behind one answer.
package org.daltenia.ccee.prompting.kbox;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class KBOXResourcesInfo implements Serializable
{
    List<KBOXResourcesInfoItem> m_items = new ArrayList<KBOXResourcesInfoItem>();

    public List<KBOXResourcesInfoItem> getItems()
    {
        return m_items;
    }
}

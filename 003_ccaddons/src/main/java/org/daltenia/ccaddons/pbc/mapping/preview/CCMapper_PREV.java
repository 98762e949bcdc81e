/*
 * Fills a CCMapper with fixed sample data for a preview: twenty left items and fifteen right
 * items, each with a label, an icon path and a readable id, plus two links between them. The lists
 * are built first, then the links take items from those lists, and only then is everything passed
 * to the mapper in a single prepare call.
 */
package org.daltenia.ccaddons.pbc.mapping.preview;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccaddons.pbc.mapping.CCMapper;
import org.daltenia.ccaddons.pbc.mapping.CCMapperLabelContent;
import org.daltenia.ccaddons.pbc.mapping.ENUMMappingRules;
import org.daltenia.ccaddons.pbc.mapping.util.MapperItem;
import org.daltenia.ccaddons.pbc.mapping.util.MapperItemLink;
import org.daltenia.jsfserver.managedbean.preview.IPreviewInstanceConfigurator;

public class CCMapper_PREV implements IPreviewInstanceConfigurator<CCMapper>
{

    @Override
    public void configureForPreview(String beanName, CCMapper instance)
    {
        List<MapperItem> lefts = new ArrayList<MapperItem>();
        for (int i=0; i<20; i++)
        {
            MapperItem left = new MapperItem();
            CCMapperLabelContent content = new CCMapperLabelContent();
            content.prepare("Left "+i, "/org/daltenia/ccaddons/pbc/resources/arrowdown_16x16.svg");
            left.setPageBean(content);
            left.setId("LEFT"+i);
            lefts.add(left);
        }
        List<MapperItem> rights = new ArrayList<MapperItem>();
        for (int i=0; i<15; i++)
        {
            MapperItem right = new MapperItem();
            CCMapperLabelContent content = new CCMapperLabelContent();
            content.prepare("Right "+i, "/org/daltenia/ccaddons/pbc/resources/arrowdown_16x16.svg");
            right.setPageBean(content);
            right.setId("RIGHT"+i);
            rights.add(right);
        }
        List<MapperItemLink> links = new ArrayList<MapperItemLink>();
        // Links hold the item objects themselves, so they must point at entries of the same lists
        // passed to prepare; here Left 0 pairs with Right 0 and Left 1 with Right 5.
        links.add(new MapperItemLink(lefts.get(0), rights.get(0)));
        links.add(new MapperItemLink(lefts.get(1), rights.get(5)));
        instance.prepare(lefts, rights, links, ENUMMappingRules.RULE_NTN, null);
        
    }
    
    
}

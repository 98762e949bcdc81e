/*
 * Prepares a usage variant instance for preview with a usage variant manager whose data source is
 * a stub: extraction returns one fixed string, while applying and resetting do nothing.
 */
package org.daltenia.ccaddons.pbc.usagevariants.preview;

import org.daltenia.ccaddons.pbc.usagevariants.CCUsageVariant;
import org.daltenia.ccee.usagevariants.UsageVariantManager;
import org.daltenia.jsfserver.managedbean.preview.IPreviewInstanceConfigurator;
import org.daltenia.util.extractapply.IExtractApply;

public class CCUsageVariant_PREV implements IPreviewInstanceConfigurator<CCUsageVariant>
{
    public class UVService implements IExtractApply
    {
        @Override
        public String extractData()
        {
            return "AAA";
        }
        
        @Override
        public void applyData(String data)
        {
        }
        
        @Override
        public void resetToDefault()
        {
        }
    }
    
    @Override
    public void configureForPreview(String beanName, CCUsageVariant instance)
    {
        UVService s = new UVService();
        UsageVariantManager uvm = new UsageVariantManager("TEST", "TEST", s);
        // Unlike the button preview, the manager is passed on without calling activate first, and
        // the second argument is left null.
        instance.prepare(uvm, null);
    }
}

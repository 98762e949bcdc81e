/*
 * Prepares a button instance for preview by handing it a usage variant manager backed by a stub
 * data source. The stub extracts the same fixed string on every call and ignores apply and reset
 * calls.
 */
package org.daltenia.ccaddons.pbc.usagevariants.preview;

import org.daltenia.ccaddons.pbc.usagevariants.CCUsageVariantButton;
import org.daltenia.ccee.usagevariants.UsageVariantManager;
import org.daltenia.jsfserver.managedbean.preview.IPreviewInstanceConfigurator;
import org.daltenia.util.extractapply.IExtractApply;

public class CCUsageVariantButton_PREV  implements IPreviewInstanceConfigurator<CCUsageVariantButton>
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
    public void configureForPreview(String beanName, CCUsageVariantButton instance)
    {
        UVService s = new UVService();
        UsageVariantManager uvm = new UsageVariantManager("TEST", "TEST", s);
        // Activation happens before prepare, so the instance receives a manager that is already in
        // its active state.
        uvm.activate(true);
        instance.prepare(uvm, null);
    }
}

package org.daltenia.ccaddons.pbc.usagevariants.util;

/**
 * Text calculation for variants.
 * Default: the text is the variant id.
 */
public class CCUsageVariantTextMgmt 
{
    private static CCUsageVariantTextMgmt s_instance = new CCUsageVariantTextMgmt();
    
    public static CCUsageVariantTextMgmt instance()
    {
        return s_instance;
    }
    
    /**
     * Replaces the process-wide instance, so a subclass overriding calculateVariantText changes
     * texts for all later callers.
     */
    public static void initialize(CCUsageVariantTextMgmt instance)
    {
        s_instance = instance;
    }
    
    public String calculateVariantText(String variantId)
    {
        // By default the id is returned unchanged, so "V1" shows as "V1".
        return variantId;
    }
}

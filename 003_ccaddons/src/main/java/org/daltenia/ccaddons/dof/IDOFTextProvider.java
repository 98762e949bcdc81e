package org.daltenia.ccaddons.dof;

/**
 * Defines the interface for text providers: Text providers are responsible for providing texts
 * for display. For instance, they may translate a timezone into human-readable text, or
 * they may translate different Klassendefinitionen. Therefore, the gross functionality
 * is similar to value providers - but with only one value as return.  
 */
public interface IDOFTextProvider
{
    /**
     * retrieves text for a property and an object: This is different to value providers because
     * the context is provided. In comparison, a validValuesProvider does return a list
     * of possible values based on objectType and propertyType.
     */
    public String findText(DOFObject instance, DOFPropertyType propertyType);  
}

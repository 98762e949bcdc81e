package org.daltenia.ccaddons.dof;

import java.util.List;

import org.daltenia.ccaddons.dof.util.DOFValidValue;

/**
 * Defines the interface for value providers: Value providers are responsible for providing values
 * for dropdown lists and combo boxes and therefore are well-suited to be used for 
 * filters and object-lists.
 */
public interface IDOFValidValuesProvider
{
    /**
     * The instance is passed so the choices can depend on other property values of the object
     * being edited.
     */
    public List<DOFValidValue> findValidValues(DOFObject instance, DOFPropertyType propertyType);  
}

package org.daltenia.ccaddons.pbc.datagridview2.plugins;

import org.daltenia.jsfserver.elements.util.ValidValuesBinding;

public interface IPluginDiscreteValues {

    /**
     * Tells whether the property of the given data class is restricted to a list of discrete
     * values.
     */
    public boolean checkIfPropertyProvidesDiscreteValues(Class p_dataClass, String p_property);

    /**
     * If property works on discretes list of values, then the value binding containing these
     * discrete values is returned - if not, then null is returned
     */
    public ValidValuesBinding findDiscreteValuesForProperty(Class p_dataClass, String p_property);

}

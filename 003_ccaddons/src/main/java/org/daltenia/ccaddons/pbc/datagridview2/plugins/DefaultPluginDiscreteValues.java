/*
 * Fallback discrete-values plugin: it reports that no property of any class offers a discrete
 * value list, and returns null instead of a value binding.
 */
package org.daltenia.ccaddons.pbc.datagridview2.plugins;

import org.daltenia.jsfserver.elements.util.ValidValuesBinding;

public class DefaultPluginDiscreteValues implements IPluginDiscreteValues {

    @Override
    public boolean checkIfPropertyProvidesDiscreteValues(Class p_dataClass, String p_property) {
        return false;
    }

    @Override
    public ValidValuesBinding findDiscreteValuesForProperty(Class p_dataClass, String p_property) {
        return null;
    }

}

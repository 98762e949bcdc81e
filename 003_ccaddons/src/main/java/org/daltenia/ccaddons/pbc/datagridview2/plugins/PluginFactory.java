/*
 * Keeps one replaceable static factory that initialize can swap for a subclass;
 * instanceDiscreteValues returns a new default discrete-values plugin on each call.
 */
package org.daltenia.ccaddons.pbc.datagridview2.plugins;

public class PluginFactory {

    static PluginFactory s_instance = new PluginFactory();
    
    public static void initialize (PluginFactory p_instance)
    {
        s_instance = p_instance;
    }
    
    public static PluginFactory instance ()
    {
        return s_instance;
    }
    
    public IPluginDiscreteValues instanceDiscreteValues ()
    {
        return new DefaultPluginDiscreteValues ();
    }
    
}

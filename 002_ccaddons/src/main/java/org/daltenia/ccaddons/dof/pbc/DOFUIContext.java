package org.daltenia.ccaddons.dof.pbc;

/**
 * Switches the configuration functions of the DOF UIs (editing layouts and object types in the
 * running application); off unless switched on.
 */
public class DOFUIContext
{
    /**
     * Static: one switch per class loader, shared by all sessions.
     */
    static boolean s_editingEnabled = false;

    public static boolean isEditingEnabled()
    {
        return s_editingEnabled;
    }

    public static void setEditingEnabled(boolean value)
    {
        s_editingEnabled = value;
    }
}

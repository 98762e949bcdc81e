package org.daltenia.ccaddons.dof.util;

import org.daltenia.ccaddons.dof.DOFObject;
import org.daltenia.ccaddons.dof.IDOFObjectPersistor;

/**
 * Processing steps of an object: validation, saving and removal through its persistor.
 */
public class DOFProcessing {

    /**
     * Validates with the object type's validator; the result is kept in the object's status.
     */
    public static void validate(DOFObject instance) {
        DOFUtil.createValidator(instance).validate(instance);
    }

    /**
     * Saves through the given persistor, or the object type's persistor when none is given. A
     * saved object is no longer new and no longer dirty.
     */
    public static void save(DOFObject instance, IDOFObjectPersistor persistor) {
        DOFUtil.createValidator(instance).preprocessSave(instance);
        IDOFObjectPersistor p = persistor != null ? persistor : DOFUtil.createPersistor(instance);
        if (p == null)
            throw new Error("No persistor defined for object type " + instance.getObjectType().getId());
        p.save(instance);
        instance.setNew(false);
        instance.resetDirty();
    }

    /**
     * Removes through the given persistor, or the object type's persistor when none is given.
     */
    public static void remove(DOFObject instance, IDOFObjectPersistor persistor) {
        IDOFObjectPersistor p = persistor != null ? persistor : DOFUtil.createPersistor(instance);
        if (p == null)
            throw new Error("No persistor defined for object type " + instance.getObjectType().getId());
        DOFUtil.createValidator(instance).preprocessRemove(instance);
        p.remove(instance);
    }
}

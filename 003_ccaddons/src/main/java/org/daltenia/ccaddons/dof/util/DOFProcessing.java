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
     * Saves through the given persistor, or the object type's persistor when none is given (with
     * neither, the caller keeps the data itself). A saved object is no longer new and no longer
     * dirty.
     */
    public static void save(DOFObject instance, IDOFObjectPersistor persistor) {
        // preprocessSave runs before the persistor, so its changes to the object are saved.
        DOFUtil.createValidator(instance).preprocessSave(instance);
        IDOFObjectPersistor p = persistor != null ? persistor : DOFUtil.createPersistor(instance);
        if (p != null)
            p.save(instance);
        // Runs even without a persistor, so the object counts as saved either way.
        instance.setNew(false);
        instance.resetDirty();
    }

    /**
     * Removes through the given persistor, or the object type's persistor when none is given;
     * failures of the persistor are thrown.
     */
    public static void remove(DOFObject instance, IDOFObjectPersistor persistor) {
        IDOFObjectPersistor p = persistor != null ? persistor : DOFUtil.createPersistor(instance);
        // Runs before removal, even when there is no persistor.
        DOFUtil.createValidator(instance).preprocessRemove(instance);
        if (p != null)
            p.remove(instance);
    }
}

package org.daltenia.ccaddons.dof.util;

import java.util.HashMap;
import java.util.Map;

import org.daltenia.ccaddons.dof.DOFObjectType;
import org.daltenia.ccaddons.dof.ui.tool.DOFProjectInfo;
import org.daltenia.jsfserver.managedbean.HotDeployManager;
import org.daltenia.util.file.ClassloaderReader;
import org.daltenia.util.file.FileManager;

/**
 * Repository of object types. An object type with id "a.b.Name" is kept as JAXB XML in the file
 * "DOFObjectType.Name.xml" of the folder "a/b": below the XML root directory of a project (design
 * time) or, for the runtime instance, on the class path. Types are cached once read or added.
 */
public class DOFRepository {

    static DOFRepository s_instance;

    /**
     * Keyed by XML root directory; projects with the same directory share one repository and its
     * cache.
     */
    static Map<String, DOFRepository> s_designTimeInstances = new HashMap<String, DOFRepository>();

    /** Folder holding the XML files; null for the runtime instance (class path only). */
    String m_xmlRootDirectory;

    Map<String, DOFObjectType> m_objectTypes = new HashMap<String, DOFObjectType>();

    DOFRepository(String xmlRootDirectory) {
        m_xmlRootDirectory = xmlRootDirectory;
    }

    public static DOFRepository instance() {
        if (s_instance == null)
            s_instance = new DOFRepository(null);
        return s_instance;
    }

    /**
     * One repository per XML root directory of a project.
     */
    public static DOFRepository designTimeInstance(DOFProjectInfo dpi) {
        DOFRepository result = s_designTimeInstances.get(dpi.getXmlRootDirectory());
        if (result == null) {
            result = new DOFRepository(dpi.getXmlRootDirectory());
            s_designTimeInstances.put(dpi.getXmlRootDirectory(), result);
        }
        return result;
    }

    /**
     * Reads the object type. If it is unknown: with createIfNotExisting a new, empty type with this
     * id is returned (and kept), otherwise null.
     */
    public DOFObjectType readObjectType(String id, boolean createIfNotExisting) {
        // A cached type is returned as it is, the same object for all callers, even if its file
        // has changed since.
        DOFObjectType result = m_objectTypes.get(id);
        if (result != null)
            return result;
        String xml = null;
        if (m_xmlRootDirectory != null) {
            String fileName = m_xmlRootDirectory + "/" + findRelativeFileName(id);
            // A missing file leaves xml null, which is handled below like an unknown type.
            if (FileManager.checkIfFileExists(fileName))
                xml = FileManager.readUTF8File(fileName, true);
        } else {
            // The runtime instance reads from the class path of the current class loader of
            // HotDeployManager.
            xml = new ClassloaderReader(HotDeployManager.currentClassLoader()).readUTF8File(findRelativeFileName(id), false);
        }
        if (xml != null) {
            result = (DOFObjectType) DOFJaxb.unmarshalObject(xml, DOFObjectType.class);
        } else if (createIfNotExisting) {
            result = new DOFObjectType();
            result.setId(id);
        } else {
            return null;
        }
        // Unknown ids without createIfNotExisting are not cached, so a later call looks for the
        // file again.
        m_objectTypes.put(id, result);
        return result;
    }

    public void addObjectType(DOFObjectType objectType) {
        m_objectTypes.put(objectType.getId(), objectType);
    }

    /**
     * Keeps the type and writes its XML file (for the runtime instance only into the cache, the
     * class path is not written).
     */
    public void saveObjectType(DOFObjectType objectType) {
        addObjectType(objectType);
        // The runtime instance has no folder; the type lives only in the cache.
        if (m_xmlRootDirectory == null)
            return;
        String fileName = m_xmlRootDirectory + "/" + findRelativeFileName(objectType.getId());
        // Creates the folders of the id's path first, e.g. a/b for a.b.Name.
        FileManager.ensureDirectoryForFileExists(fileName);
        FileManager.writeUTF8File(fileName, marshalObjectType(objectType), true);
    }

    public String marshalObjectType(DOFObjectType objectType) {
        return DOFJaxb.marshalObject(objectType);
    }

    /**
     * "a.b.Name" gives "a/b/DOFObjectType.Name.xml".
     */
    static String findRelativeFileName(String id) {
        // An id without a dot gives no folder: "Name" gives "DOFObjectType.Name.xml", because
        // lastDot + 1 is then 0.
        int lastDot = id.lastIndexOf('.');
        String folder = lastDot < 0 ? "" : id.substring(0, lastDot).replace('.', '/') + "/";
        return folder + "DOFObjectType." + id.substring(lastDot + 1) + ".xml";
    }
}

/*
 * Reads a function tree XML file from a fixed absolute path as UTF-8, then unmarshals it with
 * JAXBUtil into a WorkplaceFunctionTreeInfoNode. It prepares the tree editor preview with that
 * root node and a null second argument.
 */
package org.daltenia.ccaddons.pbc.preview;

import org.daltenia.ccaddons.pbc.CCWorkplaceTreeEditor;
import org.daltenia.ccee.xml.JAXBUtil;
import org.daltenia.jsfserver.managedbean.preview.IPreviewInstanceConfigurator;
import org.daltenia.util.file.FileManager;
import org.daltenia.workplace.WorkplaceFunctionTreeInfoNode;

public class CCWorkplaceTreeEditor_PREV implements IPreviewInstanceConfigurator<CCWorkplaceTreeEditor>
{

    public void configureForPreview(String beanName, CCWorkplaceTreeEditor instance)
    {
        String xml = FileManager.readUTF8File("C:\\devhome\\git\\eclnt_demos\\WebContent\\eclntjsfserver\\config\\ccworkplace\\functiontrees\\components.xml", true);
        // The cast throws ClassCastException if the unmarshalled object is not a
        // WorkplaceFunctionTreeInfoNode.
        WorkplaceFunctionTreeInfoNode rootNode = (WorkplaceFunctionTreeInfoNode) JAXBUtil.unmarshalSimpleObject(xml, WorkplaceFunctionTreeInfoNode.class);        
        instance.prepare(rootNode, null);        
    }

}

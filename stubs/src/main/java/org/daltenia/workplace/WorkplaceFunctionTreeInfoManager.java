// Stand-in for the framework's loading of workplace function trees: a tree named N is the XML
// stream "/workplace/functiontrees/N.xml" of the stream store (see StreamStore); a missing tree
// loads as null.
package org.daltenia.workplace;

import java.io.StringReader;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;

import org.daltenia.jsfserver.streamstore.StreamStore;

public class WorkplaceFunctionTreeInfoManager
{
    public static WorkplaceFunctionTreeInfoNode loadFunctionTreeInfo(String treeName)
    {
        String xml = StreamStore.getInstance().readUTF8("/workplace/functiontrees/" + treeName + ".xml", false);
        if (xml == null)
            return null;
        try
        {
            return (WorkplaceFunctionTreeInfoNode) JAXBContext.newInstance(WorkplaceFunctionTreeInfoNode.class)
                .createUnmarshaller().unmarshal(new StringReader(xml));
        }
        catch (JAXBException ex)
        {
            throw new IllegalStateException("Could not read function tree " + treeName, ex);
        }
    }
}

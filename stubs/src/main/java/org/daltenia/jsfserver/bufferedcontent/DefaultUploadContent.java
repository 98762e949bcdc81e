// Stand-in for the framework's upload target: the browser passes the chosen client files to it
// one by one, between beginPassing and endPassing (see UploadContentMgr.upload).
package org.daltenia.jsfserver.bufferedcontent;

import java.io.Serializable;

import org.daltenia.util.valuemgmt.UniqueIdCreator;

public abstract class DefaultUploadContent implements Serializable
{
    String m_id = UniqueIdCreator.createUUID();

    public abstract void beginPassing();

    public abstract void passClientFile(String clientFileName, byte[] content);

    public abstract void endPassing();

    public String getURL()
    {
        return "/ccuploadcontent/" + m_id;
    }
}

// Stand-in for the framework's access to style files: runtime styles are kept in the cross tenant
// stream store below "/ccstylereader" (a style S has its files in
// "/ccstylereader/eclntjsfserver/styles/S/"); a missing file reads as null.
package org.daltenia.jsfserver.util.style;

import org.daltenia.jsfserver.streamstore.StreamStore;

public class StyleFileAccess
{
    public static final String RUNTIME_STYLES = "/ccstylereader/eclntjsfserver/styles/";

    /** A style file by its web path, e.g. "/eclntjsfserver/styles/S/style.xml". */
    public static String readStyleUTF8File(String path)
    {
        return StreamStore.getCrossTenantInstance().readUTF8("/ccstylereader" + path, false);
    }

    public static void writeRuntimeStyleFile(String styleName, String fileName, String content)
    {
        StreamStore.getCrossTenantInstance().writeUTF8(RUNTIME_STYLES + styleName + "/" + fileName, content, false);
    }
}

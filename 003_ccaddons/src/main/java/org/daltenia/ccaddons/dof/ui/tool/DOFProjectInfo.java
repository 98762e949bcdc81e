/*
 * Bundles a project's XML root directory, its web content directory and a callback that supplies a
 * JDBC class loader. The constructor stores all three as given, and the getters return them.
 */
package org.daltenia.ccaddons.dof.ui.tool;

/**
 * For a project the system needs the information about relevant root locations.
 * 
 *
 */
public class DOFProjectInfo
{
    String              m_xmlRootDirectory;

    String              m_webcontentDirectory;

    ICallBack m_callBack;
    
    public DOFProjectInfo( String xmlRootDirectory, String webcontentDirectory, ICallBack callBack )
    {
        m_xmlRootDirectory = xmlRootDirectory;
        m_webcontentDirectory = webcontentDirectory;
        m_callBack = callBack;
    }

    public String getXmlRootDirectory()
    {
        return m_xmlRootDirectory;
    }

    public String getWebcontentDirectory()
    {
        return m_webcontentDirectory;
    }

    public ICallBack getCallBack()
    {
        return m_callBack;
    }
    
    public static interface ICallBack
    {
        /**
         * Returns the class loader to use for JDBC access. The callback itself may be null, since
         * the constructor does not reject it.
         */
        public ClassLoader getClassLoaderForJDBC();
    }
    
}

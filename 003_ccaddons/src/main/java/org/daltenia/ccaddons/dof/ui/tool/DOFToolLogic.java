/*
 * Static helpers that turn a DOF object type into generated UI source: a Java class and a JSP
 * page, built from templates loaded through the hot-deploy class loader with @id@ replaced by the
 * type's id. For detail pages, the JSP body is built from the type's sorted properties as a pane
 * of rows, each bound to one property. List pages use their template text unchanged except for the
 * id. Results travel in UIClassGenerationInfo and are written by saveCodeInProject under the XML
 * root and by saveLayoutInProject under the web content directory; both skip existing files unless
 * forced. Other helpers derive an object type name from its XML file path, check for a column, and
 * read or write dbaccess.properties in the XML root.
 */
package org.daltenia.ccaddons.dof.ui.tool;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Properties;

import org.daltenia.ccaddons.dof.DOFObjectType;
import org.daltenia.ccaddons.dof.DOFPropertyType;
import org.daltenia.ccaddons.dof.util.DOFUtil;
import org.daltenia.jsfserver.elements.componentnodes.PAGEBEANCOMPONENTNode;
import org.daltenia.jsfserver.elements.componentnodes.PANENode;
import org.daltenia.jsfserver.elements.componentnodes.ROWNode;
import org.daltenia.jsfserver.elements.impl.DYNAMICCONTENTBinding;
import org.daltenia.jsfserver.managedbean.HotDeployManager;
import org.daltenia.util.file.ClassloaderReader;
import org.daltenia.util.file.FileManager;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * Set of methods to achieve certain functions
 * 
 *
 */
public class DOFToolLogic
{

    /**
     * Value holder for one generated UI class: package, simple class name, JSP name, Java source
     * and layout text, all fixed at construction.
     */
    public static class UIClassGenerationInfo
    {
        String              i_packageName;
        
        String              i_className;

        String              i_jspName;

        String              i_javaCode;

        String              i_layoutXML;

        public UIClassGenerationInfo( String packageName, String className, String jspName, String javaCode, String layoutXML )
        {
            i_packageName = packageName;
            i_className = className;
            i_jspName = jspName;
            i_javaCode = javaCode;
            i_layoutXML = layoutXML;
        }

        public String getPackageName()
        {
            return i_packageName;
        }
        
        public String getClassName()
        {
            return i_className;
        }

        public String getJspName()
        {
            return i_jspName;
        }

        public String getJavaCode()
        {
            return i_javaCode;
        }

        public String getLayoutXML()
        {
            return i_layoutXML;
        }

        /**
         * Returns the same text as getLayoutXML, because the layout is JSP template content.
         */
        public String getLayoutJSP()
        {
            return getLayoutXML();
        }
        
        
    }

    /**
     * Expects a name like DOFObjectType.<name>.xml, with a case-sensitive prefix and a
     * case-insensitive suffix, and throws Error otherwise; the folder path below the XML root
     * becomes a dotted prefix.
     */
    public static String getObjectTypeNameFromFile(DOFProjectInfo dpi, File file)
    {
        String fileName = file.getName();
        if (fileName.startsWith("DOFObjectType."))
        {
            fileName = fileName.substring("DOFObjectType.".length());
            if (fileName.toLowerCase().endsWith(".xml"))
            {
                fileName = fileName.substring(0, fileName.length() - ".xml".length());
            }
            else
            {
                throw new Error("File name does not end with \".xml\".");
            }
        }
        else
        {
            throw new Error("File name does not start with \"DOFObjectType.\".");
        }

        // add the relative path according to the xml directory contained in the given project info
        String dpiDir = dpi.getXmlRootDirectory();
        dpiDir = ValueManager.encodeIntoValidFileName(dpiDir, true);
        String fileDir = file.getParentFile().getAbsolutePath();
        fileDir = ValueManager.encodeIntoValidFileName(fileDir, true);
        // Relies on the file's folder lying under the XML root, because the root's length is cut
        // from the front and a shorter path makes substring throw. Example: if encoding leaves
        // root /p/src and file /p/src/crm/DOFObjectType.Customer.xml, relDir goes /crm, .crm, crm,
        // crm., giving crm.Customer.
        String relDir = fileDir.substring(dpiDir.length());
        // A file directly in the XML root leaves relDir empty, so the result is the bare name,
        // e.g. Customer.
        if (relDir.length() > 0)
        {
            relDir = relDir.replace("/", ".");
            if (relDir.startsWith("."))
            {
                relDir = relDir.substring(1);
            }   
            if (!relDir.endsWith("."))
            {
                relDir = relDir + ".";
            }
        }
        
        String result = relDir + fileName;
        
        return result;

    }

    /**
     * Reads dbaccess.properties from the XML root; any failure, such as a missing file, yields an
     * empty Properties instead of throwing.
     */
    public static Properties readJDBCAccessProperties(DOFProjectInfo dpi)
    {
        Properties result = new Properties();
        try
        {
            String fileName = dpi.getXmlRootDirectory() + "/dbaccess.properties";
            fileName = ValueManager.encodeIntoValidFileName(fileName, false);
            result.load(new BufferedInputStream(new FileInputStream(fileName)));
        }
        catch (Throwable e)
        {
            // fine with exception ... just leave the properties object empty
        }

        return result;

    }

    /**
     * Compares ignoring case, so column NAME matches property id name; a null columnId throws
     * NullPointerException.
     */
    public static boolean checkIfObjectTypeContainsColumn(DOFObjectType ot, String columnId)
    {
        columnId = columnId.toLowerCase();

        for (DOFPropertyType pt : ot.getProperties())
        {
            String ptId = pt.getId().toLowerCase();
            if (columnId.equals(ptId))
                return true;
        }

        return false;
    }

    public static String createLayoutXML(DOFObjectType dot, String rootExpression)
    {
        String template = new ClassloaderReader(HotDeployManager.currentClassLoader()).readUTF8File(
            "org/daltenia/ccaddons/dof/ui/tool/DetailUI.jsp_template",
            true);

        String content = createLayoutInnerXML(dot, rootExpression);

        // Every @content@ in the template is replaced by the generated pane XML.
        String result = template.replace("@content@", content);

        return result;
    }

    public static String createLayoutInnerXML(DOFObjectType dot, String rootExpression)
    {

        // Rows follow the order returned by getSortedPropertyTypes, one row per property.
        List<DOFPropertyType> ps = DOFUtil.getSortedPropertyTypes(dot);

        DYNAMICCONTENTBinding db = new DYNAMICCONTENTBinding();

        PANENode pane = new PANENode();
        pane.setWidth("100%");
        pane.setHeight("100%");
        pane.setRowdistance("5");
        for (DOFPropertyType p : ps)
        {
            ROWNode r = new ROWNode();
            r.setComment(p.getId());
            pane.addSubNode(r);

            PAGEBEANCOMPONENTNode pb = new PAGEBEANCOMPONENTNode();
            r.addSubNode(pb);
            // Binds the component to the property's entry in the puis map; rootExpression
            // d.@class@ and id NAME give #{d.@class@.puis['NAME']}.
            pb.setPagebeanbinding("#{" + rootExpression + ".puis['" + p.getId() + "']}");
        }

        db.setContentNode(pane);

        // The XML is produced from the pane set just above, so setContentNode must come before
        // this call.
        String xml = db.findCurrentXML();

        // Undo the &#39; escaping around map keys so bindings keep the plain ['id'] form.
        xml = xml.replace( "[&#39;", "['" );
        xml = xml.replace( "&#39;]", "']" );
        
        return xml;

    }

    public static void storeDBAccessProperties(Properties ps, DOFProjectInfo dpi)
    {
        try
        {
            String fileName = dpi.getXmlRootDirectory() + "/dbaccess.properties";
            fileName = ValueManager.encodeIntoValidFileName(fileName, false);
            // Creates missing parent folders before writing, to the same path that
            // readJDBCAccessProperties reads.
            FileManager.ensureDirectoryForFileExists(fileName);
            File file = new File(fileName);
            FileOutputStream fos = new FileOutputStream(file);
            ps.store(fos, "DOF database access");
            fos.close();
        }
        catch (Throwable t)
        {
            // Unlike reading, write failures are not swallowed; they surface as an Error wrapping
            // the cause.
            throw new Error(t);
        }
    }

    public static UIClassGenerationInfo createClassGenerationInfoForDetailUIClass(DOFObjectType ot)
    {
        
        String className = "DetailUI_" + ot.getId();
        String jspName = "DetailUI_" + ot.getId();
        String packageName = "managedbeans";
        
        String javaCode = new ClassloaderReader(HotDeployManager.currentClassLoader()).readUTF8File(
            "org/daltenia/ccaddons/dof/ui/tool/DetailUI.java_template",
            true);

        // The root expression keeps the literal @class@ placeholder; only @id@ is replaced below,
        // in both the Java and layout text.
        String layoutXML = createLayoutXML(ot, "d.@class@" );

        javaCode = javaCode.replace("@id@", ot.getId());
        layoutXML = layoutXML.replace("@id@", ot.getId());

        UIClassGenerationInfo result = new UIClassGenerationInfo(packageName, className, jspName, javaCode, layoutXML);

        return result;
    }

    /**
     * Unlike the detail variant, the layout comes straight from ListUI.jsp_template, with no
     * per-property rows.
     */
    public static UIClassGenerationInfo createClassGenerationInfoForListUIClass(DOFObjectType ot)
    {
        String className = "ListUI_" + ot.getId();
        String jspName = "ListUI_" + ot.getId();
        String packageName = "managedbeans";
        
        String javaCode = new ClassloaderReader(HotDeployManager.currentClassLoader()).readUTF8File(
            "org/daltenia/ccaddons/dof/ui/tool/ListUI.java_template",
            true);
        String layoutXML = new ClassloaderReader(HotDeployManager.currentClassLoader()).readUTF8File(
            "org/daltenia/ccaddons/dof/ui/tool/ListUI.jsp_template",
            true);

        javaCode = javaCode.replace("@id@", ot.getId());
        layoutXML = layoutXML.replace("@id@", ot.getId());
        
        UIClassGenerationInfo result = new UIClassGenerationInfo(packageName, className, jspName, javaCode, layoutXML);

        return result;
    }

    public static boolean saveCodeInProject(String className, String javaCode, DOFProjectInfo pi, boolean forced)
    {
        // Dots become folders, so className managedbeans.DetailUI_VEKUND is saved as
        // <xmlRoot>/managedbeans/DetailUI_VEKUND.java.
        String classFileName = className.replace(".", "/");
        classFileName = classFileName + ".java";

        String fileName = pi.getXmlRootDirectory() + "/" + classFileName;
        fileName = ValueManager.encodeIntoValidFileName(fileName, false);

        // Returns false without writing when the file exists and forced is false; otherwise it
        // writes the file and returns true.
        if ((!forced) && (FileManager.checkIfFileExists(fileName)))
           return false;

        FileManager.ensureDirectoryForFileExists(fileName);
        FileManager.writeUTF8File(fileName, javaCode, true);

        return true;
    }

    public static boolean saveLayoutInProject(String jspName, String layoutXML, DOFProjectInfo pi, boolean forced)
    {
        // The JSP goes directly into the web content root as <jspName>.jsp; dots in jspName are
        // not turned into folders.
        String fileName = pi.getWebcontentDirectory() + "/" + jspName + ".jsp";
        fileName = ValueManager.encodeIntoValidFileName(fileName, false);

        if ( (!forced) && (FileManager.checkIfFileExists(fileName)))
            return false;

        FileManager.ensureDirectoryForFileExists(fileName);
        FileManager.writeUTF8File(fileName, layoutXML, true);

        return true;
    }

}

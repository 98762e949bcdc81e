/*
 * Loads the style editor configuration and converts runtime stylesheets to and from XML with
 * JAXBUtil. readConfig prefers a copy in the cross-tenant stream store and falls back to one
 * bundled on the classpath. On any failure it logs a warning and returns an empty config.
 * unmarshalStyleSheet likewise turns null, empty or unreadable XML into an empty sheet, while
 * marshalStyleSheet hands its argument to JAXBUtil directly.
 */
package org.daltenia.ccaddons.pbc.util.runtimestyle;

import org.daltenia.ccee.xml.JAXBUtil;
import org.daltenia.jsfserver.streamstore.IStreamStore;
import org.daltenia.jsfserver.streamstore.StreamStore;
import org.daltenia.util.file.ClassloaderReader;
import org.daltenia.util.log.CLog;

public class RuntimeStyleLogic {
    
    public static RuntimeStyleEditorConfig readConfig() {
        try {
            IStreamStore stst = StreamStore.getCrossTenantInstance();
            String xml = stst.readUTF8("/ccstylereader/runtimestyleeditorconfig.xml", false);
            // A missing or empty stored file counts as absent, so the classpath copy is read
            // instead.
            if(xml == null || xml.length() == 0) {
                xml = new ClassloaderReader(true).readUTF8File("org/daltenia/ccaddons/pbc/util/runtimestyle/runtimestyleeditorconfig.xml", true);
            }
            return (RuntimeStyleEditorConfig) JAXBUtil.unmarshalSimpleObject(xml, RuntimeStyleEditorConfig.class);
        } catch(Throwable t) {
            CLog.L.log(CLog.LL_WAR, "Problem reading runtimestyleeditorconfig.xml", t);
            return new RuntimeStyleEditorConfig();
        }
         
    }
    
    public static RuntimeStyleSheet unmarshalStyleSheet(String xml) {
        try {
            // Empty input yields an empty sheet rather than reaching the parser.
            if(xml == null || xml.length() == 0)
                return new RuntimeStyleSheet();
            return (RuntimeStyleSheet) JAXBUtil.unmarshalSimpleObject(xml, RuntimeStyleSheet.class);
        } catch(Throwable t) {
            CLog.L.log(CLog.LL_ERR, "problem reading runtime stylesheet", t);
            return new RuntimeStyleSheet();
        }
    }
    
    public static String marshalStyleSheet(RuntimeStyleSheet rss) {
        return JAXBUtil.marshalSimpleObject(rss);
    }
    
    /**
     * Prints the XML for a sheet holding two identical variables, showing the var elements with
     * their n and v attributes.
     */
    public static void main(String[] args) {
        RuntimeStyleSheet rss = new RuntimeStyleSheet();
        for(int i=0; i<2; i++) {
            RuntimeStyleSheetVariable v = new RuntimeStyleSheetVariable();
            v.setName("AAA");
            v.setValue("BBB");
            rss.getVariables().add(v);
        }
        String xml = JAXBUtil.marshalSimpleObject(rss);
        System.out.println(xml);
        
    }
    

}

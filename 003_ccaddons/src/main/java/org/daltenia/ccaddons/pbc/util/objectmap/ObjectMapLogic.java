/*
 * Converts a DOObjectMap to and from XML through JAXBUtil. A null input passes straight through as
 * a null result without the converter being called.
 */
package org.daltenia.ccaddons.pbc.util.objectmap;

import org.daltenia.ccee.xml.JAXBUtil;

public class ObjectMapLogic {
    
    public static String marshalObjectMap(DOObjectMap map) {
        if(map == null) 
            return null;
        return JAXBUtil.marshalSimpleObject(map);
    }

    public static DOObjectMap unmarshalObjectMap(String xml) {
        if(xml == null)
            return null;
        return (DOObjectMap) JAXBUtil.unmarshalSimpleObject(xml, DOObjectMap.class);
    }

}

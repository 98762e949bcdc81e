/*
 * Builds property types, object types, objects and list persistors in code for the dof tests, so
 * the tests need no type files. typeT gives a two-property type and object fills an instance from
 * id/value pairs. persistor puts the objects into the object list of a DOFObjectListPersistor for
 * that type.
 */
package org.daltenia.ccaddons.dof;

import org.daltenia.ccaddons.dof.util.DOFObjectListPersistor;

/** Object types and objects built in code for the dof tests. */
public class DOFTestTypes
{
    public static DOFPropertyType property(String id, DOFENUMDataClass dataClass)
    {
        // The id doubles as the display name; the data class is set through defineDataClass.
        DOFPropertyType pt = new DOFPropertyType();
        pt.setId(id);
        pt.setName(id);
        pt.defineDataClass(dataClass);
        return pt;
    }

    /** Type "T" with properties id (INTEGER, key) and name (STRING). */
    public static DOFObjectType typeT()
    {
        DOFObjectType t = new DOFObjectType();
        t.setId("T");
        t.setName("T");
        DOFPropertyType id = property("id", DOFENUMDataClass.INTEGER);
        id.setKey(true);
        t.getProperties().add(id);
        t.getProperties().add(property("name", DOFENUMDataClass.STRING));
        return t;
    }

    /**
     * Pairs alternate property id and value, as in object(t, "id", 5, "name", "x"). An odd count
     * fails on idValuePairs[i + 1], and an id that is not a String fails the cast.
     */
    public static DOFObject object(DOFObjectType t, Object... idValuePairs)
    {
        DOFObject o = new DOFObject(t);
        for (int i = 0; i < idValuePairs.length; i += 2)
            o.setPropertyValue((String) idValuePairs[i], idValuePairs[i + 1]);
        // Clears the dirty state, so the new object starts without pending changes.
        o.resetDirty();
        return o;
    }

    public static DOFObjectListPersistor persistor(DOFObjectType t, DOFObject... objects)
    {
        DOFObjectListPersistor p = new DOFObjectListPersistor(t);
        for (DOFObject o : objects)
            p.getObjects().add(o);
        return p;
    }
}

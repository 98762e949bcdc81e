/*
 * Checks which valid values the providers of a property hand out, each rendered as a value=text
 * string so whole lists can be compared. The find helper sets a provider id on the name property
 * of a test type, builds an object of that type, asks the provider factory for that property's
 * provider and calls it. Each assertion therefore runs the whole lookup, from the provider id to
 * the list of values.
 */
package org.daltenia.ccaddons.dof.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccaddons.dof.DOFENUMDataClass;
import org.daltenia.ccaddons.dof.DOFObject;
import org.daltenia.ccaddons.dof.DOFObjectType;
import org.daltenia.ccaddons.dof.DOFPropertyType;
import org.daltenia.ccaddons.dof.DOFPropertyTypeVVPFormatMask;
import org.daltenia.ccaddons.dof.DOFTestTypes;
import org.daltenia.ccaddons.pbc.palayout.view.managedbeans.Dispatcher;
import org.daltenia.jsfserver.headless.HeadlessSession;
import org.junit.jupiter.api.Test;

class DOFValidValuesTest
{
    HeadlessSession session = new HeadlessSession(Dispatcher.class);

    /**
     * Joins value and text with an equals sign, so a null value or text shows as the word null, as
     * in the enum case below.
     */
    static List<String> pairs(List<DOFValidValue> vvs)
    {
        List<String> result = new ArrayList<String>();
        for (DOFValidValue vv : vvs)
            result.add(vv.getValue() + "=" + vv.getText());
        return result;
    }

    static List<DOFValidValue> find(String typeId, String providerId, Object... values)
    {
        DOFObjectType t = DOFTestTypes.typeT();
        t.setId(typeId);
        DOFPropertyType pt = t.findPropertyType("name");
        pt.setValidValuesProviderId(providerId);
        DOFObject o = DOFTestTypes.object(t, values);
        return DOFFactoryValidValuesProvider.instance().getValdiValuesProvider(o, pt).findValidValues(o, pt);
    }

    public enum Color
    {
        RED, GREEN
    }

    /** The providers named by the property's provider id. */
    @Test
    void providersByDefinition()
    {
        // The text in parentheses alternates value and text, so a;A;b;B yields a=A and b=B. The
        // enum provider yields a leading null entry and then the constants in declaration order.
        assertEquals(List.of("a=A", "b=B"), pairs(find("VV1", DOFValidValuesProviderByDirectDefinition.class.getName() + "(a;A;b;B)")));
        // the enumeration class as the property type editor stores it: in the provider id
        assertEquals(List.of("null=null", "RED=RED", "GREEN=GREEN"),
                     pairs(find("VV2", DOFValidValuesProviderByEnum.class.getName() + "(" + Color.class.getName() + ")")));

        // The format mask provider is called directly here, without the factory. With the object's
        // format property set to long, it offers the single mask shown.
        DOFObjectType t = DOFTestTypes.typeT();
        t.getProperties().add(DOFTestTypes.property("format", DOFENUMDataClass.STRING));
        DOFObject o = DOFTestTypes.object(t, "format", "long");
        assertEquals(List.of("##0.=No dot!"), pairs(new DOFPropertyTypeVVPFormatMask().findValidValues(o, t.findPropertyType("name"))));
    }
}

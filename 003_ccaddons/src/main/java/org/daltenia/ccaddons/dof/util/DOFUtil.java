/*
 * Static factories that turn DOF object-type and property-type metadata into UI components,
 * validators, persistors, format helpers, data converters and filters. Most of them read a class
 * name from the type metadata, load it through the hot-deploy class loader and instantiate it
 * reflectively. When no name is configured or loading fails, they fall back to a default
 * implementation or null; createFilterPropertyAreaUI instead throws an Error on failure. Property
 * order comes from the detail rendering sequence, and getSortedPropertyTypes feeds that order into
 * createObjectFilter. createPropertyUI first picks an editor class, then applies its width and
 * height rules in a fixed order so that later settings override earlier ones.
 */
package org.daltenia.ccaddons.dof.util;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.daltenia.ccaddons.dof.DOFENUMDataClass;
import org.daltenia.ccaddons.dof.DOFObject;
import org.daltenia.ccaddons.dof.DOFObjectFilter;
import org.daltenia.ccaddons.dof.DOFObjectFilterItemEquals;
import org.daltenia.ccaddons.dof.DOFObjectFilterItemFromTo;
import org.daltenia.ccaddons.dof.DOFObjectFilterItemLike;
import org.daltenia.ccaddons.dof.DOFObjectType;
import org.daltenia.ccaddons.dof.DOFObjectValidator;
import org.daltenia.ccaddons.dof.DOFPropertyType;
import org.daltenia.ccaddons.dof.IDOFDataConverter;
import org.daltenia.ccaddons.dof.IDOFObjectFilterDataManager;
import org.daltenia.ccaddons.dof.IDOFObjectFilterItem;
import org.daltenia.ccaddons.dof.IDOFObjectPersistor;
import org.daltenia.ccaddons.dof.IDOFObjectValidator;
import org.daltenia.ccaddons.dof.pbc.DOFFilterPropertyAreaUI;
import org.daltenia.ccaddons.dof.pbc.DOFObjectEditorUI;
import org.daltenia.ccaddons.dof.pbc.DOFObjectListEditorUI;
import org.daltenia.ccaddons.dof.pbc.DOFObjectUI;
import org.daltenia.ccaddons.dof.pbc.DOFPropertyCalendarFieldUI;
import org.daltenia.ccaddons.dof.pbc.DOFPropertyCheckBoxUI;
import org.daltenia.ccaddons.dof.pbc.DOFPropertyComboFieldUI;
import org.daltenia.ccaddons.dof.pbc.DOFPropertyFieldUI;
import org.daltenia.ccaddons.dof.pbc.DOFPropertyFormattedFieldUI;
import org.daltenia.ccaddons.dof.pbc.DOFPropertyLabelUI;
import org.daltenia.ccaddons.dof.pbc.DOFPropertyListUI;
import org.daltenia.ccaddons.dof.pbc.DOFPropertyObjectUI;
import org.daltenia.ccaddons.dof.pbc.DOFPropertyTextAreaUI;
import org.daltenia.ccaddons.dof.pbc.DOFPropertyUI;
import org.daltenia.ccaddons.dof.pbc.IDOFAuthorization;
import org.daltenia.ccaddons.dof.pbc.IDOFFilterPropertyAreaUI;
import org.daltenia.ccaddons.dof.pbc.formathelper.DefaultFormatHelper;
import org.daltenia.ccaddons.dof.pbc.formathelper.IFormatHelper;
import org.daltenia.ccaddons.dof.util.authorization.DOFAuthorization;
import org.daltenia.ccaddons.dof.util.filterdata.DOFObjectFilterDataManager;
import org.daltenia.jsfserver.managedbean.HotDeployManager;

/**
 * Holds no fields, and each factory call builds new instances rather than reusing earlier ones.
 */
public class DOFUtil
{

    /**
     * Builds the detail UI through createDetailUI with a null persistor, then hands that UI and
     * the listener to prepare on a new editor before returning it.
     */
    public static DOFObjectEditorUI createDetailEditorUI(DOFObject instance, DOFObjectEditorUI.IListener editorListener)
    {
        DOFObjectUI ui = createDetailUI(instance);
        DOFObjectEditorUI result = new DOFObjectEditorUI();
        result.prepare(ui, editorListener);
        return result;
    }

    /**
     * Same as the two-argument overload, except that the persistor is passed on to the detail UI,
     * including to a custom detail UI class.
     */
    public static DOFObjectEditorUI createDetailEditorUI(DOFObject instance, DOFObjectEditorUI.IListener editorListener,
            IDOFObjectPersistor persistor)
    {
        DOFObjectUI ui = createDetailUI(instance, persistor);
        DOFObjectEditorUI result = new DOFObjectEditorUI();
        result.prepare(ui, editorListener);
        return result;
    }

    /**
     * Delegates with a null persistor, so a configured custom detail UI class still receives null
     * as its persistor argument.
     */
    public static DOFObjectUI createDetailUI(DOFObject instance)
    {
        return createDetailUI(instance, null);
    }

    /**
     * A custom class named by getClassNameDetailUI must have a public constructor taking
     * (DOFObject, IDOFObjectPersistor), because getConstructor finds only public constructors. On
     * success the new instance is returned at once, so result is assigned only on the fallback
     * path. Any failure is logged without the throwable and a standard DOFObjectUI is built
     * instead: a missing class, a missing constructor, an exception inside the constructor or a
     * class that is not a DOFObjectUI.
     */
    public static DOFObjectUI createDetailUI(DOFObject instance, IDOFObjectPersistor persistor)
    {
        DOFObjectUI result = null;

        // try to use a registered DOFObjectUI instance
        try
        {
            String dcn = instance.getObjectType().getClassNameDetailUI();
            if (dcn != null)
            {
                // Loads through HotDeployManager's current class loader and initializes the class,
                // so classes from the current deployment are found rather than only those visible
                // to this class's own loader.
                Class c = Class.forName(dcn, true, HotDeployManager.currentClassLoader());
                Constructor con = c.getConstructor(new Class[] { DOFObject.class, IDOFObjectPersistor.class });
                return (DOFObjectUI) con.newInstance(new Object[] { instance, persistor });
            }
        } catch (Throwable t)
        {
            DOFLog.L.log(DOFLog.LL_ERR,
                    "Problem when creating DOFObjectUI for object type " + instance.getObjectType().getId());
        }

        // create standard DOFObjectUI
        if (result == null)
        {
            result = new DOFObjectUI(instance, persistor);
        }
        return result;
    }

    /**
     * A custom list editor class needs a public no-argument constructor for Class.newInstance. If
     * it is absent or fails, the error is logged and a default DOFObjectListEditorUI is returned.
     */
    public static DOFObjectListEditorUI createListUI(DOFObjectType objectType)
    {
        DOFObjectListEditorUI result = null;

        // try to use a registered DOFObjectListEditorUI instance
        try
        {
            String cn = objectType.getClassNameListUI();
            if (cn != null)
            {
                Class c = Class.forName(cn, true, HotDeployManager.currentClassLoader());
                result = (DOFObjectListEditorUI) c.newInstance();
            }
        } catch (Throwable t)
        {
            DOFLog.L.log(DOFLog.LL_ERR,
                    "Problem when creating DOFObjectListEditorUI for object type " + objectType.getId());
        }

        // create standard DOFObjectListEditorUI
        if (result == null)
        {
            result = new DOFObjectListEditorUI();
        }
        return result;
    }

    /**
     * Returns the configured detail rendering sequence as it stands. If that sequence is null or
     * empty, or reading it throws, the property ids are used in getProperties order instead; for
     * example, properties a, b, c with no sequence give [a, b, c].
     */
    public static List<String> getRenderingSequence(DOFObjectType ot)
    {
        List<String> sequence = null;
        try
        {
            sequence = ot.getDetailRendering().readSequence();
            if (sequence == null || sequence.size() == 0)
                throw new Exception("No sequence found.");
        } catch (Throwable t)
        {
            // when no rendering sequence is found we create the sequence
            // from the order on the properties
            sequence = new ArrayList<>();
            for (DOFPropertyType pt : ot.getProperties())
            {
                sequence.add(pt.getId());
            }
        }
        return sequence;
    }

    public static List<DOFPropertyType> getSortedPropertyTypes(DOFObjectType objectType)
    {
        // Indexes the properties by id so that each sequence entry resolves with a single map
        // lookup.
        Map<String, DOFPropertyType> ptsMap = new HashMap<>();
        for (DOFPropertyType pt : objectType.getProperties())
        {
            ptsMap.put(pt.getId(), pt);
        }
        List<DOFPropertyType> sortedPts = new ArrayList<>();
        Set<String> renderedIds = new HashSet<>();
        for (String sequenceId : objectType.getDetailRendering().readSequence())
        {
            // Entries wrapped in @ are markers in the sequence, not property ids, so they add
            // nothing here.
            if (sequenceId.startsWith("@") && sequenceId.endsWith("@"))
                continue;
            DOFPropertyType pt = ptsMap.get(sequenceId);
            if (pt != null)
            {
                renderedIds.add(sequenceId);
                sortedPts.add(pt);
            }
        }
        // Appends the properties the sequence left out, keeping their order from getProperties.
        for (DOFPropertyType pt : objectType.getProperties())
        {
            if (!renderedIds.contains(pt.getId()))
                sortedPts.add(pt);
        }
        return sortedPts;
    }

    public static DOFPropertyLabelUI createPropertyLabelUI(DOFPropertyUI.IListener detailUI,
            DOFPropertyType propertyType)
    {
        DOFPropertyLabelUI result = new DOFPropertyLabelUI(detailUI, propertyType);
        return result;
    }

    /**
     * An explicit editor class from readEditorClass needs a public constructor taking
     * (DOFPropertyUI.IListener, DOFPropertyType). A failure there is logged only at info level,
     * and the editor is then chosen by data class. The method returns null when no branch matches,
     * for example for a simple property whose data class is not listed below.
     */
    public static DOFPropertyUI createPropertyUI(DOFPropertyUI.IListener detailUI, DOFPropertyType propertyType)
    {
        DOFPropertyUI result = null;

        // if no editor class is defined in the meta information, then we
        // decide here, which editor to create based on the data type

        Class clazz = propertyType.readEditorClass();

        if (clazz != null)
        {
            try
            {
                Constructor con = clazz.getConstructor(DOFPropertyUI.IListener.class, DOFPropertyType.class);
                result = (DOFPropertyUI) con.newInstance(detailUI, propertyType);
            } catch (Throwable t)
            {
                DOFLog.L.log(DOFLog.LL_INF, "Problem creating property editor with class: ", t);
            }

        }

        if (result == null)
        {
            // create property UI for explicitly typed objects -> otherwise null
            if (propertyType.checkIfSimpleProperty())
            {
                // A multi-line STRING property gets a text area. Otherwise it gets a plain field,
                // or a combo field when a valid-values provider id is set.
                if (propertyType.readDataClass() == DOFENUMDataClass.STRING)
                {
                    if (propertyType.getMultiLine() != null && propertyType.getMultiLine() == true)
                        result = new DOFPropertyTextAreaUI(detailUI, propertyType);
                    else
                    {
                        // define field or combo field
                        if (propertyType.getValidValuesProviderId() == null)
                            result = new DOFPropertyFieldUI(detailUI, propertyType);
                        else
                            result = new DOFPropertyComboFieldUI(detailUI, propertyType);
                    }
                } else if (propertyType.readDataClass() == DOFENUMDataClass.BIGDECIMAL
                        || propertyType.readDataClass() == DOFENUMDataClass.FLOAT
                        || propertyType.readDataClass() == DOFENUMDataClass.DOUBLE
                        || propertyType.readDataClass() == DOFENUMDataClass.INTEGER
                        || propertyType.readDataClass() == DOFENUMDataClass.LONG
                        || propertyType.readDataClass() == DOFENUMDataClass.BIGINTEGER)
                    result = new DOFPropertyFormattedFieldUI(detailUI, propertyType);
                else if (propertyType.readDataClass() == DOFENUMDataClass.DATE)
                {
                    result = new DOFPropertyCalendarFieldUI(detailUI, propertyType);
                } else if (propertyType.readDataClass() == DOFENUMDataClass.TIME)
                {
                    result = new DOFPropertyCalendarFieldUI(detailUI, propertyType);
                    // TIME reuses the calendar component and is told apart from DATE only by the
                    // "time" format.
                    result.setFormat("time");
                } else if (propertyType.readDataClass() == DOFENUMDataClass.BOOLEAN)
                {
                    result = new DOFPropertyCheckBoxUI(detailUI, propertyType);
                } else if (propertyType.readDataClass() == DOFENUMDataClass.ENUM)
                {
                    result = new DOFPropertyComboFieldUI(detailUI, propertyType);
                }
            } else if (propertyType.readDataClass() == DOFENUMDataClass.DOFLIST)
            {
                result = new DOFPropertyListUI(detailUI, propertyType);
            } else if (propertyType.readDataClass() == DOFENUMDataClass.DOFINSTANCE)
            {
                result = new DOFPropertyObjectUI(detailUI, propertyType);
            }
        }

        // The width is 8 per character of length, with a floor of 80; anything above 200 becomes
        // "100%;200". For example, length 5 gives 40 and then 80; length 20 gives "160"; length 30
        // gives 240 and so "100%;200".
        if (result != null && propertyType.getLength() != null)
        {
            int length = propertyType.getLength();
            int width = length;
            // Integer.MAX_VALUE marks an unbounded length; multiplying it by 8 would overflow, so
            // it is kept as is and ends in the "100%;200" branch.
            if (length < Integer.MAX_VALUE)
                width = length * 8;
            if (width < 80)
                width = 80;
            if (width > 200)
                result.setControlWidth("100%;200");
            else
                result.setControlWidth("" + width);
        }
        // Date and time fields get a fixed width of 120, overriding the length-based width. An
        // explicit control width set on the property overrides everything. Both steps are skipped
        // when result is null.
        if (result != null && propertyType.readDataClass() == DOFENUMDataClass.TIME)
            result.setControlWidth("120");
        else if (result != null && propertyType.readDataClass() == DOFENUMDataClass.DATE)
            result.setControlWidth("120");
        if (result != null && propertyType.getControlWidth() != null)
            result.setControlWidth(propertyType.getControlWidth());
        // An explicit control height wins. Otherwise any editor whose property is flagged
        // multi-line gets "100%;100", whatever its data class.
        if (result != null && propertyType.getControlHeight() != null)
        {
            result.setControlHeight(propertyType.getControlHeight());
        } else if (result != null && propertyType.getMultiLine() != null && propertyType.getMultiLine() == true)
        {
            result.setControlHeight("100%;100");
        }

        return result;
    }

    /**
     * Returns the default area when no class name is configured. A configured class needs a public
     * no-argument constructor, and unlike the other factories any failure is rethrown wrapped in
     * an Error instead of falling back.
     */
    public static IDOFFilterPropertyAreaUI createFilterPropertyAreaUI(DOFPropertyType propertyType)
    {

        String className = propertyType.getClassNameFilterPropertyAreaUI();

        if (className == null)
            return new DOFFilterPropertyAreaUI();

        try
        {
            Class c = Class.forName(className, true, HotDeployManager.currentClassLoader());

            IDOFFilterPropertyAreaUI result = (IDOFFilterPropertyAreaUI) c.newInstance();
            return result;
        } catch (Throwable t)
        {
            throw new Error(t);
        }
    }

    /**
     * Uses the configured validator class when one loads; on a null name or any failure, which is
     * logged, it returns a new default DOFObjectValidator.
     */
    public static IDOFObjectValidator createValidator(DOFObject instance)
    {
        String className = instance.getObjectType().getClassNameValidator();
        if (className != null)
        {
            try
            {
                Class c = Class.forName(className, true, HotDeployManager.currentClassLoader());
                Object o = c.newInstance();
                return (IDOFObjectValidator) o;
            } catch (Throwable t)
            {
                DOFLog.L.log(DOFLog.LL_ERR, "Problem when creating validator", t);
            }
        }
        return new DOFObjectValidator();
    }

    /**
     * Returns null both when no provider class is configured and when loading it fails, so callers
     * must handle a null time zone provider.
     */
    public static ITimeZoneProvider createTimeZoneProvider(DOFObject instance)
    {
        String className = instance.getObjectType().getClassNameTimeZoneProvider();
        if (className != null)
        {
            try
            {
                Class c = Class.forName(className, true, HotDeployManager.currentClassLoader());
                Object o = c.newInstance();
                return (ITimeZoneProvider) o;
            } catch (Throwable t)
            {
                DOFLog.L.log(DOFLog.LL_ERR, "Problem when creating validator", t);
                return null;
            }
        }
        return null;
    }

    /**
     * Returns null when no converter class is configured or when loading it fails; failures are
     * logged only at info level.
     */
    public static IDOFDataConverter createDataConverter(DOFPropertyType propertyType)
    {
        if (propertyType.getClassNameDataConverter() == null)
            return null;
        try
        {
            String cn = propertyType.getClassNameDataConverter();
            Class cl = Class.forName(cn, true, HotDeployManager.currentClassLoader());
            return (IDOFDataConverter) cl.newInstance();
        } catch (Throwable t)
        {
            DOFLog.L.log(DOFLog.LL_INF, "Problem createing data converter", t);
            return null;
        }
    }

    /**
     * Persistors are looked up per object type, so every instance of a type gets the same
     * configured persistor class.
     */
    public static IDOFObjectPersistor createPersistor(DOFObject instance)
    {
        DOFObjectType ot = instance.getObjectType();

        return createPersistor(ot);
    }

    /**
     * Falls back to DefaultFormatHelper both when no class is configured and when instantiation
     * fails, so it never returns null.
     */
    public static IFormatHelper createFormatHelper(DOFObjectType objectType)
    {
        if (objectType.getClassNameFormatHelper() != null)
        {
            try
            {
                ClassLoader cl = HotDeployManager.currentClassLoader();
                Class c = Class.forName(objectType.getClassNameFormatHelper(), true, cl);
                return (IFormatHelper) c.newInstance();
            } catch (Throwable t)
            {
                DOFLog.L.log(DOFLog.LL_ERR, "Problem creaeting instance of " + objectType.getClassNameFormatHelper(),
                        t);
            }
        }
        return new DefaultFormatHelper();
    }

    /**
     * The configured name may carry an init parameter in the form Name(param). For example,
     * "p.Store(db1)" loads class "p.Store" and calls init("db1"), while "p.Store()" calls
     * init(""). If there is no closing parenthesis, the name is still cut at "(" but init is not
     * called. A "(" at position 0 is not treated as a parameter start, because the check is index1
     * > 0.
     */
    public static IDOFObjectPersistor createPersistor(DOFObjectType objectType)
    {
        String className = objectType.getClassNamePersistor();
        if (className == null)
            return null;

        // check if the class name comes with parameters
        String param = null;
        int index1 = className.indexOf("(");
        if (index1 > 0)
        {
            int index2 = className.indexOf(")", index1);
            if (index2 > 0)
            {
                param = className.substring(index1 + 1, index2);
            }
            className = className.substring(0, index1);
        }

        if (className != null)
        {
            try
            {
                Class c = Class.forName(className, true, HotDeployManager.currentClassLoader());
                IDOFObjectPersistor o = (IDOFObjectPersistor) c.newInstance();
                // init runs only after construction and only when a parameter was given, so
                // persistors configured without parentheses must work without it.
                if (param != null)
                    o.init(param);
                return o;
            } catch (Throwable t)
            {
                DOFLog.L.log(DOFLog.LL_ERR, "Problem when creating persistor", t);
            }
        }
        // Null is returned on a load failure as well as when no persistor is configured.
        return null;
    }

    /**
     * Always returns a new default manager and reads no metadata.
     */
    public static IDOFObjectFilterDataManager createFilterDataManager()
    {
        return new DOFObjectFilterDataManager();
    }

    /**
     * Always returns a new default authorization and reads no metadata.
     */
    public static IDOFAuthorization createAuthorization()
    {
        return new DOFAuthorization();
    }

    /**
     * Builds one filter item per simple property that has a data class, in the order from
     * getSortedPropertyTypes. Numeric, DATE and TIME properties get a from/to range item, ENUM and
     * BOOLEAN get an equality item, and everything else, such as STRING, gets a like item. List
     * and instance properties are skipped.
     */
    public static DOFObjectFilter createObjectFilter(DOFObjectType objectType)
    {
        DOFObjectFilter result = new DOFObjectFilter(objectType);

        List<DOFPropertyType> pts = getSortedPropertyTypes(objectType);

        for (DOFPropertyType pt : pts)
        {
            if (!pt.checkIfSimpleProperty())
                continue;
            // Properties with no configured data class get no filter item at all.
            if (pt.getDataClass() == null)
                continue;

            IDOFObjectFilterItem filterItem = null;
            switch (pt.readDataClass())
            {
            case BIGDECIMAL:
            case DOUBLE:
            case FLOAT:
            case BIGINTEGER:
            case INTEGER:
            case LONG:
            case DATE:
            case TIME:
                filterItem = new DOFObjectFilterItemFromTo(pt);
                break;
            case ENUM:
            case BOOLEAN:
                filterItem = new DOFObjectFilterItemEquals(pt);
                break;
            default:
                filterItem = new DOFObjectFilterItemLike(pt);
                break;
            }
            result.addPropertyFilterItem(pt, filterItem);
        }
        return result;
    }

    /**
     * Returns true as soon as one STRING property has its text-filter flag set. It uses the same
     * condition as getPropertyTypesForTextFilter, so it is true exactly when that list would be
     * non-empty.
     */
    public static boolean checkIfObjectTypeSupportsTextFilter(DOFObjectType ot)
    {
        for (DOFPropertyType pt : ot.getProperties())
        {
            if (pt.readDataClass() == DOFENUMDataClass.STRING)
            {
                if (pt.getTextFilter())
                    return true;
            }
        }
        return false;
    }

    /**
     * Collects the STRING properties flagged for text filtering, in getProperties order, not in
     * rendering-sequence order.
     */
    public static List<DOFPropertyType> getPropertyTypesForTextFilter(DOFObjectType ot)
    {
        List<DOFPropertyType> result = new ArrayList<>();
        for (DOFPropertyType pt : ot.getProperties())
        {
            if (pt.readDataClass() == DOFENUMDataClass.STRING)
            {
                if (pt.getTextFilter())
                    result.add(pt);
            }
        }
        return result;
    }

}

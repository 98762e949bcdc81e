/*
 * Maps JavaBean classes to DOF object types, converts bean instances to and from DOF objects, and
 * builds list editors over them. A type's id is the class name, so the class can always be loaded
 * back from the id through the hot-deploy class loader. registerBeanClassInRepository introspects
 * a class and builds a type from its simple and enum properties, its annotated list properties and
 * its annotated sub-bean properties, registering nested classes before it adds the type itself. A
 * per-thread set of classes whose registration is in progress lets cyclic references resolve by
 * id. Conversion in both directions walks the registered type's properties and recurses for nested
 * instances and lists, skipping any single property that fails.
 */
package org.daltenia.ccaddons.dof.util;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.daltenia.ccaddons.dof.DOFENUMDataClass;
import org.daltenia.ccaddons.dof.DOFObject;
import org.daltenia.ccaddons.dof.DOFObjectFilter;
import org.daltenia.ccaddons.dof.DOFObjectList;
import org.daltenia.ccaddons.dof.DOFObjectType;
import org.daltenia.ccaddons.dof.DOFPropertyType;
import org.daltenia.ccaddons.dof.pbc.DOFObjectListEditorUI;
import org.daltenia.ccaddons.dof.pbc.DOFObjectListUI;
import org.daltenia.ccaddons.dof.pbc.mode.IModeList;
import org.daltenia.ccaddons.dof.pbc.mode.ModeList;
import org.daltenia.jsfserver.managedbean.HotDeployManager;

/**
 * Helper to deal with beans instead of DOF objects.
 */
public class DOFBeanUtil {

	
	/**
	 * Pairs a list property's descriptor with the element class read from the getter's generic
	 * return type; for example, List<Order> getOrders() gives the property orders and the class
	 * Order.
	 */
	private static class ListPropertyDescriptor
	{
		PropertyDescriptor propertyDescriptor;
		Class pojoClass;
		public ListPropertyDescriptor( PropertyDescriptor p_propertyDescriptor, Class p_pojoClass )
		{
			propertyDescriptor = p_propertyDescriptor;
			pojoClass = p_pojoClass;
		}
	}
	
	/**
	 * Argument holder for createListEditor(ListEditorParams). The mode starts as a new ModeList,
	 * and the other fields stay null until set; the class must be set, or getObjectType fails with
	 * an Error.
	 */
	public static class ListEditorParams {
		Class i_clazz;
		DOFObjectListPersistor i_dofoList;
		IModeList i_mode = new ModeList();
		DOFObjectListUI.IExtension i_extension;
		public Class getClazz() {
			return i_clazz;
		}
		public void setClazz(Class p_clazz) {
			i_clazz = p_clazz;
		}
		public DOFObjectListPersistor getDofoList() {
			return i_dofoList;
		}
		public void setDofoList(DOFObjectListPersistor p_dofoList) {
			i_dofoList = p_dofoList;
		}
		public IModeList getMode() {
			return i_mode;
		}
		public void setMode(IModeList p_mode) {
			i_mode = p_mode;
		}
		public DOFObjectListUI.IExtension getExtension() {
			return i_extension;
		}
		public void setExtension(DOFObjectListUI.IExtension p_extension) {
			i_extension = p_extension;
		}
		
	}
	
	/**
	 * Property classes that become simple DOF properties. Each entry needs a matching branch in
	 * assignSimpleDataClassFromJavaClass, because a class accepted here but not matched there gets
	 * no data class assigned from that method.
	 */
	static Set<Class> SUPPORTED_SIMPLE_PROPERTYCLASSES = new HashSet<Class>();
    static
    {
    	SUPPORTED_SIMPLE_PROPERTYCLASSES.add( String.class );
    	SUPPORTED_SIMPLE_PROPERTYCLASSES.add( boolean.class );
    	SUPPORTED_SIMPLE_PROPERTYCLASSES.add( Boolean.class );
    	SUPPORTED_SIMPLE_PROPERTYCLASSES.add( int.class );
    	SUPPORTED_SIMPLE_PROPERTYCLASSES.add( Integer.class );
    	SUPPORTED_SIMPLE_PROPERTYCLASSES.add( long.class );
    	SUPPORTED_SIMPLE_PROPERTYCLASSES.add( Long.class );
    	SUPPORTED_SIMPLE_PROPERTYCLASSES.add( float.class );
    	SUPPORTED_SIMPLE_PROPERTYCLASSES.add( Float.class );
    	SUPPORTED_SIMPLE_PROPERTYCLASSES.add( double.class );
    	SUPPORTED_SIMPLE_PROPERTYCLASSES.add( Double.class );
    	SUPPORTED_SIMPLE_PROPERTYCLASSES.add( BigInteger.class );
    	SUPPORTED_SIMPLE_PROPERTYCLASSES.add( BigDecimal.class );
    	SUPPORTED_SIMPLE_PROPERTYCLASSES.add( Date.class );
    	SUPPORTED_SIMPLE_PROPERTYCLASSES.add( java.sql.Date.class );
    	SUPPORTED_SIMPLE_PROPERTYCLASSES.add( Time.class );
    	SUPPORTED_SIMPLE_PROPERTYCLASSES.add( Timestamp.class );
    }

    /**
     * Classes this thread is currently registering. Keeping the set per thread means one thread's
     * half-built types never cut short another thread's registration.
     */
    private static final ThreadLocal<Set<Class>> s_registering = new ThreadLocal<Set<Class>>()
    {
    	@Override
    	protected Set<Class> initialValue()
    	{
    		return new HashSet<Class>();
    	}
    };

    /**
     * Breaks registration cycles. Suppose A has a sub-bean B and B lists A: registering A adds A
     * to the set, reaches B and registers it, and B's list of A finds A in the set, so it gets A's
     * class name without recursing again.
     */
    private static String readNestedObjectTypeId( Class nestedClass )
    {
    	if( s_registering.get().contains( nestedClass ) )
    		return createObjectTypeId( nestedClass );
    	return getObjectType( nestedClass ).getId();
    }
    
	/**
	 * Will create the according object filer for the pojo class.
	 */
	public static DOFObjectFilter createObjectFilter( Class clazz )
	{
		// getObjectType registers the class first if needed, so the filter is built from a type
		// that exists.
		DOFObjectType dot = getObjectType( clazz );
		DOFObjectFilter result = DOFUtil.createObjectFilter( dot );
		return result;
	}
	
	/**
	 * Will create the list editor to the pojos passed. 
	 */
	public static DOFObjectListEditorUI createListEditor( Class clazz, List<?> pojos )
	{
		return createListEditor( clazz, pojos, new ModeList() );
	}

	/**
	 * Will create the list editor to the pojos with the mode indicated. 
	 */
	public static DOFObjectListEditorUI createListEditor( Class clazz, List<?> pojos, IModeList mode )
	{
		DOFObjectType dot = getObjectType( clazz );
		// Null list entries become null DOF objects, because createFromPojo returns null for a
		// null pojo.
		List<DOFObject> doos = createFromPojoList( pojos );
		DOFObjectListPersistor persistor = new DOFObjectListPersistor( dot );
		// The persistor holds the same DOFObject references that the editor is prepared with, so
		// both work on one set of objects.
		persistor.getObjects().addAll( doos );
		DOFObjectListEditorUI result = DOFUtil.createListUI( dot );
		result.prepare( dot, doos, mode, persistor, null );
		return result;
	}

	/**
	 * Will create the list editor showing the persisted data. If wanted, a mode flag will define, if delete, update capabilities,
	 * etc. 
	 */
	public static DOFObjectListEditorUI createListEditor( Class clazz, DOFObjectListPersistor dofoList )
	{
		return createListEditor( clazz, dofoList, new ModeList() );
	}

	/**
	 * Will create the list editor showing the persisted data. If wanted, a mode flag will define, if delete, update capabilities,
	 * etc. 
	 */
	public static DOFObjectListEditorUI createListEditor( Class clazz, DOFObjectListPersistor dofoList, IModeList mode )
	{
		return createListEditor( clazz, dofoList, mode, null );
	}


	/**
	 * Will create the list editor showing the persisted data. If wanted, a mode flag will define, if delete, update capabilities,
	 * etc. 
	 */
	private static DOFObjectListEditorUI createListEditor( Class clazz, DOFObjectListPersistor dofoList, IModeList mode, DOFObjectListUI.IExtension objectListExtension )
	{
		DOFObjectType dot = getObjectType( clazz );
		// Unlike the overload that takes pojos, this one passes no object list and hands the
		// caller's persistor to prepare instead.
		List<DOFObject> doos = null;
		DOFObjectListEditorUI result = DOFUtil.createListUI( dot );
		result.prepare( dot, doos, mode, dofoList, null, objectListExtension );
		return result;
	}
	
	public static DOFObjectListEditorUI createListEditor( ListEditorParams params )
	{
		return createListEditor( params.getClazz(), params.getDofoList(), params.getMode(), params.getExtension() );
	}
	
	/**
	 * Creates a DOF object from a pojo object.
	 */
	public static DOFObject createFromPojo( Object pojo )
	{
		if( pojo == null )
			return null;
		try
		{
			// The type is registered before it is read, so a class that has never been seen gets
			// its type built on the spot.
			String typeId = createObjectTypeId( pojo.getClass() );
			registerBeanClassInRepository( pojo.getClass() );
			DOFObjectType type = DOFRepository.instance().readObjectType( typeId, true );
			DOFObject result = new DOFObject( type, pojo );
			Map<String,PropertyDescriptor> pdsMap = findAllPropertyDescriptorsAsMap( pojo.getClass() );
			// Only list and sub-bean properties are converted in this loop; simple properties are
			// not touched here.
			for( DOFPropertyType pr : type.getProperties() )
			{
				try
				{
					PropertyDescriptor pd = pdsMap.get( pr.getId() );
					if( pr.readDataClass() == DOFENUMDataClass.DOFLIST )
					{
						// The property's object type id is a class name, so the element class can
						// be loaded and registered from it.
						registerBeanClassInRepository( Class.forName( pr.getObjectTypeId(), true, HotDeployManager.currentClassLoader() ) );
						DOFObjectType dot = DOFRepository.instance().readObjectType( pr.getObjectTypeId(), true );
						DOFObjectList dol = new DOFObjectList( dot );
						// A null list makes the for loop throw. The empty catch below then leaves
						// the property unset, as it does for a missing getter or an unknown class.
						List items = (List)pd.getReadMethod().invoke( pojo, (Object[])null );
						for( Object item : items )
						{
							DOFObject dofItem = createFromPojo( item );
							dol.getList().add( dofItem );
						}
						result.setPropertyValue( pr.getId(), dol );
					}
					else if( pr.readDataClass() == DOFENUMDataClass.DOFINSTANCE )
					{
						registerBeanClassInRepository( Class.forName( pr.getObjectTypeId(), true, HotDeployManager.currentClassLoader() ) );
						Object value = pd.getReadMethod().invoke( pojo, (Object[])null );
						DOFObject dofValue = createFromPojo( value );
						result.setPropertyValue( pr.getId(), dofValue );
					}
				} catch( Throwable e )
				{
				}
			}
			return result;
		} catch( Throwable t )
		{
			// Failures outside the per-property loop, such as a failed registration, are wrapped
			// in an Error.
			throw new Error( t );
		}
	}

	
	/**
	 * Creates DOF objects from a list of pojo objects.
	 */
	public static List<DOFObject> createFromPojoList( List<?> pojos )
	{
		// A null argument fails in the loop; the result keeps the input order, one entry per pojo.
		List<DOFObject> result = new ArrayList<DOFObject>();
		for( Object pojo : pojos )
		{
			DOFObject doo = createFromPojo( pojo );
			result.add( doo );
		}
		return result;
	}

	/**
	 * Creates a POJO from a DOF instance. 
	 */
	public static Object createPojo( DOFObject instance )
	{
		if( instance == null )
			return null;
		try
		{
			// The type id is the class name, so the pojo class is loaded from it. The class needs
			// an accessible no-argument constructor, or an Error is thrown.
			Class pojoClass = Class.forName( instance.getObjectType().getId(), true, HotDeployManager.currentClassLoader() );
			Object newPojo = pojoClass.newInstance();
			updatePojo( newPojo, instance );
			return newPojo;
		} catch( Throwable t )
		{
			throw new Error( t );
		}
	}
	
	/**
	 * Updates a POJO with values from a DOF instance.
	 */
	public static void updatePojo( Object pojo, DOFObject doo )
	{
		try
		{
			List<DOFPropertyType> pts = doo.getObjectType().getProperties();
			Map<String,PropertyDescriptor> pds = findAllPropertyDescriptorsAsMap( pojo.getClass() );
			// Each property has its own try block, so a missing descriptor or setter (for example,
			// a read-only property) skips only that property.
			for( DOFPropertyType pt : pts )
			{
				if( pt.checkIfSimpleProperty() )
				{
					try
					{
						// Simple values are converted to their external Java form by DOFValueUtil
						// before the setter is called.
						Object value = DOFValueUtil.getExternalValueFromInstance( doo, pt );
						PropertyDescriptor pd = pds.get( pt.getId() );
						Method setter = pd.getWriteMethod();
						setter.invoke( pojo, value );
					} catch( Throwable e )
					{
						// we just skip if there are problems
					}
				}
				else if( pt.readDataClass() == DOFENUMDataClass.DOFINSTANCE )
				{
					try
					{
						DOFObject subObject = (DOFObject)doo.getPropertyValue( pt.getId() );
						Object value = null;
						// A null sub-object still calls the setter with null, which clears any
						// value the pojo already held.
						if( subObject != null )
							value = createPojo( subObject );
						PropertyDescriptor pd = pds.get( pt.getId() );
						Method setter = pd.getWriteMethod();
						setter.invoke( pojo, value );
					} catch( Throwable e )
					{
						// we just skip if there are problems
					}
				}
				else if( pt.readDataClass() == DOFENUMDataClass.DOFLIST )
				{
					try
					{
						// The setter always gets a new list: a null DOF list gives an empty list
						// rather than null, for example.
						List value = new ArrayList();
						DOFObjectList subObjectList = (DOFObjectList)doo.getPropertyValue( pt.getId() );
						if( subObjectList != null )
						{
							for( DOFObject subObject : subObjectList.getList() )
							{
								Object subPojo = createPojo( subObject );
								value.add( subPojo );
							}
						}
						PropertyDescriptor pd = pds.get( pt.getId() );
						Method setter = pd.getWriteMethod();
						setter.invoke( pojo, value );
					} catch( Throwable e )
					{
						// we just skip if there are problems
					}
				}
			}
		} catch( Throwable t )
		{
			// A null pojo or DOF object fails before the loop and comes out as an Error.
			throw new Error( t );
		}
	}
	
	/**
	 * Will return the object type of the bean class.
	 * 
	 * If necessary, it will register the bean class in the repository.
	 */
	public static DOFObjectType getObjectType( Class clazz )
	{
		try
		{
			// Calling this again is cheap: registration returns early once the type exists.
			String typeId = createObjectTypeId( clazz );
			registerBeanClassInRepository( clazz );
			return DOFRepository.instance().readObjectType( typeId, true );
		} catch( Throwable t )
		{
			throw new Error( t );
		}
	}

	/**
	 * Registers the bean class as object type to the repository.
	 */
	public static void registerBeanClassInRepository( Class pojoClass )
	{
		// True only if this call added the class to the in-progress set, so the finally block
		// removes only the entries this call added.
		boolean registering = false;
		try
		{
			String id = createObjectTypeId( pojoClass );
			// A type already in the repository is only marked as a bean and returned, so a class
			// is introspected only once per repository.
			DOFObjectType ot = DOFRepository.instance().readObjectType( id, false );
			if( ot != null )
				{
					ot.setIsBean( true );
					return;
				}
			registering = s_registering.get().add( pojoClass );
			List<PropertyDescriptor> pds = findSimplePropertyDescriptors( pojoClass );
			ot = new DOFObjectType();
			ot.setId( id );
			for( PropertyDescriptor pd : pds )
			{
				DOFPropertyType pt = new DOFPropertyType();
				pt.setId( pd.getName() );
				pt.setName( pd.getDisplayName() );
				Class pdClass = pd.getPropertyType();
				// Enum classes match no branch in that method; the block below gives them the ENUM
				// data class, the enum class name and the enum-based valid-values provider.
				assignSimpleDataClassFromJavaClass( pt, pdClass );
				if( pdClass.isEnum() )
				{
					pt.defineDataClass( DOFENUMDataClass.ENUM );
					pt.setEnumClass( pd.getPropertyType().getName() );
					pt.setValidValuesProviderId( DOFValidValuesProviderByEnum.class.getName() );
				}
				ot.getProperties().add( pt );
			}
			// List and sub-bean properties appear only if the class's annotations name them; plain
			// introspection does not add them.
			List<ListPropertyDescriptor> lpds = findListPropertyDescriptors( pojoClass );
			for( ListPropertyDescriptor lpd : lpds )
			{
				DOFPropertyType pt = new DOFPropertyType();
				pt.setId( lpd.propertyDescriptor.getName() );
				pt.setName( lpd.propertyDescriptor.getDisplayName() );
				pt.defineDataClass( DOFENUMDataClass.DOFLIST );
				// Nested types are registered recursively before this type is added; a type still
				// being registered is referred to by its id only.
				pt.setObjectTypeId( readNestedObjectTypeId( lpd.pojoClass ) );
				ot.getProperties().add( pt );
			}
			
			List<PropertyDescriptor> pds1 = findPojoPropertyDesciptors( pojoClass );
			for( PropertyDescriptor pd : pds1 )
			{
				DOFPropertyType pt = new DOFPropertyType();
				pt.setId( pd.getName() );
				pt.setName( pd.getDisplayName() );
				pt.defineDataClass( DOFENUMDataClass.DOFINSTANCE );
				pt.setObjectTypeId( readNestedObjectTypeId( pd.getPropertyType() ) );
				ot.getProperties().add( pt );
			}
			
			// The type is added only after all nested types exist, so any object type id set above,
			// other than one still being registered, can already be read.
			ot.setIsBean( true );
			DOFRepository.s_instance.addObjectType( ot );
		} catch( Throwable t )
		{
			// The Error wraps the cause; the finally block still clears the in-progress marker, so
			// a later attempt can start over.
			throw new Error( t );
		} finally
		{
			if( registering )
				s_registering.get().remove( pojoClass );
		}
	}

	/**
	 * Primitive and wrapper classes map to the same data class, and all four date classes map to
	 * DATE. Any other class leaves the property type unchanged.
	 */
	public static void assignSimpleDataClassFromJavaClass( DOFPropertyType pt, Class pdClass )
	{
		if( pdClass == String.class )
			pt.defineDataClass( DOFENUMDataClass.STRING );
		else if( pdClass == Integer.class )
			pt.defineDataClass( DOFENUMDataClass.INTEGER );
		else if( pdClass == int.class )
			pt.defineDataClass( DOFENUMDataClass.INTEGER );
		else if( pdClass == Long.class )
			pt.defineDataClass( DOFENUMDataClass.LONG );
		else if( pdClass == long.class )
			pt.defineDataClass( DOFENUMDataClass.LONG );
		else if( pdClass == BigInteger.class )
			pt.defineDataClass( DOFENUMDataClass.BIGINTEGER );
		else if( pdClass == Float.class )
			pt.defineDataClass( DOFENUMDataClass.FLOAT );
		else if( pdClass == float.class )
			pt.defineDataClass( DOFENUMDataClass.FLOAT );
		else if( pdClass == Double.class )
			pt.defineDataClass( DOFENUMDataClass.DOUBLE );
		else if( pdClass == double.class )
			pt.defineDataClass( DOFENUMDataClass.DOUBLE );
		else if( pdClass == BigDecimal.class )
			pt.defineDataClass( DOFENUMDataClass.BIGDECIMAL );
		else if( pdClass == Date.class )
			pt.defineDataClass( DOFENUMDataClass.DATE );
		else if( pdClass == java.sql.Date.class )
			pt.defineDataClass( DOFENUMDataClass.DATE );
		else if( pdClass == Time.class )
			pt.defineDataClass( DOFENUMDataClass.DATE );
		else if( pdClass == Timestamp.class )
			pt.defineDataClass( DOFENUMDataClass.DATE );
		else if( pdClass == Boolean.class )
			pt.defineDataClass( DOFENUMDataClass.BOOLEAN );
		else if( pdClass == boolean.class )
			pt.defineDataClass( DOFENUMDataClass.BOOLEAN );
	}


	/**
	 * Keeps properties whose type is in the supported set or is an enum. Lists and other beans are
	 * left out here.
	 */
	private static List<PropertyDescriptor> findSimplePropertyDescriptors( Class clazz ) throws Exception
	{
		List<PropertyDescriptor> result = new ArrayList<PropertyDescriptor>();
		BeanInfo beanInfo = Introspector.getBeanInfo( clazz );
		PropertyDescriptor[] pds = beanInfo.getPropertyDescriptors();
		for( PropertyDescriptor pd : pds )
		{
			if( SUPPORTED_SIMPLE_PROPERTYCLASSES.contains( pd.getPropertyType() ) )
			{
				result.add( pd );
			}
			else if( pd.getPropertyType().isEnum() )
			{
				result.add( pd );
			}
		}
		return result;
	}

	/**
	 * Returns sub-bean descriptors in the order the annotation names them. A null info or a null
	 * name array gives an empty list.
	 */
	private static List<PropertyDescriptor> findPojoPropertyDesciptors( Class clazz ) throws Exception
	{
		List<PropertyDescriptor> result = new ArrayList<PropertyDescriptor>();
		DOFBeanInfo dofBeanInfo = readDOFBeanInfo( clazz );
		if( dofBeanInfo == null )
			return result;
		String[] subBeanNames = dofBeanInfo.getSubBeans();
		if( subBeanNames == null )
			return result;
		BeanInfo beanInfo = Introspector.getBeanInfo( clazz );
		PropertyDescriptor[] pds = beanInfo.getPropertyDescriptors();
		for( String name : subBeanNames )
		{
			result.add( findPropertyDescriptor( pds, name ) );
		}
		return result;
	}

	/**
	 * Linear search by property name; returns null when no descriptor has that name.
	 */
	private static PropertyDescriptor findPropertyDescriptor( PropertyDescriptor[] pds, String name )
	{
		for( PropertyDescriptor pd : pds )
		{
			if( pd.getName().equals( name ) )
				return pd;
		}
		return null;
	}

	/**
	 * Getters whose return type is not parameterized, such as a raw List, are left out, because no
	 * element class can be read from them.
	 */
	private static List<ListPropertyDescriptor> findListPropertyDescriptors( Class clazz ) throws Exception
	{
		List<ListPropertyDescriptor> result = new ArrayList<ListPropertyDescriptor>();
		
		DOFBeanInfo dofBeanInfo = readDOFBeanInfo( clazz );
		if( dofBeanInfo == null )
			return result;
		
		String[] listBeanNames = dofBeanInfo.getListBeans();
		if( listBeanNames == null )
			return result;
		
		BeanInfo beanInfo = Introspector.getBeanInfo( clazz );
		PropertyDescriptor[] pds = beanInfo.getPropertyDescriptors();
		for( String name : listBeanNames )
		{
			PropertyDescriptor pd = findPropertyDescriptor( pds, name );
			java.lang.reflect.Type type = pd.getReadMethod().getGenericReturnType();
			if( type != null && type instanceof ParameterizedType )
			{
				Type[] types = ((ParameterizedType)type).getActualTypeArguments();
				Class pojoClass = (Class)types[0];
				result.add( new ListPropertyDescriptor( pd, pojoClass ) );
			}
		}
		
		return result;
	}
	
	/**
	 * Returns the first type argument of the method's return type, or String.class when the type
	 * is not parameterized.
	 */
	private Class findGenericClassInList( Method method ) throws Exception
	{
		java.lang.reflect.Type genericType = method.getGenericReturnType();
		if( genericType != null && genericType instanceof ParameterizedType )
		{
			Type[] types = ((ParameterizedType)genericType).getActualTypeArguments();
			return (Class)types[0];
		}
		return String.class;
	}
	
	/**
	 * Maps property names to descriptors. Introspector also reports the class property that comes
	 * from getClass.
	 */
	private static Map<String,PropertyDescriptor> findAllPropertyDescriptorsAsMap( Class clazz )
	{
		try
		{
			BeanInfo beanInfo = Introspector.getBeanInfo( clazz );
			PropertyDescriptor[] pds = beanInfo.getPropertyDescriptors();
			Map<String,PropertyDescriptor> pdsMap = new HashMap<String,PropertyDescriptor>();
			for( PropertyDescriptor pd : pds )
			{
				pdsMap.put( pd.getName(), pd );
			}
			return pdsMap;
		} catch( Throwable t )
		{
			throw new Error( t );
		}
	}



	/**
	 * Missing annotations give empty name arrays, not null; null is returned only when reading the
	 * annotations throws.
	 */
	private static DOFBeanInfo readDOFBeanInfo( Class clazz )
	{
		try
		{
			String[] objectNames = new String[0];
			if( clazz.isAnnotationPresent( DOFBeanObjectProperties.class ) )
			{
				DOFBeanObjectProperties objectAnnotation = (DOFBeanObjectProperties)clazz.getAnnotation( DOFBeanObjectProperties.class );
				objectNames = objectAnnotation.names();
			}
			String[] listNames = new String[0];
			
			if( clazz.isAnnotationPresent( DOFBeanListProperties.class ) )
			{
				DOFBeanListProperties listAnnotation = (DOFBeanListProperties)clazz.getAnnotation( DOFBeanListProperties.class );
				listNames = listAnnotation.names();
			}
			
			return new DOFBeanInfo( objectNames, listNames );
		} catch( Throwable t )
		{
			return null;
		}
	}
	
    /**
     * Creates the internal id of the object type.
     */
    public static String createObjectTypeId( Class pojoClass )
    {
    	// The fully qualified class name, which makes the reverse lookup in createPojo and
    	// getClassForObjectTypeId possible.
    	return pojoClass.getName();
    }
   
    /**
     * Returns the java bean class for a given object type id.
     */
    public static Class getClassForObjectTypeId( String objectTypeId )
    {
		try
		{
			// Uses the hot-deploy loader, the same one used elsewhere in this class, so ids
			// resolve to the same classes that registration saw.
			ClassLoader cl = HotDeployManager.currentClassLoader();
			return Class.forName( objectTypeId, true, cl );
		} catch( Throwable t )
		{
			throw new Error( "Class not found for object type id: " + objectTypeId, t );
		}
    }

}

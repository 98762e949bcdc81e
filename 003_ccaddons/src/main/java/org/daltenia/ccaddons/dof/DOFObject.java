package org.daltenia.ccaddons.dof;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.daltenia.ccaddons.dof.util.DOFRepository;
import org.daltenia.ccee.util.CloneUtil;
import org.daltenia.jsfserver.managedbean.HotDeployManager;
import org.daltenia.jsfserver.util.BeanIntrospector;

//<editor-fold defaultstate="collapsed" desc="comment">
/**
 * DOF Object - is based on an instance of DOFObjectDef
 * 
 * The data is collected in a map and read from / written to the map. If necessary, a bean object is added as an attribute to the DOF instance.
 * In that /w mode the data read and the write operations are reflected in the bean attributes as needed!.
 */
//</editor-fold>
public class DOFObject {

    // Type of the DOF definition that this object is based on
    // Note: The type definition always refers to the definition that has been active
    // at the time when the instance has been created!!
	DOFObjectType m_objectType;

    // Here are the DOF data
	Map<String, Object> m_data = new HashMap<String, Object> ();

    // Optional bean (required for communication with sub-layers with data classes that are beans themselves
	Object m_bean;
	
    // Signals whether this instance is dirty:
    // - readon refers to modifications of the data as well as of the bean
    // - can be reset by calling resetDirty
	private boolean m_dirty = false;

    // marker if used editing a new object or editing an exisiting one...
	private boolean m_new = false;
	
	// status information of the instance 
	DOFObjectStatus m_status = new DOFObjectStatus ();

	// the object that this one is a clone of (the first one of a chain of clones), null if none
	DOFObject m_cloneOf;
	
	//
	// Constructor
	//
	public DOFObject ( DOFObjectType objectType ) {
		m_objectType = objectType;
	}

	//
	// constructor with bean
	// 
	public DOFObject ( DOFObjectType objectType, Object bean ) {
		m_objectType = objectType;
		m_bean = bean;
	}

	//
	// getter
	// 
	public DOFObjectType getObjectType () {
		return m_objectType;
	}
	
	public Object getBean () {
		return m_bean;
	}
	public void setBean ( Object bean ) {
		m_bean = bean;
	}
	
    public boolean isNew() {
        return m_new;
    }
    public void setNew(boolean isNew) {
        m_new = isNew;
    }
    public DOFObject getCloneOf() {
        return m_cloneOf;
    }

    //
	// Set property value
	// 
    public void setPropertyValue ( String propertyId, Object value ) {
    	// Bean types try the bean setter first. Any failure, such as a null bean, an unknown
    	// property or a missing setter, falls back to the map, so values can end up split between
    	// bean and map.
    	if ( ! m_objectType.getIsBean() ) {
			m_data.put ( propertyId, value );
    	} else {
    		// try to set bean
    		try {
    			Method setter = findSetter ( propertyId );
    			setter.invoke ( m_bean, value );
    		} catch ( Throwable t ) {
    			// try to set data
    			m_data.put ( propertyId, value );
    		}
    	}
    	// Marked dirty on every call, even when the value did not change.
    	m_dirty = true;
    }
    
    //
	// Get property value
	// 
    public Object getPropertyValue ( String propertyId ) {
    	Object result = null;
    	if ( ! m_objectType.getIsBean() ) {
			result = m_data.get ( propertyId );
    	} else {
    		// try to get bean
    		try {
    			Method getter = findGetter ( propertyId );
    			result = getter.invoke ( m_bean );
    		} catch ( Throwable t ) {
    			// try to get data
    			result = m_data.get ( propertyId );
    		}
    	}
        // Null covers both a stored null and a missing key.
        if ( result != null ) {
        	return result;
        }
        
        // in case, we need to auto-create something, do it here
        DOFPropertyType pt = m_objectType.findPropertyType ( propertyId );
        // List properties are created on first read and stored. Later reads then return the same
        // list, and such a read also marks the object dirty.
        if ( pt.readDataClass() == DOFENUMDataClass.DOFLIST ) {
        	DOFObjectType dot = DOFRepository.instance().readObjectType ( pt.getObjectTypeId(), true );
        	result = new DOFObjectList(dot);
        	// store in data map
        	setPropertyValue(pt.getId(), result);
        }

        return result;
    }
    
	//
	// Is dirty?
	// 
    public boolean isDirty () {
    	return m_dirty;
    }
    
    public void resetDirty () {
    	m_dirty = false;
    }
    
	//
	// Get status object
	// 
	public DOFObjectStatus getStatus () {
		return m_status;
	}
	
	
	//
	// create clone ================================================================================================================
	// NOTE - the clone does not contain information about the dirty status - that has to be
	//        read from the original instance, that is still available after calling this clone methods
	// 
	public DOFObject createClone () {
		// The clone starts clean, because the dirty flag is not copied, and it gets a fresh
		// status. Only m_new is carried over. Nested DOFObject and DOFObjectList values are
		// cloned, while all other map values are shared. For bean types the map is not copied.
		// The clone remembers the object it was cloned from.
		DOFObject result = new DOFObject ( m_objectType );
		// no beans
		if ( ! m_objectType.getIsBean() ) {
			for ( String key : m_data.keySet() ) {
				Object value = m_data.get ( key );
				if ( value instanceof DOFObject ) {
					value = ((DOFObject)value).createClone();
				} else if ( value instanceof DOFObjectList ) {
					value = ((DOFObjectList)value).createClone();
				}
				result.m_data.put ( key, value );
			}
		}
		// Handle bean - is more challenging!
		else {
			try {
				// Without a bean, a fresh instance of the class named by the object type id is
				// created.
				if ( m_bean == null ) {
					Object clonetBean = createInstance();
					result.setBean ( clonetBean );
				} else {
					// Check that bean implements Serializable
					if ( !Serializable.class.isAssignableFrom(m_bean.getClass()) ) {
						throw new Error ( "Bean must implement Serializable in order to support cloning. " + m_objectType.getId() );
					}
					Object clonedBean = createClone(m_bean);
					result.setBean(clonedBean);
				}
			} catch (Throwable t) {
				// Every failure, including the Serializable check above, ends up as this Error
				// with the type id.
				throw new Error ( "Problem cloning bean: " + m_objectType.getId(), t );
			}
		}
		result.m_new = this.m_new;
		result.m_cloneOf = m_cloneOf != null ? m_cloneOf : this;
		return result;
	}

	//
	// take over data from another DOFObject
	// 
	public void takeOverData ( DOFObject instance ) {
		
		// First clear existing data
		if ( m_data != null ) {
			m_data.clear();	
		}
        // Values are shared, not cloned. Because map values go through setPropertyValue, they
        // land in this bean when a setter exists.
        for ( String key : instance.m_data.keySet() ) {
        	setPropertyValue(key, instance.m_data.get(key));
        }
        // For bean types the edited values live in the other object's bean: they are copied
        // into this bean property by property; an object without a bean gets a new one first.
        if ( m_objectType.getIsBean() && m_bean == null && instance.m_bean != null ) {
        	m_bean = createInstance();
        }
        if ( m_objectType.getIsBean() && m_bean != null && instance.m_bean != null ) {
        	for ( BeanIntrospector.PropertyIntrospectionInfo pii : BeanIntrospector.readProperties ( m_bean.getClass() ).values() ) {
        		if ( pii.getGetter() != null && pii.getSetter() != null ) {
        			try {
        				pii.getSetter().invoke ( m_bean, pii.getGetter().invoke ( instance.m_bean ) );
        			} catch ( Throwable t ) {
        				throw new Error ( "Problem taking over bean data: " + m_objectType.getId(), t );
        			}
        		}
        	}
        }
        
        // Stored state information
        this.m_new = instance.m_new;
        // Always dirty afterwards, even if the data was identical.
        this.m_dirty = true;
    }
	
	//
	// Private methods ====================================================================
	// 

    // 
	// return getter method
	//
	private Method findGetter ( String property ) {
		// Needs a non-null bean and a known property, otherwise it throws. The callers catch that
		// and fall back to the map.
		return ((BeanIntrospector.PropertyIntrospectionInfo) BeanIntrospector.readProperties ( m_bean.getClass() ).get(property)).getGetter();
	}
	
    // 
	// return setter method
	//
	private Method findSetter ( String property ) {
		return ((BeanIntrospector.PropertyIntrospectionInfo) BeanIntrospector.readProperties ( m_bean.getClass() ).get(property)).getSetter();
	}
	
	//
	// createInstance
	//
    private Object createInstance () {
    	try {
            // The object type id is the fully qualified class name. It is loaded through the
            // hot-deploy class loader, and the cause is not attached to the Error.
            Class c = Class.forName ( m_objectType.getId(), true, HotDeployManager.currentClassLoader() );
            return c.newInstance();
    	} catch ( Throwable t ) {
    		throw new Error ( "Problem creating instance of class: " + m_objectType.getId() );
    	}
    }

	//
	// createClone - deep copy via serialization
	//
    private static Object createClone ( Object o ) {
    		// Deep copy by a serialization round trip, so the whole object graph reachable from
    		// the bean must be serializable.
    		try {
                ByteArrayOutputStream bos =
                        new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(
                        bos);
                // serialize and pass the object
                oos.writeObject(o);
                oos.flush();
                oos.close();
                bos.close();
    
                byte[] bytes = bos.toByteArray ();

                // Deserialize
                ByteArrayInputStream bais =
                        new ByteArrayInputStream(bytes);
                CloneUtil.MyObjectInputStream mois =
                        new CloneUtil.MyObjectInputStream(bais);
                Object result = mois.readObject();
                mois.close();         
                return result;
            } catch (Throwable t) {
                throw new Error ( t );
            }
    	}
    
}

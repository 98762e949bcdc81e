/*
 * Caches one text provider per object type id and property id. On a cache miss, it creates the
 * provider from the class named by the property's text provider id, loads it through the
 * hot-deploy class loader, and stores it for later calls.
 */
package org.daltenia.ccaddons.dof.util;

import java.util.HashMap;
import java.util.Map;

import org.daltenia.ccaddons.dof.DOFObject;
import org.daltenia.ccaddons.dof.DOFObjectType;
import org.daltenia.ccaddons.dof.DOFPropertyType;
import org.daltenia.ccaddons.dof.IDOFTextProvider;
import org.daltenia.jsfserver.managedbean.HotDeployManager;

public class DOFFactoryTextProvider {
	
	static DOFFactoryTextProvider s_instance = new DOFFactoryTextProvider();

	static Map<String,IDOFTextProvider> s_providerMap = new HashMap<String,IDOFTextProvider>();
	
	public static DOFFactoryTextProvider instance()
	{
		return s_instance;
	}
	

	public synchronized void registerTextProvider( DOFObjectType ot, DOFPropertyType pt, IDOFTextProvider provider )
	{
		String key = buildKey( ot, pt );
		s_providerMap.put( key, provider );
	}
	
	public IDOFTextProvider getTextProvider( DOFObject instance, DOFPropertyType propertyType )
	{
		String key = buildKey( instance.getObjectType(), propertyType );
		IDOFTextProvider result = s_providerMap.get( key );
		
		if( result == null )
		{
			try
			{
				String className = propertyType.getTextProviderId();
				ClassLoader loader = HotDeployManager.currentClassLoader();
				
				String params = null;
				// Everything from the first '(' is cut off, so "a.B(x)" loads a.B.
				int index = className.indexOf( '(' );
				if( index >= 0 )
					className = className.substring( 0, index );
				
				Class providerClass = Class.forName( className, true, loader );
				result = (IDOFTextProvider)providerClass.newInstance();
				registerTextProvider( instance.getObjectType(), propertyType, result );
				
			} catch( Throwable t )
			{
				// A failure is logged and null is returned. Nothing is cached, so the next call
				// tries again.
				DOFLog.L.log( DOFLog.LL_INF, "Problem creating text provider instance", t );
			}
		}
		
		return result;
	}
	
	private String buildKey( DOFObjectType ot, DOFPropertyType pt )
	{
		// The key is the object type id and the property id joined by a slash, for example
		// "com.x.Person/name".
		return ot.getId() + "/" + pt.getId();
	}
}

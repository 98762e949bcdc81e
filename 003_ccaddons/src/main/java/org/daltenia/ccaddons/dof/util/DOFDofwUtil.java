package org.daltenia.ccaddons.dof.util;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccaddons.dof.DOFObject;
import org.daltenia.ccaddons.dof.DOFObjectType;
import org.daltenia.ccaddons.dof.pbc.DOFObjectListEditorUI;
import org.daltenia.ccaddons.dof.pbc.mode.ModeList;

/**
 * Utility methods for persistent classes.
 *
 */
public class DOFDofwUtil {
	
	static DOFDofwUtil s_instance;
	/**
	 * Lazy creation without synchronization; concurrent first calls may each create an instance.
	 */
	public static DOFDofwUtil instance()
	{
		if( s_instance == null )
			s_instance = new DOFDofwUtil();
		return s_instance;
	}
	
	/**
	 * Creates a list editor for a persistent class whose object type is already registered in the repository.
	 */
	public DOFObjectListEditorUI createListEditor( Class persistentClass )
	{
		String id = persistentClass.getName();
		// The type must already be registered; no bean registration is attempted here, so an
		// unknown class gives a null type.
		DOFObjectType dot = DOFRepository.instance().readObjectType( id, false );
		List<DOFObject> doos = new ArrayList<DOFObject>();
		DOFObjectListEditorUI result = DOFUtil.createListUI( dot );
		result.prepare( dot, doos, new ModeList(), null, null );
		return result;
	}
}

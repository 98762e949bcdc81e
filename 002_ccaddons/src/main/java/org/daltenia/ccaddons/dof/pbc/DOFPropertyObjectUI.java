/*
 * Shows a nested DOFObject held as a property value of the parent object, with create and remove
 * actions. Creating builds a new object of the type named by the property type's object type id
 * and stores it in the parent; removing stores null. On construction and after each change
 * renderSubObject rebuilds the nested detail UI, and the create and remove flags are opposite
 * tests on the same property value.
 */
package org.daltenia.ccaddons.dof.pbc;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.dof.DOFObject;
import org.daltenia.ccaddons.dof.DOFObjectType;
import org.daltenia.ccaddons.dof.DOFPropertyType;
import org.daltenia.ccaddons.dof.util.DOFRepository;
import org.daltenia.ccaddons.dof.util.DOFUtil;

/**
 * UI class for DOF Object as property of another DOF Object
 */
public class DOFPropertyObjectUI extends DOFPropertyUI
{
    /**
     * Null while the property value is null.
     */
    DOFObjectUI           m_subObjectUI;

    public DOFPropertyObjectUI(DOFPropertyUI.IListener objectUI, DOFPropertyType propertyType)
    {
        super(objectUI, propertyType);
        // Built at construction, so an existing property value is shown right away.
        renderSubObject();
    }

    public DOFObjectUI getSubObjectUI()
    {
        return m_subObjectUI;
    }

    public boolean getCreateRendered()
    {
        if (getSubObject() == null)
            return true;
        return false;
    }

    public boolean getRemoveRendered()
    {
        if (getSubObject() != null)
            return true;
        return false;
    }

    public void onCreateAction(ActionEvent event)
    {
        // The sub object's type is read from the repository using the property type's object type
        // id.
        DOFObjectType dot = DOFRepository.instance().readObjectType(m_propertyType.getObjectTypeId(),
                                                                    true);
        DOFObject subObject = new DOFObject(dot);
        m_objectUI.getInstance().setPropertyValue(m_propertyType.getId(), subObject);
        renderSubObject();
    }

    public void onRemoveAction(ActionEvent event)
    {
        m_objectUI.getInstance().setPropertyValue(m_propertyType.getId(), null);
        renderSubObject();
    }

    private DOFObject getSubObject()
    {
        return (DOFObject) m_objectUI.getInstance().getPropertyValue(m_propertyType.getId());
    }

    private void renderSubObject()
    {
        DOFObject subObject = getSubObject();
        if (subObject == null)
        {
            m_subObjectUI = null;
        }
        else
        {
            // The nested detail UI is created without a persistor.
            m_subObjectUI = DOFUtil.createDetailUI(subObject, null);
        }
    }

}

package org.daltenia.ccaddons.pojo.controller;

import org.daltenia.ccee.logic.validation.ValidationResult;

/** Dummy bean controller in case of view only, used to render maximum of information about a bean
 * 
 */
public class DummyController extends DefaultController
{

    @Override
    public ValidationResult insert(Object object)
    {
        // The persistence operations throw, so this controller can only be used where nothing is
        // saved, for example in DISPLAY mode.
        throw new Error("Not implemented");
    }

    @Override
    public ValidationResult update(Object object)
    {
        throw new Error("Not implemented");
    }

    @Override
    public ValidationResult remove(Object object)
    {
        throw new Error("Not implemented");
    }

}

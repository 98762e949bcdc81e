/*
 * Lists the per-property questions the bean property adapter asks about a bean to render a field,
 * plus whole-bean validation and persistence. Every operation after the per-property ones reports
 * its problems in a ValidationResult.
 */
package org.daltenia.ccaddons.pojo.controller;

import org.daltenia.ccee.logic.validation.ValidationResult;
import org.daltenia.jsfserver.elements.util.ValidValuesBinding;

/** Controller for a bean
 * 
 *
 * @param <BEANCLASS>
 */
public interface IBeanController<BEANCLASS> {

	
	public boolean isMandatory(BEANCLASS bean, String propertyName);
	
	public boolean isKey(BEANCLASS bean, String propertyName);
	
	public String getLabelText(BEANCLASS bean, String propertyName);

	public String getDescription(BEANCLASS bean, String propertyName);
	
	/**
	 * The adapter consults this only after edit mode has allowed the field; DISPLAY mode and keys
	 * in EDIT mode are disabled before it is called.
	 */
	public boolean isEnabled(BEANCLASS bean, String propertyName);
	
	/**
	 * The adapter treats a null binding as "no list" and skips the value-help selection.
	 */
	public ValidValuesBinding getValidValues(BEANCLASS bean, String propertyName);
	
	public String getFormat(BEANCLASS bean, String propertyName);
	
	public String getFormatmask(BEANCLASS bean, String propertyName);
	
	public String getTimeZone(BEANCLASS bean, String propertyName);

	public String getAlign(BEANCLASS bean, String propertyName);

	public String getEncryption(BEANCLASS bean, String propertyName);

	public boolean getFlush(BEANCLASS bean, String propertyName);

	/**
	 * DefaultController returns 2000, meaning milliseconds.
	 */
	public int getFlushtimer(BEANCLASS bean, String propertyName);
	
    public ValidationResult validate(BEANCLASS object);

    public ValidationResult insert(BEANCLASS object);

    public ValidationResult update(BEANCLASS object);

    public ValidationResult remove(BEANCLASS object);
	
}

package org.daltenia.ccaddons.dof;

import org.daltenia.ccaddons.dof.util.DOFLog;
import org.daltenia.ccaddons.dof.util.DOFUtil;

/**
 * The object validator does a fundamental validation for each property:
 * mandatory and key properties must be filled, read-only properties and key
 * properties of existing objects are disabled.
 * 
 */
public class DOFObjectValidator implements IDOFObjectValidator {

	public void validate(DOFObject instance) {
		// The parent is validated first because validateObject resets its status. If the children
		// were checked before, their outcome would be overwritten.
		boolean success = validateObject(instance);
		// validation of all child records
		for (DOFPropertyType pt : instance.getObjectType().getProperties()) {
			if (pt.readDataClass() == DOFENUMDataClass.DOFINSTANCE) {
				DOFObject dob = (DOFObject) instance.getPropertyValue(pt.getId());
				if (dob != null) {
					// Each child uses the validator of its own type. If none is created, the child
					// is skipped and counts as valid.
					IDOFObjectValidator v = DOFUtil.createValidator(dob);
					if (v != null) {
						v.validate(dob);
						if (dob.getStatus().isValid() == false) {
							success = false;
						}
					}
				}
			} else if (pt.readDataClass() == DOFENUMDataClass.DOFLIST) {
				DOFObjectList dol = (DOFObjectList) instance.getPropertyValue(pt.getId());
				if (dol != null) {
					for (DOFObject dob : dol.getList()) {
						IDOFObjectValidator v = DOFUtil.createValidator(dob);
						if (v != null) {
							v.validate(dob);
							if (dob.getStatus().isValid() == false) {
								success = false;
							}
						}
					}
				}
			}
		}

		// An invalid child also marks the parent invalid with this text, even when the child
		// failed for a reason other than a mandatory field.
		if (success == false) {
			instance.getStatus().setValid(false);
			instance.getStatus().setInvalidText("Mandatory fields were not input yet");
		}

	}

	/**
	 * The reset must come before the mandatory check, because checkMandatories only ever sets
	 * statuses to invalid and never back to valid.
	 */
	public boolean validateObject(DOFObject instance) {
		// resetting object status and all property statuses to valid
		resetObjectStatusToTrue(instance);

		// checking mandatory fields
		boolean success = checkMandatories(instance);

		//Setting fields disabled if either readonly or existing key field
		updateEnabledStatus(instance);
		return success;
	}

	public void preprocessSave(DOFObject instance) {
		// in the default validator nothing to do here
	}

	public void preprocessRemove(DOFObject instance) {
		// in the default validator nothing to do here
	}

	protected void resetObjectStatusToTrue(DOFObject instance) {
		// Only the validity of listed properties is reset. The invalid text from an earlier run
		// stays until reset or overwritten.
		instance.getStatus().setValid(true);
		for (DOFPropertyType pt : instance.getObjectType().getProperties()) {
			instance.getStatus().getPropertyStatus(pt.getId()).setValid(true);
		}
	}

	protected void updateEnabledStatus(DOFObject instance) {
		for (DOFPropertyType pt : instance.getObjectType().getProperties()) {
			DOFObjectPropertyStatus propStatus = instance.getStatus().getPropertyStatus(pt.getId());
			// Enabled is set to true first, so a property that was disabled earlier becomes
			// enabled again when its read-only or key state no longer applies.
			propStatus.setEnabled(true);
			if (pt.isReadOnly()) {
				propStatus.setEnabled(false);
			} else {
				if (pt.isKey() && instance.isNew() == false) {
					// Key fields are switched off for existing objects
					propStatus.setEnabled(false);
				}
			}
		}
	}

	protected boolean checkMandatories(DOFObject instance) {
		boolean result = true;
		for (DOFPropertyType pt : instance.getObjectType().getProperties()) {
			Object value = instance.getPropertyValue(pt.getId());
			if (pt.isMandatory() || pt.isKey()) {
				// Key properties are always treated as mandatory, and this flag is never cleared
				// again.
				instance.getStatus().getPropertyStatus(pt.getId()).setManadatory(true);
				// Only a null value or one whose string form is empty counts as missing; a value
				// of only whitespace passes.
				if (value == null || ("" + value).equals("")) {
					DOFLog.L.log(DOFLog.LL_INF, "Mandatory property not defined: "
							+ instance.getObjectType().getId() + "/" + pt.getId());
					instance.getStatus().setValid(false);
					instance.getStatus().getPropertyStatus(pt.getId()).setValid(false);
					result = false;
				}
			}
		}
		return result;
	}

}

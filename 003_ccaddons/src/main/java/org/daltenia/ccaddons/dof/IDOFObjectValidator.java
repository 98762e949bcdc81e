package org.daltenia.ccaddons.dof;

/**
 * Interface providing functions that are supposed to validate data, fill values
 * and derive calculated data
 * 
 * This interface is supposed to be used for DOFObjects - and for the active Records mode, too
 */
public interface IDOFObjectValidator
{
    /**
     * The same validator serves DOFObjects and the active records mode; the preprocess hooks run
     * before a save or a remove.
     */
    public void validate(DOFObject objectToValidate);

    public void preprocessSave(DOFObject objectToPreprocess);

    public void preprocessRemove(DOFObject objectToRemove);

}

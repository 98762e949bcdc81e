/*
 * Page bean embedded in prompt output, optionally with a cancel link.
 */
package org.daltenia.ccaddons.pbc.prompting;

import org.daltenia.jsfserver.pagebean.IPageBean;

public interface IPageBeanInPrompt extends IPageBean {

    public boolean checkIfCancellingIsRequired();

    public void cancel();

}

/*
 * Page bean under #{d.PojoPersonPage}
 */
package org.daltenia.ccaddons.pojo;

import org.daltenia.ccaddons.pojo.pagebeans.base.util.ServicePageBeanBase;
import org.daltenia.editor.annotations.CCGenClass;

@CCGenClass(expressionBase = "#{d.PojoEchoPage}")
public class PojoEchoPage extends ServicePageBeanBase<PojoEchoService.Request, PojoEchoService.Reply>
{
    public PojoEchoPage()
    {
        super(PojoEchoService.class, "echo");
    }
}

// Stand-in for the framework's Spring application context of a dialog session: the beans of the
// session are the beans its root dispatcher resolves by name ("#{d.<name>}"); an unknown name
// gives null.
package org.daltenia.ccee.spring.context;

import org.daltenia.jsfserver.base.faces.context.FacesContext;
import org.daltenia.jsfserver.util.ExpressionManagerV;

public class DialogSessionApplicationContextFactory
{
    static final DialogSessionApplicationContextFactory s_instance = new DialogSessionApplicationContextFactory();

    public static DialogSessionApplicationContextFactory instance()
    {
        return s_instance;
    }

    public Object getBean(String name)
    {
        return ExpressionManagerV.getValueForExpressionString(FacesContext.getCurrentInstance(), "#{d." + name + "}");
    }
}

/*
 * Base for page beans that call one service method by reflection: the constructor looks the method
 * up by name, the page edits the request bean through its wrapper, and the execute action runs the
 * service with that bean and puts the returned object into the response wrapper.
 */
package org.daltenia.ccaddons.pojo.pagebeans.base.util;

import java.lang.reflect.Method;

import javax.faces.event.ActionEvent;

import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.pagebean.PageBean;
import org.daltenia.util.log.CLog;

public abstract class ServicePageBeanBase<REQUESTCLASS, RESPONSECLASS> extends PageBean {

    Class                              m_serviceClass;
    String                             m_serviceMethodName;
    Method                             m_serviceMethod;

    BeanEditorWrapper<REQUESTCLASS>    m_request;
    BeanEditorWrapper<RESPONSECLASS>   m_response;

    /**
     * The method lookup runs here, so a class with no public method of the given name fails at
     * construction with an Error, not at the first call.
     */
    public ServicePageBeanBase(Class serviceClass, String serviceMethodName) {

        m_serviceClass = serviceClass;
        m_serviceMethodName = serviceMethodName;

        // here we store the request and response bean wrapper objects
        m_request = new BeanEditorWrapper<REQUESTCLASS>();
        m_response = new BeanEditorWrapper<RESPONSECLASS>();

        // find service method
        findServiceMethod();

        // create request and response objects
        createRequestResponseObjects();
    }

    public BeanEditorWrapper<REQUESTCLASS> getRequest() {
        return m_request;
    }

    public BeanEditorWrapper<RESPONSECLASS> getResponse() {
        return m_response;
    }

    /**
     * Both wrappers have resetResult called before the call, so each execution starts from a reset
     * state.
     */
    public void onExecuteAction(ActionEvent event) {
        m_request.resetResult();
        m_response.resetResult();

        executeService();
    }

    /**
     * A new service instance is created on every call, so the class needs an accessible
     * no-argument constructor. The request bean is the only argument, so the method must take
     * exactly one parameter. Any failure is logged and shown as a status bar alert, and the
     * response bean is then left as it was.
     */
    protected void executeService() {

        try {
            Object o = m_serviceClass.newInstance();
            RESPONSECLASS response = (RESPONSECLASS) m_serviceMethod.invoke(o, getRequest().getBean());
            m_response.setBean(response);
        } catch (Throwable t) {
            CLog.L.log(CLog.LL_INF, "Problem when calling service: " + m_serviceMethodName, t);
            Statusbar.outputAlert("Problem when calling service: " + t.toString());
        }

    }

    /**
     * getMethods also returns inherited public methods, and the first name match wins. With
     * overloads, the choice depends on array order, which Java does not specify.
     */
    private void findServiceMethod() {

        try {
            Method[] ms = m_serviceClass.getMethods();
            for (Method m : ms) {
                if (m.getName().equals(m_serviceMethodName)) {
                    m_serviceMethod = m;
                    return;
                }
            }
            throw new Exception("No method found with name: " + m_serviceMethodName);
        } catch (Throwable t) {
            throw new Error("Could not find method for service: " + m_serviceClass.getName() + ", " + m_serviceMethodName, t);
        }

    }

    private void createRequestResponseObjects() {

        // currently no implementation needed.
    }
}

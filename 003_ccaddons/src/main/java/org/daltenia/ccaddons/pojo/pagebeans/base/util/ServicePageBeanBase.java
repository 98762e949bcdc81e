/*
 * Runs one service method through reflection and shows its request and response as bean editors.
 * The constructor picks the public method with the given name. It then builds a request bean from
 * that method's single parameter type and prepares two BeanEditorWrappers: the request is editable
 * and the response display-only, each with a DummyController. onExecuteAction clears the errors on
 * both wrappers, creates a new service instance, invokes the method with the request bean and
 * stores the result as the response bean. Setup failures throw Error. Call failures are logged and
 * shown in the status bar.
 */
package org.daltenia.ccaddons.pojo.pagebeans.base.util;

import java.lang.reflect.Method;

import org.daltenia.ccaddons.pojo.ENUMEditMode;
import org.daltenia.ccaddons.pojo.controller.DummyController;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.pagebean.PageBean;
import org.daltenia.util.log.CLog;

/**
 * Service Editor
 */
public abstract class ServicePageBeanBase<REQUESTCLASS,RESPONSECLASS> extends PageBean {

	Class 							m_serviceClass;
	String 							m_serviceMethodName;
	Method							m_serviceMethod;
	
	BeanEditorWrapper<REQUESTCLASS> m_request;
	BeanEditorWrapper<RESPONSECLASS> m_response;
	
	public ServicePageBeanBase(Class serviceClass, String serviceMethodName) {
		m_serviceClass = serviceClass;
		m_serviceMethodName = serviceMethodName;
		m_request = new BeanEditorWrapper<REQUESTCLASS>();
		m_response = new BeanEditorWrapper<RESPONSECLASS>();
		// Order matters: createRequestResponseObjects reads m_serviceMethod's parameter types.
		findServiceMethod();
		createRequestResponseObjects();
	}
	
	

	public BeanEditorWrapper<REQUESTCLASS> getRequest() {
		return m_request;
	}
	
	public BeanEditorWrapper<RESPONSECLASS> getResponse() {
		return m_response;
	}

	public void onExecuteAction(ActionEvent event) {
		m_request.resetResult();
		m_response.resetResult();
		executeService();
	}
	
	
	
	protected void executeService() {
		try {
 			// A new instance is created for each call, using the no-argument constructor.
 			Object o = m_serviceClass.newInstance();
			RESPONSECLASS response = (RESPONSECLASS)m_serviceMethod.invoke(o,getRequest().getBean());
			// Only the bean is replaced; the wrapper keeps its DISPLAY mode and existing adapters.
			m_response.setBean(response);
		} catch (Throwable t) {
			CLog.L.log(CLog.LL_INF,"Problem when calling service: " + m_serviceMethodName,t);
			Statusbar.outputAlert("Problem when calling service: " + t.toString());
		}
	}
	
	private void createRequestResponseObjects() {
		// The request bean is an instance of the service method's parameter type; the response
		// bean comes with the first execution.
		try {
			// The request is null unless the method takes exactly one parameter, whose type needs
			// a no-argument constructor.
			REQUESTCLASS request = m_serviceMethod.getParameterCount() == 1 ? (REQUESTCLASS) m_serviceMethod.getParameterTypes()[0].getDeclaredConstructor().newInstance() : null;
			m_request.prepare(request, new DummyController(), ENUMEditMode.EDIT, null);
			// The response has no bean until the first successful execution.
			m_response.prepare(null, new DummyController(), ENUMEditMode.DISPLAY, null);
		} catch (Throwable t) {
			throw new Error("Could not create request object for service: " + m_serviceClass.getName() + ", " + m_serviceMethodName, t);
		}
	}
	
	private void findServiceMethod() {
		try {
			Method[] ms = m_serviceClass.getMethods();
			for (Method m : ms) {
				// The first name match wins. getMethods returns no fixed order, so overloads are
				// not told apart.
				if (m.getName().equals(m_serviceMethodName)) {
					m_serviceMethod = m;
					return;
				}
			}
			// Caught just below and rethrown as Error.
			throw new Exception("No method found with name: " + m_serviceMethodName);
		} catch (Throwable t) {
			throw new Error("Could not find method for service: " + m_serviceClass.getName() + ", " + m_serviceMethodName,t);
		}
	}


}

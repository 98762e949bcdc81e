// Stand-in for the framework's expression evaluation: "#{d.X.a[0].b}" is read the way a page
// binds it: the first token is a session bean, then dispatcher names, map keys, getters and
// indexes. A value is set through the setter of the last token (strings from the page are
// converted to the setter's type); an action calls the method of the last token with the event.
package org.daltenia.jsfserver.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.daltenia.jsfserver.base.faces.context.FacesContext;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.managedbean.DefaultDispatcher;

public class ExpressionManagerV
{
    /** "#{d.X.a[0].b}" gives "d", "X", "a[0]", "b". */
    public static String[] buildTokens(String expression)
    {
        String s = expression.trim();
        if (s.startsWith("#{") && s.endsWith("}"))
            s = s.substring(2, s.length() - 1);
        List<String> result = new ArrayList<String>();
        int depth = 0;
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray())
        {
            if (c == '[')
                depth++;
            else if (c == ']')
                depth--;
            if (c == '.' && depth == 0)
            {
                result.add(sb.toString());
                sb.setLength(0);
            }
            else
                sb.append(c);
        }
        result.add(sb.toString());
        return result.toArray(new String[0]);
    }

    public static Object getValueForExpressionString(FacesContext context, String expression)
    {
        String[] tokens = buildTokens(expression);
        return resolve(context, tokens, tokens.length);
    }

    public static void setValueForExpressionString(FacesContext context, String expression, Object value)
    {
        String[] tokens = buildTokens(expression);
        Object parent = resolve(context, tokens, tokens.length - 1);
        String last = tokens[tokens.length - 1];
        int bracket = last.indexOf('[');
        if (bracket >= 0)
        {
            Object holder = resolve(parent, last.substring(0, last.lastIndexOf('[')));
            Object key = indexOf(last.substring(last.lastIndexOf('[')));
            if (holder instanceof Map)
                cast(holder).put(key, value);
            else if (holder instanceof List)
                castList(holder).set(((Number) key).intValue(), value);
            else
                java.lang.reflect.Array.set(holder, ((Number) key).intValue(), value);
            return;
        }
        if (parent instanceof Map)
        {
            cast(parent).put(last, value);
            return;
        }
        Method setter = findMethod(parent, "set" + capitalize(last), 1);
        if (setter == null)
            throw new IllegalArgumentException("No setter for " + last + " in " + expression);
        call(parent, setter, convert(value, setter.getParameterTypes()[0]));
    }

    /** Calls the action method of the expression: with the event if it takes one, else without. */
    public static Object invokeMethodForExpressionString(FacesContext context, String expression, ActionEvent event)
    {
        String[] tokens = buildTokens(expression);
        Object target = resolve(context, tokens, tokens.length - 1);
        String name = tokens[tokens.length - 1];
        Method m = findMethod(target, name, 1);
        if (m != null && m.getParameterTypes()[0].isInstance(event))
            return call(target, m, event);
        m = findMethod(target, name, 0);
        if (m == null)
            throw new IllegalArgumentException("No action " + name + " in " + expression);
        return call(target, m);
    }

    static Object resolve(FacesContext context, String[] tokens, int count)
    {
        String first = tokens[0];
        int bracket = first.indexOf('[');
        Object result = context.getSessionMap().get(bracket < 0 ? first : first.substring(0, bracket));
        if (bracket >= 0)
            result = index(result, first.substring(bracket));
        for (int i = 1; i < count; i++)
        {
            if (result == null)
                throw new IllegalArgumentException("Null at " + tokens[i - 1] + " of " + String.join(".", tokens));
            result = resolve(result, tokens[i]);
        }
        return result;
    }

    static Object resolve(Object o, String token)
    {
        int bracket = token.indexOf('[');
        String name = bracket < 0 ? token : token.substring(0, bracket);
        Object result;
        if (o instanceof DefaultDispatcher)
            result = ((DefaultDispatcher) o).getBean(name);
        else if (o instanceof Map)
            result = ((Map<?, ?>) o).get(name);
        else
        {
            Method getter = findMethod(o, "get" + capitalize(name), 0);
            if (getter == null)
                getter = findMethod(o, "is" + capitalize(name), 0);
            if (getter == null)
                throw new IllegalArgumentException("No property " + name + " in " + o.getClass().getName());
            result = call(o, getter);
        }
        return bracket < 0 ? result : index(result, token.substring(bracket));
    }

    /** Applies "[0]", "['key']" or several of them. */
    static Object index(Object o, String indexes)
    {
        int start = 0;
        while (start < indexes.length() && indexes.charAt(start) == '[')
        {
            int end = indexes.indexOf(']', start);
            Object key = indexOf(indexes.substring(start, end + 1));
            if (o instanceof Map)
                o = ((Map<?, ?>) o).get(key);
            else if (o instanceof List)
                o = ((List<?>) o).get(((Number) key).intValue());
            else
                o = java.lang.reflect.Array.get(o, ((Number) key).intValue());
            start = end + 1;
        }
        return o;
    }

    static Object indexOf(String bracket)
    {
        String k = bracket.substring(1, bracket.length() - 1).trim();
        if (k.startsWith("'") || k.startsWith("\""))
            return k.substring(1, k.length() - 1);
        return Integer.valueOf(k);
    }

    static Method findMethod(Object o, String name, int parameterCount)
    {
        for (Method m : o.getClass().getMethods())
            if (m.getName().equals(name) && m.getParameterCount() == parameterCount)
                return m;
        return null;
    }

    static Object call(Object o, Method m, Object... args)
    {
        try
        {
            m.setAccessible(true);
            return m.invoke(o, args);
        }
        catch (InvocationTargetException ex)
        {
            if (ex.getCause() instanceof RuntimeException)
                throw (RuntimeException) ex.getCause();
            if (ex.getCause() instanceof Error)
                throw (Error) ex.getCause();
            throw new IllegalStateException(ex.getCause());
        }
        catch (IllegalAccessException ex)
        {
            throw new IllegalStateException(ex);
        }
    }

    static Object convert(Object value, Class<?> type)
    {
        if (!(value instanceof String) || type == String.class || type == Object.class)
            return value;
        String s = (String) value;
        if (type == int.class || type == Integer.class)
            return Integer.valueOf(s.trim());
        if (type == long.class || type == Long.class)
            return Long.valueOf(s.trim());
        if (type == boolean.class || type == Boolean.class)
            return Boolean.valueOf(s.trim());
        if (type == double.class || type == Double.class)
            return Double.valueOf(s.trim());
        if (type == float.class || type == Float.class)
            return Float.valueOf(s.trim());
        return value;
    }

    static String capitalize(String s)
    {
        return s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    @SuppressWarnings("unchecked")
    static Map<Object, Object> cast(Object o)
    {
        return (Map<Object, Object>) o;
    }

    @SuppressWarnings("unchecked")
    static List<Object> castList(Object o)
    {
        return (List<Object>) o;
    }

    /** The value of a property path ("a['k'].b[0].c") read from an object, as a grid column reads it from its row. */
    public static Object getValueForProperty(Object o, String path)
    {
        for (String token : buildTokens(path))
        {
            if (o == null)
                return null;
            o = resolve(o, token);
        }
        return o;
    }
}

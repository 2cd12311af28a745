package br.com.bravatro.framework.foundation.reflection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Responsável por invocar métodos.
 */
public class MethodInvokeUtil {

    /**
     * Invoca método de object passado.
     * 
     * @param obj      Objeto que invocará o método
     * @param methodName Nome do método
     * @return Object resultado do método invocado
     * @throws NoSuchMethodException     Exceção
     * @throws InvocationTargetException Exceção
     * @throws IllegalAccessException    Exceção
     */
    static public Object invokeGetMethod(final Object obj, final String methodName)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {

        // A null parameter-type array selects the public no-argument method, and inherited public
        // methods are searched too. A non-public getter is not found and raises
        // NoSuchMethodException.
        Method method = obj.getClass().getMethod(methodName, null);
        return method.invoke(obj, null);
    }

    /**
     * Invoca set method do objeto.
     * 
     * @param obj  Objeto
     * @param methodName  Nome do método
     * @param param Parâmetro que será utilizado para a invocação
     * @param paramType Tipo do parâmetro que será utilizado para invocação
     * @throws NoSuchMethodException     Exceção
     * @throws InvocationTargetException Exceção
     * @throws IllegalAccessException    Exceção
     */
    static public void invokeSetMethod(final Object obj, final String methodName, final Object param,
            final Class paramType)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {

        Class[] partype = new Class[1];
        Object[] arglist = new Object[1];

        partype[0] = paramType;
        arglist[0] = param;

        // Lookup matches the declared parameter type exactly, so a setter taking int needs
        // int.class, not Integer.class. invoke then unboxes the argument.
        Method method = obj.getClass().getMethod(methodName, partype);
        method.invoke(obj, arglist);
    }

    /**
     * Invoca método estático de uma classe.
     * 
     * @param c  Classe que se deseja invocar o método estático
     * @param methodName  Nome do método
     * @return Object
     * @throws NoSuchMethodException     Exceção
     * @throws InvocationTargetException Exceção
     * @throws IllegalAccessException    Exceção
     */
    static public Object invokeStaticMethod(final Class c, final String methodName)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {

        Method method = c.getMethod(methodName, null);
        // The receiver is ignored for a static method, so null is passed. A non-static method
        // found here fails with NullPointerException.
        return method.invoke(null, null);

    }

}

/*
 * Stand-in for WebLogic's EJB container, which cannot be had here. It makes the home of a
 * stateless session bean: a proxy of the home interface (local or remote) whose create() makes
 * the bean, calling setSessionContext and ejbCreate where the bean has them, and returns a proxy
 * of the component interface (the return type of create()) that calls the bean's method of the
 * same name. The host binds the home into JNDI, as the server would.
 */
package stubs.ejb;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public final class SessionBeanHome {

	private SessionBeanHome() {
	}

	/** Makes the home of the bean class, implementing the given home interface. */
	public static Object create(final Class<?> homeInterface, final Class<?> beanClass) {
		return Proxy.newProxyInstance(homeInterface.getClassLoader(), new Class<?>[] { homeInterface },
				new InvocationHandler() {
					public Object invoke(Object home, Method method, Object[] args) throws Throwable {
						if (method.getName().equals("create")) {
							return component(method.getReturnType(), newBean(beanClass));
						}
						return objectMethod(home, method, args);
					}
				});
	}

	private static Object newBean(Class<?> beanClass) throws Exception {
		Object bean = beanClass.getDeclaredConstructor().newInstance();
		for (Method method : beanClass.getMethods()) {
			if (method.getName().equals("setSessionContext") && method.getParameterTypes().length == 1) {
				method.invoke(bean, new Object[] { null });
			}
		}
		call(bean, "ejbCreate");
		return bean;
	}

	private static Object component(Class<?> componentInterface, final Object bean) {
		return Proxy.newProxyInstance(componentInterface.getClassLoader(), new Class<?>[] { componentInterface },
				new InvocationHandler() {
					public Object invoke(Object component, Method method, Object[] args) throws Throwable {
						Method target;
						try {
							target = bean.getClass().getMethod(method.getName(), method.getParameterTypes());
						} catch (NoSuchMethodException e) {
							return objectMethod(component, method, args);
						}
						try {
							return target.invoke(bean, args);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					}
				});
	}

	private static void call(Object bean, String name) throws Exception {
		try {
			bean.getClass().getMethod(name).invoke(bean);
		} catch (NoSuchMethodException e) {
			// the bean has no such callback
		}
	}

	private static Object objectMethod(Object proxy, Method method, Object[] args) {
		if (method.getName().equals("equals")) {
			return Boolean.valueOf(proxy == args[0]);
		}
		if (method.getName().equals("hashCode")) {
			return Integer.valueOf(System.identityHashCode(proxy));
		}
		if (method.getName().equals("toString")) {
			return method.getDeclaringClass().getName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
		}
		throw new UnsupportedOperationException(method.getName() + " is not supported by the container stand-in");
	}
}

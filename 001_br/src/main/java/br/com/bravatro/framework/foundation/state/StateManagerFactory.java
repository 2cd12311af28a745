/*
 * Builds one StateManager per HTTP request, choosing the State implementation from configuration.
 * A static initializer reads the environment mode and the State class name once, when the class is
 * initialized. createStateManager then calls that class's request constructor by reflection and
 * passes the new State, together with the mode, to StateManager. Configuration, lookup and
 * reflection failures are rethrown wrapped in StateManagerFactoryException.
 */
package br.com.bravatro.framework.foundation.state;

import br.com.bravatro.framework.foundation.config.ConfigException;
import br.com.bravatro.framework.foundation.config.ConfigManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Creates a new StateManager.
 *
 * <br>
 */
public class StateManagerFactory {

    /** A commons-logging <code>logger</code> instance. */
    private static final Log logger = LogFactory.getLog(StateManagerFactory.class);

    /** Variable <code>stateClass</code>. */
    private static Class stateClass;

    /** Variable <code>environmentMode</code>. */
    private static String environmentMode;

    /**
     * Create a new <code>StateManagerFactory</code> instance.
     *
     */
    private StateManagerFactory() {
        super();
    }

    /* Initializes environmentMode and stateClass */
    static {

        // Setup the environment
        environmentMode = "production";
        // "production" is kept only when reading the mode setting throws ConfigException.
        try {
            if (logger.isDebugEnabled()) {
                logger.debug("Finding environment mode...");
            }
            environmentMode = ConfigManager.getInstance().getProperty(
                    "webapp.settings.environment.mode");

        } catch (ConfigException e) {
            // A missing mode setting is only logged and is not fatal, unlike the State class
            // setting below.
            logger.warn(e);
        }

        // Setup the State implementation
        try {
            if (logger.isDebugEnabled()) {
                logger.debug("Finding State implementation...");
            }
            StateManagerFactory.stateClass = Class.forName(ConfigManager.getInstance().
                    getProperty("state-impl.classname"));
        } catch (ClassNotFoundException e) {
            // These exceptions escape the static initializer, so class initialization fails and
            // the factory cannot be used at all.
            throw new StateManagerFactoryException(e);
        } catch (ConfigException e) {
            throw new StateManagerFactoryException(e);
        }
    }

    /**
     * Creates a new StateManager according to the configured state mechanism.
     *
     * @param request
     *            the servlet request that has the HttpSession
     * @return A new StateManager.
     */
    public static StateManager createStateManager(final HttpServletRequest request) {
        try {
            if (logger.isDebugEnabled()) {
                logger.debug("Creating State Implementation");
            }

            // The configured class needs a public constructor taking exactly one
            // HttpServletRequest; otherwise NoSuchMethodException is wrapped below.
            Constructor constructor = StateManagerFactory.stateClass.getConstructor(new Class[] {
                    HttpServletRequest.class });

            // If the class does not implement State, the ClassCastException is not caught here and
            // propagates unwrapped.
            State state = (State) constructor.newInstance(new Object[] { request });

            // Each call creates a new State and a new manager, which starts from the attribute map
            // the State already holds.
            return new StateManager(state, StateManagerFactory.environmentMode);
        } catch (SecurityException e) {
            throw new StateManagerFactoryException(e);
        } catch (NoSuchMethodException e) {
            throw new StateManagerFactoryException(e);
        } catch (IllegalArgumentException e) {
            throw new StateManagerFactoryException(e);
        } catch (InstantiationException e) {
            throw new StateManagerFactoryException(e);
        } catch (IllegalAccessException e) {
            throw new StateManagerFactoryException(e);
        } catch (InvocationTargetException e) {
            // InvocationTargetException carries whatever the State constructor itself threw.
            throw new StateManagerFactoryException(e);
        }
    }

}

package br.com.bravatro.framework.foundation.state;

import br.com.bravatro.framework.foundation.config.ConfigException;
import br.com.bravatro.framework.foundation.config.ConfigManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The StateObjectInspector analyses a class to know if it can be placed in the
 * state.
 *
 * @see StateManager
 */
class StateObjectInspector {

    /** A commons-logging <code>logger</code> instance. */
    private static final Log logger = LogFactory.getLog(StateObjectInspector.class);

    /** Variable <code>warningClasses</code>. */
    private List warningClasses;

    /** Variable <code>deniedClasses</code>. */
    private List deniedClasses;

    /** Variable <code>visitedClasses</code>. */
    private List visitedClasses;

    /**
     * Create a new <code>StateObjectInspector</code> instance.
     *
     * @throws StateObjectInspectorException
     *             if errors occur.
     */
    StateObjectInspector() throws StateObjectInspectorException {
        // Each instance loads its own lists. visitedClasses starts with the noInspectingClasses
        // names, so the members of those classes are not walked.
        ConfigManager configManager = ConfigManager.getInstance();
        try {
            this.warningClasses = configManager
                    .getProperties("inspector.warningClasses");
            this.deniedClasses = configManager
                    .getProperties("inspector.deniedClasses");

            this.visitedClasses = configManager
                    .getProperties("inspector.noInspectingClasses");

        } catch (ConfigException e) {
            logger.error(e);
            throw new StateObjectInspectorException(e);
        }
    }

    /**
     * Analizes a class.
     *
     * @param clazz
     *            the class to be inspected.
     * @throws ClassDeniedInStateException
     *             if the class is denied.
     */
    public void inspect(final Class clazz) throws ClassDeniedInStateException {
        // Fields are walked first, then method return types. Both walks share visitedClasses, so
        // it is reloaded in between. Otherwise classes marked in the field walk would be skipped
        // in the method walk.
        inspectFields(clazz);
        /* Limpando a lista de visitados, pois o teste abaixo utilizara a lista novamente. */
        try {
            ConfigManager configManager = ConfigManager.getInstance();
            this.visitedClasses = configManager
                    .getProperties("inspector.noInspectingClasses");
        } catch (ConfigException e) {
            // If the reload fails, the list is emptied. The method walk then also descends into
            // the noInspectingClasses entries.
            this.visitedClasses.clear();
        }

        inspectMethods(clazz);
    }

    /**
     * Analises a class to know if its fields can be put in the state (session).
     * The rules are:
     * <ul>
     * <li>The class must not be in the denied list.
     * </ul>
     *
     * @param clazz
     *            the class to be inspected.
     * @throws ClassDeniedInStateException
     *             if the class does not satisfy the rules.
     */
    private void inspectFields(final Class clazz) throws ClassDeniedInStateException {
        if (logger.isDebugEnabled()) {
            logger.debug(new StringBuffer("inspectFields(Class): ").append(clazz.getName())
                    .toString());
        }

        // Both checks run before the visited test, so every type reached is checked, including
        // ones already walked. A denied match throws and stops the whole inspection. Warnings
        // logged before it remain logged.
        warning(clazz);
        denied(clazz);

        if (!this.visitedClasses.contains(clazz.getName())) {

            // The name is marked before recursing, so a type that refers to itself is walked only
            // once.
            this.visitedClasses.add(clazz.getName());

            // getDeclaredFields leaves out inherited fields, so superclass field types are not
            // reached from here. Primitive field types are reached and checked too.
            Field[] fields = clazz.getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                Class fieldClass = fields[i].getType();
                if (!this.visitedClasses.contains(fieldClass)) {
                    if (logger.isDebugEnabled()) {
                        logger.debug(new StringBuffer("\tinspectFields(Class): Inspecting ")
                                .append(fieldClass).append("...").toString());
                    }
                    inspectFields(fieldClass);
                }
            }
        }
    }

    /**
     * Analises a class to know if the methods return can be put in the state
     * (session). The rules are:
     * <ul>
     * <li>The class must not be in the denied list.
     * </ul>
     *
     * @param clazz
     *            the class to be inspected.
     * @throws ClassDeniedInStateException
     *             if the class does not satisfy the rules.
     */
    private void inspectMethods(final Class clazz) throws ClassDeniedInStateException {
        if (logger.isDebugEnabled()) {
            logger.debug(new StringBuffer("inspectMethods(Class): ").append(clazz.getName())
                    .toString());
        }

        warning(clazz);
        denied(clazz);

        if (!this.visitedClasses.contains(clazz.getName())) {

            this.visitedClasses.add(clazz.getName());

            // Return types include void and primitives. getDeclaredMethods leaves out inherited
            // methods.
            Method[] methods = clazz.getDeclaredMethods();
            for (int i = 0; i < methods.length; i++) {
                Class methodClass = methods[i].getReturnType();
                if (!this.visitedClasses.contains(methodClass)) {
                    if (logger.isDebugEnabled()) {
                        logger.debug(new StringBuffer(
                                "\tinspectMethods(Class): Inspecting ")
                        .append(methodClass.getName()).append("...")
                        .toString());
                    }
                    inspectMethods(methodClass);
                }
            }
        }
    }

    /**
     * Verify if a class is marked to warning.
     *
     * @param clazz
     *            the class be inspected.
     */
    private void warning(final Class clazz) {
        Iterator iter = this.warningClasses.iterator();
        while (iter.hasNext()) {
            // isAssignableFrom makes subclasses and implementations of a listed class match too. A
            // name that cannot be loaded is logged and skipped.
            String warningClazz = (String) iter.next();
            try {
                if (Class.forName(warningClazz).isAssignableFrom(clazz)) {
                    // Marking the class as visited stops its members from being walked. The denied
                    // check still runs on it, because it follows warning in both walks.
                    this.visitedClasses.add(clazz.getName());
                    logger.warn(new StringBuffer("The '").append(clazz).append(
                            "' is not allowed, this is a instance of ").append(warningClazz)
                            .toString());
                }
            } catch (ClassNotFoundException e) {
                logger.error("warning(Class) - Error", e);
            }
        }
    }

    /**
     * Verify if a class is marked to denied.
     *
     * @param clazz
     *            the class be inspected.
     * @throws ClassDeniedInStateException
     *             if the class is denied.
     */
    private void denied(final Class clazz) throws ClassDeniedInStateException {
        Iterator iter = this.deniedClasses.iterator();
        while (iter.hasNext()) {
            String deniedClazz = (String) iter.next();
            try {
                // The first listed class the given class is assignable to ends the check with an
                // exception. Unloadable names are logged and do not block.
                if (Class.forName(deniedClazz).isAssignableFrom(clazz)) {
                    throw new ClassDeniedInStateException(new StringBuffer("The ").append(clazz)
                            .append(" is forbidden.").toString());
                }
            } catch (ClassNotFoundException e) {
                logger.error("denied(Class) - Error", e);
            }
        }
    }

}

package br.com.bravatro.framework.foundation.servicelocator;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.ejb.EJBHome;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Abstract ServiceLocator implementation.
 *
 * Implementar recursos comuns a implementações de ServiceLocator de acesso à JNDI
 * abstraindo a implementação do contexto JNDI a ser utilizado.
 */

public abstract class AbstractServiceLocator {

    /**
     * JNDI name to looked-up object. Keyed by name only, so once a name is cached the context
     * passed in later calls is not used for it.
     */
    private Map cache;


    protected AbstractServiceLocator() {
    	this.cache = new HashMap();
    }

    /**
     * Obter contexto JNDI.
     *
     * a implementação do contexto inicial e configurações da servidor devem ser definidas nas propriedades dadas.
     *
     * @return o contexto especificado.
     * @throws NamingException
     */
    protected Context getRemoteContext(Properties prop) throws NamingException {
        return new InitialContext(prop);
    }

    /**
     * Obter recurso fazendo lookup no diretório JNDI.
     *
     * @param name nome do recurso
     * @param ctx contexto JNDI a ser utilizado.
     * @return interface com a implementação devidamente configurada.
     * @throws ServiceLocatorException
     */
    protected Object lookup(String name, Context ctx) throws ServiceLocatorException {
        Object result = null;
        try {
            // test for cached object
            if (cache.containsKey(name)) {
                // use cached object;
                result = cache.get(name);
               } else {
                // if not in cache, lookup and cache object
                result = ctx.lookup(name);
                // Null results are not stored, so a later call repeats the lookup.
                if (result != null) {
                    // add it to the cache
                    cache.put(name, result);
                }
            }
        } catch (NamingException e) {
        	throw new ServiceLocatorException(e);
        }

        return result;
    }

    /**
     * Obter a interface remota {@link EJBHome home} do recurso JNDI dado.
     *
     * @param jndiHomeName identificador remoto.
     * @param homeClassName interface da classe responseável pela criação da interface remota.
     * @param prop propriedades para contexto inicial do JNDI.
     * @return interface remota home.
     * @throws ServiceLocatorException
     */
    protected EJBHome getRemoteHome(String jndiHomeName, Class homeClassName, Properties prop) throws ServiceLocatorException {
        EJBHome remoteHome = null;
        Context ctx = null;
        try {
            // Narrowing rather than a plain cast lets RMI-IIOP stubs be converted to
            // homeClassName. A NamingException from creating the context is wrapped the same way
            // as a lookup failure.
            ctx = getRemoteContext(prop);
            remoteHome = (EJBHome) PortableRemoteObject.narrow(lookup(jndiHomeName, ctx), homeClassName);
        } catch (NamingException ex) {
            throw new ServiceLocatorException(ex);
        } finally {
            // The context is opened for this call only; a failure to close it is ignored.
            if (ctx != null) {
                try {
                    ctx.close();
                } catch (NamingException ex) {
                }
            }
        }
        return remoteHome;
    }
}

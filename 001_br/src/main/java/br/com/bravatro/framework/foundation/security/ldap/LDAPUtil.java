package br.com.bravatro.framework.foundation.security.ldap;

import br.com.bravatro.framework.foundation.security.ldap.exceptions.AuthenticationException;
import br.com.bravatro.framework.foundation.security.ldap.exceptions.LDAPException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.ModificationItem;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Every operation opens a new InitialDirContext from the shared env and closes it at its end, so
 * credentials stored by a successful authenticate apply to all later calls on the same instance.
 */
public class LDAPUtil {
	
    private static final Log logger = LogFactory.getLog(LDAPUtil.class);
    private Hashtable env = null;
    /**
     * Pass one of these as mod_op to modifyAttributes; they are the DirContext modification codes.
     */
    public static final int ADD = DirContext.ADD_ATTRIBUTE;
    public static final int REMOVE = DirContext.REMOVE_ATTRIBUTE;
    public static final int REPLACE = DirContext.REPLACE_ATTRIBUTE;
    public static final String url = null;
    public static final String dn = null;
    public static final String pass = null;
    
    
    /**
     * Sets up a simple bind to url as dn; no connection is opened until an operation runs.
     */
    LDAPUtil(String url, String dn, String password) {
        
        /* Preparando o HashTable para criar o Contexto Inicial */
        env = new Hashtable(5, 0.75f); 
        env.put(Context.INITIAL_CONTEXT_FACTORY,
                "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(Context.PROVIDER_URL, url);
        env.put(Context.SECURITY_AUTHENTICATION, "simple");
        env.put(Context.SECURITY_PRINCIPAL, dn);
        env.put(Context.SECURITY_CREDENTIALS, password);
                        
    }

    /**
     * Apenas atributos que aceitam multiplos
     * valores.
     * 
     * Atributos com valores simples, deve ser utilizada
     * a op REMOVE/REPLACE
     * 
     */
    void modifyAttributes(String dn, int mod_op, Map attributes)throws LDAPException {
       
        DirContext ctx = null;
        try {
        	
        	/* Abrindo o Contexto Inicial */
            ctx = new InitialDirContext(env);

            /* montando os dados a serem modificados */
            ModificationItem mods[] = new ModificationItem[attributes.size()];

            Iterator keys = attributes.keySet().iterator();
            int item = 0;
            String attr;
            while (keys.hasNext()) {
                attr = (String)keys.next();
                // Each map value becomes a single attribute value, so a List here is sent as one
                // value, not as several.
                mods[item++] = new ModificationItem(mod_op,
                                new BasicAttribute(attr,
                                attributes.get(attr)));
            }

            // All items go in one modifyAttributes call.
            ctx.modifyAttributes(dn, mods);
            
            
        } catch (NamingException e) {
        	// JNDI failures reach callers only as what LDAPExceptionBuilder builds from them.
        	throw LDAPExceptionBuilder.build(e);
        } finally {
            close(ctx);
        }
    }
    
    
    /**
     * Retorna, para cada atributo encontrado, a lista de seus valores.
     */
    Map getAttributes(String dn, String[] attrs) throws LDAPException{

        
        Map attrsMap = new HashMap();
        DirContext ctx = null;
        
        try {
        
        	/* Abrindo o Contexto Inicial */
            ctx = new InitialDirContext(env);

            // Only the requested attribute names are asked for.
            Attributes result = ctx.getAttributes(dn, attrs);

            // A null result falls through and returns the empty map.
            if (result != null) {
                List values = null;
                Attribute attr = null;
                
                for (int i = 0; i < attrs.length; i++) {
                    
                    attr = result.get(attrs[i]);

                    // Requested names the entry lacks are left out of the map, not mapped to an
                    // empty list.
                    if (attr != null) {
                        
                        values = new ArrayList();
                        
                        NamingEnumeration vals = attr.getAll();
                        
                        while (vals.hasMoreElements()) {
                            values.add(vals.nextElement());
                        }
                        vals.close();
                        attrsMap.put(attrs[i], values);
                       
                    }
                }
               
                return attrsMap;
            }
            
        } catch (NamingException e) {
        	throw LDAPExceptionBuilder.build(e);
        } finally {
            close(ctx);
        }
        
		return attrsMap;
        
    }
    
    /**
     * Cria a entrada com os atributos informados (cada valor do mapa e uma lista).
     */
    void createDN(String dn, Map attrs)throws LDAPException {
        
        DirContext ctx = null;
        try {
        	/* Abrindo o Contexto Inicial */
            ctx = new InitialDirContext(env);
            Attributes entry = new BasicAttributes();
            
            List values = null;
            Attribute att = null;

            Iterator keys = attrs.keySet().iterator();
            String attrName;
            while (keys.hasNext()) {
	            attrName = (String)keys.next(); 
                // Every map value must be a List: any other type throws ClassCastException, and
                // null throws NullPointerException.
                values = (List)attrs.get(attrName);
                att = new BasicAttribute(attrName);
                Iterator value = values.iterator();
                while (value.hasNext()) {
                    att.add(value.next());
                }
                entry.put(att);
            }
            
            // The entry is created with every attribute built above in one call.
            ctx.createSubcontext(dn, entry);
            if (logger.isDebugEnabled()) {
            	logger.debug(new StringBuffer().append("Added entry ").append(dn).append(".").toString());
            }
            
        } catch (NamingException e) {
        	throw LDAPExceptionBuilder.build(e);
        } finally {
            close(ctx);
        }
        
    }
    
    void deleteDN(String dn)throws LDAPException {
    	
        DirContext ctx = null;
        try {
       
            /* Abrindo o Contexto Inicial */
            ctx = new InitialDirContext(env);

            ctx.destroySubcontext(dn);
            

        } catch (NamingException e) {
        	throw LDAPExceptionBuilder.build(e);

        } finally {
            close(ctx);
        }
    }

    /**
     * Autentica abrindo um contexto com as credenciais informadas,
     * que passam a ser as credenciais usadas pelas demais operacoes.
     */
    void authenticate(String dn, String password)throws LDAPException {
       
        // Rejected before env is touched, so the previous credentials stay in place.
        if (dn == null || dn.length() == 0 || password == null || password.length() == 0) {
            throw new AuthenticationException("Usuario ou senha nao informados.");
        }
        
        // Stored before the bind; a failed bind puts the previous credentials back.
        Object previousDn = env.put(Context.SECURITY_PRINCIPAL, dn);
        Object previousPassword = env.put(Context.SECURITY_CREDENTIALS, password);
        
        DirContext ctx = null;
        try {
        	// Building the context performs the bind; a wrong password fails here.
        	ctx = new InitialDirContext(env);
        	
        	if (logger.isDebugEnabled()) {
                // The entry is read only when debug logging is on.
                logger.debug(new StringBuffer().append("Attributes: ").append(ctx.getAttributes(dn)).toString());
            }
        	
        } catch (NamingException e) {
            if (ctx == null) {
                env.put(Context.SECURITY_PRINCIPAL, previousDn);
                env.put(Context.SECURITY_CREDENTIALS, previousPassword);
            }
    		throw LDAPExceptionBuilder.build(e);
        } finally {
            close(ctx);
        }
    }
    
    /** Fecha o contexto aberto por uma operacao; falhas no fechamento sao ignoradas. */
    private static void close(DirContext ctx) {
        if (ctx != null) {
            try {
                ctx.close();
            } catch (NamingException e) {
                // a operacao ja terminou
            }
        }
    }
    
}

package br.com.bravatro.framework.foundation.servicegateway.eai.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.Remote;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Classe delegate para acesso a interface {@link RequestorHome}.
 * Classe utilitaria.
 * Para o acesso local utilizar o metodo {@link #getLocalHome()}
 * Exemplo de configuração da entrada de referencia ejb do {@link RequestorHome} no WAS:
 * 
 * =================================================================================================
 * Nome da referencia do EJB: java:comp/env/ejb/Requestor
 * Tipo da referncia: Sessao (Session Bean)
 * Interface inicial (server): (vazio)
 * Interface inicial (client): {@link RequestorHome}
 * Interface remota: {@link Requestor}
 * Nome JNDI resolvido (mapped name): jms/iip/frm/foundation/JMSServiceGateway-ejb.jar_Requestor
 * =================================================================================================
 * 
 */
public class RequestorUtil {
   
	/**
	 * Filled by the first successful getHome() or getLocalHome() and reused afterwards;
	 * getHome(environment) never reads or writes them.
	 */
	private static RequestorHome	cachedRemoteHome = null;
	private static RequestorLocalHome	cachedLocalHome = null;

	/**
	 * Recupera o Home da interface remota.
	 * Realiza o cache do Home.
	 */
	public static RequestorHome getHome() throws NamingException
	{
		if(cachedRemoteHome==null) {
			// A null environment gives the default InitialContext of the running container.
			cachedRemoteHome = (RequestorHome) RequestorUtil.lookupHome( null,
				RequestorHome.COMP_NAME, RequestorHome.class );
		}
		return cachedRemoteHome;
	}

	/**
	 * Recupera o Home da interface remota usando o ambiente informado.
	 * Nao realiza o cache do Home.
	 */
	public static RequestorHome getHome( Hashtable environment ) throws NamingException
	{
		// Not cached: another environment may resolve a different home, and the cached default
		// must stay unchanged.
		return (RequestorHome) RequestorUtil.lookupHome( environment,
			RequestorHome.COMP_NAME, RequestorHome.class );
	}

	/**
	 * Recupera o Home da interface local.
	 * Realiza o cache do Home.
	 */
	public static RequestorLocalHome getLocalHome() throws NamingException
	{
		if(cachedLocalHome==null) {
			cachedLocalHome = (RequestorLocalHome) RequestorUtil.lookupHome( null,
				RequestorLocalHome.COMP_NAME, RequestorLocalHome.class );
		}
		return cachedLocalHome;
	}

	/**
	 * Busca o objeto no JNDI e, se o tipo for remoto, realiza o narrow.
	 */

	private static Object lookupHome( Hashtable environment,String jndiName, Class narrowTo)
		throws NamingException
	{
		// obtem o contexto inicial
		InitialContext initialContext = new InitialContext(environment);
		try {
			// Throws NamingException when the name is not bound; the finally block still closes
			// the context.
			Object objRef = initialContext.lookup(jndiName);
			// Se o tipo da interface não é remota não realiza o narrow
			// RequestorHome extends EJBHome, which is Remote, so it is narrowed;
			// RequestorLocalHome is not Remote and is returned as looked up.
			if ( !Remote.class.isAssignableFrom( narrowTo ) )
				return objRef;
			return PortableRemoteObject.narrow( objRef, narrowTo );
		}
		// garante a liberação do contexto inicial
		finally {
			initialContext.close();
		}
	}
	
//
// Guid Generation
//
	
	  private static String hexServerIP          = null;
	  /**
	   * One shared generator supplies the random last 8 hex digits of every GUID.
	   */
	  private static final SecureRandom seeder =
								new SecureRandom();

	  /**
	   * Generates a 32 character Hex GUID 
	   * 
	   * @return    GUID for the service
	   */
	  public final static String generateGUID(Object o) {
	    InetAddress localInetAddress     = null;
	    String  hashcode         = null;
	    String  timeLow          = null;
	    int     node             = 0;
	    byte[]  serverIP         = null;
	    StringBuffer   tmpBuffer = new StringBuffer(16);

	    // The IP part is computed once and reused; after a failure it stays null and the lookup is
	    // retried on the next call.
	    if (hexServerIP == null) {
	      try {
		localInetAddress        = InetAddress.getLocalHost();
	      } catch(UnknownHostException uhe) {
		System.err.println("RequestorUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
		uhe.printStackTrace();
		// Callers get null, not an exception, when the host address cannot be resolved.
		return null;
	      }

	      serverIP         = localInetAddress.getAddress();
	      hexServerIP      = hexFormat(getInt(serverIP), 8);
	    }

	    // Identity hash, so two live objects asking in the same millisecond usually differ here.
	    hashcode  = hexFormat(System.identityHashCode(o), 8);

	    tmpBuffer.append(hexServerIP);
	    tmpBuffer.append(hashcode);

	    long timeNow   = System.currentTimeMillis();

	    // The int cast keeps only the low 32 bits of the millisecond clock.
	    timeLow  = hexFormat((int)timeNow & 0xFFFFFFFF, 8);

	    node   = seeder.nextInt();

	    StringBuffer guid = new StringBuffer(32);
	    guid.append(timeLow);
	    guid.append(tmpBuffer.toString());

	    guid.append(hexFormat(node, 8));

	    return guid.toString();

	  } // end generateGUID

	  /**
	   * Reads the first four bytes big-endian: 192,168,0,1 gives 0xC0A80001; bytes past the fourth
	   * are ignored.
	   */
	  private static int getInt(byte[] bytes)
	  {

	    int i = 0;
	    int j = 24;
	    for (int k = 0; j >= 0; k++)
	    {
	      int l = bytes[k] & 0xFF;
	      i += l << j;
	      j -= 8;
	    }
	    return i;

	  }

	  /**
	   * Left-pads with zeros: hexFormat(0xAB, 8) gives "000000ab"; negative values already give 8
	   * digits.
	   */
	  private static String hexFormat(int i, int j)
	  {
	    String s = Integer.toHexString(i);
	    return new StringBuffer(padHex(s, j)).append(s).toString();
	  }

	  /**
	   * Returns an empty pad when s is already i or more characters, so nothing is cut off.
	   */
	  private static String padHex(String s, int i)
	  {

	    StringBuffer tmpBuffer      = new StringBuffer();

	    if (s.length() < i)
	      for (int j = 0; j < i - s.length(); j++)
		tmpBuffer.append('0');

	    return tmpBuffer.toString();

	  }

}

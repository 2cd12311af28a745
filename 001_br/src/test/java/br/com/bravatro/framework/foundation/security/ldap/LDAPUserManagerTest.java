/*
 * Runs the directory user manager against UnboundID's in-memory LDAP server, which is started once
 * for the class on a free local port. That port is published in the "ldap.test.port" system
 * property, which the manager's factory reads, as the non-numeric port test shows. The seeded tree
 * holds the organization, units for people and groups, a group of unique names and one person
 * entry with a password. Tests read entries straight from the server to see what each manager call
 * changed, and bind as the new user to check passwords. They also exercise LDAPCodeTranslator,
 * which turns directory error text into the exception classes named in the shared settings.
 */
package br.com.bravatro.framework.foundation.security.ldap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.bravatro.framework.TestSupport;
import br.com.bravatro.framework.foundation.config.ConfigException;
import br.com.bravatro.framework.foundation.security.ldap.exceptions.AuthenticationException;
import br.com.bravatro.framework.foundation.security.ldap.exceptions.LDAPException;
import br.com.bravatro.framework.foundation.security.ldap.exceptions.NameAlreadyBoundException;


import org.apache.commons.configuration.Configuration;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.sdk.DN;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.LDAPConnection;

/**
 * Directory users on UnboundID's in-memory directory server, and the directory error codes.
 */
public class LDAPUserManagerTest {

	/**
	 * DN the manager is expected to give the user created with the login "ana"; tests read and
	 * bind against it.
	 */
	private static final String ANA = "uid=ana,ou=pessoas,o=empresa";
	/**
	 * Group that new users are expected to join; it starts with one other member, so membership
	 * checks look for this user's DN alone.
	 */
	private static final String GRUPO = "cn=usuarios,ou=grupos,o=empresa";

	private static InMemoryDirectoryServer directory;

	@BeforeClass
	public static void startDirectory() throws Exception {
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("o=empresa");
		// A null schema turns off schema checking in the in-memory server, so attributes such as
		// nsaccountlock are accepted without being defined.
		config.setSchema(null);
		// Each operation closes its connection, so a few at a time are enough; the directory may
		// see a close a little after the next operation has connected.
		config.setMaxConnections(8);
		// Port 0 lets the system choose a free port; the real port is read back once the server is
		// listening.
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", java.net.InetAddress.getByName("127.0.0.1"), 0, null));
		directory = new InMemoryDirectoryServer(config);
		directory.add("dn: o=empresa", "objectClass: top", "objectClass: organization", "o: empresa");
		directory.add("dn: ou=pessoas,o=empresa", "objectClass: organizationalUnit", "ou: pessoas");
		directory.add("dn: ou=grupos,o=empresa", "objectClass: organizationalUnit", "ou: grupos");
		directory.add("dn: " + GRUPO, "objectClass: groupOfUniqueNames", "cn: usuarios", "uniqueMember: cn=gerente,o=empresa");
		directory.add("dn: cn=gerente,o=empresa", "objectClass: person", "cn: gerente", "sn: gerente", "userPassword: segredo");
		directory.startListening();
		// Must be set before any test calls LDAPUserManagerFactory.getInstance, which builds its
		// connection settings from this property.
		System.setProperty("ldap.test.port", String.valueOf(directory.getListenPort()));
	}

	@AfterClass
	public static void stopDirectory() {
		// Passing true also closes client connections that are still open.
		directory.shutDown(true);
		System.clearProperty("ldap.test.port");
	}

	/**
	 * DNs are compared as parsed UnboundID DN objects rather than strings, so formatting
	 * differences between the stored member value and the expected DN do not cause a mismatch.
	 */
	private static boolean inGroup(String dn) throws Exception {
		String[] members = directory.getEntry(GRUPO).getAttributeValues("uniqueMember");
		for (int i = 0; i < members.length; i++) {
			if (new DN(members[i]).equals(new DN(dn))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Tries a simple bind as the test user. Any LDAP failure, a wrong password included, gives
	 * false; a successful connection is closed at once.
	 */
	private static boolean binds(String password) {
		try {
			LDAPConnection connection = new LDAPConnection("127.0.0.1", directory.getListenPort(), ANA, password);
			connection.close();
			return true;
		} catch (com.unboundid.ldap.sdk.LDAPException e) {
			return false;
		}
	}

	@Test
	public void usersAreCreatedBlockedResetChangedAndRemoved() throws Exception {
		LDAPUserManager users = LDAPUserManagerFactory.getInstance();
		// Creation is expected to store an inetOrgPerson with the given mail under the people
		// unit, add it to the group, and set the initial password that the bind below uses.
		users.createUser("Ana", "Silva", "ana@empresa", "ana");
		Entry ana = directory.getEntry(ANA);
		assertTrue(ana.hasObjectClass("inetOrgPerson"));
		assertEquals("ana@empresa", ana.getAttributeValue("mail"));
		assertTrue(inGroup(ANA));
		assertTrue(binds("mudar123"));

		// Blocking and unblocking are expected to show as "true" and "false" in nsaccountlock.
		users.blockUser("ana");
		assertEquals("true", directory.getEntry(ANA).getAttributeValue("nsaccountlock"));
		users.unblockUser("ana");
		assertEquals("false", directory.getEntry(ANA).getAttributeValue("nsaccountlock"));

		users.changePassword("ana", "mudar123", "nova456");
		assertTrue(binds("nova456"));
		// After a successful password change the test expects the title attribute to read "false".
		assertEquals("false", directory.getEntry(ANA).getAttributeValue("title"));
		try {
			// A wrong old password must raise AuthenticationException.
			users.changePassword("ana", "errada", "outra");
			fail("senha antiga errada");
		} catch (AuthenticationException expected) {
		}
		// A reset brings back the same initial password that creation set.
		users.resetPassword("ana");
		assertTrue(binds("mudar123"));

		try {
			// Creating an existing login again must map to NameAlreadyBoundException.
			users.createUser("Ana", "Silva", "ana@empresa", "ana");
			fail("usuario repetido");
		} catch (NameAlreadyBoundException expected) {
		}

		users.removeUser("ana");
		assertNull(directory.getEntry(ANA));
		// Removal deletes the entry and also drops the user from the group.
		assertFalse(inGroup(ANA));
	}

	@Test
	public void anUnmappedNamingErrorIsAPlainLDAPException() throws Exception {
		try {
			// Removing a login that has no entry fails with an error that has no specific mapping.
			// The exact class is asserted, so a subclass would fail this test.
			LDAPUserManagerFactory.getInstance().removeUser("ninguem");
			fail();
		} catch (LDAPException e) {
			assertEquals(LDAPException.class, e.getClass());
		}
	}

	@Test
	public void aMissingOrNonNumericPortIsAConfigError() throws Exception {
		String port = System.getProperty("ldap.test.port");
		try {
			// getInstance is expected to read the property on each call, so a non-numeric port
			// fails here; finally restores the real port for the tests that run later.
			System.setProperty("ldap.test.port", "porta");
			LDAPUserManagerFactory.getInstance();
			fail();
		} catch (ConfigException expected) {
		} finally {
			System.setProperty("ldap.test.port", port);
		}
	}

	@Test
	public void directoryCodesBecomeTheConfiguredExceptions() throws Exception {
		// The directory's error text arrives as the cause's message. The translator returns a new
		// exception of the configured class and keeps the original as its cause.
		RuntimeException coded = new RuntimeException(new Exception("LDAP: error code 49 - 80090308: data 52e, v1db1"));
		RuntimeException translated = LDAPCodeTranslator.build(coded);
		assertEquals(IllegalStateException.class, translated.getClass());
		assertSame(coded, translated.getCause());

		// Text that matches no specific code yields the configured default exception class.
		RuntimeException other = new RuntimeException(new Exception("data 775"));
		assertEquals(UnsupportedOperationException.class, LDAPCodeTranslator.build(other).getClass());

		Configuration config = TestSupport.settings();
		Object old = config.getProperty("activeDirectory.default-exception");
		// With the default setting cleared, the translator hands back the input exception itself;
		// the old value is restored in finally.
		config.clearProperty("activeDirectory.default-exception");
		try {
			assertSame(other, LDAPCodeTranslator.build(other));
		} finally {
			config.setProperty("activeDirectory.default-exception", old);
		}
	}
}

package br.com.bravatro.framework.foundation.security.ldap;

import br.com.bravatro.framework.foundation.security.ldap.exceptions.LDAPException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.naming.ldap.Rdn;

/**
 * Classe de alto nível para gerenciar usuários do LDAP. Esta classe oferece um
 * método para autenticar usuários, bloquear, desbloquear, adicionar e remover
 * usuários.
 */
public class LDAPUserManager {

	/**
	 * Nome ou IP do servidor LDAP.
	 */
	private String _LDAPServer = null;

	/**
	 * DN da empresa.
	 */
	private String _organization = null;

	/**
	 * Nome da Unidade Organizacional da aplicação.
	 */
	private String _orgUnit = null;

	/**
	 * Senha de acesso a leitura dos dados de operação.
	 */
	private String _pass = null;

	/**
	 * DN dos grupos especificados para o aplicativo em questão.
	 */
	private String _dnGroup = null;

	/**
	 * OU do grupo que será utilizado no aplicativo em questão.
	 */
	private String _ouGroup = null;

	/**
	 * LoginName (DN) do serviço de manipulação (utilizado pelos métodos de
	 * listagem, validação, de usuário).
	 */
	private String _dnManager = null;

	/**
	 * Porta do Serviço LDAP.
	 */
	private int _LDAPPort = 0;

	/**
	 * Lista de objectClass atribuídos ao usuário criado.
	 */
	private String[] _objectClass = null;

	/**
	 * Senha padrão para o Novo usuário.
	 */
	private String _defaultPassword = null;

	/**
	 * Constante que contem o prefixo para a Organization.
	 */
	private static final String ORGANIZATION_PREFIX = ", o=";

	/**
	 * Constante que contem o prefixo para a OrganizationUnit.
	 */
	private static final String ORGANIZATION_UNIT_PREFIX = ", ou=";

	/**
	 * Constante que contem o prefixo para a User ID.
	 */
	private static final String USERID_PREFIX = "uid=";

	/**
	 * Hidden so that every instance comes from the full constructor with all connection and
	 * directory settings.
	 */
	private LDAPUserManager() {

	}

	/**
	 * Construtor da classe.
	 * 
	 * 
	 * @param server
	 * @param organization
	 * @param orgUnit
	 * @param pass
	 * @param dnGroup
	 * @param ouGroup
	 * @param manager
	 * @param port
	 * @param objectClass
	 * @param defaultPassword
	 */
	public LDAPUserManager(final String server, final String organization, final String orgUnit,
	        final String pass, final String dnGroup, final String ouGroup, final String manager,
	        final int port, final String[] objectClass, final String defaultPassword) {

		_LDAPServer = server;
		_organization = organization;
		_orgUnit = orgUnit;
		_pass = pass;
		_dnGroup = dnGroup;
		_ouGroup = ouGroup;
		_dnManager = manager;
		_LDAPPort = port;
		_objectClass = objectClass;
		_defaultPassword = defaultPassword;

	}

	/**
	 * Recupera o atributo _dnGroup.
	 * 
	 * @return O atributo _dnGroup
	 */
	public String get_dnGroup() {
		return _dnGroup;
	}

	/**
	 * Recupera o atributo _LDAPPort.
	 * 
	 * @return O atributo _LDAPPort
	 */
	public int get_LDAPPort() {
		return _LDAPPort;
	}

	/**
	 * Recupera o atributo _LDAPServer.
	 * 
	 * @return O atributo _LDAPServer
	 */
	public String get_LDAPServer() {
		return _LDAPServer;
	}

	/**
	 * Recupera o atributo _organization.
	 * 
	 * @return O atributo _organization
	 */
	public String get_organization() {
		return _organization;
	}

	/**
	 * Recupera o atributo _orgUnit.
	 * 
	 * @return O atributo _orgUnit
	 */
	public String get_orgUnit() {
		return _orgUnit;
	}

	/**
	 * Recupera o atributo _ouGroup.
	 * 
	 * @return O atributo _ouGroup
	 */
	public String get_ouGroup() {
		return _ouGroup;
	}

	/**
	 * Recupera o atributo _pass.
	 * 
	 * @return O atributo _pass
	 */
	public String get_pass() {
		return _pass;
	}

	/**
	 * Recupera o atributo _dnManager
	 * 
	 * @return O atributo _dnManager
	 */
	public String get_dnManager() {
		return _dnManager;
	}

	/**
	 * @return String - recupera o atributo _defaultPassword
	 */
	public String get_defaultPassword() {
		return _defaultPassword;
	}

	/**
	 * @return String - recupera o atributo _objectClass
	 */
	public String[] get_objectClass() {
		return _objectClass;
	}

	/**
	 * Escapa o login para uso seguro como valor de RDN.
	 */
	private static String escapeLogin(final String login) {
		// Only the login is escaped. Rdn.escapeValue backslash-escapes DN special characters, so
		// login "a,b" becomes "a\,b" and stays one RDN value. A null login stays null, and
		// StringBuffer appends it as the text "null".
		return login == null ? null : Rdn.escapeValue(login);
	}

	/**
	 * Permite bloquear um usuário através do desabilitar a conta e zerar os numeros
	 * de tentativas restantes de acesso, para que o bloqueio na conta tenha data de
	 * início.
	 * 
	 * @param login
	 *            O login do usuário
	 * @throws LDAPException
	 *             A exceção que será lançada
	 */
	public void blockUser(final String login) throws LDAPException {

		Map attrs = new HashMap();
		// REPLACE overwrites existing values, so the lock flag and the reset retry counter go in
		// one modification.
		attrs.put("nsaccountlock", "true");
		attrs.put("passwordRetryCount", "0");

		String url = new StringBuffer("ldap://").append(this.get_LDAPServer()).append(":").append(this.get_LDAPPort())
		        .toString();

		StringBuffer dn = new StringBuffer();

		// The DN has the form "uid=<login>, ou=<orgUnit>, o=<organization>". For example, login
		// "u1", orgUnit "apps" and organization "org" give "uid=u1, ou=apps, o=org". orgUnit and
		// organization are inserted as configured, unescaped.
		dn.append(USERID_PREFIX).append(escapeLogin(login));
		dn.append(ORGANIZATION_UNIT_PREFIX).append(this.get_orgUnit());
		dn.append(ORGANIZATION_PREFIX).append(this.get_organization());

		LDAPUtil ld = new LDAPUtil(url, this.get_dnManager(), this.get_pass());

		ld.modifyAttributes(dn.toString(), LDAPUtil.REPLACE, attrs);
	}

	/**
	 * Permite desbloquear um usuário através do habilitar a conta e zerar os
	 * numeros de tentativas restantes de acesso.
	 * 
	 * @param login
	 *            O login do usuário
	 * @throws LDAPException -
	 *             A exceção que será lançada
	 */
	public void unblockUser(final String login) throws LDAPException {

		Map attrs = new HashMap();
		attrs.put("nsaccountlock", "false");
		attrs.put("passwordRetryCount", "0");
		String url = new StringBuffer("ldap://").append(this.get_LDAPServer()).append(":").append(this.get_LDAPPort())
		        .toString();

		StringBuffer dn = new StringBuffer();

		dn.append(USERID_PREFIX).append(escapeLogin(login));
		dn.append(ORGANIZATION_UNIT_PREFIX).append(this.get_orgUnit());
		dn.append(ORGANIZATION_PREFIX).append(this.get_organization());

		LDAPUtil ld = new LDAPUtil(url, this.get_dnManager(), this.get_pass());

		ld.modifyAttributes(dn.toString(), LDAPUtil.REPLACE, attrs);
	}

	/**
	 * Permite criar o usuário conforme dados passados e adicionar o usuário no
	 * grupo apropriado 'interno' para manipulação do sistema.
	 * 
	 * @param nome
	 *            O nome do usuário
	 * @param sobrenome
	 *            O sobrenome do usuário
	 * @param email
	 *            O e-mail do usuário
	 * @param login
	 *            O login do usuário
	 * @throws LDAPException
	 *             A exceção que será lançada
	 */
	public void createUser(final String nome, final String sobrenome, final String email, final String login)
	        throws LDAPException {

		String url = new StringBuffer("ldap://").append(this.get_LDAPServer()).append(":").append(this.get_LDAPPort())
		        .toString();

		Map attrs = new HashMap();
		// Each attribute is passed as a single-element list, one list per attribute name.
		List values = new ArrayList();
		values.add(nome);
		attrs.put("cn", values);

		values = new ArrayList();
		values.add(sobrenome);
		attrs.put("sn", values);

		values = new ArrayList();
		values.add(email);
		attrs.put("mail", values);

		values = new ArrayList();
		values.add(this.get_defaultPassword());
		attrs.put("userPassword", values);

		values = new ArrayList();
		values.add("true");
		// title is "true" after createUser and resetPassword and "false" after changePassword. It
		// therefore tracks whether the password last set here is the default one.
		attrs.put("title", values);

		// Arrays.asList needs a non-null objectClass array. The factory fills it from
		// ldap.objectClass.
		attrs.put("objectclass", Arrays.asList(this.get_objectClass()));

		StringBuffer dn = new StringBuffer();

		dn.append(USERID_PREFIX).append(escapeLogin(login));
		dn.append(ORGANIZATION_UNIT_PREFIX).append(this.get_orgUnit());
		dn.append(ORGANIZATION_PREFIX).append(this.get_organization());

		LDAPUtil ld = new LDAPUtil(url, this.get_dnManager(), this.get_pass());

		// The entry is created before the group changes, because uniquemember must name the new
		// DN. If the group update throws, the user entry remains.
		ld.createDN(dn.toString(), attrs);

		// Adiciona usuário ao grupo de acesso (interno) a aplicação.'

		attrs = new HashMap();
		attrs.put("uniquemember", dn.toString());

		// The group DN is dnGroup as configured, followed by ", ou=<ouGroup>, o=<organization>".
		// For example: "cn=g, ou=groups, o=org".
		StringBuffer dnGroup = new StringBuffer(this.get_dnGroup());
		dnGroup.append(ORGANIZATION_UNIT_PREFIX).append(this.get_ouGroup());
		dnGroup.append(ORGANIZATION_PREFIX).append(this.get_organization());

		ld.modifyAttributes(dnGroup.toString(), LDAPUtil.ADD, attrs);
	}

	/**
	 * Permite remover o usuário do grupo interno e excluí-lo.
	 * 
	 * @param login
	 *            O login do usuário
	 * @throws LDAPException
	 *             A exceção que será lançada
	 */
	public void removeUser(final String login) throws LDAPException {

		String url = new StringBuffer("ldap://").append(this.get_LDAPServer()).append(":").append(this.get_LDAPPort())
		        .toString();

		StringBuffer dn = new StringBuffer();
		dn.append(USERID_PREFIX).append(escapeLogin(login));
		dn.append(ORGANIZATION_UNIT_PREFIX).append(this.get_orgUnit());
		dn.append(ORGANIZATION_PREFIX).append(this.get_organization());

		LDAPUtil ld = new LDAPUtil(url, this.get_dnManager(), this.get_pass());

		// Remove usuário do grupo de acesso (interno) a aplicação.

		Map attrs = new HashMap();
		attrs.put("uniquemember", dn.toString());

		StringBuffer dnGroup = new StringBuffer(this.get_dnGroup());
		dnGroup.append(ORGANIZATION_UNIT_PREFIX).append(this.get_ouGroup());
		dnGroup.append(ORGANIZATION_PREFIX).append(this.get_organization());

		// Membership is removed before the entry is deleted. If this step throws, deleteDN is not
		// reached and the entry stays.
		ld.modifyAttributes(dnGroup.toString(), LDAPUtil.REMOVE, attrs);

		ld.deleteDN(dn.toString());
	}

	/**
	 * Resetar a senha do usuário
	 * 
	 * @param login
	 *            O login do usuário
	 * @throws LDAPException
	 *             A exceção que será lançada
	 */
	public void resetPassword(final String login) throws LDAPException {
		String url = new StringBuffer("ldap://").append(this.get_LDAPServer()).append(":").append(this.get_LDAPPort())
		        .toString();

		Map attrs = new HashMap();
		attrs.put("userPassword", this.get_defaultPassword());
		attrs.put("title", "true");

		StringBuffer dn = new StringBuffer();
		dn.append(USERID_PREFIX).append(escapeLogin(login));
		dn.append(ORGANIZATION_UNIT_PREFIX).append(this.get_orgUnit());
		dn.append(ORGANIZATION_PREFIX).append(this.get_organization());

		LDAPUtil ld = new LDAPUtil(url, this.get_dnManager(), this.get_pass());

		ld.modifyAttributes(dn.toString(), LDAPUtil.REPLACE, attrs);
	}

	/**
	 * Método que permite modificar a senha do usuário.
	 * 
	 * @param login
	 *            O login do usuário
	 * @param oldPassword
	 *            A senha antiga do usuário
	 * @param newPassword
	 *            A nova senha do usuário
	 * @throws LDAPException
	 *             A exceção que será lançada
	 */
	public void changePassword(final String login, final String oldPassword, final String newPassword)
	        throws LDAPException {
		String url = new StringBuffer("ldap://").append(this.get_LDAPServer()).append(":").append(this.get_LDAPPort())
		        .toString();

		StringBuffer dn = new StringBuffer();
		dn.append(USERID_PREFIX).append(escapeLogin(login));
		dn.append(ORGANIZATION_UNIT_PREFIX).append(this.get_orgUnit());
		dn.append(ORGANIZATION_PREFIX).append(this.get_organization());

		LDAPUtil l = new LDAPUtil(url, this.get_dnManager(), this.get_pass());

		// authenticate is called with the user's DN and old password first. If it throws, no
		// attribute is modified.
		l.authenticate(dn.toString(), oldPassword);

		Map attrs = new HashMap();

		attrs.put("userPassword", newPassword);
		attrs.put("title", "false");

		// The write goes through a separate LDAPUtil holding the manager credentials, not the
		// user's.
		LDAPUtil ld = new LDAPUtil(url, this.get_dnManager(), this.get_pass());

		ld.modifyAttributes(dn.toString(), LDAPUtil.REPLACE, attrs);
	}

}

package br.com.bravatro.framework.service.servicegateway.eai;

import br.com.bravatro.framework.service.ConfiguredEAIGateway;

/**
 * <code>ConfiguredEAIServiceGateway</code> representa uma configuração de um 'service gateway' EAI.
 *
 * Pode ser utilizado para comunicação síncrona e assíncrona
 */

class ConfiguredEAIServiceGateway extends ConfiguredEAIGateway {

    /**
     * This is the connection factory name handed to RequestorDelegate together with the queue
     * name. It defaults to jms/ESGConnFactory when not configured.
     */
    private String connectionFactory;

    private String queueName;

    /**
     * The value is in milliseconds. Entries built by EAIServiceConfigManager always carry a
     * positive value, because a missing or non-positive setting becomes 60000.
     */
    private Long timeout;

    /**
     * This chooses between the transactional and the non-transactional send in
     * AsyncServiceGateway.
     */
    private boolean supportsTransaction;

    /**
     * EAIServiceConfigManager uses this constructor after it has already applied defaults for
     * connection factory, timeout and supportsTransaction.
     */
    public ConfiguredEAIServiceGateway(String className, String name,
                                       String pkgXmlBindingIn, String pkgXmlBindingOut, String analyzerClassName,
                                       String builderClassName, String connectionFactory, String queueName, Long timeout,
                                       boolean supportsTransaction) {
        super(className, name, pkgXmlBindingIn, pkgXmlBindingOut, analyzerClassName, builderClassName);
        this.connectionFactory = connectionFactory;
        this.queueName = queueName;
        this.timeout = timeout;
        this.supportsTransaction = supportsTransaction;
    }

    /**
     * Every field stays null and supportsTransaction stays false. The nine-argument constructor
     * differs and defaults it to true.
     */
    public ConfiguredEAIServiceGateway() {
    }

    /**
     * Construtor sem supportsTransaction; o service gateway passa a suportar transacao.
     */
    public ConfiguredEAIServiceGateway(String className, String name,
                                       String pkgXmlBindingIn, String pkgXmlBindingOut, String analyzerClassName,
                                       String builderClassName, String connectionFactory, String queueName, Long timeout) {
        super(className, name, pkgXmlBindingIn, pkgXmlBindingOut, analyzerClassName, builderClassName);
        this.connectionFactory = connectionFactory;
        this.queueName = queueName;
        this.timeout = timeout;
        this.supportsTransaction = true;
    }

    /**
     * Retorna nome do connectionFactory.
     */
    public String getConnectionFactory() {
        return connectionFactory;
    }

    /**
     * Determina nome do connectionFactory.
     *
     * @param connectionFactory String
     */
    public void setConnectionFactory(String connectionFactory) {
        this.connectionFactory = connectionFactory;
    }

    /**
     * Obtém nome da fila de mensagens
     *
     * @return String
     */
    public String getQueueName() {
        return queueName;
    }

    /**
     * Determina o nome da fila de mensagens ao qual o service gateway esta associado.
     *
     * @param queueName String
     */
    public void setQueueName(String queueName) {
        this.queueName = queueName;
    }

    /**
     * Obtém tempo máximo de espera de resposta em milisegundos
     *
     * @return Long
     */
    public Long getTimeout() {
        return timeout;
    }

    /**
     * Determina o tempo máximo de espera de resposta, em milisegundos.
     *
     * @param timeout Long
     */
    public void setTimeout(Long timeout) {
        this.timeout = timeout;
    }

    /**
     * <code>supportsTransaction.</code>
     *
     * @return boolean
     */
    public boolean isSupportsTransaction() {
        return supportsTransaction;
    }

    /**
     * <code>supportsTransaction.</code>
     *
     * @param supportsTransaction boolean
     */
    public void setSupportsTransaction(boolean supportsTransaction) {
        this.supportsTransaction = supportsTransaction;
    }

}

package br.com.bravatro.framework.service;

/**
 * <code>ConfiguredEAIGateway</code> holds the configuration properties of an
 * external application gateway.
 *
 */
public abstract class ConfiguredEAIGateway {

    /** Class name */
    private String className;

    /** Service Name */
    private String serviceName;

    /** XML package for binding between beans and XML documents for input. */
    private String xmlBindingPkgIn;

    /** XML package for binding between beans and XML documents for output. */
    private String xmlBindingPkgOut;

    /** Analyzer Class Name */
    private String analyzerClassName;

    /** Builder Class Name */
    private String builderClassName;

    /** Schema location */
    private String schemaLocation;

    /**
     * Leaves every property null until set. Since the class is abstract, only subclasses call it.
     */
    public ConfiguredEAIGateway() {}

    /**
     * Creates a gateway configuration with the given properties.
     *
     * @param className a <code>String</code> value
     * @param serviceName a <code>String</code> value
     * @param pkgXmlBindingIn a <code>String</code> value
     * @param pkgXmlBindingOut a <code>String</code> value
     * @param analyzerClassName a <code>String</code> value
     * @param builderClassName a <code>String</code> value
     */
    public ConfiguredEAIGateway(String className, String serviceName, String pkgXmlBindingIn, String pkgXmlBindingOut,
            String analyzerClassName, String builderClassName) {
        // schemaLocation is not a constructor argument. It stays null until setSchemaLocation is
        // called.
        super();
        this.className = className;
        this.serviceName = serviceName;
        // The parameters run in-then-out. Swapping the two binding packages still compiles, since
        // both are Strings.
        this.xmlBindingPkgIn = pkgXmlBindingIn;
        this.xmlBindingPkgOut = pkgXmlBindingOut;
        // Analyzer comes before builder. Swapping these two also compiles without complaint.
        this.analyzerClassName = analyzerClassName;
        this.builderClassName = builderClassName;
    }

    /**
     * Returns the analyzer class name.
     *
     * @return String The analyzer class name.
     */
    public String getAnalyzerClassName() {
        return analyzerClassName;
    }

    /**
     * Sets the analyzer class name.
     *
     * @param analyzerClassName A <code>String</code> to be set as the analyzer class name.
     */
    public void setAnalyzerClassName(String analyzerClassName) {
        // No setter here checks its argument. Null or empty values are stored as given and
        // returned unchanged by the getters.
        this.analyzerClassName = analyzerClassName;
    }

    /**
     * Returns the builder class name.
     *
     * @return String The builder class name.
     */
    public String getBuilderClassName() {
        return builderClassName;
    }

    /**
     * Sets the builder class name.
     *
     * @param builderClassName A <code>String</code> to be set as the builder class name.
     */
    public void setBuilderClassName(String builderClassName) {
        this.builderClassName = builderClassName;
    }

    /**
     * Returns the class name.
     *
     * @return String The class name.
     */
    public String getClassName() {
        return className;
    }

    /**
     * Sets the class name.
     *
     * @param className A <code>String</code> to be set as the class name.
     */
    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * Returns the xml binding package name for input.
     *
     * @return String The xml binding package name for input.
     */
    public String getXmlBindingPkgIn() {
        return xmlBindingPkgIn;
    }

    /**
     * Sets the xml binding package name for input.
     *
     * @param pkgXmlBindingIn A <code>String</code> to be set as the xml binding package name for input.
     */
    public void setXmlBindingPkgIn(String pkgXmlBindingIn) {
        this.xmlBindingPkgIn = pkgXmlBindingIn;
    }

    /**
     * Returns the xml binding package name for output.
     *
     * @return String The xml binding package name for output.
     */
    public String getXmlBindingPkgOut() {
        return xmlBindingPkgOut;
    }

    /**
     * Sets the xml binding package name for out.
     *
     * @param pkgXmlBindingOut A <code>String</code> to be set as the xml binding package name for out.
     */
    public void setXmlBindingPkgOut(String pkgXmlBindingOut) {
        this.xmlBindingPkgOut = pkgXmlBindingOut;
    }

    /**
     * Returns the service name.
     *
     * @return String The service name.
     */
    public String getServiceName() {
        return serviceName;
    }

    /**
     * Sets the service name.
     *
     * @param serviceName A <code>String</code> to be set as the service name.
     */
    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * @return Returns the schemaLocation.
     */
    public String getSchemaLocation() {
        return schemaLocation;
    }

    /**
     * @param schemaLocation The schemaLocation to set.
     */
    public void setSchemaLocation(String schemaLocation) {
        this.schemaLocation = schemaLocation;
    }

}

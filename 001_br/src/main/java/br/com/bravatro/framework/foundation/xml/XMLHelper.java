package br.com.bravatro.framework.foundation.xml;

import java.beans.IntrospectionException;
import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;

import org.apache.commons.betwixt.io.BeanWriter;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * Métodos utilitários para objetos XML.
 * 
 */
public class XMLHelper {
    private static final String XML_HEADER = "<?xml version='1.0' ?>";

    /**
     * Converte o objeto em uma string XML usando <code>root</code> como nome
     * do elemento raiz.
     * 
     * @param obj
     *            an <code>Object</code> value
     * @param root
     *            a <code>String</code> value
     * @return a <code>String</code> value
     * @exception IOException
     *                if an error occurs
     * @exception SAXException
     *                if an error occurs
     * @exception IntrospectionException
     *                if an error occurs
     */
    public static String objectToXML(final Object obj, final String root) 
    throws IOException, SAXException, IntrospectionException {
        StringWriter outputWriterString = new StringWriter();

        // declara o objeto que será utilizado para montar o XML
        BeanWriter beanWriterString = new BeanWriter(outputWriterString);

        // propriedades utilizadas durante a montagem do XML
    	beanWriterString.getXMLIntrospector().getConfiguration().setAttributesForPrimitives(false);
    	// With IDs on, an object reached more than once is written once with an id and referred to
    	// after that, not written again.
    	beanWriterString.getBindingConfiguration().setMapIDs(true);
    	beanWriterString.enablePrettyPrint();

        // The declaration is written before the bean so that it heads the output.
        beanWriterString.writeXmlDeclaration(XML_HEADER);
        beanWriterString.write(root, obj);
        // Clears the ids handed out in this call so they do not carry into the next use of the id
        // strategy.
        beanWriterString.getBindingConfiguration().getIdMappingStrategy().reset();

        String response = outputWriterString.toString();
        outputWriterString.close();

        return response;
    }

	/**
	 * @param reader Reader do xml.
	 * 
	 * @return Um documento DOM.
	 * 
	 * @throws DocumentException Erro na leitura do xml do reader.
	 */
	public static Document parser(Reader reader) throws DocumentException {
		SAXReader xmlReader = new SAXReader();
		// impede a resolução de entidades externas
		try {
			// Each feature must be set before read(). If the reader rejects any of them, the whole
			// call fails as a DocumentException and nothing is parsed.
			xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			xmlReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			throw new DocumentException(e);
		}
		Document document = xmlReader.read(reader);

		return document;
	}
}

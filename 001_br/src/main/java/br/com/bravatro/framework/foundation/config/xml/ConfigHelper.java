package br.com.bravatro.framework.foundation.config.xml;

import br.com.bravatro.framework.foundation.config.ConfigException;
import br.com.bravatro.framework.foundation.config.ConfigManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Helper class to read XML configuration values into Maps
 */
public class ConfigHelper {
	
	/**
	 * Returns a Map from each element name to a Map holding the element value
	 * (under AttributeSet.XML_ELEMENT) and the values of the given attributes.
	 */		
	public static Map getValues (Iterator itKeys, AttributeSet keySet, String prefix) throws ConfigException {
		Map result = new HashMap ();
		ConfigManager cfgManager = ConfigManager.getInstance ();
				
		while (itKeys.hasNext()) {
			Map artifactValues = null;
			String elementName = (String)itKeys.next ();
			
			if (elementName != null) {
				// Keys that address an attribute, such as "db[@name]", are skipped because
				// attributes are read per element from keySet below.
				if (elementName.indexOf ("[@") <= -1) { //avoids XML attributes based access since we already add them at the artifactValues map					
					artifactValues = new HashMap ();
					elementName = elementName.trim();
					
					if (elementName.length() > 0) {
						String elementValue = null;
						String attributeName = null;
						String attributeValue = null;

						try {
							// Builds prefix + "." + name, e.g. "app.db". A lookup failure leaves
							// the value null, but the element is still recorded.
							elementValue = cfgManager.getProperty (new StringBuffer(prefix).append(".").append(elementName).toString());
						} catch (Exception e) {}
						
						artifactValues.put (AttributeSet.XML_ELEMENT, elementValue);
						
						Iterator itKeySet = keySet.getXmlAttributeKeyList ();
						
						while (itKeySet.hasNext()) {
							attributeName = (String)itKeySet.next();
							attributeValue = null;
							
							try {
								// For prefix "app", element "db" and key "name", this reads
								// "app.db[@name]".
								attributeValue = cfgManager.getProperty (new StringBuffer(prefix).append(".").append(elementName).append("[@").append(attributeName).append("]").toString());
							} catch (Exception e) {}
							
							artifactValues.put (attributeName, attributeValue);
						}

						// Names that are empty after trimming are dropped, and a repeated name
						// replaces the earlier entry.
						result.put (elementName, artifactValues);
					}						
				}
			}
		} //while
		
		return result;		
	}
}

/*
 * Holds a set of XML attribute names, filled from the constructor array or added one at a time,
 * which callers iterate to read each named attribute of an element.
 */
package br.com.bravatro.framework.foundation.config.xml;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class AttributeSet {
	/**
	 * Duplicate names collapse into one, and the iteration order is unspecified.
	 */
	private Set keys = new HashSet ();
	
	/**
	 * Key to access a object represented by an xml element
	 */
	public static String XML_ELEMENT = "_XML_ELEMENT";
	
	
	public AttributeSet (String[] k) {
        addXmlAttributeKeys (k);
    }

	
	public void addXmlAttributeKey (String keyName) {
		keys.add (keyName);
	}
	
	public void addXmlAttributeKeys (String[] k) {
		int i;
		
		for (i=0; i < k.length; i++) {
			keys.add (k[i]);
		}
	}
	
	
	public Iterator getXmlAttributeKeyList () {
		return keys.iterator ();
	}
}

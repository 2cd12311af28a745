package br.com.bravatro.framework.service.valuehandler;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

import org.apache.commons.beanutils.PropertyUtilsBean;

/***
 * Bean base para a criação do valueKey para o cache dos ValueListHandlers.
 * <p>
 * Bean utilizado para a criação de um filtro para uma lista de objetos. As
 * propriedades do bean que herdar este devem ser tipos simples ou implementar o
 * método <b>toString()</b>
 *
 */
public class BaseCriteria{
    
    /***
     * Gerar uma chave unica para ser associada a chave do cache.
     * <p>
     * Um chave sera identificada como igual a outra, caso possua o mesmo nome da classe e as
     * mesmas propriedades.
     * 
     * @return Retorna a chave unica para o cache.
     */
    public String getUniqueId() {
        Class criteriaClass = this.getClass();
        StringBuffer buffer = new StringBuffer();
        
        PropertyUtilsBean utils = new PropertyUtilsBean();
        PropertyDescriptor[] criteriaDescriptors = utils.getPropertyDescriptors( criteriaClass );
        
        buffer.append( criteriaClass.getName() );
        
        for (int i = 0; i < criteriaDescriptors.length; i++) {
        	Method method = utils.getReadMethod(criteriaDescriptors[i]);
        	if( method != null ){
        		if( !"getClass".equals( method.getName() ) && !"getUniqueId".equals( method.getName() ) ){
        			try {
        				buffer.append( "." ).append( method.invoke( this, null ) );
        			} catch (Exception e) {
        				// propriedades que não podem ser lidas são ignoradas
        			}
        		}
        	}
        }
        
        return buffer.toString();
        
    }
    
}

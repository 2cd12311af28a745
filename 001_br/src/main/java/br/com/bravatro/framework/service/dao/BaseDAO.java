/*
 * Empty abstract base with only a no-argument constructor and no state.
 */
package br.com.bravatro.framework.service.dao;

public abstract class BaseDAO {
	
	public BaseDAO() {
		super();
	}


}

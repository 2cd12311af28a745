package br.com.bravatro.framework.service.struts;

import java.io.Serializable;
import java.util.Date;

/** Values the tests' actions store in the state: one of a warning class, one of a denied class. */
public final class WebActions {

	private WebActions() {
	}

	public static class Cesta implements Serializable {
		private static final long serialVersionUID = 1L;
		public String nome = "cesta";
		public Date criada = new Date();
	}

	public static class Tarefa implements Serializable {
		private static final long serialVersionUID = 1L;
		public transient Thread executor;
	}
}

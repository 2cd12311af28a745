package br.com.bravatro.framework.service.struts;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * The response handed to the framework's actions.
 */
public class BaseHttpServletResponse extends HttpServletResponseWrapper {

	public BaseHttpServletResponse(HttpServletResponse response) {
		super(response);
	}

	/**
	 * Writes the text as the whole response. Closing the writer ends the response.
	 */
	public void writeResponse(String text) throws IOException {
		PrintWriter pw = getWriter();
		pw.write(text);
		pw.close();
	}

	public HttpServletResponse getResponse() {
		return (HttpServletResponse) super.getResponse();
	}
}

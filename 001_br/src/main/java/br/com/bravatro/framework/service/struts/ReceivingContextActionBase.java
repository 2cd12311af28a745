/*
 * Reads a destination path from the request's goto parameter and checks it. It then lets the
 * subclass copy request data into the session state through setSessionStateAttributes, and
 * forwards to that path. The check runs before the subclass hook, so a rejected destination throws
 * before any session state is written.
 */
package br.com.bravatro.framework.service.struts;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;

public abstract class ReceivingContextActionBase extends BridgeActionBase {
    
    private final static Log logger = LogFactory.getLog(ReceivingContextActionBase.class);
    
    public ActionForward execute( 
            BaseActionMapping mapping, 
            ActionForm form,
            BaseHttpServletRequest request, 
            BaseHttpServletResponse response )
            throws Exception {
        
        //Obtem o destino a partir do parametro goto
        String gotoAction = request.getParameter("goto");
        
        // Only a path of this application, outside WEB-INF and META-INF, is a destination; a
        // missing goto is refused as well.
        String destino = (gotoAction == null ? "" : gotoAction.split("\\?")[0].toUpperCase());
        // The checks run on the upper-cased text before the first '?', so a lowercase
        // '/web-inf/x.jsp' is caught and anything in the query string is not examined; for example
        // '/app/list.do?x=1' becomes '/APP/LIST.DO' and passes.
        if (!destino.startsWith("/") || destino.indexOf("..") >= 0 || destino.indexOf('%') >= 0
                || destino.indexOf("/WEB-INF") >= 0 || destino.indexOf("/META-INF") >= 0) {
            throw new IllegalArgumentException(new StringBuffer("Destino inválido no parâmetro goto: ")
                    .append(gotoAction).toString());
        }
        
        if(logger.isDebugEnabled()){
            logger.debug("Setting request attributes into SessionState...");
        }
        
        this.setSessionStateAttributes(request);
        
        if(logger.isDebugEnabled()){
            logger.debug(new StringBuffer().append("Forwarding to ").append(gotoAction).toString());
        }
    
        // The forward uses the original goto value, keeping its case and query string.
        return new ActionForward(gotoAction);
        
    }
    
    /**
     * Subclass hook, called once per request after the destination has passed the checks and
     * before the forward is built.
     */
    protected abstract void setSessionStateAttributes(BaseHttpServletRequest request);

}

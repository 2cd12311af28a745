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
        
        if(logger.isDebugEnabled()){
            logger.debug("Setting request attributes into SessionState...");
        }
        
        this.setSessionStateAttributes(request);
        
        if(logger.isDebugEnabled()){
            logger.debug(new StringBuffer().append("Forwarding to ").append(gotoAction).toString());
        }
    
        return new ActionForward(gotoAction);
        
    }
    
    protected abstract void setSessionStateAttributes(BaseHttpServletRequest request);

}

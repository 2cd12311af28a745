package br.com.bravatro.framework.service.jobscheduler;

import br.com.bravatro.framework.service.to.RequestInfoTO;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * A class used to execute classes as Jobs. There is no need to create a Job class
 * for this purpose. During the process of addition of the jobs to process by the
 * <i>JobScheduler</i> the object of this class must be set to be invoked.
 * The class 
 * must have a default constructor to instantiate the object (with
 * the method) to invoke.
 * Keys:
 * <ul>
 * <li>class - name of the class <b>MUST</b> exist on <code>Properties</code></li>
 * <li>method - name of the method <b>MUST</b> exist on <code>Properties</code></li>
 * <li>moduleName - name of the module that's running the job</li>
 * <li>clientTarget - integer value for defining which type of client is running the job</li>
 * </ul>
 */
public class JobExecutor implements Job {
    
    // Entity logger
    private static final Log logger = LogFactory.getLog(JobExecutor.class); 
    
    /**
     * Quartz's default job factory creates a new Job instance for each run, so the module and
     * client target set in execute do not carry over between runs.
     */
    private RequestInfoTO requestInfoTO;
    
    /**
     * Quartz instantiates jobs reflectively, so this public no-argument constructor must stay. The
     * local address is resolved once per instance.
     */
    public JobExecutor(){
        String ip = "";
        try {
            InetAddress address = InetAddress.getLocalHost();
            ip = address.getHostAddress();
        } catch (UnknownHostException e) {
            logger.error("UnknowHost, setting the loopback ip", e);
            // The loopback address is used as a fallback so RequestInfoTO is always built, even
            // when the local host cannot be resolved.
            ip = "127.0.0.1";
        }
        requestInfoTO = new RequestInfoTO(ip, System.getProperty("user.name"), "", "", null);  
    }

    /* (non-Javadoc)
     * @see org.quartz.Job#execute(org.quartz.JobExecutionContext)
     */
    public void execute(JobExecutionContext context) throws JobExecutionException {
        JobDataMap data = null;
        try {
            // A null context or job detail is turned into a JobExecutionException instead of
            // escaping as an unchecked error.
            data = context.getJobDetail().getJobDataMap();
        } catch (NullPointerException e) {
            String msg = "'Context' and/or 'JobDetail' objects are null";
            logger.error(msg, e);
            throw new JobExecutionException(msg, e);
        }
        
        
        if (logger.isDebugEnabled()) { 
        	logger.debug("Collection properties..."); 
        }
        String clazzString = null;
        String methodString = null;
        // refire defaults to false when the key is absent. It is applied only when the invoked
        // method itself throws; setup errors below never request a refire.
        String module = data.getString("moduleName");
        
        // verifies if it is a re-fire, by default if not defined: not re-fire
        boolean refire = data.getString("refire") != null ? data.getBooleanValue("refire") : false;
        
        // A blank or whitespace-only module name is replaced by "noModuleName".
        if (module == null || module.trim().equals("")) {
            logger.warn("Module name is empty");
            requestInfoTO.setSystemModule("noModuleName");
        } else
            requestInfoTO.setSystemModule(module);
        
        try{
        	// if client target does not exist or is invalid, only a warning is logged
        	Integer clientTarget = data.getIntegerFromString("clientTarget");
        	// An absent or non-numeric clientTarget does not stop the job. RequestInfoTO then
        	// keeps the client target it was constructed with.
        	if(clientTarget != null)
        		requestInfoTO.setClientTarget(clientTarget);
        	else
        		logger.warn("clientTarget do not exists !");
        }catch(NumberFormatException nf){
        	logger.warn("clientTarget is invalid !", nf);
        }
        clazzString = data.getString("class");
        methodString = data.getString("method");
        
        // Both keys are required. Without them nothing runs and Quartz receives the error.
        if (clazzString == null || methodString == null) {
            String msg = "'class' and/or 'method' properties are null";
            logger.error(msg);
            throw new JobExecutionException(msg);
        }
        // get the object and execute the method
        Class clazz = null;
        try {
            // Class.forName loads the class through this class's loader and runs its static
            // initializers, so the target must be visible to that loader.
            clazz = Class.forName(clazzString);
        } catch (ClassNotFoundException e) {
            String msg = new StringBuffer("Class ").append(clazzString).append(" not found").toString();
            logger.error(msg, e);
            throw new JobExecutionException(msg, e);
        }
        Object objectClass = null;
        if (logger.isDebugEnabled())
            logger.debug(new StringBuffer("Creating object ").append(clazzString).append("..."));
        try {
            // The target needs an accessible no-argument constructor, and a fresh object is
            // created on every run.
            objectClass = clazz.newInstance();
        } catch (InstantiationException e) {
            String msg = new StringBuffer("Cannot instanciate class ").append(clazzString).toString();
            logger.error(msg, e);
            throw new JobExecutionException(msg, e);
        } catch (IllegalAccessException e) {
            String msg = new StringBuffer("Cannot instanciate class ").append(clazzString).append(" .Illegal access").toString();
            logger.error(msg, e);
            throw new JobExecutionException(msg, e);
        }
        Method executorMethod = null;
        if (logger.isDebugEnabled())
            logger.debug(new StringBuffer("Getting method ").append(methodString).append("..."));
        try {
            // The method must be public (it may be inherited) and must take exactly one
            // RequestInfoTO parameter. A static method also works here.
            executorMethod = clazz.getMethod(methodString, new Class[] {RequestInfoTO.class});
        } catch (SecurityException e) {
            String msg = new StringBuffer("Method ").append(methodString).append(" has security access").toString();
            logger.error(msg, e);
            throw new JobExecutionException(msg, e);
        } catch (NoSuchMethodException e) {
            String msg = new StringBuffer("Method ").append(methodString).append(" not found").toString();
            logger.error(msg, e);
            throw new JobExecutionException(msg, e);
        }
        if (logger.isDebugEnabled())
            logger.debug(new StringBuffer("Invoking method ").append(methodString).append("..."));
        try {
            // Any return value is discarded.
            executorMethod.invoke(objectClass, requestInfoTO);
        } catch (IllegalArgumentException e) {
            String msg = new StringBuffer("Cannot invoke method ").append(methodString).append(" .Illegal arqument ").append(RequestInfoTO.class.getName()).toString();
            logger.error(msg, e);
            throw new JobExecutionException(msg, e);
        } catch (IllegalAccessException e) {
            String msg = new StringBuffer("Cannot invoke method ").append(methodString).append(" .Illegal access").toString();
            logger.error(msg, e);
            throw new JobExecutionException(msg, e);
        } catch (InvocationTargetException e) {
            String msg = new StringBuffer("Cannot invoke method ").append(methodString).append(" .Invocation error").toString();
            Throwable t = e.getCause();
            // The exception thrown inside the job method is reported instead of the reflective
            // wrapper. The wrapper is used only when no cause is present.
            if (t != null){
                logger.error(msg, t);
            	throw new JobExecutionException(msg, t, refire);
            }
            else{
                logger.error(msg, e);
                throw new JobExecutionException(msg, e, refire);
            }
        }
    }

}

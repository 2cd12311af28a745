/*
 * Starts a one-thread in-memory Quartz scheduler with a listener that queues each job's outcome:
 * "ok", or the JobExecutionException the job ended with. Each test schedules JobExecutor once with
 * job data naming a class, a method, a module, a client target and optionally a refire flag, then
 * waits on that queue. Rotina is the target class: one method records the RequestInfoTO it
 * receives, one always fails, and one fails only on its first call. The results queue and the
 * attempt counter are static and shared by every test in this class.
 */
package br.com.bravatro.framework.service.jobscheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.com.bravatro.framework.service.to.RequestInfoTO;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobListener;
import org.quartz.Scheduler;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.impl.matchers.EverythingMatcher;

/**
 * Quartz runs JobExecutor, which calls the configured method of a class.
 */
public class JobExecutorTest {

	/** The job target of the tests. */
	public static class Rotina {
		/**
		 * Holds each RequestInfoTO passed to executar, for the test to read after the job ends.
		 */
		static final BlockingQueue<RequestInfoTO> runs = new LinkedBlockingQueue<RequestInfoTO>();

		public void executar(RequestInfoTO requestInfo) {
			runs.add(requestInfo);
		}

		public void falhar(RequestInfoTO requestInfo) {
			throw new IllegalStateException("falhou");
		}

		/**
		 * Counts calls to falharUmaVez for the life of the class, so only the very first call
		 * throws.
		 */
		static int tentativas;

		public void falharUmaVez(RequestInfoTO requestInfo) {
			if (tentativas++ == 0) {
				throw new IllegalStateException("primeira");
			}
		}
	}

	private static Scheduler scheduler;
	private static final BlockingQueue<Object> results = new LinkedBlockingQueue<Object>();

	@BeforeClass
	public static void start() throws Exception {
		java.util.Properties properties = new java.util.Properties();
		properties.setProperty("org.quartz.scheduler.instanceName", "framework");
		// With one worker thread, jobs run one at a time and their outcomes arrive in the order
		// they ran.
		properties.setProperty("org.quartz.threadPool.threadCount", "1");
		// The RAM store keeps jobs in memory only, so nothing is left over from an earlier run.
		properties.setProperty("org.quartz.jobStore.class", "org.quartz.simpl.RAMJobStore");
		properties.setProperty("org.quartz.scheduler.skipUpdateCheck", "true");
		scheduler = new StdSchedulerFactory(properties).getScheduler();
		scheduler.getListenerManager().addJobListener(new JobListener() {
			public String getName() {
				return "resultados";
			}

			public void jobToBeExecuted(JobExecutionContext context) {
			}

			public void jobExecutionVetoed(JobExecutionContext context) {
			}

			public void jobWasExecuted(JobExecutionContext context, JobExecutionException e) {
				// A null exception means the job ended normally; the cast makes both branches of
				// the conditional Object.
				results.add(e != null ? (Object) e : "ok");
			}
		}, EverythingMatcher.allJobs());
		scheduler.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		// Passing true waits for running jobs to finish before returning.
		scheduler.shutdown(true);
	}

	private static Object run(String method, String refire) throws Exception {
		// JobExecutor is expected to read the class and method names, the module and the client
		// target from this data. The target is given as the text "3" and arrives as the Integer 3.
		JobBuilder builder = JobBuilder.newJob(JobExecutor.class).usingJobData("class", Rotina.class.getName())
				.usingJobData("method", method).usingJobData("moduleName", "faturamento").usingJobData("clientTarget", "3");
		if (refire != null) {
			builder.usingJobData("refire", refire);
		}
		JobDetail job = builder.build();
		scheduler.scheduleJob(job, TriggerBuilder.newTrigger().startNow().build());
		// Waits up to ten seconds for the listener; a null result means no outcome arrived.
		return results.poll(10, TimeUnit.SECONDS);
	}

	@Test
	public void theScheduledMethodReceivesModuleAndClientTarget() throws Exception {
		assertEquals("ok", run("executar", null));
		RequestInfoTO requestInfo = Rotina.runs.poll(1, TimeUnit.SECONDS);
		assertEquals("faturamento", requestInfo.getSystemModule());
		assertEquals(Integer.valueOf(3), requestInfo.getClientTarget());
		// The user name is expected to be the JVM's user.name property.
		assertEquals(System.getProperty("user.name"), requestInfo.getUserName());
	}

	@Test
	public void aMissingOrFailingMethodFailsTheJob() throws Exception {
		JobExecutionException missing = (JobExecutionException) run("inexistente", "true");
		// Even with refire set to true, a method that cannot be found is not refired.
		assertFalse(missing.refireImmediately());

		JobExecutionException failed = (JobExecutionException) run("falhar", "false");
		// The exception the method threw is kept as the cause.
		assertEquals("falhou", failed.getCause().getMessage());
		assertFalse(failed.refireImmediately());
	}

	@Test
	public void aFailingMethodIsRefiredWhenTheDataSaysSo() throws Exception {
		// The first attempt throws and, with refire true, asks Quartz to run the job again at
		// once. The second attempt succeeds and reports "ok" as a second result.
		Object first = run("falharUmaVez", "true");
		assertTrue(((JobExecutionException) first).refireImmediately());
		assertEquals("ok", results.poll(10, TimeUnit.SECONDS));
	}
}

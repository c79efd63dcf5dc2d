package weaver.interfaces.schedule;

/**
 * Stand-in for the host platform's scheduled task base class, which registered classes extend.
 */
public class BaseCronJob {
}

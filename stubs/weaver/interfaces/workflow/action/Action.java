package weaver.interfaces.workflow.action;

/**
 * Stand-in for the host platform's workflow action interface, which registered classes implement.
 */
public interface Action {
}

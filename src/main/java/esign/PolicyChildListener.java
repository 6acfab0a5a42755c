package esign;

/**
 * A child listener that a policy makes; the policy gives the code of its notification.
 */
public abstract class PolicyChildListener implements ChildListener {
}

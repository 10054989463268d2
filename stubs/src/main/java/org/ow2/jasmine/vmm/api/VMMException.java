/* Stand-in for the VM manager agent's API (no registry serves it): what the console calls. */
package org.ow2.jasmine.vmm.api;

/**
 * A failure reported by the agent.
 */
public class VMMException extends Exception {
	public VMMException(String message) {
		super(message);
	}
}

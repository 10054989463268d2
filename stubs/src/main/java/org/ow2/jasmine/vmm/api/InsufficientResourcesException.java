/* Stand-in for the VM manager agent's API (no registry serves it): what the console calls. */
package org.ow2.jasmine.vmm.api;

/**
 * No host has the capacity a request asks for.
 */
public class InsufficientResourcesException extends VMMException {
	public InsufficientResourcesException(String message) {
		super(message);
	}
}

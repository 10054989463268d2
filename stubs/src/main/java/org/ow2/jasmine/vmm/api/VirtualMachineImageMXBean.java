/* Stand-in for the VM manager agent's API (no registry serves it): what the console calls. */
package org.ow2.jasmine.vmm.api;

/**
 * A virtual machine image.
 */
public interface VirtualMachineImageMXBean {
	String getName();

	String getDescription();

	String getUUID();
}

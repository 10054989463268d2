/* Stand-in for the VM manager agent's API (no registry serves it): what the console calls. */
package org.ow2.jasmine.vmm.api;

import javax.management.ConstructorParameters;

/**
 * Resource usage of one virtual machine.
 */
public class ResourceUsage {
	private long memoryUsedMB;

	@ConstructorParameters({"memoryUsedMB"})
	public ResourceUsage(long memoryUsedMB) {
		this.memoryUsedMB = memoryUsedMB;
	}

	public long getMemoryUsedMB() {
		return memoryUsedMB;
	}
}

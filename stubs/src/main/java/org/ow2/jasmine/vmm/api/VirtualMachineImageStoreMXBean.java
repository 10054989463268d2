/* Stand-in for the VM manager agent's API (no registry serves it): what the console calls. */
package org.ow2.jasmine.vmm.api;

import java.util.List;

/**
 * A store of virtual machine images.
 */
public interface VirtualMachineImageStoreMXBean {
	String getName();

	List<VirtualMachineImageMXBean> getVMImages();
}

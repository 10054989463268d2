/* Stand-in for the VM manager agent's API (no registry serves it): what the console calls. */
package org.ow2.jasmine.vmm.api;

import java.util.List;

/**
 * A pool of hosts that share an image store.
 */
public interface ServerPoolMXBean {
	String getName();

	List<HostMXBean> getManagedHosts();

	VirtualMachineImageStoreMXBean getVMImageStore();
}

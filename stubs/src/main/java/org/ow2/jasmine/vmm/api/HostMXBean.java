/* Stand-in for the VM manager agent's API (no registry serves it): what the console calls. */
package org.ow2.jasmine.vmm.api;

import java.util.List;

/**
 * A physical host.
 */
public interface HostMXBean {
	String getHostName();

	List<VirtualMachineMXBean> getResidentVMs();
}

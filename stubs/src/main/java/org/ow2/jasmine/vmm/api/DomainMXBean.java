/* Stand-in for the VM manager agent's API (no registry serves it): what the console calls. */
package org.ow2.jasmine.vmm.api;

import java.util.List;
import java.util.Map;

/**
 * An admin domain: sub-domains and server pools.
 */
public interface DomainMXBean {
	/**
	 * The JMX name the agent gives its root domain.
	 */
	String ROOT_DOMAIN = "vmm:type=RootDomain";

	String getName();

	List<DomainMXBean> getSubDomains();

	List<ServerPoolMXBean> getServerPools();

	/**
	 * Places a new VM on a host of this domain or of its sub-domains; the constraint "location"
	 * names the server pool.
	 */
	VirtualMachineMXBean provisionVM(VMConfigSpec vmSpec, Map<String, String> constraints) throws VMMException;

	/**
	 * Usage of every VM of this domain and its sub-domains, keyed by VM name.
	 */
	Map<String, ResourceUsage> getVMUsage();
}

/*
 * Mirrors one server pool. The constructor reads the pool's name, builds a HostProxy for each
 * managed host in the agent's order, then one VMImageStoreProxy, each pointing back at this pool.
 * The host array is built once, so hosts the agent gains afterwards do not appear, and getHosts
 * returns that array itself.
 */
package org.ow2.jasmine.vmm.console.model;

import java.util.List;

import org.ow2.jasmine.vmm.api.HostMXBean;
import org.ow2.jasmine.vmm.api.ServerPoolMXBean;

/**
 * A server pool of the agent: its hosts and its image store.
 */
public class ServerPoolProxy extends ModelBase {
	private String name;
	private AdminDomain parentDomain;
	private HostProxy[] hosts;
	private VMImageStoreProxy imageStore;

	ServerPoolProxy(ServerPoolMXBean poolMBean, AdminDomain parentDomain) {
		this.parentDomain = parentDomain;
		name = poolMBean.getName();
		List<HostMXBean> hostMBeans = poolMBean.getManagedHosts();
		hosts = new HostProxy[hostMBeans.size()];
		for (int i = 0; i < hosts.length; i++) {
			hosts[i] = new HostProxy(hostMBeans.get(i), this);
		}
		imageStore = new VMImageStoreProxy(poolMBean.getVMImageStore(), this);
	}

	public String getName() {
		return name;
	}

	public HostProxy[] getHosts() {
		return hosts;
	}

	public VMImageStoreProxy getImageStore() {
		return imageStore;
	}

	public AdminDomain getParentDomain() {
		return parentDomain;
	}
}

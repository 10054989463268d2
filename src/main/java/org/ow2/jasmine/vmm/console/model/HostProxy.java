/*
 * Mirrors one agent host as its name plus a live list of VirtualMachineProxy children. The
 * constructor wraps each resident VM once, and provisioning later appends more through addVM. The
 * list is copy-on-write, so getVMs hands out a snapshot array that later additions leave
 * unchanged.
 */
package org.ow2.jasmine.vmm.console.model;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.ow2.jasmine.vmm.api.HostMXBean;
import org.ow2.jasmine.vmm.api.VirtualMachineMXBean;

/**
 * A host of the agent and the virtual machines it runs.
 */
public class HostProxy extends ModelBase {
	private String hostName;
	private ServerPoolProxy resourcePool;
	private List<VirtualMachineProxy> vms = new CopyOnWriteArrayList<VirtualMachineProxy>();

	HostProxy(HostMXBean hostMBean, ServerPoolProxy resourcePool) {
		this.resourcePool = resourcePool;
		hostName = hostMBean.getHostName();
		for (VirtualMachineMXBean vm : hostMBean.getResidentVMs()) {
			addVM(vm);
		}
	}

	public String getHostName() {
		return hostName;
	}

	public VirtualMachineProxy[] getVMs() {
		return vms.toArray(new VirtualMachineProxy[0]);
	}

	public ServerPoolProxy getResourcePool() {
		return resourcePool;
	}

	/**
	 * Fires no event: AdminDomain.provisionVM calls this, then fires objectAdded on the host and
	 * the domains above it.
	 */
	VirtualMachineProxy addVM(VirtualMachineMXBean vmMBean) {
		VirtualMachineProxy vm = new VirtualMachineProxy(vmMBean.getNameLabel(), this);
		vms.add(vm);
		return vm;
	}
}

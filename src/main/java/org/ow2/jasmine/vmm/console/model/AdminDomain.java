package org.ow2.jasmine.vmm.console.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import org.ow2.jasmine.vmm.api.DomainMXBean;
import org.ow2.jasmine.vmm.api.ResourceUsage;
import org.ow2.jasmine.vmm.api.ServerPoolMXBean;
import org.ow2.jasmine.vmm.api.VMConfigSpec;
import org.ow2.jasmine.vmm.api.VMMException;
import org.ow2.jasmine.vmm.api.VirtualMachineMXBean;

/**
 * An admin domain of the agent, with its sub-domains and server pools.
 */
public class AdminDomain extends ModelBase {
	/**
	 * Milliseconds between two usage reports.
	 */
	static final long PERF_PERIOD = 3000;

	private DomainMXBean domainMBean;
	private String name;
	private AdminDomain parentDomain;
	private AdminDomain[] subDomains;
	private ServerPoolProxy[] resourcePools;
	private List<IPerfListener> perfListeners = new CopyOnWriteArrayList<IPerfListener>();
	private Timer perfTimer;
	private volatile Map<String, ResourceUsage> vmUsage;

	AdminDomain(DomainMXBean domainMBean, AdminDomain parentDomain) {
		this.domainMBean = domainMBean;
		this.parentDomain = parentDomain;
		name = domainMBean.getName();
		List<DomainMXBean> subs = domainMBean.getSubDomains();
		subDomains = new AdminDomain[subs.size()];
		for (int i = 0; i < subDomains.length; i++) {
			subDomains[i] = new AdminDomain(subs.get(i), this);
		}
		List<ServerPoolMXBean> pools = domainMBean.getServerPools();
		resourcePools = new ServerPoolProxy[pools.size()];
		for (int i = 0; i < resourcePools.length; i++) {
			resourcePools[i] = new ServerPoolProxy(pools.get(i), this);
		}
	}

	public String getName() {
		return name;
	}

	public AdminDomain[] getSubDomains() {
		return subDomains;
	}

	public ServerPoolProxy[] getResourcePools() {
		return resourcePools;
	}

	public AdminDomain getParentDomain() {
		return parentDomain;
	}

	/**
	 * The server pools of this domain, then those of its sub-domains.
	 */
	public List<ServerPoolProxy> getAllResourcePools() {
		List<ServerPoolProxy> pools = new ArrayList<ServerPoolProxy>(List.of(resourcePools));
		for (AdminDomain subDomain : subDomains) {
			pools.addAll(subDomain.getAllResourcePools());
		}
		return pools;
	}

	/**
	 * The latest usage report, or null before the first one.
	 */
	public Map<String, ResourceUsage> getVMUsage() {
		return vmUsage;
	}

	/**
	 * The first listener starts the usage reports: every PERF_PERIOD the agent is asked for the
	 * usage of the domain's VMs, which is kept and passed to each listener.
	 */
	public synchronized void addPerfListener(IPerfListener listener) {
		perfListeners.add(listener);
		if (perfTimer == null) {
			perfTimer = new Timer("Usage of " + name, true);
			perfTimer.schedule(new TimerTask() {
				public void run() {
					vmUsage = domainMBean.getVMUsage();
					for (IPerfListener perfListener : perfListeners) {
						perfListener.perfReport(vmUsage);
					}
				}
			}, 0, PERF_PERIOD);
		}
	}

	/**
	 * Asks the agent for a new VM. The VM is added under the host the agent chose, and the
	 * listeners of that host and of every domain above it are told.
	 */
	public VirtualMachineMXBean provisionVM(VMConfigSpec vmSpec, Map<String, String> constraints) throws VMMException {
		VirtualMachineMXBean vm = domainMBean.provisionVM(vmSpec, constraints);
		String hostName = vm.getHostMBean().getHostName();
		for (ServerPoolProxy pool : getAllResourcePools()) {
			for (HostProxy host : pool.getHosts()) {
				if (host.getHostName().equals(hostName)) {
					VirtualMachineProxy vmProxy = host.addVM(vm);
					host.fireObjectAdded(vmProxy, host);
					for (AdminDomain domain = pool.getParentDomain(); domain != null; domain = domain.getParentDomain()) {
						domain.fireObjectAdded(vmProxy, host);
					}
					return vm;
				}
			}
		}
		return vm;
	}
}

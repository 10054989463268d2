/*
 * Stand-in for the virtual machine manager agent, which commands hypervisors: it serves the
 * domains, server pools, hosts, images and virtual machines of a layout file as MXBeans over JMX
 * and places new VMs on them. It has no hypervisor to measure, so it reports each VM's
 * configured memory as its memory in use.
 */
package org.ow2.jasmine.vmm.standin;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.RMIServerSocketFactory;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.management.JMException;
import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;
import javax.management.remote.rmi.RMIConnectorServer;

import org.ow2.jasmine.vmm.api.DomainMXBean;
import org.ow2.jasmine.vmm.api.HostMXBean;
import org.ow2.jasmine.vmm.api.InsufficientResourcesException;
import org.ow2.jasmine.vmm.api.ResourceUsage;
import org.ow2.jasmine.vmm.api.ServerPoolMXBean;
import org.ow2.jasmine.vmm.api.VMConfigSpec;
import org.ow2.jasmine.vmm.api.VMMException;
import org.ow2.jasmine.vmm.api.VirtualMachineImageMXBean;
import org.ow2.jasmine.vmm.api.VirtualMachineImageStoreMXBean;
import org.ow2.jasmine.vmm.api.VirtualMachineMXBean;

/**
 * Serves a layout file, whose format README.md gives.
 */
public class Agent {
	private MBeanServer server;

	/**
	 * Arguments: the layout file and the port. The agent runs until its JVM is ended.
	 */
	public static void main(String[] args) throws Exception {
		System.out.println(start(Paths.get(args[0]), Integer.parseInt(args[1])));
	}

	/**
	 * Serves the layout on a loopback port and returns the service URL.
	 */
	public static JMXServiceURL start(Path layout, int port) throws Exception {
		RMIServerSocketFactory loopback = new RMIServerSocketFactory() {
			public ServerSocket createServerSocket(int port) throws IOException {
				return new ServerSocket(port, 0, InetAddress.getLoopbackAddress());
			}
		};
		LocateRegistry.createRegistry(port, null, loopback);
		Agent agent = new Agent();
		agent.server = MBeanServerFactory.newMBeanServer();
		agent.load(Files.readAllLines(layout));
		JMXServiceURL url = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://localhost:" + port + "/jmxrmi");
		JMXConnectorServerFactory.newJMXConnectorServer(url,
				Collections.singletonMap(RMIConnectorServer.RMI_SERVER_SOCKET_FACTORY_ATTRIBUTE, loopback),
				agent.server).start();
		return url;
	}

	private void load(List<String> lines) throws Exception {
		Map<String, Domain> domains = new HashMap<>();
		Domain root = null;
		Domain domain = null;
		Pool pool = null;
		Host host = null;
		for (String line : lines) {
			String[] f = line.replaceAll("#.*", "").trim().split("\\s+", 3);
			switch (f[0]) {
			case "domain":
				domain = new Domain(f[1]);
				if (root == null) {
					server.registerMBean(root = domain, new ObjectName(DomainMXBean.ROOT_DOMAIN));
				} else {
					register(domain, "Domain", f[1]);
					(f.length > 2 ? domains.get(f[2]) : root).subDomains.add(domain);
				}
				domains.put(f[1], domain);
				break;
			case "pool":
				domain.pools.add(pool = new Pool(f[1]));
				break;
			case "image":
				pool.store.images.add(new Image(pool.store.name, f[1], f.length > 2 ? f[2] : ""));
				break;
			case "host":
				pool.hosts.add(host = new Host(f[1], Long.parseLong(f[2])));
				break;
			case "vm":
				host.addVM(f[1], Integer.parseInt(f[2]));
				break;
			}
		}
	}

	private void register(Object object, String type, String name) throws JMException {
		server.registerMBean(object, new ObjectName("vmm:type=" + type + ",name=" + ObjectName.quote(name)));
	}

	/**
	 * The candidates are the hosts of the domain's pools, its sub-domains' included, whose image
	 * store holds the image, in the pool named by the "location" constraint when there is one.
	 * The first host with enough free memory gets the VM.
	 */
	private synchronized VirtualMachineMXBean provision(Domain domain, VMConfigSpec spec,
			Map<String, String> constraints) throws VMMException {
		String location = constraints == null ? null : constraints.get("location");
		boolean imageKnown = false;
		for (Pool pool : domain.allPools()) {
			if (!pool.store.holds(spec.getVmImageUUID())) {
				continue;
			}
			imageKnown = true;
			if (location != null && !location.equals(pool.name)) {
				continue;
			}
			for (Host host : pool.hosts) {
				if (host.freeMB() >= spec.getMemorySizeMB()) {
					return host.addVM(spec.getName(), spec.getMemorySizeMB());
				}
			}
		}
		if (!imageKnown) {
			throw new VMMException("Unknown image " + spec.getVmImageUUID());
		}
		throw new InsufficientResourcesException("No host has " + spec.getMemorySizeMB() + " MB free");
	}

	class Domain implements DomainMXBean {
		String name;
		List<Domain> subDomains = new ArrayList<>();
		List<Pool> pools = new ArrayList<>();

		Domain(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public List<DomainMXBean> getSubDomains() {
			return new ArrayList<>(subDomains);
		}

		public List<ServerPoolMXBean> getServerPools() {
			return new ArrayList<>(pools);
		}

		public VirtualMachineMXBean provisionVM(VMConfigSpec vmSpec, Map<String, String> constraints)
				throws VMMException {
			return provision(this, vmSpec, constraints);
		}

		public Map<String, ResourceUsage> getVMUsage() {
			Map<String, ResourceUsage> usage = new HashMap<>();
			for (Pool pool : allPools()) {
				for (Host host : pool.hosts) {
					for (VM vm : host.vms) {
						usage.put(vm.name, new ResourceUsage(vm.memoryMB));
					}
				}
			}
			return usage;
		}

		List<Pool> allPools() {
			List<Pool> all = new ArrayList<>(pools);
			for (Domain sub : subDomains) {
				all.addAll(sub.allPools());
			}
			return all;
		}
	}

	class Pool implements ServerPoolMXBean {
		String name;
		List<Host> hosts = new ArrayList<>();
		Store store;

		Pool(String name) throws JMException {
			this.name = name;
			register(this, "ServerPool", name);
			store = new Store(name + "-images");
		}

		public String getName() {
			return name;
		}

		public List<HostMXBean> getManagedHosts() {
			return new ArrayList<>(hosts);
		}

		public VirtualMachineImageStoreMXBean getVMImageStore() {
			return store;
		}
	}

	class Store implements VirtualMachineImageStoreMXBean {
		String name;
		List<Image> images = new ArrayList<>();

		Store(String name) throws JMException {
			this.name = name;
			register(this, "ImageStore", name);
		}

		public String getName() {
			return name;
		}

		public List<VirtualMachineImageMXBean> getVMImages() {
			return new ArrayList<>(images);
		}

		boolean holds(String uuid) {
			for (Image image : images) {
				if (image.uuid.equals(uuid)) {
					return true;
				}
			}
			return false;
		}
	}

	class Image implements VirtualMachineImageMXBean {
		String name;
		String description;
		String uuid;

		/**
		 * Images of the same name in several stores are one image: they share a UUID.
		 */
		Image(String storeName, String name, String description) throws JMException {
			this.name = name;
			this.description = description;
			uuid = UUID.nameUUIDFromBytes(name.getBytes()).toString();
			register(this, "Image", storeName + "/" + name);
		}

		public String getName() {
			return name;
		}

		public String getDescription() {
			return description;
		}

		public String getUUID() {
			return uuid;
		}
	}

	class Host implements HostMXBean {
		String name;
		long capacityMB;
		List<VM> vms = new CopyOnWriteArrayList<>();

		Host(String name, long capacityMB) throws JMException {
			this.name = name;
			this.capacityMB = capacityMB;
			register(this, "Host", name);
		}

		public String getHostName() {
			return name;
		}

		public List<VirtualMachineMXBean> getResidentVMs() {
			return new ArrayList<>(vms);
		}

		long freeMB() {
			long free = capacityMB;
			for (VM vm : vms) {
				free -= vm.memoryMB;
			}
			return free;
		}

		VM addVM(String name, int memoryMB) throws VMMException {
			VM vm = new VM();
			vm.name = name;
			vm.memoryMB = memoryMB;
			vm.host = this;
			try {
				register(vm, "VirtualMachine", name);
			} catch (JMException e) {
				throw new VMMException(e.getMessage());
			}
			vms.add(vm);
			return vm;
		}
	}

	class VM implements VirtualMachineMXBean {
		String name;
		int memoryMB;
		Host host;

		public String getNameLabel() {
			return name;
		}

		public HostMXBean getHostMBean() {
			return host;
		}
	}
}

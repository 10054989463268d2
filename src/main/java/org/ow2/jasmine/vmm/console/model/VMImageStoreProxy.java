/*
 * Mirrors a pool's image store. The constructor copies its name and wraps each image the agent
 * lists into a VirtualMachineImageProxy, once. The images keep no link back to the store, while
 * the store keeps its pool. getVMImages returns the internal array, so every call gives the same
 * objects.
 */
package org.ow2.jasmine.vmm.console.model;

import java.util.List;

import org.ow2.jasmine.vmm.api.VirtualMachineImageMXBean;
import org.ow2.jasmine.vmm.api.VirtualMachineImageStoreMXBean;

/**
 * The image store of a server pool.
 */
public class VMImageStoreProxy extends ModelBase {
	private String name;
	private ServerPoolProxy resourcePool;
	private VirtualMachineImageProxy[] vmImages;

	VMImageStoreProxy(VirtualMachineImageStoreMXBean storeMBean, ServerPoolProxy resourcePool) {
		this.resourcePool = resourcePool;
		name = storeMBean.getName();
		List<VirtualMachineImageMXBean> images = storeMBean.getVMImages();
		vmImages = new VirtualMachineImageProxy[images.size()];
		for (int i = 0; i < vmImages.length; i++) {
			vmImages[i] = new VirtualMachineImageProxy(images.get(i));
		}
	}

	public String getName() {
		return name;
	}

	public ServerPoolProxy getResourcePool() {
		return resourcePool;
	}

	public VirtualMachineImageProxy[] getVMImages() {
		return vmImages;
	}
}

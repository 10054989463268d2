/*
 * Copies an image's name, description and UUID once at construction and then serves them without
 * asking the agent again; unlike the other proxies it has no listeners and no parent.
 */
package org.ow2.jasmine.vmm.console.model;

import org.ow2.jasmine.vmm.api.VirtualMachineImageMXBean;

/**
 * An image of an image store.
 */
public class VirtualMachineImageProxy {
	private String name;
	private String description;
	private String uuid;

	VirtualMachineImageProxy(VirtualMachineImageMXBean imageMBean) {
		name = imageMBean.getName();
		description = imageMBean.getDescription();
		uuid = imageMBean.getUUID();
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

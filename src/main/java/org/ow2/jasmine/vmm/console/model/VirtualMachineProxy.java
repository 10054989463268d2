/*
 * Holds a VM's name label and its owning host, as built by HostProxy.addVM; it asks the agent
 * nothing.
 */
package org.ow2.jasmine.vmm.console.model;

/**
 * A virtual machine of the agent.
 */
public class VirtualMachineProxy extends ModelBase {
	private String nameLabel;
	private HostProxy host;

	VirtualMachineProxy(String nameLabel, HostProxy host) {
		this.nameLabel = nameLabel;
		this.host = host;
	}

	public String getNameLabel() {
		return nameLabel;
	}

	public HostProxy getHost() {
		return host;
	}
}

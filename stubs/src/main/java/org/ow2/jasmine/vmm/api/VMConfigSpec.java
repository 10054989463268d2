/* Stand-in for the VM manager agent's API (no registry serves it): what the console calls. */
package org.ow2.jasmine.vmm.api;

import javax.management.ConstructorParameters;

/**
 * What a new virtual machine is made of.
 */
public class VMConfigSpec {
	private String name;
	private int memorySizeMB;
	private int numVCPU;
	private int diskSizeMB;
	private String vmImageUUID;

	@ConstructorParameters({"name", "memorySizeMB", "numVCPU", "diskSizeMB", "vmImageUUID"})
	public VMConfigSpec(String name, int memorySizeMB, int numVCPU, int diskSizeMB, String vmImageUUID) {
		this.name = name;
		this.memorySizeMB = memorySizeMB;
		this.numVCPU = numVCPU;
		this.diskSizeMB = diskSizeMB;
		this.vmImageUUID = vmImageUUID;
	}

	public String getName() {
		return name;
	}

	public int getMemorySizeMB() {
		return memorySizeMB;
	}

	public int getNumVCPU() {
		return numVCPU;
	}

	public int getDiskSizeMB() {
		return diskSizeMB;
	}

	public String getVmImageUUID() {
		return vmImageUUID;
	}
}

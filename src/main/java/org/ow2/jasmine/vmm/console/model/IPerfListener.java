package org.ow2.jasmine.vmm.console.model;

import java.util.Map;

import org.ow2.jasmine.vmm.api.ResourceUsage;

/**
 * Receives a domain's periodic usage report, off the UI thread.
 */
public interface IPerfListener {
	public void perfReport(Map<String, ResourceUsage> virtualMachinesUsage);
}

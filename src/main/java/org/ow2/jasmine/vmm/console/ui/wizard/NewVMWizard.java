package org.ow2.jasmine.vmm.console.ui.wizard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.wizard.Wizard;
import org.ow2.jasmine.vmm.api.VMConfigSpec;
import org.ow2.jasmine.vmm.console.model.AdminDomain;
import org.ow2.jasmine.vmm.console.model.ServerPoolProxy;
import org.ow2.jasmine.vmm.console.model.VMImageStoreProxy;

/**
 * Asks for a new VM of a domain. Its values stay readable once the dialog is closed.
 */
public class NewVMWizard extends Wizard {
	private AdminDomain domain;
	private NewVMWizardPage page;
	private VMConfigSpec vmConfigSpec;
	private Map<String, String> constraints;

	public NewVMWizard(AdminDomain domain) {
		this.domain = domain;
		setWindowTitle("New Virtual Machine on " + domain.getName());
	}

	/**
	 * The images are those of the domain's pools and its sub-domains' pools, which are also the
	 * allowed locations.
	 */
	public void addPages() {
		List<VMImageStoreProxy> imageStores = new ArrayList<VMImageStoreProxy>();
		List<String> locations = new ArrayList<String>();
		for (ServerPoolProxy pool : domain.getAllResourcePools()) {
			imageStores.add(pool.getImageStore());
			locations.add(pool.getName());
		}
		page = new NewVMWizardPage(imageStores, locations);
		addPage(page);
	}

	public boolean performFinish() {
		vmConfigSpec = new VMConfigSpec(page.getVmName(), page.getMemoryMB(), page.getNumVCPU(),
				page.getDiskSizeMB(), page.getVirtualImageID());
		constraints = new HashMap<String, String>();
		if (page.getLocationConstraint() != null) {
			constraints.put("location", page.getLocationConstraint());
		}
		return true;
	}

	public VMConfigSpec getVMConfigSpec() {
		return vmConfigSpec;
	}

	public Map<String, String> getConstraints() {
		return constraints;
	}
}

/*
 * Drives NewVMWizard in a non-blocking dialog, checking the page's validation of name and disk
 * size and the values performFinish leaves after the dialog closes.
 */
package org.ow2.jasmine.vmm.console.ui.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.Map;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;
import org.ow2.jasmine.vmm.api.VMConfigSpec;
import org.ow2.jasmine.vmm.console.TestAgent;
import org.ow2.jasmine.vmm.console.model.AdminDomain;

public class NewVMWizardTest {

	@Test
	public void fieldsAreCheckedAndKeptAfterFinish() throws Exception {
		AdminDomain root = TestAgent.rootDomain();
		Shell shell = new Shell(Display.getDefault());
		NewVMWizard wizard = new NewVMWizard(root);
		WizardDialog dialog = new WizardDialog(shell, wizard);
		dialog.setBlockOnOpen(false);
		dialog.open();
		NewVMWizardPage page = (NewVMWizardPage)wizard.getPages()[0];
		assertFalse(wizard.canFinish());
		page.vmNameControl.setText("n");
		page.vmNameControl.setText("");
		assertEquals("VM name must be specified.", page.getErrorMessage());
		assertFalse(wizard.canFinish());
		page.vmNameControl.setText("vm9");
		// Both non-numeric text and zero are rejected as disk sizes.
		for (String disk : new String[] { "ten", "0" }) {
			page.diskSizeGBControl.setText(disk);
			assertEquals("Please enter a valid disk size", page.getErrorMessage());
			assertFalse(wizard.canFinish());
		}
		page.diskSizeGBControl.setText("10");
		assertNull(page.getErrorMessage());
		wizard.performFinish();
		// Kept from a finish with the default location choice, which must put no location key into
		// the constraints.
		Map<String, String> anyLocation = wizard.getConstraints();
		// Pools reach the page in getAllResourcePools order, RootPool, EastPool, WestPool; index 2
		// yields EastPool, as the last assertion checks.
		page.locationConstraintsCombo.select(2);
		wizard.performFinish();
		// DomainView reads the values once the dialog and its widgets are gone
		dialog.close();
		VMConfigSpec spec = wizard.getVMConfigSpec();
		assertEquals("vm9", spec.getName());
		// Only name and disk were set, so 512 MB and one vCPU come from the page's defaults.
		assertEquals(512, spec.getMemorySizeMB());
		assertEquals(1, spec.getNumVCPU());
		// The page takes the disk size in GB, so 10 becomes 10240 MB.
		assertEquals(10240, spec.getDiskSizeMB());
		assertEquals(root.getResourcePools()[0].getImageStore().getVMImages()[0].getUUID(), spec.getVmImageUUID());
		assertFalse(anyLocation.containsKey("location"));
		assertEquals(Map.of("location", "EastPool"), wizard.getConstraints());
	}
}

/*
 * Base for the console's workbench views, each tied to one model object through getModelObject.
 * activateView switches to the default perspective, then opens or activates the view that matches
 * the selected object's type. The object's name is passed as the view's secondary ID, so each
 * named object gets its own view instance.
 */
package org.ow2.jasmine.vmm.console.ui;

import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.part.ViewPart;
import org.ow2.jasmine.vmm.console.model.AdminDomain;
import org.ow2.jasmine.vmm.console.model.HostProxy;
import org.ow2.jasmine.vmm.console.model.ModelBase;
import org.ow2.jasmine.vmm.console.model.ServerPoolProxy;
import org.ow2.jasmine.vmm.console.model.VMImageStoreProxy;
import org.ow2.jasmine.vmm.console.model.VirtualMachineProxy;

public abstract class ResourceView extends ViewPart {
	public abstract ModelBase getModelObject() ;


	public static void activateView(Object selectedObject) {
		// A failed perspective switch is ignored, and the view is still opened in the current
		// window.
		try {
			PlatformUI.getWorkbench().showPerspective("org.ow2.jasmine.vmm.console.defaultperspective",
			     PlatformUI.getWorkbench().getActiveWorkbenchWindow());
		} catch (WorkbenchException e1) {
		}

		// VIEW_ACTIVATE gives the view focus, and showView reuses an open view with the same ID
		// and secondary ID instead of creating a new one; an object of none of the five types only
		// switches the perspective.
		int mode = IWorkbenchPage.VIEW_ACTIVATE;
		if (selectedObject instanceof AdminDomain) {
			try {
				AdminDomain domain = (AdminDomain)selectedObject;
				VMManagerPlugin.getDefault().getWorkbench().
				getActiveWorkbenchWindow().getActivePage().
				showView(DomainView.ID, domain.getName(), mode);					
			} catch (Exception ex) {
				// Failures to open a view are only printed to standard error.
				ex.printStackTrace();
			}
		} else if (selectedObject instanceof HostProxy) {
			try {
				HostProxy host = (HostProxy)selectedObject;
				VMManagerPlugin.getDefault().getWorkbench().
					getActiveWorkbenchWindow().getActivePage().
					showView("org.ow2.jasmine.vmm.console.hostview", host.getHostName(), mode);
			} catch (Exception ex) {
				ex.printStackTrace();
			}			
		} else if (selectedObject instanceof VirtualMachineProxy) {
			try {
				VMManagerPlugin.getDefault().getWorkbench().
					getActiveWorkbenchWindow().getActivePage().
					showView("org.ow2.jasmine.vmm.console.virtualmachineview", ((VirtualMachineProxy)selectedObject).getNameLabel(), mode);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else if (selectedObject instanceof ServerPoolProxy) {
			try {
				VMManagerPlugin.getDefault().getWorkbench().
					getActiveWorkbenchWindow().getActivePage().
					showView("org.ow2.jasmine.vmm.console.serverpoolview", ((ServerPoolProxy)selectedObject).getName(), mode);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else if (selectedObject instanceof VMImageStoreProxy) {
			try {
				VMManagerPlugin.getDefault().getWorkbench().
					getActiveWorkbenchWindow().getActivePage().
					showView("org.ow2.jasmine.vmm.console.datastoreview", ((VMImageStoreProxy)selectedObject).getName(), mode);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}

/*
 * Shows one administration domain in a workbench view. init takes the domain from the outline
 * selection and subscribes to its model and performance events. createPartControl then builds an
 * AggregateResourceViewer for the domain and adds a Provision toolbar action, which opens a
 * NewVMWizard and, on OK, runs the provisioning call in a background Job that reports failures in
 * an error dialog. Model and performance callbacks may come from any thread, so each one queues a
 * viewer refresh on the UI thread with asyncExec. The title image created in init is disposed with
 * the view.
 */
package org.ow2.jasmine.vmm.console.ui;

import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;
import org.ow2.jasmine.vmm.api.InsufficientResourcesException;
import org.ow2.jasmine.vmm.api.ResourceUsage;
import org.ow2.jasmine.vmm.api.VMMException;
import org.ow2.jasmine.vmm.api.VirtualMachineMXBean;
import org.ow2.jasmine.vmm.console.model.AdminDomain;
import org.ow2.jasmine.vmm.console.model.IModelListener;
import org.ow2.jasmine.vmm.console.model.IPerfListener;
import org.ow2.jasmine.vmm.console.model.ModelBase;
import org.ow2.jasmine.vmm.console.ui.wizard.NewVMWizard;

public class DomainView extends ResourceView implements IModelListener, IPerfListener {

	public static final String ID = "org.ow2.jasmine.vmm.console.domainview";

	/**
	 * Null when the outline had no selection at init; then no listeners are registered and the
	 * Provision action is disabled.
	 */
	private AdminDomain domain;
	private AggregateResourceViewer aggregateResourceViewer;
	/**
	 * Created in init only when a domain was found; this view owns it and releases it in dispose.
	 */
	private Image viewImage;
	

	public void init(IViewSite site) throws PartInitException {
		// the domain shown is the one currently selected in the outline view
		ISelection sel = site.getWorkbenchWindow().getSelectionService().getSelection("org.ow2.jasmine.vmm.console.outlineview");
		// A null or empty selection leaves domain null and the part name and image at their
		// defaults; a first element that is not an AdminDomain makes the cast throw
		// ClassCastException.
		if (null != sel && !sel.isEmpty()) {
			domain = (AdminDomain)((IStructuredSelection)sel).getFirstElement();
			domain.addModelListener(this);
			domain.addPerfListener(this);
			setPartName(domain.getName());
			setTitleImage(viewImage = VMManagerPlugin.getImageDescriptor(IImageKeys.DOMAIN).createImage());
		}
		setPartProperty("type", "DomainView");
		super.init(site);
	}

	public void createPartControl(Composite parent) {
		aggregateResourceViewer = new AggregateResourceViewer(parent, domain);
		Action provisionVMAction = new Action("Provision") {
			public void run() {
				NewVMWizard newVMWizard = new NewVMWizard(domain);
				WizardDialog dlg = new WizardDialog(getSite().getShell(), newVMWizard);
				dlg.create();
				// Provisioning starts only if the wizard finished with OK; cancelling does
				// nothing.
				if (dlg.open() == WizardDialog.OK) {
					Job job = new Job("Provision VM on domain "+domain.getName()+" ...") {
						// Runs on a Job worker thread, so the blocking provisionVM call does not
						// freeze the UI; the task length is unknown, so the monitor shows
						// indeterminate progress.
						protected IStatus run(IProgressMonitor monitor) {
							monitor.beginTask("", IProgressMonitor.UNKNOWN);
							VirtualMachineMXBean vm = null;
							try {
								vm = domain.provisionVM(newVMWizard.getVMConfigSpec(), newVMWizard.getConstraints());
								// A null result is turned into a VMMException so it reaches the
								// same error dialog as a thrown failure.
								if (null == vm) {
									throw new VMMException("Out of resource");
								}
							} catch (final VMMException ex) {
								monitor.done();
								// Dialogs must open on the UI thread, so this one is queued with
								// asyncExec from the worker thread; ex is final so the Runnable
								// can read it.
								Display.getDefault().asyncExec(new Runnable() {
									public void run() {
										String msg = ex.getMessage();
										// An InsufficientResourcesException shows a fixed message
										// instead of its own text; any other VMMException,
										// including the null-result case, shows its message, e.g.
										// "Out of resource".
										if (ex instanceof InsufficientResourcesException) {
											msg = "Not enough resource capacity";
										}
										MessageDialog.openError(Display.getDefault().getActiveShell(), "VM provision failure: ", msg);
									}
								});
								return new Status(IStatus.OK,
										"org.ow2.jasmine.vmm.console", "VM Provision failed");
							}
							monitor.done();
							return new Status(IStatus.OK,
									"org.ow2.jasmine.vmm.console", "VM Provision OK");
						}
					};
					job.schedule();
				}
			}
		};
		provisionVMAction.setImageDescriptor(VMManagerPlugin.getImageDescriptor(IImageKeys.CREATE_VM));
		// Disabled when init found no domain, since both the wizard and the job use it.
		provisionVMAction.setEnabled(domain != null);
		getViewSite().getActionBars().getToolBarManager().add(provisionVMAction);
	}

	public void setFocus() {
	}

	@Override
	public ModelBase getModelObject() {
		return domain;
	}

	@Override
	public void objectAdded(Object newObject, Object parent) {
		// The viewer is built in createPartControl, after init has already registered the
		// listeners, so events that arrive in between are dropped by this check.
		if (aggregateResourceViewer != null) {
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					aggregateResourceViewer.update();
				}
			});
		}
	}

	@Override
	public void objectChanged(Object obj) {
		if (aggregateResourceViewer != null) {
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					aggregateResourceViewer.update();
				}
			});
		}
	}
	
	@Override
	public void objectRemoved(Object removedObject, Object parent) {
		if (aggregateResourceViewer != null) {
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					aggregateResourceViewer.update();
				}
			});
		}
	}

	@Override
	public void perfReport(Map<String, ResourceUsage> virtualMachinesUsage) {
		// Chart redraws touch widgets, so they are queued on the UI thread like the model
		// refreshes.
		if (aggregateResourceViewer != null) {
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					aggregateResourceViewer.updatePerfCharts();
				}
			});
		}
	}

	@Override
	public void dispose() {
		// viewImage stays null when init found no domain.
		if (viewImage != null) {
			viewImage.dispose();
		}
		super.dispose();
	}
}

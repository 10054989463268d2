package org.ow2.jasmine.vmm.console.ui;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;
import org.ow2.jasmine.vmm.console.model.ModelBase;
import org.ow2.jasmine.vmm.console.model.VMImageStoreProxy;
import org.ow2.jasmine.vmm.console.model.VirtualMachineImageProxy;

/**
 * View of a host, a virtual machine, a server pool or an image store: its name and its children
 * as the outline lists them, or an image store's images.
 */
public class ObjectView extends ResourceView {
	private ModelBase object;
	private OutlineViewLabelProvider labelProvider = new OutlineViewLabelProvider();

	/**
	 * The object is the one selected in the outline view.
	 */
	public void init(IViewSite site) throws PartInitException {
		ISelection sel = site.getWorkbenchWindow().getSelectionService().getSelection(OutlineView.ID);
		if (null != sel && !sel.isEmpty()) {
			object = (ModelBase)((IStructuredSelection)sel).getFirstElement();
			setPartName(labelProvider.getText(object));
		}
		super.init(site);
	}

	public void createPartControl(Composite parent) {
		parent.setLayout(new GridLayout());
		new Label(parent, SWT.NONE).setText(getPartName());
		List children = new List(parent, SWT.BORDER | SWT.V_SCROLL);
		children.setLayoutData(new GridData(GridData.FILL_BOTH));
		if (object instanceof VMImageStoreProxy) {
			for (VirtualMachineImageProxy image : ((VMImageStoreProxy)object).getVMImages()) {
				children.add(image.getName() + " - " + image.getDescription());
			}
		}
		for (Object child : new OutlineViewContentProvider().getChildren(object)) {
			children.add(labelProvider.getText(child));
		}
	}

	public void setFocus() {
	}

	@Override
	public ModelBase getModelObject() {
		return object;
	}

	@Override
	public void dispose() {
		labelProvider.dispose();
		super.dispose();
	}
}

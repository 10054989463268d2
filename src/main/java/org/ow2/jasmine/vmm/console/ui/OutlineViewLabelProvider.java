/*
 * Gives each outline node a name and an icon according to its model type: domain, pool, host,
 * image store or virtual machine. The five icons are loaded from the console plugin when the
 * provider is built and are freed together in dispose. Elements of any other type get null text
 * and no image.
 */
package org.ow2.jasmine.vmm.console.ui;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.ow2.jasmine.vmm.console.model.AdminDomain;
import org.ow2.jasmine.vmm.console.model.HostProxy;
import org.ow2.jasmine.vmm.console.model.ServerPoolProxy;
import org.ow2.jasmine.vmm.console.model.VMImageStoreProxy;
import org.ow2.jasmine.vmm.console.model.VirtualMachineProxy;

public class OutlineViewLabelProvider implements ILabelProvider {

	/**
	 * No listeners are kept and isLabelProperty answers false, so this provider never asks for a
	 * relabel; labels are refreshed through the content provider's update calls.
	 */
	public void addListener(ILabelProviderListener listener) {
	}

	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	public void removeListener(ILabelProviderListener listener) {
	}

	/**
	 * domainImage and serverPoolImage load the same file, as do csImage and vcsImage, yet each is
	 * a separate Image and is disposed on its own.
	 */
	private Image domainImage = 
		AbstractUIPlugin.imageDescriptorFromPlugin("org.ow2.jasmine.vmm.console",
		"icons/domain.gif").createImage();
	private Image csImage = 
		AbstractUIPlugin.imageDescriptorFromPlugin("org.ow2.jasmine.vmm.console",
		"icons/server.gif").createImage();
	private Image vcsImage = 
		AbstractUIPlugin.imageDescriptorFromPlugin("org.ow2.jasmine.vmm.console",
		"icons/server.gif").createImage();
	private Image dsImage = 
		AbstractUIPlugin.imageDescriptorFromPlugin("org.ow2.jasmine.vmm.console",
		"icons/datastore.png").createImage();
	private Image serverPoolImage = 
		AbstractUIPlugin.imageDescriptorFromPlugin("org.ow2.jasmine.vmm.console",
		"icons/domain.gif").createImage();

	public Image getImage(Object element) {
		if (element instanceof AdminDomain) {
			return domainImage;
		} else if (element instanceof ServerPoolProxy) {
			return serverPoolImage;
		} else if (element instanceof HostProxy) {
			return csImage;
		} else if (element instanceof VirtualMachineProxy) {
			return vcsImage;
		} else if (element instanceof VMImageStoreProxy) {
			return dsImage;
		} else {
			return null;
		}
	}

	/**
	 * Hosts are labelled by host name and VMs by their name label; the other types use getName.
	 */
	public String getText(Object element) {
		if (element instanceof AdminDomain) {
			AdminDomain domain = (AdminDomain)element;
			return domain.getName();
		} else if (element instanceof ServerPoolProxy) {
			ServerPoolProxy pool = (ServerPoolProxy)element;
			return pool.getName();
		} else if (element instanceof HostProxy) {
			HostProxy cs = (HostProxy)element;
			return cs.getHostName();
		} else if (element instanceof VMImageStoreProxy) {
			VMImageStoreProxy ds = (VMImageStoreProxy)element;
			return ds.getName();
		} else if (element instanceof VirtualMachineProxy) {
			VirtualMachineProxy vm = (VirtualMachineProxy)element;
			return vm.getNameLabel();
		} else {
			return null;
		}
	}

	/**
	 * Each image is created once per provider and must be freed here; images returned by getImage
	 * are invalid after this call.
	 */
	public void dispose() {
		domainImage.dispose();
		csImage.dispose();
		vcsImage.dispose();
		dsImage.dispose();
		serverPoolImage.dispose();
	}
}

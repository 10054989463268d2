/*
 * Supplies the outline tree's structure from the console model. A domain's children are its
 * sub-domains followed by its resource pools, a pool's children are its image store followed by
 * its hosts, and a host's children are its VMs. When the input is set, the provider registers
 * itself as model listener on every node reachable through getChildren, and it refreshes the
 * TreeViewer on the UI thread for each add, change and remove event. getParent mirrors getChildren
 * so the viewer can walk back up the tree.
 */
package org.ow2.jasmine.vmm.console.ui;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Display;
import org.ow2.jasmine.vmm.console.model.AdminDomain;
import org.ow2.jasmine.vmm.console.model.AgentConnector;
import org.ow2.jasmine.vmm.console.model.HostProxy;
import org.ow2.jasmine.vmm.console.model.IModelListener;
import org.ow2.jasmine.vmm.console.model.ModelBase;
import org.ow2.jasmine.vmm.console.model.ServerPoolProxy;
import org.ow2.jasmine.vmm.console.model.VMImageStoreProxy;
import org.ow2.jasmine.vmm.console.model.VirtualMachineProxy;

public class OutlineViewContentProvider implements ITreeContentProvider, IModelListener {
	/**
	 * Set in inputChanged; the listener callbacks use it, so inputChanged must run before any
	 * event arrives.
	 */
	TreeViewer treeViewer;

	public Object[] getChildren(Object parentElement) {
		if (parentElement instanceof AdminDomain) {
			AdminDomain domain = (AdminDomain)parentElement;
			Object[] subDomains = domain.getSubDomains();
			Object[] pools = domain.getResourcePools();
			// Example: 2 sub-domains and 3 pools give a 5-element array, with sub-domains at
			// indexes 0-1 and pools at 2-4.
			Object[] result = new Object[subDomains.length + pools.length];
			System.arraycopy(subDomains, 0, result, 0, subDomains.length);
			System.arraycopy(pools, 0, result, subDomains.length, pools.length);
			return result;
		} else if (parentElement instanceof ServerPoolProxy) {
			ServerPoolProxy pool = (ServerPoolProxy)parentElement;
			Object[] hosts = pool.getHosts();
			// the pool's image store is listed before its hosts
			Object[] imageStores = { pool.getImageStore() };
			Object[] result = new Object[hosts.length + imageStores.length];
			System.arraycopy(imageStores, 0, result, 0, imageStores.length);
			System.arraycopy(hosts, 0, result, imageStores.length, hosts.length);
			return result;
		} else if (parentElement instanceof HostProxy) {
			HostProxy cs = (HostProxy)parentElement;
			return cs.getVMs();
		} else {
			// VMs and image stores are leaves.
			return new Object[0];
		}
	}

	public Object getParent(Object element) {
		if (element instanceof AdminDomain) {
			AdminDomain domain = (AdminDomain)element;
			return domain.getParentDomain();
		} else if (element instanceof ServerPoolProxy) {
			ServerPoolProxy pool = (ServerPoolProxy ) element;
			return pool.getParentDomain();
		} else if (element instanceof HostProxy) {
			return ((HostProxy) element).getResourcePool();
		} else if (element instanceof VirtualMachineProxy) {
			return ((VirtualMachineProxy) element).getHost();
		} else if (element instanceof VMImageStoreProxy) {
			return ((VMImageStoreProxy) element).getResourcePool();
		} else {
			return null;
		}
	}

	public boolean hasChildren(Object element) { 
		if (element instanceof AdminDomain) {
			AdminDomain domain = (AdminDomain)element;
			return (domain.getSubDomains().length + domain.getResourcePools().length) > 0;
		} else if (element instanceof ServerPoolProxy) {
			ServerPoolProxy pool = (ServerPoolProxy)element;
			// Always true, because the image store counts as one child even when the pool has no
			// hosts, matching the one-element array in getChildren.
			return (pool.getHosts().length + 1) > 0;
		} else if (element instanceof HostProxy) {
			HostProxy cs = (HostProxy)element;
			return cs.getVMs().length > 0;
		} else {
			return false;
		}
	}

	public Object[] getElements(Object inputElement) {
		// Only a domain input yields top-level rows, and those rows are its children rather than
		// the domain itself.
		if (inputElement instanceof AdminDomain) {
			return getChildren(inputElement);
		} else {
			return new Object[0] ;
		}
	}

	public void dispose() {
		// Unregisters from the whole tree under the agent connector's root domain, not from the
		// viewer's current input.
		removeListener(AgentConnector.getInstance().getRootDomain());
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		treeViewer = (TreeViewer)viewer;
		// Listeners move from the old tree to the new one, so a replaced input stops sending
		// events to this provider.
		if (oldInput instanceof ModelBase) {
			removeListener((ModelBase)oldInput);
		}
		if (newInput instanceof ModelBase) {
			addListener((ModelBase)newInput);
		}
	}

	/**
	 * Walks the subtree through getChildren and casts each child to ModelBase, so every node
	 * getChildren lists must be a ModelBase.
	 */
	private void removeListener(ModelBase obj) {
		obj.removeModelListener(this);
		for (Object child : getChildren(obj)) {
			removeListener((ModelBase)child);
		}
	}

	private void addListener(ModelBase obj) {
		obj.addModelListener(this);
		for (Object child : getChildren(obj)) {
			addListener((ModelBase)child);
		}
	}

	@Override
	public void objectAdded(final Object newObject, final Object parent) {
		// the new node is listened to like the rest of the tree
		addListener((ModelBase)newObject);
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				// Passing false re-reads the parent's children without relabelling the existing
				// ones; the new node is then expanded one level.
				treeViewer.refresh(parent, false);
				treeViewer.expandToLevel(newObject, 1);
			}
		});
	}

	@Override
	public void objectChanged(final Object obj) {
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				treeViewer.update(obj, null);
				// Re-applying the current selection lets selection listeners be notified again
				// after the element changed.
				treeViewer.setSelection(treeViewer.getSelection());
			}
		});
	}

	@Override
	public void objectRemoved(final Object removedObject, final Object parent) {
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				treeViewer.refresh(parent, false);
			}
		});
	}
}

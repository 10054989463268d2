/*
 * Shows the agent's domain tree, which AgentConnector builds on first use, in a TreeViewer. The
 * tree's selection is published to the workbench, so views opened afterwards read their object
 * from it. A double-click hands the clicked element to ResourceView.activateView.
 */
package org.ow2.jasmine.vmm.console.ui;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;
import org.ow2.jasmine.vmm.console.model.AgentConnector;

/**
 * The agent's tree. Its selection tells the views it opens which object they show.
 */
public class OutlineView extends ViewPart {
	public static final String ID = "org.ow2.jasmine.vmm.console.outlineview";

	private TreeViewer treeViewer;

	public void createPartControl(Composite parent) {
		treeViewer = new TreeViewer(parent);
		treeViewer.setContentProvider(new OutlineViewContentProvider());
		treeViewer.setLabelProvider(new OutlineViewLabelProvider());
		// Setting the input makes the first connection if none exists yet; an unreachable agent
		// throws IllegalStateException here, while the part is being created.
		treeViewer.setInput(AgentConnector.getInstance().getRootDomain());
		getSite().setSelectionProvider(treeViewer);
		treeViewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				ResourceView.activateView(((IStructuredSelection)event.getSelection()).getFirstElement());
			}
		});
	}

	public void setFocus() {
		treeViewer.getControl().setFocus();
	}
}

/*
 * Exercises AggregateResourceViewer against the shared TestAgent model: the host and VM counts
 * after a provision, the usage table once a real report has arrived on the timer thread, and a
 * DomainView opened with an empty outline selection. Widgets live in plain shells on the default
 * display.
 */
package org.ow2.jasmine.vmm.console.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchWindow;
import org.junit.Test;
import org.ow2.jasmine.vmm.api.ResourceUsage;
import org.ow2.jasmine.vmm.api.VMConfigSpec;
import org.ow2.jasmine.vmm.console.TestAgent;
import org.ow2.jasmine.vmm.console.model.AdminDomain;
import org.ow2.jasmine.vmm.console.model.IPerfListener;

public class AggregateResourceViewerTest {

	@Test
	public void countsFollowTheModel() throws Exception {
		AdminDomain root = TestAgent.rootDomain();
		Shell shell = new Shell(Display.getDefault());
		AggregateResourceViewer viewer = new AggregateResourceViewer(shell, root);
		Label counts = (Label)shell.getChildren()[0];
		String before = counts.getText();
		root.getSubDomains()[1].provisionVM(new VMConfigSpec("c1", 256, 1, 1024,
				root.getResourcePools()[0].getImageStore().getVMImages()[0].getUUID()), null);
		viewer.update();
		// The sixth word of "N server pools, H hosts, V virtual machines" is V; reading it from
		// the label keeps the check independent of VMs that other tests provisioned.
		int vms = Integer.parseInt(before.split(" ")[5]);
		// The layout has three pools, RootPool, EastPool and WestPool, and four hosts, r1, e1, e2
		// and w1; provisioning changes neither count.
		assertEquals("3 server pools, 4 hosts, " + (vms + 1) + " virtual machines", counts.getText());
		// the viewer's listeners outlive it: once disposed it ignores updates
		shell.dispose();
		viewer.update();
	}

	@Test
	public void usageReportReachesTheTable() throws Exception {
		AdminDomain west = TestAgent.rootDomain().getSubDomains()[1];
		final CountDownLatch reported = new CountDownLatch(1);
		final Map<?, ?>[] usage = new Map<?, ?>[1];
		west.addPerfListener(new IPerfListener() {
			public void perfReport(Map<String, ResourceUsage> virtualMachinesUsage) {
				usage[0] = virtualMachinesUsage;
				reported.countDown();
			}
		});
		// Waiting on the latch ensures West has a stored report before the viewer is built;
		// otherwise updatePerfCharts would read null and leave the table empty.
		assertTrue(reported.await(10, TimeUnit.SECONDS));
		// The layout declares w2 with 1024 MB.
		assertEquals(1024, ((ResourceUsage)usage[0].get("w2")).getMemoryUsedMB());
		Shell shell = new Shell(Display.getDefault());
		new AggregateResourceViewer(shell, west).updatePerfCharts();
		// Child 0 is the counts label and child 1 the usage table, in creation order.
		Table table = (Table)shell.getChildren()[1];
		assertEquals(usage[0].size(), table.getItemCount());
		for (TableItem item : table.getItems()) {
			assertEquals(String.valueOf(((ResourceUsage)usage[0].get(item.getText(0))).getMemoryUsedMB()), item.getText(1));
		}
		shell.dispose();
	}

	/**
	 * Opened with nothing selected in the outline, the domain view is empty and cannot provision.
	 */
	@Test
	public void domainViewOpensWithNothingSelected() throws Exception {
		final ToolBarManager toolBar = new ToolBarManager();
		// A single dynamic proxy plays the site, its window, the selection service and the action
		// bars. getSelection answers an empty selection and getToolBarManager the real toolbar.
		// Any method whose return type the proxy implements returns the proxy itself, and every
		// other method returns null.
		IViewSite site = (IViewSite)Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {
				IViewSite.class, IWorkbenchWindow.class, ISelectionService.class, IActionBars.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						if (method.getName().equals("getSelection")) {
							return StructuredSelection.EMPTY;
						}
						return method.getName().equals("getToolBarManager") ? toolBar
								: method.getReturnType().isInstance(proxy) ? proxy : null;
					}
				});
		DomainView view = new DomainView();
		view.init(site);
		Shell shell = new Shell(Display.getDefault());
		view.createPartControl(shell);
		assertEquals("", ((Label)shell.getChildren()[0]).getText());
		assertFalse(((ActionContributionItem)toolBar.getItems()[0]).getAction().isEnabled());
		shell.dispose();
	}
}

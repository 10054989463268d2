package org.ow2.jasmine.vmm.console.ui;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.ow2.jasmine.vmm.api.ResourceUsage;
import org.ow2.jasmine.vmm.console.model.AdminDomain;
import org.ow2.jasmine.vmm.console.model.HostProxy;
import org.ow2.jasmine.vmm.console.model.ServerPoolProxy;

/**
 * Shows what a domain holds, its sub-domains included, and the memory its virtual machines use.
 * Once disposed it ignores updates, since its listeners are never removed, and without a domain
 * it shows nothing.
 */
public class AggregateResourceViewer {
	private AdminDomain domain;
	private Label countsLabel;
	private Table usageTable;

	public AggregateResourceViewer(Composite parent, AdminDomain domain) {
		this.domain = domain;
		parent.setLayout(new GridLayout());
		countsLabel = new Label(parent, SWT.NONE);
		countsLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		usageTable = new Table(parent, SWT.BORDER);
		usageTable.setLayoutData(new GridData(GridData.FILL_BOTH));
		usageTable.setHeaderVisible(true);
		new TableColumn(usageTable, SWT.LEFT).setText("Virtual machine");
		new TableColumn(usageTable, SWT.RIGHT).setText("Memory in use (MB)");
		for (TableColumn column : usageTable.getColumns()) {
			column.setWidth(160);
		}
		update();
		updatePerfCharts();
	}

	/**
	 * Counts the server pools, hosts and virtual machines.
	 */
	public void update() {
		if (countsLabel.isDisposed() || domain == null) {
			return;
		}
		List<ServerPoolProxy> pools = domain.getAllResourcePools();
		int hosts = 0;
		int vms = 0;
		for (ServerPoolProxy pool : pools) {
			for (HostProxy host : pool.getHosts()) {
				hosts++;
				vms += host.getVMs().length;
			}
		}
		countsLabel.setText(pools.size() + " server pools, " + hosts + " hosts, " + vms
				+ " virtual machines");
	}

	/**
	 * Lists the virtual machines of the domain's latest usage report.
	 */
	public void updatePerfCharts() {
		Map<String, ResourceUsage> usage = domain == null ? null : domain.getVMUsage();
		if (usageTable.isDisposed() || usage == null) {
			return;
		}
		usageTable.removeAll();
		for (Map.Entry<String, ResourceUsage> entry : new TreeMap<String, ResourceUsage>(usage).entrySet()) {
			new TableItem(usageTable, SWT.NONE).setText(new String[] {
					entry.getKey(), String.valueOf(entry.getValue().getMemoryUsedMB()) });
		}
	}
}

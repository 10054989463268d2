/*
 * Builds a wizard page that collects the settings for a new virtual machine: name, memory, virtual
 * CPU count, disk size, one image chosen from the given image stores and, when allowed locations
 * are supplied, a location constraint. Each edit to the name, memory, CPU or disk control calls
 * dialogChanged. It validates the inputs, stores the parsed numbers in fields, and sets the error
 * message and page completion through updateStatus. The image table tracks its own choice in
 * virtualImageID. The numeric getters are only meaningful after validation has run, because
 * dialogChanged is the only code that fills those fields.
 */
package org.ow2.jasmine.vmm.console.ui.wizard;

import java.util.List;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.ow2.jasmine.vmm.console.model.VMImageStoreProxy;
import org.ow2.jasmine.vmm.console.model.VirtualMachineImageProxy;

public class NewVMWizardPage extends WizardPage {
	protected Text vmNameControl;
	protected Combo locationConstraintsCombo;
	protected Combo memoryMBControl;
	protected Combo numVCPUControl;
	protected Combo diskSizeGBControl;
	protected Combo imageControl;
	protected Combo hypervisorType;

	protected String vmName;
	/**
	 * memoryMB, numVCPU and diskSizeMB are assigned only by dialogChanged, so they stay zero until
	 * a watched control's text first changes.
	 */
	protected int memoryMB;
	protected int numVCPU;
	/**
	 * Holds megabytes, although the disk control asks the user for gigabytes.
	 */
	protected int diskSizeMB;
	protected String virtualImageID;
	
	protected List<VMImageStoreProxy> imageStoreList;
	/**
	 * When null, no location row is built and getLocationConstraint returns null.
	 */
	protected List<String> allowedLocations;
	
	public NewVMWizardPage(List<VMImageStoreProxy> imageStoreList, List<String> allowedLocations) {
		// Page name, title, and an icon loaded from the console plug-in's icons folder.
		super("VirtualMachine", "Virtual Machine", AbstractUIPlugin.imageDescriptorFromPlugin("org.ow2.jasmine.vmm.console", "icons/server.png"));
		this.imageStoreList = imageStoreList;
		this.allowedLocations = allowedLocations;
		setMessage("Create a new Virtual Machine");
	}
	
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.makeColumnsEqualWidth = false;
		composite.setLayout(gridLayout);

		new Label(composite, SWT.NONE).setText("VM name:");
		
		vmNameControl = new Text(composite, SWT.SINGLE | SWT.BORDER);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		vmNameControl.setLayoutData(gd);
	
		vmNameControl.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				dialogChanged();
			}
        });
	
		new Label(composite, SWT.NONE).setText("Memory in Mbytes:");
		
		memoryMBControl = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		memoryMBControl.setLayoutData(gd);
		memoryMBControl.setItems(new String[]{"64", "128", "256", "512", "1024" ,"2048", "4096", "8192"});
		// Index 3 preselects 512 MB; the combo is read-only, so its text is always one of the
		// listed numbers.
		memoryMBControl.select(3);
		memoryMBControl.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				dialogChanged();
			}
        });

		new Label(composite, SWT.NONE).setText("Number of VCPU:");

		numVCPUControl = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		numVCPUControl.setLayoutData(gd);
		numVCPUControl.setItems(new String[]{"1", "2", "3", "4", "5", "6", "7", "8"});
		// Index 0 means one VCPU, because dialogChanged derives the count as selection index plus
		// one.
		numVCPUControl.select(0);

		numVCPUControl.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				dialogChanged();
			}
		});

		new Label(composite, SWT.NONE).setText("Disk size in GBytes:");
		
		// Unlike the other combos this one is editable, so any typed text reaches dialogChanged
		// and must be parsed there.
		diskSizeGBControl = new Combo(composite, SWT.DROP_DOWN);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		diskSizeGBControl.setLayoutData(gd);
		diskSizeGBControl.setItems(new String[]{"1", "10", "20", "40", "80"});
		// Index 1 preselects 10 GB.
		diskSizeGBControl.select(1);
		diskSizeGBControl.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				dialogChanged();
			}
        });

		// Separator
		Label sep = new Label(composite, SWT.HORIZONTAL | SWT.SEPARATOR);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		sep.setLayoutData(gd);
		
		Label label = new Label(composite, SWT.NONE);
		label.setText("Virtual Machine Image:");
		gd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
		label.setLayoutData(gd);
		
		final Table vmiTable = new Table(composite, SWT.CHECK | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER);
		gd = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
		vmiTable.setLayoutData(gd);
		
		vmiTable.setHeaderVisible(true);
		vmiTable.setLinesVisible(true);
		
	    TableColumn tc1 = new TableColumn(vmiTable, SWT.LEFT);
	    TableColumn tc2 = new TableColumn(vmiTable, SWT.LEFT);
        
	    tc1.setText("Name");
	    tc2.setText("Description");
	    tc1.setWidth(120);
	    tc2.setWidth(220);

	    // Rows list the images of every store in store order, and each row keeps its image proxy
	    // as item data. The first row is checked up front and its UUID is stored, so
	    // getVirtualImageID has a value even if the table is never clicked.
	    int defaultVMIIndex = 0;
	    for (VMImageStoreProxy imageStore : imageStoreList) {
		    for (VirtualMachineImageProxy image : imageStore.getVMImages()) {
		    	TableItem item = new TableItem(vmiTable, SWT.NONE);
	            item.setText(new String[] {image.getName(), image.getDescription()});
	            item.setData(image);
	        }
	    }
	    vmiTable.getItems()[defaultVMIIndex].setChecked(true);
	    virtualImageID = ((VirtualMachineImageProxy)vmiTable.getItems()[defaultVMIIndex].getData()).getUUID();

	    // keep exactly one image checked: the one last selected
	    vmiTable.addSelectionListener(new SelectionAdapter() {
	      public void widgetSelected(SelectionEvent e) {
	    	  for (TableItem ti : vmiTable.getItems()) {
	    		  // Unchecking every other row makes the check boxes act like radio buttons, and
	    		  // the clicked row is then forced to checked so clicking its box cannot leave
	    		  // nothing chosen.
	    		  if (ti != e.item  && ti.getChecked())
	    			  ti.setChecked(false);
	    	  }
	    	  ((TableItem)e.item).setChecked(true);
	    	  // Changing the image updates only virtualImageID; it does not call dialogChanged or
	    	  // change page completion.
	    	  virtualImageID = ((VirtualMachineImageProxy)e.item.getData()).getUUID();
	      }
	    });
	    
		if (allowedLocations != null) {
			new Label(composite, SWT.NONE).setText("Location constraint:");
			
			locationConstraintsCombo = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
			gd = new GridData(GridData.FILL_HORIZONTAL);
			locationConstraintsCombo.setLayoutData(gd);
		
			for (String loc : allowedLocations) {
				locationConstraintsCombo.add(loc);
			}
			// "any" goes in at index 0 and is preselected; getLocationConstraint maps it to null.
			locationConstraintsCombo.add("any", 0);
			locationConstraintsCombo.select(0);
		}

	    setControl(composite);
	    // The page starts incomplete because the name is empty; Next or Finish becomes available
	    // only after an edit makes dialogChanged pass.
	    setPageComplete(false);
	}
	
	/**
	 * Checks run in order and stop at the first failure, so only that failure's message is shown.
	 */
	private void dialogChanged() {
		if (vmNameControl.getText().length() == 0)  {
			updateStatus("VM name must be specified.");
			return;
		}
		String memoryMBString = memoryMBControl.getText();
		if (memoryMBString.length() == 0)  {
			updateStatus("VM memory size must be specified.");
			return;
		}
		try {
			memoryMB = Integer.parseInt(memoryMBString);
			if (memoryMB <= 0) throw new NumberFormatException();

		} catch (NumberFormatException e) {
			updateStatus("Please enter a valid memory size");
			return;
		}
		// Selecting "4", at index 3, gives 4.
		numVCPU = numVCPUControl.getSelectionIndex()+1;
		
		String diskSizeGBString = diskSizeGBControl.getText();
		if (diskSizeGBString.length() == 0)  {
			updateStatus("Disk  size must be specified.");
			return;
		}
		try {
			// For example, "20" becomes 20480 MB; zero, negative or non-numeric input falls to the
			// catch below.
			diskSizeMB = Integer.parseInt(diskSizeGBString)*1024;
			if (diskSizeMB <= 0) throw new NumberFormatException();

		} catch (NumberFormatException e) {
			updateStatus("Please enter a valid disk size");
			return;
		}
		updateStatus(null);
	}
	
	private void updateStatus(String message) {
		setErrorMessage(message);
		// A null message clears the error and marks the page complete; any message does the
		// reverse.
		setPageComplete(message == null);
	}

	public String getVmName() {
		return vmNameControl.getText();
	}

	public int getMemoryMB() {
		return memoryMB;
	}

	public int getNumVCPU() {
		return numVCPU;
	}

	public int getDiskSizeMB() {
		return diskSizeMB;
	}

	public String getVirtualImageID() {
		return virtualImageID;
	}
	/**
	 * Returns null both when the "any" entry is chosen and when no location combo was built.
	 */
	public String getLocationConstraint() {
		if (locationConstraintsCombo != null) {
			String loc = locationConstraintsCombo.getText();
			if (loc.equals("any"))
				return null;
			else
				return loc;
		}
		return null;
	}
}

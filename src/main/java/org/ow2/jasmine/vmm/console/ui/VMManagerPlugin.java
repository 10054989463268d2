package org.ow2.jasmine.vmm.console.ui;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in's activator.
 */
public class VMManagerPlugin extends AbstractUIPlugin {
	public static final String PLUGIN_ID = "org.ow2.jasmine.vmm.console";

	private static VMManagerPlugin plugin;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static VMManagerPlugin getDefault() {
		return plugin;
	}

	/**
	 * An image of this plug-in, by its path relative to the plug-in (see IImageKeys).
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}
}

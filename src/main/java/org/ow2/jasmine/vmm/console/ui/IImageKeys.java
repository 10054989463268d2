/*
 * Holds plugin-relative icon paths that serve as keys for VMManagerPlugin.getImageDescriptor, as
 * DomainView does for its title image and Provision action.
 */
package org.ow2.jasmine.vmm.console.ui;

public interface IImageKeys {
	public static final String DOMAIN = "icons/domain.gif";
	public static final String COMPUTER_SYSTEM = "icons/server.gif";
	public static final String SERVER_48x48 = "icons/server.png";
	public static final String SERVER2 = "icons/blackserver.png";
	/**
	 * Some keys share a file: SERVER_POOL and DOMAIN both name domain.gif, and
	 * VIRTUAL_COMPUTER_SYSTEM and COMPUTER_SYSTEM both name server.gif, so changing one of these
	 * paths leaves its twin unchanged.
	 */
	public static final String SERVER_POOL = "icons/domain.gif";
	public static final String VIRTUAL_COMPUTER_SYSTEM = "icons/server.gif";
	public static final String CREATE_VM = "icons/new_server.png";
	public static final String SHUTDOWN_VM = "icons/shutdown.png";
	public static final String START_VM = "icons/start.png";
	public static final String REBOOT_VM = "icons/reboot.png";
	public static final String SUSPEND_VM = "icons/pause.png";
	public static final String RESUME_VM = "icons/resume.png";
	public static final String DESTROY_VM = "icons/destroy.png";
	public static final String SMALL_TERM = "icons/small_term.png";
	public static final String AREACHART = "icons/areacharticon.gif";
	public static final String LINECHART = "icons/linecharticon.gif";
	public static final String DATASTORE = "icons/datastore.png";
	public static final String TRIGGER = "icons/trigger2.png";
	public static final String ZOOM = "icons/zoom.png";
	public static final String UNZOOM = "icons/unzoom.png";
	public static final String RUNNING_OVERLAY = "icons/running_overlay2.png";
	public static final String PAUSED_OVERLAY = "icons/paused_overlay.png";
	public static final String CPU = "icons/cpu.png";
	public static final String MEMORY = "icons/memory.png";
	public static final String STORAGE = "icons/storage.png";
}

/*
 * Eclipse application entry point. start creates the display and runs the workbench with the
 * Perspective as the first window's layout until it closes. It then returns EXIT_RESTART for a
 * restart request, and any other code boxed as an Integer. stop closes the workbench through
 * syncExec on the workbench display, unless that display is already disposed.
 */
package org.ow2.jasmine.vmm.console.ui;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.WorkbenchAdvisor;

/**
 * Runs the workbench in the default perspective and returns its exit code.
 */
public class Application implements IApplication {

	public Object start(IApplicationContext context) {
		Display display = PlatformUI.createDisplay();
		try {
			int code = PlatformUI.createAndRunWorkbench(display, new WorkbenchAdvisor() {
				public String getInitialWindowPerspectiveId() {
					return Perspective.ID;
				}
			});
			return code == PlatformUI.RETURN_RESTART ? IApplication.EXIT_RESTART : Integer.valueOf(code);
		} finally {
			// Disposed in finally, so the display is released even when the workbench run throws.
			display.dispose();
		}
	}

	public void stop() {
		if (PlatformUI.isWorkbenchRunning()) {
			final Display display = PlatformUI.getWorkbench().getDisplay();
			display.syncExec(new Runnable() {
				public void run() {
					if (!display.isDisposed()) {
						PlatformUI.getWorkbench().close();
					}
				}
			});
		}
	}
}

package org.ow2.jasmine.vmm.console.ui;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * The outline view on the left; the views of the objects open in one folder beside it.
 */
public class Perspective implements IPerspectiveFactory {
	public static final String ID = "org.ow2.jasmine.vmm.console.defaultperspective";

	public void createInitialLayout(IPageLayout layout) {
		layout.setEditorAreaVisible(false);
		layout.addView(OutlineView.ID, IPageLayout.LEFT, 0.3f, layout.getEditorArea());
		layout.createPlaceholderFolder("org.ow2.jasmine.vmm.console.views", IPageLayout.RIGHT, 0.7f,
				layout.getEditorArea()).addPlaceholder("org.ow2.jasmine.vmm.console.*view:*");
	}
}

package org.ow2.jasmine.vmm.console.model;

/**
 * Told of changes to a model object. Calls may come from any thread.
 */
public interface IModelListener {
	public void objectAdded(Object newObject, Object parent);

	public void objectChanged(Object obj);

	public void objectRemoved(Object removedObject, Object parent);
}

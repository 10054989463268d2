package org.ow2.jasmine.vmm.console.model;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the model objects: keeps their listeners, which may be added, removed and told from any
 * thread. A listener added twice is kept once.
 */
public abstract class ModelBase {
	private CopyOnWriteArrayList<IModelListener> listeners = new CopyOnWriteArrayList<IModelListener>();

	public void addModelListener(IModelListener listener) {
		listeners.addIfAbsent(listener);
	}

	public void removeModelListener(IModelListener listener) {
		listeners.remove(listener);
	}

	protected void fireObjectAdded(Object newObject, Object parent) {
		for (IModelListener listener : listeners) {
			listener.objectAdded(newObject, parent);
		}
	}
}

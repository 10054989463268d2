/*
 * Checks the proxy tree against the layout TestAgent loads: the outline provider's order and
 * parents, where a provisioned VM lands and which events it fires, and the refusal of a VM no host
 * can hold. All tests share one agent and model, so VMs that one test provisions stay visible to
 * the others.
 */
package org.ow2.jasmine.vmm.console.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.Map;

import org.junit.Test;
import org.ow2.jasmine.vmm.api.InsufficientResourcesException;
import org.ow2.jasmine.vmm.api.VMConfigSpec;
import org.ow2.jasmine.vmm.console.TestAgent;
import org.ow2.jasmine.vmm.console.ui.OutlineViewContentProvider;

public class ModelTest {
	private OutlineViewContentProvider provider = new OutlineViewContentProvider();

	@Test
	public void outlineWalksTheLayout() throws Exception {
		AdminDomain root = TestAgent.rootDomain();
		Object[] top = provider.getElements(root);
		// The root's elements are its sub-domains, East then West, followed by its own pool
		// RootPool, in the order the layout declares them.
		AdminDomain west = (AdminDomain)top[1];
		assertEquals("East", ((AdminDomain)top[0]).getName());
		assertEquals("RootPool", ((ServerPoolProxy)top[2]).getName());
		ServerPoolProxy pool = (ServerPoolProxy)provider.getChildren(west)[0];
		Object[] poolChildren = provider.getChildren(pool);
		// A pool's children are its image store first, then its hosts.
		assertArrayEquals(new Object[] { pool.getImageStore(), pool.getHosts()[0] }, poolChildren);
		assertEquals("w1", ((HostProxy)poolChildren[1]).getHostName());
		assertEquals("w2", ((VirtualMachineProxy)provider.getChildren(poolChildren[1])[0]).getNameLabel());
		assertEquals("base", pool.getImageStore().getVMImages()[0].getName());
		assertParents(root);
	}

	/**
	 * Every getter gives back the same objects, and getParent mirrors getChildren.
	 */
	private void assertParents(Object parent) {
		Object[] children = provider.getChildren(parent);
		// The proxies do not override equals, so this compares by identity: two calls must return
		// the very same objects.
		assertArrayEquals(children, provider.getChildren(parent));
		for (Object child : children) {
			assertSame(parent, provider.getParent(child));
			assertParents(child);
		}
	}

	/**
	 * RootPool has room but the location names EastPool, where e1 is too small: e2 gets the VM.
	 */
	@Test
	public void provisionPlacesOnTheLocationAndTellsTheDomains() throws Exception {
		AdminDomain root = TestAgent.rootDomain();
		final Object[] heard = new Object[2];
		root.addModelListener(new IModelListener() {
			public void objectAdded(Object newObject, Object parent) {
				heard[0] = newObject;
				heard[1] = parent;
			}

			public void objectChanged(Object obj) {
			}

			public void objectRemoved(Object removedObject, Object parent) {
			}
		});
		root.provisionVM(spec("p1", 2048), Map.of("location", "EastPool"));
		// Sub-domain 0 is East, and host 1 of its only pool is e2.
		HostProxy e2 = root.getSubDomains()[0].getResourcePools()[0].getHosts()[1];
		assertSame(e2, heard[1]);
		assertSame(e2.getVMs()[0], heard[0]);
		assertEquals("p1", e2.getVMs()[0].getNameLabel());
	}

	@Test
	public void provisionRefusesWhatNoHostHolds() throws Exception {
		HostProxy[] hosts = TestAgent.rootDomain().getSubDomains()[0].getResourcePools()[0].getHosts();
		// The count is taken before the call, so the check still holds if another test has already
		// added VMs to East.
		int vms = hosts[0].getVMs().length + hosts[1].getVMs().length;
		try {
			// 8192 MB is more than e2's 4096 MB, East's largest host, so provisioning is expected
			// to throw with no proxy added.
			TestAgent.rootDomain().getSubDomains()[0].provisionVM(spec("p2", 8192), Map.of());
			fail();
		} catch (InsufficientResourcesException e) {
			assertEquals(vms, hosts[0].getVMs().length + hosts[1].getVMs().length);
		}
	}

	private VMConfigSpec spec(String name, int memoryMB) throws Exception {
		return new VMConfigSpec(name, memoryMB, 1, 1024,
				TestAgent.rootDomain().getResourcePools()[0].getImageStore().getVMImages()[0].getUUID());
	}
}

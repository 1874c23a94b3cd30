package org.eclipse.corona.sample.hello.internal;

import org.eclipse.corona.sample.hello.IHelloWorld;
import org.osgi.service.component.ComponentContext;

/**
 * This class is the default implementation of the {@link IHelloWorld} interface
 */
public class HelloWorldImpl implements IHelloWorld {

	protected void activate(ComponentContext context) {
		// the component is activated
	}

	protected void deactivate(ComponentContext context) {
		// the component is now deactivated
	}

	@Override
	public String sayHi(String name) {
		// A null name gives "Hello null"; an empty name gives "Hello " with its trailing space.
		return  new StringBuilder().append(IHelloWorld.HELLO).append(" ").append(name).toString(); //$NON-NLS-1$
	}

}

/*
 * Checks that HelloWorldImpl.sayHi echoes its argument somewhere in the greeting it returns.
 */
package org.eclipse.corona.internal.sample.hello;

import org.eclipse.corona.sample.hello.IHelloWorld;
import org.eclipse.corona.sample.hello.internal.HelloWorldImpl;
import org.junit.Assert;
import org.junit.Test;

public class TestHelloWorld{
	
	@Test
	public void validateHello() {
		IHelloWorld world = new HelloWorldImpl();
		String hello = "Hello";
		// Passes if the argument appears anywhere in the result, so extra greeting text around it
		// is allowed.
		Assert.assertTrue("Unable to verify 'hello'.", world.sayHi(hello).contains(hello));
	}

	@Test
	public void validateName(){
		IHelloWorld world = new HelloWorldImpl();
		String name = "John Doe";
		Assert.assertTrue("Unable to verify 'name'.", world.sayHi(name).contains(name));
	}
	
}

package org.eclipse.corona.sample.hello;

/**
 * This interface defines a minimal main service: saying hello.
 */
public interface IHelloWorld {

	/** Greeting word put in front of the name. */
	String HELLO = "Hello";

	/**
	 * Returns a "Hello" message.
	 *
	 * @param name
	 *            name to be appended to the returned "Hello" string.
	 * @return a "Hello {name}" string.
	 */
	String sayHi(String name);
}

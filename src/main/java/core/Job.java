/*
 * Plain mutable job record that carries only an integer id.
 */
package core;

public class Job {
	public int id;
}

/*
 * Gives every TaskProgress method an empty body, so subclasses override only what they need;
 * showOKCancel always answers 0.
 */
package emit.io;

/** Implements a TaskProgress which is empty */
public abstract class AbstractTaskProgress implements TaskProgress {

	public void setNote(String note) {}

	public void setMessage(String message) {}

	public void setValue(int value) {}

	public void increment() {}

	public void setVisible(boolean visible) {}
	
	public void setMaximum(int non) {}
	public void setMinimum(int non) {}
	public int showOKCancel(String question) { return 0; }
}

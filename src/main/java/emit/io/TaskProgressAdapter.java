/*
 * Serializable progress sink that takes all its behaviour from AbstractTaskProgress.
 */
package emit.io;

import java.io.Serializable;

public class TaskProgressAdapter extends AbstractTaskProgress implements Serializable {
}

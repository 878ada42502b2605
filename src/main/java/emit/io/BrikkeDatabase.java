/*
 * Looks up the participant that a chip number belongs to; Loep.setNavn takes the chip's name, club
 * and class from it.
 */
package emit.io;

import emit.data.Deltager;

public interface BrikkeDatabase {
	/** Returns the participant with this chip number, or null if there is none. */
	public Deltager getLoper(int nummer);
}

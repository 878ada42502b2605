/*
 * A client of the race server, told over RMI of each chip put into the race and its course code.
 */
package emit.io.remote;

import emit.data.Brikke;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RemoteClientInterface extends Remote {
	public void inserted(Brikke b, Integer loypeID) throws RemoteException;
}

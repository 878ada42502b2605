/*
 * An exported RemoteClientInterface that ignores every call; subclasses override what they need.
 */
package emit.io.remote;

import emit.data.Brikke;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class RemoteClientAdapter extends UnicastRemoteObject implements RemoteClientInterface {
	public RemoteClientAdapter() throws RemoteException {
		super();
	}

	public void inserted(Brikke b, Integer loypeID) throws RemoteException {
	}
}

/*
 * Finds the race server, bound as ResultatServer in the RMI registry on this machine.
 */
package emit.io.remote;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;

public class RemoteServerStub {
	public static final String NAVN = "ResultatServer";

	/** Throws NotBoundException when the registry has nothing under that name. */
	public static RemoteServerInterface setupRace() throws RemoteException, NotBoundException {
		return (RemoteServerInterface)LocateRegistry.getRegistry().lookup(NAVN);
	}
}

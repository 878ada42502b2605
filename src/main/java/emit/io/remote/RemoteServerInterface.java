/*
 * The race server as its clients see it over RMI: it hands out the race and keeps a list of
 * clients that it tells of each chip put in.
 */
package emit.io.remote;

import emit.data.Loep;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RemoteServerInterface extends Remote {
	public Loep getLoep() throws RemoteException;
	public void addClient(RemoteClientInterface client) throws RemoteException;
	public void removeClient(RemoteClientInterface client) throws RemoteException;
}

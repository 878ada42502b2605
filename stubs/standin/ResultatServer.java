/*
 * Stand-in for the race server, the timing program that reads out the chips, which is not part of
 * this project. It reads the race file given as its argument, binds itself as ResultatServer in an
 * RMI registry it creates on this machine (default port), and serves that race. Each line on its
 * standard input names another race file: each of that file's chips is put into the race, and
 * every registered client is told of it.
 *
 *   java -cp target/classes standin.ResultatServer stubs/race.txt
 */
package standin;

import emit.data.Brikke;
import emit.data.Loep;
import emit.io.SimpleResultReader;
import emit.io.remote.RemoteClientInterface;
import emit.io.remote.RemoteServerInterface;
import emit.io.remote.RemoteServerStub;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Vector;

public class ResultatServer extends UnicastRemoteObject implements RemoteServerInterface {
	Loep lop;
	Vector<RemoteClientInterface> klienter = new Vector<RemoteClientInterface>();

	ResultatServer(Loep lop) throws RemoteException {
		this.lop = lop;
	}

	public synchronized Loep getLoep() { return lop; }
	public void addClient(RemoteClientInterface client) { klienter.add(client); }
	public void removeClient(RemoteClientInterface client) { klienter.remove(client); }

	/** Puts each chip of the race file fil into the race by its course code and tells the clients. */
	public synchronized void settInn(String fil) throws IOException {
		Loep ny = les(fil);
		for (int i = 0; i < ny.brikker.size(); i++) {
			Brikke b = (Brikke)ny.brikker.elementAt(i);
			lop.addBrikke(b, 1, false);
			lop.brikker.add(b);
			for (RemoteClientInterface klient : new Vector<RemoteClientInterface>(klienter))
				klient.inserted(b, Integer.valueOf(b.loypekode));
		}
	}

	static Loep les(String fil) throws IOException {
		InputStream in = new FileInputStream(fil);
		try {
			return new SimpleResultReader(in, null).readLoep(null);
		} finally {
			in.close();
		}
	}

	/** Reads the race file, creates the registry and binds the server in it. */
	public static ResultatServer start(String fil) throws IOException {
		ResultatServer server = new ResultatServer(les(fil));
		LocateRegistry.createRegistry(Registry.REGISTRY_PORT).rebind(RemoteServerStub.NAVN, server);
		return server;
	}

	public static void main(String[] args) throws IOException {
		ResultatServer server = start(args[0]);
		System.out.println("ResultatServer klar");
		BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in));
		String linje;
		while ((linje = stdin.readLine()) != null) {
			try {
				server.settInn(linje.trim());
			} catch (Exception e) {
				System.out.println("Kunne ikke sette inn " + linje + ": " + e);
			}
		}
	}
}

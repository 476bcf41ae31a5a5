/*
 * Declares a Binder-style interface (it extends IInterface) whose three int-returning calls and
 * two RemoteObjectWrapper-returning calls each can throw RemoteException, so callers must handle a
 * failing remote side.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface DynamicModuleLoader extends IInterface {
    int queryRemoteVersion(RemoteObjectWrapper wrapper, String name, boolean flag) throws RemoteException;

    int queryLocalVersion(RemoteObjectWrapper wrapper, String name, boolean flag) throws RemoteException;

    int getVersion() throws RemoteException;

    RemoteObjectWrapper loadModule(RemoteObjectWrapper wrapper, String name, int value) throws RemoteException;

    RemoteObjectWrapper loadModuleRemote(RemoteObjectWrapper wrapper, String name, int value) throws RemoteException;
}
